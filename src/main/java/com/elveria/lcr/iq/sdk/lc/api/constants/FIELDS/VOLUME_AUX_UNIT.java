/*
 * Pairs a field number with the number of the field that holds its auxiliary unit; AUXQTY links
 * field 71 to field 49.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS;

public enum VOLUME_AUX_UNIT {
    AUXQTY(71, 49);
    public Integer fieldNumber;
    public Integer auxUnitFieldNumber;

    VOLUME_AUX_UNIT(Integer fieldNumber, Integer auxUnitFieldNumber) {
        this.fieldNumber = fieldNumber;
        this.auxUnitFieldNumber = auxUnitFieldNumber;
    }
}
