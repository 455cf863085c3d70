package com.elveria.lcr.iq.sdk;

import com.elveria.lcr.iq.sdk.utils.TimeSet;

import java.security.InvalidParameterException;
import java.util.concurrent.TimeUnit;

/**
 * Contains data to setup routine communication started automatically after "field" subscription was ordered. Supports
 * setup of request first delay , request interval and maximum request counter value.
 */
public class RequestField {

    /**
     * These defaults are instance fields, not static, so every RequestField holds its own default
     * TimeSet objects. They must stay declared above the fields that use them as initializers, or
     * Java rejects the forward reference.
     */
    private final TimeSet DEFAULT_START_DELAY = new TimeSet(1, TimeUnit.SECONDS);
    private final TimeSet DEFAULT_REQUEST_INTERVAL = new TimeSet(5, TimeUnit.SECONDS);
    /**
     * The default count is null, so a null count passed in stays null and getRequestCount() can
     * return null.
     */
    private final Long DEFAULT_REQUEST_COUNTER = null;
    private final Boolean DEFAULT_ALLOW_OVERWRITE_REQUEST = true;

    private TimeSet startDelay = DEFAULT_START_DELAY;
    private TimeSet requestInterval = DEFAULT_REQUEST_INTERVAL;
    private Long requestCounter = DEFAULT_REQUEST_COUNTER;
    private Boolean allowOverWriteExistRequest = DEFAULT_ALLOW_OVERWRITE_REQUEST;
    /**
     * This field has no default. The full constructor rejects null, but setItemToRequest accepts
     * it.
     */
    private FieldItem itemToRequest;

    /**
     * Creates instance of RequestField object. Field item to request is obligatory parameter, all other params have
     * default values when set to null
     *
     * @param itemToRequest {@link FieldItem} to request with defined parameters, cannot be null
     * @param requestInterval time interval {@link TimeSet} of the request
     * @param startDelay delay {@link TimeSet} before first request start
     * @param requestCount int of count, max request counter
     * @param allowOverWrite flag {@link Boolean} if overwrite of request is allowed (default : true)
     * @throws InvalidParameterException in case of improper {@link FieldItem} is passed
     */
    public RequestField(FieldItem itemToRequest,
                        TimeSet requestInterval,
                        TimeSet startDelay,
                        Long requestCount,
                        Boolean allowOverWrite) throws InvalidParameterException {

        // item to request is obligatory - other params have default values if  null is set
        if (itemToRequest == null) {
            // InvalidParameterException extends IllegalArgumentException, so it is unchecked and
            // callers are not forced to catch it despite the throws clause.
            throw new InvalidParameterException("Requested field item can not be null");
        } else {
            this.itemToRequest = itemToRequest;
        }

        // request parameters - set values that was supplied or use default values

        this.startDelay = (startDelay == null) ? DEFAULT_START_DELAY : startDelay;
        // Each null argument falls back to its own default independently, so a caller cannot tell
        // an explicit default from an omitted one.
        this.requestInterval = (requestInterval == null) ? DEFAULT_REQUEST_INTERVAL : requestInterval;
        this.requestCounter = (requestCount == null) ? DEFAULT_REQUEST_COUNTER : requestCount;
        this.allowOverWriteExistRequest = (allowOverWrite == null) ? DEFAULT_ALLOW_OVERWRITE_REQUEST : allowOverWrite;

    }

    /**
     * Only "field item" as request parameter - all other parameters will have default value
     *
     * @param itemToRequest {@link FieldItem} to request
     * @throws InvalidParameterException in case of improper {@link FieldItem} is passed
     */
    public RequestField(FieldItem itemToRequest) throws InvalidParameterException {
        // Every shorter constructor ends in the five-argument one. For example, this one passes
        // (item, null, null, null, null) and gets a 5 s interval, a 1 s delay, a null count and
        // overwrite true.
        this(itemToRequest, null);
    }

    /**
     * Creates instance of RequestField object. Field item to request is obligatory parameter, time interval of the
     * request also should add request counter and start delay
     *
     * @param itemToRequest {@link FieldItem} to request
     * @param requestInterval time interval {@link TimeSet} of the request
     * @throws InvalidParameterException in case of improper parameters are passed
     */
    public RequestField(FieldItem itemToRequest, TimeSet requestInterval) throws InvalidParameterException {
        // The cast selects the TimeSet startDelay overload. A bare null would match both the
        // TimeSet and the Long third-parameter constructors and not compile.
        this(itemToRequest, requestInterval, (TimeSet) null);
    }

    /**
     * Creates instance of RequestField object. Field item to request is obligatory parameter, time interval of the
     * request also should add request counter and start delay
     * @param itemToRequest {@link FieldItem} to request
     * @param requestInterval time interval {@link TimeSet} of the request
     * @param requestCount int of count, max request counter
     * @throws InvalidParameterException in case of improper parameters are passed
     */
    public RequestField(FieldItem itemToRequest, TimeSet requestInterval, Long requestCount) throws InvalidParameterException {
        // Start delay is passed as null here, so it becomes the 1 second default.
        this(itemToRequest, requestInterval, null, requestCount);
    }

    /**
     * Creates instance of RequestField object. Field item to request is obligatory parameter, time interval of the
     * request also should add request counter and start delay
     * @param itemToRequest {@link FieldItem} to request
     * @param requestInterval time interval {@link TimeSet} of the request
     * @param startDelay delay {@link TimeSet} before first request start
     * @throws InvalidParameterException in case of improper parameters are passed
     */
    public RequestField(FieldItem itemToRequest, TimeSet requestInterval, TimeSet startDelay) throws InvalidParameterException {
        this(itemToRequest, requestInterval, startDelay, null);
    }

    /**
     * Creates instance of RequestField object. Field item to request is obligatory parameter, time interval of the
     * request also should add request counter and start delay
     * @param itemToRequest {@link FieldItem} to request
     * @param requestInterval time interval {@link TimeSet} of the request
     * @param startDelay delay {@link TimeSet} before first request start
     * @param requestCount int of count, max request counter
     * @throws InvalidParameterException in case of improper parameters are passed
     */
    public RequestField(FieldItem itemToRequest, TimeSet requestInterval, TimeSet startDelay, Long requestCount) throws InvalidParameterException {
        this(itemToRequest, requestInterval, startDelay, requestCount, null);

    }

    public TimeSet getStartDelay() {
        return startDelay;
    }

    /**
     * Sets initial delay before first request start
     *
     * @param startDelay initial delay {@link TimeSet} before first request start (null value will set
     * default delay of 1 second)
     */
    public void setStartDelay(TimeSet startDelay) {
        // Setters repeat the constructor rule: null restores the default instead of being stored.
        this.startDelay = (startDelay == null) ? DEFAULT_START_DELAY : startDelay;
    }

    public TimeSet getRequestInterval() {
        return requestInterval;
    }

    /**
     * Sets request repeat interval of the request
     *
     * @param requestInterval request repeat interval {@link TimeSet} - interval of the request
     * (if null  parameter is set , default interval value of 5 second is used)
     */
    public void setRequestInterval(TimeSet requestInterval) {
        this.requestInterval = (requestInterval == null) ? DEFAULT_REQUEST_INTERVAL : requestInterval;
    }

    public Long getRequestCount() {
        return requestCounter;
    }

    /**
     * Sets maximum number of the request (null value sets the default, which is null)
     *
     * @param requestCount max count of request to perform
     */
    public void setRequestCount(Long requestCount) {
        this.requestCounter = (requestCount == null) ? DEFAULT_REQUEST_COUNTER : requestCount;
    }

    public Boolean getAllowOverWriteExistRequest() {
        return allowOverWriteExistRequest;
    }

    /**
     * Sets flag to allow after NEW request overwrite EXISTING same request
     *
     * @param allowOverWrite flag {@link Boolean} if overwrite of request is allowed (default : true)
     */
    public void setAllowOverWriteExistRequest(Boolean allowOverWrite) {
        this.allowOverWriteExistRequest = (allowOverWrite == null) ? DEFAULT_ALLOW_OVERWRITE_REQUEST : allowOverWrite;
    }

    public FieldItem getItemToRequest() {
        return itemToRequest;
    }

    /** Set fields item to request
     *
     * @param itemToRequest {@link FieldItem} to request
     */
    public void setItemToRequest(FieldItem itemToRequest) {
        // Stores null as given; no check like the constructor's is made here.
        this.itemToRequest = itemToRequest;
    }


    /**
     * Gets default initial delay value before first request starts (one second)
     *
     * @return default initial delay {@link TimeSet} before first request starts
     */
    public TimeSet getDefaultStartDelay() {
        // Returns the same object this instance uses when defaulted, so startDelay may be
        // identical to it.
        return DEFAULT_START_DELAY;
    }

    /**
     * Gets default request interval value between consecutive requests
     *
     * @return default request interval {@link TimeSet} between consecutive requests
     */
    public TimeSet getDefaultRequestInterval() {
        return DEFAULT_REQUEST_INTERVAL;
    }

    /**
     * Gets default value of max count of requests to perform
     *
     * @return default max count of requests
     */
    public Long getDefaultRequestCount() {
        return DEFAULT_REQUEST_COUNTER;
    }

    /**
     * Gets default flag {@link Boolean} about allowed request overwrite
     *
     * @return default overwrite flag {@link Boolean}
     */
    public Boolean getDefaultAllowOverWriteFlag() {
        return DEFAULT_ALLOW_OVERWRITE_REQUEST;
    }
}
