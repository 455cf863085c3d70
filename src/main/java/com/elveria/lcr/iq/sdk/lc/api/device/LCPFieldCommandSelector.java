/*
 * Picks which field get or set command to use for a field number and builds the request bytes for
 * it. Numbers outside 0 to 0xFFFF are rejected; numbers up to 0xFF use the normal commands and
 * larger ones the extended commands.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;

import java.security.InvalidParameterException;

public class LCPFieldCommandSelector {
    private final LCPTools tools =  new LCPTools();
    private final Integer MAX_FIELD_NUMBER = 0xFFFF;
    private final Integer MIN_FIELD_NUMBER = 0;
    private final Integer MAX_FIELD_NUMBER_FOR_NORMAL_FIELD_DATA = 0xFF;
    private final LCP_MSG_DEF GET_FIELD_DATA_NORMAL = LCP_MSG_DEF.GET_FIELD_DATA;
    private final LCP_MSG_DEF GET_FIELD_DATA_EXTEND = LCP_MSG_DEF.GET_EXTEND_FIELD_DATA;
    private final LCP_MSG_DEF SET_FIELD_DATA_NORMAL = LCP_MSG_DEF.SET_FIELD_DATA;
    private final LCP_MSG_DEF SET_FIELD_DATA_EXTEND = LCP_MSG_DEF.SET_EXTEND_FIELD_DATA;

    private void verifyFieldNumber(Integer fieldNumber) throws InvalidParameterException{
        if ((fieldNumber > MAX_FIELD_NUMBER) || (fieldNumber < MIN_FIELD_NUMBER))
            throw new InvalidParameterException("Invalid field number");
    }

    public LCP_MSG_DEF getLCPMessageForGetFieldInfo (Integer fieldNumber) throws InvalidParameterException {
        verifyFieldNumber(fieldNumber);
        // E.g. field 0xFF gives GET_FIELD_DATA and 0x100 gives GET_EXTEND_FIELD_DATA.
        return fieldNumber > MAX_FIELD_NUMBER_FOR_NORMAL_FIELD_DATA.intValue() ? GET_FIELD_DATA_EXTEND : GET_FIELD_DATA_NORMAL;
    }
    public LCP_MSG_DEF getLCPMessageForSetFieldInfo (Integer fieldNumber) throws InvalidParameterException {
        verifyFieldNumber(fieldNumber);
        return fieldNumber > MAX_FIELD_NUMBER_FOR_NORMAL_FIELD_DATA.intValue()  ? SET_FIELD_DATA_EXTEND : SET_FIELD_DATA_NORMAL;
    }
    /**
     * Only GET_EXTEND_FIELD_DATA gets two elements, high then low byte, e.g. 0x1234 gives [0x12,
     * 0x34]; any other command, SET_EXTEND_FIELD_DATA included, gets just the low byte [0x34].
     */
    public Integer [] convertLCPREQDataByCommandType(LCP_MSG_DEF commandType,Integer fieldNumber) {
        if (commandType.equals(LCP_MSG_DEF.GET_EXTEND_FIELD_DATA))
            return new Integer[]{(fieldNumber >> 8) ,(fieldNumber & 0xFF)};
        else
            return new Integer[]{(fieldNumber & 0xFF)};
    }
}
