package com.elveria.lcr.iq.sdk.utils;

/**
 * Result callback; a non-null throwable signals failure alongside whatever value is passed.
 */
public interface AsyncValueCallback<T> {
    /**
     * Callback for returning asynchronous values
     *
     * @param value the return value
     * @param throwable Exception that occurred or null
     */
    void onAsyncReturn(T value, Throwable throwable);
}
