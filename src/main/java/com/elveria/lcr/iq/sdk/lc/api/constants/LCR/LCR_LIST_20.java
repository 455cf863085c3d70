/*
 * Holds the two choices for how volume residuals are handled and exposes each as an
 * LcrFieldListItem through getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_20 implements ListInterface{
	/**
	 * ROUNDED has value 0 and TRUNCATED value 1; getItems hands on the explicit value, not the
	 * ordinal, though here the two agree.
	 */
	ROUNDED(0, "ROUNDED", "Volume residuals are rounded", null),
	TRUNCATED(1, "TRUNCATED", "Volume residuals are truncated.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_20(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * Builds a fresh item on every call.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
