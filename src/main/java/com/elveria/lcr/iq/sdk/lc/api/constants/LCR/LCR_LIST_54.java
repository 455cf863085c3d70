/*
 * Lists the time units seconds, minutes and hours with one-letter short texts and exposes each as
 * an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_54 implements ListInterface{
	/**
	 * The value is an index: 2 selects hours and is not a count or a multiplier.
	 */
	SECOND(0, "S", "Seconds", null),
	MINUTES(1, "M", "Minutes", null),
	HOURS(2, "H", "Hours", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * formatString is null for all three units.
	 */
	private LCR_LIST_54(Integer value, String unitShortText, String unitLongText, String formatString) {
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
