package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Here we keep all possible Items used in current Packets.
 */
public enum LCP_MSG_ITEMS {
    /**
     * Data items that the request and reply layouts can carry.
     */
    MSGID,

    PRODUCTID,
    FIELDNUM,
    DEVSTATUS,
    PRINTSTATUS,
    DELIVERYSTATUS,

    DELIVERYCODE,
    PRODUCTNAME,
    FIELDDATA,
    FIELDDATAEXT,
    COMMAND,
    NEWDEVADDRESS,
    SECURITYLEVEL,
    LCRS458VERSION,
    RETURNCODE,
    SWVERSION,
    PRINT
}
