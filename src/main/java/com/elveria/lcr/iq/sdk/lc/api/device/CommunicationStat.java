/*
 * Keeps a device's last communication status and message state and passes changes to the device
 * listeners. The update methods store and notify only when the value differs. The set methods
 * always store the value, and they notify unless hidden is true. The stored fields double as the
 * current value and as the old value reported in the next notification.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

class CommunicationStat {

    private LCR_COMMUNICATION_STATUS old_status = null;
    private LCR_MESSAGE_STATE old_state = null;
    private Device device;

    CommunicationStat(Device device) {
        this.device=device;
    }

    public void updateStatus(LCR_COMMUNICATION_STATUS newStatus)  {
        // Reference comparison is enough for enum constants.
        if (newStatus != old_status) {
            notifyStatusListeners(newStatus, old_status);
            // Update new status
            old_status = newStatus;
        }
    }

    public void updateState(LCR_MESSAGE_STATE newState) {
        if (newState != old_state) {
            notifyStateListeners(newState, old_state);
            // Update new status
            old_state = newState;
        }
    }

    /**
     * Always overwrites the stored status; with hidden true the change is silent, so the next
     * notification reports this value as the old one.
     */
    public void setStatus(LCR_COMMUNICATION_STATUS newStatus, Boolean hidden)  {
        // Even when not hidden, notifyStatusListeners skips the call if the value is unchanged.
        if (!hidden)
            notifyStatusListeners(newStatus, old_status);
        old_status = newStatus;
    }

    public void setState(LCR_MESSAGE_STATE newState, Boolean hidden) {
        if (!hidden)
            notifyStateListeners(newState, old_state);
        old_state = newState;
    }

    public LCR_COMMUNICATION_STATUS getStatus() {
        // Returns null until the first status has been stored.
        return old_status;
    }

    private void notifyStatusListeners(LCR_COMMUNICATION_STATUS newVal, LCR_COMMUNICATION_STATUS oldVal) {
        // Returns quietly when there is no device or listener collection, or when nothing changed.
        if (device==null || device.getDeviceListener()==null || newVal==oldVal)
            return;
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            listener.onCommunicationStatusChanged(device, newVal, oldVal);
        }
    }

    private void notifyStateListeners(LCR_MESSAGE_STATE newVal, LCR_MESSAGE_STATE oldVal) {
        if (device==null || device.getDeviceListener()==null || newVal==oldVal)
            return;
        for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
            listener.onMessageStateChanged(device, newVal, oldVal);
        }
    }

}
