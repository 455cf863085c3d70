/*
 * Lets JavaScript start and stop LocationService under the module name locationService, and
 * forwards the service's location fixes to JavaScript. start checks the fine location permission
 * and starts the service. It then registers a local broadcast receiver for "new-location-event",
 * which turns each Location into a latitude and longitude map and emits it as a "location" event.
 * stop stops the service and unregisters the receiver, so the receiver field is the state that
 * start and stop share. isLocationServiceRunning reports through a callback whether the service is
 * in the system's list of running services.
 */
package com.milevik;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class LocationManager extends ReactContextBaseJavaModule {

    /**
     * Kept for the getSystemService lookup in isLocationServiceRunning; other calls use
     * getReactApplicationContext.
     */
    ReactApplicationContext context;
    /**
     * The receiver registered by the latest start call; start replaces it and stop unregisters it.
     */
    private BroadcastReceiver locationReceiver;

    public LocationManager(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);

        context = reactContext;
    }

    @ReactMethod
    void start(Promise promise) {
        Log.d("Panda", "==== RN LOCATION START ====");

        try {

            // The fine location permission alone decides this. When it is denied, the exception is
            // caught below and rejects the promise before the service is started.
            if (!getLocationPermissionState()) {
                Log.d("Panda", "no location");
                throw new Exception("No location permission");
            }

            startLocationService();
            // Removing the previous receiver first stops repeated start calls from stacking
            // receivers, which would emit each fix once per registration.
            if(locationReceiver != null) LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(locationReceiver);
            locationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Read under the key that LocationService.sendLocation uses when it puts the
                    // Location in the intent.
                    Location location = intent.getParcelableExtra("location");
                    Log.d("Panda", "Location received: " + location.toString());
                    emitLocation(location);
                }
            };

            // This action string must match the one LocationService.sendLocation broadcasts, or no
            // fixes arrive.
            LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(locationReceiver,
                    new IntentFilter("new-location-event"));
            // Resolves as soon as the receiver is registered, not when the first fix arrives.
            promise.resolve(true);

        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    void stop() {
        Log.d("Panda", "==== RN LOCATION STOP ====");

        Intent intent = new Intent(getReactApplicationContext(), LocationService.class);
        // Stopping the service runs LocationService.onDestroy, which removes the location updates
        // and ends its handler thread.
        getReactApplicationContext().stopService(intent);

        if(locationReceiver != null) LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(locationReceiver);
    }

    @ReactMethod
    void isLocationServiceRunning(Callback cb) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests the whole list. Each entry is matched against the fully
        // qualified class name of LocationService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationService.class.getName().equals(service.service.getClassName())) {
                cb.invoke(true);
                return;
            }
        }

        cb.invoke(false);
    }

    private boolean getLocationPermissionState() {
        int bgLocationPermission = ContextCompat.checkSelfPermission(getReactApplicationContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(getReactApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        return fineLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocationService() {
        Intent intent = new Intent(getReactApplicationContext(), LocationService.class);
        getReactApplicationContext().startService(intent);
    }

    private void emitLocation(Location location) {
        WritableMap locationMap = Arguments.createMap();
        locationMap.putDouble("latitude", location.getLatitude());
        locationMap.putDouble("longitude", location.getLongitude());
        // The JavaScript listener receives an object such as {latitude: 51.5, longitude: -0.12};
        // other Location fields are dropped.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("location", locationMap);

    }

    @NonNull
    @Override
    public String getName() {
        return "locationService";
    }
}
