/*
 * Checks BrotherPrinterModule as JS reaches it, against a PrinterDriver that records each job as
 * print_job_<n>.txt in the work path and blocks for one second per 1000 image rows. The module
 * answers through callbacks from another thread, so each answer goes into a BlockingQueue and is
 * taken with a ten-second timeout. The tests expect the work path to be the app's external files
 * directory.
 */
package com.milevik.printer.brother;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;

import com.milevik.standin.JsStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class BrotherPrinterModuleTest {
  private static final String PRINTER = "00:11:22:33:44:55";

  private Application application;
  private BrotherPrinterModule module;
  private File job;

  /** The module as JS gets it: made by MainApplication's packages on a context holding the JS stand-in. */
  @Before
  public void setUp() throws Exception {
    application = RuntimeEnvironment.getApplication();
    module = (BrotherPrinterModule) new JsStandIn().start(application).get("BrotherPrinterModule");
    // Bluetooth starts on so prints can open their channel; the failure test switches it off to
    // get BluetoothOff.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as Android does: a file that is no image gives null
    // The driver numbers a job by the print_job_ files already present plus one, so with none
    // present the first job is print_job_1.txt.
    job = new File(application.getExternalFilesDir(null), "print_job_1.txt");
  }

  @Test
  public void printPrintsTheImageAndRecordsTheJob() throws Exception {
    assertEquals("PRINT_SUCCESS", answer(print("RJ-4230B", PRINTER, image(8, 6))));
    // The record holds the model with its hyphen turned into an underscore, the 8x6 size, the
    // paper from the settings and NoError.
    assertEquals("model=RJ_4230B\naddress=" + PRINTER + "\nimage=8x6\n"
        + "paper=roll 4.0 Inch wide, margins top 0.25, left 0.1, bottom 0.25, right 0.1 Inch\nresult=NoError\n",
      read(job));
  }

  @Test
  public void printAnswersEachFailureWithItsTag() throws Exception {
    String image = image(8, 6);
    File text = new File(application.getFilesDir(), "receipt.txt");
    Files.write(text.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));

    assertEquals("INVALID_PATH", answer(print("RJ-4230B", PRINTER, null)));
    // With invalid image data refused, the text file decodes to no bitmap, so the driver returns
    // NoImage and the answer is PRINT_ERROR followed by that code.
    assertEquals("PRINT_ERROR NoImage", answer(print("RJ-4230B", PRINTER, text.getPath())));
    BlockingQueue<Object[]> cancelled = new LinkedBlockingQueue<>();
    module.printer.printImageTask.cancelPrint(cancelled::add); // the failed print left nothing to cancel
    assertArrayEquals(new Object[] {"No print task to cancel"}, cancelled.poll(10, SECONDS));
    assertEquals("PRINTER_THREAD_ERROR", answer(print(null, PRINTER, image)));
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    assertEquals("RESULT_ERROR BluetoothOff", answer(print("RJ-4230B", PRINTER, image)));
    // None of these failures got as far as the driver writing a record.
    assertFalse(job.exists());
  }

  @Test
  public void stopPrintingStopsThePrintInProgress() throws Exception {
    BlockingQueue<Object[]> stopped = new LinkedBlockingQueue<>();
    module.stopPrinting(stopped::add);
    // With nothing printing, stopPrinting still answers STOPPED_PRINTING.
    assertArrayEquals(new Object[] {"STOPPED_PRINTING"}, stopped.poll(10, SECONDS));

    // 20000 rows take the printer 20 s.
    BlockingQueue<Object[]> printed = print("RJ-4230B", PRINTER, image(8, 20000));
    // The driver writes the record before it starts waiting, so once the file exists the job is
    // under way; polling gives up after 100 rounds of 100 ms.
    for (int wait = 0; !job.exists() && wait < 100; wait++) {
      Thread.sleep(100);
    }
    module.stopPrinting(stopped::add);
    assertArrayEquals(new Object[] {"STOPPED_PRINTING"}, stopped.poll(10, SECONDS));
    assertEquals("PRINT_ERROR Cancelled", answer(printed));
    // The greedy regex keeps only the last line, so a record ending in result=Cancelled and a
    // newline yields result=Cancelled.
    assertEquals("result=Cancelled", read(job).replaceAll("(?s).*\n(.+)\n$", "$1"));
  }

  private BlockingQueue<Object[]> print(String model, String address, String filePath) {
    BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    module.print(model, address, filePath, answers::add);
    return answers;
  }

  private static Object answer(BlockingQueue<Object[]> answers) throws InterruptedException {
    Object[] answer = answers.poll(10, SECONDS);
    // Each callback must pass exactly one argument; a null poll after the timeout also fails here.
    assertEquals(1, answer.length);
    return answer[0];
  }

  private String image(int width, int height) throws Exception {
    File file = new File(application.getFilesDir(), "receipt_" + width + "x" + height + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      // A blank bitmap of the given size saved as PNG, so the module can decode it with the same
      // width and height.
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getPath();
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
