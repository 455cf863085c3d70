package com.elveria.lcr.iq.sdk.lc.api.hw.wifi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Helpers around WifiManager. Methods that look the manager up treat a null context, and so a null
 * manager, as failure.
 */
public class WifiTools {
    private static final AIPLogger log = new AIPLogger();
    private Context context;
    private WifiManager.WifiLock wifiLock = null;
    private static final String WIFI_LOCK_TAG = "LCR.iQ-SDK";

    public WifiTools(Context context) {
        this.context = context;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    public Boolean checkAndActiveNetwork(Context context, String ssid) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) return false;

        List<WifiConfiguration> configuredWifis = wifiManager.getConfiguredNetworks();
        if ((configuredWifis == null) || (configuredWifis.size() == 0)) return false;

        // Iterate all configured wifi networks
        for (WifiConfiguration config : configuredWifis) {
            // WifiConfiguration stores ASCII SSIDs wrapped in double quotes, so "elveria"
            // is compared as "\"elveria\"".
            if ((config.SSID != null) && config.SSID.equals("\"" + ssid + "\"")) {
                // Find network - active it
                wifiManager.disconnect();
                // Passing true disables every other configured network, so the device does not
                // switch back to one of them.
                wifiManager.enableNetwork(config.networkId, true);
                wifiManager.reconnect();
                // True means the switch was requested; the connection itself completes
                // asynchronously.
                return true;
            }
        }
        return false;
    }

    public Boolean configApState(Context context, Boolean state) {
        WifiManager wifiManager = getWifiManager(context);
        if ((wifiManager == null) || (state == null)) return false;
        // Create a method to set the state of the AP.
        Method method = null;
        try {
            // setWifiApEnabled is looked up by reflection because it is not in the public
            // WifiManager API. A missing method or a permission failure lands in the catch and
            // yields false.
            method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // True only means the call did not throw; the invoked method's own boolean result is
            // not read.
            method.invoke(wifiManager, null, state);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Boolean isWifiConnected() {
        return false;
    }
    /**
     * Unlike the other helpers, a null context throws NullPointerException here.
     */
    public Boolean hasWifiAdapter(Context context) {
        return (context.getApplicationContext().
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI));
    }

    public Boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return (wifiManager != null) && wifiManager.isWifiEnabled();
    }

    public Boolean setWifiState(Context context, Boolean state) {
        WifiManager wifiManager = getWifiManager(context);
        return (wifiManager != null) && wifiManager.setWifiEnabled(state);
    }

    public void setWifiLock(Context context, Boolean state) {

        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) return;

        if (state) {
            // The lock is created once and reused across calls.
            if (wifiLock == null) {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_LOCK_TAG);
                log.i("Wifi lock created");
            }
            /*
            By default, a WifiLock is reference counted. That means that when your app
            requests a lock by calling acquire(), and then requests the same lock
            again without calling release(), it will acquire the lock twice.
            A single call to release() will then release the lock.
            If you don't want the lock to be reference counted, call setReferenceCounted(false) on it
             */
            wifiLock.setReferenceCounted(true);

            // Acquire is guarded by isHeld, so the reference count never exceeds one and a single
            // call with false releases the lock.
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
                log.i("Wifi lock acquired");
            }
        } else {
            if ((wifiLock != null) && wifiLock.isHeld()) {
                wifiLock.release();
                log.i("Wifi lock released");
            }
        }
    }

    public WifiManager getWifiManager(Context context) {
        // A null context yields null, which every caller checks and treats as failure.
        return ((context == null) ? null : (WifiManager) (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)));
    }

    private Boolean setIPAddress(String ipAddress, WifiConfiguration wifiConfiguration) {
        return setIPAddress(ipAddress, wifiConfiguration, this.getContext());
    }
    /**
     * Set static IP address; not supported, always fails
     * @param ipAddress    In IPv4 format
     * @param wifiConfiguration WifiManager
     * @param context
     * @return boolean success (always false)
     */
    private Boolean setIPAddress(String ipAddress
            , WifiConfiguration wifiConfiguration, Context context) {

        return false;
    }

    public void setWifiConfig(String ssid, String passphrase, String netAddr) {

       final WifiConfiguration wifiConfig = new WifiConfiguration();
    }

    /**
     * Only makes sure Wi-Fi is on and, if it already was, switches to the configured
     * "elveria" network. context must be non-null.
     */
    public void listWifiNetworks(Context context) {

        // check if support wifi
        if (!hasWifiAdapter(context)) {
            log.d("No wifi adapter... exit");
            return;
        }

        if (!isWifiEnabled(context.getApplicationContext())) {
            if (!setWifiState(context.getApplicationContext(), true)) {
                log.d("Wifi can not put enabled. Wifi is out of use");
                return; //  wifi can not put enable
            }
            // Enabling is asynchronous, so no connection is attempted in this call. A later call
            // finds Wi-Fi on and takes the else branch.
            log.d("Set wifi on.. wait for system event");
        }
        else {
            // wifi is on try to connect
            checkAndActiveNetwork(context.getApplicationContext(), "elveria");
        }
    }
}
