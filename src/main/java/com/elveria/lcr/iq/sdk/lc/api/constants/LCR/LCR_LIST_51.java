/*
 * Lists six serial baud rates, fastest first, with the rate itself as the short text, and converts
 * each to an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_51 implements ListInterface{
	/**
	 * The value is an index, not the rate: 0 is 115200 and 5 is 2400. The steps are not uniform,
	 * since going from 57600 to 19200 divides by three while the other steps halve, so a rate has
	 * to be looked up rather than computed from the value.
	 */
	BR_115200(0, "115200", "Baud Rate 115200 for serial communication." , null),
	BR_57600(1, "57600", "Baud Rate 57600 for serial communication." , null),
	BR_19200(2, "19200", "Baud Rate 19200 for serial communication." , null),
	BR_9600(3, "9600", "Baud Rate 9600 for serial communication." , null),
	BR_4800(4, "4800", "Baud Rate 4800 for serial communication." , null),
	BR_2400(5, "2400", "Baud Rate 2400 for serial communication." , null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_51(Integer value, String unitShortText, String unitLongText, String formatString) {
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
