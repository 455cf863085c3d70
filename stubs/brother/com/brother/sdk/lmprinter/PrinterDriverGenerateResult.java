// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: the outcome of opening a channel.
package com.brother.sdk.lmprinter;

/**
 * The driver is null unless the error code is NoError.
 */
public class PrinterDriverGenerateResult {
  private final OpenChannelError error;
  private final PrinterDriver driver;

  PrinterDriverGenerateResult(OpenChannelError error, PrinterDriver driver) {
    this.error = error;
    this.driver = driver;
  }

  public OpenChannelError getError() {
    return error;
  }

  public PrinterDriver getDriver() {
    return driver;
  }
}
