/*
 * Exercises LcrSdkModule through JsStandIn, as JavaScript would call it. call invokes a module
 * method by name with a PromiseImpl appended, and settle polls until the Result holds a value or
 * an error. Events the module emits are read back by name through events, last and messages. Each
 * test starts with initializeSdk and a meter on a local TCP port. tearDown calls terminateSdk and
 * waits for SdkService to be gone before closing the meter.
 */
package com.milevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elveria.lcr.iq.sdk.LcrSdk;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.service.SdkService;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.milevik.standin.JsStandIn;
import com.milevik.standin.LcrMeterStandIn;
import com.milevik.standin.ShadowServiceStarter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LcrSdkModule as JS calls it (made by MainApplication's packages), against the meter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LcrSdkModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final LcrMeterStandIn meter = new LcrMeterStandIn();
  private final JsStandIn js = new JsStandIn();
  private NativeModule lcr;
  private JavaOnlyMap wifi;

  @Before
  public void setUp() throws Exception {
    // The module is looked up by its registered name.
    lcr = js.start(app).get("LcrSdkModule");
    // JavaOnlyMap.of takes alternating keys and values. The port is the one the meter actually
    // listens on.
    wifi = JavaOnlyMap.of("deviceId", "meter", "bleAddress", "LCR-IQ", "ipAddress", "127.0.0.1",
        "ipPort", meter.startTcp(0));
    // initializeSdk must resolve with true before any test runs.
    assertEquals(true, settle(call("initializeSdk")).value);
  }

  @After
  public void tearDown() throws Exception {
    // Not settled. The await for SdkService to vanish is what the next test depends on.
    call("terminateSdk");
    await(() -> ShadowServiceStarter.get(SdkService.class) == null);
    meter.close();
  }

  @Test
  public void connectsOverWifiAndSendsTheMetersState() throws Exception {
    ReadableMap device = connect("Wifi", wifi).getMap("device");
    assertEquals("meter", device.getString("deviceId"));
    assertEquals("WIFI", device.getString("networkType"));
    assertEquals("127.0.0.1", device.getString("ipAddress"));

    await(() -> !events("DEVICE_STATE").isEmpty() && !events("switchStatus").isEmpty());
    assertEquals("STATE_END_DELIVERY", events("DEVICE_STATE").get(0).getMap("data").getString("deviceState"));
    assertEquals("SWITCH_RUN", events("switchStatus").get(0).getMap("data").getString("switchState"));
    // fieldSize 4 is the four fields the meter reports.
    assertEquals(4, events("FIELD_INFO").get(0).getMap("data").getInt("fieldSize"));
    assertTrue(messages("LCR_LOG").contains("WIFI network connected (1 devices)"));
    ReadableMap status = settle(call("checkDeviceStatus", "meter")).map().getMap("device");
    assertEquals("CONNECTED", status.getString("deviceConnectionStatus"));
    assertEquals("SR1000", status.getString("productName"));

    // JS has no call that prints on the meter; print work from another SDK client reports through the app's
    // printer listener
    LcrSdk other = new LcrSdk(app);
    other.init();
    await(() -> other.addPrintWork("meter", "TICKET".getBytes(), null) != null);
    await(() -> messages("LCR_LOG").contains(app.getString(R.string.on_print_success)));
    other.quit();
  }

  @Test
  public void connectsOverBluetooth() throws Exception {
    meter.bondBluetooth("LCR-IQ");
    // Bluetooth only needs deviceId and bleAddress.
    connect("Bluetooth", JavaOnlyMap.of("deviceId", "meter", "bleAddress", "LCR-IQ"));
    ReadableMap device = last("connectionStatus").getMap("device");
    assertEquals("BLUETOOTH", device.getString("networkType"));
    assertEquals("LCR-IQ", device.getString("bleAddress"));
  }

  @Test
  public void grossFieldsCarryTheMetersValuesAndThePresetIsWritten() throws Exception {
    // Raw values with two decimals, so 1234 is expected as 12.34 and 5000 as 50.00.
    meter.setFieldValue(FIELD_ITEMS.GROSSQTY.value, 1234);
    meter.setFieldValue(FIELD_ITEMS.GROSSPRESET.value, 5000);
    // The fields are registered before connect, so their events carry the first values read after
    // connecting.
    settle(call("registerFields", JavaOnlyArray.of(JavaOnlyMap.of("fieldName", "GROSS_QTY"),
        JavaOnlyMap.of("fieldName", "GROSS_PRESET"))));
    connect("Wifi", wifi);
    await(() -> !events("GROSS_QTY").isEmpty() && !events("GROSS_PRESET").isEmpty());
    assertEquals("12.34", messages("GROSS_QTY").get(0));
    // Only the start of the preset text is compared: 50.00 followed by three spaces.
    assertTrue(messages("GROSS_PRESET").get(0).startsWith("50.00   "));

    // The text 7.5 must reach the meter as raw 750, and the GROSS_PRESET event then follows it.
    Result preset = settle(call("setFieldItemValue", "GROSSPRESET", "7.5", "meter"));
    assertEquals(app.getString(R.string.success_update_preset, "GROSSPRESET", "7.5"), preset.map().getString("message"));
    await(() -> meter.fieldValue(FIELD_ITEMS.GROSSPRESET.value) == 750);
    await(() -> messages("GROSS_PRESET").get(messages("GROSS_PRESET").size() - 1).startsWith("7.50   "));
  }

  @Test
  public void commandsResolveOnTheSdksSuccessOneAtATime() throws Exception {
    connect("Wifi", wifi);
    // Marks when RUN was sent, for the 30 s timer check at the end.
    long started = System.currentTimeMillis();
    // RUN is left pending while PAUSE is sent. The module rejects the second command as busy, and
    // RUN then resolves on the SDK's success.
    Result run = call("commandRequest", "meter", "RUN");
    assertEquals("Device is busy", settle(call("commandRequest", "meter", "PAUSE")).message());
    assertEquals(app.getString(R.string.success_command, "RUN"), settle(run).map().getString("message"));
    List<String> states = new ArrayList<>();
    for (ReadableMap event : events("COMMAND_STATE")) states.add(event.getMap("data").getString("commandState"));
    assertEquals("SUCCESS", states.get(states.size() - 1));

    // Each command is sent only after the previous one has settled.
    for (String command : new String[] {"PAUSE", "END_DELIVERY", "PRINT", "AUX", "SHIFT", "CALIBRATE"}) {
      assertEquals(app.getString(R.string.success_command, command), settle(call("commandRequest", "meter", command)).map().getString("message"));
    }
    assertFalse(meter.printed().isEmpty());
    // the meter refuses PAUSE while it is not running
    String refused = settle(call("commandRequest", "meter", "PAUSE")).message();
    assertTrue(refused, refused.startsWith("Command PAUSE failed: "));
    // The same rejection text is also emitted as an LCR_ERROR event.
    assertTrue(messages("LCR_ERROR").contains(refused));

    // a command still pending when an earlier command's 30 s timer ends is resolved all the same
    await(() -> System.currentTimeMillis() > started + 29000);
    Result last = call("commandRequest", "meter", "END_DELIVERY");
    Thread.sleep(2000); // the SDK reports the command's success on the main looper, which waits past RUN's timer
    assertEquals(app.getString(R.string.success_command, "END_DELIVERY"), settle(last).map().getString("message"));
  }

  @Test
  public void rejectsWithTheCodesMessages() throws Exception {
    // A missing deviceId and a missing bleAddress are each rejected, even for Wifi.
    assertEquals("Please provide device id", settle(call("connectDevice", "Wifi", JavaOnlyMap.of("bleAddress", "LCR-IQ"))).message());
    assertEquals(app.getString(R.string.error_field_required, "bleAddress"),
        settle(call("connectDevice", "Wifi", JavaOnlyMap.of("deviceId", "meter"))).message());
    // A network type other than Wifi or Bluetooth, here Usb, is rejected.
    assertEquals(app.getString(R.string.unknown_network), settle(call("connectDevice", "Usb", wifi)).message());
    // With no device connected yet, the preset write is rejected with the preset error text.
    assertEquals(app.getString(R.string.error_update_preset_msg, "GROSSPRESET", "5"),
        settle(call("setFieldItemValue", "GROSSPRESET", "5", "meter")).message());
    assertEquals("Device is not connected", settle(call("commandRequest", "meter", "RUN")).message());
  }

  @Test
  public void disconnectsReconnectsRemovesAndTerminates() throws Exception {
    connect("Wifi", wifi);
    String disconnected = app.getString(R.string.success_disconnect, "disconnectDevice");
    // The success text is built with the method name as its argument.
    assertEquals(disconnected, settle(call("disconnectDevice", "meter")).map().getString("message"));
    String removed = app.getString(R.string.on_device_remove_success, "meter");
    // disconnectDevice also removes the device. The removal message arrives and the status reads
    // REMOVED.
    await(() -> messages("LCR_LOG").contains(removed));
    assertEquals("REMOVED", settle(call("checkDeviceStatus", "meter")).map().getMap("device").getString("deviceConnectionStatus"));
    assertEquals(disconnected, settle(call("disconnectDevice", "meter")).map().getString("message")); // not connected
    // the SDK closes the meter's connection once its last device is gone (a reconnect before that is not served)
    await(() -> ShadowServiceStarter.get(SdkService.class).deviceManager.getAllConnections().isEmpty());
    // the SDK no longer knows the meter: reconnect adds it and resolves on the add's success, as connectDevice does
    assertEquals(app.getString(R.string.success_connect_device, "connectDevice"), settle(call("reconnectDevice", "Wifi", wifi)).map().getString("message"));
    await(() -> "CONNECTED".equals(last("connectionStatus").getMap("device").getString("deviceConnectionStatus")));
    // Clears the recorded JS calls, so the removal message awaited next has to be a new one rather
    // than the disconnect's.
    js.jsCalls.clear();
    assertEquals(removed, settle(call("removeDevice", "meter")).map().getString("message"));
    await(() -> messages("LCR_LOG").contains(removed));
    // terminateSdk resolves with a map that has no message.
    assertNull(settle(call("terminateSdk")).map().getString("message"));
    await(() -> ShadowServiceStarter.get(SdkService.class) == null);

    // Called without a promise. It starts the system Bluetooth settings activity.
    JsStandIn.call(lcr, "openBluetoothSettings");
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
  }

  /** connectDevice as JS calls it: it resolves, then the connection events run until the meter is connected. */
  private ReadableMap connect(String networkType, ReadableMap details) throws Exception {
    // The promise must resolve with a device map before the connection events are awaited.
    ReadableMap resolved = settle(call("connectDevice", networkType, details)).map();
    assertNotNull(resolved.getMap("device"));
    await(() -> !events("connectionStatus").isEmpty()
        && "CONNECTED".equals(last("connectionStatus").getMap("device").getString("deviceConnectionStatus")));
    return resolved;
  }

  /** A JS promise: the value it resolved with or the error map it was rejected with. */
  static final class Result {
    /**
     * volatile because the promise callbacks may run on another thread while settle polls these
     * fields.
     */
    volatile Object value;
    volatile ReadableMap error;

    /**
     * Fails if the promise was rejected, showing the error map's content, and otherwise returns
     * the resolved value as a map.
     */
    ReadableMap map() {
      assertNull(error == null ? null : error.toHashMap().toString(), error);
      return (ReadableMap) value;
    }

    /**
     * Fails if the promise resolved, showing the value, and otherwise returns the rejection's
     * message.
     */
    String message() {
      assertNotNull("resolved: " + value, error);
      return error.getString("message");
    }
  }

  /**
   * The promise is passed last, where React Native places it for a method that takes one. Resolve
   * stores its first argument, and reject stores its first argument as a map.
   */
  private Result call(String method, Object... args) throws Exception {
    Result result = new Result();
    Object[] withPromise = java.util.Arrays.copyOf(args, args.length + 1);
    withPromise[args.length] = new PromiseImpl(a -> result.value = a[0], a -> result.error = (ReadableMap) a[0]);
    JsStandIn.call(lcr, method, withPromise);
    return result;
  }

  private static Result settle(Result result) throws InterruptedException {
    // Polls with await, so a promise settled from the main looper gets the looper run it needs.
    await(() -> result.value != null || result.error != null);
    return result;
  }

  private List<ReadableMap> events(String name) {
    List<ReadableMap> events = new ArrayList<>();
    // Each event's data is cast to ReadableMap.
    for (Object data : js.events(name)) events.add((ReadableMap) data);
    return events;
  }

  private ReadableMap last(String name) {
    List<ReadableMap> events = events(name);
    // Throws when no event of that name exists yet, so callers check for emptiness first.
    return events.get(events.size() - 1);
  }

  private List<String> messages(String name) {
    List<String> messages = new ArrayList<>();
    for (ReadableMap event : events(name)) messages.add(event.getString("message"));
    return messages;
  }

  /** Runs the main looper, where the SDK's callbacks arrive, until the condition holds. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // The deadline is 30 s, and the 20 ms sleep lets SDK threads progress between idles.
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("not reached in time");
      Thread.sleep(20);
    }
  }
}
