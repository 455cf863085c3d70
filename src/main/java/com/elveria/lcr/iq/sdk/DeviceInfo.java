package com.elveria.lcr.iq.sdk;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances of this class hold data for connection of supported LCR-devices
 * <br>(local or network-accessible).
 *
 */
public class DeviceInfo implements Serializable {

    private String name;
    private Integer sdkAddress;
    private String deviceId;
    private Integer deviceAddress;
    private Boolean allowChangeSDKAddress;


    /**
     * Format of each unique system-generated identifier.
     */
    private final static String DEV_UNIQUE_FORMAT = "DEV:%d";
    private final static Boolean DEF_ALLOW_CHANGE_ADDRESS = true;

    /**
     * Default address for a supported LCR-device.
     */
    private static final Integer DEF_DEVICE_ADDRESS = 250;
    /**
     * The generator increments before returning, so the first generated address is 4, not 3. The
     * sequence runs 4, 5, … 249, then 3, 4, … again, so addresses repeat once more than 247
     * devices have been generated.
     */
    private static final Integer SDK_DEV_START_ADDRESS = 3;
    /**
     * Maximum address which the SDK may 'manage' automatically.
     */
    private static final Integer SDK_DEV_MAX_ADDRESS = 249;
    /**
     * Increments its value each time a new ID is generated for
     * {@link DeviceInfo} instances.
     */
    private static final AtomicInteger devInfoUniqueNumber = new AtomicInteger(0);
    /**
     * Static, so the address counter is shared by every instance in the process and never resets
     * between device lists.
     */
    private static final AtomicInteger devSDKDefAddress = new AtomicInteger(SDK_DEV_START_ADDRESS);


    /**
     * Designed for a case when the SDK manages all device addresses - but that
     * doesn't have to be the case.
     */
    public DeviceInfo() {
        // Chains through DeviceInfo(String), so a no-argument instance uses up one generated id
        // and one generated address, and gets device address 250.
        this(getUniqueId());
    }


    /**
     * Designed for a case when the SDK manages all device addresses - but that
     * doesn't have to be the case.
     *
     * @param sdkAddress An address for the current device. The passed value should be
     *                   different for each device you 'add' to the SDK's device-list. Pass
     *                   <strong>null</strong> to use a default address for the device.
     */
    public DeviceInfo(Integer sdkAddress) {
        // the usual case - user decides to let SDK keep track of the devices'
        // "uniqueness"
        this(getUniqueId(), sdkAddress);
    }


    /**
     * Allows for 'predefined' devices to use non-default LCR addresses.
     * <p>
     * <strong>Note :</strong> If you use a custom value, or the value is not
     * set, make sure that the {@link DeviceInfo#sdkAddress} for a device is
     * different from any other known device.
     *
     * @param sdkAddress    An address for the current device. The passed value should be
     *                      different for each device you 'add' to the SDK's device-list. Pass
     *                      <strong>null</strong> to use a default address for the device.
     * @param deviceAddress the address programmed in the LCR-device. Pass
     *                      <strong>null</strong> for default address value.
     */
    public DeviceInfo(Integer sdkAddress, Integer deviceAddress) {
        // The id is generated here. A null sdkAddress is replaced by a generated address and a
        // null deviceAddress by 250 in the full constructor.
        this(getUniqueId(), null, sdkAddress, deviceAddress, DEF_ALLOW_CHANGE_ADDRESS);
    }


    /**
     * Designed for a case when the SDK manages all device addresses - but that
     * doesn't have to be the case.
     *
     * @param deviceId The identifier for the current device. The passed value should be
     *                 different for each device you 'add' to the SDK's device-list. Pass
     *                 <strong>null</strong> to have the SDK generate a 'device ID'.
     */
    public DeviceInfo(String deviceId) {
        // Always generates an address, even when deviceId is null. This advances the shared
        // counter, and the full constructor's null-address branch is never reached from this path.
        this(deviceId, generateSDKAddress());
    }


    /**
     * Designed for a case when the SDK manages the addresses - but that doesn't
     * have to be the case.
     *
     * @param deviceId   The identifier for the current device. The passed value should be
     *                   different for each device you 'add' to the SDK's device-list. Pass
     *                   <strong>null</strong> to have SDK generate a 'device ID'.
     * @param sdkAddress An address for the current device. The passed value should be
     *                   different for each device you 'add' to the SDK's device-list. Pass
     *                   <strong>null</strong> for default value for the device's address.
     */
    public DeviceInfo(String deviceId, Integer sdkAddress) {
        // Sends the default device address explicitly; the name stays null.
        this(deviceId, null, sdkAddress, DEF_DEVICE_ADDRESS, DEF_ALLOW_CHANGE_ADDRESS);
    }


    /**
     * Designed for a case when the SDK manages the addresses - but that doesn't
     * have to be the case.
     *
     * @param deviceId      The identifier for the current device. The passed value should be
     *                      different for each device you 'add' to the SDK's device-list.Pass
     *                      <strong>null</strong> to have SDK generate a 'device ID'.
     * @param sdkAddress    An address for the current device. The passed value should be
     *                      different for each device you 'add' to the SDK's device-list.Pass
     *                      <strong>null</strong> for default value for the device's address
     * @param deviceAddress the address programmed in the LCR-device. Pass
     *                      <strong>null</strong> for default address value.
     */
    public DeviceInfo(String deviceId, Integer sdkAddress, Integer deviceAddress) {
        // No name is passed, so getName returns null until setName is called.
        this(deviceId, null, sdkAddress, deviceAddress, DEF_ALLOW_CHANGE_ADDRESS);
    }


    /**
     * Allows for 'predefined' devices to use non-default LCR
     * <br>addresses.<br>
     * <br>
     * <strong>Note :</strong> If you use a custom value, or the value is not
     * <br>
     * set, make sure that the {@link DeviceInfo#sdkAddress} for a device is
     * <br>
     * different from any other known device.<br>
     * <br>
     * - Device id : The id SDK assigned to the device. <br>
     * - SDK address : the address SDK assigned to the device. <br>
     * - Device address : The address that's programmed for LCR. <br>
     *
     * @param sdkAddress    An address for the current device. The passed value should be
     *                      different for each device you 'add' to the SDK's device-list.Pass
     *                      <strong>null</strong> for default value for the device's address.
     * @param deviceAddress the address programmed in the LCR-device. Pass
     *                      <strong>null</strong> for default address value.
     */
    public DeviceInfo(String deviceId, String deviceName, Integer sdkAddress, Integer deviceAddress,
                      Boolean allowChangeAddress) {

        // Addresses passed in are kept as given. They are not checked against the 3–249 range or
        // against other devices.
        if (sdkAddress == null)

            this.sdkAddress = generateSDKAddress();

        else

            this.sdkAddress = sdkAddress;

        // A null name leaves the field null.
        if (deviceName != null)
            this.name = deviceName;

        if (deviceAddress == null)

            this.deviceAddress = DEF_DEVICE_ADDRESS;

        else

            this.deviceAddress = deviceAddress;

        // A null id is replaced by a generated "DEV:n" value. The id counter is separate from the
        // address counter, so n and the address need not match.
        if (deviceId == null)

            this.deviceId = getUniqueId();

        else

            this.deviceId = String.format(Locale.getDefault(), "%s", deviceId);

        // A null flag falls back to the default, true.
        if (allowChangeAddress != null)

            this.allowChangeSDKAddress = allowChangeAddress;

        else

            this.allowChangeSDKAddress = DEF_ALLOW_CHANGE_ADDRESS;
    }


    /**
     * Sets the {@link DeviceInfo} unique key that identifies this instance of
     * <br>your device. A <strong>null</strong> value is ignored.
     */
    public void setDeviceId(String deviceId) {

        // Null is ignored so the device always keeps an id.
        if (deviceId == null)
            return;

        this.deviceId = deviceId;

    }


    /**
     * Sets the {@link DeviceInfo} address that identifies this instance of your
     * <br>device. A <strong>null</strong> value is ignored.<br>
     * <br>
     * <u>Note :</u> Make sure that the address is different from any other
     * known device.
     *
     * @param address The address of the LCR-device.
     */
    public void setSdkAddress(Integer address) {

        // Null is ignored so an address set earlier is kept.
        if (address == null)
            return;

        sdkAddress = address;

    }


    /**
     * Sets the Device Address that identifies this instance of your device.<br>
     * A <strong>null</strong> value is ignored.
     *
     * @param address The address of the LCR-device.
     */
    public void setDeviceAddress(Integer address) {

        // Null is ignored, keeping the current or default device address.
        if (address == null)
            return;

        deviceAddress = address;

    }


    /**
     * Returns the device's name.
     */
    public String getName() {
        return name;
    }


    /**
     * Sets the device's name.
     */
    public void setName(String name) {
        // Unlike the id and address setters, null is accepted here.
        this.name = name;
    }


    /**
     * Returns this instance's address; may be the value assigned to the
     * instance by the SDK, or a value you passed after you called
     * {@link DeviceInfo#setSdkAddress(Integer)}.
     */
    public Integer getSdkAddress() {
        return sdkAddress;
    }


    /**
     * Returns this instance's device ID; may be the value assigned by the user,
     * or the one generated by the SDK.
     */
    public String getDeviceId() {
        return deviceId;
    }


    /**
     * Returns the LCR device's address.
     */
    public Integer getDeviceAddress() {
        return deviceAddress;
    }


    /**
     * Returns the default Device Address.
     */
    public Integer getDefaultDeviceAddress() {
        return DEF_DEVICE_ADDRESS;
    }


    /**
     * Returns the last SDK address handed out by the generator.
     */
    public Integer getDefaultSDKAddress() {
        // Returns the counter's current value. Before any address is generated this is 3, although
        // the first address handed out will be 4.
        return devSDKDefAddress.get();
    }


    /**
     * Returns the maximum SDK address.
     */
    public Integer getMaxSDKAddress() {

        return SDK_DEV_MAX_ADDRESS;

    }


    /**
     * Returns the minimum SDK address.
     */
    public Integer getMinSDKAddress() {

        return SDK_DEV_START_ADDRESS;

    }


    /**
     * Sets the flag for allowing the SDK to change this object's
     * <i>address</i> and <i>device id</i> to new values, if possible.
     *
     * @param allow Set this flag if you wish the SDK to dynamically change the address
     *              and device ID of the LCR-device.
     */
    public void setDefAllowChangeAddress(Boolean allow) {

        // Null is stored as given, unlike the constructor, which maps null to true; the getter may
        // then return null.
        allowChangeSDKAddress = allow;

    }


    /**
     * Returns the flag setting for changing LCR address as needed.
     */
    public Boolean getAllowChangeSDKAddress() {
        return allowChangeSDKAddress;
    }


    /**
     * Generates a candidate unique string for each {@link DeviceInfo}
     * instance.
     */
    private static String getUniqueId() {
        // Increments before formatting, so the first id is "DEV:1". The counter is atomic, so each
        // call gets its own number; past Integer.MAX_VALUE it wraps to negative values.
        return String.format(Locale.getDefault(), DEV_UNIQUE_FORMAT, devInfoUniqueNumber.addAndGet(1));
    }


    /**
     * Generates an LCR-address for the device; wraps around to the start
     * address once the maximum is reached.
     */
    private static synchronized Integer generateSDKAddress() {

        // At or above 249 the counter resets and 3 is returned. Otherwise it is incremented and
        // the new value is returned; for example, 248 gives 249, and the next call gives 3.
        if (devSDKDefAddress.get() >= SDK_DEV_MAX_ADDRESS) {
            devSDKDefAddress.set(SDK_DEV_START_ADDRESS);
            return SDK_DEV_START_ADDRESS;
        } else
            return devSDKDefAddress.addAndGet(1);

    }


}
