package com.elveria.lcr.iq.sdk;

/**
 * Represents errors and problems occurred in subscription for given field on the device
 *
 */
public class SDKSubscribeException extends SDKException {

    private FieldItem fieldItem;
    private RequestField requestField;

    /**
     * Creates an instance of SDKSubscribeException
     */
    public SDKSubscribeException() {
    }

    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg The details of the exception.
     */
    public SDKSubscribeException(String msg) {
        // Routes to the four-argument constructor with an explicit null cause, so initCause()
        // cannot be called later.
        this(msg, null, null, null);

    }

    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg  The details of the exception.
     * @param item the field item which cause the exception
     */
    public SDKSubscribeException(String msg, FieldItem item) {
        // The FieldItem-typed argument selects the FieldItem overload, and the null becomes the
        // cause.
        this(msg, null, item);
    }

    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg   The details of the exception.
     * @param field the field which cause the exception
     */
    public SDKSubscribeException(String msg, RequestField field) {
        this(msg, null, null, field);
    }

    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg    The details of the exception.
     * @param cause  {@link Throwable}  witch cause the current message exception
     * @param fieldItem the field item
     */
    public SDKSubscribeException(String msg, Throwable cause, FieldItem fieldItem) {
        this(msg, cause, fieldItem, null);
    }

    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg    The details of the exception.
     * @param cause  {@link Throwable}  witch cause the current message exception
     * @param field the {@link RequestField} field
     */
    public SDKSubscribeException(String msg, Throwable cause, RequestField field) {
        this(msg, cause, null, field);
    }


    /**
     * Creates an instance of SDKSubscribeException
     *
     * @param msg    The details of the exception.
     * @param cause  {@link Throwable}  witch cause the current message exception
     * @param fieldItem the field item
     * @param requestField the {@link RequestField} field
     */

    public SDKSubscribeException(String msg, Throwable cause, FieldItem fieldItem, RequestField requestField) {

        super(msg, cause);
        // fieldItem is stored as given and never taken from requestField.getItemToRequest(). So
        // getFieldItem() can be null while requestField holds an item.
        this.fieldItem = fieldItem;
        this.requestField = requestField;

    }

    public FieldItem getFieldItem() {
        return fieldItem;
    }

    public void setFieldItem(FieldItem fieldItem) {
        this.fieldItem = fieldItem;
    }

    public RequestField getRequestField() {
        return requestField;
    }

    /**
     * Setters change either reference on its own; nothing keeps fieldItem and requestField
     * consistent.
     */
    public void setRequestField(RequestField requestField) {
        this.requestField = requestField;
    }


}
