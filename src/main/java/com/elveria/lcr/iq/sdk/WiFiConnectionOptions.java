package com.elveria.lcr.iq.sdk;

import java.util.Locale;

/**
 * Parameters to connect to the device by WiFi
 */

public class WiFiConnectionOptions extends ConnectionOptions{

    private static final Integer DEF_TIME_OUT_MS  = 300;
    private static final Integer DEF_PORT = 10001;

    private String address;
    private Integer port;
    private Integer timeOut;


    /**
     * Creates parameters to connect to the device by WiFi
     *
     * @param address The address on the network by which you can connect to the device
     * @param port Port to connect
     * @param timeOut Wait time of response from the device
     */

    public WiFiConnectionOptions(String address, Integer port, Integer timeOut) {
        this.address = address;
        // A null port becomes 10001 and a null timeOut 300 ms.
        if (port != null){
            this.port = port;
        } else {
            this.port = DEF_PORT;
        }

        this.timeOut = timeOut != null ? timeOut : DEF_TIME_OUT_MS;


        // This must run after the port is resolved, so the info string shows 10001 rather than 0
        // for a null port.
        setNetworkInfoStr(address, this.port);

    }



    /**
     * Creates parameters to connect to the device by WiFi
     * Timeout connection to resources is set to default timeout TimeOut =  {@value DEF_TIME_OUT_MS} ms
     *
     * @param address The address on the network by which you can connect to the device
     * @param port Port to connect
     */

    public WiFiConnectionOptions(String address, Integer port) {
        this(address, port, DEF_TIME_OUT_MS);
    }

    /**
     * Creates parameters to connect to the device by WiFi
     * Timeout connection to resources is set to default timeout TimeOut =  {@value DEF_TIME_OUT_MS} ms
     * Port to connection is set to default value port = {@value DEF_PORT}
     *
     * @param address The address on the network by which you can connect to the device
     */
    public WiFiConnectionOptions(String address) {
        // Chains to (address, 10001) and then to (address, 10001, 300 ms).
        this(address,DEF_PORT);
    }


    /**
     * Returns the address on the network by which you can connect to the device
     * @return The address on the network by which you can connect to the device
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the address on the network by which you can connect to the device
     * @param address The address on the network by which you can connect to the device
     */
    public void setAddress(String address) {
        this.address = address;

        setNetworkInfoStr(address, port);

    }

    /**
     * Returns a port to connect to the device
     * @return port to connect to the device
     */
    public Integer getPort() {
        return port;
    }

    /**
     * Sets a port to connect to the device
     * @param port port to connect to the device
     */
    public void setPort(Integer port) {
        // Unlike the constructor, null is stored as is. isAddressEmpty() then returns true and the
        // info string shows port 0.
        this.port = port;

        setNetworkInfoStr(address, port);
    }

    /**
     * Returns the time-out connection to the device
     * @return int time out to connect
     */
    public Integer getTimeOut() {
        return timeOut;
    }

    /**
     * Sets the time-out connection to the device
     * @param timeOut time-out of the connection to the device
     */
    public void setTimeOut(Integer timeOut) {
        // The info string does not include the timeout, so it is not rebuilt here.
        this.timeOut = timeOut;

    }

    /**
     * Returns True if the address or port is not set
     *
     * @return True if the address or port is not set
     */
    public Boolean isAddressEmpty(){
        // Only null counts as empty; an empty address string is treated as set.
        return address == null || port == null;
    }

    private void setNetworkInfoStr(String address, Integer port) {

        String addressBuff;
        Integer portBuff;

        if (address == null){
            addressBuff = "(no address yet)";
        } else {
            addressBuff = address;
        }

        if(port == null){
            portBuff = 0;
        }
        else {
            portBuff = port;
        }

        // This is formatted with the default locale, so %d may use that locale's digits. For
        // example, a null address and port give "WIFI network. Address : (no address yet) Port :
        // 0".
        super.setNetworkInfoString(String.format(Locale.getDefault(), "WIFI network. Address : %s Port : %d", addressBuff, portBuff));
    }
}
