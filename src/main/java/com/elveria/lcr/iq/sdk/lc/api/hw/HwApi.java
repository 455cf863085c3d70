/*
 * Abstract base for a device connection over a network link. It holds the Android context, the
 * configured network type, the I/O streams and the socket, stored as an untyped Object. The helper
 * methods recover the concrete socket by type: a java.net.Socket counts as WIFI and an Android
 * BluetoothSocket as BLUETOOTH. Subclasses supply the hardware-specific steps that open and close
 * the adapter, the remote device and the socket, open the streams, and test whether the socket is
 * connected.
 */
package com.elveria.lcr.iq.sdk.lc.api.hw;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;
import com.elveria.lcr.iq.sdk.utils.Counter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class HwApi {
  private Context context;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  private NETWORK_TYPE networkType;
  /**
   * Typed as Object so one field can hold either kind of socket; callers use the typed getters
   * below.
   */
  private Object socket = null;

  protected HwApi(Context context, NETWORK_TYPE networkType){

    this.networkType = networkType;
    this.context = context;
  }

  public NETWORK_TYPE getNetworkType() {
    return networkType;
  }

  public void setContext(Context context) {
      this.context = context;
    }

  protected Context getContext() {
    return context;
  }

  public InputStream getInputStream() {
      return inputStream;
    }

  protected void setInputStream(InputStream iStream) {
      this.inputStream = iStream;
      }

  public OutputStream getOutputStream() {
      return outputStream;
   }

  public void setOutputStream(OutputStream oStream) {
         this.outputStream = oStream;
   }

  public void setSocket(Object socket) {
    this.socket = socket;
  }

  public Object getSocket() {
    return socket;
  }

  //some helper functions
  public Socket getSocketForWifi(){

    // Returns null when no socket is set or when it is a Bluetooth socket.
    if (getSocket() instanceof Socket )
      return (Socket)getSocket();

    return null;
  }

  public BluetoothSocket getSocketForBluetooth(){

    if (getSocket() instanceof BluetoothSocket )
      return (BluetoothSocket)getSocket();

    return null;
  }

  /**
   * Derived from the stored socket, separately from the network type given to the constructor. A
   * null socket fails both instanceof tests and yields NONE.
   */
  public NETWORK_TYPE getSocketType(){
    if (getSocket() instanceof BluetoothSocket )
      return NETWORK_TYPE.BLUETOOTH;

    if (getSocket() instanceof Socket )
      return NETWORK_TYPE.WIFI;

    return NETWORK_TYPE.NONE;
  }

  //Methods with HW depended functions
  protected abstract void setNetworkAdapter(Object networkAdapter);
  protected abstract void setNetworkDevice(Object networkDevice);
  protected abstract void setNetworkSocket(Object networkSocket);
  public abstract Object getNetworkAdapter();
  public abstract Object getNetworkDevice();
  public abstract Object getNetworkSocket();
  public abstract Object openNetworkAdapter(Object adapter, Counter openCount) throws Exception;
  public abstract Object openNetworkDevice(Counter openCount, Object networkAdapter, String deviceAddress) throws Exception;
  public abstract void openIOStreams(Object networkSocket, Counter openCount) throws Exception;
  public abstract Object openNetworkSocket(Counter openCount, Object networkDevice, String deviceAddress) throws Exception;
  public abstract Boolean closeNetworkAdapter(Object networkAdapter) throws Exception;
  public abstract Boolean closeNetworkDevice() throws Exception;
  public abstract Boolean closeNetworkSocket() throws Exception;
  public abstract Boolean isSocketConnected(Object networkSocket, InputStream inputStream, OutputStream outputStream) throws IOException;

}
