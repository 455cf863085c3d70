/*
 * Connects to a paired Bluetooth device over RFCOMM by going from adapter to device to socket to
 * streams, in that order. Each step stores its result for the next one. openNetworkAdapter enables
 * and stores the adapter, and openNetworkDevice searches that stored adapter's bonded devices by
 * name. openNetworkSocket then connects to the stored device, and openIOStreams takes its streams
 * from the stored socket. Android calls go through a BluetoothTools instance, and the close
 * methods release nothing.
 */
package com.elveria.lcr.iq.sdk.lc.api.hw.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.Resources;

import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.hw.HwApi;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.utils.Counter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public class BluetoothApi extends HwApi {

    /* Default Values */

    private static final Integer DEF_NETWORK_ADAPTER_OPEN_RETRY_COUNTER = 1;
    /**
     * The socket retry default takes the same value as the adapter default, 1.
     */
    private static final Integer DEF_NETWORK_SOCKET_OPEN_RETRY_COUNTER = DEF_NETWORK_ADAPTER_OPEN_RETRY_COUNTER;

    /* private objects */

    private BluetoothAdapter btAdapter;
    private BluetoothDevice btDevice;
    private BluetoothSocket btSocket;
    private BluetoothManager btManager;
    /**
     * getBtAdapter is synchronized on this helper, so concurrent openNetworkAdapter calls on one
     * BluetoothApi enable the adapter one at a time.
     */
    private BluetoothTools bluetoothTools = new BluetoothTools();


    public BluetoothApi(Context context, NETWORK_TYPE networkType) {
        super(context, networkType);
    }

    /**
     * Open Bluetooth Adapter
     *
     * @param adapter
     * @param openCount
     * @return {@link BluetoothAdapter}
     * @throws Exception ignore exception
     */
    @Override
    public BluetoothAdapter openNetworkAdapter(Object adapter, Counter openCount)
            throws Exception {

        // With a null context the Bluetooth feature check is skipped and opening goes ahead.
        if ((super.getContext() != null) && !bluetoothTools.hasBluetoothAdapter(super.getContext())) {
            throw new UnsupportedOperationException("System don't support Bluetooth Adapter");
        }

        /* Bluetooth Adapter is System Adapter */
        if(openCount == null){
            openCount = new Counter(DEF_NETWORK_ADAPTER_OPEN_RETRY_COUNTER, 0);
        }

        BluetoothAdapter requestedAdapter;

        // A non-null argument that is not a BluetoothAdapter throws ClassCastException here,
        // before any attempt is made.
        requestedAdapter = adapter == null ? BluetoothAdapter.getDefaultAdapter()
                : (BluetoothAdapter) adapter;

        // getBtAdapter either returns an enabled adapter or throws, so the counter only advances
        // through the catch. An attempt that first has to enable the adapter spends 3000 ms asleep
        // inside getBtAdapter.
        while (!openCount.isCounterOver()) {
            try {
                BluetoothAdapter bluetoothAdapter = bluetoothTools.getBtAdapter(requestedAdapter);
                if (bluetoothAdapter != null) {
                    setNetworkAdapter(bluetoothAdapter);
                    return bluetoothAdapter;
                }
            } catch (Exception ignore) {
                /* ignore bluetooth adapter not found : enable */
                openCount.addCounter();
            }
        }
        // Callers see only this TimeoutException; the exceptions thrown by the individual attempts
        // are dropped.
        throw new TimeoutException("Can not open Bluetooth Device : Time out");
    }

    /**
     * Open Bluetooth Device
     *
     * @return {@link BluetoothDevice}
     * @throws Resources.NotFoundException Bluetooth device access exception
     */
    @Override
    public BluetoothDevice openNetworkDevice(Counter openCount, Object networkAdapter, String deviceSSID)
            throws Resources.NotFoundException {

        /* device is SSID passed as string */
        if (deviceSSID == null) {
            throw new InvalidParameterException("Parameter can't be null : Requested paired Bluetooth Device");
        }

        // Reads the adapter stored by openNetworkAdapter, not the networkAdapter argument, so that
        // call must have succeeded first or this throws NullPointerException.
        Set<BluetoothDevice> btDevices = btAdapter.getBondedDevices();
        if (btDevices == null) {
            throw new Resources.NotFoundException("No paired Bluetooth devices");
        }

        /* list all paired devices & find match */
        for (BluetoothDevice btDevice : btDevices) {
            // Matches the friendly name exactly, with case. If two paired devices share a name,
            // the first one in the set's iteration order wins. A device whose name is null never
            // matches.
            if (deviceSSID.equals(btDevice.getName())) {
                setNetworkDevice(btDevice);
                return btDevice;
            }
        }
        // Also reached when the bonded set is empty.
        throw new Resources.NotFoundException("Requested paired device not found : "
                + deviceSSID);
    }

    /**
     * Open Bluetooth socket
     *
     * @param openCount
     * @param networkDevice
     * @param uuid
     * @return {@link BluetoothSocket}
     * @throws Exception ignore
     */
    @Override
    public BluetoothSocket openNetworkSocket(Counter openCount, Object networkDevice, String uuid)
            throws Exception {

        if (openCount == null) openCount = new Counter(DEF_NETWORK_SOCKET_OPEN_RETRY_COUNTER, 0);
        /* default: serial port profile UUID */
        if (uuid == null) uuid = LcpDef.BT_SSID;

        // The counter is set back to 0 before looping, so a counter passed in from an earlier call
        // starts over.
        openCount.setCounter(0);
        while (!openCount.isCounterOver()) {
            try {
                BluetoothSocket bluetoothSocket;
                /* Create socked from remote / paired bluetooth btDevice */
                bluetoothSocket = bluetoothTools.getBluetoothSocket(getNetworkDevice(), getNetworkSocket(), uuid);
                if (bluetoothSocket != null) {
                    setNetworkSocket(bluetoothSocket);
                    return bluetoothSocket;
                }
                openCount.addCounter();
            } catch (Exception ignore) {
                openCount.addCounter();
            }
        }
        throw new TimeoutException("Can not open Bluetooth Socket : Time out");
    }

    /**
     * Returns null rather than a Boolean result, and the stored adapter, device and socket stay
     * set.
     */
    @Override
    public Boolean closeNetworkAdapter(Object adapter) throws Exception {
        return null;
    }

    @Override
    public Boolean closeNetworkDevice() throws Exception {
        return null;
    }


    @Override
    public Boolean closeNetworkSocket() throws Exception {
        return null;
    }

    @Override
    public void openIOStreams(Object socket, Counter openCount) throws Exception {

        BluetoothSocket bluetoothSocket;
        // An explicit socket takes priority over the stored one. openCount is not consulted, so
        // opening the streams is a single attempt.
        if (socket != null) bluetoothSocket = (BluetoothSocket) socket;
        else bluetoothSocket = getNetworkSocket();

        if (bluetoothSocket == null) throw new IOException("Bluetooth socket is not initialized");

        // Both streams come from the same socket and are kept in HwApi for getInputStream and
        // getOutputStream.
        setInputStream(bluetoothTools.getInputStream(bluetoothSocket));
        setOutputStream(bluetoothTools.getOutputStream(bluetoothSocket));
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public BluetoothAdapter getNetworkAdapter() {
        return btAdapter;
    }

    @Override
    public BluetoothDevice getNetworkDevice() {
        return btDevice;
    }

    @Override
    public BluetoothSocket getNetworkSocket() {
        return btSocket;
    }

    @Override
    protected void setNetworkAdapter(Object adapter) {
        btAdapter = (BluetoothAdapter) adapter;
    }

    @Override
    protected void setNetworkDevice(Object device) {
        btDevice = (BluetoothDevice) device;
    }

    @Override
    protected void setNetworkSocket(Object socket) {
        btSocket = (BluetoothSocket) socket;
    }

    @Override
    public Boolean isSocketConnected(Object socket, InputStream inputStream, OutputStream outputStream)
            {
        Boolean status = false;

        /* if not socket then return false */
        if (socket == null) return status;

        /* if not bluetooth socket then return true as it is not mandatory */
        if (!(socket instanceof BluetoothSocket)) return true;

        BluetoothSocket bluetoothSocket = (BluetoothSocket)socket;

        /* check if socket is connected */
        if (!bluetoothSocket.isConnected()) return status;

        // A connected socket counts only if it also reports a remote device.
        return bluetoothSocket.getRemoteDevice() != null;
    }
}
