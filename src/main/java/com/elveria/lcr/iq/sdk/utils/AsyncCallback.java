package com.elveria.lcr.iq.sdk.utils;

/**
 * Completion signal without a value; AsyncValueCallback carries a result as well.
 */
public interface AsyncCallback {
    /**
     * Callback for operations
     *
     * @param throwable Exception that occurred or null
     */
    void onAsyncReturn(Throwable throwable);
}
