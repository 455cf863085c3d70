/*
 * Holds the generic selected or deselected state of a field and turns either one into an
 * LcrFieldListItem through getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_5 implements ListInterface{
	/**
	 * SELECTED is 0 and DESELECTED 1, so a zero value means selected, the reverse of a flag where
	 * one means true.
	 */
	SELECTED(0, "Selected", "The functionality of the field has been selected.", null),
	DESELECTED(1, "Deselected", "The functionality of the field has been deselected.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_5(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * Each call builds a new item.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
