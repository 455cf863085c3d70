package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;

import java.util.ArrayList;
import java.util.List;

/**
 * Supervise relevant fields to display. Relevant fields maintained in the
 * device_msg flow in order to support them in detailed fields request flow.
 */
class RelevantFields extends DeviceBase {
	// Relevant fields maintained in the device_msg flow
	private List<Integer> relevantFields = new ArrayList<Integer>();

	/**
	 * Picks the request message for a field and shapes its request data.
	 */
	private final LCPFieldCommandSelector fieldCmdSelector = new LCPFieldCommandSelector();

	RelevantFields(Device device) {
		super(device);
	}

	@Override
	void doConnectProcess() {
		// Unsupported numbers are culled first, so reload flags are raised only on fields the
		// device has.
		checkIfRelevantFieldsExist();
		setAllRelevantFieldReloadFlag();
	}

	@Override
	void doDisconnectProcess() {
	}

	@Override
	void releaseAllResources() {
		relevantFields.clear();
	}

	/**
	 * Call in order to auto req the relevant fields on device settings update
	 */
	void doDeviceSettingsChangedProcess() {
		setAllRelevantFieldReloadFlag();
	}

	/**
	 * Check whether fieldNumber to write is in the relevant fields list. if yes
	 * raise field reload flag
	 * 
	 * @param fieldNumber
	 */
	void doCheckForFieldWrite(Integer fieldNumber) {
		// Only a number already in the list gets its reload flag raised. A null number or one not
		// in the list is ignored.
		Integer match = null;
		if (fieldNumber != null) {
			for (Integer fieldNumberInList : relevantFields) {
				if (fieldNumberInList.equals(fieldNumber)) {
					match = fieldNumberInList;
					break;
				}
			}
			if (match != null) {
				setFieldReloadFlagState(match, true);
			}
		}
	}

	/***
	 * Check the given fieldNumber to check if relevant fields exist, and if so
	 * to request them
	 * 
	 * @param fieldNumber
	 */
	void checkRelevantFields(Integer fieldNumber) {
		// An unknown field number is ignored.
		LcrField field = device.fields.getField(fieldNumber);
		if (field != null) {
			checkRelevantFields(field);
		}
	}

	/***
	 * Check the given field to check if relevant fields exist, and if so to
	 * request them
	 * 
	 * @param field
	 */
	void checkRelevantFields(LcrField field) {
		for (LcrField relevantField : field.getRelevantFields()) {
			acquireSingleRelevantField(relevantField);
		}
	}

	private void setAllRelevantFieldReloadFlag() {
		for (Integer fieldNumber : relevantFields) {
			setFieldReloadFlagState(fieldNumber, true);
		}
	}

	/**
	 * Call this after device is read, and we want to cull out unsupported or
	 * other fields not on current device.
	 */
	private void checkIfRelevantFieldsExist() {
		// The loop walks a copy, so removing from the live list cannot break iteration. remove()
		// gets an Integer object, so it removes by value, not by index.
		List<Integer> cpy = new ArrayList<Integer>(relevantFields);
		for (Integer relevantFieldNumber : cpy) {
			LcrField f = device.fields.getField(relevantFieldNumber);
			if (f == null) {
				// relevant field not supported.
				relevantFields.remove(relevantFieldNumber);
			}
		}
	}

	private void acquireSingleRelevantField(LcrField fieldToCheck) {
		Integer fieldNumber = fieldToCheck.getNumber();
		// Check whether field in relevant_fields array
		Boolean fieldExist = isRelevantFieldNumberExist(fieldNumber);
		// A new number is added once and flagged for reload. Numbers already in the list keep
		// their current flag.
		if (!fieldExist) {
			relevantFields.add(fieldNumber);
			setFieldReloadFlagState(fieldNumber, true);
		}
		// Data is requested only when device.fields.getUnitsReloadNeed() reports true for this
		// number.
		checkAndUpdateRelevantField(fieldNumber);
	}

	private Boolean isRelevantFieldNumberExist(Integer fieldNumber) {
		Boolean fieldExist = false;
		if (!relevantFields.isEmpty()) {
			for (Integer relevantField : relevantFields) {
				if (relevantField.equals(fieldNumber)) {
					fieldExist = true;
					break;
				}
			}
		}
		return fieldExist;
	}

	private void setFieldReloadFlagState(Integer fieldNumber, Boolean state) {
		device.fields.setFieldReloadFlag(fieldNumber, state);

	}

	private void checkAndUpdateRelevantField(Integer fieldNumber) {
		if (device.fields.getUnitsReloadNeed(fieldNumber)) {
			updateRelevantFieldData(fieldNumber);
		}
	}

	private void updateRelevantFieldData(Integer fieldNumber) {
		// This warning event is logged before every relevant-field request.
		device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, SDK_TEXT.NAMES_DATA_CONVERSION.msg,
				SDK_TEXT.AUTO_NOTIFY_GET_RELATED_FIELDS_DATA_CONVERSION.msg);
		try {
			device.addAutoInfoEvent(SDK_TEXT.AUTO_REQ_REL_FIELD);
			LCP_MSG_DEF message = fieldCmdSelector.getLCPMessageForGetFieldInfo(fieldNumber);
			/* Correct here, after command type selection and appropriate field data type equality checks */

			Integer[] correctedData = fieldCmdSelector.convertLCPREQDataByCommandType(message, fieldNumber);

			device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, message, correctedData);
			device.addAutoInfoEvent(SDK_TEXT.AUTO_REQ_REL_FIELD_OK);
			// The flag is cleared only after the message has been handed to lcpUtils. Any
			// exception leaves it raised, so a later check requests again.
			setFieldReloadFlagState(fieldNumber, false);
		} catch (Exception e) {
			setFieldReloadFlagState(fieldNumber, true);
			device.addAutoErrorEvent(SDK_TEXT.AUTO_REQ_REL_FIELD_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);

		}
	}
}
