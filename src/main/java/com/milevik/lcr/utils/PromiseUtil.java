package com.milevik.lcr.utils;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.milevik.lcr.model.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rejects a JS promise the way LCRManager.resolvePromise resolves one: the code is the JS function
 * name, and userInfo carries {message, error, device}.
 */
public class PromiseUtil {
    private static final String TAG = "lcr-sdk: PromiseUtil";

    /**
     * A null promise is allowed (a connect that JS never asked for): the rejection is only logged.
     */
    public static void rejectPromise(Promise promise, String functionName, String message,
                                     Throwable error, Device device) {
        if (promise == null) {
            Log.w(TAG, functionName + ": " + message, error);
            return;
        }
        WritableMap userInfo = Arguments.createMap();
        userInfo.putString("message", message);
        if (error != null)
            userInfo.putString("error", error.getLocalizedMessage());
        if (device != null) {
            try {
                userInfo.putMap("device", ReactNativeMap.convertJsonToMap(new JSONObject(device.toJsonString())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        promise.reject(functionName, message, error, userInfo);
    }
}
