package com.elveria.lcr.iq.sdk;

import java.io.Serializable;

/**
 * Base class for connection settings of an LCR device, e.g.
 * {@link BlueToothConnectionOptions}.
 *
 */
public class ConnectionOptions implements Serializable {

    /**
     * The network adapter that uses - or may use - this configuration
     * object.
     */
    public Object networkAdapter = null;
    /**
     * Public, so callers can assign it directly and skip the null check in addSSID.
     */
    public String SSID = null;

    private String networkInfoString = null;

    private Integer retryCount;
    /**
     * Used both as the starting value and as the fallback when a null count is passed.
     */
    private static final Integer DEF_RETRY_COUNT = 10;

    /**
     * @param retryCount Pass <strong>null</strong> for the default retry count setting. When a
     *                   non-null value is passed, it overrides the default value.
     */
    public ConnectionOptions(Integer retryCount) {
        // Sets the default first so that a null argument leaves the count at 10 instead of null.
        this.retryCount = DEF_RETRY_COUNT;
        networkInfoString = null;
        if (retryCount != null)
            this.retryCount = retryCount;
    }


    public ConnectionOptions() {
        // Passes the default explicitly; passing null would give the same result.
        this(DEF_RETRY_COUNT);
    }


    /**
     * Sets the name/SSID for any network-connected device. Should be unique for
     * each device.
     *
     * @return {@link Boolean#FALSE} if the caller passed a <strong>null</strong>
     * argument.
     */
    public Boolean addSSID(String networkName) {

        // A null name leaves any earlier SSID in place.
        if (networkName == null)
            return false;

        SSID = networkName;
        return true;
    }


    /**
     * Returns the current retry-count value for the device's connection.
     */
    public Integer getRetryCount() {
        return retryCount;
    }


    /**
     * Overrides the default retry-count value (
     * {@link ConnectionOptions#DEF_RETRY_COUNT}).
     */
    public void setRetryCount(Integer retryCount) {
        // Unlike the constructor, null is stored as given, so getRetryCount may then return null.
        this.retryCount = retryCount;
    }


    /**
     * Summary string with info about the network connection. May be 'null'
     * if it was never set.
     */
    public String getNetworkInfoString() {
        return networkInfoString;
    }


    /**
     * Sets the summary string with info about the network connection.
     */
    public void setNetworkInfoString(String networkInfoString) {
        this.networkInfoString = networkInfoString;
    }

}
