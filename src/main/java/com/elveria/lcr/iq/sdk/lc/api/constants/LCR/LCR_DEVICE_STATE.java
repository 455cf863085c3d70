/*
 * Device states carry plain numbers, not single bits. STATE_UNKNOWN is 0b0111 = 7 and
 * STATE_PRINTING is 8, while the others step by 0x10 up to 0x60, plus 0x80 for error. No lookup
 * method exists, so callers compare value themselves.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_DEVICE_STATE {
    STATE_RUN                   ( 0 ),
    STATE_UNKNOWN               ( 0b0111 ),
    STATE_PRINTING              ( 0b1000 ),
    STATE_STOP                  ( 0x10 ),
    STATE_END_DELIVERY          ( 0x20 ),
    STATE_AUX                   ( 0x30 ),
    STATE_SHIFT                 ( 0x40 ),
    STATE_CALIBRATE             ( 0x50 ),
    STATE_WAIT_NO_FLOW          ( 0x60 ),
    STATE_ERROR                 ( 0x80 );


    public final Integer value;

    LCR_DEVICE_STATE( Integer value){
        this.value = value;
    }

}
