package com.milevik;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Holds the SerialSocket and hands its callbacks to the attached SerialListener on the main
 * thread. While no listener is attached they are queued; reads queued in a row reach the listener
 * as one onSerialRead(ArrayDeque) when it attaches. Stopping the service closes the socket.
 */
public class SerialService extends Service {

    public class SerialBinder extends Binder {
        SerialService getService() {
            return SerialService.this;
        }
    }

    /** Set once a socket has connected. The client clears it. */
    boolean connected = false;

    private final IBinder binder = new SerialBinder();
    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> queuedCalls = new ArrayDeque<>();
    private ArrayDeque<byte[]> queuedReads = null;
    private SerialListener listener;
    private SerialSocket socket;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        listener = null;
        if (socket != null) socket.disconnect();

        super.onDestroy();
    }

    /**
     * Called on the main thread. Queued callbacks are delivered at once.
     */
    public void attach(SerialListener listener) {
        this.listener = listener;

        queuedReads = null;
        while (!queuedCalls.isEmpty()) {
            queuedCalls.poll().run();
        }
    }

    public void connect(SerialSocket socket) {
        this.socket = socket;
        socket.connect(socketListener);
    }

    public void write(byte[] data) throws IOException {
        if (socket == null) throw new IOException("not connected");

        socket.write(data);
    }

    /** Runs call on the main thread if a listener is attached then, queues it otherwise. */
    private void toListener(Runnable call) {
        mainLooper.post(() -> {
            if (listener != null) {
                call.run();
            } else {
                queuedReads = null;
                queuedCalls.add(call);
            }
        });
    }

    private final SerialListener socketListener = new SerialListener() {
        @Override
        public void onSerialConnect() {
            connected = true;
            toListener(() -> listener.onSerialConnect());
        }

        @Override
        public void onSerialConnectError(Exception e) {
            toListener(() -> listener.onSerialConnectError(e));
        }

        @Override
        public void onSerialRead(byte[] data) {
            mainLooper.post(() -> {
                if (listener != null) {
                    listener.onSerialRead(data);
                } else if (queuedReads != null) {
                    queuedReads.add(data);
                } else {
                    ArrayDeque<byte[]> reads = new ArrayDeque<>();
                    reads.add(data);
                    queuedReads = reads;
                    queuedCalls.add(() -> listener.onSerialRead(reads));
                }
            });
        }

        @Override
        public void onSerialRead(ArrayDeque<byte[]> datas) {
            for (byte[] data : datas) onSerialRead(data);
        }

        @Override
        public void onSerialIoError(Exception e) {
            toListener(() -> listener.onSerialIoError(e));
        }
    };
}
