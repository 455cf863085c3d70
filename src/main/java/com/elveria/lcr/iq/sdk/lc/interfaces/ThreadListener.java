package com.elveria.lcr.iq.sdk.lc.interfaces;

import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;

/**
 * Lets a listener hear when an LcThread starts or stops, and when adding or removing a device,
 * described by DeviceInfo, succeeds or fails with a Throwable.
 */
public interface ThreadListener {

    void onThreadStart(LcThread threadObject);

    void onThreadStop(LcThread threadObject);

    void onDeviceAddSuccess(LcThread threadObject, DeviceInfo deviceInfo);

    void onDeviceAddFailed(LcThread threadObject, DeviceInfo deviceInfo, Throwable throwable);

    void onDeviceRemoveSuccess(LcThread threadObject, DeviceInfo deviceInfo);

    void onDeviceRemoveFailed(LcThread threadObject, DeviceInfo deviceInfo, Throwable throwable);
}
