/*
 * Gives the byte layout for reading a PRINT reply (message code 0x22, which is the hex suffix of
 * the enum's name). Each constant is one item, and readers reach it through the LcpRepMsgInterface
 * getters.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Reply layout of PRINT: only the return code.
 */
public enum LCP_MSG_REP_0x22 implements LcpRepMsgInterface{

    /**
     * Offset 0 and size 1 with type UB, so the return code is read as one unsigned byte in the
     * range 0..255.
     */
    RETURNCODE (0, 1, LCP_MSG_DATA_TYPES.UB, LCP_MSG_ITEMS.RETURNCODE)
    ;

    /**
     * Reply items also carry a dataSize, which request layouts lack.
     */
    public final Integer dataOffSet;
    public final Integer dataSize;
    public final LCP_MSG_DATA_TYPES dataType;
    public final LCP_MSG_ITEMS dataItemType;

    LCP_MSG_REP_0x22(Integer dataOffSet, Integer dataSize, LCP_MSG_DATA_TYPES dataType, LCP_MSG_ITEMS dataItemType) {
        this.dataOffSet = dataOffSet;
        this.dataSize = dataSize;
        this.dataType = dataType;
        this.dataItemType = dataItemType;
    }

    @Override
    public Integer getDataOffSet() {
        return dataOffSet;
    }

    @Override
    public Integer getDataSize() {
        return dataSize;
    }

    @Override
    public LCP_MSG_DATA_TYPES getDataType() {
        return dataType;
    }

    @Override
    public LCP_MSG_ITEMS getDataItemType() {
        return dataItemType;
    }
}
