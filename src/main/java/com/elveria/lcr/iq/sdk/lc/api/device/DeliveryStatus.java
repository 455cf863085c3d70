/*
 * Splits a delivery status integer into one Boolean per LCR_DELIVERY_STATUS flag and notifies
 * device listeners only about flags that change. It extends DeviceAutoUpdateBase with a 1.5 second
 * minimum interval, and each call to setValuesFromLCRData refreshes the timestamp. On disconnect
 * each known flag is reported as going to null and the map is rebuilt with nulls. After
 * releaseAllResources the map is cleared and no listener is called, but readings are still stored.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

import java.util.HashMap;
import java.util.Map;

public class DeliveryStatus extends DeviceAutoUpdateBase {

    /**
     * 1500 ms without a reading makes needUpdate return true.
     */
    private final static Long DELIVERY_STATUS_MIN_UPDATE_INTERVAL = 1500l; // milli seconds
    private final Map<LCR_DELIVERY_STATUS,Boolean> valueMap = new HashMap<>();
    private Boolean allowNotifyListeners = true;

    public DeliveryStatus(Device device) {
        super(device, DELIVERY_STATUS_MIN_UPDATE_INTERVAL);

        // Init valueMap
        for (LCR_DELIVERY_STATUS item : LCR_DELIVERY_STATUS.values() ) {
            valueMap.put(item, null);
        }
    }

    @Override
    void releaseAllResources() {
        allowNotifyListeners = false;
        valueMap.clear();
    }

    @Override
    void doDisconnectProcess() {
        // Listeners learn at once that all known flags are now unknown.
        resetAndNotifyAllValues();
    }

    private void resetAndNotifyAllValues() {


        // Notify all listeners with old value and null parameter
        for (Map.Entry<LCR_DELIVERY_STATUS,Boolean> entry : valueMap.entrySet() ) {
            // Only flags that had a value are reported as going to null.
            if (entry.getValue()!=null)
                notifyListeners(entry.getKey(), null, entry.getValue());
        }

        // Restore map
        valueMap.clear();
        // Init valueMap
        for (LCR_DELIVERY_STATUS item : LCR_DELIVERY_STATUS.values() ) {
            // Null entries make the first reading after reconnecting report every flag.
            valueMap.put(item, null);
        }
    }

    @Override
    void doConnectProcess() {
    }

    Boolean setValuesFromLCRData(Integer deliveryValue) {

        // The timestamp is refreshed even for a null reading, which restarts the needUpdate
        // interval.
        super.setLastUpdated();

        if (deliveryValue == null)
            return false;

        for (LCR_DELIVERY_STATUS item : LCR_DELIVERY_STATUS.values() ) {
            // item.getValue() is used directly as an int mask; for example, deliveryValue 3 with
            // mask 1 gives 1 > 0, which is true.
            final Boolean value = ((int)deliveryValue & item.getValue())>0;
            final Boolean oldVal = valueMap.get(item);
            // Only changed flags trigger callbacks, and the first reading always counts because
            // the stored value is null.
            if (!value.equals(oldVal)) {
                valueMap.put(item, value);
                notifyListeners(item, value, oldVal);
            }
        }
        return true;
    }

    public Map<LCR_DELIVERY_STATUS,Boolean> getValue() {
        // Returns the internal map itself, so callers see later updates too.
        return valueMap;
    }

    public Boolean getValue(LCR_DELIVERY_STATUS field) {
        return valueMap.get(field);
    }

    private void notifyListeners(LCR_DELIVERY_STATUS key, Boolean newValue, Boolean oldValue) {
        if (key == null)
            return;
        //inform all subscribers to current device
        if (device.getDeviceListener()!=null && allowNotifyListeners) {
            for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
                listener.onDeliveryStatusChanged(device, key, newValue, oldValue);
            }
        }
    }

}
