package com.torrito.hmxc;

import com.facebook.soloader.SoLoader;

/**
 * MainApplication as Robolectric hosts it (robolectric.properties names it): Android's native
 * libraries don't exist on a JVM, so SoLoader is put in test mode, where it loads none.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
