// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: opens a channel to the printer.
package com.brother.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;

public class PrinterDriverGenerator {
  /**
   * Opens the channel only on an adapter that is on, and only to a valid Bluetooth address.
   */
  public static PrinterDriverGenerateResult openChannel(Channel channel) {
    if (channel.adapter == null || !channel.adapter.isEnabled()) {
      return new PrinterDriverGenerateResult(new OpenChannelError(OpenChannelError.ErrorCode.BluetoothOff), null);
    }
    if (!BluetoothAdapter.checkBluetoothAddress(channel.address)) {
      return new PrinterDriverGenerateResult(new OpenChannelError(OpenChannelError.ErrorCode.InvalidAddress), null);
    }
    return new PrinterDriverGenerateResult(
      new OpenChannelError(OpenChannelError.ErrorCode.NoError),
      new PrinterDriver(channel)
    );
  }
}
