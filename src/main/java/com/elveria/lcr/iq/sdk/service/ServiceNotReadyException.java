/*
 * Unchecked exception type with no state of its own; each of its four constructors passes message
 * and cause through to RuntimeException.
 */
package com.elveria.lcr.iq.sdk.service;

public class ServiceNotReadyException extends RuntimeException {
    public ServiceNotReadyException() {}
    public ServiceNotReadyException(String message) {
        super(message);
    }
    public ServiceNotReadyException(Throwable cause) {
        super(cause);
    }
    public ServiceNotReadyException(String message, Throwable cause) {
        super(message, cause);
    }
}
