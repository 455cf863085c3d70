package com.elveria.lcr.iq.sdk.lc.api.device;

/**
 * The device communication exception.
 */
public class LCPCommunicationException extends LCPExceptionBase {
    /**
     * LCP Communication Exception.
     *Occurs on connection miss-communication with the device.
     * @param  message the error details message
     */
    public LCPCommunicationException(String message) {
        // The cause is a new Throwable with the same message, so this constructor never leaves the
        // cause null. The error code ends up null.
        this(message, new Throwable(message));
    }

    /**
     * Instantiates a new LCP Communication Exception.
     * Instantiates the exception with message and error code.
     * Occurs on connection miss-communication with the device.
     * @param  message the error details message
     * @param errorCode the numerical error code of the error
     */
    public LCPCommunicationException(String message, Integer errorCode) {
        // The cause again repeats the message, with the given error code kept.
        this(message, errorCode, new Throwable(message));
    }

    /**
     * Instantiates a new LCP Communication Exception.
     * Occurs on connection miss-communication with the device.
     * Instantiates the exception and error message from reference throwable object
     *
     * @param  cause the reference throwable object includes the error data
     */
    public LCPCommunicationException(Throwable cause) {
        super(cause);
    }

    /**
     * Instantiates a new LCP Communication Exception.
     * Instantiates the exception with message and reference object.
     * Occurs on connection miss-communication with the device.
     * @param  message the error details message
     * @param cause the reference throwable object includes the error data
     */
    public LCPCommunicationException(String message, Throwable cause) {
        // The error code is passed on as null.
        this(message, null, cause);
    }
    /**
     * Instantiates a new LCP Communication Exception.
     * Instantiates the exception with message, reference object and error code.
     * Occurs on connection miss-communication with the device.
     * @param  message the error details message
     * @param errorCode the numerical error code of the error
     * @param cause the reference throwable object includes the error data
     */
    public LCPCommunicationException(String message, Integer errorCode, Throwable cause) {
        // Every message-based constructor ends up here.
        super(message, errorCode, cause);
    }
}
