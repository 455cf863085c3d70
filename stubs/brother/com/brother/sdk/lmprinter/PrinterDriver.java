// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: an open printer that prints images.
package com.brother.sdk.lmprinter;

import android.graphics.Bitmap;

import com.brother.sdk.lmprinter.setting.RJPrintSettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * The printer on an open channel. Each job is recorded in the settings' work path as
 * print_job_<n>.txt: model, address, image size and paper when it starts, and a result line with
 * its error code when it ends.
 */
public class PrinterDriver {
  /**
   * The head prints this many pixel rows per second, so a job lasts as long as its image is tall.
   */
  static final int ROWS_PER_SECOND = 1000;

  private final Channel channel;
  private boolean open = true;
  private boolean cancelled = false;

  PrinterDriver(Channel channel) {
    this.channel = channel;
  }

  /**
   * Blocks until the image is printed, the job is cancelled or the channel is closed.
   */
  public synchronized PrintError printImage(Bitmap bitmap, RJPrintSettings settings) {
    if (!open) {
      return new PrintError(PrintError.ErrorCode.ChannelClosed, "The channel is closed");
    }
    if (bitmap == null) {
      return new PrintError(PrintError.ErrorCode.NoImage, "There is no image to print");
    }
    cancelled = false;
    File record;
    try {
      File workPath = new File(String.valueOf(settings.getWorkPath()));
      String[] jobs = workPath.list((dir, name) -> name.startsWith("print_job_"));
      if (jobs == null) {
        throw new IOException("Not a directory: " + workPath);
      }
      record = new File(workPath, "print_job_" + (jobs.length + 1) + ".txt");
      write(record, "model=" + settings.getPrinterModel()
        + "\naddress=" + channel.address
        + "\nimage=" + bitmap.getWidth() + "x" + bitmap.getHeight()
        + "\npaper=" + settings.getCustomPaperSize() + "\n");
    } catch (IOException exception) {
      return new PrintError(PrintError.ErrorCode.WorkPathError, "The work path cannot be written: " + exception);
    }

    long end = System.nanoTime() + bitmap.getHeight() * 1_000_000_000L / ROWS_PER_SECOND;
    long left;
    boolean interrupted = false;
    // Like the Bluetooth stream under it, the job does not stop for a thread interrupt.
    while (open && !cancelled && (left = end - System.nanoTime()) > 0) {
      try {
        wait(left / 1_000_000 + 1);
      } catch (InterruptedException exception) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }

    PrintError error = cancelled
      ? new PrintError(PrintError.ErrorCode.Cancelled, "The print was cancelled")
      : open
      ? new PrintError(PrintError.ErrorCode.NoError, "The image was printed")
      : new PrintError(PrintError.ErrorCode.ChannelClosed, "The channel was closed while printing");
    try {
      write(record, "result=" + error.getCode() + "\n");
    } catch (IOException exception) {
      return new PrintError(PrintError.ErrorCode.WorkPathError, "The work path cannot be written: " + exception);
    }
    return error;
  }

  /**
   * Stops the job in progress, if any.
   */
  public synchronized void cancelPrinting() {
    cancelled = true;
    notifyAll();
  }

  public synchronized void closeChannel() {
    open = false;
    notifyAll();
  }

  private static void write(File record, String text) throws IOException {
    Files.write(record.toPath(), text.getBytes(StandardCharsets.UTF_8),
      StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }
}
