/*
 * Declares a single method that returns one LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public interface ListInterface {
     LcrFieldListItem getItems();
}
