/*
 * Says whether the customer number field is prompted for before each delivery or left unused, and
 * exposes either choice as an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_27 implements ListInterface{
	/**
	 * NOT_USED is value 0; its description states that the customer number is then set to zero for
	 * all deliveries.
	 */
	NOT_USED(0, "NOT_USED", "The customer number field is not used. It will be set to zero for all deliveries.", null),
	USED(1, "USED", "A prompt is issued for the customer number field before each new delivery.", null);
	
	/**
	 * The value passed on to LcrFieldListItem; here it is only ever 0 or 1.
	 */
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_27(Integer value, String unitShortText, String unitLongText, String formatString) {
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
