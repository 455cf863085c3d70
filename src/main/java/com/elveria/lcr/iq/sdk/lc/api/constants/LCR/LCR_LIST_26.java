/*
 * Lists when the password field is required: never, for each delivery, or only for the first
 * delivery in a shift. getItems wraps the chosen entry in an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_26 implements ListInterface{
	/**
	 * NOT_USED is value 0, EACH_DELIVERY 1 and FIRST_IN_SHIFT 2, matching declaration order.
	 */
	NOT_USED(0, "NOT_USED", "The password field is not used", null),
	EACH_DELIVERY(1, "EACH_DELIVERY", "The password field is required to start each new delivery", null),
	FIRST_IN_SHIFT(2, "FIRST_IN_SHIFT", "The password field is required to start the first delivery in a new shift", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * formatString is null for every constant in this list.
	 */
	private LCR_LIST_26(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
