/*
 * Lists five named options, CLEAR through REQUIRED, with codes 0 to 4, and wraps a chosen option's
 * code, texts and format string in an LcrFieldListItem via getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_7 implements ListInterface{
	
	
	/**
	 * Short and long texts are identical for each constant here, so the item receives the same
	 * word twice.
	 */
	CLEAR(0,"CLEAR","CLEAR",null),
	MULTIPLE(1,"MULTIPLE","MULTIPLE",null),
	RETAIN(2,"RETAIN","RETAIN",null),
	INVENTORY(3,"INVENTORY","INVENTORY",null),
	REQUIRED(4,"REQUIRED","REQUIRED",null);

	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_7(Integer value, String unitShortText, String unitLongText, String formatString){
		
		this.value=value;
		this.unitLongText=unitLongText;
		this.unitShortText=unitShortText;
		this.formatString=formatString;
	}

	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
