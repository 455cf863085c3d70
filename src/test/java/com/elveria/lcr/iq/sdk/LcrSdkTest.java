package com.elveria.lcr.iq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.utils.TimeSet;
import com.milevik.standin.LcrMeterStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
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

@RunWith(RobolectricTestRunner.class)
public class LcrSdkTest {
  private final LcrMeterStandIn meter = new LcrMeterStandIn();
  /** Every listener callback: {name, thread, args}. */
  private final List<Object[]> events = new CopyOnWriteArrayList<>();
  private final SdkListenerBase listener = recorder(events);
  private LcrSdk sdk;
  private WiFiConnectionOptions tcp;

  @Before
  public void start() throws Exception {
    tcp = new WiFiConnectionOptions("127.0.0.1", meter.startTcp(0));
    sdk = new LcrSdk(RuntimeEnvironment.getApplication());
    sdk.init();
    await(() -> sdk.service != null);
    sdk.addListener(listener);
  }

  @After
  public void stop() {
    sdk.quit();
    shadowOf(Looper.getMainLooper()).idle();
    meter.close();
  }

  @Test
  public void connectsOverTcp() throws Exception {
    connect("meter", tcp);
    assertEquals("SR1000", sdk.getDeviceProductName("meter"));
  }

  @Test
  public void connectsOverBluetooth() throws Exception {
    meter.bondBluetooth("LCR-IQ");
    connect("meter", new BlueToothConnectionOptions("LCR-IQ"));
    assertEquals("SR1000", sdk.getDeviceProductName("meter"));
  }

  @Test
  public void fieldDataFollowsTheDeliveryUntilRemoved() throws Exception {
    connect("meter", tcp);
    meter.setFieldValue(FIELD_ITEMS.GROSSPRESET.value, 500);
    FieldItem gross = sdk.fieldToolsFindField("meter", "GROSSQTY");
    sdk.requestFieldData("meter", new RequestField(gross, new TimeSet(100, TimeUnit.MILLISECONDS)));
    sdk.addDeviceCommand("meter", LCR_COMMAND.RUN);
    await(() -> values().contains("5.00"));
    System.out.println(values());
    sdk.removeFieldDataRequest("meter", gross);
    await(() -> !calls("onFieldDataRequestRemoved").isEmpty());
    int count = values().size();
    Thread.sleep(500);
    await(() -> true);
    assertEquals(count, values().size());
    System.out.println(events.size());
  }

  private List<String> values() {
    List<String> values = new ArrayList<>();
    for (Object[] args : calls("onFieldDataRequestSuccess")) {
      values.add(((ResponseField) args[2]).getNewValue());
    }
    return values;
  }

  private void connect(String id, ConnectionOptions options) throws Exception {
    sdk.addDevice(new DeviceInfo(id), options);
    await(() -> !calls("onDeviceAddSuccess").isEmpty());
    sdk.connect(id);
    await(() -> sdk.getDeviceConnectionState(id) == LCR_DEVICE_CONNECTION_STATE.CONNECTED);
  }

  private List<Object[]> calls(String name) {
    List<Object[]> calls = new ArrayList<>();
    for (Object[] event : events) {
      if (event[0].equals(name)) {
        calls.add((Object[]) event[2]);
      }
    }
    return calls;
  }

  /** Runs the main looper (where the SDK posts) until the condition holds. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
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
              events.add(new Object[] {method.getName(), Thread.currentThread(), args});
              return null;
          }
        });
  }
}
