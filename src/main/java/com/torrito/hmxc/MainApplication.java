/*
 * Supplies React Native's host to the platform. getReactNativeHost hands out either the host built
 * inline here or MainApplicationReactNativeHost, chosen by
 * BuildConfig.IS_NEW_ARCHITECTURE_ENABLED, while onCreate records the instance and starts
 * SoLoader. Both hosts are built when the application object is constructed.
 */
package com.torrito.hmxc;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.torrito.hmxc.newarchitecture.MainApplicationReactNativeHost;
import com.torrito.hmxc.photoalbum.PhotoAlbumPackage;
import com.torrito.hmxc.unionpay.UnionPayPackage;
import com.torrito.hmxc.wxapi.WeChatPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // PackageList returns a new ArrayList, so the app's own four packages can be appended
            // after the autolinked ones.
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new WeChatPackage());
            packages.add(new UnionPayPackage());
            packages.add(new PhotoAlbumPackage());
            packages.add(new MyImagePackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    private final ReactNativeHost mNewArchitectureNativeHost = new MainApplicationReactNativeHost(this);

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (BuildConfig.IS_NEW_ARCHITECTURE_ENABLED) {
            return mNewArchitectureNativeHost;
        }
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SoLoader has to be initialized before React Native loads its native libraries.
        SoLoader.init(this, false);
    }
}
