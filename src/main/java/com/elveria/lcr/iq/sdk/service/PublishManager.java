/*
 * Hands a value for one field to a device's field writer, after finding the device by id through
 * the service's device manager.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKPublishException;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

public class PublishManager
{
    private SdkService service;

    public PublishManager(SdkService service)
    {
        this.service = service;
    }

    public void publishFieldData(String deviceID, FieldItem fieldItem, String data) throws SDKPublishException
    {
        Device device = service.deviceManager.getDevice(deviceID);
        // A missing device fails with SDKPublishException carrying the localized not-found text.
        if(device == null)
        {
            throw new SDKPublishException(service.rText.get(R.string.device_not_found));
        }

        device.writeFieldData.setFieldToWrite(fieldItem, data);
    }
}
