/*
 * Lets JavaScript, under the name PrinterModule, launch PrinterConnectActivity with the text and
 * channel to print. It also exports the constant outputComplete.
 */
package com.milevik;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.milevik.printer.PrinterConnectActivity;

import java.util.HashMap;
import java.util.Map;

public class PrinterModule extends ReactContextBaseJavaModule {
    PrinterModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * The exported key and value are the same string, so JavaScript sees outputComplete mapped to
     * "outputComplete".
     */
    String PRINT_COMPLETE = "outputComplete";

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        constants.put(PRINT_COMPLETE, PRINT_COMPLETE);

        return constants;
    }

    @ReactMethod
    public void print(String dataToPrint, String printChannel) {
        Intent intent = new Intent(getReactApplicationContext(), PrinterConnectActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dataToPrint", dataToPrint);
        intent.putExtra("printChannel", printChannel);
        // Returns as soon as the activity is launched; no print result is reported here.
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        return "PrinterModule";
    }
}
