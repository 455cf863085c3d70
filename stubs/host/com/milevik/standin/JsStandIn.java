// Stand-in for the JS side of React Native (its JS engine cannot run here): records every JS module call.
package com.milevik.standin;

import android.app.Application;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

/** Stand-in for the JS side: a CatalystInstance proxy whose getJSModule() returns recording proxies. */
public final class JsStandIn {
  /** Every call on any JS module: [moduleSimpleName, methodName, args...]. */
  public final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
  /** The context that start() made. */
  public ReactApplicationContext context;

  static Object defaultValue(Class<?> t) {
    if (t == boolean.class) return false;
    if (t == int.class || t == short.class || t == byte.class || t == char.class) return 0;
    if (t == long.class) return 0L;
    if (t == float.class) return 0f;
    if (t == double.class) return 0d;
    return null;
  }

  @SuppressWarnings("unchecked")
  static <T> T proxy(Class<T> type, InvocationHandler h) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
      switch (m.getName()) {
        case "toString": if (m.getParameterCount() == 0) return type.getSimpleName() + "StandIn"; break;
        case "hashCode": if (m.getParameterCount() == 0) return System.identityHashCode(p); break;
        case "equals": if (m.getParameterCount() == 1) return p == a[0]; break;
      }
      return h.invoke(p, m, a);
    });
  }

  /** A MessageQueueThread that runs everything synchronously on the caller's thread. */
  static MessageQueueThread immediateThread() {
    return proxy(MessageQueueThread.class, (p, m, a) -> {
      switch (m.getName()) {
        case "runOnQueue": ((Runnable) a[0]).run(); return true;
        case "isOnThread": return true;
        default: return defaultValue(m.getReturnType());
      }
    });
  }

  /**
   * What React Native does at start, less the JS engine: a ReactApplicationContext on the application with this
   * stand-in as its JS side, and the native modules of the application's own packages, by their JS names.
   */
  public Map<String, NativeModule> start(Application app) throws ReflectiveOperationException {
    context = new ReactApplicationContext(app);
    context.initializeWithInstance(newCatalystInstance());
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    Map<String, NativeModule> modules = new LinkedHashMap<>();
    for (Object reactPackage : (List<?>) getPackages.invoke(((ReactApplication) app).getReactNativeHost())) {
      if (reactPackage instanceof TurboReactPackage) continue; // React Native makes these lazily, when JS asks
      for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
        modules.put(module.getName(), module);
      }
    }
    return modules;
  }

  /** JS calls a module's @ReactMethod by its name, as React Native's bridge does (it may be package-private). */
  public static Object call(NativeModule module, String method, Object... args) throws ReflectiveOperationException {
    for (Method m : module.getClass().getDeclaredMethods()) {
      if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)
          && m.getParameterCount() == args.length) {
        m.setAccessible(true);
        return m.invoke(module, args);
      }
    }
    throw new NoSuchMethodException(module.getName() + "." + method);
  }

  /** The events JS received through RCTDeviceEventEmitter.emit with this name: their data, in order. */
  public List<Object> events(String name) {
    List<Object> data = new ArrayList<>();
    for (Object[] call : new ArrayList<>(jsCalls)) {
      if (call[1].equals("emit") && call[2].equals(name)) data.add(call.length > 3 ? call[3] : null);
    }
    return data;
  }

  public CatalystInstance newCatalystInstance() {
    MessageQueueThread t = immediateThread();
    ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class,
        (p, m, a) -> m.getName().endsWith("QueueThread") ? t : defaultValue(m.getReturnType()));
    return proxy(CatalystInstance.class, (p, m, a) -> {
      switch (m.getName()) {
        case "getReactQueueConfiguration": return queues;
        case "getJSModule": return jsModule((Class<? extends JavaScriptModule>) a[0]);
        case "isDestroyed": return false;
        case "hasRunJSBundle": return true;
        default: return defaultValue(m.getReturnType());
      }
    });
  }

  private <T extends JavaScriptModule> T jsModule(Class<T> type) {
    return proxy(type, (p, m, a) -> {
      List<Object> rec = new ArrayList<>(Arrays.asList(type.getSimpleName(), m.getName()));
      if (a != null) rec.addAll(Arrays.asList(a));
      jsCalls.add(rec.toArray());
      StringBuilder line = new StringBuilder("JS <- ").append(type.getSimpleName()).append('.').append(m.getName());
      for (Object arg : a == null ? new Object[0] : a) {
        line.append(' ').append(arg instanceof ReadableMap ? ((ReadableMap) arg).toHashMap()
            : arg instanceof ReadableArray ? ((ReadableArray) arg).toArrayList() : arg);
      }
      System.out.println(line);
      return defaultValue(m.getReturnType());
    });
  }
}
