// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import com.facebook.react.bridge.ReactBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ReactBridge.staticInit() loads libreactnativejni.so; called from the static initialisers of NativeMap & co. */
@Implements(ReactBridge.class)
public class ShadowReactBridge {
  @Implementation protected static void staticInit() {}
}
