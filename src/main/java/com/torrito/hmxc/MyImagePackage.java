/*
 * Lists the native module and view managers handed to React Native when the package is loaded;
 * each call builds new instances bound to the given application context.
 */
package com.torrito.hmxc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the AMap module and the image and web view managers.
 */
public class MyImagePackage implements ReactPackage
{
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // AMap is the only native module this package contributes.
        return Arrays.<NativeModule>asList(new AMap(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new MyImage(reactContext),
                new WebViewManager(reactContext),
                new WebViewViewManager(reactContext));
    }
}
