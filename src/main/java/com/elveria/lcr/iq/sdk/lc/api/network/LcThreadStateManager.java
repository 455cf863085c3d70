package com.elveria.lcr.iq.sdk.lc.api.network;

import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkNetworkConnectionStateListenerToService;
import com.elveria.lcr.iq.sdk.utils.Counter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the connection state of one LcThread and advances it once per loop pass. Every change goes
 * through setNetworkConnectionState, which notifies listeners and runs the matching onXxx action
 * only when the new state differs from the old one.
 */
class LcThreadStateManager {

    /**
     * Network object will disconnect when total delay time between last device disconnect request ended and total devices count in list = 0
     * will reach this value in milliseconds .
     */
    private static final Long MIN_DISCONNECT_DELAY_TIME_MS = (long) 10000;
    /**
     * Delay in milliseconds before a reconnect attempt
     */
    private static final Long MAX_RETRY_MODE_DELAY_TIME_MS = (long) 5000;
    /**
     * List of listeners to monitor get callbacks on connection state change.
     */
    final List<SdkNetworkConnectionStateListenerToService> connectionStateListeners = new ArrayList<>();
    /**
     * Flag used to track android OS network situation
     * Starts as true so the network can be opened in normal mode
     */
    final AtomicBoolean isAndroidLevelNetworkConnected = new AtomicBoolean(true);
    private LcThread thread;
    /**
     * Current state of the physical network connection.
     */
    private LCR_THREAD_CONNECTION_STATE networkConnectionState;
    /**
     * Track last user command to adjust connection state machine actions.
     * This command must be sent to track user purpose to change network state : Disconnect or Connect
     * By default there is no any command
     */
    private USER_COMMANDS userCommand = USER_COMMANDS.NONE;
    /**
     * Connection Disconnect delay counter
     */
    private Counter disconnectTimer = new Counter();
    /**
     * Connection Reconnect delay counters
     */
    private Counter reconnectDelayCounter = new Counter();
    /**
     * Incremented on each reconnect attempt when a retry limit is set in ConnectionOptions.
     * When it exceeds the limit the network goes to ERROR state.
     */
    private Long reconnectAttemptCounter = 0L;

    /**
     * Cause passed on for DISCONNECTING and DISCONNECTED; null is reported as "Unknown disconnect
     * cause".
     */
    private String disconnectCause;
    /**
     * Set only when the retry limit is exceeded; null is reported as "Unknown error".
     */
    private String connectionError;

    /**
     * Starts in NONE; the first pass of the state machine moves it to DISCONNECTED with listeners
     * notified.
     */
    public LcThreadStateManager(LcThread thread) {
        this.thread = thread;
        this.networkConnectionState = LCR_THREAD_CONNECTION_STATE.NONE;
    }

    /**
     * ********************************************************************************************************************************************************
     * <p>
     * Main connection state machine control logic
     * Important to understand : State request usually come from First User command , not from network error
     * ********************************************************************************************************************************************************/
    void runControlThreadStateMachine() {
        // if user requested close and no devices are left, leave the main loop
        if (checkNetworkExitLogic()) {
            // Checked before anything else, so nothing else runs on the pass that ends the loop.
            thread.setMainLoopExit();
            return;
        }

        // Check if we need disconnect, do it first
        checkNetworkDisconnectLogic();

        // then we track now network state which came from before or from command to devices
        switch (getNetworkConnectionState()) {
            case NONE:
                // initial state
                // just set it as disconnected
                setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE.DISCONNECTED, false);
                break;
            case CONNECTED:
                // android network lost or all devices failed
                if (!isAndroidLevelNetworkConnected.get() || thread.devices.isAllDevicesInErrorState()) {
                    // A lost link is checked before the user command, so it takes priority over a
                    // pending disconnect request.
                    setDisconnectCause(thread.getConnectionType() + " connection lost");
                    setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE.DISCONNECTING, false);
                    break;
                }
                // if all devices needs to disconnect - stop it
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    // A user DISCONNECT tears the link down only once every device reports
                    // disconnected; until then the network stays CONNECTED.
                    if (thread.getDevices().isAllDevicesDisconnected()) {
                        setDisconnectCause("Disconnect request by user");
                        setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE.DISCONNECTING, false);
                        break;
                    }
                }
                break;
            case DISCONNECTED:
                // then check if user commands it to disconnect : it means it may be also final demand to exit from state machine loop
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    // DISCONNECT keeps the network idle here; the loop itself ends only through
                    // CLOSE with no devices left.
                    break;
                }
                // A CONNECT command here moves to RECONNECTING, a delayed retry, or to ERROR once
                // the retry limit is exceeded.
                if (getUserCommand().equals(USER_COMMANDS.CONNECT)) {
                    // Asked once per pass, so each pass counts one attempt against the limit.
                    LCR_THREAD_CONNECTION_STATE reconnectState = checkNetworkReconnectLogic();
                    if (reconnectState.equals(LCR_THREAD_CONNECTION_STATE.CONNECTING)) {
                        thread.internalConnectNetwork(thread.getConnectionOptions());
                    } else {
                        // if limit to reconnect was set and it was exceeded - go direct to ERROR
                        setNetworkConnectionState(reconnectState, false);
                    }
                }
                break;
            case ERROR:
                // a new connect command restarts the connection with a fresh retry counter
                if (getUserCommand().equals(USER_COMMANDS.CONNECT)) {
                    // onError resets the command to NONE, so ERROR is left only when a new CONNECT
                    // arrives. The counter is reset so that command gets the full retry limit.
                    resetConnectionRetryCounter();
                    thread.internalConnectNetwork(thread.getConnectionOptions());
                }
                break;
            case RECONNECTING:
                // reconnect once the delay has passed
                reconnectDelayCounter.setCounter(System.currentTimeMillis());
                // onReconnecting set the base to the entry time plus MAX_RETRY_MODE_DELAY_TIME_MS
                // (5000 ms). The current time is fed in on each pass before asking whether that
                // delay has passed.
                if (reconnectDelayCounter.isCounterOver()) {
                    thread.internalConnectNetwork(thread.getConnectionOptions());
                }
                break;
            // Transient states: onDisconnecting moves on to DISCONNECTED by itself, and CONNECTING
            // is left when internalConnectNetwork reports its result.
            case DISCONNECTING:
                break;
            case CONNECTING:
                break;
        }
    }

    /**
     * Network disconnected means ready to start connect it
     */
    Boolean isNetworkDisconnected() {
        return getNetworkConnectionState().equals(LCR_THREAD_CONNECTION_STATE.DISCONNECTED);
    }

    /**
     * Network connected means ready to work
     */
    Boolean isNetworkConnected() {
        return getNetworkConnectionState().equals(LCR_THREAD_CONNECTION_STATE.CONNECTED);
    }

    /**
     * Some states means connection is ending or not opened yes so command to disconnect can be ignored
     */
    private Boolean isNetworkDisconnectOrDisconnecting() {
        switch (this.getNetworkConnectionState()) {
            case DISCONNECTING:
            case DISCONNECTED:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Connection is open or being opened
     */
    Boolean isNetworkConnectOrConnecting() {
        // RECONNECTING counts as connecting even while it is still waiting out the retry delay.
        switch (this.getNetworkConnectionState()) {
            case CONNECTING:
            case RECONNECTING:
            case CONNECTED:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Needs both CLOSE and an empty device list; CLOSE while devices remain keeps the loop
     * running.
     */
    private Boolean checkNetworkExitLogic() {
        // if user close network and there is no any connected device left - exit from control logic
        return thread.getDevices().getNumberOfDevices() == 0 && getUserCommand().equals(USER_COMMANDS.CLOSE);
    }

    private void checkNetworkDisconnectLogic() {
        // Outside CONNECTED, or with no devices, the deadline keeps being pushed 10000 ms ahead.
        // The timeout therefore only runs while connected with every device disconnected.
        if (this.getNetworkConnectionState() != LCR_THREAD_CONNECTION_STATE.CONNECTED || thread.getNumberOfDevices() == 0) {
            disconnectTimer.setBaseValue(System.currentTimeMillis() + MIN_DISCONNECT_DELAY_TIME_MS);
            return;
        }

        // then check how many devices need disconnection from this thread
        Integer devices_to_disconnect = thread.getNumberOfDevices();
        // A device counts only if it was asked to DISCONNECT and also reports disconnected.
        for (Device dev : thread.devices.getAllDevices()) {
            if (dev.getUserCommand().equals(USER_COMMANDS.DISCONNECT) && dev.isDeviceDisconnected()) {
                devices_to_disconnect -= 1;
            }
        }
        // if they all are already disconnected go to disconnect state
        if (devices_to_disconnect < 1) {
            // Example: all devices are done at time t. If that still holds on later passes, the
            // network command becomes DISCONNECT about 10 s after t. Any pass with an active
            // device restarts the wait.
            disconnectTimer.setCounter(System.currentTimeMillis());
            if (disconnectTimer.isCounterOver()) {
                setDisconnectCause(thread.rg.get(R.string.disconnect_by_time_out) + " / " + thread.rg.get(R.string.device_all_disconnected));
                // This runs before the state switch, so the CONNECTED case on the same pass can
                // already move to DISCONNECTING.
                setUserCommand(USER_COMMANDS.DISCONNECT);
            }
        } else {
            disconnectTimer.setBaseValue(System.currentTimeMillis() + MIN_DISCONNECT_DELAY_TIME_MS);
        }
    }

    /**
     * Returns only RECONNECTING or ERROR. A null or <1 retry count means unlimited retries, and
     * the counter is left untouched. With a limit of 3 the counter grows on each call, and the 4th
     * call returns ERROR and sets connectionError.
     */
    private LCR_THREAD_CONNECTION_STATE checkNetworkReconnectLogic() {
        // Check is we have unlimited possibilities to reconnect
        if (thread.getConnectionOptions().getRetryCount() == null || thread.getConnectionOptions().getRetryCount() < 1) {
            return LCR_THREAD_CONNECTION_STATE.RECONNECTING;
        } else if (++reconnectAttemptCounter > thread.getConnectionOptions().getRetryCount()) {
            setConnectionErrorCause("Network Connection error : "
                    + thread.getConnectionOptions().getNetworkInfoString()
                    + " Cause : Max retry times reached (" + thread.getConnectionOptions().getRetryCount().toString() + ")"
            );
            return LCR_THREAD_CONNECTION_STATE.ERROR;
        } else {
            return LCR_THREAD_CONNECTION_STATE.RECONNECTING;
        }
    }

    /**
     * After user will call one command to change network connection state , it must be set here,
     * Command will be tracked until state wil be changed
     *
     * @param command - command to make changes to network connection
     */
    void setUserCommand(USER_COMMANDS command) {
        // The command persists until replaced; onError and the disconnect timeout also overwrite
        // it.
        userCommand = command;
    }

    private USER_COMMANDS getUserCommand() {
        return this.userCommand;
    }

    /**
     * ***************************************************************************************************************
     * Connection Thread actions
     * ***************************************************************************************************************
     */

    /**
     * When network disconnected by any reason : network state is disconnected
     */
    private void onDisconnected(String caused) {
        // notify network
        notifyNetworkOnDisconnectedListeners(caused);
        thread.devices.notifyDevicesOnNetworkErrorState(false, null);
    }

    /**
     * When network is connected : devices get the streams and listeners are notified
     */
    private void onConnected() {
        // A successful connect resets attempts, so the retry limit applies to each outage
        // separately.
        resetConnectionRetryCounter();

        // Devices receive the streams before connected listeners are called.
        thread.devices.notifyDevicesOnNetworkConnected(thread.getInputStream(), thread.getOutputStream());
        notifyNetworkOnConnectedListeners();
    }

    /**
     * No action in NONE state
     */
    private void onNone() {
    }

    /**
     * When network connection failed : devices and listeners are notified and connection objects closed
     */
    private void onError() {
        // Devices and listeners are told before the connection objects close. The command is
        // cleared so ERROR holds until a new CONNECT.
        this.thread.devices.notifyDevicesOnNetworkErrorState(true, getConnectionError());
        notifyNetworkOnDisconnectedListeners(getConnectionError());
        this.thread.closeConnectionObjects(this.thread.getConnectionType());
        setUserCommand(USER_COMMANDS.NONE);
        resetConnectionRetryCounter();
        notifyNetworkOnErrorListeners(getConnectionError());
    }

    /**
     * When need connect network
     */
    private void onConnecting() {
        thread.devices.notifyDevicesOnNetworkErrorState(false, null);
        thread.devices.notifyDevicesOnNetworkStartConnecting();
    }

    /**
     * When network should reconnect after a delay
     */
    private void onReconnecting() {
        thread.devices.notifyDevicesOnNetworkErrorState(false, null);
        // Deadline checked in the RECONNECTING case: entry time plus 5000 ms.
        reconnectDelayCounter.setBaseValue(System.currentTimeMillis() + MAX_RETRY_MODE_DELAY_TIME_MS);
    }

    /**
     * When network should be disconnected
     */
    private void onDisconnecting() {
        this.thread.devices.notifyDevicesOnNetworkErrorState(false, null);
        this.thread.devices.notifyDevicesOnNetworkDisconnecting(getDisconnectCause());
        this.thread.closeConnectionObjects(this.thread.getConnectionType());
        // Nested state change: listeners see DISCONNECTING and then DISCONNECTED within one call,
        // and DISCONNECTED reports the same cause.
        setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE.DISCONNECTED, false);
    }

    private void notifyNetworkChangeListeners(LCR_THREAD_CONNECTION_STATE toState, LCR_THREAD_CONNECTION_STATE fromState) {
        for (SdkNetworkConnectionStateListenerToService listener : connectionStateListeners) {
            listener.onNetworkConnectionStateChange(thread, thread.getConnectionOptions(), thread.devices.getAllDevices(), toState, fromState);
        }
    }

    private void notifyNetworkOnConnectedListeners() {
        for (SdkNetworkConnectionStateListenerToService listener : connectionStateListeners) {
            listener.onNetworkConnected(thread, thread.getConnectionOptions(), thread.devices.getAllDevices());
        }
    }

    private void notifyNetworkOnDisconnectedListeners(String caused) {
        for (SdkNetworkConnectionStateListenerToService listener : connectionStateListeners) {
            listener.onNetworkDisconnected(thread, thread.getConnectionOptions(), thread.devices.getAllDevices(), new Throwable(caused));
        }
    }

    /**
     * The error reaches listeners through onNetworkDisconnected, with the error text as the
     * Throwable message.
     */
    private void notifyNetworkOnErrorListeners(String error) {
        for (SdkNetworkConnectionStateListenerToService listener : connectionStateListeners) {
            listener.onNetworkDisconnected(thread, thread.getConnectionOptions(), thread.devices.getAllDevices(), new Throwable(error));
        }
    }

    /**
     * Called when connection state changes and new is different from previous
     */
    private void onConnectionStateChanged(LCR_THREAD_CONNECTION_STATE networkState, LCR_THREAD_CONNECTION_STATE lastState) {
        // Generic change listeners fire before the state action, so they hear DISCONNECTING before
        // the nested DISCONNECTED.
        notifyNetworkChangeListeners(networkState, lastState);
        switch (networkState) {
            case NONE:
                onNone();
                break;
            case CONNECTED:
                onConnected();
                break;
            case DISCONNECTED:
                onDisconnected(getDisconnectCause());
                break;
            case CONNECTING:
                onConnecting();
                break;
            case RECONNECTING:
                onReconnecting();
                break;
            case DISCONNECTING:
                onDisconnecting();
                break;
            case ERROR:
                onError();
                break;
        }
    }

    /**
     * The field is updated before callbacks run, so callbacks read the new state. With
     * withoutNotification true, or with an unchanged state, no listener or action runs.
     */
    void setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE networkConnectionState, boolean withoutNotification) {
        LCR_THREAD_CONNECTION_STATE lastState = this.networkConnectionState;
        this.networkConnectionState = networkConnectionState;
        if (!withoutNotification) {
            if (!lastState.equals(networkConnectionState)) {
                onConnectionStateChanged(networkConnectionState, lastState);
            }
        }
    }

    /**
     * This method can be called only from internalXxx methods
     * Sync call needed
     */
    synchronized void setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE requestedState, String connectionErrorCause) {
        if (requestedState.equals(LCR_THREAD_CONNECTION_STATE.ERROR)) {
            setDisconnectCause(connectionErrorCause);
            setNetworkConnectionState(LCR_THREAD_CONNECTION_STATE.DISCONNECTING, false);
        } else {
            setNetworkConnectionState(requestedState, false);
        }
    }

    private String getDisconnectCause() {
        return disconnectCause != null ? disconnectCause : "Unknown disconnect cause";
    }

    private String getConnectionError() {
        return connectionError != null ? connectionError : "Unknown error";
    }

    void setDisconnectCause(String disconnectCause) {
        this.disconnectCause = disconnectCause;
    }

    private void setConnectionErrorCause(String connectionError) {
        this.connectionError = connectionError;
    }

    public LCR_THREAD_CONNECTION_STATE getNetworkConnectionState() {
        return networkConnectionState;
    }

    /**
     * Add connection state listener to receive network connection state changes callbacks to UIS listeners
     *
     * @param callback - The listener object
     */
    public Boolean addConnectionStateListener(SdkNetworkConnectionStateListenerToService callback) {
        // Null is rejected. Duplicates are allowed by the list, so a listener added twice is
        // called twice.
        return callback != null && connectionStateListeners.add(callback);
    }

    public Boolean removeConnectionStateListener(SdkNetworkConnectionStateListenerToService callback) {
        return callback != null && connectionStateListeners.remove(callback);
    }

    private void resetConnectionRetryCounter() {
        reconnectAttemptCounter = Long.valueOf(0);
    }
}
