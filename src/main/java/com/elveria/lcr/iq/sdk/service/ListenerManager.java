package com.elveria.lcr.iq.sdk.service;

import android.os.Handler;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.SDKDeviceException;
import com.elveria.lcr.iq.sdk.interfaces.CommandListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceCommunicationListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceConnectionListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceListener;
import com.elveria.lcr.iq.sdk.interfaces.DeviceStatusListener;
import com.elveria.lcr.iq.sdk.interfaces.FieldListener;
import com.elveria.lcr.iq.sdk.interfaces.NetworkConnectionListener;
import com.elveria.lcr.iq.sdk.interfaces.PrinterStatusListener;
import com.elveria.lcr.iq.sdk.interfaces.SdkListenerBase;
import com.elveria.lcr.iq.sdk.interfaces.SwitchStateListener;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes SDK events to registered listeners by interface type and delivers every callback through
 * a Handler. State-type events are also recorded in service.historyManager, so that a listener
 * added later can be brought up to date by addListener.
 */
public class ListenerManager {

    /**
     * Supplies deviceManager and historyManager for the replay in addListener, and
     * allowUpdateListeners for gating posts. The replay and post paths dereference it, so it must
     * not be null.
     */
    private SdkService service;

    /**
     * The handler the listener callbacks are posted to.
     */
    private Handler handler;

    /**
     * The collection of listeners to notify!
     */
    private final List<SdkListenerBase>
            listeners = new ArrayList<>();

    //////////////////////////////////////////////////////////// Public APIs

    ListenerManager(final SdkService service, Handler handler) {
        // The handler may be null here. Events raised before setHandler supplies one are dropped,
        // not buffered, although the state-type ones are still recorded in history and can be
        // replayed later.
        this.handler = handler;
        this.service = service;
    }

    /**
     * The method updates the handler the listener callbacks are posted to.
     *
     * @param handler Usually a thread handler.
     */
    public void setHandler(Handler handler) {
        // Callbacks already posted stay on the previous handler; only later posts use this one.
        // Passing null makes postListenerInRequestedThread drop every later callback until a
        // handler is set again.
        this.handler = handler;
    }

    /**
     * The method add listener to the Listeners list and notifies it about the latest known values
     * of all devices.
     *
     * @param listener A class that implements one or more of the SDK listener interfaces.
     * @return true if the listener is accepted in the Listeners list,
     * false if it already exists.
     */
    public Boolean addListener(SdkListenerBase listener) {
        // A listener is added to the listener list only if it does not already exist.
        Boolean result = !isListenerExist(listener)
                && listeners.add(listener);
        // The replay runs whether or not the add succeeded. Calling addListener again with a
        // listener already present returns false but still queues a fresh copy of the latest
        // values for every device. Because the replay is posted now, it runs before any live event
        // posted afterwards through the same handler.
        notifyLatestValuesForAllDevices(listener);
        return result;
    }

    /**
     * The method remove the listener from the Listener list.
     *
     * @param listener The listener to remove from the Listener list.
     * @return false if the listener not exist in the list. true if removed.
     */
    public Boolean removeListener(SdkListenerBase listener) {
        // Removes the first element equal to listener. Callbacks already posted for it still run,
        // because each Runnable holds its own reference to the listener.
        return listeners.remove(listener);
    }

    /**
     * The method clear all listeners from the lister list.
     */
    public void removeAllListeners() {
        // Callbacks already queued on the handler are not withdrawn and still reach the cleared
        // listeners.
        listeners.clear();
    }

    /**
     * The method response if a listener exist in the Listener list.
     *
     * @param listener The listener to check in the list.
     * @return false if the listener is null or not exist in the list. true if exist.
     */
    private Boolean isListenerExist(SdkListenerBase listener) {
        // contains compares with equals, so a different instance equal to a registered one counts
        // as already present and is not added again.
        return listener != null && listeners.contains(listener);
    }

    private void notifyLatestValuesForAllDevices(SdkListenerBase listener) {
        // One replay pass per device known to the device manager. With no devices, nothing is
        // queued and the listener only receives later live events.
        for (Device d : this.service.deviceManager.getAllDevices()) {
            notifyLatestValues(d.getDeviceManagerId(), listener);
        }
    }

    private void notifyLatestValues(String deviceManagerId, SdkListenerBase listener) {
        // The device is looked up again by id. If none is registered under that id, nothing is
        // replayed for it.
        Device device = this.service.deviceManager.getDevice(deviceManagerId);
        if (device == null) {
            return;
        }

        // The branches are tested in this order, and only the first interface the listener
        // implements is replayed. For example, a listener implementing both DeviceStatusListener
        // and FieldListener receives the device status history but no field history here. Live
        // events still reach it through every notifyAll loop whose interface it implements.
        if (listener instanceof DeviceConnectionListener) {
            HistoryEnumTypes stateHistory = this.service.historyManager.getDeviceConnectionStateHistory(deviceManagerId);
            if (stateHistory != null) {
                // The casts depend on updateDeviceConnectionStateChangeListeners storing
                // LCR_DEVICE_CONNECTION_STATE values in this history. Storing any other type there
                // would throw ClassCastException at replay time.
                this.notifySingleDeviceConnectionStateListener((DeviceConnectionListener) listener, device, (LCR_DEVICE_CONNECTION_STATE) stateHistory.getNewValue(), (LCR_DEVICE_CONNECTION_STATE) stateHistory.getOldValue());
            }
        }
        else if (listener instanceof DeviceCommunicationListener) {
            HistoryEnumTypes statusHistory = this.service.historyManager.getDeviceCommunicationStatusHistory(deviceManagerId);
            if (statusHistory != null) {
                this.notifySingleDeviceOnCommunicationStatusChangeListener((DeviceCommunicationListener) listener, device, (LCR_COMMUNICATION_STATUS) statusHistory.getNewValue(), (LCR_COMMUNICATION_STATUS) statusHistory.getOldValue());
            }

            HistoryEnumTypes stateHistory = this.service.historyManager.getDeviceCommunicationStateHistory(deviceManagerId);
            if (stateHistory != null) {
                this.notifySingleDeviceOnMessageStateChangeListener((DeviceCommunicationListener) listener, device, (LCR_MESSAGE_STATE) stateHistory.getNewValue(), (LCR_MESSAGE_STATE) stateHistory.getOldValue());
            }
        }
        else if (listener instanceof DeviceStatusListener) {
            // Replay for a status listener is posted in this order: security level, device state,
            // every delivery status, every delivery code, then the delivery active state.
            HistoryEnumTypes levelHistory = this.service.historyManager.getSecurityLevelHistory(deviceManagerId);
            if (levelHistory != null) {
                this.notifySingleSecurityLevelListener((DeviceStatusListener) listener, device, (LCR_SECURITY_LEVEL) levelHistory.getNewValue(), (LCR_SECURITY_LEVEL) levelHistory.getOldValue());
            }

            HistoryEnumTypes lcrStateHistory = this.service.historyManager.getDeviceStateHistory(deviceManagerId);
            if (lcrStateHistory != null) {
                this.notifySingleDeviceStateListener((DeviceStatusListener) listener, device, (LCR_DEVICE_STATE) lcrStateHistory.getNewValue(), (LCR_DEVICE_STATE) lcrStateHistory.getOldValue());
            }

            // Each history list must be a list, never null, or size() throws. Each stored entry
            // yields one callback; for example, three recorded statuses queue three
            // onDeliveryStatusChanged calls for this listener.
            if (this.service.historyManager.getDeliveryStatusHistory(deviceManagerId).size() > 0) {
                for (HistoryReplyBooleanTypes historyObject : this.service.historyManager.getDeliveryStatusHistory(deviceManagerId)) {
                    // The code is cast back to LCR_DELIVERY_STATUS, which matches what
                    // updateDeliveryStatus passes to setDeliveryStatusHistory.
                    this.notifySingleDeliveryStatusListener((DeviceStatusListener) listener, device, (LCR_DELIVERY_STATUS) (historyObject.getCode()), historyObject.getNewValue(), historyObject.getOldValue());
                }
            }

            if (this.service.historyManager.getDeliveryCodeHistory(deviceManagerId).size() > 0) {
                for (HistoryReplyBooleanTypes historyObject : this.service.historyManager.getDeliveryCodeHistory(deviceManagerId)) {
                    // Same rule as delivery statuses: one callback per stored code, with the code
                    // cast back to LCR_DELIVERY_CODE as stored by updateDeliveryCode.
                    this.notifySingleDeliveryCodeListener((DeviceStatusListener) listener, device, (LCR_DELIVERY_CODE) (historyObject.getCode()), historyObject.getNewValue(), historyObject.getOldValue());
                }
            }

            // The active state history is a Boolean; null is taken as nothing recorded, and no
            // callback is queued.
            if (this.service.historyManager.getDeliveryActiveStateHistory(deviceManagerId) != null) {
                this.notifySingleDeliveryActiveStateListener((DeviceStatusListener) listener, device, this.service.historyManager.getDeliveryActiveStateHistory(deviceManagerId));
            }
        }
        else if (listener instanceof FieldListener) {
            List<HistoryFieldReadDataObject> results = this.service.historyManager.getFieldDataReadHistory(deviceManagerId);
            // The read history must not be null. Null entries inside it are skipped rather than
            // passed to the listener.
            if (!results.isEmpty()) {
                for (HistoryFieldReadDataObject result : results) {
                    if (result != null) {
                        this.notifySingleFieldDataChangeListener((FieldListener) listener, device, result.getResponseField(), result.getRequestField());
                    }
                }
            }

            // At most one write status is replayed per device. Delivery and printer statuses, by
            // contrast, replay one callback per stored entry.
            HistoryFieldWriteData fieldHistory = this.service.historyManager.getFieldWriteStatusHistory(deviceManagerId);
            if (fieldHistory != null) {
                this.notifySingleFieldWriteStatusChangeListener((FieldListener) listener, device, fieldHistory.getFieldItem(), fieldHistory.getData(), fieldHistory.getNewValue(), fieldHistory.getOldValue());
            }

            List<FieldItem> fieldHistoryList = this.service.historyManager.getFieldListHistory(deviceManagerId);
            if (fieldHistoryList != null) {
                this.notifySingleOnFieldInfoChangeListener((FieldListener) listener, device, fieldHistoryList);
            }
        }
        else if (listener instanceof PrinterStatusListener) {
            // One onPrinterStatusChanged callback is queued per stored printer status, with the
            // status cast back to LCR_PRINTER_STATUS as stored by updatePrinterStatus.
            if (this.service.historyManager.getPrinterStatusHistory(deviceManagerId).size() > 0) {
                for (HistoryReplyBooleanTypes historyObject : this.service.historyManager.getPrinterStatusHistory(deviceManagerId)) {
                    this.notifySinglePrinterStatusListener((PrinterStatusListener) listener, device, (LCR_PRINTER_STATUS) (historyObject.getCode()), historyObject.getNewValue(), historyObject.getOldValue());
                }
            }

            // Only a single print state, together with its work id, is replayed per device.
            HistoryPrintState historyObject = this.service.historyManager.getPrintStateHistory(deviceManagerId);
            if (historyObject != null) {
                this.notifySinglePrintStatusListener((PrinterStatusListener) listener, device, historyObject.getWorkId(), historyObject.getNewValue(), historyObject.getOldValue());
            }
        }
        else if (listener instanceof CommandListener) {
            // Only one command state, together with its command, is replayed per device.
            HistoryReplyCommandState historyObject = this.service.historyManager.getCommandStateHistory(deviceManagerId);
            if (historyObject != null) {
                this.notifySingleCommandStateChangeListener((CommandListener) listener, device, historyObject.getCommand(), historyObject.getNewValue(), historyObject.getOldValue());
            }
        }
        else if (listener instanceof SwitchStateListener) {
            // The switch state pair is cast back to LCR_SWITCH_STATE, the type updateSwitchState
            // stores.
            HistoryEnumTypes historyObject = this.service.historyManager.getSwitchStateHistory(deviceManagerId);
            if (historyObject != null) {
                this.notifySingleSwitchStateListener((SwitchStateListener) listener, device, (LCR_SWITCH_STATE) historyObject.getNewValue(), (LCR_SWITCH_STATE) historyObject.getOldValue());
            }
        }
    }

    //////////////////////////////////////////////////////////// notification by order
    /**
     * The method update all field data request listeners about a successful add request for a field.
     *
     * @param device         The Lcr device.
     * @param field          The field request.
     * @param isOverWritten true if the old request is override by this request.
     */
    void updateFieldDataRequestAddSuccess(Device device, RequestField field, Boolean isOverWritten) {
        // Field request add events are not stored in history. Only listeners registered now
        // receive them, and addListener never replays them.
        this.notifyAllFieldDataRequestAddSuccessListener(device, field, isOverWritten);
    }

    /**
     * The method update all field data request listeners about a failure in adding the request.
     *
     * @param device The Lcr device.
     * @param field  The field request.
     * @param reason The reason of the error.
     */
    void updateFieldDataRequestAddFailed(Device device, RequestField field, Throwable reason) {
        this.notifyAllFieldDataRequestAddFailedListener(device, field, reason);
    }

    /**
     * The method update all field data request listeners about an remove status.
     *
     * @param device The Lcr device.
     * @param field  The field request.
     * @param info   Information about the removed request.
     */
    void updateFieldDataRequestRemoved(Device device, RequestField field, String info) {
        this.notifyAllFieldDataRequestRemovedListener(device, field, info);
    }

    /**
     * The method update all field data request listeners about a state change for a request.
     *
     * @param device   The Lcr device.
     * @param field    The field request.
     * @param newState The new state of the request.
     * @param oldState The old state of the request.
     */
    void updateFieldDataRequestStateChanged(Device device, RequestField field, FIELD_REQUEST_STATES newState, FIELD_REQUEST_STATES oldState) {
        this.notifyAllFieldDataRequestStateChangedListener(device, field, newState, oldState);
    }

    /**
     * The method update all field data request listeners about the success read data from the device.
     *
     * @param device   The Lcr device.
     * @param response The data response from the device.
     * @param request  The request information that the response refer to.
     */
    void updateFieldDataRequestSuccess(Device device, ResponseField response, RequestField request) {
        // Unlike updateFieldDataRead, a request success is not stored, so a listener added later
        // never sees it.
        this.notifyAllFieldDataRequestSuccessListener(device, response, request);
    }

    /**
     * The method update all field data request listeners about a failure of the request.
     *
     * @param device  The Lcr device.
     * @param request The request information.
     * @param reason  The reason of the error.
     */
    void updateFieldDataRequestFailed(Device device, RequestField request, Throwable reason) {
        this.notifyAllFieldDataRequestFailedListener(device, request, reason);
    }

    /**
     * The method update all field info listeners about a list of field has changed.
     *
     * @param device The Lcr device.
     * @param fields A field information list.
     */
    void updateFieldInfoListChanged(Device device, List<FieldItem> fields) {
        // Stored before notifying, so the FieldListener branch of notifyLatestValues can hand this
        // list to listeners added afterwards.
        this.service.historyManager.setFieldListHistory(device, fields);
        this.notifyAllOnFieldInfoChangeListeners(device, fields);
    }

    /**
     * The method update all field write status listeners about a status change in some field.
     *
     * @param device   The Lcr device.
     * @param field    The field information.
     * @param data     The data that attempt to write.
     * @param newState The new state of the request.
     * @param oldState The old state of the request.
     */
    void updateFieldWriteStatusChanged(Device device, FieldItem field, String data, FIELD_WRITE_STATE newState, FIELD_WRITE_STATE oldState) {
        // Stored before notifying. Only this latest write state, with its field and data, is kept
        // for replay.
        this.service.historyManager.setFieldWriteStatusHistory(device, field, data, newState, oldState);
        this.notifyAllFieldWriteStatusChangeListeners(device, field, data, newState, oldState);
    }

    /**
     * The method update all field write listeners about a successful write status.
     *
     * @param device The Lcr device.
     * @param field  The field information.
     * @param data   The data that attempt to write.
     */
    void updateFieldWriteOnSuccess(Device device, FieldItem field, String data) {
        // Write success and failure are one-off results and are not stored; only currently
        // registered field listeners receive them.
        this.notifyAllOnFieldWriteSuccessListeners(device, field, data);
    }

    /**
     * The method update all field write listeners about a failure of the field write.
     *
     * @param device The Lcr device.
     * @param field  The field information.
     * @param data   The data that attempt to write.
     * @param reason The reason of the error.
     */
    void updateFieldWriteOnFailure(Device device, FieldItem field, String data, Throwable reason) {
        this.notifyAllOnFieldWriteFailedListeners(device, field, data, reason);
    }

    /**
     * The method update all command listeners about a successful command execute.
     *
     * @param device  The Lcr device.
     * @param command The command that gone success.
     */
    void updateCommandOnSuccess(Device device, LCR_COMMAND command) {
        // Command success and failure are not stored. Only the command state change recorded by
        // updateCommandStateChange is replayed to new listeners.
        this.notifyAllCommandOnSuccessListeners(device, command);
    }

    /**
     * The method update all command listeners about a failed command execute.
     *
     * @param device  The Lcr device.
     * @param command The command that gone failed.
     * @param reason  The reason of the error.
     */
    void updateCommandOnFailure(Device device, LCR_COMMAND command, Throwable reason) {
        this.notifyAllCommandOnFailureListeners(device, command, reason);
    }

    /**
     * The method update all device on communication status change listeners
     * about the communication type change for a device.
     *
     * @param device        The Lcr device.
     * @param newStatus     The new communication mode value.
     * @param oldStatus     The old communication mode value.
     */
    void updateDeviceCommunicationStatus(Device device, LCR_COMMUNICATION_STATUS newStatus, LCR_COMMUNICATION_STATUS oldStatus) {
        // Stored before notifying, so DeviceCommunicationListeners added later receive the latest
        // communication status.
        this.service.historyManager.setDeviceCommunicationStatusHistory(device, newStatus, oldStatus);
        this.notifyAllDeviceOnCommunicationStatusChangeListeners(device, newStatus, oldStatus);
    }

    /**
     * The method update all device on communication status error listeners
     * about an error in communication mode for a device.
     *
     * @param device The Lcr device.
     * @param reason The reason of the error.
     */
    void updateDeviceCommunicationOnError(Device device, LCRCommunicationException reason) {
        // Communication errors are not stored and are never replayed.
        this.notifyAllDeviceCommunicationStatusOnErrorListeners(device, reason);
    }

    /**
     * The method stores and notifies all device communication listeners about a message state change.
     *
     * @param device      The Lcr device.
     * @param newState    The new message state.
     * @param oldState    The old message state.
     */
    void updateDeviceMessageStateOnChange(Device device, LCR_MESSAGE_STATE newState, LCR_MESSAGE_STATE oldState) {
        // Stored before notifying. The DeviceCommunicationListener branch of notifyLatestValues
        // reads this history and casts it to LCR_MESSAGE_STATE.
        this.service.historyManager.setDeviceCommunicationStateHistory(device, newState, oldState);
        this.notifyAllDeviceOnMessageStateChangeListeners(device, newState, oldState);
    }

    /**
     * The method update all device connection listeners
     * about the connection state change for a device.
     *
     * @param device        The Lcr device.
     * @param connectionNew The new connection state value.
     * @param connectionOld The old connection state value.
     */
    void updateDeviceConnectionStateChangeListeners(Device device, LCR_DEVICE_CONNECTION_STATE connectionNew, LCR_DEVICE_CONNECTION_STATE connectionOld) {
        // Stored before notifying, so a listener added later is replayed this new and old pair by
        // the DeviceConnectionListener branch.
        this.service.historyManager.setDeviceConnectionStateHistory(device, connectionNew, connectionOld);
        this.notifyAllDeviceConnectionStateChangeListeners(device, connectionNew, connectionOld);
    }

    /**
     * The method update all device connection listeners
     * about the change on network state for every device of the thread.
     *
     * @param thread           Worker thread of the network of the device.
     * @param connectionOption The option used to connect in the network.
     * @param newState         The new network connection state for the device.
     * @param oldState         The old network connection state for the device.
     */
    void updateDeviceNetworkConnectionStateChangeListeners(LcThread thread, final ConnectionOptions connectionOption, final LCR_THREAD_CONNECTION_STATE newState, final LCR_THREAD_CONNECTION_STATE oldState) {
        for (final Device device : thread.getAllDevices()) {
            // Each device on the thread gets its own callback for every DeviceConnectionListener.
            // For example, a thread with 3 devices and 2 such listeners queues 6 callbacks. A
            // thread with no devices notifies no one. Network state is not stored, so it is never
            // replayed.
            this.notifyAllDeviceNetworkConnectionStateChangeListeners(device, connectionOption, newState, oldState);
        }
    }

    /**
     * The method update all device connection listeners
     * about the connect state of some device.
     *
     * @param device The Lcr device.
     */
    void updateDeviceConnectionOnConnectedListeners(Device device) {
        // Connect, disconnect and error events are not stored. Only the connection state pair from
        // updateDeviceConnectionStateChangeListeners is replayed.
        this.notifyAllDeviceConnectListenerOnConnect(device);
    }

    /**
     * The method update all device connection listeners
     * about the disconnect state of some device.
     *
     * @param device The Lcr device.
     * @param reason The reason of the error.
     */
    void updateDeviceConnectionOnDisconnectedListeners(Device device, Throwable reason) {
        this.notifyAllDeviceConnectListenerOnDisconnect(device, reason);
    }

    /**
     * The method update all device connection listeners
     * about a connection error of some device.
     *
     * @param device The Lcr device.
     * @param reason The reason of the error.
     */
    void updateDeviceConnectionOnErrorListeners(Device device, Throwable reason) {
        this.notifyAllDeviceConnectListenerOnError(device, reason);
    }

    /**
     * The method notify all security level listener about a security level
     * change for some device.
     *
     * @param device   The Lcr device.
     * @param newLevel The new security level.
     * @param oldLevel The old security level.
     */
    void updateSecurityLevel(Device device, LCR_SECURITY_LEVEL newLevel, LCR_SECURITY_LEVEL oldLevel) {
        // Stored before notifying. This security level is the first thing replayed to a
        // DeviceStatusListener.
        this.service.historyManager.setSecurityLevelHistory(device, newLevel, oldLevel);
        this.notifyAllSecurityLevelListeners(device, newLevel, oldLevel);
    }

    /**
     * The method notify all device status listeners about the device state change.
     *
     * @param device   The Lcr device.
     * @param newState new state of the device.
     * @param oldState old state of the device.
     */
    void updateDeviceState(Device device, LCR_DEVICE_STATE newState, LCR_DEVICE_STATE oldState) {
        // Stored before notifying, so it is replayed right after the security level.
        this.service.historyManager.setDeviceStateHistory(device, newState, oldState);
        this.notifyAllDeviceStateListeners(device, newState, oldState);
    }

    /**
     * The method notify all switch state listeners about the change in switch state.
     *
     * @param device      The Lcr device.
     * @param switchState The new switch state.
     * @param oldState    The old switch state.
     */
    void updateSwitchState(Device device, LCR_SWITCH_STATE switchState, LCR_SWITCH_STATE oldState) {
        // Stored before notifying, so new SwitchStateListeners receive the latest switch pair.
        this.service.historyManager.setSwitchStateHistory(device, switchState, oldState);
        this.notifyAllSwitchStateListeners(device, switchState, oldState);
    }

    /**
     * The method update all command listeners about the change in the state of a command.
     *
     * @param device  The Lcr device.
     * @param command The command that the state has changed.
     * @param state   The new command state.
     * @param lastOne The old command state.
     */
    void updateCommandStateChange(Device device, LCR_COMMAND command, COMMAND_STATE state, COMMAND_STATE lastOne) {
        // Stores the command with its states, so the replay can name which command the state
        // belongs to.
        this.service.historyManager.setCommandStateHistory(device, command, state, lastOne);
        this.notifyAllCommandStateChangeListeners(device, command, state, lastOne);
    }

    /**
     * The method update all lcr delivery code listeners about the change in a delivery code.
     *
     * @param device  The Lcr device.
     * @param code    The delivery code that has changed.
     * @param newOne  The new state of the delivery code.
     * @param lastOne The old state of the delivery code.
     */
    void updateDeliveryCode(Device device, LCR_DELIVERY_CODE code, Boolean newOne, Boolean lastOne) {
        // Stored per code before notifying. The replay sends one callback for each entry the
        // history returns.
        this.service.historyManager.setDeliveryCodeHistory(device, code, newOne, lastOne);
        this.notifyAllDeliveryCodeListeners(device, code, newOne, lastOne);
    }

    /**
     * The method update all lcr delivery status listeners about the change in a delivery status.
     *
     * @param device  The Lcr device.
     * @param status  The delivery status that has changed.
     * @param newOne  The new state of the delivery status.
     * @param lastOne The old state of the delivery status.
     */
    void updateDeliveryStatus(Device device, LCR_DELIVERY_STATUS status, Boolean newOne, Boolean lastOne) {
        // Stored per status before notifying. The replay sends one callback for each entry the
        // history returns.
        this.service.historyManager.setDeliveryStatusHistory(device, status, newOne, lastOne);
        this.notifyAllDeliveryStatusListeners(device, status, newOne, lastOne);
    }

    /**
     * The method update all device status listeners about the change in a active state of delivery.
     *
     * @param device The Lcr device.
     * @param active The delivery active state that has changed.
     */
    void updateDeliveryActiveState(Device device, Boolean active) {
        // Stored before notifying. It is replayed last among the device status callbacks.
        this.service.historyManager.setDeliveryActiveStateHistory(device, active);
        this.notifyAllDeliveryActiveStateListeners(device, active);
    }

    /**
     * The method update all field listeners about the read of new field data.
     *
     * @param device   The Lcr device.
     * @param response The data response from the device.
     * @param request  The request that the response belongs to.
     */
    void updateFieldDataRead(Device device, ResponseField response, RequestField request) {
        // Stored before notifying. Read history is kept as a list, and each non-null entry is
        // replayed to field listeners added later.
        this.service.historyManager.setFieldDataReadHistory(device, response, request);
        this.notifyAllOnFieldDataChangeListeners(device, response, request);
    }

    /**
     * The method stores and notifies all printer status listeners about a printer status change.
     *
     * @param device  The Lcr device.
     * @param status  The printer status that has changed.
     * @param newOne  The new value of the printer status.
     * @param lastOne The old value of the printer status.
     */
    void updatePrinterStatus(Device device, LCR_PRINTER_STATUS status, Boolean newOne, Boolean lastOne) {
        // Stored per status before notifying, so PrinterStatusListeners added later receive one
        // callback per stored entry.
        this.service.historyManager.setPrinterStatusHistory(device, status, newOne, lastOne);
        this.notifyAllPrinterStatusListeners(device, status, newOne, lastOne);
    }

    /**
     * The method update all printer status listeners about the printing state change of some device.
     *
     * @param device  The Lcr device.
     * @param workId  The printed work identifier number.
     * @param newOne  The new state of the print work.
     * @param lastOne The old state of the print work.
     */
    void updatePrintWorkStatus(Device device, String workId, PRINTING_STATE newOne, PRINTING_STATE lastOne) {
        // Stored with its work id, so the replay reports which print work the state belongs to.
        this.service.historyManager.setPrintStateHistory(device, workId, newOne, lastOne);
        this.notifyAllPrintStatusListeners(device, workId, newOne, lastOne);
    }

    /**
     * The method update all printer status listeners about a failed print work.
     *
     * @param device The Lcr device.
     * @param workId The printed work identifier number.
     * @param reason The reason of the error because of the fail.
     */
    void updatePrintWorkFailed(Device device, String workId, Throwable reason) {
        // Print success and failure are not stored and are never replayed.
        this.notifyAllPrintFailedListeners(device, workId, reason);
    }

    /**
     * The method update all printer status listeners about a success print work.
     *
     * @param device The Lcr device.
     * @param workId The printed work identifier number.
     */
    void updatePrintWorkSuccess(Device device, String workId) {
        this.notifyAllPrintSuccessListeners(device, workId);
    }

    /**
     * The method notify for any listener that list to the device listener
     * about a success device add to SDK.
     *
     * @param deviceIdentifier The added device identifier. it is unique at SDK context.
     */
    void updateOnAddDeviceSuccess(String deviceIdentifier) {
        // Device add and remove results are not tied to a Device object, are not stored, and reach
        // every DeviceListener regardless of device.
        this.notifyAllOnAddDeviceSuccessListeners(deviceIdentifier);
    }

    /**
     * The method notify for any listener that list to the device listener
     * about a failed device add to SDK.
     *
     * @param deviceIdentifier The added device identifier. it is unique at SDK context.
     * @param reason           The reason of the error because of the fail.
     */
    void updateOnAddDeviceFailed(String deviceIdentifier, SDKDeviceException reason) {
        this.notifyAllOnAddDeviceFailedListeners(deviceIdentifier, reason);
    }

    /**
     * The method notify for any listener that list to the device listener
     * about a success device removal in SDK.
     *
     * @param deviceIdentifier The removed device identifier. it is unique at SDK context.
     */
    void updateOnRemoveDeviceSuccess(String deviceIdentifier) {
        this.notifyAllOnRemoveDeviceSuccessListeners(deviceIdentifier);
    }

    /**
     * The method notify for any listener that list to the device listener
     * about a failed device removal in SDK.
     *
     * @param deviceIdentifier The removed device identifier.
     * @param reason           The reason of the error because of the fail.
     */
    void updateOnRemoveDeviceFailed(String deviceIdentifier, SDKDeviceException reason) {
        this.notifyAllOnRemoveDeviceFailedListeners(deviceIdentifier, reason);
    }

    //////////////////////////////////////////////////////////// notify single

    /**
     * The method notify a single listener about the success of field request.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param field    The field response.
     * @param request  The request that the field is response for.
     */
    private void notifySingleFieldDataRequestSuccessListener(final FieldListener listener, final Device device, final ResponseField field, final RequestField request) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                // The device id and info are read when the Runnable runs on the handler thread,
                // not when it is posted, so they reflect the device at delivery time.
                listener.onFieldDataRequestSuccess(device.getDeviceManagerId(), device.getDeviceInfo(), field, request);
            }
        });
    }

    /**
     * The method notify all field data request listeners about the success of field request.
     *
     * @param device  The device that the listeners belong to.
     * @param field   The field response.
     * @param request The request that the field is response for.
     */
    private void notifyAllFieldDataRequestSuccessListener(Device device, ResponseField field, RequestField request) {
        // Each matching listener gets its own posted Runnable, in registration order. With 4
        // registered listeners of which 2 implement FieldListener, 2 callbacks are queued.
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestSuccessListener((FieldListener) listener, device, field, request);
            }
        }
    }

    /**
     * The method notify a single listener about the fail of field request.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param field    The field request.
     * @param reason   The reason of the error because of the fail.
     */
    private void notifySingleFieldDataRequestFailedListener(final FieldListener listener, final Device device, final RequestField field, final Throwable reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldDataRequestFailed(device.getDeviceManagerId(), device.getDeviceInfo(), field, reason);
            }
        });
    }

    /**
     * The method notify all field data request listeners about the fail of the field request.
     *
     * @param device  The device that the listeners belong to.
     * @param field   The field request.
     * @param reason  The reason of the error because of the fail.
     */
    private void notifyAllFieldDataRequestFailedListener(Device device, RequestField field, Throwable reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestFailedListener((FieldListener) listener, device, field, reason);
            }
        }
    }

    /**
     * The method notify a single listener about the field request state change.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param field    The field request.
     * @param newState The new state of the request.
     * @param oldState The old state of the request.
     */
    private void notifySingleFieldDataRequestStateChangedListener(final FieldListener listener, final Device device, final RequestField field, final FIELD_REQUEST_STATES newState, final FIELD_REQUEST_STATES oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldDataRequestStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), field, newState, oldState);
            }
        });
    }

    /**
     * The method notify all field data request listeners about the field request state change.
     *
     * @param device   The device that the listeners belong to.
     * @param field    The field request.
     * @param newState The new state of the request.
     * @param oldState The old state of the request.
     */
    private void notifyAllFieldDataRequestStateChangedListener(Device device, RequestField field, FIELD_REQUEST_STATES newState, FIELD_REQUEST_STATES oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestStateChangedListener((FieldListener) listener, device, field, newState, oldState);
            }
        }
    }

    /**
     * The method notify a single listener about the field request removed.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param field    The field request.
     * @param reason   A reason of the removal of field request.
     */
    private void notifySingleFieldDataRequestRemovedListener(final FieldListener listener, final Device device, final RequestField field, final String reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldDataRequestRemoved(device.getDeviceManagerId(), device.getDeviceInfo(), field, reason);
            }
        });
    }

    /**
     * The method notify all field data request listeners about the field request removed.
     *
     * @param device  The device that the listeners belong to.
     * @param field   The field request.
     * @param reason  A reason of the removal of field request.
     */
    private void notifyAllFieldDataRequestRemovedListener(Device device, RequestField field, String reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestRemovedListener((FieldListener) listener, device, field, reason);
            }
        }
    }

    /**
     * The method notify a single listener about a fail in adding a field request.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param field    The field request.
     * @param reason   The reason of the error because of the fail.
     */
    private void notifySingleFieldDataRequestAddFailedListener(final FieldListener listener, final Device device, final RequestField field, final Throwable reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldDataRequestAddFailed(device.getDeviceManagerId(), device.getDeviceInfo(), field, reason);
            }
        });
    }

    /**
     * The method notify all field data request listeners about the fail in field request add.
     *
     * @param device   The device that the listeners belong to.
     * @param field    The field request.
     * @param reason   The reason of the error because of the fail.
     */
    private void notifyAllFieldDataRequestAddFailedListener(Device device, RequestField field, Throwable reason) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestAddFailedListener((FieldListener) listener, device, field, reason);
            }
        }
    }

    /**
     * The method notify a single listener about a success in adding a field request.
     *
     * @param listener       The listener to attach to the event.
     * @param device         The device that the listener belong to.
     * @param field          The field request.
     * @param isOverWritten  True if the old request is overwritten.
     */
    private void notifySingleFieldDataRequestAddSuccessListener(final FieldListener listener, final Device device, final RequestField field, final Boolean isOverWritten) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldDataRequestAddSuccess(device.getDeviceManagerId(), device.getDeviceInfo(), field, isOverWritten);
            }
        });
    }

    /**
     * The method notify all field data request listeners about a success in field request add.
     *
     * @param device         The device that the listeners belong to.
     * @param field          The field request.
     * @param isOverWritten  True if the old request is overwritten.
     */
    private void notifyAllFieldDataRequestAddSuccessListener(Device device, RequestField field, Boolean isOverWritten) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataRequestAddSuccessListener((FieldListener) listener, device, field, isOverWritten);
            }
        }
    }

    /**
     * The method notify a single device status listener about security level changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param newLevel The current security Level of the device.
     * @param oldLevel The old security Level of the device.
     */
    private void notifySingleSecurityLevelListener(final DeviceStatusListener listener, final Device device, final LCR_SECURITY_LEVEL newLevel, final LCR_SECURITY_LEVEL oldLevel) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onSecurityLevelChanged(device.getDeviceManagerId(), device.getDeviceInfo(), newLevel, oldLevel);
            }
        });
    }

    /**
     * The method notify all lcr device security level listeners about changes in lcr security level.
     *
     * @param device   The Lcr device.
     * @param newLevel The current security Level of the device.
     * @param oldLevel The old security Level of the device.
     */
    private void notifyAllSecurityLevelListeners(Device device, LCR_SECURITY_LEVEL newLevel, LCR_SECURITY_LEVEL oldLevel) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceStatusListener) {
                notifySingleSecurityLevelListener((DeviceStatusListener) listener, device, newLevel, oldLevel);
            }
        }
    }

    /**
     * The method notify a single printer status listener about a printer status change.
     *
     * @param listener The listener to attach to the event.
     * @param device   The device that the listener belong to.
     * @param status   The printer status that has changed.
     * @param newValue The new value of the printer status.
     * @param oldValue The old value of the printer status.
     */
    private void notifySinglePrinterStatusListener(final PrinterStatusListener listener, final Device device, final LCR_PRINTER_STATUS status, final Boolean newValue, final Boolean oldValue) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onPrinterStatusChanged(device.getDeviceManagerId(), device.getDeviceInfo(), status, newValue, oldValue);
            }
        });
    }

    /**
     * The method notify all printer status listeners about a printer status change.
     *
     * @param device   The device that the listener belong to.
     * @param status   The printer status that has changed.
     * @param newValue The new value of the printer status.
     * @param oldValue The old value of the printer status.
     */
    private void notifyAllPrinterStatusListeners(Device device, LCR_PRINTER_STATUS status, Boolean newValue, Boolean oldValue) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof PrinterStatusListener) {
                notifySinglePrinterStatusListener((PrinterStatusListener) listener, device, status, newValue, oldValue);
            }
        }
    }

    /**
     * The method notify a single listener about a print job state change.
     *
     * @param listener  The listener to attach to the event.
     * @param device    The Lcr device.
     * @param workId    The print work identifier.
     * @param newState  The new state of the print work.
     * @param oldState  The old state of the print work.
     */
    private void notifySinglePrintStatusListener(final PrinterStatusListener listener, final Device device, final String workId, final PRINTING_STATE newState, final PRINTING_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onPrintStatusChanged(device.getDeviceManagerId(), device.getDeviceInfo(), workId, newState, oldState);
            }
        });
    }

    /**
     * The method notify all listeners about a print job state change.
     *
     * @param device    The Lcr device.
     * @param workId    The print work identifier.
     * @param newState  The new state of the print work.
     * @param oldState  The old state of the print work.
     */
    private void notifyAllPrintStatusListeners(Device device, String workId, PRINTING_STATE newState, PRINTING_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof PrinterStatusListener) {
                notifySinglePrintStatusListener((PrinterStatusListener) listener, device, workId, newState, oldState);
            }
        }
    }

    /**
     * The method notify a single listener about a print job that has been printed successfully.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param printId  The print work identifier.
     */
    private void notifySinglePrintSuccessListener(final PrinterStatusListener listener, final Device device, final String printId) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onPrintSuccess(device.getDeviceManagerId(), device.getDeviceInfo(), printId);
            }
        });
    }

    /**
     * The method notify all listeners about a print job that has been printed successfully.
     *
     * @param device  The Lcr device.
     * @param printId The print work identifier.
     */
    private void notifyAllPrintSuccessListeners(Device device, String printId) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof PrinterStatusListener) {
                notifySinglePrintSuccessListener((PrinterStatusListener) listener, device, printId);
            }
        }
    }

    /**
     * The method notify a single listener about a print job that failed.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param printId  The print work identifier.
     * @param reason   The reason of the failure.
     */
    private void notifySinglePrintFailedListener(final PrinterStatusListener listener, final Device device, final String printId, final Throwable reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onPrintFailed(device.getDeviceManagerId(), device.getDeviceInfo(), printId, reason);
            }
        });
    }

    /**
     * The method notify all listeners about a print job that failed.
     *
     * @param device  The Lcr device.
     * @param printId The print work identifier.
     * @param reason  The reason of the failure.
     */
    private void notifyAllPrintFailedListeners(Device device, String printId, Throwable reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof PrinterStatusListener) {
                notifySinglePrintFailedListener((PrinterStatusListener) listener, device, printId, reason);
            }
        }
    }

    /**
     * The method notify a single listener about device delivery status changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param status   The delivery status that has changed.
     * @param newValue The new value of the delivery status.
     * @param oldValue The old value of the delivery status.
     */
    private void notifySingleDeliveryStatusListener(final DeviceStatusListener listener, final Device device, final LCR_DELIVERY_STATUS status, final Boolean newValue, final Boolean oldValue) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeliveryStatusChanged(device.getDeviceManagerId(), device.getDeviceInfo(), status, newValue, oldValue);
            }
        });
    }

    /**
     * The method notify all listeners about device delivery status changes.
     *
     * @param device   The Lcr device.
     * @param status   The delivery status that has changed.
     * @param newValue The new value of the delivery status.
     * @param oldValue The old value of the delivery status.
     */
    private void notifyAllDeliveryStatusListeners(Device device, LCR_DELIVERY_STATUS status, Boolean newValue, Boolean oldValue) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceStatusListener) {
                notifySingleDeliveryStatusListener((DeviceStatusListener) listener, device, status, newValue, oldValue);
            }
        }
    }

    /**
     * The method notify a single listener about device delivery active state changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param active   The delivery active state.
     */
    private void notifySingleDeliveryActiveStateListener(final DeviceStatusListener listener, final Device device, final Boolean active) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeliveryActiveStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), active);
            }
        });
    }

    /**
     * The method notify all listeners about device delivery active state changes.
     *
     * @param device   The Lcr device.
     * @param active   The delivery active state.
     */
    private void notifyAllDeliveryActiveStateListeners(Device device, Boolean active) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceStatusListener) {
                notifySingleDeliveryActiveStateListener((DeviceStatusListener) listener, device, active);
            }
        }
    }

    /**
     * The method notify a single listener about device delivery code changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param code     The delivery code that has changed.
     * @param newValue The new value of the delivery code.
     * @param oldValue The old value of the delivery code.
     */
    private void notifySingleDeliveryCodeListener(final DeviceStatusListener listener, final Device device, final LCR_DELIVERY_CODE code, final Boolean newValue, final Boolean oldValue) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeliveryCodeChanged(device.getDeviceManagerId(), device.getDeviceInfo(), code, newValue, oldValue);
            }
        });
    }

    /**
     * The method notify all listeners about device delivery code changes.
     *
     * @param device   The Lcr device.
     * @param code     The delivery code that has changed.
     * @param newValue The new value of the delivery code.
     * @param oldValue The old value of the delivery code.
     */
    private void notifyAllDeliveryCodeListeners(Device device, LCR_DELIVERY_CODE code, Boolean newValue, Boolean oldValue) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceStatusListener) {
                notifySingleDeliveryCodeListener((DeviceStatusListener) listener, device, code, newValue, oldValue);
            }
        }
    }

    /**
     * The method notify a single listener about command state changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param command  The command whose state has changed.
     * @param newState The new command state.
     * @param oldState The old command state.
     */
    private void notifySingleCommandStateChangeListener(final CommandListener listener, final Device device, final LCR_COMMAND command, final COMMAND_STATE newState, final COMMAND_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onCommandStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), command, newState, oldState);
            }
        });
    }

    /**
     * The method notify all listeners about command state changes.
     *
     * @param device   The Lcr device.
     * @param command  The command whose state has changed.
     * @param newState The new command state.
     * @param oldState The old command state.
     */
    private void notifyAllCommandStateChangeListeners(Device device, LCR_COMMAND command, COMMAND_STATE newState, COMMAND_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof CommandListener) {
                notifySingleCommandStateChangeListener((CommandListener) listener, device, command, newState, oldState);
            }
        }
    }

    /**
     * The method notify a single listener on the success of some command.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param command  The command that succeeded.
     */
    private void notifySingleCommandOnSuccessListener(final CommandListener listener, final Device device, final LCR_COMMAND command) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onCommandSuccess(device.getDeviceManagerId(), device.getDeviceInfo(), command);
            }
        });
    }

    /**
     * The method notify all listeners on the success of some command.
     *
     * @param device  The Lcr device.
     * @param command The command that succeeded.
     */
    private void notifyAllCommandOnSuccessListeners(Device device, LCR_COMMAND command) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof CommandListener) {
                notifySingleCommandOnSuccessListener((CommandListener) listener, device, command);
            }
        }
    }

    /**
     * The method notify a single listener on the fail of some command.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param command  The command that failed.
     * @param reason   The reason of the failure.
     */
    private void notifySingleCommandOnFailureListener(final CommandListener listener, final Device device, final LCR_COMMAND command, final Throwable reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onCommandFailed(device.getDeviceManagerId(), device.getDeviceInfo(), command, reason);
            }
        });
    }

    /**
     * The method notify all listeners on the fail of some command.
     *
     * @param device  The Lcr device.
     * @param command The command that failed.
     * @param reason  The reason of the failure.
     */
    private void notifyAllCommandOnFailureListeners(Device device, LCR_COMMAND command, Throwable reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof CommandListener) {
                notifySingleCommandOnFailureListener((CommandListener) listener, device, command, reason);
            }
        }
    }

    /**
     * The method notify a single listener about a switch event.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param newState The new switch state.
     * @param oldState The old switch state.
     */
    private void notifySingleSwitchStateListener(final SwitchStateListener listener, final Device device, final LCR_SWITCH_STATE newState, final LCR_SWITCH_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), newState, oldState);
            }
        });
    }

    /**
     * The method notify all listeners about a switch event.
     *
     * @param device   The Lcr device.
     * @param newState The new switch state.
     * @param oldState The old switch state.
     */
    private void notifyAllSwitchStateListeners(Device device, LCR_SWITCH_STATE newState, LCR_SWITCH_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof SwitchStateListener) {
                notifySingleSwitchStateListener((SwitchStateListener) listener, device, newState, oldState);
            }
        }
    }

    /**
     * The method notify a single device state listener about device state changes.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param newState The new device state.
     * @param oldState The old device state.
     */
    private void notifySingleDeviceStateListener(final DeviceStatusListener listener, final Device device, final LCR_DEVICE_STATE newState, final LCR_DEVICE_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), newState, oldState);
            }
        });
    }

    /**
     * The method notify all device state listeners about device state changes.
     *
     * @param device   The Lcr device.
     * @param newState The new device state.
     * @param oldState The old device state.
     */
    private void notifyAllDeviceStateListeners(Device device, LCR_DEVICE_STATE newState, LCR_DEVICE_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceStatusListener) {
                notifySingleDeviceStateListener((DeviceStatusListener) listener, device, newState, oldState);
            }
        }
    }

    /**
     * The method notify all device connection listeners about a device connected.
     *
     * @param device The Lcr device.
     */
    private void notifyAllDeviceConnectListenerOnConnect(Device device) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceConnectionListener) {
                // Cast into a final local so the anonymous Runnable can capture it. This loop
                // builds the Runnable inline, but it follows the same posting rules as the
                // notifySingle methods.
                final DeviceConnectionListener runListener = (DeviceConnectionListener) listener;
                this.postListenerInRequestedThread(new Runnable() {
                    @Override
                    public void run() {
                        runListener.deviceOnConnect(device.getDeviceManagerId(), device.getDeviceInfo());
                    }
                });
            }
        }
    }

    /**
     * The method notify all device connection listeners about a device disconnected.
     *
     * @param device The Lcr device.
     * @param reason The reason of the disconnect.
     */
    private void notifyAllDeviceConnectListenerOnDisconnect(Device device, Throwable reason) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceConnectionListener) {
                final DeviceConnectionListener runListener = (DeviceConnectionListener) listener;
                this.postListenerInRequestedThread(new Runnable() {
                    @Override
                    public void run() {
                        runListener.deviceOnDisconnect(device.getDeviceManagerId(), device.getDeviceInfo(), reason);
                    }
                });
            }
        }
    }

    /**
     * The method notify all device connection listeners about a device connection error.
     *
     * @param device The Lcr device.
     * @param reason The reason of the error because of the fail.
     */
    private void notifyAllDeviceConnectListenerOnError(Device device, Throwable reason) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceConnectionListener) {
                final DeviceConnectionListener runListener = (DeviceConnectionListener) listener;
                this.postListenerInRequestedThread(new Runnable() {
                    @Override
                    public void run() {
                        runListener.deviceOnError(device.getDeviceManagerId(), device.getDeviceInfo(), reason);
                    }
                });
            }
        }
    }

    /**
     * The method notify a single device connection listeners about a device connection state changes.
     *
     * @param listener      The listener to attach to the event.
     * @param device   The Lcr device.
     * @param connectionNew The new connection state of the device.
     * @param connectionOld The old connection state of the device.
     */
    private void notifySingleDeviceConnectionStateListener(final DeviceConnectionListener listener, final Device device, final LCR_DEVICE_CONNECTION_STATE connectionNew, final LCR_DEVICE_CONNECTION_STATE connectionOld) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.deviceConnectionStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), connectionNew, connectionOld);
            }
        });
    }

    /**
     * The method notify all device connection listeners about a device connection state changes.
     *
     * @param device   The Lcr device.
     * @param connectionNew The new connection state of the device.
     * @param connectionOld The old connection state of the device.
     */
    private void notifyAllDeviceConnectionStateChangeListeners(Device device, LCR_DEVICE_CONNECTION_STATE connectionNew, LCR_DEVICE_CONNECTION_STATE connectionOld) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceConnectionListener) {
                notifySingleDeviceConnectionStateListener((DeviceConnectionListener) listener, device, connectionNew, connectionOld);
            }
        }
    }


    /**
     * The method notify a single listener about network changes in state of the device.
     *
     * @param listener   The listener to attach to the event.
     * @param device     The device that the listener belong to.
     * @param options    The connection options used by the thread.
     * @param newState   The new state of the thread.
     * @param oldState   The old state of the thread.
     */
    private void notifySingleDeviceNetworkConnectionStateListener(final DeviceConnectionListener listener, final Device device, final ConnectionOptions options, final LCR_THREAD_CONNECTION_STATE newState, final LCR_THREAD_CONNECTION_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.deviceNetworkStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), options, newState, oldState);
            }
        });
    }

    /**
     * The method notify all device connection listeners for a change in network state of some device.
     *
     * @param device   The Lcr device.
     * @param options  The connection options used by the thread.
     * @param newState The new state of the thread.
     * @param oldState The old state of the thread.
     */
    private void notifyAllDeviceNetworkConnectionStateChangeListeners(Device device, ConnectionOptions options, LCR_THREAD_CONNECTION_STATE newState, LCR_THREAD_CONNECTION_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceConnectionListener) {
                notifySingleDeviceNetworkConnectionStateListener((DeviceConnectionListener) listener, device, options, newState, oldState);
            }
        }
    }

    /**
     * The method notify single field listeners about a read data from field.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param response The response from the device.
     * @param request  The request attached to the response.
     */
    private void notifySingleFieldDataChangeListener(final FieldListener listener, final Device device, final ResponseField response, final RequestField request) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldReadDataChanged(device.getDeviceManagerId(), device.getDeviceInfo(), response, request);
            }
        });
    }

    /**
     * The method notify all field listeners about a read data from field.
     *
     * @param device   The Lcr device.
     * @param response The response from the device.
     * @param request  The request attached to the response.
     */
    private void notifyAllOnFieldDataChangeListeners(Device device, ResponseField response, RequestField request) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldDataChangeListener((FieldListener) listener, device, response, request);
            }
        }
    }

    /**
     * The method notify a single field listener about new field list has changed.
     *
     * @param listener  The listener to attach to the event.
     * @param device    The Lcr device.
     * @param fieldList A field information list.
     */
    private void notifySingleOnFieldInfoChangeListener(final FieldListener listener, final Device device, final List<FieldItem> fieldList) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldInfoChanged(device.getDeviceManagerId(), device.getDeviceInfo(), fieldList);
            }
        });
    }


    /**
     * The method notify all field listener about new field list has changed.
     *
     * @param device    The Lcr device.
     * @param fieldList A field information list.
     */
    private void notifyAllOnFieldInfoChangeListeners(Device device, List<FieldItem> fieldList) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleOnFieldInfoChangeListener((FieldListener) listener, device, fieldList);
            }
        }
    }

    /**
     * The method notify a single device communication listener about a message state change.
     *
     * @param listener The  listener to attach to the event.
     * @param device   The Lcr device.
     * @param newType  The new message state.
     * @param oldType  The old message state.
     */
    private void notifySingleDeviceOnMessageStateChangeListener(final DeviceCommunicationListener listener, final Device device, final LCR_MESSAGE_STATE newType, final LCR_MESSAGE_STATE oldType) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onMessageStateChanged(device.getDeviceManagerId(), device.getDeviceInfo(), newType, oldType);
            }
        });
    }

    /**
     * The method notify all device communication listeners about a message state change.
     *
     * @param device   The Lcr device.
     * @param newType  The new message state.
     * @param oldType  The old message state.
     */
    private void notifyAllDeviceOnMessageStateChangeListeners(Device device, LCR_MESSAGE_STATE newType, LCR_MESSAGE_STATE oldType) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceCommunicationListener) {
                notifySingleDeviceOnMessageStateChangeListener((DeviceCommunicationListener) listener, device, newType, oldType);
            }
        }
    }

    /**
     * The method notify a single device communication status listener about communication type change.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param newStatus The new communication type.
     * @param oldStatus The old communication type.
     */
    private void notifySingleDeviceOnCommunicationStatusChangeListener(final DeviceCommunicationListener listener, final Device device, final LCR_COMMUNICATION_STATUS newStatus, final LCR_COMMUNICATION_STATUS oldStatus) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onCommunicationStatusChanged(device.getDeviceManagerId(), device.getDeviceInfo(), newStatus, oldStatus);
            }
        });
    }

    /**
     * The method notify all device communication status listeners about communication type change.
     *
     * @param device     The Lcr device.
     * @param newStatus  The new communication type.
     * @param oldStatus  The old communication type.
     */
    private void notifyAllDeviceOnCommunicationStatusChangeListeners(Device device, LCR_COMMUNICATION_STATUS newStatus, LCR_COMMUNICATION_STATUS oldStatus) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceCommunicationListener) {
                notifySingleDeviceOnCommunicationStatusChangeListener((DeviceCommunicationListener) listener, device, newStatus, oldStatus);
            }
        }
    }

    /**
     * The method notify a single device communication listener about a communication error.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param reason   The error raised for the fail.
     */
    private void notifySingleDeviceCommunicationOnErrorListener(final DeviceCommunicationListener listener, final Device device, final LCRCommunicationException reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onCommunicationStatusError(device.getDeviceManagerId(), device.getDeviceInfo(), reason);
            }
        });
    }

    /**
     * The method notify all device communication listeners about a communication error.
     *
     * @param device The Lcr device.
     * @param reason The error raised for the fail.
     */
    private void notifyAllDeviceCommunicationStatusOnErrorListeners(Device device, LCRCommunicationException reason) {
        for (final SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceCommunicationListener) {
                notifySingleDeviceCommunicationOnErrorListener((DeviceCommunicationListener) listener, device, reason);
            }
        }
    }

    /**
     * The method notify a single field write status listener about field write status change.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param field    The field that it's state changed.
     * @param data     the data attempt to write.
     * @param newState New state of the field write.
     * @param oldState Old state of the field write.
     */
    private void notifySingleFieldWriteStatusChangeListener(final FieldListener listener, final Device device, final FieldItem field, final String data, final FIELD_WRITE_STATE newState, final FIELD_WRITE_STATE oldState) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldWriteStatusChanged(device.getDeviceManagerId(), device.getDeviceInfo(), field, data, newState, oldState);
            }
        });
    }

    /**
     * The method notify all field write status listener about field write status change.
     *
     * @param device   The Lcr device.
     * @param field    The field that it's state changed.
     * @param data     the data attempt to write.
     * @param newState New state of the field write.
     * @param oldState Old state of the field write.
     */
    private void notifyAllFieldWriteStatusChangeListeners(Device device, FieldItem field, String data, FIELD_WRITE_STATE newState, FIELD_WRITE_STATE oldState) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleFieldWriteStatusChangeListener((FieldListener) listener, device, field, data, newState, oldState);
            }
        }
    }

    /**
     * The method notify a single field write listener about success of field data write.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param field    The field that was written.
     * @param data     the data attempt to write.
     */
    private void notifySingleOnFieldWriteSuccessListener(final FieldListener listener, final Device device, final FieldItem field, final String data) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldWriteSuccess(device.getDeviceManagerId(), device.getDeviceInfo(), field, data);
            }
        });
    }


    /**
     * The method notify all field write listener about success of field data write.
     *
     * @param device   The Lcr device.
     * @param field    The field that was written.
     * @param data     the data attempt to write.
     */
    private void notifyAllOnFieldWriteSuccessListeners(Device device, FieldItem field, String data) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleOnFieldWriteSuccessListener((FieldListener) listener, device, field, data);
            }
        }
    }

    /**
     * The method notify a single listener on failure of field write.
     *
     * @param listener The listener to attach to the event.
     * @param device   The Lcr device.
     * @param field    The field that failed to be written.
     * @param data     the data attempt to write.
     * @param reason   The reason of the error because of the fail.
     */
    private void notifySingleOnFieldWriteFailedListener(final FieldListener listener, final Device device, final FieldItem field, final String data, final Throwable reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onFieldWriteFailed(device.getDeviceManagerId(), device.getDeviceInfo(), field, data, reason);
            }
        });
    }

    /**
     * The method notify all listeners on failure of field write.
     *
     * @param device   The Lcr device.
     * @param field    The field that failed to be written.
     * @param data     the data attempt to write.
     * @param reason   the error raised for the fail.
     */
    private void notifyAllOnFieldWriteFailedListeners(Device device, FieldItem field, String data, Throwable reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof FieldListener) {
                notifySingleOnFieldWriteFailedListener((FieldListener) listener, device, field, data, reason);
            }
        }
    }

    /**
     * The method notify a single listener about an failed attempt to add a device in SDK.
     *
     * @param listener         The listener to attach to the event.
     * @param deviceIdentifier The device identifier.
     * @param reason           The reason of the error because of the fail.
     */
    private void notifySingleOnAddDeviceFailedListener(final DeviceListener listener, final String deviceIdentifier, final SDKDeviceException reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                // Only the identifier string is passed, and no Device lookup is made, so this
                // works whether or not a device exists under that identifier.
                listener.onDeviceAddFailed(deviceIdentifier, reason);
            }
        });
    }

    /**
     * The method notify all listeners about an failed attempt to add a device in SDK.
     *
     * @param deviceIdentifier The device identifier.
     * @param reason           The reason of the error because of the fail.
     */
    private void notifyAllOnAddDeviceFailedListeners(String deviceIdentifier, SDKDeviceException reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceListener) {
                notifySingleOnAddDeviceFailedListener((DeviceListener) listener, deviceIdentifier, reason);
            }
        }
    }

    /**
     * The method notify a single listener about a success attempt to add an device in SDK.
     *
     * @param listener         The listener to attach to the event.
     * @param deviceIdentifier The added device identifier.
     */
    private void notifySingleOnAddDeviceSuccessListener(final DeviceListener listener, final String deviceIdentifier) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceAddSuccess(deviceIdentifier);
            }
        });
    }

    /**
     * The method notify all listeners about a success attempt to add an device in SDK.
     *
     * @param deviceIdentifier The added device identifier.
     */
    private void notifyAllOnAddDeviceSuccessListeners(String deviceIdentifier) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceListener) {
                notifySingleOnAddDeviceSuccessListener((DeviceListener) listener, deviceIdentifier);
            }
        }
    }

    /**
     * The method notify a single listener about a failed attempt to remove a device in SDK.
     *
     * @param listener         The listener to attach to the event.
     * @param deviceIdentifier The device identifier.
     * @param reason           The reason of the error because of the fail.
     */
    private void notifySingleOnRemoveDeviceFailedListener(final DeviceListener listener, final String deviceIdentifier, final SDKDeviceException reason) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceRemoveFailed(deviceIdentifier, reason);
            }
        });
    }

    /**
     * The method notify all listeners about a failed attempt to remove a device in SDK.
     *
     * @param deviceIdentifier The device identifier.
     * @param reason           The reason of the error because of the fail.
     */
    private void notifyAllOnRemoveDeviceFailedListeners(String deviceIdentifier, SDKDeviceException reason) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceListener) {
                notifySingleOnRemoveDeviceFailedListener((DeviceListener) listener, deviceIdentifier, reason);
            }
        }
    }

    /**
     * The method notify a single listener about a success attempt to remove an device in SDK.
     *
     * @param listener         The listener to attach to the event.
     * @param deviceIdentifier The removed device identifier.
     */
    private void notifySingleOnRemoveDeviceSuccessListener(final DeviceListener listener, final String deviceIdentifier) {
        this.postListenerInRequestedThread(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceRemoveSuccess(deviceIdentifier);
            }
        });
    }

    /**
     * The method notify all listeners about a success attempt to remove an device in SDK.
     *
     * @param deviceIdentifier The removed device identifier.
     */
    private void notifyAllOnRemoveDeviceSuccessListeners(String deviceIdentifier) {
        for (SdkListenerBase listener : this.listeners) {
            if (listener instanceof DeviceListener) {
                notifySingleOnRemoveDeviceSuccessListener((DeviceListener) listener, deviceIdentifier);
            }
        }
    }

    //////////////////////////////////////////////////////////// utility

    /**
     * Get the listeners list for network.
     *
     * @return All listeners that implement NetworkConnectionListener
     */
    List<NetworkConnectionListener> getListenersForNetwork() {
        // Builds a new list on each call. Later registrations or removals are not reflected in it,
        // and changing it does not change the registered listeners.
        List<NetworkConnectionListener> results = new ArrayList<>();
        for (SdkListenerBase listener : this.listeners) {
            // Only listeners implementing NetworkConnectionListener are collected; others are left
            // out even if they implement other SDK interfaces.
            if (listener instanceof NetworkConnectionListener)
                results.add((NetworkConnectionListener) listener);
        }
        return results;
    }

    /**
     * The method posts a listener callback to the handler.
     *
     * @param request The callback to post.
     */
    void postListenerInRequestedThread(Runnable request) {
        // Post only if a handler is set up and the service allows listener updates.
        if (request != null && this.handler != null && this.service.allowUpdateListeners()) {
            // Handler.post only queues the callback; it runs later on the handler's looper thread,
            // in the order posted. No listener code therefore runs inside a notify loop. When the
            // looper is the thread calling these methods, a listener that adds or removes
            // listeners from its callback does so only after the loop over this.listeners has
            // finished.
            this.handler.post(request);
        }
    }

}
