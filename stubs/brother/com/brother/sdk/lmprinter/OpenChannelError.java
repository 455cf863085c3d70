// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: why a channel did not open.
package com.brother.sdk.lmprinter;

public class OpenChannelError {
  public enum ErrorCode {
    NoError,
    BluetoothOff,
    InvalidAddress
  }

  private final ErrorCode code;

  OpenChannelError(ErrorCode code) {
    this.code = code;
  }

  public ErrorCode getCode() {
    return code;
  }
}
