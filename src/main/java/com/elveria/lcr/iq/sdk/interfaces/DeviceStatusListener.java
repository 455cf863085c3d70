package com.elveria.lcr.iq.sdk.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;

/**
 * Interface describing the event that are fired when changed the security data fields (permit, the state of charge in the device module, the activation state of a particular model, etc.).
 *
 */
public interface DeviceStatusListener extends SdkListenerBase {


    /**
     * Triggered when the device's code has changed permitted to supply
     *
     * @param deviceId      The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param deliveryCode {@link LCR_DELIVERY_CODE} the name of the code delivery
     * @param newCode        new delivery Code state
     * @param oldCode        delivery Code previous state
     */
    void onDeliveryCodeChanged(String deviceId, DeviceInfo deviceInfo, LCR_DELIVERY_CODE deliveryCode,
                               Boolean newCode, Boolean oldCode);

    /**
     * Triggered in the event of a Permit status change
     *
     * @param deviceId       The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param deliveryStatus {@link LCR_DELIVERY_STATUS} Delivery status name
     * @param newStatus        new delivery Code state
     * @param oldStatus        delivery Code previous state
     */
    void onDeliveryStatusChanged(String deviceId, DeviceInfo deviceInfo, LCR_DELIVERY_STATUS deliveryStatus,
                                 Boolean newStatus, Boolean oldStatus);

    /**
     * Triggered when changing the status of the runtime device
     *
     * @param deviceId The device identifier {@link String}, which is the cause of the event
     * @param deviceInfo Describes the device
     * @param newState    {@link LCR_DEVICE_STATE} the new device state
     * @param oldState    {@link LCR_DEVICE_STATE} device state before the change
     */
    void onDeviceStateChanged(String deviceId, DeviceInfo deviceInfo,
                              LCR_DEVICE_STATE newState, LCR_DEVICE_STATE oldState);

    /**
     * Triggered when the module security state is changed devices
     *
     * @param deviceId      The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param newLevel      {@link LCR_SECURITY_LEVEL} new Security Level
     * @param oldLevel      {@link LCR_SECURITY_LEVEL} Previous security level
     */
    void onSecurityLevelChanged(String deviceId, DeviceInfo deviceInfo,
                                LCR_SECURITY_LEVEL newLevel, LCR_SECURITY_LEVEL oldLevel);

    /**
     * Triggered when the active state of delivery management of the device changes.
     *
     * @param deviceId The device identifier {@link String}which is the cause of the event
     * @param deviceInfo Describes the device
     * @param activeDelivery True if active supply management is of the device; false if it is not active.
     */
    void onDeliveryActiveStateChanged(String deviceId, DeviceInfo deviceInfo, Boolean activeDelivery);
}
