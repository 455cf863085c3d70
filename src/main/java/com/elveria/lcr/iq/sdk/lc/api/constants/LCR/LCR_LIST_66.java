/*
 * Enumerates the sixteen POS cash discount numbers selectable for the current POS product number.
 * Each constant fixes a code, a short label, a long description and a format string through the
 * private constructor. getItems wraps those values in a new LcrFieldListItem on each call, so two
 * calls never return the same item object.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_66 implements ListInterface {

	/**
	 * Codes are zero-based against one-based labels: DISCOUNT_NUMBER_01 is 0, DISCOUNT_NUMBER_12
	 * is 11, and the last is 15.
	 */
	DISCOUNT_NUMBER_01(0,"DISCOUNT NUMBER 01","POS Cash Discount number 01 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_02(1,"DISCOUNT NUMBER 02","POS Cash Discount number 02 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_03(2,"DISCOUNT NUMBER 03","POS Cash Discount number 03 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_04(3,"DISCOUNT NUMBER 04","POS Cash Discount number 04 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_05(4,"DISCOUNT NUMBER 05","POS Cash Discount number 05 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_06(5,"DISCOUNT NUMBER 06","POS Cash Discount number 06 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_07(6,"DISCOUNT NUMBER 07","POS Cash Discount number 07 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_08(7,"DISCOUNT NUMBER 08","POS Cash Discount number 08 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_09(8,"DISCOUNT NUMBER 09","POS Cash Discount number 09 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_10(9,"DISCOUNT NUMBER 10","POS Cash Discount number 10 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_11(10,"DISCOUNT NUMBER 11","POS Cash Discount number 11 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_12(11,"DISCOUNT NUMBER 12","POS Cash Discount number 12 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_13(12,"DISCOUNT NUMBER 13","POS Cash Discount number 13 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_14(13,"DISCOUNT NUMBER 14","POS Cash Discount number 14 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_15(14,"DISCOUNT NUMBER 15","POS Cash Discount number 15 selected for the current POS product number.", null),
	DISCOUNT_NUMBER_16(15,"DISCOUNT NUMBER 16","POS Cash Discount number 16 selected for the current POS product number.", null);

	
	/**
	 * Holds the code given as the first constructor argument, which is what getItems sends rather
	 * than the ordinal; here the two happen to match.
	 */
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	/**
	 * No constant sets a format, so this is null throughout.
	 */
	public String formatString;

	private LCR_LIST_66(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	/**
	 * Argument order is code, short text, long text, format string.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
