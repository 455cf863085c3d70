package com.elveria.lcr.iq.sdk;

/**
 * Represents errors and problems occurring in publishing messages
 *
 */
public class SDKPublishException extends SDKException {

    /**
     * Creates an instance of SDKPublishException
     */
    public SDKPublishException() {
    }

    /**
     * Creates an instance of SDKPublishException
     *
     * @param msg The details of the exception.
     */
    public SDKPublishException(String msg) {
        // The cause is set explicitly to null, so initCause() cannot be used afterwards.
        this(msg, null);
    }

    /**
     * Creates an instance of SDKPublishException
     *
     * @param cause {@link Throwable}  witch cause the current message exception
     */
    public SDKPublishException(Throwable cause) {
        // The message is null rather than cause.toString(), because the two-argument super
        // constructor is used.
        this(null, cause);
    }

    /**
     * Creates an instance of SDKPublishException
     *
     * @param msg The details of the exception.
     * @param cause {@link Throwable}  witch cause the current message exception
     */

    public SDKPublishException(String msg, Throwable cause) {
        super(msg, cause);
    }


}
