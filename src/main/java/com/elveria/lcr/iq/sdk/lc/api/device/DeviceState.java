package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

/**
 * Device state related properties and methods.
 */
public class DeviceState extends DeviceAutoUpdateBase {

    // minimum interval [MS] to check state again
    private static final Long DEVICE_STATE_MIN_UPDATE_INTERVAL = 1000L;
    /**
     * Only bits 0x70 are compared with the state values. Example: 0x35 & 0x70 = 0x30.
     */
    private final Integer STATE_MASK = 0x70;
    private LCR_DEVICE_STATE newState;      // the last updated state
    private LCR_DEVICE_STATE oldState;      // the prev updated state

    /**
     * Instantiates a new Device state.
     *
     * @param device the device reference
     */
    public DeviceState(Device device) {
        super(device, DEVICE_STATE_MIN_UPDATE_INTERVAL);
        this.newState = null;
        this.oldState = null;
    }


    @Override
    /* default */
    void doConnectProcess() {
        // nothing to perform here
    }

    @Override
    /* default */
    void doDisconnectProcess() {
        // nothing to perform here
    }

    @Override
    /* default */
    void releaseAllResources() {
        // nothing to perform here
    }

    /**
     * Gets values from the LCR station and interprets it.
     *
     * @param lcrValue current state data received from lcr device
     */
    public void setValuesFromLCRData(Integer lcrValue) {
        // The update time is refreshed even when the value is null or matches no state.
        setLastUpdated();

        if (lcrValue != null) {
            lcrValue &= STATE_MASK;
            // If no state matches the masked value, newState keeps its previous value and nothing
            // is notified.
            for (LCR_DEVICE_STATE state : LCR_DEVICE_STATE.values()) {
                if (state.value.equals(lcrValue)) {
                    this.newState = state;  // get the corresponding state from the state values
                    break;
                }
            }
            if (newState != null) {
                // Listeners are told only about changes. oldState starts as null, so the first
                // recognised state is always reported with a null old state.
                if (!newState.equals(oldState)) {
                    notifyListeners(newState, oldState);
                    oldState = newState;
                }
            }
        }
    }

    /**
     * Return the current device state (fetched from device during auto update)
     *
     * @return the current device state
     */
    public LCR_DEVICE_STATE getDeviceState() {
        // Returns null until a recognised value has arrived.
        return this.newState;
    }

    /**
     * These states request a security level check; the other handlers do nothing.
     */
    private void onRun() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onStop() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onEndDelivery() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onAux() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onShift() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onCalibrate() {
        this.device.requestSecurityLevelCheck.set(true);
    }

    private void onUnknown() {

    }

    private void onPrinting() {

    }

    private void onWaitNoFlow() {

    }

    private void onError() {

    }

    /**
     * Notifies device and sdk-api listeners regarding state changing.
     * redirect to the state changing method by state value.
     *
     * @param state    new state
     * @param oldState old state
     */
    private void notifyListeners(LCR_DEVICE_STATE state, final LCR_DEVICE_STATE oldState) {

        switch (state) {
            case STATE_RUN:
                onRun();
                break;
            case STATE_STOP:
                onStop();
                break;
            case STATE_END_DELIVERY:
                onEndDelivery();
                break;
            case STATE_AUX:
                onAux();
                break;
            case STATE_SHIFT:
                onShift();
                break;
            case STATE_CALIBRATE:
                onCalibrate();
                break;
            case STATE_UNKNOWN:
                onUnknown();
                break;
            case STATE_PRINTING:
                onPrinting();
                break;
            case STATE_WAIT_NO_FLOW:
                onWaitNoFlow();
                break;
            case STATE_ERROR:
                onError();
                break;
            default:
                break;
        }

        // notify sdk-api listeners
        if (device.getDeviceListener() != null) {
            for (SdkDeviceListenerToService listener : device.getDeviceListener()) {
                listener.onDeviceStateChanged(device, state, oldState);
            }
        }
    }
}
