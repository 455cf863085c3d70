/*
 * Lists five modes for auxiliary port 2 and converts each to an LcrFieldListItem through getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_23 implements ListInterface{
	/**
	 * FLOW_DIRECTION, value 0, has no counterpart in the port 1 list and shifts the shared modes:
	 * ALWAYS_OFF is 2 here but 1 for port 1, and ALWAYS_ON is 3 here but 2 there, so values from
	 * the two lists cannot be compared directly.
	 */
	FLOW_DIRECTION(0, "FLOW_DIRECTION", "The auxiliary port 2 signal is used in conjunction with the pulse output signal and indicates flow direction.", null),
	ON_WITH_DELIVERY(1, "ON_WITH_DELIVERY", "The auxiliary port 2 will be turned on while a delivery is in progress", null),
	ALWAYS_OFF(2, "ALWAYS_OFF", "Auxiliary port 2 is always off", null),
	ALWAYS_ON(3, "ALWAYS_ON", "Auxiliary port 2 is always on.", null),
	TOGGLE_FLOW(4, "TOGGLE_FLOW", "Auxiliary port 2 is used to toggle the flow rate", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_23(Integer value, String unitShortText, String unitLongText, String formatString) {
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
