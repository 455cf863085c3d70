/*
 * Enumerates the states a print job passes through, ending in failure or success.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum PRINTING_STATE {
    NONE, WAITING, PRINTING, FAILED, SUCCESS
}
