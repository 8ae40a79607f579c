/*
 * Exposes the X5 WebView to React Native as a native view component. Each instance is built from
 * the application-level React context, not the themed context passed in.
 */
package com.torrito.hmxc

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.tencent.smtt.sdk.WebView

class WebViewViewManager(val reactApplicationContext:ReactApplicationContext) : SimpleViewManager<WebView>() {

    /**
     * getName returns this string, and the JavaScript side must request the component by the same
     * name.
     */
    val CLASS_NAME = "WebView"
    override fun getName(): String {
        return CLASS_NAME
    }

    override fun createViewInstance(reactContext: ThemedReactContext): WebView {

        return WebView(reactApplicationContext)
    }
}
