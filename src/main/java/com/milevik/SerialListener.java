/*
 * Callbacks through which a serial link reports its connection result, received bytes one chunk or
 * several at a time, and I/O errors.
 */
package com.milevik;

import java.util.ArrayDeque;

public interface SerialListener {
    void onSerialConnect      ();
    void onSerialConnectError (Exception e);
    void onSerialRead         (byte[] data);
    void onSerialRead         (ArrayDeque<byte[]> datas);
    void onSerialIoError      (Exception e);
}
