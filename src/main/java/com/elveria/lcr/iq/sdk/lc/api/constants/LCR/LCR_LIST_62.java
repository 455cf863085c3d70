/*
 * Lists whether a changed POS price amount holds only for the current delivery or becomes the
 * default, exposing each choice's code and texts as an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_62 implements ListInterface {

	/**
	 * The long text is two literals joined by +, which Java folds at compile time into one
	 * constant string.
	 */
	NOT_SAVED(0,"NOT SAVED","The POS price amounts can be changed for a delivery but will revert back to the default price amount for "
			+ "subsequent deliveries.", null),
	SAVED(1,"SAVED","The POS price amounts can be changed for a delivery and will be set as the default price amount for subsequent deliveries.", null);

	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	private LCR_LIST_62(Integer value, String unitShortText, String unitLongText, String formatString){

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
