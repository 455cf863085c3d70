/*
 * Lists three reset choices for flash structures: clear all of them, leave the field deselected,
 * or check each one and clear only those with errors. Each choice is exposed as an
 * LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_24 implements ListInterface{
	ALL(0, "ALL", "All flash structures will be reset to their initial cleared values", null),
	/**
	 * The short texts FIELD DESELECTED and CHECK ALL use spaces, so they do not match the constant
	 * names returned by name(); a lookup by label has to compare against unitShortText.
	 */
	FIELD_DESELECTED(1, "FIELD DESELECTED", "The functionality of the field has been deselected", null),
	CHECK_ALL(2, "CHECK ALL", "Each flash structure will be checked for containing valid data. The only structures cleared will be those containing errors.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_24(Integer value, String unitShortText, String unitLongText, String formatString) {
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
