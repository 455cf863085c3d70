package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;

/**
 * Interface for messages from the device.
 */

public interface DeviceCommunicationListener extends SdkListenerBase {

    /**
     * Triggered when there is a state change sending the the device's message
     *
     * @param deviceId    The device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param newState {@link LCR_MESSAGE_STATE} the new status
     * @param oldState status before the change
     */

    void onMessageStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_MESSAGE_STATE newState, LCR_MESSAGE_STATE oldState);

    /**
     * Triggered to change the state of the communication of the device
     *
     * @param deviceId useDeviceId device identifier {@link String}
     * @param deviceInfo Describes a device and provides an identifier {@link String}
     * @param newStatus the new status
     * @param oldStatus status before the change
     */

    void onCommunicationStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_COMMUNICATION_STATUS newStatus, LCR_COMMUNICATION_STATUS oldStatus);

    /**
     * Called to indicate an error in the exchange of information. The problem is detected on the device.
     * If the device has an identifier, it transmits the error in the parameter "deviceId", otherwise the deviceId value == null
     *
     * @param deviceId         device identifier {@link String} predicting Error. It can be null
     * @param deviceInfo Describes the device
     * @param lcrCommunicationException The exception of problem
     */

    void onCommunicationStatusError(String deviceId, DeviceInfo deviceInfo, LCRCommunicationException lcrCommunicationException);


}
