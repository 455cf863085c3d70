/*
 * Enumerates three kinds of list item text: name, description and format string.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LIST_ITEM_TYPES {
    NAME, DESCRIPTION, FORMAT_STRING
}
