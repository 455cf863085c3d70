package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.lc.api.device.InternalEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * LCR Exception type is used by most methods of LCR API to deliver
 * communication and lcr errors to the App.
 *
 */
public class LCRCommunicationException extends Exception {

    /**
     * Filled once in the constructor, but public and mutable, so callers can still change its
     * contents.
     */
    public final List<InternalEvent> events = new ArrayList<>();

    public final Integer errorNumber;

    public LCRCommunicationException(Integer errorNumber, String errmessage, List<InternalEvent> internalEvents) {

        // The cause is a new Throwable carrying the same message, not an underlying exception.
        super(errmessage, new Throwable(errmessage));

        // Copies the events, so later changes to the caller's list do not affect this exception; a
        // null list throws NullPointerException.
        this.events.addAll(internalEvents);
        // May be null when the caller passes null.
        this.errorNumber = errorNumber;

    }

    public List<InternalEvent> getEvents() {
        return events;
    }

    public Integer getErrorNumber() {
        return errorNumber;
    }

}
