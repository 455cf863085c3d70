/*
 * Declares the callbacks for field data requests on a device: adding a RequestField and the
 * outcome of that add, data arriving as a ResponseField paired with its request, removal of a
 * request, and request state transitions reported new then old.
 */
package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

public interface SdkFieldDataListenerToService {

    /**
     * The request is passed alongside the response so a listener can tell which request produced
     * the changed data.
     */
    void onFieldDataChanged(final Device device, final ResponseField responseField, final RequestField requestField);

    /**
     * overwritten is a boxed Boolean and may be null.
     */
    void onFieldDataRequestAddSuccess(final Device device, final RequestField requestField, final Boolean overwritten);

    void onFieldDataRequestAddFailed(final Device device, final RequestField requestField, final Throwable throwable);

    void onFieldDataRequestSuccess(final Device device, final ResponseField responseField, final RequestField requestField);

    void onFieldDataRequestFailed(final Device device, final RequestField requestField, final Throwable throwable);

    /**
     * The reason for the removal arrives as text, not as a Throwable.
     */
    void onFieldDataRequestRemoved(final Device device, final RequestField requestField, final String reason);

    void onFieldDataRequestStateChanged(final Device device, final RequestField requestField,final FIELD_REQUEST_STATES newStatus, final FIELD_REQUEST_STATES oldStatus);

}
