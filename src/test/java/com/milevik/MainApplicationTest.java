/*
 * Checks the app's wiring from the JS side: the packages yield every expected native module by
 * name, and key presses in MainActivity reach JS as events.
 */
package com.milevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.facebook.react.bridge.ReadableMap;
import com.milevik.standin.JsStandIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  @Test
  public void packagesCreateEveryNativeModule() throws Exception {
    Map<String, ?> modules = new JsStandIn().start(RuntimeEnvironment.getApplication());
    // Passing the key set as the failure message shows which names were found, and containsAll
    // lets other modules exist too.
    assertTrue(modules.keySet().toString(), modules.keySet().containsAll(java.util.Arrays.asList(
        "BrotherPrinterModule", "LcrSdkModule", "locationService", "RNGlobalKeyEvent", "PrinterModule", "serialComm")));
  }

  @Test
  public void mainActivityForwardsKeysToJs() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
    JsStandIn js = new JsStandIn();
    js.start(RuntimeEnvironment.getApplication());

    activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    activity.onKeyUp(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B));

    // Each event name is given as the module emits it, and its first payload carries the code of
    // the key that was pressed or released.
    assertEquals(KeyEvent.KEYCODE_A,
        ((ReadableMap) js.events("@RNGlobalKeyEvnet_keyDown").get(0)).getInt("keyCode"));
    assertEquals(KeyEvent.KEYCODE_B,
        ((ReadableMap) js.events("@RNGlobalKeyEvnet_keyUp").get(0)).getInt("keyCode"));
  }
}
