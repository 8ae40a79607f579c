package com.torrito.hmxc;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JS side's part, which the JS engine plays in the app (its native code is Android-only): the
 * React context with the modules of the host's packages, made as ReactInstanceManager makes it,
 * and calls of their methods with the arguments that JS passes. What promises and callbacks
 * receive (answers) and the events sent to JS (events) are kept and printed.
 */
public class JsSide extends ReactApplicationContext {
    public final List<String> answers = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final List<ReactPackage> packages;
    private NativeModuleRegistry registry;

    private JsSide(Application app, List<ReactPackage> packages) {
        super(app);
        this.packages = packages;
    }

    /**
     * Creates the context for the host's packages in place of the engine's thread, which is kept
     * from starting (it would die for want of the engine). Device hands the context the activity's
     * lifecycle and results, as ReactInstanceManager does with the context that the engine makes.
     */
    public static JsSide start(Application app) throws Exception {
        ReactInstanceManager manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        Field started = ReactInstanceManager.class.getDeclaredField("mHasStartedCreatingInitialContext");
        started.setAccessible(true);
        started.set(manager, true);
        JsSide js = new JsSide(app, manager.getPackages());
        ReactQueueConfigurationImpl queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> {
            throw new RuntimeException(e);
        });
        js.initializeMessageQueueThreads(queues);
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(js, manager);
        for (ReactPackage reactPackage : js.packages) {
            builder.processPackage(reactPackage);
        }
        js.registry = builder.build();
        Method initialized = NativeModuleRegistry.class.getDeclaredMethod("notifyJSInstanceInitialized");
        initialized.setAccessible(true);
        queues.getNativeModulesQueueThread().callOnQueue(() -> initialized.invoke(js.registry)).get();
        // React Native initialises Fresco when it starts, through its FrescoModule
        js.registry.getModule("FrescoModule");
        return js;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            record(events, "event " + (args.length == 2 ? args[0] + " " + args[1] : method.getName() + Arrays.toString(args)));
            return null;
        }));
    }

    /** Calls moduleName.methodName as JS does; text arguments are read as the parameter's type. */
    public void call(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = module(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, next = 0, callbacks = 0; i < types.length; i++) {
                String label = moduleName + "." + methodName;
                if (types[i] == Promise.class) {
                    values[i] = new Answer(label);
                } else if (types[i] == Callback.class) {
                    values[i] = new Answer(label + " callback " + ++callbacks);
                } else {
                    values[i] = read(types[i], args[next++]);
                }
            }
            method.invoke(module, values);
            return;
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** Creates the view that JS names, with these props, for the activity. */
    public View createView(String name, Activity activity, Object... props) {
        Object[] values = props.clone();
        for (int i = 1; i < values.length; i += 2) {
            values[i] = values[i] instanceof String && ((String) values[i]).matches("-?\\d+") ? Double.valueOf((String) values[i]) : values[i];
        }
        return viewManager(name).createView(1, new ThemedReactContext(this, activity), new ReactStylesDiffMap(JavaOnlyMap.of(values)), null, null);
    }

    /** The native module that JS gets for this name. */
    public NativeModule module(String name) {
        return registry.getModule(name);
    }

    /** The view manager that JS gets for this name: the last one of the host's packages. */
    public ViewManager viewManager(String name) {
        ViewManager found = null;
        for (ReactPackage reactPackage : packages) {
            for (ViewManager manager : reactPackage.createViewManagers(this)) {
                found = manager.getName().equals(name) ? manager : found;
            }
        }
        return found;
    }

    private static Object read(Class<?> type, Object value) {
        if (!(value instanceof String) || type == String.class) {
            return value;
        }
        String text = (String) value;
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private static void record(List<String> list, String line) {
        list.add(line);
        System.out.println("  " + line);
    }

    private class Answer implements Promise, Callback {
        private final String label;
        private boolean settled;

        Answer(String label) {
            this.label = label;
        }

        @Override
        public void invoke(Object... args) {
            record(answers, label + " -> " + Arrays.toString(args));
        }

        @Override
        public void resolve(Object value) {
            settle(" resolved " + value);
        }

        @Override
        public void reject(String message) {
            settle(" rejected " + message);
        }

        /** A promise settles once, as React Native's does: later answers don't reach JS. */
        private void settle(String answer) {
            if (!settled) {
                settled = true;
                record(answers, label + answer);
            }
        }

        @Override
        public void reject(String code, String message) {
            reject(message);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(throwable.getMessage());
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            reject(message);
        }

        @Override
        public void reject(Throwable throwable) {
            reject(throwable.getMessage());
        }

        @Override
        public void reject(Throwable throwable, WritableMap userInfo) {
            reject(throwable.getMessage());
        }

        @Override
        public void reject(String code, WritableMap userInfo) {
            reject(code);
        }

        @Override
        public void reject(String code, Throwable throwable, WritableMap userInfo) {
            reject(throwable.getMessage());
        }

        @Override
        public void reject(String code, String message, WritableMap userInfo) {
            reject(message);
        }

        @Override
        public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
            reject(message);
        }
    }
}
