/*
 * Lists ten temperature compensation methods, namely none, two linear rules and seven named
 * tables, and exposes each as an LcrFieldListItem through getItems. Each constant's short text
 * equals its name, so name() and unitShortText agree in this list.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

/* ****************************************************
 * This class contains all enum values of List
 * defined by LCR.
 * *****************************************************
 */
public enum LCR_LIST_55 implements ListInterface{
	/**
	 * NONE is value 0, meaning no compensation; each other value from 1 to 9 selects a
	 * compensation rule.
	 */
	NONE(0, "NONE", "The product being delivered is not temperature compensated", null),
	LINEAR_F(1, "LINEAR_F", "Temperature compensation is being performed on the delivered product according to the linear F compensation rules", null),
	LINEAR_C(2, "LINEAR_C", "Temperature compensation is being performed on the delivered product according to the linear C compensation rules", null),
	/**
	 * Values do not follow the table numbers: TABLE_24 is 3 and TABLE_54 is 4, so a table name has
	 * to be mapped through this enum rather than parsed for its number.
	 */
	TABLE_24(3, "TABLE_24", "Temperature compensation is being performed on the delivered product according to table 24 compensation rules", null),
	TABLE_54(4, "TABLE_54", "Temperature compensation is being performed on the delivered product according to table 54 compensation rules", null),
	TABLE_B6(5, "TABLE_B6", "Temperature compensation is being performed on the delivered product according to table B6 compensation rules", null),
	TABLE_54B(6, "TABLE_54B", "Temperature compensation is being performed on the delivered product according to table 54B compensation rules", null),
	TABLE_54C(7, "TABLE_54C", "Temperature compensation is being performed on the delivered product according to table 54C compensation rules", null),
	TABLE_54D(8, "TABLE_54D", "Temperature compensation is being performed on the delivered product according to table 54D compensation rules", null),
	TABLE_NH3(9, "TABLE_NH3", "Temperature compensation is being performed on the delivered product according to table NH3 compensation rules", null);
	
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;
	
	/**
	 * Each long text is a full sentence, while formatString stays null throughout.
	 */
	private LCR_LIST_55(Integer value, String unitShortText, String unitLongText, String formatString) {
		this.value 			= value;
		this.unitLongText 	= unitLongText;
		this.unitShortText 	= unitShortText;
		this.formatString 	= formatString;
	}
	
	/**
	 * Returns a new item on each call.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(this.value, this.unitShortText, this.unitLongText, this.formatString );
	}
}
