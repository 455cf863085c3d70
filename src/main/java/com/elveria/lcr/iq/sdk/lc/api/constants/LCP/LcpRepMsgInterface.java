package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Reply field layout. Unlike requests, each entry also gives its byte size and item type.
 */
public interface LcpRepMsgInterface {
    Integer getDataOffSet();         // the offset in the byte array
    Integer getDataSize();           // the number of bytes that holds the field data
    LCP_MSG_DATA_TYPES getDataType();
    LCP_MSG_ITEMS getDataItemType();
}
