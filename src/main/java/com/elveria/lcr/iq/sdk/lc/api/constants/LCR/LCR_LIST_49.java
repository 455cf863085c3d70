/*
 * Lists the three choices for printing a ticket after a delivery: always, only when a printer is
 * present, or never. Each choice is converted into an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_49 implements ListInterface{
	/**
	 * REQUIRED is 0, PRINTER_PRESENT 1 and NOT_PRINTED 2; by their descriptions, only
	 * PRINTER_PRESENT depends on whether a printer is present.
	 */
	REQUIRED(0, "REQUIRED" , "The ticket will be required to print after every delivery.", null),
	PRINTER_PRESENT(1, "PRINTER_PRESENT", "Print if printer is present.", null),
	NOT_PRINTED(2, "NOT_PRINTED", "The ticket will not print after the delivery regardless of whether a printer is present or not.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_49(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * Returns a new item built from this constant's four fields.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
