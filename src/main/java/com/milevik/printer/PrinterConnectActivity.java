/*
 * Opens a SerialSocket to the device named by one extra and, once connected, writes the other
 * extra as bytes, disconnects and finishes on the UI thread. Any connect or I/O failure also ends
 * the activity, and no result is set for the caller.
 */
package com.milevik.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.util.Log;

import com.milevik.SerialListener;
import com.milevik.SerialSocket;

import java.util.ArrayDeque;

/**
 * Prints the extra "dataToPrint" on the serial Bluetooth printer whose address is the extra
 * "printChannel": connects to it, writes the text, closes the socket and finishes. It has no
 * layout.
 */
public class PrinterConnectActivity extends Activity implements SerialListener {

    private SerialSocket socket;
    private String dataToPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataToPrint = getIntent().getStringExtra("dataToPrint");
        String printChannel = getIntent().getStringExtra("printChannel");

        try {
            // getRemoteDevice throws on a malformed address, which the catch turns into an
            // immediate finish.
            socket = new SerialSocket(this, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printChannel));
            socket.connect(this);
        } catch (Exception e) {
            Log.d("Panda", "==== PRINTER ERROR ====" + e.getMessage());
            finish();
        }
    }

    /** Runs on the socket's thread. */
    @Override
    public void onSerialConnect() {
        try {
            // getBytes uses the platform default charset, UTF-8 on Android.
            socket.write(dataToPrint.getBytes());
        } catch (Exception e) {
            Log.d("Panda", "==== PRINTER WRITE ERROR ====" + e.getMessage());
        }

        // Runs even after a failed write, so the socket is closed in both cases.
        socket.disconnect();
        // finish is posted to the UI thread because this callback runs on the socket's thread.
        runOnUiThread(this::finish);
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.d("Panda", "==== PRINTER CONNECT ERROR ====" + e.getMessage());
        runOnUiThread(this::finish);
    }

    @Override
    public void onSerialRead(byte[] data) {
    }

    @Override
    public void onSerialRead(ArrayDeque<byte[]> datas) {
    }

    @Override
    public void onSerialIoError(Exception e) {
        socket.disconnect();
        runOnUiThread(this::finish);
    }
}
