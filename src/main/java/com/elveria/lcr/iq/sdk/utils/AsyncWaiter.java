/*
 * One-shot latch that blocks a thread until another thread calls resume. It then returns the error
 * passed to resume, or a TimeoutException if the wait expires (5000 ms by default). The Callback
 * subclass lets it be passed anywhere an AsyncCallback is expected, so an asynchronous call can be
 * waited on. The latch opens only once: later resume calls just overwrite error, and later waits
 * return at once.
 */
package com.elveria.lcr.iq.sdk.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncWaiter {
    public static final int TIMEOUT = 5000;

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile Throwable error;

    public Throwable getError() {
        return error;
    }

    public void resume() {
        resume(null);
    }

    public void resume(Throwable error) {
        // Written before countDown, so a thread woken by the latch sees this error.
        this.error = error;
        latch.countDown();
    }

    public Throwable await() throws InterruptedException {
        return await(TIMEOUT);
    }

    public Throwable await(int timeout) throws InterruptedException {
        // A timeout returns a TimeoutException, so it is not taken for a successful resume.
        if (!latch.await(timeout, TimeUnit.MILLISECONDS))
            return new TimeoutException("No resume within " + timeout + " ms");
        return error;
    }

    public void awaitThrow() throws Throwable {
        awaitThrow(TIMEOUT);
    }

    public void awaitThrow(int timeout) throws Throwable {
        Throwable error = await(timeout);
        // Rethrows whatever came back, including the TimeoutException from a wait that expired.
        if (error != null) throw error;
    }

    public static class Callback extends AsyncWaiter implements AsyncCallback {

        @Override
        public void onAsyncReturn(Throwable throwable) {
            resume(throwable);
        }
    }
}
