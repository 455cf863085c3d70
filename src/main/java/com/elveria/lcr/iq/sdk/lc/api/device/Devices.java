package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the registered devices and hands them out in round-robin order.
 */
public class Devices {
    private final ConcurrentLinkedQueue<Device> devices = new ConcurrentLinkedQueue<>();
    /**
     * Iterators of ConcurrentLinkedQueue never throw ConcurrentModificationException. A device
     * added or removed during a cycle may or may not be seen before the iterator is renewed.
     */
    private Iterator<Device> iterator = devices.iterator();

    /**
     * For fair and evenly distributed device iterations each iteration will occur on the next device in the queue.
     *
     * @return the next device
     */
    public Device getNextDevice() {
        Device device = null;
        try {
            if (!devices.isEmpty()) {
                // With devices A, B and C the calls return A, B, C, A and so on, starting over
                // once the iterator is exhausted.
                if (iterator.hasNext()) {
                    device = iterator.next();
                } else {
                    iterator = devices.iterator();
                    device = iterator.next();
                }
            }
        } catch (Exception e) {
            // no device available
        }
        // Returns null when the queue is empty or empties between the check and next().
        return device;
    }

    /**
     * Adds the device to the tasks queue.
     *
     * @param device the device
     * @return true if device added successfully
     */
    public Boolean addDevice(Device device) {
        // ConcurrentLinkedQueue rejects null by throwing, which is reported here as false. The
        // same device added twice appears twice in the rotation.
        try {
            devices.add(device);
            devices.iterator();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the device from the internal devices queue.
     *
     * @param device the device to remove
     * @return true  if removed successfully
     */
    public Boolean removeDevice(Device device) {
        if (device == null) {
            return false;
        }
        // Only one occurrence of the device is removed.
        Boolean ret = devices.remove(device);
        if (ret) {
            iterator = devices.iterator();
        }
        return ret;
    }

    /**
     * Removes the device from the internal devices queue by device Manager id.
     *
     * @param deviceManagerId the device manager id string reference
     * @return true  if removed successfully
     */
    public Boolean removeDevice(String deviceManagerId) {
        Boolean result = false;
        Device device = getDevice(deviceManagerId);

        if (device != null) {
            result = removeDevice(device);
        }
        return result;
    }

    /**
     * Get a device by the device manager id.
     *
     * @param deviceManagerId the device manager id string reference
     * @return the device or null if not found
     */
    public Device getDevice(String deviceManagerId) {
        if (deviceManagerId == null) {
            return null;
        }
        // Any exception during the scan, such as a device without a manager id, ends the search
        // and returns null.
        try {
            for (Device device : devices) {
                if (device.getDeviceManagerId().equals(deviceManagerId)) {
                    return device;
                }
            }
        } catch (Exception e) {
            // treated as not found
        }
        return null;
    }

    /**
     * Gets all devices in the internal list.
     *
     * @return the list of all devices
     */
    public List<Device> getAllDevices() {
        // This is a snapshot copy; changing it does not affect the queue.
        return new ArrayList<>(devices);
    }

    /**
     * Gets the number of devices in the list.
     *
     * @return the number of devices
     */
    public Integer getNumberOfDevices() {
        // size() walks the whole queue, so it costs time in proportion to the number of devices.
        return devices.size();
    }

    /**
     * Checks if all devices disconnected.
     *
     * @return true if all devices disconnected
     */
    public Boolean isAllDevicesDisconnected() {
        // An empty collection counts as all disconnected; the same applies to the error check
        // below.
        for (Device device : devices) {
            if (!device.isDeviceDisconnected()) {
                return false;
            }
        }
        // All devices disconnected
        return true;
    }

    /**
     * Checks if all devices in an error state.
     *
     * @return true if all devices are in an error state
     */
    public Boolean isAllDevicesInErrorState() {
        for (Device device : devices) {
            if (!device.isDeviceInErrorMode()) {
                return false;
            }
        }
        // All devices are in error state
        return true;
    }

    /**
     * All devices exit error state When the internet starts reconnecting.
     */
    public void notifyDevicesOnNetworkStartConnecting() {
        for (Device device : devices) {
            device.checkAndReleaseDeviceFromErrorState();
        }
    }

    /**
     * Notifies devices on internet connections.
     *
     * @param inputStream      the input stream
     * @param outputStream the output stream
     */
    public void notifyDevicesOnNetworkConnected(InputStream inputStream, OutputStream outputStream) {
        for (Device device : devices) {
            device.setNetworkAvailableStatusNetworkAvailable(inputStream, outputStream);
        }
    }

    /**
     * Notifies devices on internet disconnect.
     *
     * @param reason the disconnect reason
     */
    public void notifyDevicesOnNetworkDisconnecting(final String reason) {
        for (Device device : devices) {
            device.setNetworkAvailableStatusNetworkUnavailable(reason);
        }
    }

    /**
     * Notifies devices on internet error state.
     *
     * @param hasError true if there is an error
     * @param errMessage the error message string reference
     */
    public void notifyDevicesOnNetworkErrorState(Boolean hasError, String errMessage) {
        for (Device device : devices) {
            device.setNetworkConnectionErrorState(hasError, errMessage);
        }
    }

    /**
     * Stops communication tasks and disconnects.
     */
    public void requestAllDevicesToShutDown() {
        for (Device device : devices) {
            // Each device receives the CLOSE command; shutdown then proceeds in the device itself.
            device.setUserCommand(USER_COMMANDS.CLOSE);
        }
    }
}
