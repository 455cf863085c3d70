/*
 * Holds a value that threads can read, or wait on until set or kick calls notifyAll. getWait
 * returns whatever value is current on waking, which may be unchanged after a kick, a timeout, an
 * interrupt or a spurious wakeup.
 */
package com.elveria.lcr.iq.sdk.utils;

public class Fence<T> {
    private volatile T value;

    public Fence() {}

    public Fence(T value) {
        this.value = value;
    }

    public synchronized T get() {
        return value;
    }

    public synchronized T getWait() {
        return getWait(0);
    }

    public synchronized T getWait(long timeout) {
        try {
            // A timeout of 0 waits with no limit. An interrupt ends the wait and clears the
            // thread's interrupted status.
            wait(timeout);
        } catch (InterruptedException e) {
            // stop waiting
        }

        return value;
    }

    public synchronized void set(T value) {
        this.value = value;
        kick();
    }

    public synchronized void kick() {
        notifyAll();
    }
}
