/*
 * Creates the views JS asks for by name through JsSide.createView, and checks their types, their
 * context and the props applied to them.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.views.image.ReactImageView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

/** The views that JS creates. */
public class ViewsTest extends AppTest {
    @Test
    public void x5WebViewAppliesItsProps() throws Exception {
        Device device = openApp();
        // Props go in as name and value pairs.
        WebView view = (WebView) device.js.createView("X5WebView", device.top(),
                "url", "https://example.com/", "width", 300, "height", 200, "injectJavaScript", "document.title");
        assertTrue(view instanceof WebViewManager.X5WebView);
        assertEquals("https://example.com/", view.getUrl());
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
        // The injected script is evaluated on the platform WebView that the X5 view wraps here.
        assertEquals("document.title", shadowOf((android.webkit.WebView) view.getView()).getLastEvaluatedJavascript());
    }

    @Test
    public void webViewIsBuiltFromTheApplicationContext() throws Exception {
        Device device = openApp();
        View view = device.js.createView("WebView", device.top());
        assertTrue(view instanceof WebView);
        // The view's context is the JS side's own, not the activity passed in.
        assertSame(device.js, view.getContext());
    }

    @Test
    public void rctImageViewComesFromMyImage() throws Exception {
        Device device = openApp();
        // The RCTImageView manager is MyImage, which still makes ReactImageView instances, and
        // Fresco is set up by then.
        assertTrue(device.js.viewManager("RCTImageView") instanceof MyImage);
        assertTrue(device.js.createView("RCTImageView", device.top()) instanceof ReactImageView);
        assertTrue(Fresco.hasBeenInitialized());
    }
}
