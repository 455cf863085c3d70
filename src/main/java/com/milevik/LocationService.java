/*
 * Runs as a foreground service that asks the fused location provider for a high-accuracy fix every
 * two minutes. It rebroadcasts each fix inside the app as a local "new-location-event" with the
 * Location in the "location" extra. onStartCommand shows a toast and, the first time, creates a
 * ServiceHandler on a background HandlerThread. It then puts the service in the foreground with an
 * ongoing notification. Building ServiceHandler runs startUpdates, which replaces the provider
 * client, creates the request and the callback, and registers them. onDestroy removes the updates
 * and quits the thread's looper.
 */
package com.milevik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationService extends Service {

    int PRIORITY_NORMAL =1;
    /**
     * Notification id passed to startForeground, which rejects an id of zero.
     */
    int LOCATION_SERVICE_ID = 111;
    String CHANNEL_ID = "NOTIFICATION_ID";
    String CHANNEL_NAME = "FLEET_PANDA";

    /**
     * Kept so that onDestroy and a later startUpdates remove the same callback object that was
     * registered.
     */
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    private NotificationManager notificationManager;
    private LocationRequest locationRequest;
    private ServiceHandler serviceHandler;
    /**
     * Looper of the background HandlerThread; onDestroy quits it to end that thread.
     */
    private Looper serviceLooper;

    public LocationService() {
        Log.d("panda", "locationService");
    }

    @Override
    public void onCreate() { super.onCreate(); }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "Location Service Started", Toast.LENGTH_SHORT).show();

        // The HandlerThread and the handler, and with it startUpdates, are created only on the
        // first call, because serviceHandler is kept. onDestroy quits the thread's looper.
        if(serviceHandler == null) {
            HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);

            thread.start();
            serviceLooper = thread.getLooper();
            serviceHandler = new ServiceHandler(serviceLooper);
        }

        // Runs on every start command, so the notification is posted again even when updates are
        // already running.
        startForegroundService();

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The client is null when startUpdates never ran, for example when the handler was never
        // created.
        if(fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        if(serviceLooper != null) serviceLooper.quit();

        Toast.makeText(this, "Location Service Stopped",
                Toast.LENGTH_SHORT).show();
    }

    private void startForegroundService() {
        String notificationChannel = "";
        // Notification channels exist only from API 26, so below that no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }

        Notification notification = new NotificationCompat.Builder(this, notificationChannel)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(PRIORITY_NORMAL)
                .setContentTitle("MileVik")
                .setContentText("MileVik is accessing your location in the background")
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        // Promotes the service to the foreground under id 111 with the notification just built.
        startForeground(LOCATION_SERVICE_ID, notification);
    }

    /**
     * Needs API 26, since NotificationChannel exists only from there; the only caller checks the
     * version first.
     */
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel chan = null;
        chan = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_NONE);


        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * The constructor runs on the thread that called onStartCommand, not on the looper thread. An
     * exception from startUpdates stops the service, so it does not stay in the foreground without
     * updates.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
            try {
                // Place all the initialization routines of the location service here
                startUpdates();

            } catch (Exception ex) {
                stopSelf();
            }
        }
    }

    private void startUpdates(){
        // On a repeated call, the earlier callback is removed before the client and callback
        // fields are replaced, so two callbacks never both deliver fixes.
        if(fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The request and the callback must exist before startLocationUpdates passes them to the
        // client, so these three calls must stay in this order.
        initLocationRequest();
        getLocationUpdates();
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
        );
    }

    private void initLocationRequest(){
        locationRequest = new LocationRequest();
        // 120000 ms is two minutes. Setting the fastest interval to the same value stops fixes
        // that other apps request from arriving more often.
        locationRequest.setInterval(120000);
        locationRequest.setFastestInterval(120000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getLocationUpdates() {
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result is ignored, so nothing is broadcast for it.
                if (locationResult == null) {
                    return;
                }

                // Only the most recent location of a batch is forwarded; earlier ones in the same
                // result are dropped.
                Location location = locationResult.getLastLocation();
                Log.d("Panda", "======NEW LOCATION======");
                Log.d("Panda", location.toString());
                Log.d("Panda", "========================");

                sendLocation(location);
            }
        };
    }

    private void sendLocation(Location location) {
        // LocationManager's receiver filters on this action and reads this extra key, so both
        // strings must match it.
        Intent intent = new Intent("new-location-event");
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
