/*
 * Runs each public LcrSdk job end to end under Robolectric, against a meter served on a local TCP
 * port or under a bonded Bluetooth name. A single proxy listener made by recorder appends every
 * callback to the shared events list. The helpers calls, has and values filter that list by
 * callback name. await idles the main looper between polls until a condition holds. A test must
 * call init, directly or through connect, before adding devices, and quit in @After shuts the SDK
 * down before the meter is closed.
 */
package com.elveria.lcr.iq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.elveria.lcr.iq.sdk.interfaces.CommandListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceCommunicationListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceConnectionListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceStatusListener;
import com.elveria.lcr.iq.sdk.interfaces.FieldListener;
import com.elveria.lcr.iq.sdk.interfaces.NetworkConnectionListener;
import com.elveria.lcr.iq.sdk.interfaces.PrinterStatusListener;
import com.elveria.lcr.iq.sdk.interfaces.SdkListenerBase;
import com.elveria.lcr.iq.sdk.interfaces.SwitchStateListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ITEMS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.utils.TimeSet;
import com.milevik.standin.LcrMeterStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/** Each public job of LcrSdk, from new LcrSdk + init, through the real SdkService, against the meter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LcrSdkTest {
  /**
   * JUnit builds a new instance of this class for every test method, so each test gets its own
   * meter, SDK and event list.
   */
  private final LcrMeterStandIn meter = new LcrMeterStandIn();
  /** Every listener callback: {name, thread, args}. */
  private final List<Object[]> events = new CopyOnWriteArrayList<>();
  /**
   * Built from the Robolectric application. Its service field only becomes non-null once init's
   * bind arrives, which is what init() and connect() wait for.
   */
  private final LcrSdk sdk = new LcrSdk(RuntimeEnvironment.getApplication());
  private int port;
  private WiFiConnectionOptions tcp;

  @Before
  public void startMeter() throws Exception {
    // startTcp returns the port it actually listens on, and the WiFi options below point at that
    // port.
    port = meter.startTcp(0);
    tcp = new WiFiConnectionOptions("127.0.0.1", port);
  }

  @After
  public void quit() {
    // The SDK quits before the meter closes. The idle then runs the unbind and stop work that quit
    // posted, so it finishes inside this test.
    sdk.quit();
    shadowOf(Looper.getMainLooper()).idle();
    meter.close();
  }

  /**
   * Covers the lifecycle. init holds a wake lock and leaves one running service, and quit releases
   * both. Then a quit issued straight after init, before any bind is delivered, still leaves no
   * service running.
   */
  @Test
  public void initBindsTheServiceAndQuitStopsItAndReleasesTheWakeLock() throws Exception {
    sdk.init();
    // Read straight after init because getLatestWakeLock returns the newest lock created, and the
    // checks below need the one init took.
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    await(() -> sdk.service != null);
    assertTrue(wakeLock.isHeld());
    // getRunningServices(10) caps the list at ten, and exactly one is expected here.
    assertEquals(1, runningServices());

    sdk.quit();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(wakeLock.isHeld());
    assertEquals(0, runningServices());

    // with the service already started (as LcrSdk(context, true) does), a quit before the bind arrives unbinds
    sdk.startService();
    // Lets startService take effect before init, so the bind below meets a service that is already
    // started.
    shadowOf(Looper.getMainLooper()).idle();
    // No idle between init and quit, so quit runs before the bind callback has been delivered.
    sdk.init();
    sdk.quit();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, runningServices());
  }

  /**
   * Checks that addListener, removeListener, setListenerHandler and removeAllListeners each change
   * who receives callbacks and on which thread.
   */
  @Test
  public void listenersGetEventsThroughTheGivenHandlerUntilRemoved() throws Exception {
    init();
    List<Object[]> removed = new CopyOnWriteArrayList<>();
    // A second recorder with its own list. Its count shows that it got device one's callback and
    // nothing after it was removed.
    SdkListenerBase other = recorder(removed);
    sdk.addListener(other);
    sdk.addDevice(new DeviceInfo("one"), tcp);
    await(() -> calls(removed, "onDeviceAddSuccess").size() == 1 && calls(events, "onDeviceAddSuccess").size() == 1);

    sdk.removeListener(other);
    HandlerThread thread = new HandlerThread("listeners");
    thread.start();
    // Prefilled with a Throwable, so the assertNull below only passes if the callback ran and
    // reported null.
    Throwable[] handlerSet = {new Throwable("no callback")};
    sdk.setListenerHandler(new Handler(thread.getLooper()), error -> handlerSet[0] = error);
    assertNull(handlerSet[0]);
    sdk.addDevice(new DeviceInfo("two"), tcp);
    await(() -> calls(events, "onDeviceAddSuccess").size() == 2);
    for (Object[] event : events) {
      // Only the events whose arguments mention device two are checked. Those must have arrived on
      // the handler thread.
      if (Arrays.asList((Object[]) event[2]).contains("two")) {
        assertEquals(thread, event[1]);
      }
    }

    sdk.removeAllListeners();
    sdk.addDevice(new DeviceInfo("three"), tcp);
    // No callback can be awaited after removeAllListeners, so the device list is polled instead.
    await(() -> sdk.getAllDevicesIds().size() == 3);
    // Gives any stray callback time to be posted, then runs the handler thread's looper so the
    // counts below would catch it.
    Thread.sleep(300);
    shadowOf(thread.getLooper()).idle();
    // Still 2 and 1: device three produced no callback for either recorder.
    assertEquals(2, calls(events, "onDeviceAddSuccess").size());
    assertEquals(1, calls(removed, "onDeviceAddSuccess").size());
    thread.quit();
  }

  @Test
  public void devicesAreAddedListedAndRemoved() throws Exception {
    init();
    // addDevice returns the id of the device it added.
    assertEquals("meter", sdk.addDevice(new DeviceInfo("meter"), tcp));
    await(() -> calls(events, "onDeviceAddSuccess").size() == 1);
    assertEquals(Collections.singletonList("meter"), sdk.getAllDevicesIds());
    // A newly added device is listed as DISCONNECTED until connect is called.
    await(() -> sdk.getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTED).contains("meter"));
    assertEquals(Integer.valueOf(250), sdk.getDeviceInfo("meter").getDeviceAddress());
    // A second add with an existing id throws SDKDeviceException rather than replacing the device.
    try {
      sdk.addDevice(new DeviceInfo("meter"), tcp);
      fail();
    } catch (SDKDeviceException e) {
      assertEquals("Device already exist", e.getMessage());
    }

    sdk.connect("meter");
    await(() -> sdk.getDeviceConnectionState("meter") == LCR_DEVICE_CONNECTION_STATE.CONNECTED);
    // The product name can be read once the state reads CONNECTED.
    assertEquals("SR1000", sdk.getDeviceProductName("meter"));
    // The second device uses the same TCP endpoint, so one meter answers both.
    connect("second", tcp);
    // The list comes back in the order the devices were added.
    assertEquals(Arrays.asList("meter", "second"),
        sdk.getAllDevicesByConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTED));

    sdk.removeDevice("meter");
    await(() -> calls(events, "onDeviceRemoveSuccess").size() == 1);
    assertEquals(Collections.singletonList("second"), sdk.getAllDevicesIds());
  }

  @Test
  public void connectAndDisconnectReportConnectionAndDeviceState() throws Exception {
    init();
    // These options allow a single retry, and the connection must still succeed with them.
    WiFiConnectionOptions oneTry = new WiFiConnectionOptions("127.0.0.1", port, null);
    oneTry.setRetryCount(1);
    connect("meter", oneTry);
    // The device-state report can arrive after the CONNECTED callback, so it is awaited first and
    // the connection callbacks are checked afterwards.
    await(() -> has("onDeviceStateChanged", LCR_DEVICE_STATE.STATE_END_DELIVERY));
    assertTrue(has("deviceConnectionStateChanged", LCR_DEVICE_CONNECTION_STATE.CONNECTED));
    // One connect gives exactly one deviceOnConnect.
    assertEquals(1, calls(events, "deviceOnConnect").size());

    sdk.disconnect("meter");
    await(() -> !calls(events, "deviceOnDisconnect").isEmpty());
    assertEquals(LCR_DEVICE_CONNECTION_STATE.DISCONNECTED, sdk.getDeviceConnectionState("meter"));
    assertTrue(has("deviceConnectionStateChanged", LCR_DEVICE_CONNECTION_STATE.DISCONNECTED));
    assertTrue(meter.isPumpAndPrint());
  }

  @Test
  public void connectsOverBluetooth() throws Exception {
    init();
    // bondBluetooth registers the name that the BlueToothConnectionOptions look up. The product
    // name then proves that the connection reached this meter.
    meter.bondBluetooth("LCR-IQ");
    connect("meter", new BlueToothConnectionOptions("LCR-IQ"));
    assertEquals("SR1000", sdk.getDeviceProductName("meter"));
  }

  @Test
  public void fieldInfoIsListedFoundAndSentAgainOnRequest() throws Exception {
    connect("meter", tcp);
    List<String> names = new ArrayList<>();
    for (FieldItem field : sdk.getFieldInfo("meter")) {
      names.add(field.getFieldName());
    }
    // The meter's four fields come in the order reported. Field 38, which has no name here, is
    // listed as FIELD_NUMBER-38.
    assertEquals(Arrays.asList("GROSSQTY", "GROSSPRESET", "FIELD_NUMBER-38", "DECIMALS"), names);
    // The lookup is by field name, and it returns an item whose id is the FIELD_ITEMS number.
    assertEquals(FIELD_ITEMS.GROSSPRESET.value, sdk.fieldToolsFindField("meter", "GROSSPRESET").getId());

    // Counted before the request, so the await needs a report newer than the one sent while
    // connecting.
    int sent = calls(events, "onFieldInfoChanged").size();
    sdk.requestFieldInfoUpdate("meter");
    await(() -> calls(events, "onFieldInfoChanged").size() > sent);
  }

  @Test
  public void fieldDataFollowsTheDeliveryUntilRemoved() throws Exception {
    connect("meter", tcp);
    meter.setFieldValue(FIELD_ITEMS.GROSSPRESET.value, 500);
    FieldItem gross = sdk.fieldToolsFindField("meter", "GROSSQTY");
    // GROSSQTY is polled every 100 ms until the request is removed.
    sdk.requestFieldData("meter", new RequestField(gross, new TimeSet(100, TimeUnit.MILLISECONDS)));
    await(() -> values().contains("0.00"));
    sdk.addDeviceCommand("meter", LCR_COMMAND.RUN);
    // After RUN the delivery rises to the preset. Raw 500 with two decimals reads 5.00, just as
    // raw 0 reads 0.00.
    await(() -> values().contains("5.00"));
    // At least one reported value must lie between 0.00 and 5.00, which shows the quantity was
    // followed while it rose.
    assertTrue(values().toString(), values().stream().anyMatch(value -> !value.equals("0.00") && !value.equals("5.00")));

    sdk.removeFieldDataRequest("meter", gross);
    await(() -> !calls(events, "onFieldDataRequestRemoved").isEmpty());
    // Half a second of further looper work after the removal must add no values.
    int count = values().size();
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(count, values().size());
  }

  @Test
  public void publishedPresetReachesTheMeterAndBadWritesAreRefused() throws Exception {
    connect("meter", tcp);
    FieldItem preset = sdk.fieldToolsFindField("meter", "GROSSPRESET");
    // The text 12.5 becomes raw 1250 on the meter, which is the same two-decimal scaling as the
    // reads.
    sdk.publishFieldData("meter", preset, "12.5");
    await(() -> calls(events, "onFieldWriteSuccess").size() == 1);
    assertEquals(1250, meter.fieldValue(FIELD_ITEMS.GROSSPRESET.value));
    assertFailures(0);

    // A negative preset must be refused with one write failure.
    sdk.publishFieldData("meter", preset, "-1");
    assertFailures(1);
    // GROSSQTY cannot be written, so this gives the second failure.
    sdk.publishFieldData("meter", sdk.fieldToolsFindField("meter", "GROSSQTY"), "3");
    assertFailures(2);
    // Neither refused write changed a value on the meter.
    assertEquals(1250, meter.fieldValue(FIELD_ITEMS.GROSSPRESET.value));
    assertEquals(0, meter.fieldValue(FIELD_ITEMS.GROSSQTY.value));
  }

  @Test
  public void commandsDriveTheDeliveryAndAQueuedOneIsCancelled() throws Exception {
    connect("meter", tcp);
    // Each command is awaited before the next is sent. RUN, PAUSE and END_DELIVERY leave the meter
    // in STATE_RUN, STATE_STOP and STATE_END_DELIVERY.
    sdk.addDeviceCommand("meter", LCR_COMMAND.RUN);
    await(() -> calls(events, "onCommandSuccess").size() == 1);
    assertEquals(LCR_DEVICE_STATE.STATE_RUN, meter.deviceState());
    assertTrue(has("onCommandStateChanged", COMMAND_STATE.SUCCESS));
    await(() -> has("onDeviceStateChanged", LCR_DEVICE_STATE.STATE_RUN));
    sdk.addDeviceCommand("meter", LCR_COMMAND.PAUSE);
    await(() -> calls(events, "onCommandSuccess").size() == 2);
    assertEquals(LCR_DEVICE_STATE.STATE_STOP, meter.deviceState());
    sdk.addDeviceCommand("meter", LCR_COMMAND.END_DELIVERY);
    await(() -> calls(events, "onCommandSuccess").size() == 3);
    assertEquals(LCR_DEVICE_STATE.STATE_END_DELIVERY, meter.deviceState());

    // RUN is added and cancelled inside whileAnswering. The cancel must be reported as
    // onCommandFailed with the CANCELED command state.
    meter.whileAnswering(() -> {
      sdk.addDeviceCommand("meter", LCR_COMMAND.RUN);
      sdk.cancelCommand("meter");
    });
    await(() -> calls(events, "onCommandFailed").size() == 1);
    assertTrue(has("onCommandStateChanged", COMMAND_STATE.CANCELED));
    // The sleep would let a RUN that had reached the meter show up, but the state stays at end of
    // delivery.
    Thread.sleep(300);
    assertEquals(LCR_DEVICE_STATE.STATE_END_DELIVERY, meter.deviceState());
  }

  @Test
  public void printWorkReachesTheMeterAndAQueuedOneIsCancelled() throws Exception {
    connect("meter", tcp);
    // The first job is printed byte for byte as the given text.
    sdk.addPrintWork("meter", "FUEL 12.50 G".getBytes(), null);
    await(() -> calls(events, "onPrintSuccess").size() == 1);
    assertEquals(Collections.singletonList("FUEL 12.50 G"), meter.printed());

    Boolean[] cancelled = new Boolean[1];
    // cancelPrintWork takes the id that addPrintWork returned, and it returns true here because
    // the job was still queued.
    meter.whileAnswering(() -> cancelled[0] = sdk.cancelPrintWork(sdk.addPrintWork("meter", "LATER".getBytes(), null)));
    assertTrue(cancelled[0]);
    await(() -> calls(events, "onPrintFailed").size() == 1);
    Thread.sleep(300);
    // Only the first ticket was printed.
    assertEquals(1, meter.printed().size());
  }

  @Test
  public void debugLevelSettersSwitchTheSdkLog() throws Exception {
    connect("meter", tcp);
    sdk.setDebugLevelDebugEnabled("meter", true);
    sdk.setInfoLevelDebugEnabled("meter", true);
    sdk.setWarningLevelDebugEnabled("meter", true);
    sdk.setErrorLevelDebugEnabled("meter", true);
    // PAUSE after connecting is refused, and that failure makes the SDK log at every level
    // switched on.
    sdk.addDeviceCommand("meter", LCR_COMMAND.PAUSE);
    await(() -> calls(events, "onCommandFailed").size() == 1);
    for (int level : new int[] {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR}) {
      assertTrue("level " + level, deviceLog(level) > 0);
    }

    sdk.setDebugLevelDebugEnabled("meter", false);
    sdk.setInfoLevelDebugEnabled("meter", false);
    sdk.setWarningLevelDebugEnabled("meter", false);
    sdk.setErrorLevelDebugEnabled("meter", false);
    // Lets the first command's log writes finish before the baseline count is taken.
    Thread.sleep(200);
    int logged = deviceLog(Log.DEBUG) + deviceLog(Log.INFO) + deviceLog(Log.WARN) + deviceLog(Log.ERROR);
    sdk.addDeviceCommand("meter", LCR_COMMAND.PAUSE);
    await(() -> calls(events, "onCommandFailed").size() == 2);
    // With all four levels switched off, the second failure adds no lines tagged with the device.
    assertEquals(logged, deviceLog(Log.DEBUG) + deviceLog(Log.INFO) + deviceLog(Log.WARN) + deviceLog(Log.ERROR));
  }

  private static int runningServices() {
    Context app = RuntimeEnvironment.getApplication();
    return ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(10).size();
  }

  /**
   * Counts ShadowLog entries of one priority whose message contains [meter], the device id in
   * brackets.
   */
  private int deviceLog(int level) {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      count += item.type == level && item.msg.contains("[meter]") ? 1 : 0;
    }
    return count;
  }

  /**
   * args[2] is the third callback argument, a ResponseField. Its new value text is collected in
   * the order the callbacks came.
   */
  private List<String> values() {
    List<String> values = new ArrayList<>();
    for (Object[] args : calls(events, "onFieldDataRequestSuccess")) {
      values.add(((ResponseField) args[2]).getNewValue());
    }
    return values;
  }

  /**
   * The recorder is registered only after the bind, and from then on every later SDK call has a
   * service to reach.
   */
  private void init() throws Exception {
    sdk.init();
    await(() -> sdk.service != null);
    sdk.addListener(recorder(events));
  }

  private void connect(String id, ConnectionOptions options) throws Exception {
    if (sdk.service == null) {
      init();
    }
    // Counting adds before this add lets the helper serve a second device without matching the
    // first device's callback.
    int added = calls(events, "onDeviceAddSuccess").size();
    sdk.addDevice(new DeviceInfo(id), options);
    await(() -> calls(events, "onDeviceAddSuccess").size() > added);
    sdk.connect(id);
    // the CONNECTED callback comes once the device has prepared its field list; the state reads CONNECTED before
    await(() -> calls(events, "deviceConnectionStateChanged").stream()
        .anyMatch(args -> args[0].equals(id) && args[2] == LCR_DEVICE_CONNECTION_STATE.CONNECTED));
  }

  /**
   * Returns each matching event's argument array, so callers index the callback's own arguments.
   */
  private static List<Object[]> calls(List<Object[]> events, String name) {
    List<Object[]> calls = new ArrayList<>();
    for (Object[] event : events) {
      if (event[0].equals(name)) {
        calls.add((Object[]) event[2]);
      }
    }
    return calls;
  }

  /** Whether a callback of this name was given this value. */
  private boolean has(String name, Object value) {
    // A match at any argument position counts, compared by equals.
    for (Object[] args : calls(events, name)) {
      if (Arrays.asList(args).contains(value)) {
        return true;
      }
    }
    return false;
  }

  /** Waits for the write's failure notices to settle, then checks how many there are in all. */
  private void assertFailures(int count) throws InterruptedException {
    // Uses >= so an early extra notice is not missed. The sleep and idle then let late notices
    // arrive before the exact count is checked.
    await(() -> calls(events, "onFieldWriteFailed").size() >= count);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(count, calls(events, "onFieldWriteFailed").size());
  }

  /** Runs the main looper (where the SDK posts its callbacks) until the condition holds. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // The deadline is 30 s. The 20 ms sleep gives the SDK's worker threads time between idles.
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("condition not reached in time");
      }
      Thread.sleep(20);
    }
  }

  /**
   * One dynamic proxy implements all nine listener interfaces. equals, hashCode and toString are
   * answered by identity or fixed text, so list removal works on this proxy. Every other method is
   * recorded with its name, calling thread and arguments, and returns null.
   */
  private static SdkListenerBase recorder(List<Object[]> events) {
    return (SdkListenerBase) Proxy.newProxyInstance(LcrSdkTest.class.getClassLoader(), new Class<?>[] {
        CommandListener.class, DeviceCommunicationListener.class, DeviceConnectionListener.class, DeviceListener.class,
        DeviceStatusListener.class, FieldListener.class, NetworkConnectionListener.class, PrinterStatusListener.class,
        SwitchStateListener.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "equals":
              return proxy == args[0];
            case "hashCode":
              return System.identityHashCode(proxy);
            case "toString":
              return "recorder";
            default:
              // For a callback with no parameters, Proxy passes args as null, and that null is
              // what gets stored.
              events.add(new Object[] {method.getName(), Thread.currentThread(), args});
              return null;
          }
        });
  }
}
