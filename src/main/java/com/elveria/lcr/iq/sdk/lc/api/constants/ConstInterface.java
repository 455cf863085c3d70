/*
 * Contract for constants that expose a numeric value and its text form.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants;

public interface ConstInterface {

    Number getValue();
    String toValueString();

}
