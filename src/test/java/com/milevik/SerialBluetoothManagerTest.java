/*
 * Each test bonds one device on an enabled adapter, starts the native modules through JsStandIn
 * and resumes a MainActivity on the React context. It then calls module methods with promises
 * whose outcomes collect in settled. The module's socket works on its own thread, so tests that
 * wait on it poll through idleUntil rather than idling the looper once. deviceSocket gives the
 * test the device's side of the link.
 */
package com.milevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.milevik.printer.PrinterConnectActivity;
import com.milevik.standin.JsStandIn;
import com.milevik.standin.ShadowServiceStarter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The serialComm jobs and PrinterModule.print, from JS's side, against a bonded Robolectric serial device. */
@RunWith(RobolectricTestRunner.class)
public class SerialBluetoothManagerTest {
  /**
   * Bonded in setUp; the move test uses a second address that is never bonded.
   */
  private static final String ADDRESS = "00:11:22:33:44:55";

  private final Application app = RuntimeEnvironment.getApplication();
  private final JsStandIn js = new JsStandIn();
  private final List<Object> settled = new ArrayList<>();
  private Map<String, NativeModule> modules;
  private NativeModule serialComm;
  /** The device's end: the test feeds its input and reads its output. */
  private BluetoothSocket deviceSocket;

  @Before
  public void setUp() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
    shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
    // The device is both marked bonded and listed among the adapter's bonded devices.
    shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    // Made before the modules start; the connect tests treat this as the socket the module's
    // connect opens and assert on its state.
    deviceSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
    modules = js.start(app);
    serialComm = modules.get("serialComm");
    // Gives the React context a resumed activity before any test calls a module.
    js.context.onHostResume(Robolectric.buildActivity(MainActivity.class).create().get());
  }

  private PromiseImpl promise() {
    // Resolve stores the value and reject stores the error map's message, so settled reads as a
    // plain list of outcomes.
    return new PromiseImpl(args -> settled.add(args[0]), args -> settled.add(((ReadableMap) args[0]).getString("message")));
  }

  /** Runs the main looper until done holds: the socket works on its own thread. */
  private static void idleUntil(Callable<Boolean> done) throws Exception {
    // At most 500 rounds of 10 ms, about five seconds, after which the assertion fails if done
    // still does not hold.
    for (int i = 0; i < 500 && !done.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.call());
  }

  private void connect() throws Exception {
    JsStandIn.call(serialComm, "connect", ADDRESS, promise());
    // Waits for either outcome; callers assert which one arrived.
    idleUntil(() -> !settled.isEmpty());
  }

  @Test
  public void connectResolvesTrueOnceTheSocketIsUp() throws Exception {
    connect();
    assertEquals(Collections.singletonList(true), settled);
    assertTrue(deviceSocket.isConnected());

    // a connect to another device moves the link to that device (Robolectric gives all devices one socket: a new
    // one stands for the other device's)
    ShadowBluetoothDevice.reset();
    BluetoothSocket otherSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB")
        .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
    settled.clear();
    JsStandIn.call(serialComm, "connect", "66:77:88:99:AA:BB", promise());
    // The answer alone does not show that the link moved, so the wait also needs the new socket to
    // be connected.
    idleUntil(() -> !settled.isEmpty() && otherSocket.isConnected());
    assertEquals(Collections.singletonList(true), settled);
    // Moving the link closes the first device's socket.
    assertFalse(deviceSocket.isConnected());
  }

  @Test
  public void connectIsRejectedWithoutPermissionAndDisconnectsOnAnInvalidAddress() throws Exception {
    shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    JsStandIn.call(serialComm, "connect", ADDRESS, promise());
    // The rejection arrives within the call itself, with no idling, so the permission check comes
    // before any socket work.
    assertEquals(Collections.singletonList("No bluetooth permission"), settled);

    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    settled.clear();
    JsStandIn.call(serialComm, "connect", "not an address", promise());
    idleUntil(() -> !settled.isEmpty());
    // An unusable address resolves false rather than rejecting, and JS gets exactly one disconnect
    // event.
    assertEquals(Collections.singletonList(false), settled);
    assertEquals(Collections.singletonList("disconnect"), js.events("serialCommReadWrite"));
  }

  @Test
  public void writeSendsTheTextWithCrlf() throws Exception {
    connect();
    JsStandIn.call(serialComm, "write", "PRINT", promise());
    // connect's true is followed by write's true; write settles without idling the looper.
    assertEquals(List.of(true, true), settled);
    InputStream sink = shadowOf(deviceSocket).getOutputStreamSink();
    // The buffer is sized by available() to take what the module wrote to the device.
    byte[] sent = new byte[sink.available()];
    sink.read(sent);
    assertEquals("PRINT\r\n", new String(sent));
  }

  @Test
  public void bytesFromTheDeviceReachJs() throws Exception {
    connect();
    // The feeder plays the device sending bytes; the module's reader, on another thread, forwards
    // them to JS as one event.
    shadowOf(deviceSocket).getInputStreamFeeder().write("GROSS 12.5".getBytes());
    idleUntil(() -> !js.events("serialCommReadWrite").isEmpty());
    assertEquals(Collections.singletonList("GROSS 12.5"), js.events("serialCommReadWrite"));
  }

  @Test
  public void ejectClosesTheLinkAndJsReceivesDisconnect() throws Exception {
    connect();
    JsStandIn.call(serialComm, "eject");
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(deviceSocket.isConnected());
    // After eject, no SerialService is left started.
    assertNull(ShadowServiceStarter.get(SerialService.class));
    assertTrue(js.events("serialCommReadWrite").contains("disconnect"));
  }

  @Test
  public void printSendsTheTextToThePrinterThroughPrinterConnectActivity() throws Exception {
    JsStandIn.call(modules.get("PrinterModule"), "print", "TICKET 42\n", ADDRESS);
    Intent intent = shadowOf(app).getNextStartedActivity();
    // print hands the job to PrinterConnectActivity through an intent rather than writing to the
    // socket itself.
    assertEquals(PrinterConnectActivity.class.getName(), intent.getComponent().getClassName());

    PrinterConnectActivity activity = Robolectric.buildActivity(PrinterConnectActivity.class, intent).create().get();
    // The test treats the activity finishing as the end of the print job.
    idleUntil(activity::isFinishing);
    InputStream sink = shadowOf(deviceSocket).getOutputStreamSink();
    byte[] printed = new byte[sink.available()];
    sink.read(printed);
    assertEquals("TICKET 42\n", new String(printed));
    // The print leaves the socket closed afterwards.
    assertFalse(deviceSocket.isConnected());
  }
}
