package com.elveria.lcr.iq.sdk.lc.api.constants.LCP;

/**
 * Bits of the LCP status byte. Setters use bitNumber, tests use value, so value is always
 * 1 << bitNumber. A request sets IDENTIFIER, SYNCHRONIZE, CHECKREQUEST and ABORTREQUEST; a reply
 * carries REPLY, the echoed ID bit and the error bits BUSY, ABORTED, NOREQUEST, OVERRUN and
 * UNSUPPORTED. CHECKREQUEST and ABORTREQUEST share their positions with BUSY and ABORTED, which
 * only a reply carries.
 */
public enum LCP_STATUS {
    /**
     * Base status of a normal request: no bit set.
     */
    DEFAULT_MSG_STATUS(0, null),
    IDENTIFIER(0),
    ID_BIT_MASK(0),
    SYNCHRONIZE(1),
    CHECKREQUEST(2),
    ABORTREQUEST(3),
    BUSY(2),
    ABORTED(3),
    NOREQUEST(4),
    OVERRUN(5),
    UNSUPPORTED(6),
    /**
     * Bit 7, as LCPMessageBase.setStatusReplyBit writes it.
     */
    REPLY(7);

    public final Integer value;
    public final Integer bitNumber;

    LCP_STATUS(Integer bitNumber) {
        this(1 << bitNumber, bitNumber);
    }

    LCP_STATUS(Integer value, Integer bitNumber) {
        this.value = value;
        this.bitNumber = bitNumber;
    }
}
