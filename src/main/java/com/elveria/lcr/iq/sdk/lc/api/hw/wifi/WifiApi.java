/*
 * Wi-Fi variant of HwApi that does not carry out the adapter, device and socket lifecycle. Its
 * open, close and get methods return null, its network setters discard their argument, and
 * openIOStreams does nothing. The context and stream accessors pass straight to HwApi.
 * isSocketConnected inspects a java.net.Socket and reports each failed check as an IOException
 * rather than returning false.
 */
package com.elveria.lcr.iq.sdk.lc.api.hw.wifi;

import android.content.Context;

import com.elveria.lcr.iq.sdk.lc.api.hw.HwApi;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.utils.Counter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class WifiApi extends HwApi {

    /**
     * Built from the constructor's context. setContext below updates only HwApi, so tools keeps
     * the original context.
     */
    public WifiTools tools;

    public WifiApi(Context context, NETWORK_TYPE networkType) {
        super(context, networkType);
        tools = new WifiTools(context);
    }

    /**
     * No adapter is opened or stored, so getNetworkAdapter stays null.
     */
    @Override
    public Object openNetworkAdapter(Object adapter, Counter openCount) throws Exception {

        return null;
    }

    @Override
    public Object openNetworkDevice(Counter openCount, Object networkAdapter, String uuid) throws Exception {
        return null;
    }

    @Override
    public Object openNetworkSocket(Counter openCount, Object networkDevice, String uuid) throws Exception {
        return null;
    }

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
    public Object getNetworkAdapter() {
        return null;
    }

    @Override
    public Object getNetworkDevice() {

        return null;
    }

    @Override
    public Object getNetworkSocket() {
        return null;
    }

    /**
     * No streams are opened, so getInputStream and getOutputStream return only what was set on
     * HwApi directly.
     */
    @Override
    public void openIOStreams(Object socket, Counter openCount) throws Exception {

    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }

    @Override
    public InputStream getInputStream() {
        return super.getInputStream();
    }

    @Override
    protected void setInputStream(InputStream inputStream) {
        super.setInputStream(inputStream);
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    /**
     * Widened to public, so callers can hand in an output stream, while setInputStream stays
     * protected.
     */
    @Override
    public void setOutputStream(OutputStream outputStream) {
        super.setOutputStream(outputStream);
    }

    /**
     * The argument is discarded, which is why the network getters return null whatever was passed
     * to them.
     */
    @Override
    protected void setNetworkAdapter(Object adapter) {

    }

    @Override
    protected void setNetworkDevice(Object device) {

    }

    @Override
    protected void setNetworkSocket(Object socket) {

    }

    @Override
    public Boolean isSocketConnected(Object socket, InputStream inputStream, OutputStream outputStream)
            throws IOException {

        if (socket == null) {
            throw new IOException("Socket is null");
        }

        if (!(socket instanceof Socket)) {
            throw new IOException("Socket is not Wifi socket");
        }

        Socket tmpSocket = (Socket)socket;

        // The checks run in order, and the first failure's message says which condition failed.
        // For example, a closed socket throws before its shutdown flags are looked at.
        if (tmpSocket.isClosed()) throw new IOException("Socket is close");

        // Check for Input / Output stream is shutdown
        if (tmpSocket.isInputShutdown()) throw new IOException("Input is shut down");
        if (tmpSocket.isOutputShutdown()) throw new IOException("Output is shut down");

        // Check IP address
        if (tmpSocket.getRemoteSocketAddress() == null) throw new IOException("Socket address is null");

        // Check loop back address = not reachable address
        if (tmpSocket.getInetAddress().isLoopbackAddress()) throw new IOException("Socket remote address is loop back address");
        if (tmpSocket.getLocalAddress().isLoopbackAddress()) throw new IOException("Socket local address is loop back address");

        if (!tmpSocket.isBound()) throw new IOException("Socket is not bound");
        // Returns true only once every check above has passed; no path returns false.
        return true;
    }
}
