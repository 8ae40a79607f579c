/*
 * Creates, through JNI, a native peer tied to a Fabric ComponentFactory. register is the only way
 * to construct it, and the static block loads fabricjni before any native method can run.
 */
package com.torrito.hmxc.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

@SuppressWarnings("ALL")
public class MainComponentsRegistry {
    static {
        SoLoader.loadLibrary("fabricjni");
    }

    private final HybridData mHybridData;

    private MainComponentsRegistry(ComponentFactory componentFactory) {
        mHybridData = initHybrid(componentFactory);
    }

    private native HybridData initHybrid(ComponentFactory componentFactory);

    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
