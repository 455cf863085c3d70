package com.elveria.lcr.iq.sdk.lc.api.device;

public abstract class DeviceBase {

    /**
     * Owning device; package-visible, so subclasses and package classes reach its listeners and
     * helpers directly.
     */
    Device device;

    public DeviceBase(Device device) {
        this.device = device;
    }

    //must be implemented by all sub functions to ensure all resources are correctly released
    abstract void releaseAllResources();

    //must be implemented by all sub functions to ensure on device disconnect all flags/values
    //are restored to the default values and listeners are informed if required
    abstract void doDisconnectProcess();

    //must be implemented by all sub functions to ensure on device connect current state
    //after connected is set as default state
    abstract void doConnectProcess();
}
