/*
 * Registers a React Native package that gives the bridge context to EventEmitter and exposes one
 * native module, WeChatModule, with no view managers.
 */
package com.torrito.hmxc.wxapi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WeChatPackage implements ReactPackage{

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Hands the context to EventEmitter before the module is constructed.
        EventEmitter.setReactContext(reactContext);
        return Arrays.<NativeModule>asList(new WeChatModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are provided, so an empty list is returned.
        return Collections.emptyList();
    }
}
