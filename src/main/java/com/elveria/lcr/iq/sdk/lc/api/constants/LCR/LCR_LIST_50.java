/*
 * Lists the three connectors a file server can be attached to and exposes each as an
 * LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_50 implements ListInterface{
	/**
	 * Short texts such as J1-PRINTER PORT name both the connector and the port and differ from the
	 * constant names, so label lookups have to compare against unitShortText.
	 */
	CONNECTOR_J1(0, "J1-PRINTER PORT", "File server connected to J1-PRINTER PORT" , null),
	CONNECTOR_J2(1, "J2-RS485 PORT", "File server connected to J2-RS485 PORT" , null),
	/**
	 * CONNECTOR_J3 has value 2; each value is one less than the connector number.
	 */
	CONNECTOR_J3(2, "J3-RS232 PORT", "File server connected to J3-RS232 PORT" , null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_50(Integer value, String unitShortText, String unitLongText, String formatString) {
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
