// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: a way to a printer.
package com.brother.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;

/**
 * A printer reached at a Bluetooth address through the phone's adapter. Nothing is opened until
 * PrinterDriverGenerator.openChannel.
 */
public class Channel {
  final String address;
  final BluetoothAdapter adapter;

  private Channel(String address, BluetoothAdapter adapter) {
    this.address = address;
    this.adapter = adapter;
  }

  public static Channel newBluetoothChannel(String address, BluetoothAdapter adapter) {
    return new Channel(address, adapter);
  }
}
