// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** `new WritableNativeMap()` + put* without JNI (initHybrid, being native, returns null once instrumented). */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
  @Implementation protected void putInt(String k, int v) { values.put(k, (double) v); } // JS numbers are doubles
  @Implementation protected void putNull(String k) { values.put(k, null); }
  @Implementation protected void putString(String k, String v) { values.put(k, v); }
  // Arguments.createMap() gives a JavaOnlyMap here (ShadowArguments), which PromiseImpl.reject puts as userInfo
  @Implementation protected void putMap(String k, ReadableMap v) { values.put(k, v); }
  @Implementation protected void putNativeArray(String k, ReadableNativeArray v) { values.put(k, v); }
}
