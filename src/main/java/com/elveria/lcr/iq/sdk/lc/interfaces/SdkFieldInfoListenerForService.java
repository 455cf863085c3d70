package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;

import java.util.List;

/**
 * Hands a listener a device's current list of FieldItem entries whenever that info changes.
 */
public interface SdkFieldInfoListenerForService {

    void onInfoChanged(final Device device, List<FieldItem> fieldItemList);

}
