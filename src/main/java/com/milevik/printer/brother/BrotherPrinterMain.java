/*
 * Runs print jobs off the caller's thread and reports each result through a React Native callback.
 * print starts a worker that passes PrintImageTask.startPrint's status string to the callback.
 * stopPrinting interrupts the latest worker and asks the shared PrintImageTask to cancel.
 */
package com.milevik.printer.brother;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Callback;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class BrotherPrinterMain {
  String TAG = "BrotherPrinterMain: ";
  String ERROR_TAG = "PRINTER_THREAD_ERROR";
  public Context context = null;
  private Thread printThread = null;
  PrintImageTask printImageTask = new PrintImageTask();

  public BrotherPrinterMain(Context context) {
    this.context = context;
  }

  public void print(String printerModel, String address, String filePath, Callback callback) {
    // Below Android O no thread is started and the callback gets ERROR_TAG at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      printThread = new Thread(() -> {
        try {
          callback.invoke(
            printImageTask.startPrint(context, printerModel, address, filePath, callback)
          );
        } catch (Exception exception) {
          Log.d(ERROR_TAG, "Error");
          callback.invoke(ERROR_TAG);
        }
      });
      printThread.start();

      // Log the print thread's state every second while it is running
      new Thread(() -> {
        // The field is read on each pass, so the loop follows whichever worker print stored last
        // and ends when it finishes.
        while (printThread.isAlive()) {
          try {
            Thread.sleep(1000);
            Log.i(TAG, "Thread status: " + printThread.getState());
          } catch (InterruptedException exception) {
            Log.d(TAG, exception.toString());
            break;
          }
        }
      }).start();
    } else {
      Log.e(TAG, "Unsupported Android version");
      callback.invoke(ERROR_TAG);
    }
  }

  public void stopPrinting(Callback callback) {
    if (printThread != null) {
      printThread.interrupt();
    }

    // STOPPED_PRINTING is sent whether or not a job was running; the cancel result only reaches
    // the log.
    printImageTask.cancelPrint((args) -> {
      Log.e(TAG, "Print cancelled " + Arrays.toString(args));
      callback.invoke("STOPPED_PRINTING");
    });
  }
}
