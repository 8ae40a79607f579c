/*
 * Builds a WeChat API handle with signature checking on and registers the app id before returning
 * it; WeChatModule calls this once in its constructor.
 */
package com.torrito.hmxc.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI getIWXAPI(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wxApi.registerApp(APP_ID);
        return wxApi;
    }
}
