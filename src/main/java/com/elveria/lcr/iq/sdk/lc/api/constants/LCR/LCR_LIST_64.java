/*
 * Enumerates the sixteen calibration numbers that can be selected for the current POS product
 * number. Each constant stores a zero-based code, a short label, a long description and a format
 * string, and getItems copies those four into a new LcrFieldListItem. The enum offers no lookup
 * from a code back to a constant.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants.LCR;

import com.elveria.lcr.iq.sdk.lc.api.device.LcrFieldListItem;

public enum LCR_LIST_64 implements ListInterface {

	/**
	 * Codes start at 0 while labels start at 01, so the code is always the label number minus one:
	 * CALIB_NUMBER_05 carries 4 and CALIB_NUMBER_16 carries 15.
	 */
	CALIB_NUMBER_01(0,"CALIB NUMBER 01","Calibration number 01 selected for the current POS product number.", null),
	CALIB_NUMBER_02(1,"CALIB NUMBER 02","Calibration number 02 selected for the current POS product number.", null),
	CALIB_NUMBER_03(2,"CALIB NUMBER 03","Calibration number 03 selected for the current POS product number.", null),
	CALIB_NUMBER_04(3,"CALIB NUMBER 04","Calibration number 04 selected for the current POS product number.", null),
	CALIB_NUMBER_05(4,"CALIB NUMBER 05","Calibration number 05 selected for the current POS product number.", null),
	CALIB_NUMBER_06(5,"CALIB NUMBER 06","Calibration number 06 selected for the current POS product number.", null),
	CALIB_NUMBER_07(6,"CALIB NUMBER 07","Calibration number 07 selected for the current POS product number.", null),
	CALIB_NUMBER_08(7,"CALIB NUMBER 08","Calibration number 08 selected for the current POS product number.", null),
	CALIB_NUMBER_09(8,"CALIB NUMBER 09","Calibration number 09 selected for the current POS product number.", null),
	CALIB_NUMBER_10(9,"CALIB NUMBER 10","Calibration number 10 selected for the current POS product number.", null),
	CALIB_NUMBER_11(10,"CALIB NUMBER 11","Calibration number 11 selected for the current POS product number.", null),
	CALIB_NUMBER_12(11,"CALIB NUMBER 12","Calibration number 12 selected for the current POS product number.", null),
	CALIB_NUMBER_13(12,"CALIB NUMBER 13","Calibration number 13 selected for the current POS product number.", null),
	CALIB_NUMBER_14(13,"CALIB NUMBER 14","Calibration number 14 selected for the current POS product number.", null),
	CALIB_NUMBER_15(14,"CALIB NUMBER 15","Calibration number 15 selected for the current POS product number.", null),
	CALIB_NUMBER_16(15,"CALIB NUMBER 16","Calibration number 16 selected for the current POS product number.", null);

	
	/**
	 * Set once from the first constructor argument; getItems passes this, not ordinal(), so
	 * reordering the constants does not change the code sent.
	 */
	public Integer value;
	public String unitLongText;
	public String unitShortText;
	/**
	 * Null for all sixteen constants.
	 */
	public String formatString;

	private LCR_LIST_64(Integer value, String unitShortText, String unitLongText, String formatString){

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
