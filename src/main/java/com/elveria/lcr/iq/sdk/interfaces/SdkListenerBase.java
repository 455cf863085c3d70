package com.elveria.lcr.iq.sdk.interfaces;

/**
 * This interface is a basic listener of SDK events
 *
 */
public interface SdkListenerBase {
    //Basic Listener
}
