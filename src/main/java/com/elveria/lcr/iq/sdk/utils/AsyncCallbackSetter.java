/*
 * Invokes an AsyncCallback when it is not null, with null for success, a new Throwable made from a
 * message, or a given throwable.
 */
package com.elveria.lcr.iq.sdk.utils;

public class AsyncCallbackSetter {

    public void set(AsyncCallback callback) {
        set(callback, (Throwable) null);
    }

    public void set(AsyncCallback callback, String msg) {
        set(callback, new Throwable(msg));
    }

    public void set(AsyncCallback callback, Throwable throwable) {
        if (callback != null) {
            callback.onAsyncReturn(throwable);
        }
    }
}
