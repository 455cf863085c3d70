/*
 * Hands React Native one new instance each of four native modules, all built on the context it
 * passes in, and no view managers.
 */
package com.milevik;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules.
 */
public class MainPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new LcrSdkModule is made for each context, and its constructor replaces LcrSdkModule's
    // static context.
    return Arrays.asList(
        new LocationManager(reactContext),
        new PrinterModule(reactContext),
        new SerialBluetoothManager(reactContext),
        new LcrSdkModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
