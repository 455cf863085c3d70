/*
 * Exposes printing to React Native JavaScript as BrotherPrinterModule; both bridge methods forward
 * their arguments unchanged to one BrotherPrinterMain.
 */
package com.milevik.printer.brother;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

@SuppressWarnings("unused")
public class BrotherPrinterModule extends ReactContextBaseJavaModule {
  /**
   * Field initializers run after super(context), so getReactApplicationContext already returns the
   * constructor's context.
   */
  BrotherPrinterMain printer = new BrotherPrinterMain(getReactApplicationContext());

  BrotherPrinterModule(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public void print(String printerModel, String address, String filePath, Callback callback) {
    printer.print(printerModel, address, filePath, callback);
  }

  @ReactMethod
  public void stopPrinting(Callback callback) {
    printer.stopPrinting(callback);
  }

  @Override
  public String getName() {
    return "BrotherPrinterModule";
  }
}
