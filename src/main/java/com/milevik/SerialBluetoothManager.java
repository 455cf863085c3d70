/*
 * Connects JavaScript to a Bluetooth serial link under the name serialComm. connect stores the
 * address and promise, then either reuses the live connection or binds and starts SerialService.
 * When the binding completes, onServiceConnected attaches this module as the listener and opens a
 * SerialSocket to the stored address. The listener callbacks settle the stored promise and send
 * received bytes to JavaScript as strings on the "serialCommReadWrite" event. They also send
 * "disconnect" on that event when the link ends or fails. write appends CR LF to each string, and
 * eject unbinds and stops the service.
 */
package com.milevik;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayDeque;
import java.util.List;

public class SerialBluetoothManager extends ReactContextBaseJavaModule implements ServiceConnection, SerialListener {

    private ReactApplicationContext context;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; connect and write both
     * depend on it.
     */
    private SerialService service;
    /**
     * The address that onServiceConnected connects to once the binding arrives, so connect stores
     * it before binding.
     */
    private String address = "";
    /**
     * True when bindService accepted the binding, so that disconnectService unbinds only once.
     */
    private Boolean isServiceBound = false;
    private BluetoothDevice device = null;
    private SerialSocket socket = null;
    private boolean pendingNewline = false;
    /**
     * Promise of the latest connect call; onSerialConnect, disconnect and eject settle it.
     */
    private Promise connectionPromise = null;
    private String newline = "\r\n";

    public SerialBluetoothManager(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);

        context = reactContext;
    }

    @ReactMethod
    void connect(String address, Promise promise) {
        try {
            // Stored before the checks, because the result comes later from the listener callbacks
            // rather than from this call.
            this.connectionPromise = promise;
            this.address = address;

            if (!getBluetoothPermissionState()) {
                throw new Exception("No bluetooth permission");
            }

            // The service is already connected. With an active socket to the same device, resolve
            // at once. Otherwise close the earlier socket and connect to the given address.
            if (service != null && service.connected) {
                if (socket != null) {
                    if (socket.isSocketActive() && device.getAddress().equals(address)) {
                        Log.d("Panda", "==== SOCKET ALREADY CONNECTED ====");
                        promise.resolve(true);
                        return;
                    }

                    socket.disconnect();
                    connectToDevice(address);
                }

                return;
            }

            // The connection itself starts later, in onServiceConnected, using the address stored
            // above.
            startBluetoothService();
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    void eject() {
        Log.d("Panda", "==== RN STOP ====");

        if (socket != null) {
            if (!socket.isSocketActive()) socket.disconnect();
        }

        disconnectService();

        if (connectionPromise != null) connectionPromise.resolve(false);

        emitData("disconnect");
    }

    /**
     * Resolves the stored promise with false and tells JavaScript the link ended; it relies on
     * connect having set connectionPromise.
     */
    void disconnect() {
        connectionPromise.resolve(false);
        emitData("disconnect");
    }

    @ReactMethod
    void write(String data, Promise promise) {
        try {
            byte[] bytes;
            // For example, "PRINT" is sent as "PRINT\r\n", encoded with the platform default
            // charset, which is UTF-8 on Android.
            data += newline;

            bytes = data.getBytes();

            // When no service is bound, the NullPointerException is caught and rejects the
            // promise.
            service.write(bytes);
            promise.resolve(true);

        } catch (Exception e) {
            promise.reject(e);
            Log.d("Panda", "==== RN WRITE ERROR ====" + e.getMessage());
        }
    }

    void disconnectService() {
        // Unbinding comes first; the service is still stopped separately below, because it was
        // also started with startService.
        if (isServiceBound) {
            getCurrentActivity().unbindService(this);
            isServiceBound = false;
        }

        if (service != null && service.connected) {
            // Clearing connected first makes a later connect bind again instead of taking the
            // reuse path.
            service.connected = false;
            getCurrentActivity().stopService(new Intent(getCurrentActivity(), SerialService.class));
            disconnect();
        }
    }

    void disconnectSocket() {
        if (!socket.isSocketActive()) {
            socket.disconnect();
        }

        disconnect();
    }

    private boolean getBluetoothPermissionState() {
        boolean bluetoothPermission = true;
        // Below API 31, which introduced BLUETOOTH_CONNECT, the permission counts as granted
        // without a check.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            bluetoothPermission = true;
        } else {
            bluetoothPermission = ContextCompat.checkSelfPermission(getReactApplicationContext(),
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }

        return bluetoothPermission;
    }

    Boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            // Compares fully qualified class names, so the caller must pass the name returned by
            // getName on the class.
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startBluetoothService() {
        // BIND_AUTO_CREATE creates the service for the binding. The following startService keeps
        // it running after an unbind until stopService is called.
        isServiceBound = getCurrentActivity()
                .bindService(new Intent(getCurrentActivity(), SerialService.class), this, Context.BIND_AUTO_CREATE);

        getCurrentActivity().startService(new Intent(getCurrentActivity(), SerialService.class));
    }

    private void connectToDevice(String macAddress) {
        try {
            // An invalid MAC address makes getRemoteDevice throw; the catch below then resolves
            // the promise with false and emits "disconnect".
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
            socket = new SerialSocket(getReactApplicationContext(), device);
            service.connect(socket);

        } catch (Exception e) {
            onSerialConnectError(e);
        }
    }

    private void receive(ArrayDeque<byte[]> datas) {
        String receivedData = "";
        // Each chunk is decoded separately with the default charset and the results are joined in
        // deque order into one event.
        for (byte[] data : datas) {
            receivedData += new String(data);
        }

        emitData(receivedData);
    }

    private void emitData(String data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("serialCommReadWrite", data);
    }

    @Override
    public void onSerialConnect() {
        Log.d("Panda", "==== SERIAL CONNECTION SUCCESSFUL ====");

        // Resolves true, which JavaScript receives as the result of its connect call.
        connectionPromise.resolve(true);
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.d("Panda", "==== RN ERROR ====" + e.getMessage());

        disconnect();
    }

    @Override
    public void onSerialRead(byte[] datas) {
        // Wraps the single chunk in a deque so both onSerialRead variants share receive.
        ArrayDeque<byte[]> dataDeque = new ArrayDeque<>();
        dataDeque.add(datas);

        receive(dataDeque);
    }

    @Override
    public void onSerialRead(ArrayDeque<byte[]> datas) {
        receive(datas);
    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.d("Panda", "==== RN IO ERROR ====" + e.getMessage());

        // An I/O error ends the link: the promise resolves false and JavaScript gets "disconnect".
        disconnectSocket();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Log.d("Panda", "==== SERVICE CONNECTED ====");

        // The cast holds because the binding targets SerialService, whose binder is a
        // SerialBinder.
        service = ((SerialService.SerialBinder) binder).getService();
        // Registers this module as the listener before connectToDevice opens the socket.
        service.attach(this);
        connectToDevice(address);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Android calls this when the service's connection is lost unexpectedly, not on
        // unbindService. The null service then makes the next connect bind again.
        service = null;
    }

    @NonNull
    @Override
    public String getName() {
        return "serialComm";
    }
}
