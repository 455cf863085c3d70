/*
 * Splits a delivery code integer into one Boolean per LCR_DELIVERY_CODE flag and notifies device
 * listeners of each flag that changes. It also watches the CONFIG_EVENT flag: once it has been
 * seen true and then turns false, it logs a warning event and asks the device's relevant fields to
 * run their settings-changed process. On disconnect every known flag is reported as going to null
 * and the map is reset, so the first reading after reconnecting reports all flags again. Unlike
 * DeliveryStatus, it keeps no update timing.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

import java.util.HashMap;
import java.util.Map;

class DeliveryCode extends DeviceBase {

    private final Map<LCR_DELIVERY_CODE,Boolean> valueMap = new HashMap<>();
    private Boolean allowNotifyListeners = true;
    /**
     * Set while CONFIG_EVENT is true; it makes a later false value trigger the field reload.
     */
    private Boolean configEventActivatedFlag = false;

    DeliveryCode(Device device) {
		super(device);

        // Init valueMap
        for (LCR_DELIVERY_CODE item : LCR_DELIVERY_CODE.values() ) {
            valueMap.put(item, null);
        }
    }

    @Override
    void doConnectProcess() {
    }

    @Override
    void releaseAllResources() {
        allowNotifyListeners = false;
        valueMap.clear();
    }

    @Override
    void doDisconnectProcess() {
        // Listeners see the flags drop to unknown as soon as the device disconnects.
        resetAndNotifyAllValues();
    }

    private void resetAndNotifyAllValues() {


        // Notify all listeners with old value and null parameter
        for (Map.Entry<LCR_DELIVERY_CODE,Boolean> entry : valueMap.entrySet() ) {
            // Flags still null were never reported, so they get no null notification.
            if (entry.getValue()!=null)
                notifyListeners(entry.getKey(), null, entry.getValue());
        }

        // Restore map
        valueMap.clear();
        // Init valueMap
        for (LCR_DELIVERY_CODE item : LCR_DELIVERY_CODE.values() ) {
            valueMap.put(item, null);
        }
    }

    /**
     * Returns false only for a null reading; otherwise it returns true after updating the flags.
     */
    Boolean setValuesFromLCRData(Integer deliveryValue) {

        if (deliveryValue == null)
            return false;

        for (LCR_DELIVERY_CODE item : LCR_DELIVERY_CODE.values() ) {
            // Any shared bit sets the flag; for example, deliveryValue 6 with mask 2 gives 2 > 0,
            // which is true.
            final Boolean value = ((int)deliveryValue & item.getValue().intValue())>0;
            final Boolean oldVal = valueMap.get(item);
            if (!value.equals(oldVal)) {
                valueMap.put(item, value);
                notifyListeners(item, value, oldVal);
            }
        }

        return true;
    }

    public Map<LCR_DELIVERY_CODE,Boolean> getValue() {
        // Returns the internal map itself, with null entries for flags not yet read.
        return valueMap;
    }

    public Boolean getValue(LCR_DELIVERY_CODE field) {
        return valueMap.get(field);
    }


    private void notifyListeners(LCR_DELIVERY_CODE key, Boolean newValue, Boolean oldValue) {
        if (key == null)
            return;
        //inform all subscribers to current device
        if (device.getDeviceListener()!=null && allowNotifyListeners) {
            for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
                listener.onDeliveryCodeChanged(device, key, newValue, oldValue);
            }
        }
        
        if (key.equals(LCR_DELIVERY_CODE.CONFIG_EVENT) && newValue!=null) {
        	if (newValue.equals(true)) //enable event activated flag
        		configEventActivatedFlag=true;
        	else if (newValue.equals(false) && configEventActivatedFlag) {
        		// config event finished - reload the fields affected by device settings
        		setReloadStateForRelevantFields();
        		
        		configEventActivatedFlag=false;
        	}
        }
    }

    /**
     * Logs a WARN event about the configuration event, then hands the reload to the device's
     * relevant fields.
     */
    private void setReloadStateForRelevantFields() {
        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.WARN, SDK_TEXT.DEVICE_EVENT_NOTIFICATION.msg, SDK_TEXT.DEVICE_CONFIG_EVENT_WAS_ON.msg);
        device.relevantFields.doDeviceSettingsChangedProcess();
    }
    
}
