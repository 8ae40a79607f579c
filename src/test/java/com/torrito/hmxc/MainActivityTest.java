/*
 * Opens the app past consent and checks what MainActivity shows: the splash dialog over it and the
 * React root view.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.common.UIManagerType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The React Native screen with the splash over it. */
public class MainActivityTest extends AppTest {
    @Test
    public void showsTheSplashAndTheRootViewOfYbdsc() throws Exception {
        MainActivity activity = (MainActivity) openApp().top();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The splash dialog's content is a RelativeLayout.
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof RelativeLayout);
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ybdsc", root.getJSModuleName());
        // The root runs the JS module registered as "ybdsc", with the default UI manager rather
        // than Fabric.
        assertEquals(UIManagerType.DEFAULT, root.getUIManagerType());
    }
}
