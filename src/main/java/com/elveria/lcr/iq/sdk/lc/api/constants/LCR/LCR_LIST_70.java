/*
 * Lists the POS tax types (unused, percentage, per unit and tax on tax) with codes 0 to 3, each
 * turned into an LcrFieldListItem by getItems.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_70 implements ListInterface {

	/**
	 * Code 0 is the not-used choice, so 0 means no tax type applies rather than naming a first
	 * type.
	 */
	NOT_USED(0,"TAX TYPE NOT USED","POS Tax Type is not used.", null),
	PERCENT(1,"TAX AS PERCENT","POS Tax Type is used as a percentage value.", null),
	UNIT(2,"TAX PER UNIT","POS Tax Type is used as a per unit value.", null),
	TAX_ON_TAX(3,"TAX ON TAX","POS Tax Type is used as a tax on tax value and can be based off of other tax category definitions.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	private LCR_LIST_70(Integer value, String unitShortText, String unitLongText, String formatString){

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
