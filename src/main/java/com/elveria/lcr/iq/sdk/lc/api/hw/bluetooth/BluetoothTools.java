package com.elveria.lcr.iq.sdk.lc.api.hw.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.NotActiveException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * getBtAdapter is synchronized, so concurrent callers run one after another. A later caller then
 * finds the adapter already enabled and skips the wait.
 */
public class BluetoothTools {
    private static final Integer DEF_BT_ADAPTER_WAIT_TIME_MS = 3000;

    public synchronized BluetoothAdapter getBtAdapter(BluetoothAdapter bluetoothAdapter)
            throws android.content.res.Resources.NotFoundException,
            NotActiveException {


        /* Check if Device Support Bluetooth */
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter == null) {
            throw new Resources.NotFoundException("Device don't support bluetooth");
        }

        /* if bluetooth is not enable turn it enable */
        if (!bluetoothAdapter.isEnabled()) {
            // enable() only starts the state change; the adapter turns on asynchronously.
            bluetoothAdapter.enable();

            /* bluetooth enable is event based : wait for event */
            try {
                // This is a fixed 3000 ms wait rather than a listener for the state event.
                // Enabling that takes longer fails the re-check below.
                Thread.sleep(DEF_BT_ADAPTER_WAIT_TIME_MS);
            } catch (InterruptedException e) {
                throw new NotActiveException("Can not activate bluetooth adapter");
            }
        }

        if (!bluetoothAdapter.isEnabled()) {
            throw new NotActiveException("Can not activate bluetooth adapter");
        }
        return bluetoothAdapter;
    }

    /**
     * ssid carries the service UUID string, such as the serial port profile default. A malformed
     * value makes UUID.fromString throw IllegalArgumentException.
     */
    BluetoothSocket getBluetoothSocket(BluetoothDevice device, BluetoothSocket bluetoothSocket
            , String ssid) throws IOException {

        // check for device is here
        Objects.requireNonNull(device, "Bluetooth device not found");

        // check for SSID
        Objects.requireNonNull(ssid, "Parameter can not be null : SSID");

        // if socket is connected terminate it
        if ((bluetoothSocket != null) && (bluetoothSocket.isConnected()))
            bluetoothSocket.close();

        bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(ssid));

        // Connect to device is socket is init but not open :
        if ((bluetoothSocket != null) && (!bluetoothSocket.isConnected())) {
            // connect() blocks until the link is up or throws IOException; the socket is then
            // closed here, as the caller never receives it.
            try {
                bluetoothSocket.connect();
            } catch (IOException e) {
                bluetoothSocket.close();
                throw e;
            }
        }

        // Callers only ever receive a connected socket from here.
        if ((bluetoothSocket == null) || !bluetoothSocket.isConnected()) {
            throw new IOException("Can not connect Bluetooth Socket with SSID : "
                    + ssid);
        }
        return bluetoothSocket;
    }

    /**
     * Get InputStream from bluetooth socket
     *
     * @param blueToothSocket
     * @return InputStream
     * @throws NullPointerException Null pointer exception invalid socket parameter
     * @throws IOException          IOExeption on socket open
     */
    InputStream getInputStream(BluetoothSocket blueToothSocket)
            throws NullPointerException, IOException {

        Objects.requireNonNull(blueToothSocket, "Error in getInputStream : Parameter can not be null : BluetoothSocket");
        return blueToothSocket.getInputStream();
    }

    /**
     * Get getOutputStream from bluetooth socket
     *
     * @param blueToothSocket bluetooth socket
     * @return OutputStream output stream
     * @throws NullPointerException null pointer exception invalid socket parameter
     * @throws IOException          IO exception
     */
    OutputStream getOutputStream(BluetoothSocket blueToothSocket)
            throws NullPointerException, IOException {

        Objects.requireNonNull(blueToothSocket, "Error in getOutputStream : Parameter can not be null : BluetoothSocket");
        return blueToothSocket.getOutputStream();
    }

    /**
     * A null context yields false rather than throwing.
     */
    Boolean hasBluetoothAdapter(Context context) {
        return (context != null)
                && (context.getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));
    }
}
