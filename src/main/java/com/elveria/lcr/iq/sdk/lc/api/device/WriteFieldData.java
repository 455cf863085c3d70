/*
 * Holds at most one pending user write to a device field and carries it out. setFieldToWrite
 * validates a request and stores the field and value. runWriteProcess later checks write
 * permission, converts the value to the device's text form in formatOutputData, builds and sends
 * the LCP write message, and then drops the request. Status changes are reported through
 * setStatus, which notifies the device listeners, runs the success or failure callbacks and
 * records the new state. fieldItem, data and state are shared by all of these, and reset clears
 * them after each finished, failed or cancelled write.
 */
package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKPublishException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LIST_ITEM_TYPES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;

public class WriteFieldData extends DeviceBase {

  /**
   * Throwable handed to the failure listeners; setStatus rebuilds it from the message on every
   * CANCELED or FAILED status.
   */
  private Throwable errorMessage;
  /**
   * Format strings read from the decimal-places field; formatOutputData maps them to two, one or
   * zero decimal places.
   */
  private final String IDENTITY_FOR_DIVIDE_NUMBER_100 = "#0.00";
  private final String IDENTITY_FOR_DIVIDE_NUMBER_10 = "#0.0";
  private final String IDENTITY_FOR_DIVIDE_NUMBER_1 = "#0";
  /**
   * Number of the device field whose list format string gives the decimal places used for VOLUME
   * values.
   */
  private final Integer LCR_VOLUME_DECIMAL_FIELD_NUMBER = 39;
  /**
   * Reason text set by formatOutputData when it returns null; runWriteProcess passes it on as the
   * cancel reason.
   */
  private String conversionErrorString;
  /**
   * Pending request: the field and the raw user value, both null when nothing is queued.
   */
  private String data;
  private FieldItem fieldItem;
  /**
   * Last status recorded by setStatus; setFieldToWrite refuses a new request while it is
   * WRITE_DATA.
   */
  private FIELD_WRITE_STATE state = FIELD_WRITE_STATE.NONE;
  private final LCPFieldCommandSelector fieldCmdSelector = new LCPFieldCommandSelector();

  WriteFieldData(Device device) {
    super(device);
  }

  @Override
  void doConnectProcess() {

  }

  @Override
  void doDisconnectProcess() {

  }

  @Override
  void releaseAllResources() {
    // Closing the device drops any pending write and reports it to listeners as CANCELED.
    cancelWrite("Field data write Canceled. Device is closing (requested by user)");
  }

  /**
   * Runs the pending write, if any, and does nothing when no field or value is queued. Exceptions
   * thrown while building or sending the message are caught and reported as FAILED rather than
   * propagated.
   */
  void runWriteProcess() {
    if(fieldItem == null || data == null)
      return;

    if (device.userFields.getWritePermission(fieldItem)) {
      // A null result means the value could not be converted; the reason is in
      // conversionErrorString.
      String outDataFormatted = formatOutputData();
      if (outDataFormatted != null) {
        try {
          // WRITE_DATA is recorded before sending, so setFieldToWrite rejects new requests until
          // this write ends.
          setWriteState(FIELD_WRITE_STATE.WRITE_DATA);
          device.addUserInfoEvent(SDK_TEXT.USER_SET_FIELD);
          device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO, SDK_TEXT.NAMES_DATA_FORMAT.msg, SDK_TEXT.DATA_FORMAT_USER_TO_SDK.msg + " [" + this.data + "]" + " > [" + outDataFormatted + "]");
          Integer[] msg = device.lcpUtils.makeLCPFieldWriteMessage(fieldItem, outDataFormatted);
          device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.USER_COMMAND, fieldCmdSelector.getLCPMessageForSetFieldInfo(fieldItem.getId()), false, null, msg);
          // Reached only if the send returned without throwing.
          device.relevantFields.doCheckForFieldWrite(fieldItem.getId());
          // SUCCESS notifies the success listeners and clears the pending field and data.
          setWriteState(FIELD_WRITE_STATE.SUCCESS);
          device.addUserInfoEvent(SDK_TEXT.USER_SET_FIELD_OK);
        } catch (Exception e) {
          setWriteState(FIELD_WRITE_STATE.FAILED, e.getLocalizedMessage());
          device.addUserErrorEvent(SDK_TEXT.USER_SET_FIELD_FAIL, SDK_ERROR_CODES.AUTO_REQUEST_ERROR);
        }
      } else {
        setStatus(FIELD_WRITE_STATE.CANCELED, conversionErrorString);
      }
    } else {
      setStatus(FIELD_WRITE_STATE.CANCELED, "CANCELED : Device don't allow write data");
    }
    // Sets state back to NONE. setStatus assigns the final status after its handlers have already
    // reset, so without this the state would stay at SUCCESS, FAILED or CANCELED.
    reset();
  }

  /**
   * Queue a field write for the next write process run.
   *
   * @param currentField - the field to be written
   * @param updatedData  - the updatedData to write to the field
   * @throws SDKPublishException if the write can not be queued
   */
  public void setFieldToWrite(FieldItem currentField, String updatedData) throws SDKPublishException {
    // Queues without overwrite, so it throws while another write is pending.
    setFieldToWrite(currentField, updatedData, false);
  }

  /**
   * Queue a field write for the next write process run.
   *
   * @param currentField - the field to be written
   * @param updatedData  - the updatedData to write to the field
   * @param overwrite    - forces overwriting of previous requested fields
   * @throws SDKPublishException if the write can not be queued
   */
  public void setFieldToWrite(FieldItem currentField, String updatedData, Boolean overwrite) throws SDKPublishException {

    String reason;

    // check if system is allowing more requests
    if ((reason = device.allowNewUserActivity()) != null) {
      throw new SDKPublishException(device.rt.get(R.string.publish_command_add_failed), new Throwable(device.rt.get(R.string.device_no_new_activities) + " (" + reason + ")"));
    }

    // field exists
    if (!device.userFields.isUserFieldExistInList(currentField)) {
      throw new SDKPublishException(device.rt.get(R.string.publish_command_add_failed), new Throwable(device.rt.get(R.string.field_write_access_denied)));
    }

    // field is available
    if ((overwrite == null || !overwrite) && (fieldItem != null)) {
      throw new SDKPublishException(device.rt.get(R.string.publish_command_add_failed), new Throwable(device.rt.get(R.string.previous_operation_overwrite_not_allowed)));
    }

    // field is being written
    if (fieldItem != null && state == FIELD_WRITE_STATE.WRITE_DATA) {
      throw new SDKPublishException(device.rt.get(R.string.publish_command_add_failed), new Throwable(device.rt.get(R.string.previous_operation_active)));
    }

    // This notice goes out while fieldItem and data still hold the previous request, so listeners
    // see the replaced values; no event is sent when the state already equals the new status.
    if (fieldItem != null) {
      setStatus(FIELD_WRITE_STATE.OVERWRITE);
    } else {
      setStatus(FIELD_WRITE_STATE.NONE);
    }

    fieldItem = currentField;
    data = updatedData;

    // Use listener to tell whoever calls this method
    // it has been added for the next update
    setStatus(FIELD_WRITE_STATE.WAITING);

  }

  /**
   * Reports a rejected request for the given values without touching the pending field, data or
   * state: a failure callback, then a NONE to CANCELED status change.
   */
  private void setFieldToWriteError(FieldItem field, String data, Throwable e) {
    notifyFieldWriteFailedListener(field, data, e);
    notifyFieldWriteStatusChangeListener(field, data, FIELD_WRITE_STATE.NONE, FIELD_WRITE_STATE.CANCELED);
  }

  /**
   * Returns null instead of throwing when the text is not a number, so callers can test for null.
   */
  private Double dataToDouble(String text) {
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Example: "12" gives 12, while "12.0" and "1e3" give null, because Long.parseLong accepts only
   * an optional sign and digits.
   */
  private Long dataToLong(String text) {
    try {
      return Long.parseLong(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Returns the text to send, or null with conversionErrorString set when the value is rejected.
   * For INTEGER and LONG the trimmed, dot-separated text is sent. For list and float types that
   * normalized text is only validated, and the original data is sent. Other types pass through
   * unchanged.
   */
  private String formatOutputData() {
    String outData = null;
    conversionErrorString = "";
    switch (fieldItem.getType()) {
      case TEXT:
        outData = data;
        if (fieldItem.getMaxValue() != null && fieldItem.getMinValue() != null) {
        }
        break;
      case TIME:
        outData = data;
        break;
      case DATE:
        outData = data;
        break;
      case INTEGER:
      case LONG:
        // Commas become dots, so "12,0" turns into "12.0", which dataToLong rejects, and the write
        // is cancelled.
        outData = data.trim().replaceAll(",", "."); //Trim, use dot as decimal separator
        Long tmpLong = dataToLong(outData);
        if (tmpLong == null) {
          conversionErrorString = "CANCELED : Invalid input value. Data is not Integer/Long number (" + data + ").";
          return null;
        }
        if (fieldItem.getMaxValue() != null && fieldItem.getMinValue() != null) {
        }
        break;
      case LIST:
      case LIST600:
      case LIST1000:
        tmpLong = dataToLong(data.trim().replaceAll(",", ".")); //Trim, use dot as decimal separator
        if (tmpLong == null) {
          conversionErrorString = "CANCELED : Invalid input value. Data is not Integer number (" + data + ").";
          return null;
        }
        if (fieldItem.getMaxValue() != null && fieldItem.getMinValue() != null) {
        }
        outData = data;
        break;
      case FFLOAT:
      case UFLOAT:
      case SFLOAT:
        Double tmpDouble = dataToDouble(data.trim().replaceAll(",", ".")); //Trim, use dot as decimal separator
        if (tmpDouble == null) {
          conversionErrorString = "CANCELED : Invalid input value. Data is not number (" + data + ").";
          return null;
        }
        outData = data;
        break;
      case VOLUME:
        // checkRelatedData has the related fields checked first; it returns false only when no
        // field is queued, and then the value is sent unchanged.
        if (checkRelatedData()) {
          Double doubleVolume = null;
          LcrField decVolumeField = device.fields.getField(LCR_VOLUME_DECIMAL_FIELD_NUMBER); //Get decimal places from LCR
          // Without a value in the decimal-places field the device's scaling is unknown, so the
          // write is cancelled below.
          if (decVolumeField.getValue() != null && decVolumeField.getValue().length() != 0) {

            outData = data.trim().replaceAll(",", "."); //Trim, use dot as decimal separator
            Double tmpDoubleVolume = dataToDouble(outData);
            if (tmpDoubleVolume == null) {
              conversionErrorString = "CANCELED : Invalid input value. Data is not number (" + data + ").";
              return null;
            } else {
              doubleVolume = dataToDouble(outData);
            }
            // The field's format string picks the decimal places; any string other than the
            // two-place and one-place formats means none.
            String listFormat = decVolumeField.getListValue(LIST_ITEM_TYPES.FORMAT_STRING);

            Integer decimalPlaces;
            switch (listFormat) {
              case IDENTITY_FOR_DIVIDE_NUMBER_100:
                decimalPlaces = 2;
                break;

              case IDENTITY_FOR_DIVIDE_NUMBER_10:
                decimalPlaces = 1;
                break;

              case IDENTITY_FOR_DIVIDE_NUMBER_1:
              default:
                decimalPlaces = 0;
                break;
            }

            //Output has no decimal point, decimals are padded or cut to the device's decimal places
            String[] resultStringSplitByDecimalPoint;
            // The result is the digits with the dot removed, scaled to decimalPlaces. Extra
            // decimals are cut and missing ones are padded with zeros; the value is never rounded.
            Integer inputDecimals = 0;

            // to separate the float in to 2 part --> main number & decimal part
            resultStringSplitByDecimalPoint = (outData).split("\\.");

            // With no decimal places only the integer part is kept: "7.9" gives "7".
            if (decimalPlaces == 0){
              return resultStringSplitByDecimalPoint[0];
            }
            //When there is no decimal point on the output string
            if (resultStringSplitByDecimalPoint.length <= 1) {

              inputDecimals = decimalPlaces;

              //Create decimal part
              String character = "0";
              StringBuilder decimalZeros = new StringBuilder(decimalPlaces);
              for (int i = 0; i < decimalPlaces; i++) {
                decimalZeros.append(character);
              }

              // Example with two places: "12" becomes "1200".
              return resultStringSplitByDecimalPoint[0] +  decimalZeros.toString();

            } else if (resultStringSplitByDecimalPoint.length > 1) {

              //Number of decimals in the input
              inputDecimals = resultStringSplitByDecimalPoint[1].length();

              if (inputDecimals >= decimalPlaces) {
                // Example with two places: "3.456" becomes "345".
                return resultStringSplitByDecimalPoint[0] + resultStringSplitByDecimalPoint[1].substring(0, decimalPlaces);
              } else {
                StringBuilder decimalZeros = new StringBuilder(decimalPlaces - inputDecimals);
                String character = "0";
                for (int i = 0; (decimalPlaces - inputDecimals) > i; i++) {
                  decimalZeros.append(character);
                }

                // Example with two places: "12,5" becomes "12.5", then "1250".
                return resultStringSplitByDecimalPoint[0] + resultStringSplitByDecimalPoint[1] + decimalZeros.toString();
              }

            }
          } else {
            //decimal places have not been received from the device, cancel the write
            conversionErrorString = "CANCELED : Can not get VOLUME decimal settings from device";
            return null;
          }

        } else {
          outData = data;
        }

        break;
      default:
        outData = data;
    }

    return outData;
  }

  /**
   * Returns true whenever a field is queued, after asking relevantFields to check the fields
   * related to it.
   */
  private Boolean checkRelatedData() {
    if (fieldItem != null) {

      device.relevantFields.checkRelevantFields(fieldItem.getId());
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Listeners are notified before reset, so they still receive the written field and value.
   */
  private void onSuccess() {
    notifyFieldWriteSuccessListener();
    reset();
  }

  /**
   * Sends the failure with the request's field and data and the Throwable set by setStatus, then
   * drops the request.
   */
  private void onFailure() {
    notifyFieldWriteFailedListener(fieldItem, data, errorMessage);
    reset();
  }

  private void onGetData() {
    //No action needed

  }

  private void setStatus(FIELD_WRITE_STATE status) {
    setStatus(status, null);
  }

  /**
   * Listeners get the pending field and data with the new and previous status before any handler
   * runs. CANCELED and FAILED wrap the message in a Throwable, even when the message is null.
   * Other statuses, such as WAITING or OVERWRITE, only notify.
   */
  private void setStatus(FIELD_WRITE_STATE status, String errorMessage) {

    // notify listener that status changed
    notifyFieldWriteStatusChangeListener(fieldItem, data, status, state);

    switch (status) {
      case CANCELED:
      case FAILED:
        this.errorMessage = new Throwable(errorMessage);
        onFailure();
        break;
      case GET_DATA:
        onGetData();
        break;
      case SUCCESS:
        onSuccess();
        break;
    }

    // Assigned after the handlers, so it replaces the NONE that reset sets inside onSuccess and
    // onFailure.
    state = status;

  }

  /**
   * Does nothing when no write is queued, so repeated calls and closing an idle device send no
   * events.
   */
  public void cancelWrite(String reason) {
    if (fieldItem != null && data != null) {
      setStatus(FIELD_WRITE_STATE.CANCELED, reason);
      reset();
    }
  }

  private void reset() {
    fieldItem = null;
    data = null;
    state = FIELD_WRITE_STATE.NONE;
  }

  void setWriteState(FIELD_WRITE_STATE writeState) {
    setWriteState(writeState, null);
  }

  void setWriteState(FIELD_WRITE_STATE writeState, String errorMessage) {
    setStatus(writeState, errorMessage);
  }

  /**
   * Suppresses the event when the status does not change, for example NONE after NONE.
   */
  private void notifyFieldWriteStatusChangeListener(FieldItem field, String data, FIELD_WRITE_STATE newStatus, FIELD_WRITE_STATE oldStatus) {
    if (newStatus != oldStatus)
      for (SdkDeviceListenerToService listener : device.getDeviceListener())
        listener.onFieldWriteStatusChanged(device, field, data, newStatus, oldStatus);
  }

  private void notifyFieldWriteFailedListener(FieldItem field, String data, Throwable throwable) {
    for (SdkDeviceListenerToService listener : device.getDeviceListener())
      listener.onFieldWriteFailed(device, field, data, throwable);

  }

  private void notifyFieldWriteSuccessListener() {
    for (SdkDeviceListenerToService listener : device.getDeviceListener())
      listener.onFieldWriteSuccess(device, fieldItem, data);
  }

}
