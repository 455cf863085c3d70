package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MESSAGE_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;
import com.elveria.lcr.iq.sdk.utils.ResourceTextGetter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Device {
    private final AIPLogger logger = new AIPLogger();
    //Classes
    final DeliveryCode deliveryCode;
    final DeliveryStatus deliveryStatus;
    final SwitchState switchState;
    final DeviceState deviceState;
    final PrinterStatus printerStatus;
    final SecurityLevel securityLevel;
    final ADCCode atoDStatus;
    private final List<SdkDeviceListenerToService> clientListeners;
    private final CommunicationStat communicationStat;
    private String productInfo = null;
    private Integer lcrDeviceType = null;
    public final LcrTasks userTask;
    private Integer lcrDeviceLCPAddress = 250;
    private Integer sdkLCPAddress = 10;
    public final LcrDeviceVersion deviceVersion;
    public final LcrFields fields;
    public final DeviceConnection connectionState;
    public final AtomicBoolean requestSecurityLevelCheck;
    public final Command command;
    public final WriteFieldData writeFieldData;
    /**
     * The handshake step to run next. It is only used while HANDSHAKING and is reset to NONE in
     * the other connection states.
     */
    private INIT_STATES deviceInitState = INIT_STATES.NONE;

    public final PrinterCommand printerCommand;
    private USER_COMMANDS userCommand = USER_COMMANDS.NONE;
    private Boolean networkConnectionAvailable = false;
    private Boolean networkConnectionError = false;
    /**
     * The number of ERROR statuses tolerated in a row; the next one starts a disconnect.
     */
    private final Integer LCR_MAX_RETRY = 5;
    private Integer lcpUtilsErrorCounter = 0;
    /**
     * logging of event for the device
     */
    public final InternalDeviceEventLogger eventLogger;

    /**
     * a list of all fields available on that device (taken from firmware version and security level)
     */
    final UserFields userFields;
    /**
     * a list of all relevant fields for a field type
     */
    final RelevantFields relevantFields;
    /**
     * reference to parent thread
     */
    private final LcThread lcThread;

    /**
     * the deviceInfo that initializes this device
     */
    private DeviceInfo deviceInfo;
    /**
     * ability to get text from resource
     */
    ResourceTextGetter rt;
    /**
     * hold information about the connection type
     */
    private final NETWORK_TYPE connectionType;

    /**
     * holding a reference to lcp utils class that handling all communication with device
     */
    public final LcpUtils lcpUtils;

    /**
     * getter for output stream
     *
     * @return device output stream
     */
    OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * getter for input stream
     *
     * @return device input stream
     */
    InputStream getInputStream() {
        return inputStream;
    }

    /**
     * input stream for receiving data from LCR
     */
    private InputStream inputStream;
    /**
     * output stream for sending data to LCR
     */
    private OutputStream outputStream;

    /**
     * c'tor
     *
     * @param deviceInfo    the device info (parameters) that going to define this device
     * @param iStream       the input stream of that device
     * @param oStream       the output stream of that device
     * @param thread        reference to parent thread to pass use activity
     * @param connectionType the type of the network
     */
    public Device(DeviceInfo deviceInfo,
                  InputStream iStream,
                  OutputStream oStream,
                  LcThread thread,
                  NETWORK_TYPE connectionType) {
        // Helpers receive this Device while it is still being built. At this point deviceInfo,
        // lcThread and the streams are still null and the addresses still hold 250 and 10, so
        // helper constructors must not rely on them.
        deliveryCode = new DeliveryCode(this);
        deliveryStatus = new DeliveryStatus(this);
        switchState = new SwitchState(this);
        deviceState = new DeviceState(this);
        printerStatus = new PrinterStatus(this);
        securityLevel = new SecurityLevel(this);
        atoDStatus = new ADCCode(this);
        clientListeners = new ArrayList<>();
        communicationStat = new CommunicationStat(this);
        //device task
        userTask = new LcrTasks(this);
        deviceVersion = new LcrDeviceVersion();
        //helper classes
        fields = new LcrFields(this);
        connectionState = new DeviceConnection(this);
        requestSecurityLevelCheck = new AtomicBoolean();
        //init
        requestSecurityLevelCheck.set(false);
        command = new Command(this);
        writeFieldData = new WriteFieldData(this);
        printerCommand = new PrinterCommand(this);
        eventLogger = new InternalDeviceEventLogger(this);
        userFields = new UserFields(this);
        relevantFields = new RelevantFields(this);
        lcThread = thread;
        this.deviceInfo = deviceInfo;
        // thread and deviceInfo must not be null; both are dereferenced here.
        rt = new ResourceTextGetter(lcThread.getContext());
        sdkLCPAddress = deviceInfo.getSdkAddress();
        lcrDeviceLCPAddress = deviceInfo.getDeviceAddress();
        this.connectionType = connectionType;
        // Created after the addresses are taken from deviceInfo, so LcpUtils sees the configured
        // addresses rather than the defaults.
        lcpUtils = new LcpUtils(this, connectionType);
        setInputStream(iStream);
        setOutputStream(oStream);
    }

    /**
     * use this method to cancel all activates that user queue but not relevant due to user request device shutdown
     */
    private void cancelAllUserActivities(String cause) {
        // Stops only pending commands and writes, and tells tasks and fields about the disconnect.
        // Queued task work is cancelled separately, at REMOVING.
        command.cancelCommand("Command canceled : " + cause);
        writeFieldData.cancelWrite("Write canceled : " + cause);
        userTask.doDisconnectProcess();
        fields.doDisconnectProcess();
    }

    /**
     * use this method to allow or deny user to perform device operation such as run command, write field data, task etc...
     * allowed only if the device is connected
     * @return null if allowed error message in denied
     */
    String allowNewUserActivity() {
        // Any state other than CONNECTED refuses new work, including HANDSHAKING and
        // DISCONNECTING.
        if (getDeviceConnectionState() != LCR_DEVICE_CONNECTION_STATE.CONNECTED) {
            return "Device is not connected.";
        }
        return null;
    }

    /**
     * Runs one step of the device state machine and is meant to be called repeatedly. Each call
     * handles only the current connection state, so most transitions take effect on the next call.
     * Events left from the previous call are discarded here at the start.
     */
    public void runTask() {
        eventLogger.reset();
        String disconnectCause = null;

        if (!isDeviceClosing()) {
            // CLOSE overrides every other state, but only if the device is not already closing.
            // The switch below reads the state after this, so the REMOVING branch runs in this
            // same call. A device already in REMOVING, CLEANING or REMOVED is left as it is.
            if (getUserCommand().equals(USER_COMMANDS.CLOSE)){
                //hard stop, user want to immediately terminate and close this device, no matter what device state is.
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.REMOVING, false);
            }
        }
        switch (connectionState.getConnectionState()) {
            case NONE:
                deviceInitState = INIT_STATES.NONE;
                communicationStat.setState(LCR_MESSAGE_STATE.WAIT, false);
                communicationStat.setStatus(LCR_COMMUNICATION_STATUS.NONE, false);
                connectionState.setDisconnectCause("Initialize device to DISCONNECTED state");
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTED, false);
                break;
            case CONNECTING_NETWORK:
                //when this state is set, the network layer of this device is currently not exist
                connectionState.resetReConnectRetryCounter();
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
                    return;
                }
                if (isConnectionAvailable()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTING_DEVICE, false);
                }
                // This is checked after the network check and is not an else branch. When the
                // network is both available and in error, the device ends in ERROR.
                if (getNetworkConnectionErrorState()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.ERROR, false);
                }
                break;
            case CONNECTING_DEVICE:
                //when this state is set, the communication to the device is not yet available.
                deviceInitState = INIT_STATES.NONE;
                communicationStat.setState(LCR_MESSAGE_STATE.WAIT, false);
                communicationStat.setStatus(LCR_COMMUNICATION_STATUS.NONE, false);
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
                    return;
                }
                // Unlike CONNECTING_NETWORK, here an available network takes precedence over the
                // error flag.
                if (isConnectionAvailable()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.HANDSHAKING, false);
                } else if (getNetworkConnectionErrorState()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.ERROR, false);
                }
                break;
            case HANDSHAKING:
                addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO, "SDK INIT", "Enter init state : " + deviceInitState.toString());
                // Captured before the switch so that the exit log names the step that just ran,
                // not the step it moved to.
                INIT_STATES toLog = deviceInitState;
                // The handshake advances one step per call: NONE, DEVICE_IDENTIFICATION,
                // DEVICE_VERSION, DEVICE_FIELDS, DEVICE_SECURITY_LEVEL, DONE. A clean handshake
                // therefore takes six calls before CONNECTED is set. Any hard failure resets the
                // step to NONE and leaves a disconnect cause for the check after this switch.
                switch (deviceInitState) {
                    case NONE:
                        deviceInitState = INIT_STATES.DEVICE_IDENTIFICATION;
                        break;
                    case DEVICE_IDENTIFICATION:
                        //retrieve product information from device
                        try {
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_PRODUCT_ID);
                            lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_PRODUCT_ID, true);
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_PRODUCT_ID_OK);
                        } catch (Exception ex) {
                            disconnectCause = String.format("Error reading product info from device : %s Error : %s", getDeviceInfoMessage(), ex.getLocalizedMessage());
                            deviceInitState = INIT_STATES.NONE;
                            addAutoErrorEvent(SDK_TEXT.AUTO_REQ_PRODUCT_ID_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
                            // This break leaves the inner switch early, so the step stays at NONE
                            // instead of advancing, and the disconnect cause set above is acted on
                            // after the switch.
                            break;
                        }
                        deviceInitState = INIT_STATES.DEVICE_VERSION;
                        break;
                    case DEVICE_VERSION:
                        //retrieve device version from device
                        try {
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_DEVICE_VERSION);
                            lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.SWVERSION);
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_DEVICE_VERSION_OK);
                        } catch (Exception ex) {
                            disconnectCause = String.format("Error reading product info from device : %s Error : %s", getDeviceInfoMessage(), ex.getLocalizedMessage());
                            deviceInitState = INIT_STATES.NONE;
                            addAutoErrorEvent(SDK_TEXT.AUTO_REQ_DEVICE_VERSION_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
                            break;
                        }
                        deviceInitState = INIT_STATES.DEVICE_FIELDS;
                        break;
                    case DEVICE_FIELDS:
                        //retrieve fields info
                        try {
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_FIELDS_INFO);
                            lcpUtils.lcpGetDeviceFieldsInfo();
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_FIELDS_INFO_OK);
                        } catch ( LCPMessageException ex){
                            //error from device, soft error, keep continue
                            addAutoErrorEvent(SDK_TEXT.AUTO_REQ_FIELDS_INFO_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
                            addAutoWarningEvent(SDK_TEXT.AUTO_REQ_FIELDS_INFO_FORCE_GO);
                        }catch (Exception ex) {
                            //hard error
                            disconnectCause = "Error reading data from LCR device : Can not get device field info from device : " + getDeviceInfoMessage();
                            deviceInitState = INIT_STATES.NONE;
                            addAutoErrorEvent(SDK_TEXT.AUTO_REQ_FIELDS_INFO_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
                            break;
                        }
                        // Reached after success or after a device-side LCPMessageException. A
                        // device that rejects the field info request still moves on to the
                        // security level step; only other exceptions stop the handshake.
                        deviceInitState = INIT_STATES.DEVICE_SECURITY_LEVEL;
                        break;
                    case DEVICE_SECURITY_LEVEL:
                        //retrieve security level info from device
                        try {
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL);
                            lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_SECURITY_LEVEL);
                            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL_OK);
                        } catch (Exception ex) {
                            disconnectCause = "Error reading data from LCR device : Can not get security level info device : " + getDeviceInfoMessage();
                            deviceInitState = INIT_STATES.NONE;
                            addAutoErrorEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
                            break;
                        }
                        deviceInitState = INIT_STATES.DONE;
                        break;
                    case DONE:
                        // Relevant fields are filled before the state turns CONNECTED, so anything
                        // gated on CONNECTED always sees them filled.
                        fields.setAllRelevantFieldsForFieldTypes();
                        connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTED, false);
                        deviceInitState = INIT_STATES.NONE;
                        break;
                }
                addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO, "SDK INIT", "Exit init state : " + toLog.toString());
                // The disconnect is requested only after the exit event is logged, so the log
                // shows the failed step before the state change.
                if (disconnectCause != null) {
                    connectionState.setDeviceConnectionToDisconnecting(disconnectCause);
                }
                break;
            case CONNECTED:
                if (getNetworkConnectionErrorState()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.ERROR, false);
                }
                // Checked after the error flag, so a lost network turns an ERROR set just above
                // into DISCONNECTING and ends the call.
                if (!isConnectionAvailable()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
                    return;
                }
                //check for operation to perform
                command.runCommand();
                writeFieldData.runWriteProcess();
                userTask.executeTask();
                printerCommand.processWork();
                doAutoUpdateCheck();
                checkUserFieldsUpdate();
                //update this at the end of that method, do not wait for next device cycle!
                communicationStat.updateState(LCR_MESSAGE_STATE.WAIT);
                // A DISCONNECT requested while this cycle's work runs is acted on only after that
                // work has finished.
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
                    return;
                }
                break;
            case DISCONNECTING:
                //set state machine to manual mode
                cancelAllUserActivities("Device is disconnecting");
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    // Pump and print is sent only on a user DISCONNECT. DISCONNECTING still counts
                    // as ready for communication, so the message can go out. Disconnects caused by
                    // errors keep the cause that was set earlier.
                    setDeviceToManualControlMode();
                    connectionState.setDisconnectCause("Disconnect requested by user");
                }
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTED, false);
                break;
            case DISCONNECTED:
                deviceInitState = INIT_STATES.NONE;
                if (getNetworkConnectionErrorState()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.ERROR, false);
                }
                // While DISCONNECT is the command, the device stays here and the retry counter is
                // reset on each call.
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    connectionState.resetReConnectRetryCounter();
                    return;
                }
                if (getUserCommand().equals(USER_COMMANDS.CONNECT)) {
                    // checkConnectionRetry(null) chooses the next state. Without a CONNECT command
                    // the device stays DISCONNECTED.
                    connectionState.setDeviceConnectionState(connectionState.checkConnectionRetry(null), false);
                }
                break;
            case RECONNECTING:
                deviceInitState = INIT_STATES.NONE;
                if (getNetworkConnectionErrorState()) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.ERROR, false);
                }
                if (getUserCommand().equals(USER_COMMANDS.DISCONNECT)) {
                    connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING, false);
                    return;
                }
                // The device waits here until addAndCheckReconnectDelayCounter returns true; it is
                // called once per cycle in this state.
                if (connectionState.addAndCheckReconnectDelayCounter()) {
                    //after the delay counter reach, re initialize the connection on device
                    if (isConnectionAvailable()) {
                        connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTING_DEVICE, false);
                    } else {
                        connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTING_NETWORK, false);
                    }
                    deviceInitState = INIT_STATES.NONE;
                    return;
                }
                break;
            // ERROR has no exit in this switch. Only checkAndReleaseDeviceFromErrorState moves the
            // device on, and only while the command is CONNECT.
            case ERROR:
                communicationStat.updateState(LCR_MESSAGE_STATE.WAIT);
                communicationStat.updateStatus(LCR_COMMUNICATION_STATUS.ERROR);
                break;
            case REMOVING:
                // Closing order: cancel user work, cancel queued tasks, release helper resources,
                // then try pump and print. REMOVING counts as ready for communication, so the
                // message is attempted if the streams and network are still present.
                cancelAllUserActivities("Device is requested to close");
                userTask.cancelAllWork("Device is requested to close");
                releaseDeviceResources();
                setDeviceToManualControlMode();
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CLEANING, false);
                break;
            case CLEANING:
                // Listeners are cleared before the parent thread is told the device closed, so
                // nothing further reaches them through this device.
                connectionState.releaseAllResources();
                clientListeners.clear();
                // REMOVED has no case in this switch, so later calls do nothing except reset the
                // event log.
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.REMOVED, false);
                lcThread.notifyDeviceClosed(deviceInfo);
                break;
        }
    }

    /**
     * request device update on devices
     */
    private void doAutoUpdateCheck() {
        // All polling is skipped unless the streams, the network and the state allow
        // communication. Each poll below fails on its own: an error is reported and the next poll
        // still runs.
        if (!isDeviceReadyForCommunication()) {
            return;
        }
        //polling
        if (printerStatus.needUpdate()) {
            try {
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_PRINTER);
                lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_MACHINE_STATUS);
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_PRINTER_OK);
            } catch (Exception ex) {
                addAutoErrorEvent(SDK_TEXT.AUTO_REQ_PRINTER_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
            }
        }
        // The check flag is cleared only after a successful request. A failed request is therefore
        // retried on a later cycle, as long as needUpdate still holds and the flag stays set.
        if (securityLevel.needUpdate() && requestSecurityLevelCheck.get()) {
            try {
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL);
                lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_SECURITY_LEVEL);
                requestSecurityLevelCheck.set(false);
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL_OK);
            } catch (Exception ex) {
                addAutoErrorEvent(SDK_TEXT.AUTO_REQ_SECURITY_LEVEL_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
            }
        }
        // Device state and delivery status are both refreshed by the one GET_DELIVERY_STATUS
        // request, so it is sent once when either needs an update.
        if (deviceState.needUpdate() || deliveryStatus.needUpdate()) {
            try {
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_DELIVERY_STATUS);
                lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_REQUEST, LCP_MSG_DEF.GET_DELIVERY_STATUS);
                addAutoDebugEvent(SDK_TEXT.AUTO_REQ_DELIVERY_STATUS_OK);
            } catch (Exception ex) {
                addAutoErrorEvent(SDK_TEXT.AUTO_REQ_DELIVERY_STATUS_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
            }
        }
    }

    /**
     * when the devices needs to close, we use this method to set the device to manual mode
     * (pump and print)
     */
    private void setDeviceToManualControlMode() {
        //if device is still connected, switch it to a state that allows printings to continue, pump & print at least
        if (!isDeviceReadyForCommunication()) {
            return;
        }
        addAutoDebugEvent(SDK_TEXT.AUTO_REQ_ACTIVATE_PUMP_AND_PRINT);
        try {
            lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.SDK_INTERNAL, LCP_MSG_DEF.PUMP_AND_PRINT);
            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_ACTIVATE_PUMP_AND_PRINT_OK);
        } catch (Exception ex) {
            // A failure is logged only as a debug event. Unlike error events, it does not notify
            // listeners or clear the event log.
            addAutoDebugEvent(SDK_TEXT.AUTO_REQ_ACTIVATE_PUMP_AND_PRINT_FAIL);
        }
    }

    /**
     * check if a user fields list update request is required,
     * such request given on security level change
     */
    private void checkUserFieldsUpdate() {
        //check if user fields list need to be updated
        if (securityLevel.getUserFieldListUpdateRequired()) {
            userFields.doConnectProcess();
            securityLevel.resetUserFieldListUpdateRequired();
        }
    }

    /**
     * return manager id - the identifier used by user in parent devices manager
     *
     * @return manager id
     */
    public String getDeviceManagerId() {
        return deviceInfo.getDeviceId();
    }

    /**
     * getter for the product details of the device
     *
     * @return product info
     */
    public String getProductInfo() {
        return productInfo;
    }

    /**
     * setter for the device product details
     *
     * @param productInfo the product details
     */
    void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * getter for the device version of the device
     *
     * @return device version element
     */
    public LcrDeviceVersion getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * setter for the sdk LCP address of the device
     *
     * @param sdkLCPAddress Address number
     */
    public void setSDKAddress(Integer sdkLCPAddress) {
        this.sdkLCPAddress = sdkLCPAddress;
    }

    /**
     * setter for the LCR device LCP address of the device
     *
     * @param lcrLCPAddress Address number
     */
    public void setLCRDeviceAddress(Integer lcrLCPAddress) {
        this.lcrDeviceLCPAddress = lcrLCPAddress;
    }

    /**
     * getter for the sdk LCP address of the device
     *
     * @return lcp sdk address
     */
    public Integer getSDKAddress() {
        return sdkLCPAddress;
    }

    /**
     * getter for the LCR device LCP address of the device
     *
     * @return lcp device address
     */
    public Integer getLCRDeviceAddress() {
        return lcrDeviceLCPAddress;
    }


    /**
     * setter for device input stream
     *
     * @param _inputStream the input stream
     */
    private void setInputStream(InputStream _inputStream) {
        inputStream = _inputStream;
    }


    /**
     * setter for device output stream
     *
     * @param _outputStream the output stream
     */
    private void setOutputStream(OutputStream _outputStream) {
        outputStream = _outputStream;
    }


    /**
     * return the device info element that initialize this device
     *
     * @return the device info
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * set the device info that holds all information about the device in order to established connection to it
     *
     * @param _deviceInfo the device info
     */
    public void setDeviceInfo(DeviceInfo _deviceInfo) {
        deviceInfo = _deviceInfo;
    }

    /**
     * get info about the device for logging
     *
     * @return in format of [device id]
     */
    public String getDeviceInfoMessage() {
        return "[" + deviceInfo.getDeviceId() + "]";
    }

    /**
     * add a new listener for that device, use it to get info from that device
     *
     * @param clientListener the new listener for that device
     * @return true if the element were add to list
     */
    public Boolean addDeviceListener(SdkDeviceListenerToService clientListener) {
        // A null listener is rejected with false. The same listener can be added twice and is then
        // notified twice; a remove takes out one occurrence per call.
        return clientListener == null ? false : clientListeners.add(clientListener);
    }

    /**
     * remove a listener from that device list, this listener will not get info from that device
     *
     * @param clientListener the listener for that device
     * @return true if the listener were found and removed
     */
    public Boolean removeDeviceListener(SdkDeviceListenerToService clientListener) {
        return clientListener == null ? false : clientListeners.remove(clientListener);
    }

    /**
     * getter for device listener
     *
     * @return the device client listener
     */
    public List<SdkDeviceListenerToService> getDeviceListener() {
        // Returns the internal list itself, so changes made through it change who gets notified.
        return clientListeners;
    }

    /**
     * setter for the security level
     *
     * @param value security level
     */
    void setSecurityLevel(Integer value) {
        // A null value is ignored, as in the setters below, so the previously decoded value stays.
        if (value != null) {
            securityLevel.setValuesFromLCRData(value);
        }
    }

    /**
     * setter for the delivery code
     *
     * @param value delivery code
     */
    void setDeliveryCode(Integer value) {
        if (value != null) {
            deliveryCode.setValuesFromLCRData(value);
        }
    }

    /**
     * setter for the delivery status
     *
     * @param value delivery status
     */
    void setDeliveryStatus(Integer value) {
        if (value != null) {
            deliveryStatus.setValuesFromLCRData(value);
        }
    }

    /**
     * setter for the printer status
     *
     * @param value printer status
     */
    void setPrinterStatus(Integer value) {
        if (value != null) {
            printerStatus.setValuesFromLCRData(value);
        }
    }

    /**
     * setter for the machine state here
     *
     * @param value machine state
     */
    void setMachineState(Integer value) {
        // One machine state value feeds both deviceState and switchState.
        if (value != null) {
            deviceState.setValuesFromLCRData(value);
            switchState.setValuesFromLCRData(value);
        }
    }

    /**
     * set ATO-D status
     *
     * @param data ATO-D status
     */
    void setAtoDStatus(Integer data) {
        if (data != null) {
            atoDStatus.setValuesFromLCRData(data);
        }
    }

    /**
     * getter for lcr device type
     *
     * @return lcr device type
     */
    public Integer getLcrDeviceType() {
        return lcrDeviceType;
    }

    /**
     * setter for lcr device type flag
     *
     * @param lcrDeviceType LCR type
     */
    public void setLcrDeviceType(Integer lcrDeviceType) {
        // A null keeps the previous type.
        if (lcrDeviceType != null) {
            this.lcrDeviceType = lcrDeviceType;
        }
    }

    public List<FieldItem> getAvailableFields() {
        // Returns null, not an empty list, when the device is not CONNECTED.
        if (connectionState.getConnectionState() == LCR_DEVICE_CONNECTION_STATE.CONNECTED) {
            return userFields.getUserFieldList();
        }
        return null;
    }

    public void requestAvailableFieldsUpdate() {
        //request an update of the user field list
        securityLevel.applyUserFieldListUpdate();
    }

    Boolean isConnectionAvailable() {
        return networkConnectionAvailable;
    }

    public void checkAndReleaseDeviceFromErrorState() {
        if (getUserCommand() == USER_COMMANDS.CONNECT) {
            if (getDeviceConnectionState() == LCR_DEVICE_CONNECTION_STATE.ERROR) {
                // Marks the network unavailable, so the device waits in CONNECTING_NETWORK until
                // the network is reported available again.
                networkConnectionAvailable = false;
                connectionState.setDeviceConnectionState(LCR_DEVICE_CONNECTION_STATE.CONNECTING_NETWORK, false);
            }
        }
    }

    /**
     * set network connection state to be available, here the network layer become possible to use
     */
    void setNetworkAvailableStatusNetworkAvailable(InputStream inputStream, OutputStream outputStream) {
        // The new streams replace the ones given at construction. The flag set last is what the
        // CONNECTING states wait for.
        setInputStream(inputStream);
        setOutputStream(outputStream);
        networkConnectionAvailable = true;
    }

    /**
     * set network connection state to be unavailable, here the network layer become unpossible to be used
     */
    void setNetworkAvailableStatusNetworkUnavailable(String cause) {
        connectionState.setDisconnectCause("Network connection lost : " + cause);
        networkConnectionAvailable = false;
    }

    /**
     * use this method ONLY for connection errors
     *
     * @param isError device network connection state is error
     * @param cause   the cause of the error
     */
    void setNetworkConnectionErrorState(Boolean isError, String cause) {
        // The cause is recorded only when raising the error. Passing false clears the flag and
        // keeps the earlier cause. isError must not be null, since it is unboxed here.
        if (isError) {
            connectionState.setConnectionError(cause);
        }
        networkConnectionError = isError;
    }

    private Boolean getNetworkConnectionErrorState() {
        return networkConnectionError;
    }

    /**
     * release all resources held by device at shutdown stage
     */
    private void releaseDeviceResources() {
        userTask.releaseAllResources();
        command.releaseAllResources();
        writeFieldData.releaseAllResources();
        atoDStatus.releaseAllResources();
        printerStatus.releaseAllResources();
        printerCommand.releaseAllResources();
        securityLevel.releaseAllResources();
        deliveryCode.releaseAllResources();
        deliveryStatus.releaseAllResources();
        fields.releaseAllResources();
        userFields.releaseAllResources();
    }


    /**
     * getter for connection type
     *
     * @return the network type of that device
     */
    private NETWORK_TYPE getConnectionType() {
        return connectionType;
    }

    /**
     * return the device connection state of this device
     *
     * @return the device connection state
     */
    public LCR_DEVICE_CONNECTION_STATE getDeviceConnectionState() {
        return connectionState.getConnectionState();
    }

    /**
     * check if device is connected
     *
     * @return true if device is connected, false otherwise
     */
    public Boolean isDeviceConnected() {
        return connectionState.getConnectionState().equals(LCR_DEVICE_CONNECTION_STATE.CONNECTED);
    }

    /**
     * check if device is connecting
     *
     * @return true if device is connecting, false otherwise
     */
    public Boolean isDeviceConnecting() {
        // CONNECTING_NETWORK is not counted as connecting.
        switch (connectionState.getConnectionState()) {
            case CONNECTING_DEVICE:
            case RECONNECTING:
            case HANDSHAKING:
                return true;
            default:
                return false;
        }
    }

    /**
     * check if device is disconnected
     *
     * @return true if the device is disconnected, false otherwise
     */
    public Boolean isDeviceDisconnected() {
        // Every state not listed counts as disconnected, including NONE, CONNECTING_NETWORK, ERROR
        // and the closing states.
        switch (connectionState.getConnectionState()) {
            case CONNECTING_DEVICE:
            case RECONNECTING:
            case CONNECTED:
            case DISCONNECTING:
            case HANDSHAKING:
                return false;
            default:
                return true;
        }
    }

    /**
     * check if device is in closing process
     *
     * @return true if the device is in closing process, false otherwise
     */
    public Boolean isDeviceClosing() {
        switch (connectionState.getConnectionState()) {
            case REMOVING:
            case CLEANING:
            case REMOVED:
                return true;
        }
        return false;
    }

    public Boolean isDeviceInErrorMode() {
        return connectionState.getConnectionState().equals(LCR_DEVICE_CONNECTION_STATE.ERROR);
    }

    /**
     * check if the device is disconnecting, get down to disconnect state
     *
     * @return true if the device is on that process , false otherwise
     */
    public Boolean isDeviceDisconnecting() {
        return connectionState.getConnectionState().equals(LCR_DEVICE_CONNECTION_STATE.DISCONNECTING);
    }

    /**
     * check if the device is in some state that allow it to get messages from LCR device
     *
     * @return true if it in correct state, false otherwise
     */
    public Boolean isDeviceReadyForCommunication() {
        // The streams, network availability and one of the listed states are all required.
        // CONNECTING_DEVICE is excluded, so this check fails until HANDSHAKING begins.
        if (getInputStream() == null || getOutputStream() == null) {
            return false;
        }
        if (!isConnectionAvailable())
            return false;
        switch (connectionState.getConnectionState()) {
            case RECONNECTING:
            case CONNECTED:
            case DISCONNECTING:
            case REMOVING:
            case HANDSHAKING:
                return true;
            default:
                return false;
        }
    }

    /**
     * check if the device closing process on termination state
     *
     * @return true if it is , false otherwise
     */
    public Boolean isDeviceClosingProcessDone() {
        return connectionState.getConnectionState().equals(LCR_DEVICE_CONNECTION_STATE.REMOVED);
    }

    /**
     * setter for user command
     *
     * @param userCommand the command to perform
     */
    public void setUserCommand(USER_COMMANDS userCommand) {
        this.userCommand = userCommand;
    }

    /**
     * getter for user command
     *
     * @return the user command
     */
    public USER_COMMANDS getUserCommand() {
        return userCommand;
    }

    /**
     * easy access for communication state update
     *
     * @param state the state of the communication
     */
    void updateCommunicationState(LCR_MESSAGE_STATE state) {
        if (communicationStat != null)
            communicationStat.updateState(state);
    }

    /**
     * easy access for communication status update
     *
     * @param status the status of the communication
     * @param cause  the disconnect cause used when too many errors occurred
     */
    void updateCommunicationStatus(LCR_COMMUNICATION_STATUS status, String cause) {
        if (communicationStat != null) {
            communicationStat.updateStatus(status);
            if (status == LCR_COMMUNICATION_STATUS.ERROR) {
                // Counts consecutive ERROR statuses. An OK resets the count, and other statuses
                // leave it unchanged. With LCR_MAX_RETRY at 5, the sixth error in a row starts a
                // disconnect and the count restarts at zero. Five errors, then an OK, then five
                // more errors never disconnect.
                lcpUtilsErrorCounter++;
                if (lcpUtilsErrorCounter > LCR_MAX_RETRY) {
                    connectionState.setDeviceConnectionToDisconnecting(cause);
                    lcpUtilsErrorCounter = 0;
                }
            }
            if (status == LCR_COMMUNICATION_STATUS.OK) {
                lcpUtilsErrorCounter = 0;
            }
        }
    }

    /**
     * add a new internal SDK event
     *
     * @param status  status event
     * @param sdkCode a code event, set it by your self based on your preferences be careful on duplications
     * @param msg     a short message about event
     */
    void addSDKInternalEvent(InternalEvent.EVENT_STATUS status, String sdkCode, String msg) {
        eventLogger.addEvent(InternalEvent.EVENT_TYPES.SDK_INTERNAL, status, sdkCode, msg);
    }

    /**
     * add a new internal SDK AUTO INFO event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addAutoInfoEvent(SDK_TEXT type) {
        addAutoEvent(type, InternalEvent.EVENT_STATUS.INFO);
    }

    /**
     * add a new internal SDK AUTO DEBUG event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addAutoDebugEvent(SDK_TEXT type) {
        addAutoEvent(type, InternalEvent.EVENT_STATUS.DEBUG);
    }

    /**
     * add a new internal SDK AUTO ERROR event from predefined group of messages
     *
     * @param type      message type to use for log
     * @param errorType error type to use for log
     */
    void addAutoErrorEvent(SDK_TEXT type, SDK_ERROR_CODES errorType) {
        // Besides logging, an error event builds a report from the events gathered so far,
        // notifies every listener and clears the event log.
        addAutoEvent(type, InternalEvent.EVENT_STATUS.ERROR);
        setCommunicationStateError(errorType);
    }

    /**
     * add a new internal SDK AUTO WARNING event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addAutoWarningEvent(SDK_TEXT type) {
        addAutoEvent(type, InternalEvent.EVENT_STATUS.WARN);
    }

    /**
     * add a new internal SDK AUTO event from predefined group of messages
     *
     * @param type    message type to use for log
     * @param status  status to log this message
     */
    void addAutoEvent(SDK_TEXT type, InternalEvent.EVENT_STATUS status) {
        eventLogger.addEvent(InternalEvent.EVENT_TYPES.SDK_INTERNAL, status, "SDK_EVENT", type.msg);
    }

    /**
     * add a new internal SDK USER DEBUG event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addUserDebugEvent(SDK_TEXT type) {
        addUserEvent(type, InternalEvent.EVENT_STATUS.DEBUG);
    }

    /**
     * add a new internal SDK USER INFO event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addUserInfoEvent(SDK_TEXT type) {
        addUserEvent(type, InternalEvent.EVENT_STATUS.INFO);
    }

    /**
     * add a new internal SDK USER ERROR event from predefined group of messages
     *
     * @param type      message type to use for log
     * @param errorType error type to use for log
     */
    void addUserErrorEvent(SDK_TEXT type, SDK_ERROR_CODES errorType) {
        addUserEvent(type, InternalEvent.EVENT_STATUS.ERROR);
        setCommunicationStateError(errorType);
    }

    /**
     * add a new internal SDK USER WARNING event from predefined group of messages
     *
     * @param type message type to use for log
     */
    void addUserWarningEvent(SDK_TEXT type) {
        addUserEvent(type, InternalEvent.EVENT_STATUS.WARN);
    }

    /**
     * add a new internal SDK USER event from predefined group of messages
     *
     * @param type    message type to use for log
     * @param status  status to log this message
     */
    void addUserEvent(SDK_TEXT type, InternalEvent.EVENT_STATUS status) {
        eventLogger.addEvent(InternalEvent.EVENT_TYPES.SDK_INTERNAL, status, "USER_EVENT", type.msg);
    }

    /**
     * add a new event for device logging events
     *
     * @param type    the type of the event
     * @param status  the status of the event
     * @param LCPCode the LCP code that caused this event
     * @param msg     a short message to describe the event
     */
    void addLCPProcessEvent(InternalEvent.EVENT_TYPES type,
                            InternalEvent.EVENT_STATUS status,
                            LCP_MESSAGE_CODES LCPCode,
                            String msg) {
        // The code is written as its name plus its id in hex, padded to at least two digits. For
        // example, an id of 26 gives "(0x1A)". LCPCode must not be null.
        eventLogger.addEvent(type, status, String.format("%s (0x%02X)", LCPCode.toString(), LCPCode.id), msg);
    }

    /**
     * use this method ONLY when notify error to the user,
     *
     * @param code the error code of that error
     */
    void setCommunicationStateError(SDK_ERROR_CODES code) {
        // A null code does nothing: no listener is called and the event log is kept.
        if (code == null) {
            return;
        }
        // The exception carries the events gathered since the last reset, so it has to be built
        // before the reset below.
        LCRCommunicationException exception =
                new LCRCommunicationException(code.value,
                        code.errorMsg,
                        eventLogger.getEventsAsObjects());
        notifyCommunicationOnErrorState(exception);
        //do not forget to reset the message
        eventLogger.reset();
    }

    /**
     * notify the clients about error in LCP process
     *
     * @param error the exception that going to cause this error
     */
    void notifyCommunicationOnErrorState(LCRCommunicationException error) {
        // Iterates the live listener list. A listener that adds or removes listeners from inside
        // onCommunicationOnError can make the ArrayList iterator throw
        // ConcurrentModificationException.
        for (SdkDeviceListenerToService listener : getDeviceListener()) {
            listener.onCommunicationOnError(this, error);
        }
    }

    /**
     * Handshake steps in the order runTask walks them. NONE is the resting value, and DONE sets
     * CONNECTED on the call that handles it.
     */
    private enum INIT_STATES {
        NONE,
        DEVICE_IDENTIFICATION,
        DEVICE_VERSION,
        DEVICE_FIELDS,
        DEVICE_SECURITY_LEVEL,
        DONE
    }
}
