package com.milevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.milevik.standin.JsStandIn;
import com.milevik.standin.LcrMeterStandIn;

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

    // The LCR meter (its stand-in, on 127.0.0.1): initialise the SDK, connect, register the gross fields and
    // print the events JS receives for a few seconds.
    try (LcrMeterStandIn meter = new LcrMeterStandIn()) {
      NativeModule lcr = modules.get("LcrSdkModule");
      JsStandIn.call(lcr, "initializeSdk", promise("LcrSdkModule.initializeSdk"));
      run(1);
      JsStandIn.call(lcr, "connectDevice", "Wifi", JavaOnlyMap.of("deviceId", "meter", "bleAddress", "LCR-IQ",
          "ipAddress", "127.0.0.1", "ipPort", meter.startTcp(0)), promise("LcrSdkModule.connectDevice"));
      JsStandIn.call(lcr, "registerFields", JavaOnlyArray.of(JavaOnlyMap.of("fieldName", "GROSS_QTY"),
          JavaOnlyMap.of("fieldName", "GROSS_PRESET")), promise("LcrSdkModule.registerFields"));
      run(12);
      JsStandIn.call(lcr, "terminateSdk", promise("LcrSdkModule.terminateSdk"));
      run(1);
    }
  }

  /** A JS promise that prints how it settled. */
  private static Promise promise(String call) {
    return new PromiseImpl(args -> System.out.println(call + " -> " + args[0]),
        args -> System.out.println(call + " rejected: " + args[0]));
  }

  /** Lets the main looper, where the SDK's callbacks arrive, run for some seconds. */
  private static void run(int seconds) throws InterruptedException {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
