/*
 * Contract for a print backend: start a job returning a status string, or cancel it.
 */
package com.milevik.printer.brother;

import android.content.Context;

import com.facebook.react.bridge.Callback;

public interface IPrint {
  String startPrint(Context context, String printerModel, String address, String filePath, Callback callback);

  void cancelPrint(Callback callback);
}
