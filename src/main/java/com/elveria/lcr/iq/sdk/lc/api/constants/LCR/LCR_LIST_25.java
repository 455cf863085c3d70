/*
 * Says whether the linearization points entered for the current product are applied to its
 * deliveries, with getItems turning the choice into an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_25 implements ListInterface{
	/**
	 * APPLIED is value 0, so a zero value means the points are applied and 1 means they are not.
	 */
	APPLIED(0, "APPLIED", "The linearization points entered for the current product should be applied to deliveries of the product", null),
	NOT_APPLIED(1, "NOT_APPLIED", "The linearization points entered for the current product should not be applied to deliveries of the product", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_25(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * A new item is built on each call from the current field values.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
