package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.constants.ConstInterface;

/*
 note that badCmd is not in here but needs to map to a value that is not on this list.
 */
public enum LCR_COMMAND implements ConstInterface{
    /**
     * Values run 0-6 without gaps. A bad command must therefore use a number outside this range,
     * such as 7.
     */
    RUN         (0),
    PAUSE       (1),
    END_DELIVERY(2),
    AUX         (3),
    SHIFT       (4),
    CALIBRATE   (5),
    PRINT       (6);

    public final  Number value;

    LCR_COMMAND(Number value){
        this.value = value;
    }

    @Override
    public Number getValue() {
        return value;
    }

    @Override
    public String toValueString() {
        return value.toString();
    }
}
