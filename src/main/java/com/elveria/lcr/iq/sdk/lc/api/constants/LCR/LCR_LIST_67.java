/*
 * Enumerates the sixteen POS volume numbers selectable for the current POS product number. Each
 * constant carries a zero-based code, short and long texts and a format string set by the private
 * constructor, and getItems copies them into a new LcrFieldListItem.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_67 implements ListInterface {

	/**
	 * The code is the label number minus one, e.g. VOLUME_NUMBER_08 stores 7; the sixteen codes
	 * cover 0 to 15 once each.
	 */
	VOLUME_NUMBER_01(0,"VOLUME NUMBER 01","POS Volume number 01 selected for the current POS product number.", null),
	VOLUME_NUMBER_02(1,"VOLUME NUMBER 02","POS Volume number 02 selected for the current POS product number.", null),
	VOLUME_NUMBER_03(2,"VOLUME NUMBER 03","POS Volume number 03 selected for the current POS product number.", null),
	VOLUME_NUMBER_04(3,"VOLUME NUMBER 04","POS Volume number 04 selected for the current POS product number.", null),
	VOLUME_NUMBER_05(4,"VOLUME NUMBER 05","POS Volume number 05 selected for the current POS product number.", null),
	VOLUME_NUMBER_06(5,"VOLUME NUMBER 06","POS Volume number 06 selected for the current POS product number.", null),
	VOLUME_NUMBER_07(6,"VOLUME NUMBER 07","POS Volume number 07 selected for the current POS product number.", null),
	VOLUME_NUMBER_08(7,"VOLUME NUMBER 08","POS Volume number 08 selected for the current POS product number.", null),
	VOLUME_NUMBER_09(8,"VOLUME NUMBER 09","POS Volume number 09 selected for the current POS product number.", null),
	VOLUME_NUMBER_10(9,"VOLUME NUMBER 10","POS Volume number 10 selected for the current POS product number.", null),
	VOLUME_NUMBER_11(10,"VOLUME NUMBER 11","POS Volume number 11 selected for the current POS product number.", null),
	VOLUME_NUMBER_12(11,"VOLUME NUMBER 12","POS Volume number 12 selected for the current POS product number.", null),
	VOLUME_NUMBER_13(12,"VOLUME NUMBER 13","POS Volume number 13 selected for the current POS product number.", null),
	VOLUME_NUMBER_14(13,"VOLUME NUMBER 14","POS Volume number 14 selected for the current POS product number.", null),
	VOLUME_NUMBER_15(14,"VOLUME NUMBER 15","POS Volume number 15 selected for the current POS product number.", null),
	VOLUME_NUMBER_16(15,"VOLUME NUMBER 16","POS Volume number 16 selected for the current POS product number.", null);

	
	/**
	 * Boxed Integer filled from the first constructor argument, which every constant supplies as a
	 * literal, so it is never null here.
	 */
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	public String formatString;

	/**
	 * The second argument lands in unitShortText and the third in unitLongText, so "VOLUME NUMBER
	 * 01" is the short label.
	 */
	private LCR_LIST_67(Integer value, String unitShortText, String unitLongText, String formatString){

		this.value = value;
		this.unitLongText = unitLongText;
		this.unitShortText = unitShortText;
		this.formatString = formatString;
		
	}

	/**
	 * Builds a fresh item per call with the code, short text, long text and the null format
	 * string.
	 */
	@Override
	public LcrFieldListItem getItems() {
		return new LcrFieldListItem(value,unitShortText, unitLongText,formatString);
	}
}
