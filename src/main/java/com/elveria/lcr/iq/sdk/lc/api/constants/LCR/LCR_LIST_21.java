/*
 * Names the two flow directions, right and left, and turns each into an LcrFieldListItem on
 * request.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_21 implements ListInterface{
	/**
	 * RIGHT is value 0 and LEFT value 1, so value 0 pairs with flow to the right.
	 */
	RIGHT(0, "RIGHT", "The LCR is interpreting forward flow through the meter to be going to the right", null),
	LEFT(1, "LEFT", "The LCR is interpreting forward flow through the meter to be going to the left", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_21(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * Passes short text before long text, matching the constructor's parameter order rather than
	 * the field declaration order.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
