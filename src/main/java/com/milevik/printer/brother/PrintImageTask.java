/*
 * Prints one image file on a Bluetooth Brother printer through the Brother SDK and returns the
 * outcome as a status string. startPrint decodes the file into a bitmap, maps the model name to an
 * SDK enum, builds RJ settings for a 4-inch roll, opens the Bluetooth channel, prints and closes
 * the channel. While the channel is open it keeps cancelRoutine, which cancelPrint runs from
 * another thread to abort the job; startPrint clears it once printing returns. Results are
 * INVALID_PATH, RESULT_ERROR or PRINT_ERROR plus the SDK error code, or PRINT_SUCCESS; exceptions
 * are not caught here and reach the caller.
 */
package com.milevik.printer.brother;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.brother.sdk.lmprinter.Channel;
import com.brother.sdk.lmprinter.OpenChannelError;
import com.brother.sdk.lmprinter.PrintError;
import com.brother.sdk.lmprinter.PrinterDriver;
import com.brother.sdk.lmprinter.PrinterDriverGenerateResult;
import com.brother.sdk.lmprinter.PrinterDriverGenerator;
import com.brother.sdk.lmprinter.PrinterModel;
import com.brother.sdk.lmprinter.setting.CustomPaperSize;
import com.brother.sdk.lmprinter.setting.RJPrintSettings;
import com.facebook.react.bridge.Callback;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

@SuppressWarnings("unused")
public class PrintImageTask implements IPrint {
  String TAG = "PrintImageTask: ";
  /**
   * Holds the steps that abort the current job; it is set only between a successful channel open
   * and the return of printImage, and cancelPrint reads it from a separate thread.
   */
  private Runnable cancelRoutine = null;

  @Override
  public String startPrint(Context context, String printerModel, String address, String filePath, Callback callback) {
    // The adapter can be null on a device without Bluetooth, and it is handed to the channel as it
    // is.
    BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
    // Create bluetooth connection
    Channel channel = Channel.newBluetoothChannel(address, bluetoothAdapter);

    // This check comes after the channel object is built but before openChannel, so returning here
    // leaves no open connection.
    if (filePath == null) {
      Log.i(TAG, "File path wasn't provided");
      return "INVALID_PATH";
    }

    // Decodes the whole image at full size (sample size 1, not bounds only) into 16-bit RGB_565
    // pixels, half the memory of ARGB_8888: a 1000 by 2000 image takes 4,000,000 bytes instead of
    // 8,000,000. decodeFile returns null if the file cannot be decoded.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;
    options.inSampleSize = 1;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

    // Create Printer Driver
    PrinterDriverGenerateResult result;
    // An unlisted model name gives null, and that null is passed straight into RJPrintSettings.
    PrinterModel printerModelValue = getPrinterModelFromString(printerModel);
    RJPrintSettings printSettings = new RJPrintSettings(printerModelValue);

    // Set the custom paper size information.
    CustomPaperSize customPaperSize = CustomPaperSize.newRollPaperSize(
      4,
      new CustomPaperSize.Margins(0.25f, 0.1f, 0.25f, 0.1f),
      CustomPaperSize.Unit.Inch
    );

    // The roll is 4 inches wide with margins of 0.25 and 0.1, all in inches because of Unit.Inch;
    // printImage reads this paper size from the settings object.
    printSettings.setCustomPaperSize(customPaperSize);

    File externalFilesDir;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      externalFilesDir = context.getExternalFilesDir(null);
      // getExternalFilesDir returns null when shared storage is unavailable; requireNonNull then
      // throws a NullPointerException, so startPrint ends with an exception instead of a status
      // string.
      Objects.requireNonNull(externalFilesDir);
      printSettings.setWorkPath(externalFilesDir.getPath());
    }

    // This is the first step that contacts the printer at the given address; the result holds
    // either a driver or an error.
    result = PrinterDriverGenerator.openChannel(channel);

    // Any code other than NoError ends the call with RESULT_ERROR followed by that code, before
    // any driver is used.
    if (result.getError().getCode() != OpenChannelError.ErrorCode.NoError) {
      Log.d(TAG, "Generate result error: " + result.getError().getCode());
      deletePDFFromSystem(null);

      return "RESULT_ERROR " + result.getError().getCode();
    }

    PrinterDriver printerDriver = result.getDriver();

    // This is set only once a driver exists, so cancelPrint can stop the job and close the channel
    // from another thread while printImage is still running on this one.
    cancelRoutine = () -> {
      printerDriver.cancelPrinting();
      printerDriver.closeChannel();
    };

    // Print image
    PrintError printError = printerDriver.printImage(bitmap, printSettings);

    Log.d(TAG, "printError " + printError.getErrorDescription());

    // Both branches close the channel and clear cancelRoutine before returning, so a later
    // cancelPrint reports that there is no task to cancel; this branch returns PRINT_ERROR
    // followed by the code.
    if (printError.getCode() != PrintError.ErrorCode.NoError) {
      Log.d(TAG, "Error - Print Image: " + printError.getCode());
      printerDriver.closeChannel();
      cancelRoutine = null;
      return "PRINT_ERROR " + printError.getCode();
    } else {
      Log.d(TAG, "Success - Print Image");
    }

    printerDriver.closeChannel();

    cancelRoutine = null;

    return "PRINT_SUCCESS";
  }

  /**
   * A null path does nothing. The success message is logged both after a deletion and when the
   * file did not exist, since the else branch covers both cases.
   */
  private void deletePDFFromSystem(String pdfPath) {
    if (pdfPath != null) {
      File pdfFile = new File(pdfPath);

      if (pdfFile.exists() && !pdfFile.delete()) {
        Log.e(TAG, "Failed to delete the PDF file.");
      } else {
        Log.i(TAG, "PDF file deleted successfully.");
      }
    }
  }

  /**
   * Matches the name exactly and case-sensitively, e.g. "RJ-4230B" gives PrinterModel.RJ_4230B; a
   * null name makes the String switch throw a NullPointerException.
   */
  private PrinterModel getPrinterModelFromString(String printerModel) {
    switch (printerModel) {
      case "MW-170":
        return PrinterModel.MW_170;
      case "MW-260":
        return PrinterModel.MW_260;
      case "MW-270":
        return PrinterModel.MW_270;
      case "MW-140BT":
        return PrinterModel.MW_140BT;
      case "MW-145BT":
        return PrinterModel.MW_145BT;
      case "MW-145MFi":
        return PrinterModel.MW_145MFi;
      case "MW-260MFi":
        return PrinterModel.MW_260MFi;
      case "PJ-520":
        return PrinterModel.PJ_520;
      case "PJ-522":
        return PrinterModel.PJ_522;
      case "PJ-523":
        return PrinterModel.PJ_523;
      case "PJ-560":
        return PrinterModel.PJ_560;
      case "PJ-562":
        return PrinterModel.PJ_562;
      case "PJ-563":
        return PrinterModel.PJ_563;
      case "PJ-622":
        return PrinterModel.PJ_622;
      case "PJ-623":
        return PrinterModel.PJ_623;
      case "PJ-662":
        return PrinterModel.PJ_662;
      case "PJ-663":
        return PrinterModel.PJ_663;
      case "PJ-722":
        return PrinterModel.PJ_722;
      case "PJ-723":
        return PrinterModel.PJ_723;
      case "PJ-762":
        return PrinterModel.PJ_762;
      case "PJ-763":
        return PrinterModel.PJ_763;
      case "PJ-773":
        return PrinterModel.PJ_773;
      case "PJ-822":
        return PrinterModel.PJ_822;
      case "PJ-823":
        return PrinterModel.PJ_823;
      case "PJ-862":
        return PrinterModel.PJ_862;
      case "PJ-863":
        return PrinterModel.PJ_863;
      case "PJ-883":
        return PrinterModel.PJ_883;
      case "QL-800":
        return PrinterModel.QL_800;
      case "TD-2350DFSA-203":
        return PrinterModel.TD_2350DFSA_203;
      case "TD-2350DFSA-300":
        return PrinterModel.TD_2350DFSA_300;
      case "TD-2350DF-203":
        return PrinterModel.TD_2350DF_203;
      case "TD-2350DF-300":
        return PrinterModel.TD_2350DF_300;
      case "TD-2320DSA-203":
        return PrinterModel.TD_2320DSA_203;
      case "TD-2320DSA-300":
        return PrinterModel.TD_2320DSA_300;
      case "TD-2020":
        return PrinterModel.TD_2020;
      case "TD-4000":
        return PrinterModel.TD_4000;
      case "RJ-3230B":
        return PrinterModel.RJ_3230B;
      case "RJ-4230B":
        return PrinterModel.RJ_4230B;
      case "QL-720NW":
        return PrinterModel.QL_720NW;
      case "PT-E850TKW":
        return PrinterModel.PT_E850TKW;
      case "TD-4420DN":
        return PrinterModel.TD_4420DN;
      case "TD-4520DN":
        return PrinterModel.TD_4520DN;
      case "TD-2350D-203":
        return PrinterModel.TD_2350D_203;
      case "TD-2350D-300":
        return PrinterModel.TD_2350D_300;
      case "QL-1110NWB":
        return PrinterModel.QL_1110NWB;
      case "QL-1115NWB":
        return PrinterModel.QL_1115NWB;
      case "PJ-763MFi":
        return PrinterModel.PJ_763MFi;
      case "PT-D410":
        return PrinterModel.PT_D410;
      case "PT-E500":
        return PrinterModel.PT_E500;
      case "PT-E510":
        return PrinterModel.PT_E510;
      case "TD-2310D-203":
        return PrinterModel.TD_2310D_203;
      case "TD-2310D-300":
        return PrinterModel.TD_2310D_300;
      case "PT-D800W":
        return PrinterModel.PT_D800W;
      case "PT-E550W":
        return PrinterModel.PT_E550W;
      case "PT-E800W":
        return PrinterModel.PT_E800W;
      case "PT-P750W":
        return PrinterModel.PT_P750W;
      case "PT-P900W":
        return PrinterModel.PT_P900W;
      case "PT-P715eBT":
        return PrinterModel.PT_P715eBT;
      case "RJ-3050Ai":
        return PrinterModel.RJ_3050Ai;
      case "RJ-3150Ai":
        return PrinterModel.RJ_3150Ai;
      case "RJ-3250WB":
        return PrinterModel.RJ_3250WB;
      case "RJ-4030Ai":
        return PrinterModel.RJ_4030Ai;
      case "RJ-4250WB":
        return PrinterModel.RJ_4250WB;
      case "PT-D460BT":
        return PrinterModel.PT_D460BT;
      case "PT-D610BT":
        return PrinterModel.PT_D610BT;
      case "PT-E310BT":
        return PrinterModel.PT_E310BT;
      case "PT-E560BT":
        return PrinterModel.PT_E560BT;
      case "TD-4550DNWB":
        return PrinterModel.TD_4550DNWB;
      case "QL-1100":
        return PrinterModel.QL_1100;
      case "QL-580N":
        return PrinterModel.QL_580N;
      case "QL-710W":
        return PrinterModel.QL_710W;
      case "QL-810W":
        return PrinterModel.QL_810W;
      case "PT-P300BT":
        return PrinterModel.PT_P300BT;
      case "PT-P710BT":
        return PrinterModel.PT_P710BT;
      case "PT-P910BT":
        return PrinterModel.PT_P910BT;
      case "PT-P950NW":
        return PrinterModel.PT_P950NW;
      case "TD-2320D-203":
        return PrinterModel.TD_2320D_203;
      case "TD-2320D-300":
        return PrinterModel.TD_2320D_300;
      case "TD-2350DSA-203":
        return PrinterModel.TD_2350DSA_203;
      case "TD-2350DSA-300":
        return PrinterModel.TD_2350DSA_300;
      case "TD-2320DF-203":
        return PrinterModel.TD_2320DF_203;
      case "TD-2320DF-300":
        return PrinterModel.TD_2320DF_300;
      case "QL-820NWB":
        return PrinterModel.QL_820NWB;
      case "RJ-2030":
        return PrinterModel.RJ_2030;
      case "RJ-2050":
        return PrinterModel.RJ_2050;
      case "RJ-2140":
        return PrinterModel.RJ_2140;
      case "RJ-2150":
        return PrinterModel.RJ_2150;
      case "RJ-3050":
        return PrinterModel.RJ_3050;
      case "RJ-3150":
        return PrinterModel.RJ_3150;
      case "RJ-4030":
        return PrinterModel.RJ_4030;
      case "RJ-4040":
        return PrinterModel.RJ_4040;
      case "TD-2030A":
        return PrinterModel.TD_2030A;
      case "TD-2120N":
        return PrinterModel.TD_2120N;
      case "TD-2125N":
        return PrinterModel.TD_2125N;
      case "TD-2130N":
        return PrinterModel.TD_2130N;
      case "TD-2135N":
        return PrinterModel.TD_2135N;
      case "TD-4100N":
        return PrinterModel.TD_4100N;
      case "TD-4410D":
        return PrinterModel.TD_4410D;
      case "TD-4510D":
        return PrinterModel.TD_4510D;
      case "TD-2125NWB":
        return PrinterModel.TD_2125NWB;
      case "TD-2135NWB":
        return PrinterModel.TD_2135NWB;
      // A name that differs from a listed one only in case or spacing also lands here and returns
      // null.
      default:
        return null;
    }
  }

  private String convertImageToPDF(Context context, String imagePath) {
    try {
      File pdfFile = getFile(context, String.valueOf(System.currentTimeMillis()));
      String pdfPath = pdfFile.getAbsolutePath();
      Document document = new Document();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        PdfWriter.getInstance(document, Files.newOutputStream(pdfFile.toPath()));
      }

      Image image = Image.getInstance(imagePath);

      // Get the width and height of the image
      float imageWidth = image.getWidth();
      float imageHeight = image.getHeight();

      image.setAlignment(Image.MIDDLE);

      // Set the page size to match the image size
      Rectangle pageSize = new Rectangle(imageWidth, imageHeight);
      document.setPageSize(pageSize);

      document.open();
      document.add(image);

      document.close();

      return pdfPath;
    } catch (IOException e) {
      Log.e(TAG, "Error creating PDF: ", e);
      return "PDF_GENERATE_ERROR" + e;
    } catch (DocumentException e) {
      Log.e(TAG, "Error creating PDF: ", new RuntimeException(e));
      return "PDF_ERROR " + e;
    }
  }

  private static File getFile(Context context, String time) {
    String pdfFileName = "receipt_" + time + ".pdf";
    return new File(context.getFilesDir(), pdfFileName);
  }

  /**
   * Cancel ongoing print task
   */
  @Override
  public void cancelPrint(Callback callback) {
    // Runs on its own thread so the caller is not held while the SDK cancels and closes the
    // channel; the callback therefore fires later, from that thread.
    new Thread(() -> {
      // The field is copied once so the null check and the run use the same routine even if
      // startPrint clears the field in between.
      Runnable cancelRoutine = this.cancelRoutine;
      if (cancelRoutine != null) {
        cancelRoutine.run();
        // A null argument means a running job was cancelled; with no routine set the callback gets
        // a message instead.
        callback.invoke((Object) null);
      } else {
        callback.invoke("No print task to cancel");
      }
    }).start();
  }

  /**
   * Returns the device's Bluetooth adapter, or null if Bluetooth is not supported.
   */
  private BluetoothAdapter getBluetoothAdapter(Context context) {
    // Context.getSystemService(Class) exists only from API 23 (M), hence the version check.
    BluetoothManager bluetoothManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
      ? context.getSystemService(BluetoothManager.class)
      : null;
    BluetoothAdapter adapter = bluetoothManager.getAdapter();

    if (adapter == null) {
      Log.d("Error", "Bluetooth device not supported on phone");
      return null;
    }

    return adapter;
  }
}
