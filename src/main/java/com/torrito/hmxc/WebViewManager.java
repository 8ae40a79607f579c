/*
 * Exposes a com.tencent.smtt WebView to React Native as the X5WebView component.
 * createViewInstance builds each view with JavaScript, wide viewport and pinch zoom enabled and
 * with full-size layout params. The url, width, height and injectJavaScript props then drive it
 * through the setters. The inner view reloads requested navigations in place and logs page and
 * error events.
 */
package com.torrito.hmxc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewManager extends SimpleViewManager<WebViewManager.X5WebView> {
    private static final String CLASS_NAME = "X5WebView";

    private ReactApplicationContext reactContext;
    private static final String TAG = "MyWebView";

    public WebViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @ReactProp(name = "url")
    public void loadUrl(X5WebView webView, String url) {
        Log.d(TAG,"loadUrl: "+url);
        webView.loadUrl(url);
    }

    @ReactProp(name = "width")
    public void setWidth(X5WebView webView, int width) {
        Log.d(TAG,"setWidth: "+width);
        // The value is written into the existing layout params as raw pixels; those params are
        // created in createViewInstance, so they are not null here.
        webView.getLayoutParams().width = width;
    }

    @ReactProp(name = "height")
    public void setHeight(X5WebView webView, int height) {
        Log.d(TAG,"setHeight: "+height);

        webView.getLayoutParams().height = height;
    }

    @ReactProp(name = "injectJavaScript")
    public void injectJavaScript(X5WebView webView, String javaScript) {
        Log.d(TAG,"injectJavaScript: "+javaScript);
        // Runs the script in whatever page is loaded at that moment; its return value is
        // discarded.
        webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });

    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    @Override
    protected X5WebView createViewInstance(ThemedReactContext reactContext) {
        X5WebView x5WebView = new X5WebView(reactContext);
        // Pinch zoom works while the on-screen zoom buttons stay hidden; wide viewport plus
        // overview mode fits wide pages to the view width.
        x5WebView.getSettings().setBuiltInZoomControls(true);
        x5WebView.getSettings().setDisplayZoomControls(false);
        x5WebView.getSettings().setJavaScriptEnabled(true);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.getSettings().setLoadWithOverviewMode(true);
        // This static setter applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
        x5WebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return x5WebView;
    }

    /**
     * Installs its own client at construction, so every instance logs page events the same way.
     */
    static class X5WebView extends WebView {
        public X5WebView(Context context) {
            this(context, null);
        }

        public X5WebView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    Log.d(TAG,"onPageStarted: "+s);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    Log.d(TAG,"onPageFinished: "+s);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    // Loads the requested URL in this same view and returns true, so the
                    // navigation stays here instead of going to an outside handler.
                    Log.d(TAG,"shouldOverrideUrlLoading: "+request.getUrl().toString());
                    webView.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    Log.d(TAG,"onReceivedError: "+description);
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    Log.d(TAG,"onReceivedError: "+error.toString());
                    super.onReceivedError(webView, request, error);
                }
            });
        }
    }
}
