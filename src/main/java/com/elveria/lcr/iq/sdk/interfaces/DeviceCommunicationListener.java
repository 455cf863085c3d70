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
     * @param state {@link LCR_MESSAGE_STATE} The new status of the old status in the "Arg" parameter
     * @param cause status before the change
     */

    void onMessageStateChanged(String deviceId, DeviceInfo deviceInfo, LCR_MESSAGE_STATE cause, LCR_MESSAGE_STATE state);

    /**
     * Triggered to change the state of the communication of the device
     *
     * @param deviceId useDeviceId device identifier {@link String}
     * @param deviceInfo Describes a device and provides an identifier {@link String}
     * @param cause state before the change
     * @param state The new status of the old status in the "Arg" parameter
     */

    void onCommunicationStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_COMMUNICATION_STATUS cause, LCR_COMMUNICATION_STATUS state);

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
