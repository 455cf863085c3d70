package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceConnectListenerToService;

import java.util.ArrayList;
import java.util.List;

/**
 * The device connection class
 * Implementation of connection States and state Actions.
 * Entry point for the connection states and its listeners.
 */
public class DeviceConnection {

    /**
     * A retry is due once the time accumulated across calls to addAndCheckReconnectDelayCounter
     * reaches this value.
     */
    private final static Long MAX_RETRY_MODE_DELAY_TIME_MS = 3000L;        // delay between connection timeout and retry time
    private final static Integer DEF_MAX_RETRY_COUNTER = 5;     // maximum number of consecutive reconnection tries

    /**
     * Consecutive errors allowed before a disconnect is forced; this is the same limit as the
     * retry count, 5.
     */
    private final static Integer DEF_MAX_ON_ERROR_COUNTER = DEF_MAX_RETRY_COUNTER;

    /**
     * List of registered device connection listeners
     */
    private final List<SdkDeviceConnectListenerToService> deviceConnectListeners;

    private Boolean allowNotifyListeners;           // allow listeners events
    private Device device;                          // reference to the device (the device instance)
    private Integer reConnectCounter;               // current number of consecutive reconnection tries
    private Long reconnectDelayCounterMS;           // current accumulated time for consecutive reconnection tries
    private Long lastRetryEntrySystemTime;          // the last time a reconnection had been attempted
    private LCR_DEVICE_CONNECTION_STATE connectionState;    // the current connection state
    private String connectionError;                 // the current connection error
    private String disconnectCause;                 // current disconnection cause or the last disconnection cause
    private Integer onErrorCounter;                 // current number of consecutive reconnection tries on errors

    /**
     * class constructor
     *
     * @param device the owner device
     */
    /* default */
    DeviceConnection(Device device) {
        deviceConnectListeners = new ArrayList<>();
        allowNotifyListeners = true;
        reConnectCounter = 0;
        reconnectDelayCounterMS = 0L;
        lastRetryEntrySystemTime = 0L;
        this.device = device;
        connectionState = LCR_DEVICE_CONNECTION_STATE.NONE;
        onErrorCounter = 0;
    }

    /**
     * Adds the reconnect delay counter and check if the next reconnection try needed.
     *
     * @return true if next reconnection try needed else false
     */
    /* default */ Boolean addAndCheckReconnectDelayCounter() {
        // After a reset, the first call only records the current time and returns false. Later
        // calls add the time since the previous call. Example: calls at 0, 1000, 2500 and 3100 ms
        // accumulate 1000, 2500 and 3100, so only the last call returns true.
        if (lastRetryEntrySystemTime == 0L) {
            reconnectDelayCounterMS = 0L;
        } else {
            reconnectDelayCounterMS += (System.currentTimeMillis() - lastRetryEntrySystemTime);
            if (reconnectDelayCounterMS >= MAX_RETRY_MODE_DELAY_TIME_MS) {
                // Clearing both values makes the next call start a new 3000 ms window.
                lastRetryEntrySystemTime = 0L;
                reconnectDelayCounterMS = 0L;
                return true;
            }
        }
        lastRetryEntrySystemTime = System.currentTimeMillis();
        return false;
    }

    /**
     * release connection resources
     */
    /* default */ void releaseAllResources() {
        // Nothing in this class sets the flag back to true, so a released connection never
        // notifies again.
        allowNotifyListeners = false;
        deviceConnectListeners.clear();
    }

    /**
     * Adds a device connection listener.
     *
     * @param deviceConnectListener the device connection listener
     * @return true if succeed
     */
    public Boolean addDeviceConnectListener(SdkDeviceConnectListenerToService deviceConnectListener) {
        // Null is rejected. Duplicates are kept, so a listener added twice gets every event twice.
        return deviceConnectListener != null && deviceConnectListeners.add(deviceConnectListener);
    }

    /**
     * Removes a device connection listener.
     *
     * @param deviceConnectListener the device connection listener
     * @return true if succeed
     */
    public Boolean removeDeviceConnectListener(SdkDeviceConnectListenerToService deviceConnectListener) {
        // Returns false for null or an unregistered listener. Only one occurrence is removed.
        return !(deviceConnectListener == null || !deviceConnectListeners.contains(deviceConnectListener)) && deviceConnectListeners.remove(deviceConnectListener);
    }

    /**
     * Notifies the registered device connect state listeners.
     *
     * @param newState the new state
     * @param oldState the old state
     */
    private void notifyDeviceConnectionStatusListeners(LCR_DEVICE_CONNECTION_STATE newState, LCR_DEVICE_CONNECTION_STATE oldState) {
        if (!allowNotifyListeners)
            return;

        // The list is iterated directly, so a listener must not add or remove listeners from
        // inside its callback.
        for (SdkDeviceConnectListenerToService deviceConnectListener : deviceConnectListeners)
            deviceConnectListener.deviceOnConnectionStateChanged(getDevice(), newState, oldState);
    }

    /**
     * Notifies the registered device connect listeners.
     */
    private void notifyDeviceConnectListeners() {
        if (!allowNotifyListeners)
            return;

        for (SdkDeviceConnectListenerToService deviceConnectListener : deviceConnectListeners)
            deviceConnectListener.deviceOnConnect(getDevice());
    }

    /**
     * Notifies the registered device disconnect listeners.
     */
    private void notifyDeviceDisconnectListeners() {
        if (!allowNotifyListeners)
            return;

        for (SdkDeviceConnectListenerToService deviceConnectListener : deviceConnectListeners)
            deviceConnectListener.deviceOnDisconnect(getDevice(), new Throwable(getDisconnectCause()));
    }

    /**
     * Notifies the registered device on error listeners.
     */
    private void notifyDeviceOnErrorListeners() {
        if (!allowNotifyListeners)
            return;

        for (SdkDeviceConnectListenerToService deviceConnectListener : deviceConnectListeners)
            deviceConnectListener.deviceOnError(getDevice(), new Throwable(getConnectionError()));
    }

    /**
     * Activate the connection actions according to the current connection state.
     *
     * @param newState the new state
     * @param oldState the last state
     */
    private void onConnectionStateChanged(LCR_DEVICE_CONNECTION_STATE newState, LCR_DEVICE_CONNECTION_STATE oldState) {

        // Order matters. Most states run their own action before notifying state listeners, but
        // DISCONNECTING notifies first so listeners hear it before resources are released.
        switch (newState) {

            case CONNECTED: {
                onConnected();
                notifyDeviceConnectionStatusListeners(newState, oldState);
                break;
            }

            case RECONNECTING:
                onReconnecting();
                notifyDeviceConnectionStatusListeners(newState, oldState);
                break;

            case DISCONNECTING:
                notifyDeviceConnectionStatusListeners(newState, oldState);
                onDisconnecting();
                break;

            case DISCONNECTED:
                // The initial NONE to DISCONNECTED step only reaches state listeners and fires no
                // disconnect callback.
                if (!oldState.equals(LCR_DEVICE_CONNECTION_STATE.NONE)) {
                    onDisconnected();
                }
                notifyDeviceConnectionStatusListeners(newState, oldState);
                break;

            // onError may already have issued a DISCONNECT command before state listeners hear
            // about ERROR.
            case ERROR:
                onError(getConnectionError());
                notifyDeviceConnectionStatusListeners(newState, oldState);
                break;

            default:
                notifyDeviceConnectionStatusListeners(newState, oldState);
                break;
        }
    }

    /**
     * Sets the new state for the connection state machine
     * notify listeners and activate related actions
     *
     * @param state new connection state
     * @param silentMode silent state setting, no action trigger
     */
    synchronized void setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE state, boolean silentMode) {
        // The new state is stored even in silent mode, so a later non-silent call compares against
        // it. Setting the current state again never triggers actions.
        LCR_DEVICE_CONNECTION_STATE oldState = this.connectionState;
        this.connectionState = state;
        if ((!silentMode) && (!state.equals(oldState))) {
            onConnectionStateChanged(state, oldState);
        }
    }

    /**
     * On disconnected
     */
    private void onDisconnected() {
        setDisconnectCause(getDisconnectCause());
        notifyDeviceDisconnectListeners();
    }

    /**
     * On disconnecting
     */
    private void onDisconnecting() {
        // Every component releases its connection resources, in this order, while the state is
        // DISCONNECTING.
        device.userFields.doDisconnectProcess();     //Release all connection relate resources
        device.deliveryCode.doDisconnectProcess();
        device.deliveryStatus.doDisconnectProcess();
        device.printerStatus.doDisconnectProcess();
        device.securityLevel.doDisconnectProcess();
        device.printerCommand.doDisconnectProcess();
        device.command.doDisconnectProcess();
        device.userTask.doDisconnectProcess();
        device.switchState.doDisconnectProcess();
    }

    /**
     * On connected
     */
    private void onConnected() {
        // Counters are cleared before connect listeners run, and listeners are notified before the
        // components prepare.
        resetReConnectRetryCounter();
        resetOnErrorCounter();
        notifyDeviceConnectListeners();
        device.userFields.doConnectProcess();     //Prepare all connection relate resources
        device.deliveryCode.doConnectProcess();
        device.deliveryStatus.doConnectProcess();
        device.printerStatus.doConnectProcess();
        device.securityLevel.doConnectProcess();
        device.printerCommand.doConnectProcess();
        device.command.doConnectProcess();
        device.userTask.doConnectProcess();
        device.switchState.doConnectProcess();
    }

    /**
     * On Reconnecting
     */
    private void onReconnecting() {
    }

    /**
     * On error.
     * @param errorMsg the error message
     */
    private void onError(String errorMsg) {
        // Errors 1 to 5 only raise the counter. The sixth consecutive error without a connection
        // in between issues DISCONNECT. The counter is reset only on connect or through
        // resetOnErrorCounter.
        if (onErrorCounter < DEF_MAX_ON_ERROR_COUNTER) {
            onErrorCounter++;
        } else {
            device.setUserCommand(USER_COMMANDS.DISCONNECT);
        }

        // The error text also becomes the disconnect cause, so a later disconnect reports it.
        resetReConnectRetryCounter();
        setConnectionError(errorMsg);
        setDisconnectCause(getConnectionError());
        notifyDeviceOnErrorListeners();
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    private String getDisconnectCause() {
        return disconnectCause;
    }

    private String getConnectionError() {
        return connectionError;
    }

    /**
     * Sets disconnect cause.
     * Used for setting the disconnect cause before  triggering disconnection action.
     * Parameter can be error message.
     * @param msg the disconnect cause text
     */
    void setDisconnectCause(String msg) {
        disconnectCause = msg;
    }

    /**
     * Gets connection state.
     *
     * @return the connection state
     */
    public LCR_DEVICE_CONNECTION_STATE getConnectionState() {
        return connectionState;
    }

    /**
     * Sets connection error.
     *
     * @param connectionError the connection error text
     */
    void setConnectionError(String connectionError) {
        this.connectionError = connectionError;
    }

    /**
     * Check number of consecutive connection retries .
     *
     * @param errorMsg the error text
     * @return the lcr device connection state
     */
    /* default */ LCR_DEVICE_CONNECTION_STATE checkConnectionRetry(String errorMsg) {
        // No retry is counted while the network is unavailable.
        if (!device.isConnectionAvailable()) {           // cannot connect to the device without an available connection
            return LCR_DEVICE_CONNECTION_STATE.CONNECTING_NETWORK;
        }

        reConnectCounter++;
        setDisconnectCause(errorMsg);

        // Attempt 1 gives CONNECTING_DEVICE and attempts 2 to 4 give RECONNECTING. Attempt 5 gives
        // ERROR with "Max retry times reached (5)", and the counter is clamped at 5.
        if (reConnectCounter >= DEF_MAX_RETRY_COUNTER) {
            reConnectCounter = DEF_MAX_RETRY_COUNTER;
            setConnectionError("Connection error : Can not get connection. Max retry times reached (" + reConnectCounter.toString() + ")");
            return LCR_DEVICE_CONNECTION_STATE.ERROR;
        }
        if (reConnectCounter == 1) {                                // occurs only on first time trying to reconnect
            return LCR_DEVICE_CONNECTION_STATE.CONNECTING_DEVICE;
        }
        return LCR_DEVICE_CONNECTION_STATE.RECONNECTING;
    }

    /**
     * Reset reconnect retry counter
     */
    /* default */ void resetReConnectRetryCounter() {
        reConnectCounter = 0;
    }

    /**
     * Reset on error counter
     */
    /* default */ void resetOnErrorCounter() {
        onErrorCounter = 0;
    }

    /**
     * Updates callbacks when disconnection raised
     *
     * @param msg the disconnect cause text
     */
    /* default */ void setDeviceConnectionToDisconnecting(String msg) {
        // The cause is stored before the state change so it is already in place when DISCONNECTED
        // reports it.
        setDisconnectCause(msg);
        setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
    }

}
