/*
 * Lists seven delivery units, from gallon to other, each with a short abbreviation such as G, L or
 * m3 and a long description. getItems turns each unit into an LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_4 implements ListInterface{

	/**
	 * Values run from 0 for GALLON to 6 for OTHER in declaration order.
	 */
	GALLON(0, "G", "Product is delivered by the gallon.", null),
	LITRE(1, "L", "Product is delivered by the litre.", null),
	CUBIC_METER(2, "m3", "Product is delivered by the cubic meter.", null),
	POUND(3, "LBS", "Product is delivered by the Pounds.", null),
	KILOGRAM(4, "KGS", "Product is delivered by the Kilograms.", null),
	BARREL(5, "B", "Product is delivered by the Barrels.", null),
	/**
	 * OTHER carries the short text Other rather than an abbreviation.
	 */
	OTHER(6, "Other", "Product is delivered by the Other units.", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * Stores the arguments; formatString is null for all seven units.
	 */
	private LCR_LIST_4(Integer value, String unitShortText, String unitLongText, String formatString) {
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
