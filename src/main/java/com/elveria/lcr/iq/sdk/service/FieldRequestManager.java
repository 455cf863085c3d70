package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.SDKSubscribeException;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

/**
 * Internal class.
 * Manages user field requests for devices.
 */
public class FieldRequestManager {

    private SdkService service;

    public FieldRequestManager(SdkService service){
        this.service = service;
    }

    /**
     * Allows to receiving data from field.
     * @param deviceManagerId controller id
     * @param requestField field for register method
     * @throws SDKSubscribeException exception
     */
    public void addFieldRequest(String deviceManagerId, RequestField requestField) throws SDKSubscribeException {
        // The device is looked up through DeviceManager.getDevice, which matches on the id inside
        // DeviceInfo.
        Device device = service.deviceManager.getDevice(deviceManagerId);
        if (device == null){
            throw new SDKSubscribeException(service.rText.get(R.string.subscribe_add_command_failed),
                    new Throwable(service.rText.get(R.string.device_not_found)), requestField);

        } else if (!device.isDeviceConnected()) {
            throw new SDKSubscribeException(service.rText.get(R.string.subscribe_add_command_failed),
                    new Throwable(service.rText.get(R.string.device_is_not_connected)), requestField);
        }
        device.userTask.addUserRequestField(requestField);
    }

    /**
     * Method allow to cancel data subscription by read one of field data.
     * @param deviceManagerId controller id
     * @param fieldItem field item object
     * @throws SDKSubscribeException exception
     */
    public void cancelFieldRequest(String deviceManagerId, FieldItem fieldItem) throws SDKSubscribeException {
        // Cancelling does not check the connection state, so requests can still be dropped after a
        // disconnect.
        Device device = service.deviceManager.getDevice(deviceManagerId);
        if (device == null){
            throw new SDKSubscribeException(service.rText.get(R.string.subscribe_remove_command_failed),
                    new Throwable(service.rText.get(R.string.device_not_found)), fieldItem);
        }
        device.userTask.removeUserRequestedField(fieldItem);
    }
}
