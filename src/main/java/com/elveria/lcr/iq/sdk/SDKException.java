package com.elveria.lcr.iq.sdk;

import java.io.Serializable;

/**
 * Signals that an SDK error has occurred.
 * This class is the general class of exceptions produced by the SDK API.
 */

public class SDKException extends Exception implements Serializable  {


    public SDKException() {
    }

    /**
     * Leaves the cause unset, so initCause() can still be called once.
     */
    public SDKException(String message) {
        super(message);
    }

    public SDKException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Throwable(Throwable) sets the message to cause.toString() when cause is not null.
     */
    public SDKException(Throwable cause) {
        super(cause);
    }
}
