// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.ReadableNativeArray;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Backs the JNI import* methods of ReadableNativeArray with a Java list, so the real getters work. */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
  protected final List<Object> values = new ArrayList<>();

  @Implementation protected Object[] importArray() { return values.toArray(); }
  @Implementation protected Object[] importTypeArray() {
    return values.stream().map(ShadowReadableNativeMap::typeOf).toArray();
  }
}
