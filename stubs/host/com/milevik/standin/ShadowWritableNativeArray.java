// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** `new WritableNativeArray()` + push* without JNI. */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
  @Implementation protected void pushNull() { values.add(null); }
  @Implementation protected void pushBoolean(boolean v) { values.add(v); }
  @Implementation protected void pushDouble(double v) { values.add(v); }
  @Implementation protected void pushInt(int v) { values.add((double) v); }
  @Implementation protected void pushString(String v) { values.add(v); }
  @Implementation protected void pushNativeArray(ReadableNativeArray v) { values.add(v); }
  @Implementation protected void pushNativeMap(ReadableNativeMap v) { values.add(v); }
}
