// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: how a print ended.
package com.brother.sdk.lmprinter;

public class PrintError {
  public enum ErrorCode {
    NoError,
    NoImage,
    WorkPathError,
    Cancelled,
    ChannelClosed
  }

  private final ErrorCode code;
  private final String errorDescription;

  PrintError(ErrorCode code, String errorDescription) {
    this.code = code;
    this.errorDescription = errorDescription;
  }

  public ErrorCode getCode() {
    return code;
  }

  public String getErrorDescription() {
    return errorDescription;
  }
}
