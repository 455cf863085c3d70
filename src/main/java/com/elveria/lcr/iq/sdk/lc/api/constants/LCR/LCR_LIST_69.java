/*
 * Enumerates ten POS tax categories, A to J, each with a code, short and long texts and a format
 * string that getItems copies into a new LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_69 implements ListInterface {

	/**
	 * Codes follow the letters from 0: A is 0, E is 4, J is 9.
	 */
	TAX_CATEGORY_A(0,"TAX CATEGORY A","POS Tax Category A selected.", null),
	TAX_CATEGORY_B(1,"TAX CATEGORY B","POS Tax Category B selected.", null),
	TAX_CATEGORY_C(2,"TAX CATEGORY C","POS Tax Category C selected.", null),
	TAX_CATEGORY_D(3,"TAX CATEGORY D","POS Tax Category D selected.", null),
	TAX_CATEGORY_E(4,"TAX CATEGORY E","POS Tax Category E selected.", null),
	TAX_CATEGORY_F(5,"TAX CATEGORY F","POS Tax Category F selected.", null),
	TAX_CATEGORY_G(6,"TAX CATEGORY G","POS Tax Category G selected.", null),
	TAX_CATEGORY_H(7,"TAX CATEGORY H","POS Tax Category H selected.", null),
	TAX_CATEGORY_I(8,"TAX CATEGORY I","POS Tax Category I selected.", null),
	TAX_CATEGORY_J(9,"TAX CATEGORY J","POS Tax Category J selected.", null);

	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	/**
	 * Every constant passes null here.
	 */
	public String formatString;

	private LCR_LIST_69(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	/**
	 * Passes the short text before the long text.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
