// Stand-in for React Native's native (JNI) runtime, which cannot load on a JVM: a Robolectric shadow.
package com.milevik.standin;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader.init(context, false) (called from MainApplication.onCreate, as in the RN template) throws
 * NullPointerException under Robolectric (ApplicationInfo.nativeLibraryDir is null). Make init a no-op.
 * Side effect: naming SoLoader in a shadow makes Robolectric instrument it, and Robolectric turns
 * System.loadLibrary into a no-op inside instrumented classes, so SoLoader.loadLibrary(...) then "succeeds"
 * and the failure surfaces at the first real JNI method (UnsatisfiedLinkError ... initHybrid()).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation protected static void init(Context context, boolean nativeExopackage) {}
}
