/*
 * Lists whether POS price amounts may change during a delivery, with a code, texts and a format
 * string per choice that getItems packs into an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_63 implements ListInterface {

	/**
	 * Here 0 means change allowed and 1 not allowed, the reverse of the 0 = LOCKED coding in
	 * LCR_LIST_61.
	 */
	ALLOWED(0,"PRICE CHANGE ALLOWED","The POS price amounts can be changed during a delivery.", null),
	NOT_ALLOWED(1,"PRICE CHANGE NOT ALLOWED","The POS price amounts cannot be changed during a delivery.", null);

	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	private LCR_LIST_63(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
