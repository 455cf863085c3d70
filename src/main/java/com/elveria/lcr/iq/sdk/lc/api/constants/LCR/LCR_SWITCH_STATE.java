package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

/**
 * Values 0 to 5 are explicit and equal ordinal(). Dropping SWITCH_SHIFT_PRINT would keep
 * SWITCH_CALIBRATE at 5 but change its ordinal.
 */
public enum LCR_SWITCH_STATE {

  SWITCH_BETWEEN(0),//Results from toggling between full flow and slow flow or vice versa.
  SWITCH_RUN(1),//This is the normal LCR state for immediately before and immediately after a delivery.
  SWITCH_STOP(2),//Results from selecting an inhibit stop condition (see the Field #8 section) or pressing the STOP key for a minimum of two seconds before LCR goes into the error state.
  SWITCH_PRINT(3),//The print key is being pressed
  SWITCH_SHIFT_PRINT(4),//Unused (reserved for specialized operation).
  SWITCH_CALIBRATE(5);//Results from pressing both PRESET and the PUSH key for 5 seconds or until the switches are released.

  public Integer value;

  LCR_SWITCH_STATE(Integer value) {
    this.value = value;
  }

}
