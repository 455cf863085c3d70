// Stand-in for Google Play services' fused location (the app on a phone that delivers fixes), which is not here: a Robolectric shadow.
package com.milevik.standin;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The fused location client hands each request on to Android's LocationManager: the GPS provider, at the request's
 * interval and fastest interval, on the request's looper. Each fix the GPS provider gives reaches the
 * LocationCallback as a LocationResult; removeLocationUpdates ends them.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {
  @Implementation
  protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    return JsStandIn.proxy(FusedLocationProviderClient.class, (p, m, a) -> {
      if (m.getName().equals("requestLocationUpdates") && a.length == 3 && a[1] instanceof LocationCallback) {
        LocationRequest request = (LocationRequest) a[0];
        LocationCallback callback = (LocationCallback) a[1];
        LocationListener listener = location ->
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
            new android.location.LocationRequest.Builder(request.getIntervalMillis())
                .setMinUpdateIntervalMillis(request.getMinUpdateIntervalMillis()).build(),
            new Handler((Looper) a[2])::post, listener);
        return Tasks.forResult(null);
      }
      if (m.getName().equals("removeLocationUpdates") && a[0] instanceof LocationCallback) {
        LocationListener listener = listeners.remove(a[0]);
        if (listener != null) {
          locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
      }
      throw new UnsupportedOperationException(m.toString());
    });
  }
}
