package com.galrevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.galrevex.R;
import com.galrevex.activity.MainApplication;
import com.lzy.okgo.OkGo;

import backend.Backend;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

/**
 * Does React Native's part on the JVM, where its JS engine and bridge cannot run: takes the packages
 * from MainApplication's ReactNativeHost, creates their native modules and view managers, creates
 * views as JS would, and records what is emitted to JS.
 */
public class ReactHost {
    public final Activity activity;
    public final ReactApplicationContext reactContext;
    public final Map<String, NativeModule> modules = new HashMap<>();
    public final Map<String, ViewManager> viewManagers = new HashMap<>();
    /** Each event emitted to JS, as "name=data". */
    public final List<String> emitted = new ArrayList<>();
    private int nextTag = 1;
    private static Backend backend;

    /** Starts the backend stand-in once and points both address settings at it. */
    public static synchronized Backend backend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("galrevex.api", "http://localhost:" + backend.port() + "/");
            System.setProperty("galrevex.wxapi", "http://localhost:" + backend.port() + "/");
        }
        return backend;
    }

    public ReactHost(Activity activity) throws Exception {
        this.activity = activity;
        MainApplication app = (MainApplication) activity.getApplication();
        reactContext = new ReactApplicationContext(app);
        reactContext.initializeWithInstance(catalystInstance());
        reactContext.onHostResume(activity);
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (Object o : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
            ReactPackage reactPackage = (ReactPackage) o;
            // React Native's own package (a TurboReactPackage) makes its modules on demand, and its views
            // need native UI libraries that nothing here shows: no JS asks for them.
            if (reactPackage instanceof TurboReactPackage) {
                continue;
            }
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
    }

    private CatalystInstance catalystInstance() {
        ReactQueueConfigurationImpl queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.builder()
                .setJSQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                .setNativeModulesQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec()).build(), e -> {
                    throw new RuntimeException(e);
                });
        Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceEventManagerModule.RCTDeviceEventEmitter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("emit")) {
                        emitted.add(args[0] + "=" + args[1]);
                    }
                    return null;
                });
        return (CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getReactQueueConfiguration":
                            return queues;
                        case "getJSModule":
                            return emitter;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /** Creates a view of the named view manager and shows it in the activity. */
    @SuppressWarnings("unchecked")
    public <V extends View> V show(String viewManager) {
        V view = (V) viewManagers.get(viewManager).createView(nextTag++,
                new ThemedReactContext(reactContext, activity), null, null, new JSResponderHandler());
        activity.setContentView(view);
        settle();
        return view;
    }

    /** Each shown row of a task list: its title, message and button text. */
    public static List<String> rows(View view) {
        ViewGroup list = view.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.name) + " | " + text(row, R.id.msg) + " | " + text(row, R.id.go));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What React Native does when it goes away: its activity closes and its modules are destroyed. */
    public void destroy() {
        settle();
        activity.finish();
        for (NativeModule module : modules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }

    /** Runs the main looper until every request has been answered and nothing more is queued. */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("requests still running");
    }
}
