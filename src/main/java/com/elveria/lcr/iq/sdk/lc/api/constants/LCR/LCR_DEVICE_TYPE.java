package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum  LCR_DEVICE_TYPE {
    /**
     * NONE and UNKNOWN carry null strings, so matching an identification string can only yield
     * LCR600 or LCRIQ. Guard against null when comparing.
     */
    NONE        (0, null),              // We can't identify the device
    LCR600      (1, "SD600"),           // the identify string as defined by the LCP manual as the identification string in LCR600
    LCRIQ       (2, "SR1000"),          // the identify string as defined by the LCP manual as the identification string in LCRIQ
    UNKNOWN     (3, null);              // can be used in the future

    public Integer number;
    public String identificationString;

    LCR_DEVICE_TYPE(Integer number, String identificationString){
        this.number = number;
        this.identificationString = identificationString;
    }
}
