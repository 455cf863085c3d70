package com.elveria.lcr.iq.sdk;

import java.util.Locale;

/**
 * Describes the connection with a specific BlueTooth-connected LCR device.
 * Extends {@link ConnectionOptions} with the paired device name.
 *
 * @see ConnectionOptions
 * @see DeviceInfo
 */
public class BlueToothConnectionOptions extends ConnectionOptions {

    private String pairedDeviceName;


    /**
     * Creates a new instance of this object without an SSID.
     *
     * @param pairedDeviceName Name of the paired device; may be <strong>null</strong>.
     */
    public BlueToothConnectionOptions(String pairedDeviceName) {
        // Passes a null UUID, so the SSID stays null and only the name and info string are set.
        this(pairedDeviceName, null);
    }


    /**
     * Creates a new instance of this object; sets the device name, the SSID
     * and the network-info string.
     *
     * @param pairedDeviceName    Name of the paired device; may be <strong>null</strong>.
     * @param optionalServiceUUID Value stored as the SSID; <strong>null</strong> leaves the SSID unset.
     */
    public BlueToothConnectionOptions(String pairedDeviceName, String optionalServiceUUID) {
        // The no-argument base constructor gives a retry count of 10.
        super();
        this.pairedDeviceName = pairedDeviceName;
        // A null UUID is ignored by addSSID, so SSID keeps its null default; the returned flag is
        // not checked.
        super.addSSID(optionalServiceUUID);
        // The info string is built from the name here; a null name shows as "(no name yet)".
        setNetworkInfoStr(pairedDeviceName);
    }


    /**
     * Sets the device-name value for the instance.
     */
    public void setDeviceName(String name) {
        // Updates the info string along with the name so the two always describe the same device.
        setNetworkInfoStr(name);
        this.pairedDeviceName = name;
    }


    /**
     * Returns the device name set for the BlueTooth device.
     */
    public String getDeviceName() {
        return pairedDeviceName;
    }


    private void setNetworkInfoStr(String deviceName) {
        // Substitutes a placeholder so a null name never reaches the formatted text.
        deviceName = deviceName == null ? "(no name yet)" : deviceName;
        super.setNetworkInfoString(String.format(Locale.getDefault(), "BlueTooth network. Name : %s",
                deviceName));
    }


}
