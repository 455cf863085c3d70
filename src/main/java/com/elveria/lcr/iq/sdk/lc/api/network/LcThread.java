package com.elveria.lcr.iq.sdk.lc.api.network;

import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.SparseBooleanArray;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.SDKDeviceException;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.device.Devices;
import com.elveria.lcr.iq.sdk.lc.api.hw.HwApi;
import com.elveria.lcr.iq.sdk.lc.api.hw.bluetooth.BluetoothApi;
import com.elveria.lcr.iq.sdk.lc.api.hw.wifi.WifiApi;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkNetworkConnectionStateListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.ThreadListener;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;
import com.elveria.lcr.iq.sdk.utils.ResourceTextGetter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is a network connection thread for one network type. A single task queue is drained one
 * task at a time in runTask. Two scheduled executors run beside it every 100 ms: one services
 * devices and one runs the connection state machine. Subclasses supply the type-specific connect,
 * disconnect and check steps.
 */
public abstract class LcThread extends Thread
{
    private final AIPLogger            l                           = new AIPLogger();

    private       String               thrFactoryPrefix;

    /**
     * This holds a BluetoothSocket or a java.net.Socket, depending on the network type.
     */
    private       Object               socket;

    private       InputStream          inputStream;
    private       OutputStream         outputStream;

    private       ScheduledExecutorService deviceRunner;
    private       ScheduledExecutorService networkChecker;

    private       PowerManager.WakeLock        thrWakeLock;
    private final Long                         deviceRunnerLoopTimeMS      = 100L;
    /**
     * Changing the device runner period also changes the network check period.
     */
    private final Long                         networkCheckLoopTimeMS      = deviceRunnerLoopTimeMS;

    public final Devices devices = new Devices();

    // Where the context is available
    protected final Context context;

    // Allows access to the Bluetooth or Wifi Api and related interfaces
    final           HwApi   hwApi;

    private String uniqueDeviceID = "";

    // Used to retrieve string resources
    ResourceTextGetter rg;

    // Notified when the thread starts or stops and when devices are added or removed
    private ThreadListener                   threadListener           = null;
    // Options used to configure the network connection
    private ConnectionOptions                connectionOptions;

    // Used to protect the task queue and provide an inter-thread message queue
    //
    // Tasks can be added from any thread or any execution context
    // Tasks are executed strictly one at a time on the queueWaiter thread
    //
    // This allows members that read and write to any member variables or
    // methods to be executed atomically without locks or semaphores
    private final AtomicBoolean                mainLoopLock               = new AtomicBoolean(false);
    /**
     * The exit flag ends the loop in runTask. The allow flag gates postTask; only
     * disconnectAndQuit sets it false, and runTask sets it back to true.
     */
    private final AtomicBoolean                mainLoopExit               = new AtomicBoolean(false);
    private final AtomicBoolean                mainLooperAllowNewTasks    = new AtomicBoolean(true);
    private final Queue<Runnable>              taskQueue                  = new ConcurrentLinkedQueue<>();

    private NETWORK_TYPE networkType = NETWORK_TYPE.NONE;  // TCP/WIFI or Bluetooth connection types

    // Receiver for checking if Android device has entered or exited doze mode
    private final BroadcastReceiver dozeModeBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action))
            {
                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                // isDeviceIdleMode exists only from API 23. Only entering doze triggers a
                // disconnect, and leaving doze does nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null && powerManager.isDeviceIdleMode())
                {
                    // The device is in doze mode so disconnect
                    stateManager.setUserCommand(USER_COMMANDS.DISCONNECT);
                }
            }
        }
    };

    LcThreadStateManager stateManager;

    abstract void internalCheckNetworkConnection(Context context);
    abstract Boolean internalIsSocketActive();
    abstract void internalConnectNetwork(ConnectionOptions connectionOptions);
    abstract void internalDisconnectNetwork();
    abstract void registerConnectionIntentFilters(Context context);
    abstract void unRegisterConnectionIntentFilters(Context context);

    LcThread(Context context, String thrFactoryPrefix, PowerManager.WakeLock wakeLock, HwApi hwApi, NETWORK_TYPE networkType)
    {
        this.networkType = networkType;
        this.rg = new ResourceTextGetter(context);
        this.hwApi = hwApi;
        this.context = context;
        this.thrFactoryPrefix = thrFactoryPrefix;
        this.stateManager = new LcThreadStateManager(this);
        this.thrWakeLock = wakeLock;
    }

    private void notifyOnThreadStart()
    {
        // The wake lock and doze receiver are set up before listeners learn the thread has
        // started.
        onThreadStart();
        if(null != threadListener)
            threadListener.onThreadStart(this);
    }

    private void notifyOnThreadStop()
    {
        onThreadStop();
        if(null != threadListener)
            threadListener.onThreadStop(this);
    }

    private void notifyOnDeviceAddSuccess(DeviceInfo deviceInfo)
    {
        if(null != threadListener)
            threadListener.onDeviceAddSuccess(this, deviceInfo);
    }

    private void notifyOnDeviceAddFailed(DeviceInfo deviceInfo, Throwable reason)
    {
        if(null != threadListener)
            threadListener.onDeviceAddFailed(this, deviceInfo, reason);
    }

    private void notifyOnDeviceRemoveSuccess(DeviceInfo deviceInfo)
    {
        if(null != threadListener)
            threadListener.onDeviceRemoveSuccess(this, deviceInfo);
    }

    private void notifyOnDeviceRemoveFailed(DeviceInfo deviceInfo, Throwable reason)
    {
        if(null != threadListener)
            threadListener.onDeviceRemoveFailed(this, deviceInfo, reason);
    }

    public synchronized void setThreadListener(ThreadListener listener)
    {
        this.threadListener = listener;
    }

    /**
     * Checks that the SDK address of the new device is free, picking a free one if the device allows it
     */
    private synchronized DeviceInfo checkLCRAddressSpace(DeviceInfo newDevice) throws InvalidParameterException
    {
        // Detect conflicts with the DEV address
        final List<Device> deviceList = new ArrayList<>(devices.getAllDevices());
        // The array is filled with every key from 0 up to but not including the maximum, so each
        // address in that range has an entry before any is marked in use. Worked example: min 1,
        // max 5, device address 0, existing SDK addresses 1 and 2, requested 1. Address 1 is
        // taken, so if the device allows a change it gets 3.
        final SparseBooleanArray deviceBooleanArray = new SparseBooleanArray(newDevice.getMaxSDKAddress());

        for (int i = 0; i < newDevice.getMaxSDKAddress(); ++i)
        {
            deviceBooleanArray.put(i, false);
        }

        // Add the DEV Address
        deviceBooleanArray.put(newDevice.getDeviceAddress(), true);

        // Add the SDK address of the devices
        for (Device device : deviceList)
        {
            deviceBooleanArray.put(device.getSDKAddress(), true);
        }

        // Is the requested SDK address already in use?
        if (deviceBooleanArray.get(newDevice.getSdkAddress()))
        {
            // Does the new device allow updating the LcrAddress?
            if (!newDevice.getAllowChangeSDKAddress())
                throw new InvalidParameterException(getResourceText(R.string.lcp_address_in_use));

            // Find the first free address
            Integer newLcrAddress = -1;
            // The search covers the minimum up to but not including the maximum. If every address
            // there is marked, the value stays -1 and the add fails with the no-free-address text.
            for (Integer i = newDevice.getMinSDKAddress(); i < newDevice.getMaxSDKAddress(); i++)
            {
                if (!deviceBooleanArray.valueAt(i))
                {
                    newLcrAddress = i;
                    break;
                }
            }

            if (newLcrAddress < 0)
                throw new InvalidParameterException(getResourceText(R.string.lcp_no_free_lcp_address_available));

            // This changes the caller's DeviceInfo in place and returns that same object, so the
            // listener later receives the changed address through the original deviceInfo.
            newDevice.setSdkAddress(newLcrAddress);

            return newDevice;

        }

        // All good
        return newDevice;
    }

    private void acquireAndroidWakeLock()
    {
        if(thrWakeLock != null)
            thrWakeLock.acquire();
    }

    private void releaseAndroidWakeLock()
    {
        // Wake locks are reference counted by default, so each acquire in onThreadStart must be
        // paired with this release.
        if(thrWakeLock != null)
            thrWakeLock.release();
    }

    private void onThreadStart()
    {
        this.acquireAndroidWakeLock();
        this.registerAndroidDozeModeIntentFilter(context);
    }

    private void onThreadStop()
    {
        this.releaseAndroidWakeLock();
        this.unRegisterAndroidDozeModeIntentFilter(context);
    }

    // Gracefully finish the thread and quit
    public void disconnectAndQuit()
    {
        final Devices devices = getDevices();
        final LcThreadStateManager stateManager = this.stateManager;

        // Disable new tasks from being posted
        mainLooperAllowNewTasks.set(false);

        // remove any existing tasks from the queue
        taskQueue.clear();

        // This should be last task that all devices and networks are set to disconnect
        final Runnable shutDownConnections = new Runnable()
        {
            @Override
            public void run()
            {
                devices.requestAllDevicesToShutDown();
                stateManager.setUserCommand(USER_COMMANDS.CLOSE);
            }
        };

        // enqueue the single task to shut down all objects
        taskQueue.add(shutDownConnections);

        // signal to the waiter to run the single shut down task
        releaseQueueWaitLock();
    }

    /**
     * Adds tasks to the queue, returns false if new tasks are no longer allowed
     */
    boolean postTask(Runnable... runnables)
    {
        // Returns false once disconnectAndQuit has run. Callers turn that into an exception,
        // except requestClose, which ignores it.
        if (!mainLooperAllowNewTasks.get())
            return false;

        taskQueue.addAll(Arrays.asList(runnables));

        // release the waiter to run the task if waiting
        releaseQueueWaitLock();

        return true;
    }

    private void releaseQueueWaitLock()
    {
        // write lock check condition and signal to potentially waiting threads
        mainLoopLock.set(false);

        // notify any threads waiting on this lock for a new task
        synchronized (mainLoopLock) { mainLoopLock.notifyAll(); }
    }

    void setMainLoopExit()
    {
        // close the queue waiter
        mainLoopExit.set(true);

        // wake up the waiter so it sees the exit flag
        releaseQueueWaitLock();
    }

    void runTask()
    {
        // Register the intent filters for network events
        registerConnectionIntentFilters(getContext());

        // Check the connection to make sure its alive
        internalCheckNetworkConnection(getContext());

        // Initialize values to defaults
        taskQueue.clear();
        // The queue clear above discards anything posted before the loop started, including a
        // shutdown task from an earlier disconnectAndQuit. Resetting the flags lets postTask
        // accept work again.
        mainLooperAllowNewTasks.set(true);
        mainLoopLock.set(false);
        mainLoopExit.set(false);

        // The wake lock and doze receiver are in place before either runner starts.
        notifyOnThreadStart();

        // start the the device runner
        openDeviceRunner();

        // start the network checker
        openNetworkChecker();

        // poll the task queue until someone sets the flag to quit
        while (!mainLoopExit.get())
        {
            // sleep until mainLoopLock.notifyAll() occurs or a new task is added asynchronously
            if (mainLoopLock.get())
            {
                // The loop waits only when the previous pass set the flag. The first pass after
                // start never waits, because the flag was reset to false.
                synchronized (mainLoopLock)
                {
                    try
                    {
                        // A wake-up with nothing queued just runs an empty drain and sets the flag
                        // again. Flag and queue are checked again under the lock, so a post made
                        // after the drain or after the check above is not waited past.
                        if (mainLoopLock.get() && taskQueue.isEmpty())
                            mainLoopLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // the thread lock has been interrupted
                        disconnectAndQuit();
                    }
                }
            }

            // process all tasks currently in the queue until no more
            while (!taskQueue.isEmpty())
            {
                // read a single task from inside a synchronized block to modify the queue
                Runnable workTask;
                synchronized (taskQueue)
                {
                    workTask = taskQueue.poll();
                }

                // perform the work task outside the synchronized block to reduce the amount
                // of time the code is locked blocking access to the queue for other threads.
                workTask.run();

                // if the thread has been interrupted leave the main loop,
                // otherwise continue processing the task queue until no tasks remain
                if (Thread.interrupted())
                {
                    // Thread.interrupted also clears the interrupt flag. Tasks still in the queue
                    // are not run.
                    mainLoopExit.set(true);
                    break;
                }
            }

            // Lock the queue waiter until another task is posted
            mainLoopLock.set(true);
        }

        // Stop listening for network events we are done processing the task queue
        unRegisterConnectionIntentFilters(getContext());

        // shut down the device runner and the network checker
        closeDeviceRunner();
        // shutdown lets a cycle already in progress finish but stops further periodic runs. The
        // wake lock and doze receiver are released afterwards in notifyOnThreadStop.
        closeNetworkChecker();

        // notify the listener that the thread is no longer running
        notifyOnThreadStop();
    }

    /**
     * Returns the hardware api
     */
    HwApi getHwApi()
    {
        return hwApi;
    }

    /**
     * Returns the hardware api as a WifiApi, or null if it is not one
     */
    WifiApi getWifiApi()
    {
        if (hwApi instanceof WifiApi)
            return (WifiApi)hwApi;

        return null;
    }

    /**
     * Returns the hardware api as a BluetoothApi, or null if it is not one
     */
    BluetoothApi getBtApi()
    {
        if (hwApi instanceof BluetoothApi)
            return (BluetoothApi)hwApi;

        return null;
    }

    private void setInputStream(InputStream inputStream)
    {
        this.inputStream = inputStream;
    }

    private void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    void setIOStreams(InputStream inputStream, OutputStream outputStream)
    {
        this.setInputStream(inputStream);
        this.setOutputStream(outputStream);
    }

    InputStream getInputStream()
    {
        return inputStream;
    }

    OutputStream getOutputStream()
    {
        return outputStream;
    }

    private void runDevice()
    {
        // check in with the next device
        Device device = getDevices().getNextDevice();
        if (null != device)
        {
            // Only one device is handled per 100 ms cycle. A device that has finished closing is
            // removed here on the device runner thread, not through the task queue.
            if (device.isDeviceClosingProcessDone())
            {
                // The device has finished closing
                getDevices().removeDevice(device);
            } else
            {
                // Run the next device task
                device.runTask();
            }
        }
    }

    private void doNetworkCheckerCycle()
    {
        // Run the lcrNetwork state machine
        stateManager.runControlThreadStateMachine();
    }

    private void doDeviceRunnerCycle()
    {
        // run the next device
        runDevice();
    }

    /**
     * Multi-Thread safe access to the devices object
     */
    Devices getDevices()
    {
        synchronized (devices)
        {
            return devices;
        }
    }

    private void openDeviceRunner()
    {
        deviceRunner = Executors.newSingleThreadScheduledExecutor(new LcrThreadFactory(thrFactoryPrefix + ":DeviceRunner"));
        // At a fixed rate, a cycle that takes longer than 100 ms delays the next one instead of
        // overlapping it. An exception thrown out of a cycle cancels all later runs of that
        // executor.
        deviceRunner.scheduleAtFixedRate(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // run the next device task
                        LcThread.this.doDeviceRunnerCycle();
                    }
                }, 0, deviceRunnerLoopTimeMS, TimeUnit.MILLISECONDS
        );
    }

    private void openNetworkChecker()
    {
        // instantiate a new network checker to monitor and manage the
        // state of the android network
        networkChecker = Executors.newSingleThreadScheduledExecutor(new LcrThreadFactory(thrFactoryPrefix + ":NetworkChecker"));
        networkChecker.scheduleAtFixedRate(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // run the connection monitoring state machine
                        LcThread.this.doNetworkCheckerCycle();
                    }
                }, 0, networkCheckLoopTimeMS, TimeUnit.MILLISECONDS
        );
    }

    private void closeNetworkChecker()
    {
        if (null != networkChecker)
        {
            networkChecker.shutdown();
        }
    }

    private void closeDeviceRunner()
    {
        if (null != deviceRunner)
        {
            deviceRunner.shutdown();
        }
    }

    /**
     * Allows external interfaces to listen for connection state changes.
     */
    public Boolean addConnectionStateListener(SdkNetworkConnectionStateListenerToService connectionStateListenerToService)
    {
        // A null listener is rejected with false and never reaches the listener collection.
        if (null == connectionStateListenerToService)
            return false;

        return stateManager.connectionStateListeners.add(connectionStateListenerToService);
    }

    public Boolean removeConnectionStateListener(SdkNetworkConnectionStateListenerToService connectionStateListenerToService)
    {
        if (null == connectionStateListenerToService)
            return false;

        return stateManager.connectionStateListeners.remove(connectionStateListenerToService);
    }

    /**
     * Returns the context the thread was created with
     */
    public synchronized Context getContext()
    {
        return context;
    }

    /**
     * Lower level direct access to the underlying Socket object
     */
    synchronized Object getSocket()
    {
        return this.socket;
    }

    /**
     * Returns null when no socket is set or when the socket is a Bluetooth one.
     */
    public synchronized Socket getWifiSocket()
    {
        Socket outSocket = null;
        Object socket = getSocket();
        if(socket instanceof Socket)
        {
            outSocket = (Socket) socket;
        }

        return outSocket;
    }

    /**
     * Lower level direct access to the underlying Socket object
     */
    synchronized void setSocket(Object socket)
    {
        this.socket = socket;
    }

    /**
     * Closes socket input and output streams if needed
     */
    public void closeStreams() throws IOException
    {
        // Each stream is set to null after closing, so a second call does nothing. If closing the
        // input throws, the output is left open and the input reference is kept.
        if (null != this.getInputStream())
        {
            this.getInputStream().close();
            this.setInputStream(null);
        }

        if (null != this.getOutputStream())
        {
            this.getOutputStream().close();
            this.setOutputStream(null);
        }
    }

    /**
     * If necessary will shut down any active network connections and related
     * objects and set them to null
     */
    void closeConnectionObjects(NETWORK_TYPE connectionType)
    {
        try
        {
            // The socket must be the type that matches connectionType; the casts do not check it.
            // A failed Wi-Fi shutdown still lets the streams and socket close; any other
            // IOException skips the remaining steps, and the socket reference is not cleared.
            switch (connectionType)
            {
                // For Bluetooth the streams are closed first, and the socket is closed only if it
                // still reports being connected.
                case BLUETOOTH:
                    this.closeStreams();
                    if (null != this.getSocket() && ((BluetoothSocket)this.getSocket()).isConnected())
                    {
                        ((BluetoothSocket)this.getSocket()).close();
                    }
                    break;
                case WIFI:
                    // Shutting down input and output before the streams are closed makes blocked
                    // reads on the socket return end of stream.
                    if (null != this.getSocket())
                    {
                        try
                        {
                            ((Socket)this.getSocket()).shutdownInput();
                            ((Socket)this.getSocket()).shutdownOutput();
                        } catch (IOException ignored)
                        {
                        }
                    }
                    this.closeStreams();
                    if (null != this.getSocket() && !((Socket)this.getSocket()).isClosed())
                    {
                        ((Socket)this.getSocket()).close();
                    }
                    break;
                default:
                    break;
            }

            // This line is only reached when no step above threw.
            this.setSocket(null);
        } catch (IOException ignored)
        {
        }
    }

    NETWORK_TYPE getConnectionType()
    {
        return this.networkType;
    }

    /**
     * Returns the connection state of the network connections
     * active or inactive
     */
    public Boolean isNetworkConnectOrConnecting()
    {
        return stateManager.isNetworkConnectOrConnecting();
    }

    String getUniqueDeviceID()
    {
        return uniqueDeviceID;
    }

    void setUniqueDeviceID(String uniqueDeviceID)
    {
        this.uniqueDeviceID = uniqueDeviceID;
    }



    /**
     * Accessor method to provide the network thread with the same state used
     * for configuring the connection
     */
    void setConnectionOptions(ConnectionOptions connectionOptions)
    {
        this.connectionOptions = connectionOptions;
    }

    ConnectionOptions getConnectionOptions()
    {
        return this.connectionOptions;
    }

    /**
     * Returns the current number of devices attached to the thread.
     */
    public Integer getNumberOfDevices()
    {
        return devices.getNumberOfDevices();
    }

    /**
     * Return a list of all devices attached to this thread
     */
    public List<Device> getAllDevices()
    {
        return devices.getAllDevices();
    }

    /**
     * Add the device to the devices object; the listener is notified
     * whether the device was added or not
     */
    public void addDevice(final DeviceInfo deviceInfo) throws Exception
    {
        final Devices devices = this.devices;
        // The address check and the add run on the queue thread, one task at a time with other
        // tasks. A failure is reported to the listener, not thrown; the exception below is thrown
        // only when the queue refuses the task.
        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SDKDeviceException deviceAddFailed = null;
                        DeviceInfo newDeviceInfo = null;

                        // check the device can be added to this network
                        try
                        {
                            newDeviceInfo = checkLCRAddressSpace(deviceInfo);
                        } catch (Exception e)
                        {
                            deviceAddFailed = new SDKDeviceException(getResourceText(R.string.lcp_address_error), e, deviceInfo);
                        }

                        if(null == deviceAddFailed)
                        {
                            // Create the device object
                            Device newDevice = new Device(newDeviceInfo, getInputStream(), getOutputStream(), LcThread.this, getConnectionType());

                            // Add the device
                            if (!devices.addDevice(newDevice))
                            {
                                // failed to add the device
                                deviceAddFailed = new SDKDeviceException(getResourceText(R.string.device_add_failed), new Throwable(getResourceText(R.string.internal_error)), deviceInfo);
                            }
                        }

                        if(null != deviceAddFailed)
                        {
                            notifyOnDeviceAddFailed(deviceInfo, deviceAddFailed);
                        }
                        else
                        {
                            // A device added to a network that is already up gets it as available now
                            if (stateManager.isNetworkConnected())
                                devices.notifyDevicesOnNetworkConnected(getInputStream(), getOutputStream());
                            notifyOnDeviceAddSuccess(deviceInfo);
                        }
                    }
                }
        )
                )
        {
            throw new Exception(getResourceText(R.string.thread_work_queue_error));
        }
    }

    public void removeDevice(final DeviceInfo deviceInfo) throws Exception
    {
        final Devices devices = this.devices;
        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Device thisDevice = null;
                        // An unknown device is reported only through the listener; nothing is
                        // thrown to the caller.
                        if(null == (thisDevice = devices.getDevice(deviceInfo.getDeviceId())))
                        {
                            SDKDeviceException deviceRemovedFailed = new SDKDeviceException(getResourceText(R.string.device_not_found), deviceInfo);
                            notifyOnDeviceRemoveFailed(deviceInfo, deviceRemovedFailed);
                            return;
                        }
                        // The device is not removed here. It is removed later by runDevice or
                        // notifyDeviceClosed once it has finished closing.
                        thisDevice.setUserCommand(USER_COMMANDS.CLOSE);
                        // Closed message sent back will remove it
                    }
                }
        )
                )
        {
            throw new Exception(getResourceText(R.string.thread_work_queue_error));
        }
    }

    /**
     * A request to initiate a network connection attempt used after instantiating a new
     * network thread.
     */
    public void connectNetwork(final ConnectionOptions connectionOptions) throws Exception
    {
        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setConnectionOptions(connectionOptions);
                        stateManager.setUserCommand(USER_COMMANDS.CONNECT);
                    }
                }
        )
                )
        {
            throw new Exception(getResourceText(R.string.thread_work_queue_error));
        }
    }

    /**
     * A public method used to request the connection of a device
     */
    public void connectDevice(final DeviceInfo deviceInfo) throws Exception
    {
        l.d("LcThread.connectDevice " + deviceInfo.getDeviceId() + " - " + deviceInfo.getName());
        final Devices devices = this.devices;

        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Device thisDevice = devices.getDevice(deviceInfo.getDeviceId());

                        if(null != thisDevice)
                        {
                            l.d("LcThread.connectDevice trying to setUserCommand to CONNECT");
                            thisDevice.setUserCommand(USER_COMMANDS.CONNECT);
                        }
                        else
                        {
                            // A missing device is only logged, and no listener is told.
                            l.e("Connection request made for device what is deleted. Device id : %s", deviceInfo.getDeviceId());
                        }
                    }
                }
        )
                )
        {
            throw new Exception(getResourceText(R.string.thread_work_queue_error));
        }
    }

    /**
     * A public method used to request the disconnection of a device
     */
    public void disconnectDevice(final DeviceInfo deviceInfo) throws Exception
    {
        l.d("LcThread.disconnectDevice " + deviceInfo.getDeviceId() + " - " + deviceInfo.getName());
        final Devices devices = this.devices;

        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Device thisDevice = devices.getDevice(deviceInfo.getDeviceId());

                        if(null != thisDevice)
                        {
                            l.d("LcThread.disconnectDevice trying to setUserCommand to DISCONNECT");
                            thisDevice.setUserCommand(USER_COMMANDS.DISCONNECT);
                        }
                        else
                        {
                            l.e("Disconnect request made for device what is deleted. Device id : %s", deviceInfo.getDeviceId());
                        }
                    }
                }
        )
                )
        {
            throw new Exception(getResourceText(R.string.thread_work_queue_error));
        }
    }

    /**
     * Requests the network connection to close
     */
    public void requestClose()
    {
        // After disconnectAndQuit this request is dropped silently.
        postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stateManager.setUserCommand(USER_COMMANDS.CLOSE);
                    }
                }
        );
    }

    /**
     * A convenience method used to fetch strings from resources in threads.
     */
    private String getResourceText(Integer reference)
    {
        try
        {
            // Falls back to placeholder text, so error paths still build a message when the
            // resource lookup fails.
            return context.getText(reference).toString();
        } catch (Exception e)
        {
            return "(error : resource text not found, id : " + reference.toString() + ")";
        }
    }

    public NETWORK_TYPE getNetworkType()
    {
        return networkType;
    }

    /**
     * The public method is called by devices when they have been closed and can be safely removed.
     */
    public void notifyDeviceClosed(final DeviceInfo deviceInfo)
    {
        final Devices devices = this.devices;

        if (!postTask(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        devices.removeDevice(deviceInfo.getDeviceId());
                        notifyOnDeviceRemoveSuccess(deviceInfo);
                    }
                }
        )
                )
        {
            // After shutdown starts, a device that has closed is still reported as a failed
            // removal.
            notifyOnDeviceRemoveFailed(deviceInfo, new Exception(getResourceText(R.string.thread_work_queue_error)));
        }
    }

    private void registerAndroidDozeModeIntentFilter(Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            // Registration and unregistration use the same SDK guard. Unregistering a receiver
            // that was never registered throws, so onThreadStop must only follow onThreadStart.
            context.registerReceiver(dozeModeBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterAndroidDozeModeIntentFilter(Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            context.unregisterReceiver(dozeModeBroadcastReceiver);
        }
    }
}
