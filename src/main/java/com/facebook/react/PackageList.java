package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages of the app's native dependencies (React Native's autolinking writes this class
 * in a Gradle build): React Native's own and react-native-splash-screen's.
 */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new SplashScreenReactPackage()));
    }
}
