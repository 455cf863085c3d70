/*
 * Maps each unit choice to a numeric code, a short and a long label and a format string, and packs
 * any choice into an LcrFieldListItem through getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_6 implements ListInterface{
	
	
	GALLON(0,"G","Gallons",null),
	LITRE(1,"L","Litre",null),
	CUBIC_METER(2,"m3","Cubic M",null),
	POUND(3,"LBS","LBS",null),
	KILOGRAM(4,"KGS","KGS",null),
	BARREL(5,"B","Barrels",null),
	OTHER(6,"?","Other",null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * The second argument is the short text and the third the long one, so GALLON stores "G" as
	 * short and "Gallons" as long.
	 */
	private LCR_LIST_6(Integer value, String unitShortText, String unitLongText, String formatString){
		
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
