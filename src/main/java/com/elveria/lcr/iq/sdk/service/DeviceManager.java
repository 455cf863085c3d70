package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.BlueToothConnectionOptions;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKDeviceException;
import com.elveria.lcr.iq.sdk.WiFiConnectionOptions;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.network.LcBluetoothThread;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;
import com.elveria.lcr.iq.sdk.lc.api.network.LcpWifiThread;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internal device controller class.
 */
public class DeviceManager {
    /**
     * Thread names are this prefix plus the connection id, so Bluetooth and WiFi threads stay
     * distinct even when their ids are equal.
     */
    private static final String wifiThreadNamePrefix = "LC_SDK_WIFI:";
    private static final String btThreadNamePrefix = "LC_SDK_BT:";
    /**
     * Appended to the name given to the thread constructor, so the control thread's name differs
     * from that base name.
     */
    private static final String controlThrSuffix = ":Control";
    /**
     * A WiFi connection name is "address:port", e.g. address "host" and port 10001 give
     * "host:10001"; one connection per address and port pair.
     */
    private static final String WifiNameFormat = "%s:%d";
    /**
     * A Bluetooth connection name is just the device name, so devices with the same Bluetooth name
     * share one connection.
     */
    private static final String BtNameFormat = "%s";
    /**
     * Connections are kept after their thread stops; only removeConnection drops them. Plain list
     * with no locking.
     */
    private final List<Connection> connections = new ArrayList<>();
    private SdkService service;
    /**
     * Static, so ids keep counting across DeviceManager instances; each network type has its own
     * counter, so both can hand out "1".
     */
    private static final AtomicInteger thrNumberCounterBT = new AtomicInteger(0);
    private static final AtomicInteger thrNumberCounterWIFI = new AtomicInteger(0);

    DeviceManager(SdkService service){
        this.service = service;
    }

    /**
     * Find Connection object by connection name.
     * @param name connection name to search.
     * @return connection if it is exists or null.
     */
    private Connection getConnection(String name){
        // Exact, case-sensitive name match; the first match wins.
        for (Connection connection: connections){
            if (connection.getConnectionName().equals(name)){
                return connection;
            }
        }
        return null;
    }


    /**
     * Get Connection by LcThread object.
     * @param thr Thread Object.
     * @return connection or null if not found.
     */
    private Connection getConnection(LcThread thr){
        // Matches by the thread object; connections with no thread are skipped.
        for (Connection connection: connections){
            if (connection.getThrObject() != null) {
                if (connection.getThrObject().equals(thr))
                    return connection;
            }
        }
        return null;
    }

    /**
     * Returns all connections.
     * @return connections
     */
    public List<Connection> getAllConnections(){
        // Returns the live list, not a copy; changes by the caller change this manager's state.
        return connections;
    }

    /**
     * Check connection if it is allowed and add new if required.
     * @param connOpt ConnectionOptions object used to check if connection is exists.
     * @return exists connection from cache or new one.
     */
    private Connection checkConnection (ConnectionOptions connOpt){

        // Options that are neither Bluetooth nor WiFi (including null) leave connName null, so no
        // connection is made and null is returned.
        NETWORK_TYPE networkType = null;
        String connName = null;
        if (connOpt instanceof BlueToothConnectionOptions) {
            networkType = NETWORK_TYPE.BLUETOOTH;
            connName = String.format(Locale.getDefault(), BtNameFormat,
                    ((BlueToothConnectionOptions) connOpt).getDeviceName());
        } else if (connOpt instanceof  WiFiConnectionOptions){
            networkType = NETWORK_TYPE.WIFI;
            connName = String.format(Locale.getDefault(), WifiNameFormat,
                    ((WiFiConnectionOptions) connOpt).getAddress(), ((WiFiConnectionOptions)connOpt).getPort());
        }

        if (connName == null) return null;
        // An existing connection with the same name is reused, so several devices on one address
        // share a single thread.
        Connection connection = getConnection(connName);
        if (connection == null) {
            // Ids come from the per-type counter, e.g. the second WiFi connection gets "2", with
            // base name "LC_SDK_WIFI:2" and thread name "LC_SDK_WIFI:2:Control".
            connection = new Connection(getThrId(networkType), connName, connOpt);
            LcThread thr = null;
            // networkType is set here, because connName is only non-null when one of the two
            // branches ran.
            switch (networkType) {
                case BLUETOOTH:
                    thr = new LcBluetoothThread(service.getContext(),btThreadNamePrefix + connection.getId(), service.getWakeLock());
                    thr.setName(btThreadNamePrefix + connection.getId() + controlThrSuffix);
                    break;
                case WIFI:
                    thr = new LcpWifiThread(service.getContext(), wifiThreadNamePrefix + connection.getId(), service.getWakeLock());
                    thr.setName(wifiThreadNamePrefix + connection.getId() + controlThrSuffix);
                    break;
            }
            if (thr != null) thr.setPriority(Thread.NORM_PRIORITY);

            connection.setThreadType(networkType);
            connection.setThrObject(thr);
            // Listeners are attached before the thread is started at the end of this method.
            if (thr != null) {
                thr.addConnectionStateListener(service.getConnectionStateListener());
                thr.setThreadListener(service.getThreadListener());
            }
            // The connection is cached even if thr is null; addDevice then reports a thread error
            // for it.
            connections.add(connection);
        }

        // Runs for both new and reused connections: any connection whose thread is not alive is
        // started again through the service.
        if (connection.getThrObject() != null){
            if (!connection.getThrObject().isAlive()){
                service.doThreadStart(connection.getThrObject());
            }
        }
        return connection;
    }

    /**
     * Register device for command transmitting and receiving fields.
     * @param devInfo Devices device info object.
     * @param connOpt Connection options.
     * @return device ID
     * @throws SDKDeviceException exception
     */
    public String addDevice(DeviceInfo devInfo, ConnectionOptions connOpt) throws SDKDeviceException {

        // The duplicate check compares device ids across running connections only; devices on
        // stopped threads are not seen.
        if (getDevice(devInfo) != null){
            throw new SDKDeviceException(service.rText.get(R.string.device_exist),
                    new Throwable(service.rText.get(R.string.device_add_command_failed)), devInfo);
        }

        // This can create and start a connection thread even if the add below then fails.
        Connection connection = checkConnection(connOpt);

        if (connection == null || connection.getThrObject() == null) {
            throw new SDKDeviceException(service.rText.get(R.string.device_add_command_failed),
                    new Throwable(service.rText.get(R.string.connection_thread_error)), devInfo);
        }
        try {
            // Registration is confirmed later through the add callbacks; the id returned is the
            // one taken from devInfo.
            connection.getThrObject().addDevice(devInfo);
        } catch (Exception e) {
            throw new SDKDeviceException(service.rText.get(R.string.device_add_command_failed), e, devInfo);
        }
        return devInfo.getDeviceId();
    }

    /**
     * Update callback for Device add SUCCESS action.
     * @param connectionThread Connection thread object.
     * @param deviceInfo Device info object.
     */
    void handleDeviceAddSuccessCallback(LcThread connectionThread, DeviceInfo deviceInfo){
        // The connection is looked up by the calling thread; if it was removed in the meantime,
        // the add is reported as failed.
        Connection connection = getConnection(connectionThread);
        if (connection == null || connection.getThrObject() == null) {
            SDKDeviceException exception = new SDKDeviceException(service.rText.get(R.string.device_add_command_failed),
                    new Throwable(service.rText.get(R.string.connection_thread_error)), deviceInfo);
            service.listeners.updateOnAddDeviceFailed(deviceInfo.getDeviceId(), exception);
            return;
        }

        // The thread's own registry must already hold the device; otherwise the add is reported as
        // unconfirmed.
        Device dev = connection.getThrObject().devices.getDevice(deviceInfo.getDeviceId());
        if (dev == null){
            SDKDeviceException exception = new SDKDeviceException(service.rText.get(R.string.device_add_command_failed),
                    new Throwable(service.rText.get(R.string.device_confirmation_failed)), deviceInfo);
            service.listeners.updateOnAddDeviceFailed(deviceInfo.getDeviceId(), exception);
            return;
        }

        // Listeners are attached only after confirmation, and success is reported last, so
        // subscribers see a fully wired device.
        dev.addDeviceListener(service.getDeviceStatusListener());
        dev.connectionState.addDeviceConnectListener(service.getDeviceConnectListener());
        dev.fields.addFieldDataListener(service.getFieldDataListener());
        dev.fields.addFieldInfoListener(service.getFieldInfoListenerForService());
        dev.setDeviceInfo(deviceInfo);
        service.listeners.updateOnAddDeviceSuccess(deviceInfo.getDeviceId());
    }

    /**
     * Update callback for Device add FAIL action.
     * @param connectionThread Connection thread object.
     * @param deviceInfo Device info object.
     * @param e Exception object.
     */
    void handleDeviceAddFailedCallback(LcThread connectionThread, DeviceInfo deviceInfo, Throwable e){
        SDKDeviceException exception = new SDKDeviceException(service.rText.get(R.string.device_add_command_failed),
                e, deviceInfo);
        service.listeners.updateOnAddDeviceFailed(deviceInfo.getDeviceId(), exception);
    }

    /**
     * Get List of all devices.
     * @return List<String> devices manager's id's.
     */
    public List<String> getAllDevicesDeviceManagerId() {
        List<Device> devices = getAllDevices();
        List<String> res = new ArrayList<>();
        for (Device device: devices){
            res.add(device.getDeviceManagerId());
        }
        return res;
    }


    /**
     * Keyed by device manager id; if two devices share an id, the later one replaces the earlier.
     */
    private Map<String, Device> getDevices(){
        List<Device> allDevices = getAllDevices();
        Map<String, Device> res = new HashMap<>();
        for (Device device: allDevices){
            res.put(device.getDeviceManagerId(), device);
        }
        return res;
    }

    /**
     * Get device info of device
     * @param deviceId device id
     * @return DeviceInfo
     * @throws SDKDeviceException
     */
    public DeviceInfo getDeviceInfo(String deviceId) throws SDKDeviceException {
        Device dev = getDevice(deviceId);
        if (dev == null){
            throw new SDKDeviceException(service.rText.get(R.string.operation_fail),
                    new Throwable(service.rText.get(R.string.device_exist)));
        }
        return dev.getDeviceInfo();
    }

    /**
     * Get list of all devices which connection state matches given state
     * @param connectionState connection state to match
     * @return List<String> devices manager's id's.
     */
    public List<String> getAllDeviceIdsByConnectionState(LCR_DEVICE_CONNECTION_STATE connectionState) {
        List<String> res = new ArrayList<>();
        List<Device> devices = getAllDevices();
        for (Device dev: devices){
            if (dev.connectionState.getConnectionState() == connectionState){
                res.add(dev.getDeviceManagerId());
            }
        }
        return res;
    }

    /**
     * Get All devices By connection.
     * @param connection Connection object.
     * @return List<com.elveria.lcr.iq.sdk.lc.api.device.Device> devices.
     */
    private List<Device> getAllDevicesByConnection(Connection connection){
        // A stopped connection yields an empty list rather than null.
        return isConnectionAvailable(connection) && connection.getThrObject() != null ?
                connection.getThrObject().getAllDevices() : new ArrayList<Device>();
    }


    /**
     * Remove connection which owns given thread.
     * @param thr Thread object to remove.
     */
    public void removeConnection(LcThread thr){
        // Iterates over a copy so the live list can be changed inside the loop; only the first
        // matching connection is removed. The thread itself is not stopped here.
        List<Connection> tmp = new ArrayList<>(connections);
        for (Connection connection: tmp){
            if (connection.getThrObject() != null) {
                if (connection.getThrObject().equals(thr)){
                    connections.remove(connection);
                    break;
                }
            }

        }
    }


    /**
     * Connect device to LCR network.
     * @param deviceId Device manager's ID.
     */
    public void connectDevice(String deviceId) throws SDKDeviceException {
        Device device = getDevice(deviceId);
        if (device == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_connect_command_fail),
                    new Throwable(service.rText.get(R.string.device_exist)));
        }
        // Only running connections are searched, so a device on a stopped thread gives a thread
        // error.
        Connection connection = getConnection(device);
        if (connection == null || connection.getThrObject() == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_connect_command_fail),
                    new Throwable(service.rText.get(R.string.connection_thread_error)));
        }
        LcThread thr = connection.getThrObject();
        try {
            // The network is connected before the device; if that fails, the device connect is not
            // attempted.
            thr.connectNetwork(connection.getConnectionOptions());
        } catch (Exception e) {
            throw new SDKDeviceException(service.rText.get(R.string.device_connect_command_fail), e);
        }
        try {
            thr.connectDevice(device.getDeviceInfo());
        } catch (Exception ex){
            throw new SDKDeviceException(service.rText.get(R.string.device_connect_command_fail), ex);
        }
    }


    /**
     * Disconnect device from LCR network.
     * @param deviceId Device manager's ID.
     */
    public void disconnectDevice(String deviceId) throws SDKDeviceException {
        Device device = getDevice(deviceId);
        if (device == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_disconnect_command_fail),
                    new Throwable(service.rText.get(R.string.device_exist)));
        }
        // Found through running threads only, the same as getConnection(Device).
        LcThread thr = getConnectionThread(device);
        if (thr == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_disconnect_command_fail),
                    new Throwable(service.rText.get(R.string.connection_thread_error)));
        }
        try {
            thr.disconnectDevice(device.getDeviceInfo());
        } catch (Exception ex) {
            throw new SDKDeviceException(service.rText.get(R.string.device_disconnect_command_fail), ex);
        }
    }

    /**
     * Remove Device from LCR network.
     * Note: result is reported through remove Device callbacks.
     * @param deviceId Device ID.
     */
    public void removeDevice(String deviceId) throws SDKDeviceException {
        Device device = getDevice(deviceId);
        if (device == null){
            // The device info is unknown here, so the exception carries only the id.
            throw new SDKDeviceException(service.rText.get(R.string.device_remove_command_failed),
                    new Throwable(service.rText.get(R.string.device_not_found)), null, deviceId);
        }
        LcThread thr = getConnectionThread(device);
        if (thr == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_remove_command_failed),
                    new Throwable(service.rText.get(R.string.connection_thread_error)), null, deviceId);
        }

        try {
            thr.removeDevice(device.getDeviceInfo());
        } catch (Exception ex) {
            throw new SDKDeviceException(service.rText.get(R.string.device_remove_command_failed),
                    ex, device.getDeviceInfo(), deviceId);
        }
    }

    /**
     * Update callback for Device remove SUCCESS action.
     * @param connectionThread Connection thread object.
     * @param deviceInfo Device info object.
     */
    void handleDeviceRemoveSuccessCallback(LcThread connectionThread, DeviceInfo deviceInfo){
        // Once the last device is gone the thread is asked to close; its connection stays in the
        // list until removeConnection.
        if (connectionThread.devices.getNumberOfDevices() == 0){
            connectionThread.requestClose();
        }
        service.listeners.updateOnRemoveDeviceSuccess(deviceInfo.getDeviceId());
    }

    /**
    * Update callback for Device remove FAIL action.
    * @param connectionThread Connection thread object.
    * @param deviceInfo Device info object.
    * @param ex Exception object.
    */
    void handleDeviceRemoveFailCallback(LcThread connectionThread, DeviceInfo deviceInfo, Throwable ex){
        service.listeners.updateOnRemoveDeviceFailed(deviceInfo.getDeviceId(), new SDKDeviceException
                (service.rText.get(R.string.device_remove_failed), ex, deviceInfo));
    }


    /**
     * Extract product info for device
     * @param deviceId Device manager's ID.
     * @return Product info
     */
    public String getDeviceProductId(String deviceId) {
        Device device = getDevice(deviceId);
        return device == null ? null : device.getProductInfo();
    }

    /**
     * Extract current device connection state
     * @param deviceId Device manager's ID.
     * @return connection state or null
     */
    public LCR_DEVICE_CONNECTION_STATE getDeviceConnectionState(String deviceId){
        Device device = getDevice(deviceId);
        return device == null ? null : device.getDeviceConnectionState();
    }

    /**
     * Extract all current device's connection state
     * @return map of device manager's id to connection state
     */
    public Map<String, LCR_DEVICE_CONNECTION_STATE> getAllDevicesConnectionState(){

        // Keys are device manager ids; devices on stopped connections are absent.
        Map<String, Device> devices = getDevices();
        Map<String, LCR_DEVICE_CONNECTION_STATE> connectionStateMap = new HashMap<>();

        if (devices != null && !devices.isEmpty()) {
            for (Map.Entry<String, Device> deviceEntry : devices.entrySet()){
                if (deviceEntry.getValue() != null)
                    connectionStateMap.put(deviceEntry.getKey(), deviceEntry.getValue().getDeviceConnectionState());
            }
        }

        return connectionStateMap;

    }

    /**
     * Extract all available field info for device
     * @param deviceId device id
     * @return List<FieldItem>
     * @throws SDKDeviceException
     */
    public List<FieldItem> getFieldInfo(String deviceId) throws SDKDeviceException {
        Device dev = getDevice(deviceId);
        if (dev == null){
            throw new SDKDeviceException(service.rText.get(R.string.device_not_found));
        }

        return dev.getAvailableFields();
    }

    /**
     * Request field info update
     * @param deviceId device id, or null for all devices
     * @throws SDKDeviceException
     */
    public void requestFieldInfoUpdate(String deviceId) throws SDKDeviceException {

        List<Device> devices = new ArrayList<>();

        // A null id means every device on running connections; an unknown id throws before any
        // update is requested.
        if (deviceId == null) {
            devices = getAllDevices();
        } else {
            Device dev = getDevice(deviceId);
            if (dev == null){
                throw new SDKDeviceException(service.rText.get(R.string.operation_fail),
                        new Throwable(service.rText.get(R.string.device_exist)));
            }
            devices.add(dev);
        }

        for (Device device: devices){
            if (device != null)
                device.requestAvailableFieldsUpdate();
        }
    }

    /**
     * Generate connection id.
     * @return connection ID generated id by local connection counter;
     */
    private String getThrId(NETWORK_TYPE type){
        // A null type throws NullPointerException; any type other than WIFI uses the Bluetooth
        // counter.
        if (type.equals(NETWORK_TYPE.WIFI)){
            return String.format(Locale.getDefault(),"%d", thrNumberCounterWIFI.addAndGet(1));
        }
        return String.format(Locale.getDefault(),"%d", thrNumberCounterBT.addAndGet(1));
    }


    /**
     * Check if connection is still exists and alive.
     * @param conn Connection.
     * @return true or false.
     */
    private Boolean isConnectionAvailable(Connection conn){
        // Availability is decided by the service from the thread alone.
        return service.isThreadRunning(conn.getThrObject());
    }

    /**
     * Get amount of devices in network.
     * @return integer amount
     */
    public Integer getNumberOfDevices(){
        // Counts devices on running connections only.
        Integer res = 0;
        List<LcThread> threads = getAllConnectionThreads();
        for (LcThread thread: threads){
            res += thread.getNumberOfDevices();
        }
        return res;
    }

    /**
     * Find Device by device id.
     * @param devId device Id
     * @return Device object or null if it isn't found from cache
     */
    Device getDevice(String devId){
        // Matches on the id inside DeviceInfo; the first match wins.
        List<Device> devices = getAllDevices();
        for (Device dev : devices){
            if (dev.getDeviceInfo().getDeviceId().equals(devId)) return dev;
        }
        return null;
    }

    /**
     * Find Device by DeviceInfo object.
     * @param devInfo Device options for find.
     * @return Device object or null if not found
     */
    private Device getDevice(DeviceInfo devInfo){
        List<Device> devices = getAllDevices();
        for (Device dev : devices){
            if (dev.getDeviceInfo().getDeviceId().equals(devInfo.getDeviceId())) return dev;
        }
        return null;
    }


    /**
     * Find all add devices.
     * @return All devices or list empty object.
     */
    List<Device> getAllDevices(){
        // Builds a fresh list on each call, in connection order; only running connections
        // contribute.
        List<Device> res = new ArrayList<>();
        List<LcThread> threads = getAllConnectionThreads();
        for (LcThread thread: threads){
            res.addAll(thread.getAllDevices());
        }
        return res;
    }


    /**
     * Find Connection by device.
     * @param dev Device object.
     * @return connection or null.
     */
    private Connection getConnection(Device dev){
        for (Connection connection: connections){

            if (isConnectionAvailable(connection) && connection.getThrObject() != null) {
                List<Device> devices = connection.getThrObject().getAllDevices();
                for (Device device : devices) {
                    // Matches by Device.equals, not by id.
                    if (device.equals(dev)) {
                        return connection;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Get Connection thread by Device
     * @param device device object
     * @return thread or null
     */
    private LcThread getConnectionThread(Device device){
        List<LcThread> threads = getAllConnectionThreads();
        for (LcThread thread: threads){
            List<Device> devices = thread.getAllDevices();
            for (Device thrDev: devices){
                if (thrDev.equals(device)) return thread;
            }
        }

        return null;
    }


    /**
     * Get all background threads.
     * @return list of LcThread.
     */
    private List<LcThread> getAllConnectionThreads(){
        // Leaves out connections whose thread is null or not running.
        List<LcThread> threads = new ArrayList<>();

        for (Connection connection: connections){
            if (isConnectionAvailable(connection) && connection.getThrObject() != null) {
                threads.add(connection.getThrObject());
            }
        }

        return threads;
    }

    /**
     * Get Number of connections.
     * @return Integer number
     */
    public Integer getNumberOfConnections(){
        // Counts every cached connection, including those whose thread has stopped.
        return connections.isEmpty() ? 0 : connections.size();
    }
}
