/*
 * Three message states, SEND, RECEIVE and WAIT, with no code attached.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

public enum LCR_MESSAGE_STATE {

  SEND,
  RECEIVE,
  WAIT
}
