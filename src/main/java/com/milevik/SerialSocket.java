/*
 * Runs the connect and a blocking read loop on a thread started by connect, and reads the listener
 * field fresh before each callback. disconnect clears the listener and closes the socket, which
 * also ends a blocked read with an error. write sends on the caller's thread and works only after
 * a connect has succeeded.
 */
package com.milevik;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * An RFCOMM socket to a Bluetooth device on the serial-port (SPP) service UUID. It connects and
 * reads on its own thread and reports the connect, its error, each chunk read and I/O errors to
 * the listener given to connect. After disconnect it reports nothing more.
 */
public class SerialSocket implements Runnable {

    private static final UUID BLUETOOTH_SPP = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private volatile SerialListener listener;
    private volatile BluetoothSocket socket;
    private volatile boolean connected = false;

    public SerialSocket(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public void connect(SerialListener listener) {
        this.listener = listener;
        new Thread(this, "SerialSocket").start();
    }

    public void disconnect() {
        // Cleared first, so when the close wakes the read loop with an error it finds no listener
        // and reports nothing.
        listener = null;
        connected = false;

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void write(byte[] data) throws IOException {
        if (!connected) throw new IOException("not connected");

        socket.getOutputStream().write(data);
    }

    public boolean isSocketActive() {
        return connected;
    }

    @Override
    public void run() {
        try {
            socket = device.createRfcommSocketToServiceRecord(BLUETOOTH_SPP);
            socket.connect();
            connected = true;
        } catch (Exception e) {
            // Copied before disconnect clears the field, so the connect error still reaches the
            // listener.
            SerialListener listener = this.listener;
            disconnect();
            if (listener != null) listener.onSerialConnectError(e);
            return;
        }

        SerialListener listener = this.listener;
        if (listener != null) listener.onSerialConnect();

        try {
            InputStream input = socket.getInputStream();
            // Each read fills at most 1024 bytes, so a longer message arrives as several chunks.
            byte[] buffer = new byte[1024];

            while (true) {
                int length = input.read(buffer);
                if (length < 0) throw new IOException("connection closed");

                listener = this.listener;
                // A copy of just the bytes read, because the next read refills the same buffer.
                if (listener != null) listener.onSerialRead(Arrays.copyOf(buffer, length));
            }
        } catch (Exception e) {
            // write fails with "not connected" from here on.
            connected = false;

            listener = this.listener;
            if (listener != null) listener.onSerialIoError(e);
        }
    }
}
