/*
 * Lists eight product types as ListInterface constants, each with a numeric value, a short label,
 * a long description and a format string. getItems packs those four fields into a new
 * LcrFieldListItem, so callers can handle this list the same way as the other LCR lists.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_2 implements ListInterface{
	AMMONIA(0, "Ammonia", "Product being delivered is ammonia.", null),
	AVIATION(1, "Aviation fuel", "Product being delivered is aviation fuel.", null),
	DISTILLATE(2, "Distillate", "Product being delivered is a distillate, which is a family of hydrocarbon products.", null),
	GASOLINE(3, "Gasoline", "Product being delivered is gasoline.", null),
	METHANOL(4, "Methanol", "Product being delivered is methanol alcohol.", null),
	LPG(5, "LPG", "Product being delivered is liquefied petroleum gasoline, which is a mixture of propane and butane.", null),
	LUBE_OIL(6, "Lube Oil", "Product being delivered is lube oil, which is a family of heavy oils.", null),
	/**
	 * UNKNOWN takes the last value, 7, so each value from 0 to 7 matches the constant's position
	 * in declaration order.
	 */
	UNKNOWN(7, "Unknown", "There is no product type associated with the product being delivered.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * Arguments arrive as value, short text, long text, format, which is not the order in which
	 * the fields are declared.
	 */
	private LCR_LIST_2(Integer value, String unitShortText, String unitLongText, String formatString) {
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
