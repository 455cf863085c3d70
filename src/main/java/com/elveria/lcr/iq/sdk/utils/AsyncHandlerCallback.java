/*
 * Wraps an AsyncCallback so its result is posted to the handler's thread instead of running on the
 * caller's thread. A null handler is replaced by one on the current looper, or on the main looper
 * if the current thread has none.
 */
package com.elveria.lcr.iq.sdk.utils;

import android.os.Handler;

public class AsyncHandlerCallback extends HandlerCallback<AsyncCallback>
        implements AsyncCallback {
    public AsyncHandlerCallback(AsyncCallback callback, Handler handler) {
        super(callback, handler);
    }

    @Override
    public void onAsyncReturn(final Throwable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAsyncReturn(throwable);
            }
        });
    }
}
