package com.elveria.lcr.iq.sdk.lc.api.network;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of a connection's executors, each named with the given name.
 */
class LcrThreadFactory implements ThreadFactory {

    private final String name;

    LcrThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
