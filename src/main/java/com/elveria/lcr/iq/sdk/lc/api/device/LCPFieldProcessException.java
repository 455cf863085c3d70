/*
 * Exception for a field that could not be processed, built on LCPExceptionBase. It holds number,
 * security level, type, extra type value and width so a handler can tell which field failed. Each
 * constructor routes to the three-argument form.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_SECURITY_LEVELS;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;

/**
 * Carries details of the field that failed to process. Number, security level, type, extra type
 * value and fieldWidth are set after construction and stay null until then.
 */
public class LCPFieldProcessException extends LCPExceptionBase{
    private Integer fieldNumber;
    private FIELD_SECURITY_LEVELS fieldSecurityLevel;
    private FIELD_TYPES fieldType;
    private Integer fieldTypeExtraValue;
    private Integer fieldWidth;

    public LCPFieldProcessException(String errorMsg) {
        // With only a message, a new Throwable holding the same message becomes the cause and the
        // error code stays null.
        this(errorMsg,new Throwable(errorMsg));
    }
    public LCPFieldProcessException(String errorMsg , Integer errorCode) {
        this(errorMsg,errorCode , new Throwable(errorMsg));
    }
    public LCPFieldProcessException(String errorMsg , Throwable throwable) {
        // Passes a null error code, unlike the base class's message and cause constructor, which
        // stores 0.
        this(errorMsg,null,throwable);
    }

    public LCPFieldProcessException(String errorMsg , Integer errorCode , Throwable throwable) {
        super(errorMsg,errorCode,throwable);
    }
    public FIELD_TYPES getFieldType() {
        return fieldType;
    }

    public Integer getFieldNumber() {
        return fieldNumber;
    }

    public void setFieldNumber(Integer fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public FIELD_SECURITY_LEVELS getFieldSecurityLevel() {
        return fieldSecurityLevel;
    }

    public void setFieldSecurityLevel(FIELD_SECURITY_LEVELS fieldSecurityLevel) {
        this.fieldSecurityLevel = fieldSecurityLevel;
    }

    public void setFieldType(FIELD_TYPES fieldType) {
        this.fieldType = fieldType;
    }

    public Integer getFieldTypeExtraValue() {
        return fieldTypeExtraValue;
    }

    public void setFieldTypeExtraValue(Integer fieldTypeExtraValue) {
        this.fieldTypeExtraValue = fieldTypeExtraValue;
    }

    public Integer getFieldWidth() {
        return fieldWidth;
    }

    public void setFieldWidth(Integer fieldWidth) {
        this.fieldWidth = fieldWidth;
    }
}
