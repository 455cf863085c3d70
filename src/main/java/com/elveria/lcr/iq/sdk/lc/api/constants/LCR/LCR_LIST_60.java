/*
 * Lists the two lock states for POS discounts, each with a numeric code, a short label, an
 * explanatory long text and a format string, handed out as an LcrFieldListItem by getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_60 implements ListInterface {

	/**
	 * Code 0 is LOCKED and 1 is UNLOCKED, and formatString is null in both.
	 */
	LOCKED(0,"LOCKED","The POS discounts are locked and cannot be changed during a delivery.", null),
	UNLOCKED(1,"UNLOCKED","The POS discounts are not locked and can be changed during a delivery.", null);

	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	private LCR_LIST_60(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
