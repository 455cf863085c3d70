/*
 * Keeps the last known state of each device in memory, with one concurrent map per kind of state,
 * all keyed by the id from Device.getDeviceManagerId(). Setters take a Device and either replace
 * that device's record (enum, command, print and field-list history) or create a record once and
 * then update it in place (boolean code maps, field reads and field writes). Most getters first
 * ask service.deviceManager whether the device is known. They return null or an empty list when it
 * is unknown or nothing was recorded, and hand back new copies of enum, command and print records.
 * The field list, delivery active, field read and field write getters skip that device check.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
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
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Internal class for storing history data
 */
public class HistoryManager {
  /**
   * Used only to check that a device is still known to service.deviceManager before its history is
   * returned.
   */
  private final SdkService service;

  // Read data saved for each device
  private final Map<String, HistoryFieldReadData> historyReadFieldData =
      new ConcurrentHashMap<>();

  /**
   * Holds one write record per device, reused and overwritten by each setFieldWriteStatusHistory
   * call, so only the latest write survives.
   */
  private final Map<String, HistoryFieldWriteData> historyWriteFieldData =
      new ConcurrentHashMap<>();

  /**
   * Holds command state per device; each set replaces the entry with a record whose error cause is
   * null.
   */
  private final Map<String, HistoryCommandState> historyCommandState =
      new ConcurrentHashMap<>();

  /**
   * Holds the delivery active flag per device; a null flag is kept as an absent key, because
   * ConcurrentHashMap does not accept null values.
   */
  private final Map<String, Boolean> historyDeliveryActiveState =
      new ConcurrentHashMap<>();

  /**
   * Holds the field list per device exactly as the caller passed it; the map stores the list
   * reference.
   */
  private final Map<String, List<FieldItem>> historyFieldItemList =
      new ConcurrentHashMap<>();

  // History objects
  private final Map<String, HistoryEnumTypes> historySwitchState =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryEnumTypes> historyDeviceState =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryEnumTypes> historyDeviceCommunicationState =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryEnumTypes> historyDeviceCommunicationStatus =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryEnumTypes> historyDeviceConnectionStatus =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryEnumTypes> historySecurityLevel =
      new ConcurrentHashMap<>();
  /**
   * Stores the work id together with the print state, so a new print state for a device replaces
   * the previous job's entry.
   */
  private final Map<String, HistoryPrintState> historyPrintStatus =
      new ConcurrentHashMap<>();

  /**
   * Each of the three boolean maps holds one HistoryBooleanTypes per device, created on first use,
   * then updated in place with setState and read back per enum constant with isCodeExist,
   * getNewValue and getOldValue.
   */
  private final Map<String, HistoryBooleanTypes> historyDeliveryCode =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryBooleanTypes> historyDeliveryStatus =
      new ConcurrentHashMap<>();
  private final Map<String, HistoryBooleanTypes> historyPrinterState =
      new ConcurrentHashMap<>();


  /**
   * Constructor
   */
  HistoryManager(SdkService service) {
    this.service = service;
  }

  void setFieldListHistory(Device device, List<FieldItem> fieldItemList) {
    // A later call for the same device replaces the earlier list.
    historyFieldItemList.put(device.getDeviceManagerId(), fieldItemList);
  }

  /**
   * Returns the stored list itself, or null when none was set; it does not check whether the
   * device is still known.
   */
  List<FieldItem> getFieldListHistory(String deviceId) {
    return historyFieldItemList.get(deviceId);
  }

  void setDeviceConnectionStateHistory(Device device,
      LCR_DEVICE_CONNECTION_STATE newValue,
      LCR_DEVICE_CONNECTION_STATE oldValue) {
    historyDeviceConnectionStatus.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getDeviceConnectionStateHistory(String deviceId) {
    // Returns a new HistoryEnumTypes carrying the stored new and old values, not the stored
    // record. It returns null if deviceManager does not know the id or no connection state was
    // recorded. The id must match the device manager id the setter used as the key.
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeviceConnectionStatus.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historyDeviceConnectionStatus.get(deviceId).getNewValue(),
          historyDeviceConnectionStatus.get(deviceId).getOldValue());
    }

    return null;
  }

  void setDeviceStateHistory(Device device, LCR_DEVICE_STATE newValue,
      LCR_DEVICE_STATE oldValue) {
    historyDeviceState.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getDeviceStateHistory(String deviceId) {
    // Uses the same lookup-and-copy rule as the connection state getter.
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeviceState.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historyDeviceState.get(deviceId).getNewValue(),
          historyDeviceState.get(deviceId).getOldValue());
    }

    return null;
  }

  void setSwitchStateHistory(Device device, LCR_SWITCH_STATE newValue,
      LCR_SWITCH_STATE oldValue) {
    historySwitchState.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getSwitchStateHistory(String deviceId) {
    if (service.deviceManager.getDevice(deviceId) != null &&
        historySwitchState.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historySwitchState.get(deviceId).getNewValue(),
          historySwitchState.get(deviceId).getOldValue());
    }

    return null;
  }

  void setCommandStateHistory(Device device, LCR_COMMAND command,
      COMMAND_STATE newValue, COMMAND_STATE oldValue) {
    // errorMessage is passed as null, so a record written here reports a null error cause through
    // getCommandStateHistory.
    historyCommandState.put(device.getDeviceManagerId(),
        new HistoryCommandState(command, newValue, oldValue, null));
  }

  HistoryReplyCommandState getCommandStateHistory(String deviceId) {
    // Copies the stored HistoryCommandState into a HistoryReplyCommandState with the same command,
    // both states and error cause, or returns null if the device is unknown or nothing was
    // recorded.
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyCommandState.get(deviceId) != null) {
      return new HistoryReplyCommandState(
          historyCommandState.get(deviceId).getCommand(),
          historyCommandState.get(deviceId).getNewValue(),
          historyCommandState.get(deviceId).getOldValue(),
          historyCommandState.get(deviceId).getErrorMessage());
    }

    return null;
  }

  void setDeliveryCodeHistory(Device device, LCR_DELIVERY_CODE code,
      Boolean newValue, Boolean oldValue) {
    HistoryBooleanTypes historyBooleanTypes =
        historyDeliveryCode.get(device.getDeviceManagerId());

    // The per-device object is created for the first delivery code and then reused, so later codes
    // for that device go into the same object.
    if (historyBooleanTypes == null) {
      historyBooleanTypes = new HistoryBooleanTypes();
      historyDeliveryCode.put(device.getDeviceManagerId(), historyBooleanTypes);
    }

    historyBooleanTypes.setState(code, newValue, oldValue);
    // setLastUpdated runs after every setState, so it follows the latest update of any code on
    // that device.
    historyBooleanTypes.setLastUpdated();
  }

  List<HistoryReplyBooleanTypes> getDeliveryCodeHistory(String deviceId) {
    List<HistoryReplyBooleanTypes> historyReplyBooleanTypesList =
        new ArrayList<HistoryReplyBooleanTypes>();

    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeliveryCode.get(deviceId) != null) {

      // Walks LCR_DELIVERY_CODE.values() in declaration order and adds one reply per code for
      // which isCodeExist is true. For example, if only the first and third constants were set,
      // the list holds two entries in that order. The result is an empty list, never null, when
      // the device is unknown or has no history.
      for (LCR_DELIVERY_CODE code : LCR_DELIVERY_CODE.values()) {
        if (historyDeliveryCode.get(deviceId).isCodeExist(code)) {
          historyReplyBooleanTypesList.add(
              new HistoryReplyBooleanTypes(code,
                  historyDeliveryCode.get(deviceId).getNewValue(
                      code),
                  historyDeliveryCode.get(deviceId).getOldValue(
                      code)));
        }
      }
    }

    return historyReplyBooleanTypesList;
  }

  void setDeliveryStatusHistory(Device device, LCR_DELIVERY_STATUS status,
      Boolean newValue, Boolean oldValue) {
    HistoryBooleanTypes historyBooleanTypes =
        historyDeliveryStatus.get(device.getDeviceManagerId());

    if (historyBooleanTypes == null) {
      historyBooleanTypes = new HistoryBooleanTypes();
      historyDeliveryStatus.put(device.getDeviceManagerId(), historyBooleanTypes);
    }

    historyBooleanTypes.setState(status, newValue, oldValue);
    historyBooleanTypes.setLastUpdated();
  }

  List<HistoryReplyBooleanTypes> getDeliveryStatusHistory(String deviceId) {

    List<HistoryReplyBooleanTypes> historyReplyBooleanTypesList =
        new ArrayList<HistoryReplyBooleanTypes>();

    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeliveryStatus.get(deviceId) != null) {

      // Follows the same per-constant walk as the delivery code getter, over LCR_DELIVERY_STATUS
      // values.
      for (LCR_DELIVERY_STATUS status : LCR_DELIVERY_STATUS.values()) {
        if (historyDeliveryStatus.get(deviceId).isCodeExist(status)) {
          historyReplyBooleanTypesList.add(new HistoryReplyBooleanTypes(status,
              historyDeliveryStatus.get(deviceId).getNewValue(status),
              historyDeliveryStatus.get(deviceId).getOldValue(status)));
        }
      }
    }

    return historyReplyBooleanTypesList;
  }

  void setDeliveryActiveStateHistory(Device device, Boolean active) {
    // A null flag removes the entry, since ConcurrentHashMap.put throws NullPointerException for
    // null values; the getter then returns null.
    if (active == null) {
      historyDeliveryActiveState.remove(device.getDeviceManagerId());
    } else {
      historyDeliveryActiveState.put(device.getDeviceManagerId(), active);
    }
  }

  Boolean getDeliveryActiveStateHistory(String deviceId) {
    // There is no device existence check here; null means no flag is stored.
    return historyDeliveryActiveState.get(deviceId);
  }

  void setPrinterStatusHistory(Device device, LCR_PRINTER_STATUS status,
      Boolean newValue, Boolean oldValue) {
    HistoryBooleanTypes historyBooleanTypes =
        historyPrinterState.get(device.getDeviceManagerId());

    if (historyBooleanTypes == null) {
      historyBooleanTypes = new HistoryBooleanTypes();
      historyPrinterState.put(device.getDeviceManagerId(), historyBooleanTypes);
    }

    historyBooleanTypes.setState(status, newValue, oldValue);
    historyBooleanTypes.setLastUpdated();
  }

  List<HistoryReplyBooleanTypes> getPrinterStatusHistory(String deviceId) {

    List<HistoryReplyBooleanTypes> historyReplyBooleanTypesList =
        new ArrayList<HistoryReplyBooleanTypes>();

    if (service.deviceManager.getDevice(deviceId) != null &&
        historyPrinterState.get(deviceId) != null) {

      // Follows the same per-constant walk, over LCR_PRINTER_STATUS values, returning an empty
      // list when there is nothing to report.
      for (LCR_PRINTER_STATUS status : LCR_PRINTER_STATUS.values()) {
        if (historyPrinterState.get(deviceId).isCodeExist(status)) {
          historyReplyBooleanTypesList.add(new HistoryReplyBooleanTypes(status,
              historyPrinterState.get(deviceId).getNewValue(status),
              historyPrinterState.get(deviceId).getOldValue(status)));
        }
      }
    }

    return historyReplyBooleanTypesList;
  }

  void setPrintStateHistory(Device device, String workId, PRINTING_STATE newValue,
      PRINTING_STATE oldValue) {
    // Replaces the whole record, so the work id of an earlier print job for this device is not
    // kept.
    historyPrintStatus.put(device.getDeviceManagerId(),
        new HistoryPrintState(workId, newValue, oldValue));
  }

  HistoryPrintState getPrintStateHistory(String deviceId) {
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyPrintStatus.get(deviceId) != null) {

      // Returns a fresh copy with the work id and both states; null is returned if the device is
      // unknown or no print state was recorded.
      return new HistoryPrintState(historyPrintStatus.get(deviceId).getWorkId(),
          historyPrintStatus.get(deviceId).getNewValue(),
          historyPrintStatus.get(deviceId).getOldValue());
    }

    return null;
  }

  void setFieldDataReadHistory(Device device, ResponseField responseField,
      RequestField requestField) {
    HistoryFieldReadData historyReadField = historyReadFieldData.get(
        device.getDeviceManagerId());

    // One HistoryFieldReadData per device is created on the first read and reused afterwards.
    if (historyReadField == null) {
      historyReadField = new HistoryFieldReadData();
      historyReadFieldData.put(device.getDeviceManagerId(), historyReadField);
    }

    // Each read is handed to setField tagged with the id of requestField.getItemToRequest(); a
    // null requestField throws NullPointerException here.
    historyReadField.setField(new HistoryFieldReadDataObject(
        requestField.getItemToRequest().getId(), requestField, responseField));
    historyReadField.setLastUpdated();
  }

  List<HistoryFieldReadDataObject> getFieldDataReadHistory(String deviceId) {
    // Returns whatever getAllFields gives, or a new empty list when the device has no read
    // history, without checking that the device is still known.
    if (historyReadFieldData.get(deviceId) != null) {
      return historyReadFieldData.get(deviceId).getAllFields();
    }

    return new ArrayList<HistoryFieldReadDataObject>();
  }

  void setFieldWriteStatusHistory(Device device, FieldItem fieldItem,
      String data, FIELD_WRITE_STATE newValue, FIELD_WRITE_STATE oldValue) {
    HistoryFieldWriteData historyWriteFieldDataObj =
        historyWriteFieldData.get(device.getDeviceManagerId());

    // Created on the first write for the device and reused for every later write.
    if (historyWriteFieldDataObj == null) {
      historyWriteFieldDataObj = new HistoryFieldWriteData();
      historyWriteFieldData.put(device.getDeviceManagerId(),
          historyWriteFieldDataObj);
    }

    // All four fields are overwritten, so earlier write data and states are lost.
    historyWriteFieldDataObj.setFieldItem(fieldItem);
    historyWriteFieldDataObj.setData(data);
    historyWriteFieldDataObj.setNewValue(newValue);
    historyWriteFieldDataObj.setOldValue(oldValue);
    historyWriteFieldDataObj.setLastUpdated();
  }

  HistoryFieldWriteData getFieldWriteStatusHistory(String deviceId) {
    // Returns the live stored object, not a copy, or null; changes made through its setters alter
    // the stored history.
    return historyWriteFieldData.get(deviceId);
  }

  void setSecurityLevelHistory(Device device,
      LCR_SECURITY_LEVEL newValue, LCR_SECURITY_LEVEL oldValue) {
    historySecurityLevel.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getSecurityLevelHistory(String deviceId) {
    // Applies the same lookup-and-copy rule to the security level.
    if (service.deviceManager.getDevice(deviceId) != null &&
        historySecurityLevel.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historySecurityLevel.get(deviceId).getNewValue(),
          historySecurityLevel.get(deviceId).getOldValue());
    }

    return null;
  }

  void setDeviceCommunicationStateHistory(Device device,
      LCR_MESSAGE_STATE newValue, LCR_MESSAGE_STATE oldValue) {
    // LCR_MESSAGE_STATE values go into historyDeviceCommunicationState, kept apart from the
    // LCR_COMMUNICATION_STATUS map written by setDeviceCommunicationStatusHistory.
    historyDeviceCommunicationState.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getDeviceCommunicationStateHistory(String deviceId) {
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeviceCommunicationState.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historyDeviceCommunicationState.get(deviceId).getNewValue(),
          historyDeviceCommunicationState.get(deviceId).getOldValue());
    }

    return null;
  }

  void setDeviceCommunicationStatusHistory(Device device,
      LCR_COMMUNICATION_STATUS newValue,
      LCR_COMMUNICATION_STATUS oldValue) {
    historyDeviceCommunicationStatus.put(device.getDeviceManagerId(),
        new HistoryEnumTypes(newValue, oldValue));
  }

  HistoryEnumTypes getDeviceCommunicationStatusHistory(String deviceId) {
    // Applies the same lookup-and-copy rule to the communication status map.
    if (service.deviceManager.getDevice(deviceId) != null &&
        historyDeviceCommunicationStatus.get(deviceId) != null) {
      return new HistoryEnumTypes(
          historyDeviceCommunicationStatus.get(deviceId).getNewValue(),
          historyDeviceCommunicationStatus.get(deviceId).getOldValue());
    }

    return null;
  }

  void cleanUpHistory(String deviceManagerId) {

  }

}
