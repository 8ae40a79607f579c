/*
 * Registers the UnionPay native module with React Native; the package supplies exactly one module
 * and no view managers.
 */
package com.torrito.hmxc.unionpay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UnionPayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new UnionPay is built per React context, so its listener registration happens once for
        // each context.
        return Arrays.<NativeModule>asList(new UnionPay(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
