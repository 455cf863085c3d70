package com.elveria.lcr.iq.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Pairs a callback with the Handler whose thread it should run on.
 */
public class HandlerCallback<T> {
    public final T callback;
    public final Handler handler;

    public HandlerCallback(T callback, Handler handler) {
        this.callback = callback;
        // A null handler is replaced, so handler is never null afterwards.
        this.handler = ensureHandler(handler);
    }

    public static Handler ensureHandler(Handler callingHandler) {
        // if callingHandler not explicitly chosen, we have to figure one out
        if (callingHandler == null) {
            // let's see if the calling thread is a handler thread
            Looper looper = Looper.myLooper();
            // calling thread doesn't have a looper
            if (looper == null) {
                // default to calling the user callbacks from the main looper
                looper = Looper.getMainLooper();
            }
            callingHandler = new Handler(looper);
        }
        return callingHandler;
    }
}
