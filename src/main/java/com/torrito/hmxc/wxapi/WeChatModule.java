/*
 * React Native module named "WXManager" that checks for the WeChat app and shares web pages into
 * it. shareWithData parses the JSON payload, then hops to the UI thread, where Glide loads and
 * shrinks the thumbnail. The bitmap callback builds and sends the share request. Each path settles
 * the caller's promise by resolving a string and never by rejecting; the user's final outcome of
 * the share comes back separately through WXEntryActivity.onResp.
 */
package com.torrito.hmxc.wxapi;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "WXManager";

    private Promise promise;

    private final IWXAPI mWeChatAPI;

    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The API is created and registered with the app id once, when the module is built.
        mWeChatAPI = WXUtil.getIWXAPI(reactContext);
    }

    /**
     * 获取微信是否已安装
     */
    @ReactMethod
    public void getWXIsInstalled(Promise promise) {
        // Resolves 1 or 0 rather than a boolean.
        if (mWeChatAPI.isWXAppInstalled()) {
            promise.resolve(1);
        } else {
            promise.resolve(0);
        }
    }

    @ReactMethod
    public void shareWithData(String dataString, final int scene, Promise promise) {

        this.promise = promise;

        // 网页
        try {
            // Only this parse can throw JSONException; optString returns an empty string for
            // missing keys, so absent fields do not fail the share.
            JSONObject data = new JSONObject(dataString);
            WXWebpageObject webpageObject = new WXWebpageObject();

            webpageObject.webpageUrl = data.optString("webpageUrl");
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = data.optString("title");

            msg.description = data.optString("desc");

            String imgeUrl = data.optString("thumbImage");

            // 在主线程中加载缩略图，加载完成后发送分享请求
            getReactApplicationContext().runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    // The share request is sent only after the thumbnail bitmap is ready. If the
                    // image fails to load, nothing is sent and the promise resolves "share failed".
                    // The thumbnail fits in 150 x 150, so its JPEG stays within the SDK's limit.
                    GlideApp.with(getReactApplicationContext())
                            .asBitmap()
                            .load(imgeUrl)
                            .override(150)
                            .fitCenter()
                            .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(@NonNull Bitmap resource,
                                                                  @Nullable Transition<? super Bitmap> transition) {

                                          // The callbacks below resolve the promise parameter
                                          // captured by this call, not the field, so overlapping
                                          // shares each settle their own promise.
                                          ByteArrayOutputStream output = new ByteArrayOutputStream();
                                          resource.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                          msg.thumbData = output.toByteArray();

                                          SendMessageToWX.Req req = new SendMessageToWX.Req();
                                          req.message = msg;
                                          // scene 0 shares to a chat; any other value, such as 1
                                          // or -1, shares to the timeline.
                                          if (scene == 0) {
                                              req.scene = SendMessageToWX.Req.WXSceneSession;
                                          } else {
                                              req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                          }

                                          // sendReq reports only whether the request was handed to
                                          // WeChat, not whether the user completed the share.
                                          promise.resolve(mWeChatAPI.sendReq(req) ? "share sent" : "share failed");
                                      }

                                      @Override
                                      public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                          // A failed thumbnail load resolves rather than rejects,
                                          // so JS sees the same string as a refused send.
                                          promise.resolve("share failed");
                                      }
                                  }
                            );
                }
            });
        } catch (JSONException e) {

            // Malformed JSON ends here before any image is loaded, with the same result string.
            promise.resolve("share failed");
        }
    }

    @Override
    public String getName() {
        // Name JS uses to reach this module.
        return MODULE_NAME;
    }

}
