/*
 * Holds the bookkeeping for one network connection: its id, name, options, the LcThread that runs
 * it, its NETWORK_TYPE and a running device counter. The thread object and the type are set after
 * construction through package-private setters, so they stay null until those setters are called.
 * The counter is an AtomicInteger, which lets several threads draw numbers from it without getting
 * duplicates.
 */
package com.elveria.lcr.iq.sdk.service;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;
import com.elveria.lcr.iq.sdk.lc.api.network.NETWORK_TYPE;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Connection {

    private static final String THR_INFO_FORMAT = "%s:%s";


    private LcThread                thrObject;
    private String                  connectionName;
    private String                  id;
    private NETWORK_TYPE            threadType;
    private final AtomicInteger     deviceNumber = new AtomicInteger(0);
    private ConnectionOptions       connectionOptions;


    Connection(String id,String connectionName, ConnectionOptions connectionOptions) {
        this.id = id;
        this.connectionName = connectionName;
        this.connectionOptions = connectionOptions;
    }

    void setThrObject(LcThread thrObject) {
        this.thrObject = thrObject;
    }

    void setThreadType(NETWORK_TYPE threadType)
    {
        this.threadType = threadType;
    }

    public NETWORK_TYPE  getThreadType()
    {
        return this.threadType;
    }

    String getConnectionName() {
        return connectionName;
    }

    // This increments first and then returns the new value, so the first call on a fresh
    // connection returns 1, not 0.
    Integer getAndAddDeviceNumber()
    {
        return this.deviceNumber.addAndGet(1);
    }

    LcThread getThrObject() {
        return thrObject;
    }

    protected Integer  getDeviceNumber()
    {
        return this.deviceNumber.get();
    }

    public String getId() {
        return this.id;
    }

    // Joins the thread type and the id with a colon; for example, a type whose toString is ABC and
    // an id of 7 give ABC:7. Before setThreadType is called, the type part reads null.
    public String getIdString() { return String.format(Locale.getDefault(),THR_INFO_FORMAT,this.threadType,this.id);}

    public ConnectionOptions getConnectionOptions()
    {
        return this.connectionOptions;
    }

}
