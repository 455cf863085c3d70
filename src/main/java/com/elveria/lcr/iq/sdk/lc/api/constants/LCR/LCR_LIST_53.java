/*
 * Lists five screen options for use during a delivery and turns each into an LcrFieldListItem via
 * getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_53 implements ListInterface{

	USER_DEFINED(0, "USER_DEFINED", "User defined \u2013 Not implemented.", null),
	/**
	 * Short texts use spaces, such as DETAILED PUMP, while constant names use underscores, so the
	 * two differ for every entry except USER_DEFINED and AVIATION.
	 */
	DETAILED_PUMP(1, "DETAILED PUMP", "Detailed Pump and Print", null),
	VOLUME_PRESET(2, "VOLUME AND PRESET", "Volume and Preset \u2013 Volume and Preset information is displayed during delivery.", null),
	AVIATION(3, "AVIATION", "Aviation \u2013 Aviation screen displayed during delivery.", null),
	DETAILED_POS(4, "DETAILED POS", "Detailed POS \u2013 Detailed POS information is displayed during delivery.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_53(Integer value, String unitShortText, String unitLongText, String formatString) {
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
