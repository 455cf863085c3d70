/*
 * Splits one integer reading into on/off flags, one per LCR_ADCCODE_STATUS, and keeps the last
 * known value of each. Device listeners hear about a flag only when it changes. The class inherits
 * update timing from DeviceAutoUpdateBase with a 10 second minimum interval. Each call to
 * setValuesFromLCRData stamps the update time before anything else, and releaseAllResources stops
 * all further notifications.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_ADCCODE_STATUS;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

import java.util.HashMap;
import java.util.Map;

public class ADCCode  extends DeviceAutoUpdateBase {

    /**
     * 10 * 1000 ms = 10 seconds between expected readings before needUpdate reports true.
     */
    private final static Long A_TO_D_MIN_UPDATE_INTERVAL = 10 * 1000l;
    public final Integer A_TO_D_FIELD_NUMBER = 67;
    /**
     * Every flag starts as null, meaning no reading yet, so the first reading reports each flag as
     * changed.
     */
    private final Map<LCR_ADCCODE_STATUS,Boolean> valueMap = new HashMap<>();
    private Boolean allowNotifyListeners = true;

    ADCCode(Device device) {
        super(device, A_TO_D_MIN_UPDATE_INTERVAL);

        // Init valueMap
        for (LCR_ADCCODE_STATUS item : LCR_ADCCODE_STATUS.values() ) {
            // A null entry for each status lets the first comparison with a real Boolean count as
            // a change.
            valueMap.put(item, null);
        }

    }

    @Override
    void releaseAllResources() {
        // Clearing the flag makes setValuesFromLCRData return early, so the map stays empty after
        // release.
        allowNotifyListeners = false;
        valueMap.clear();
    }

    void setValuesFromLCRData(Integer adcData)  {

        //mark that we actually got the update from device
        setLastUpdated();

        // The timestamp is already refreshed at this point, so a null reading or a released object
        // still resets the needUpdate timer.
        if (adcData == null || !allowNotifyListeners)
            return;

        for (LCR_ADCCODE_STATUS item : LCR_ADCCODE_STATUS.values() ) {
            // A flag is set when the reading shares any bit with its mask; for example, adcData 5
            // with mask 4 gives 4 > 0, which is true, while mask 2 gives 0, which is false.
            final Boolean value = ((int)adcData & item.getValue().intValue())>0;
            final Boolean oldVal = valueMap.get(item);
            // The first reading always differs because oldVal is null and equals(null) is false.
            if (!value.equals(oldVal)) {
                valueMap.put(item, value);
                notifyListeners(item, value, oldVal);
            }
        }
    }

    private void notifyListeners(LCR_ADCCODE_STATUS status, Boolean newValue, Boolean oldValue) {
        // With no listener collection the change is still stored, but nobody is told.
        if (device.getDeviceListener()==null)
            return;
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            listener.onAtoDStateChanged(device, status, newValue, oldValue);
        }
    }

    @Override
    void doDisconnectProcess() {

    }

    @Override
    void doConnectProcess() {

    }
}
