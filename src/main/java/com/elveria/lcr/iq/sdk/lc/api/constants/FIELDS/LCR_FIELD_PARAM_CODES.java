/*
 * Numeric codes for the field parameters type, width and security, exposed through ConstInterface.
 * toValueString renders the code as decimal text; for example, WIDTH gives "1".
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

public enum LCR_FIELD_PARAM_CODES implements ConstInterface {
    TYPE(0),
    WIDTH(1),
    SECURITY(2);

    public Number value;

    LCR_FIELD_PARAM_CODES(Number value) {
        this.value = value;
    }

    @Override
    public Number getValue() {
        return this.value;
    }

    @Override
    public String toValueString() {
        return this.value.toString();
    }
}
