/*
 * Declares an enum with no constants, so its values() array is empty.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum VIRTUAL_LIST_TIME {
    ;
}
