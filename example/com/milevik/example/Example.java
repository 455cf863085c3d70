package com.milevik.example;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Callback;
import com.milevik.standin.JsStandIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as React Native would make it on a phone, less the JS engine: the application's packages create the
 * native modules on a context whose JS side is the stand-in, and this class calls them as the JS app does.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void start() throws Exception {
    JsStandIn js = new JsStandIn();
    Map<String, NativeModule> modules = js.start(RuntimeEnvironment.getApplication());
    System.out.println("Native modules: " + modules.keySet());

    JsStandIn.call(modules.get("locationService"), "isLocationServiceRunning",
        (Callback) args -> System.out.println("locationService.isLocationServiceRunning -> " + args[0]));
  }
}
