/*
 * Drives the locationService native module the way JS would, under Robolectric, and checks promise
 * outcomes, location events, the foreground service and the GPS requests left registered. Each
 * call idles the main looper, so work the module posted there has run before an assertion. Fine
 * location is granted before every test, only the permission test revokes it, and tearDown stops
 * the module after each test.
 */
package com.milevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.milevik.standin.JsStandIn;
import com.milevik.standin.ShadowServiceStarter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final JsStandIn js = new JsStandIn();
  /**
   * Resolve values and rejection messages land here in arrival order, so one list records both
   * kinds of outcome across several start calls.
   */
  private final List<Object> settled = new ArrayList<>();
  private NativeModule locationService;

  @Before
  public void setUp() throws Exception {
    // start returns the created native modules keyed by the name JS uses.
    locationService = js.start(app).get("locationService");
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @After
  public void tearDown() throws Exception {
    // In tests that already stopped, stop runs a second time here.
    call("stop"); // its receiver would outlive the test in LocalBroadcastManager's static instance
  }

  private void call(String method, Object... args) throws Exception {
    JsStandIn.call(locationService, method, args);
    // Without this idle, anything the module posted to the main thread would not yet have run when
    // the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void start() throws Exception {
    // Resolve stores the first argument and reject stores the error map's message, so a denial
    // shows up as its text.
    call("start", new PromiseImpl(a -> settled.add(a[0]), a -> settled.add(((ReadableMap) a[0]).getString("message"))));
  }

  /** The GPS provider gives a fix, then the request's interval (2 minutes) passes. */
  private void fix(double latitude, double longitude) {
    Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((android.location.LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
        .simulateLocation(location);
    // Moving the looper clock on two minutes runs any work the module scheduled within that window
    // before the caller reads events.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
  }

  private boolean running() throws Exception {
    // A one-element array lets the callback set the answer; if the callback never runs, the method
    // returns false.
    boolean[] answer = new boolean[1];
    call("isLocationServiceRunning", (Callback) a -> answer[0] = (Boolean) a[0]);
    return answer[0];
  }

  @Test
  public void startNeedsFineLocationThenRunsInForeground() throws Exception {
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    start();
    assertEquals(List.of("No location permission"), settled);
    // A denied start rejects with the message and never starts LocationService.
    assertNull(ShadowServiceStarter.get(LocationService.class));

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    start();
    // settled keeps the earlier rejection, so the granted start appends true after it.
    assertEquals(List.of("No location permission", true), settled);
    LocationService service = ShadowServiceStarter.get(LocationService.class);
    // Once permission is granted, the service runs in the foreground under notification id 111,
    // with a notification that has a small icon.
    assertEquals(111, shadowOf(service).getLastForegroundNotificationId());
    assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
  }

  @Test
  public void eachFixReachesJsOnce() throws Exception {
    start();
    fix(51.5, -0.12);
    fix(48.85, 2.35);
    List<Object> events = js.events("location");
    // Two fixes must give exactly two events, the second carrying the second fix's coordinates; a
    // zero delta demands exact doubles.
    assertEquals(2, events.size());
    assertEquals(48.85, ((ReadableMap) events.get(1)).getDouble("latitude"), 0);
    assertEquals(2.35, ((ReadableMap) events.get(1)).getDouble("longitude"), 0);
  }

  @Test
  public void isLocationServiceRunningUntilStop() throws Exception {
    start();
    assertTrue(running());
    call("stop");
    assertEquals(false, running());
  }

  @Test
  public void stopEndsUpdates() throws Exception {
    start();
    call("stop");
    fix(51.5, -0.12);
    assertEquals(0, js.events("location").size());
    // Besides sending no events, stop must leave no GPS request registered with the location
    // manager.
    assertTrue(shadowOf((android.location.LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
        .getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
  }
}
