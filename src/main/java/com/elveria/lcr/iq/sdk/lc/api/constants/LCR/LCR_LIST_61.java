/*
 * Lists the two lock states for POS price amounts and packs the chosen one's code, short label,
 * long text and format string into an LcrFieldListItem via getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_61 implements ListInterface {

	LOCKED(0,"LOCKED","The POS price amounts are locked and cannot be changed during a delivery.", null),
	UNLOCKED(1,"UNLOCKED","The POS price amounts are not locked and can be changed during a delivery.", null);

	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	private LCR_LIST_61(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	@Override
	public LcrFieldListItem getItems() {
		// Builds a new item on every call, in the order code, short text, long text, format
		// string.
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
