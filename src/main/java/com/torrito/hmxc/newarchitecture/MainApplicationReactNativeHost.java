/*
 * Configures the React Native host for the new architecture: it supplies the autolinked packages,
 * the index JS entry module, a TurboModule delegate builder and a JSI module package. That package
 * contributes a single UIManager spec. Its provider fills a Fabric component factory from the core
 * registry and then the app's native registry, and pairs it with the view managers of this host's
 * instance manager. Developer support is switched off.
 */
package com.torrito.hmxc.newarchitecture;

import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.EmptyReactNativeConfig;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.torrito.hmxc.newarchitecture.components.MainComponentsRegistry;
import com.torrito.hmxc.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @NonNull
    @Override
    protected List<ReactPackage> getPackages() {
        // PackageList gathers the autolinked packages, and a new list is built each time this is
        // called.
        return new PackageList(this).getPackages();
    }

    @NonNull
    @Override
    protected String getJSMainModuleName() {
        // Names the JS entry module the bundle is built from.
        return "index";
    }

    /**
     * Always false, so the instance manager is built without developer support such as the dev
     * menu or loading JS from a dev server.
     */
    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // The returned builder creates MainApplicationTurboModuleManagerDelegate, whose native
        // side answers which TurboModules can be created.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {
        return new JSIModulePackage() {
            @Override
            public List<JSIModuleSpec> getJSIModules(final ReactApplicationContext reactApplicationContext, final JavaScriptContextHolder jsContext) {
                final List<JSIModuleSpec> specs = new ArrayList<>();

                specs.add(
                        new JSIModuleSpec() {
                            @Override
                            public JSIModuleType getJSIModuleType() {
                                return JSIModuleType.UIManager;
                            }

                            @Override
                            public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                                final ComponentFactory componentFactory = new ComponentFactory();
                                // Core components go in first and the app's registry second, both
                                // into the same factory that the Fabric provider receives.
                                CoreComponentsRegistry.register(componentFactory);

                                // Here we register a Components Registry.
                                MainComponentsRegistry.register(componentFactory);

                                // getReactInstanceManager is the host's own method, reached from
                                // inside both anonymous classes.
                                final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                                ViewManagerRegistry viewManagerRegistry =
                                        new ViewManagerRegistry(
                                                reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

                                // EmptyReactNativeConfig supplies no overrides, so Fabric runs
                                // with its default configuration.
                                return new FabricJSIModuleProvider(
                                        reactApplicationContext,
                                        componentFactory,
                                        new EmptyReactNativeConfig(),
                                        viewManagerRegistry);
                            }
                        });

                return specs;
            }
        };
    }
}
