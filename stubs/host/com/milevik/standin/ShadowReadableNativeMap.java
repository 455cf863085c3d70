// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Backs the JNI import* methods of ReadableNativeMap with a Java map, so the real getters work. */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
  protected final Map<String, Object> values = new LinkedHashMap<>();

  @Implementation protected String[] importKeys() { return values.keySet().toArray(new String[0]); }
  @Implementation protected Object[] importValues() { return values.values().toArray(); }
  @Implementation protected Object[] importTypes() {
    return values.values().stream().map(ShadowReadableNativeMap::typeOf).toArray();
  }

  static ReadableType typeOf(Object v) {
    return v == null ? ReadableType.Null
        : v instanceof Boolean ? ReadableType.Boolean
        : v instanceof Number ? ReadableType.Number
        : v instanceof String ? ReadableType.String
        : v instanceof ReadableMap ? ReadableType.Map
        : v instanceof ReadableArray ? ReadableType.Array
        : ReadableType.Null;
  }
}
