/*
 * Posts the wrapped AsyncValueCallback's value and throwable to the handler's thread. A null
 * handler falls back to the current thread's looper, or to the main looper.
 */
package com.elveria.lcr.iq.sdk.utils;

import android.os.Handler;

public class AsyncValueHandlerCallback<T> extends HandlerCallback<AsyncValueCallback<T>>
        implements AsyncValueCallback<T> {
    public AsyncValueHandlerCallback(AsyncValueCallback<T> callback, Handler handler) {
        super(callback, handler);
    }

    @Override
    public void onAsyncReturn(final T value, final Throwable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // value and throwable are final so the posted Runnable can capture them for its
                // later run.
                callback.onAsyncReturn(value, throwable);
            }
        });
    }
}
