/*
 * Lists the seven transmit enable options for serial communication, from none through RTS, DTR or
 * both, and exposes each as an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_52 implements ListInterface{
	NONE(0, "NONE", "NONE TxEnable option for serial communication." , null),
	/**
	 * Constants ending in _NO carry a short text with a leading !, while those ending in _YES
	 * carry the plain signal name.
	 */
	RTS_NO(1, "!RTS", "!RTS TxEnable option for serial communication." , null),
	RTS_YES(2, "RTS", "RTS TxEnable option for serial communication." , null),
	DTR_NO(3, "!DTR", "!DTR TxEnable option for serial communication." , null),
	DTR_YES(4, "DTR", "DTR TxEnable option for serial communication." , null),
	RTS_DTR_NO(5, "!RTS!DTR", "!RTS!DTR TxEnable option for serial communication." , null),
	/**
	 * RTS_DTR_YES has a space between the two names while RTS_DTR_NO has none, so these short
	 * texts cannot be built by joining the single-signal labels.
	 */
	RTS_DTR_YES(6, "RTS DTR", "RTS DTR TxEnable option for serial communication." , null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	private LCR_LIST_52(Integer value, String unitShortText, String unitLongText, String formatString) {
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
