/*
 * Activity that receives callbacks from the WeChat SDK. On creation and on each new intent it
 * passes the intent to IWXAPI.handleIntent with itself as handler, and the SDK then calls onReq or
 * onResp. Show-message requests, share responses and auth responses other than success close the
 * activity. It uses the same app id as WXUtil.
 */
package com.torrito.hmxc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mWeChatAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument turns on the SDK's signature check of the calling app.
        this.mWeChatAPI = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWeChatAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the latest one, not the one the
        // activity was created with.
        setIntent(intent);
        mWeChatAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only show-message requests are handled; other request types leave the activity open.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            //从微信传过来
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Auth responses are handled by error code; share responses just close the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            int errCode = baseResp.errCode;

            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    if (resp != null) {
                        String code = resp.code;
                    }
                    break;
                // Cancel, denial and any other non-success code all close the activity.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            int errCode = baseResp.errCode;
            // The activity closes whatever errCode the share response carries.
            finish();
        }
    }
}
