package com.elveria.lcr.iq.sdk;

/**
 * Represents errors and problems occurring on processing command message
 *
 */
public class SDKCommandException extends SDKException {

    /**
     * Creates an instance of SDKCommandException
     */
    public SDKCommandException() {
    }


    /**
     * Creates an instance of SDKCommandException
     *
     * @param msg The details of the exception.
     */
    public SDKCommandException(String msg) {
        // Passes a null cause explicitly, so getCause() is null and a later initCause() call
        // throws IllegalStateException.
        this(msg, null);
    }

    /**
     * Creates an instance of SDKCommandException
     *
     * @param cause {@link Throwable}  witch cause the current message exception
     */
    public SDKCommandException(Throwable cause) {
        // The message stays null here. It is not derived from the cause as Exception(Throwable)
        // would do.
        this(null, cause);
    }

    /**
     * Creates an instance of SDKCommandException
     *
     * @param msg The details of the exception.
     * @param cause {@link Throwable}  witch cause the current message exception
     */

    public SDKCommandException(String msg, Throwable cause) {
        super(msg, cause);
    }


}
