package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

/**
 * Values 0 to 4 follow declaration order, so value equals ordinal(). The level docs describe
 * access widening as the value rises.
 */
public enum LCR_SECURITY_LEVEL {
    /**
     * This is the LOCKED security setting. A remote system may only pause the transaction state of LCR in this mode.
     */
    PAUSE_LEVEL(0),
    /**
     * Intermediate security level.
     */
    DELIVERY_LEVEL(1),
    /**
     * This security level allows access to all MW command but no access to the WM and Factory Command.
     */
    UNLOCKED_LEVEL(2),
    /**
     * This security level allows access to all MW command and WM Command but no access to the Factory Commands
     */
    WM_LEVEL(3),
    /**
     * This security level allows access to all MW command and All Commands. This level is reserved for factory testing.
     */
    FACTORY_LEVEL(4);

    public Integer value;

    LCR_SECURITY_LEVEL(Integer value) {
        this.value = value;
    }
}
