// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: print settings of an RJ printer.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

/**
 * The printer model, the paper, and the work path where the printer keeps its job files.
 */
public class RJPrintSettings {
  private final PrinterModel printerModel;
  private CustomPaperSize customPaperSize = null;
  private String workPath = null;

  public RJPrintSettings(PrinterModel printerModel) {
    this.printerModel = printerModel;
  }

  public PrinterModel getPrinterModel() {
    return printerModel;
  }

  public CustomPaperSize getCustomPaperSize() {
    return customPaperSize;
  }

  public void setCustomPaperSize(CustomPaperSize customPaperSize) {
    this.customPaperSize = customPaperSize;
  }

  public String getWorkPath() {
    return workPath;
  }

  public void setWorkPath(String workPath) {
    this.workPath = workPath;
  }
}
