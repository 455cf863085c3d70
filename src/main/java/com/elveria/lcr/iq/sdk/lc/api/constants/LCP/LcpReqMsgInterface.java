package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Request field layout: position and data type only, with no size and no item type.
 */
public interface LcpReqMsgInterface {
    Integer getDataOffSet();         // the offset in the byte array
    LCP_MSG_DATA_TYPES getDataType();
}
