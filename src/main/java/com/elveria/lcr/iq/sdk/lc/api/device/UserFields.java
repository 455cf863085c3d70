package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.ListItem;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_ACCESS_MODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;

import java.util.ArrayList;
import java.util.List;

/***
 * Supervise fields write permissions and fields lists per security level
 */
class UserFields extends DeviceBase {
	/**
	 * With this false, ALLOW_SECURITY_LEVEL_UPDATE is false too. The list then does not follow the
	 * security level, and every non-null supported field is listed as readable and writable.
	 */
	private final Boolean SET_USER_FIELD_ACCESS = false;
	private final Boolean ALLOW_SECURITY_LEVEL_UPDATE = SET_USER_FIELD_ACCESS;

	// User Fields
	private final List<FieldItem> userFields = new ArrayList<FieldItem>();

	/**
	 * Set while the list is being rebuilt. Lookups then answer false, and a nested rebuild request
	 * returns at once.
	 */
	private Boolean userFieldsListUpdateProcessOn = false;

	public UserFields(Device device) {
		super(device);
	}

	@Override
	void doConnectProcess() {
		updateUserFieldList();
	}

	@Override
	void doDisconnectProcess() {
		// Listeners get the emptied list, so they drop all fields on disconnect.
		userFields.clear();
		notifyUserFieldListeners();
	}

	@Override
	void releaseAllResources() {
		userFields.clear();
	}

	/**
	 * Returns the first field with this id, or null if none is listed.
	 */
	FieldItem getFieldItem(Integer fieldId) {
		for (FieldItem userField : userFields) {
			if (userField.getId().equals(fieldId)) {
				return userField;
			}
		}
		return null;
	}

	/**
	 * Get user fields list according to device security level, include field
	 * name, write permission and size
	 * 
	 * @return List of permitted concrete fields of user
	 */
	List<FieldItem> getUserFieldList() {
		// Callers get a copy, so changes to it do not reach the internal list.
		return new ArrayList<FieldItem>(userFields);
	}

	private void updateUserFieldList() {
		setUserFieldList();
		notifyUserFieldListeners();
	}

	/**
	 * Call this every interval to check if update security level rebuild user
	 * fields list
	 */
	void updateUserFieldListBySecurityLevel() {
		if (ALLOW_SECURITY_LEVEL_UPDATE) {
			updateUserFieldList();
		}

	}

	/***
	 * Check if fieldItem in list is writable returns true/false. Check it by
	 * finding the field with the same id in the list and returning its write
	 * permission
	 * 
	 * @param checkFieldItem
	 * @return writePermission
	 */
	Boolean getWritePermission(FieldItem checkFieldItem) {
		Boolean writePermission = false;
		// An empty list, or one being rebuilt, grants no write permission.
		if (!userFields.isEmpty() && !getUserFieldsListUpdateProcessActiveState()) {
			for (FieldItem fieldInList : userFields) {
				if (fieldInList.getId().equals(checkFieldItem.getId())) {
					writePermission = fieldInList.getWritePermission();
					break;
				}
			}
		}
		return writePermission;
	}

	/***
	 * check if user field is limited by security level
	 * 
	 * @param checkFieldItem
	 * @return true if a field with the same id is in the list
	 */
	Boolean isUserFieldExistInList(FieldItem checkFieldItem) {
		Boolean fieldExistInList = false;
		if (!userFields.isEmpty() && !getUserFieldsListUpdateProcessActiveState()) {
			for (FieldItem fieldInList : userFields) {
				if (fieldInList.getId().equals(checkFieldItem.getId())) {
					fieldExistInList = true;
					break;
				}
			}
		}
		return fieldExistInList;
	}

	/***
	 * API RULE for write process
	 * 
	 * @param field
	 * @return true if device security level allows writing the field
	 */
	private Boolean compareFieldAndDeviceSecurityLevelsForWritePermission(LcrField field) {
		// A field with no security level is never writable.
		Boolean doWrite = false;
		if (field.getFieldSecurityLevel() == null) {
			return doWrite;
		}
		switch (field.getFieldSecurityLevel()) {
		case NEVER_EDITABLE:
			doWrite = false;
			break;
		case ALWAYS_EDITABLE:
			// always_edit, write always allowed
			doWrite = true;
			break;
		case PAUSE_LEVEL:
			// Writing is allowed when the device's current level value is at or above the level
			// the field requires.
			if (device.securityLevel.getSecurityLevel().value >= LCR_SECURITY_LEVEL.PAUSE_LEVEL.value) {
				doWrite = true;
			}
			break;
		case DELIVERY_LEVEL:
			if (device.securityLevel.getSecurityLevel().value >= LCR_SECURITY_LEVEL.DELIVERY_LEVEL.value) {
				doWrite = true;
			}
			break;
		case UNLOCKED_LEVEL:
			if (device.securityLevel.getSecurityLevel().value >= LCR_SECURITY_LEVEL.UNLOCKED_LEVEL.value) {
				doWrite = true;
			}
			break;
		case WM_LEVEL:
			if (device.securityLevel.getSecurityLevel().value >= LCR_SECURITY_LEVEL.WM_LEVEL.value) {
				doWrite = true;
			}
			break;
		case FACTORY_LEVEL:
			if (device.securityLevel.getSecurityLevel().value >= LCR_SECURITY_LEVEL.FACTORY_LEVEL.value) {
				doWrite = true;
			}
			break;
		default:
			break;
		}
		return doWrite;
	}

	/***
	 * API Rule, check security level and return access mode type vis .user/.setup
	 * 
	 * @return user_field_list_access_mode
	 */
	private FIELD_ACCESS_MODE checkFieldAccessMode() {
		return device.securityLevel.getUserFieldListAccessMode();
	}

	/**
	 * Check field type availability on device current settings
	 * 
	 * @param field
	 * @return field_is_visible
	 */
	private Boolean setFieldVisibilityByFieldType(LcrField field) {
		// A null field, a null type or an UNSUPPORTED type makes the field invisible, so it gets
		// neither read nor write.
		return field != null && field.getFieldType().getType() != null
				&& !field.getFieldType().getType().equals(FIELD_TYPES.UNSUPPORTED);
	}

	private void setUserFieldList() {
		// get fields list according to security level of the system
		if (getUserFieldsListUpdateProcessActiveState()) {
			return;
		}
		setUserFieldsListUpdateProcess(true);
		userFields.clear();
		// The loop walks a copy of the supported fields taken when this rebuild starts.
		List<LcrField> realFieldsList = new ArrayList<LcrField>(device.fields.getAllSupportedFields());
		for (LcrField tmpField : realFieldsList) {
			Boolean doWrite = true;
			Boolean doRead = true;
			if (SET_USER_FIELD_ACCESS) {
				if (!setFieldVisibilityByFieldType(tmpField)) {
					doWrite = false;
					doRead = false;
				} else {
					doWrite = compareFieldAndDeviceSecurityLevelsForWritePermission(tmpField);
					doRead = true;
					// Mode flags can only narrow write permission, never widen it. Read permission
					// comes straight from the flag for the current mode.
					switch (checkFieldAccessMode()) {
					case USER:
						if (!tmpField.getSdkAllowWrite()) {
							doWrite = false;
						}
						doRead = tmpField.getSdkAllowRead();
						break;
					case SETUP:
						if (!tmpField.getSetupAllowWrite()) {
							doWrite = false;
						}
						doRead = tmpField.getSetupAllowRead();
						break;
					default:
						doWrite = false;
						doRead = true;
						break;

					}
				}
			}

			// Populate only readable or writable fields
			if (tmpField != null && (doRead || doWrite)) {
				FieldItem newUserField = new FieldItem(tmpField.getNumber(), tmpField.getFieldName(), doWrite, doRead,
						tmpField.getMinValue(), tmpField.getMaxValue(), tmpField.getFieldType().getType(),
						tmpField.getFieldSecurityLevel());

				// Each list item is copied into a new ListItem. A field without list items gets an
				// empty list, never null.
				List<ListItem> newListItemsCollection = new ArrayList<ListItem>();
				if (tmpField.getListItems() != null) {
					for (LcrFieldListItem oldListItem : tmpField.getListItems()) {
						ListItem newListItem = new ListItem(oldListItem.getId(), oldListItem.getName(),
								oldListItem.getDescription(), oldListItem.getFormatString());

						newListItemsCollection.add(newListItem);
					}
				}

				newUserField.setListItems(newListItemsCollection);
				userFields.add(newUserField);
			}
		}
		setUserFieldsListUpdateProcess(false);
	}

	private Boolean getUserFieldsListUpdateProcessActiveState() {
		return userFieldsListUpdateProcessOn;
	}

	private void setUserFieldsListUpdateProcess(Boolean isOn) {
		userFieldsListUpdateProcessOn = isOn;
	}

	private void notifyUserFieldListeners() {
		device.fields.notifyFieldInfoListeners(userFields);
	}
}
