/*
 * Lists five modes for auxiliary port 1: on during a delivery, always off, always on, flow
 * monitoring and flow toggling. getItems wraps any of them in an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_22 implements ListInterface{
	/**
	 * DELIVERY is value 0 and the values run 0 to 4 in declaration order, so a new constant needs
	 * the next free number to keep values unique.
	 */
	DELIVERY(0, "DELIVERY", "The auxiliary port 1 will be turned on while a delivery is in progress", null),
	ALWAYS_OFF(1, "ALWAYS_OFF", "Auxiliary port 1 is always off", null),
	ALWAYS_ON(2, "ALWAYS_ON", "Auxiliary port 1 is always on", null),
	MONITOR_FLOW(3, "MONITOR_FLOW", "Auxiliary port 1 is used to monitor the flow rate", null),
	TOGGLE_FLOW(4, "TOGGLE_FLOW", "Auxiliary port 1 is used to toggle the flow rate", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_22(Integer value, String unitShortText, String unitLongText, String formatString) {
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
