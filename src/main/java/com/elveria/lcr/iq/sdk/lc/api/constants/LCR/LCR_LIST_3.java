/*
 * Lists the two date orders, month first or day first, each with a pattern in formatString that
 * getItems passes on in an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_3 implements ListInterface{
	
	//UsingOwn Time and date string
	MMDDYY(0, "MM/DD/YY", "Month/Day/Year", "MM/dd/yy"),
	/**
	 * The pattern uses lowercase dd and yy with uppercase MM, unlike the all-uppercase short
	 * label, so the label and the pattern differ even though they read alike.
	 */
	DDMMYY(1, "DD/MM/YY", "Day/Month/Year", "dd/MM/yy");

	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_3(Integer value, String unitShortText, String unitLongText, String formatString) {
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
