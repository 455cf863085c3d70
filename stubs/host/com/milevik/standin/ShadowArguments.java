// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Arguments.createMap()/createArray() return pure-Java maps/arrays instead of WritableNative* (JNI). */
@Implements(Arguments.class)
public class ShadowArguments {
  @Implementation protected static WritableMap createMap() { return new JavaOnlyMap(); }
  @Implementation protected static WritableArray createArray() { return new JavaOnlyArray(); }
}
