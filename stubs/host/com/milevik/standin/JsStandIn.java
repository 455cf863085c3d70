// Stand-in for the JS side of React Native (its JS engine cannot run here): records every JS module call.
package com.milevik.standin;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the JS side: a CatalystInstance proxy whose getJSModule() returns recording proxies. */
public final class JsStandIn {
  /** Every call on any JS module: [moduleSimpleName, methodName, args...]. */
  public final List<Object[]> jsCalls = new ArrayList<>();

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
      return defaultValue(m.getReturnType());
    });
  }
}
