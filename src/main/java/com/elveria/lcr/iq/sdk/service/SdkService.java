/*
 * Android service that owns the SDK's manager objects and routes events from device worker threads
 * to them. onCreate builds the managers, acquires a partial wake lock and sets up the
 * notification. Bind and unbind calls keep a count used to decide whether the service stops
 * itself. LcThread workers are started and quit through a handshake: the caller clears the
 * thread's mark in a shared static set, acts on the thread, then waits on a shared monitor until
 * that thread's listener callback puts the mark back. Anonymous listener objects forward device,
 * field and network callbacks to ListenerManager, DeviceManager or NetworkManager.
 */
package com.elveria.lcr.iq.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.DeviceInfo;
import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.LCRCommunicationException;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.ResponseField;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.COMMAND_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.FIELD_WRITE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_ADCCODE_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMAND;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_COMMUNICATION_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_CODE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DELIVERY_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_DEVICE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_MESSAGE_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_PRINTER_STATUS;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SECURITY_LEVEL;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_SWITCH_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;
import com.elveria.lcr.iq.sdk.lc.api.device.Device;
import com.elveria.lcr.iq.sdk.lc.api.network.LcThread;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceConnectListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkFieldDataListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkFieldInfoListenerForService;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkNetworkConnectionStateListenerToService;
import com.elveria.lcr.iq.sdk.lc.interfaces.ThreadListener;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;
import com.elveria.lcr.iq.sdk.utils.ResourceTextGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkService extends Service {

    static {
        // Runs once when the class loads, before any instance exists. Because these logger fields
        // are static, the settings apply to every AIPLogger user in the process, not only to this
        // service.
        AIPLogger.globalLevel = 2;
        AIPLogger.showTrace = false;
    }

    /**
     * This string resource is read in onCreate into serviceName, which then becomes the tag of the
     * wake lock.
     */
    private static final int SERVICE_NAME_STRING = R.string.lc_sdk_service_name;
    /**
     * To work with thread state: the monitor of the start and quit waits
     */
    public static final AtomicBoolean thr_check_lock = new AtomicBoolean(false);
    /**
     * The threads that have signalled a start or stop not yet taken by their waiter, so a signal
     * releases only the wait for its own thread
     */
    private static final Set<LcThread> thr_signalled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LcThread, Boolean>()));
    /**
     * Внутренний лог
     */
    private AIPLogger l = new AIPLogger();
    /**
     * The managers are null from construction until onCreate assigns them. Code reached before
     * then, such as the listener callbacks or getNumberOfDevices, must allow for null.
     */
    public CommandManager commandManager;
    public LoggerManager loggerManager;
    public ListenerManager listeners;
    public DeviceManager deviceManager;
    public FieldRequestManager subscriptionManager;
    public PublishManager publishManager;
    HistoryManager historyManager;
    private Context context;
    private String serviceName;
    /**
     * If setSDKWakeLock supplies a lock before setWakeLock runs, that lock is acquired and no new
     * one is created.
     */
    private PowerManager.WakeLock wakeLock = null;
    private SdkServiceNotifications notification;
    /**
     * One binder instance is created per service object and handed to every bind.
     */
    private IBinder myBinder = new MyBinder();
    /**
     * Количество приложений, соединенных с сервисом
     */
    public Integer boundCounter = 0;
    /**
     * Флаг, разрешающий остановку после освобождения последнего подключения
     */
    public Boolean allowStopAfterLastBind = false;
    /**
     * Set true on each bind or rebind and false on each unbind, even when other clients are still
     * bound. It is read through allowUpdateListeners.
     */
    private Boolean uiReadyToUpdateListeners = false;

    /**
     * Returns the service object itself rather than an IPC proxy, so it only works for clients in
     * the same process.
     */
    public class MyBinder extends Binder {
        public SdkService getService() {
            return SdkService.this;
        }
    }

    /**
     * Менеджер принтера
     */
    public final PrintManager printManager = new PrintManager(this);

    /**
     * Built during instance initialization, so its constructor runs before onCreate has created
     * the other managers or set the context.
     */
    final NetworkManager networkManager = new NetworkManager(this);
    /**
     * Static, so the flag is shared by all instances in the process. onStartCommand sets it and
     * onDestroy clears it; binding alone never sets it.
     */
    private static final AtomicBoolean isServiceStarted = new AtomicBoolean(false);
    ResourceTextGetter rText;

    public SdkService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is only the starting value; setContext can replace it later.
        this.context = getBaseContext();
        this.loggerManager = new LoggerManager(this);
        // ListenerManager is given a Handler on the main looper, which lets it run work on the UI
        // thread.
        this.listeners = new ListenerManager(this, new Handler(Looper.getMainLooper()));
        this.deviceManager = new DeviceManager(this);
        this.subscriptionManager = new FieldRequestManager(this);
        this.publishManager = new PublishManager(this);
        this.historyManager = new HistoryManager(this);
        // The managers are created before serviceName and the wake lock are set up, so nothing a
        // constructor does here can rely on either of them.
        this.commandManager = new CommandManager(this);
        rText = new ResourceTextGetter(context);
        // This must come before setWakeLock, because the wake lock is created with serviceName as
        // its tag.
        serviceName = getString(SERVICE_NAME_STRING);

        // получаем и захватываем экземпляр WakeLock
        setWakeLock();
        notification = new SdkServiceNotifications(this, 1);
        notification.setNotification();
    }

    /**
     * Вызов при соединении клиента и сервиса. Предоставляет возможность взаимодействия клиентам
     *
     * @return интерфейс взаимодействия клиента и сервиса
     */
    @Override
    public IBinder onBind(Intent intent) {
        /* Здесь стоит увеличить счетчик связи с сервисом */
        boundCounter++;
        // Android caches the returned binder for matching intents, so the counter tracks onBind
        // and onRebind calls rather than every client connection.
        setUiReadyToUpdateListeners(true);
        return this.myBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        // This is only reached because onUnbind returns true. A later bind then goes through here
        // instead of onBind, so the count still goes up.
        boundCounter++;
        setUiReadyToUpdateListeners(true);
    }

    /**
     * Вызов при разрыве связи клиента и сервиса.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        /* Здесь стоит уменьшить счетчик связи с сервисом. */
        setUiReadyToUpdateListeners(false);
        boundCounter--;
        // Stops only when both conditions hold. Example: with the counter at 1 and the flag true,
        // one unbind drops it to 0 and stopSelf runs. With the flag false, the service stays.
        if (boundCounter < 1 && allowStopAfterLastBind) {
            stopSelf();
        }
        // Returning true asks Android to call onRebind, not onBind, when clients bind again.
        return true;
    }

    /**
     * @return number of devices
     */
    public Integer getNumberOfDevices() {
        // Before onCreate runs, this returns 0 instead of calling into a missing manager.
        if (deviceManager == null) {
            return 0;
        }
        return deviceManager.getNumberOfDevices();
    }

    public Integer getNumberOfChannels() {
        if (deviceManager == null) {
            return 0;
        }
        return deviceManager.getNumberOfConnections();
    }

    public void updateNotification() {
        // Does nothing until onCreate has built both the device manager and the notification.
        if (deviceManager != null && notification != null) {
            notification.setNotification();
        }
    }

    public ThreadListener getThreadListener() {
        // Worker threads are given this object so they can report start, stop and device add or
        // remove results to the service.
        return threadListener;
    }

    /*
     *
     * >>> Adding and removing connections section -->>
     *
     */

    private ThreadListener threadListener = new ThreadListener() {
        @Override
        public void onThreadStart(LcThread t) {

            // Adding the mark and notifying under the same monitor the waiters hold means a waiter
            // can't miss it between its check and its wait. notifyAll wakes every waiter, and each
            // one only leaves its loop if its own thread's mark is present.
            synchronized (thr_check_lock) {
                thr_signalled.add(t);
                thr_check_lock.notifyAll();
            }
        }

        @Override
        public void onThreadStop(LcThread t) {

            // A stop signal also releases a waiter in doThreadStart. That waiter returns as soon
            // as any signal arrives for its thread, whether start or stop.
            synchronized (thr_check_lock) {
                thr_signalled.add(t);
                thr_check_lock.notifyAll();
            }
            // This runs after the monitor is released, so removing the connection never holds up
            // other threads that are waiting.
            deviceManager.removeConnection(t);
        }

        @Override
        public void onDeviceAddSuccess(LcThread thr, DeviceInfo dev) {
            // Add and remove outcomes are passed unchanged to DeviceManager, on whatever thread
            // makes the callback.
            deviceManager.handleDeviceAddSuccessCallback(thr, dev);
        }

        @Override
        public void onDeviceAddFailed(LcThread t, DeviceInfo devInfo, Throwable e) {
            deviceManager.handleDeviceAddFailedCallback(t, devInfo, e);
        }

        @Override
        public void onDeviceRemoveSuccess(LcThread t, DeviceInfo devInfo) {
            deviceManager.handleDeviceRemoveSuccessCallback(t, devInfo);
        }

        @Override
        public void onDeviceRemoveFailed(LcThread t, DeviceInfo devInfo, Throwable e) {
            deviceManager.handleDeviceRemoveFailCallback(t, devInfo, e);
        }
    };

    /*
     *
     * <<< Adding and removing connections section --<<<
     *
     */

    /**
     * Действия с потоком
     */
    public void doThreadStart(LcThread t) {
        // Returns at once, without waiting, if the thread is already alive. Otherwise the thread's
        // mark is cleared before start(), so only a signal from this start can release the wait
        // below. The LcThread must report onThreadStart or onThreadStop, or the calling thread
        // blocks here with no timeout.
        if (isThreadRunning(t)) return;
        thr_signalled.remove(t);
        // A thread that has already run and finished is not alive, so start() here throws
        // IllegalThreadStateException. The exception goes to the caller before any wait begins.
        t.start();
        // check under the lock so a signal sent right after start is not lost
        synchronized (thr_check_lock) {
            try {
                // The loop re-checks the thread's mark while holding the monitor. If the thread
                // signalled before this block was entered, the mark is already there and no wait
                // happens. An interrupt ends the wait early and is only printed.
                while (!thr_signalled.remove(t)) {
                    thr_check_lock.wait();
                }
            } catch (InterruptedException e) {
                // After an interrupt the method returns normally. The thread's mark may then stay
                // in the set until the next start or quit clears it.
                e.printStackTrace();
            }
        }
    }

    protected void doThreadQuit(LcThread t) {
        // Does nothing, including leaving the listener attached, when the thread is null or not
        // alive.
        if (isThreadRunning(t)) {
            // The mark is cleared before the quit request, so only a signal sent after this point
            // can end the wait. Like the start wait, this has no timeout.
            thr_signalled.remove(t);
            t.disconnectAndQuit();
            synchronized (thr_check_lock) {
                try {
                    while (!thr_signalled.remove(t)) {
                        thr_check_lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Detaching the listener after the signal means later callbacks from this thread no
            // longer reach the service.
            t.setThreadListener(null);
        }
    }

    protected void doThreadConnect(LcThread t, ConnectionOptions newConnectionOptions) {
        // Connects only a running thread that is neither connected nor connecting, so calling this
        // again while a connect is in progress does nothing. Exceptions from connectNetwork are
        // printed and not passed on.
        if (isThreadRunning(t) && !t.isNetworkConnectOrConnecting()) {
            try {
                t.connectNetwork(newConnectionOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * processAllThreads acts on START, QUIT and CONNECT. NONE and PAUSE fall to its default branch
     * and have no effect.
     */
    private enum SERVICE_COMMANDS {
        NONE,
        START,
        PAUSE,
        CONNECT,
        QUIT
    }

    /**
     * Выполнение команды на всех потоках
     *
     * @param cmd - команда
     */
    private void processAllThreads(SERVICE_COMMANDS cmd) {
        if (cmd == null) {
            return;
        }
        // A null collection means there is nothing to do. The collection is fetched again below to
        // make the copy.
        if (deviceManager.getAllConnections() == null) return;

        // Working on a copy means connections removed through onThreadStop while threads quit
        // don't change the list being looped over.
        List<Connection> connections = new ArrayList<Connection>(deviceManager.getAllConnections());
        if (connections.isEmpty()) {
            return;
        }

        // Threads are handled one after another on the calling thread. With QUIT, each thread must
        // signal before the next one is asked to quit, so the total wait is the sum of the
        // individual waits.
        for (Connection c : connections) {
            if (c.getThrObject() == null) {
                continue;
            }

            switch (cmd) {
                case START:
                    doThreadStart(c.getThrObject());
                    break;
                case QUIT:
                    doThreadQuit(c.getThrObject());
                    break;
                case CONNECT:
                    doThreadConnect(c.getThrObject(), c.getConnectionOptions());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Only a start request sets the flag. A service that was only bound leaves it false.
        isServiceStarted.set(true);
        // START_STICKY asks Android to recreate the service after the system kills it, calling
        // this method again with a null intent.
        return START_STICKY;
    }

    protected void setSDKWakeLock (PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    private void setWakeLock() {
        // setWakeLock is called once, from onCreate. It creates a partial lock, which keeps the
        // CPU running while the screen may be off, unless one was already supplied. If no
        // PowerManager is returned, no lock is held.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, serviceName);
            }
        }
        if (wakeLock != null) {
            // Acquired with no timeout and held until releaseWakeLock runs in onDestroy. Wake
            // locks are reference counted by default, so each acquire needs a matching release.
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Called only from onDestroy. A null lock, meaning none was ever created, is skipped.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    protected PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    /**
     * Set service context
     *
     * @param c - context
     */
    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs on the main thread, so this blocks until every running connection thread
        // has signalled that it stopped.
        processAllThreads(SERVICE_COMMANDS.QUIT);
        isServiceStarted.set(false);
        // The lock is released last, so the CPU stays awake while the threads shut down.
        releaseWakeLock();
    }

    /**
     * Поток запущен?
     */
    public boolean isThreadRunning(Thread thr) {
        // Returns false for null, for a thread never started and for one that has ended.
        // doThreadStart and doThreadQuit rely on this test.
        return thr != null && thr.isAlive();
    }

    /**
     * Set flag: allow stop service after last bind
     *
     * @param allow = true allows to stop service
     */
    public void setAllowStopAfterLastBind(Boolean allow) {
        // A null argument keeps the current setting. The flag is only checked at the next
        // onUnbind, so setting it does not stop the service at once.
        if (allow == null) return;
        allowStopAfterLastBind = allow;
    }

    public Boolean getAllowStopAfterLastBind() {
        return allowStopAfterLastBind;
    }

    /**
     * Set flag: true - ready to update UI listeners
     */
    public void setUiReadyToUpdateListeners(Boolean value) {
        if (value == null) {
            // A null value counts as false, so allowUpdateListeners never returns null.
            uiReadyToUpdateListeners = false;
        } else {
            uiReadyToUpdateListeners = value;
        }
    }

    public Boolean allowUpdateListeners() {
        return uiReadyToUpdateListeners;
    }

    public final SdkNetworkConnectionStateListenerToService getConnectionStateListener() {
        // These getters give worker code the forwarding listeners below, through which it reaches
        // the service.
        return inSdkServiceConnectionStateListener;
    }

    public final SdkDeviceListenerToService getDeviceStatusListener() {
        return inSdkServiceDeviceStatusListener;
    }

    public final SdkDeviceConnectListenerToService getDeviceConnectListener() {
        return inSdkServiceDeviceConnectListener;
    }

    public final SdkFieldDataListenerToService getFieldDataListener() {
        return inSdkServiceFieldDataListener;
    }

    public final SdkFieldInfoListenerForService getFieldInfoListenerForService() {
        return inSdkServiceFieldInfoListenerForService;
    }

    /**
     * Each callback passes its arguments unchanged to the matching ListenerManager method. The
     * callbacks read the listeners field only when called, so they need onCreate to have run
     * first.
     */
    public SdkDeviceListenerToService inSdkServiceDeviceStatusListener = new SdkDeviceListenerToService() {
        @Override
        public void onDeliveryCodeChanged(Device device, LCR_DELIVERY_CODE deliveryCode, Boolean newValue, Boolean oldValue) {
            listeners.updateDeliveryCode(device, deliveryCode, newValue, oldValue);
        }

        @Override
        public void onDeliveryStatusChanged(Device device, LCR_DELIVERY_STATUS deliveryState, Boolean newValue, Boolean oldValue) {
            listeners.updateDeliveryStatus(device, deliveryState, newValue, oldValue);
        }

        @Override
        public void onDeviceStateChanged(Device device, LCR_DEVICE_STATE newState, LCR_DEVICE_STATE oldState) {
            listeners.updateDeviceState(device, newState, oldState);
        }

        @Override
        public void onPrinterStateChanged(Device device, LCR_PRINTER_STATUS printerState, Boolean newValue, Boolean oldValue) {
            listeners.updatePrinterStatus(device, printerState, newValue, oldValue);
        }

        @Override
        public void onAtoDStateChanged(Device device, LCR_ADCCODE_STATUS atoD, Boolean newValue, Boolean oldValue) {

        }

        @Override
        public void onPrintStateChange(Device device, String printWorkId, PRINTING_STATE newPrintingStatus, PRINTING_STATE oldPrintingStatus) {
            listeners.updatePrintWorkStatus(device, printWorkId, newPrintingStatus, oldPrintingStatus);
        }

        @Override
        public void onPrintSuccess(Device device, String printWorkId) {
            listeners.updatePrintWorkSuccess(device, printWorkId);
        }

        @Override
        public void onPrintFailed(Device device, String printWorkId, Throwable reason) {
            listeners.updatePrintWorkFailed(device, printWorkId, reason);
        }

        @Override
        public void onSwitchStateChanged(Device device, LCR_SWITCH_STATE newSwitchState, LCR_SWITCH_STATE oldSwitchState) {
            listeners.updateSwitchState(device, newSwitchState, oldSwitchState);
        }

        @Override
        public void onSecurityLevelChanged(Device device, LCR_SECURITY_LEVEL newSecurityLevel, LCR_SECURITY_LEVEL oldSecurityLevel) {
            listeners.updateSecurityLevel(device, newSecurityLevel, oldSecurityLevel);
        }

        @Override
        public void onDeliveryActiveStateChanged(Device device, Boolean newState) {
            listeners.updateDeliveryActiveState(device, newState);
        }

        @Override
        public void onMessageStateChanged(Device device, LCR_MESSAGE_STATE newMsgState, LCR_MESSAGE_STATE oldMsgState) {
            listeners.updateDeviceMessageStateOnChange(device, newMsgState, oldMsgState);
        }

        @Override
        public void onCommunicationStatusChanged(Device device, LCR_COMMUNICATION_STATUS newCommunicationStatus, LCR_COMMUNICATION_STATUS oldCommunicationStatus) {
            listeners.updateDeviceCommunicationStatus(device, newCommunicationStatus, oldCommunicationStatus);
        }

        @Override
        public void onCommunicationOnError(Device device, LCRCommunicationException exception) {
            listeners.updateDeviceCommunicationOnError(device, exception);
        }

        @Override
        public void onCommandStatusChanged(Device device, LCR_COMMAND lcrCommand, COMMAND_STATE newStatus, COMMAND_STATE oldStatus) {
            listeners.updateCommandStateChange(device, lcrCommand, newStatus, oldStatus);
        }

        @Override
        public void onCommandSuccess(Device device, LCR_COMMAND lcrCommand) {
            listeners.updateCommandOnSuccess(device, lcrCommand);
        }

        @Override
        public void onCommandFailed(Device device, LCR_COMMAND lcrCommand, Throwable reason) {
            listeners.updateCommandOnFailure(device, lcrCommand, reason);
        }

        @Override
        public void onFieldWriteStatusChanged(Device device, FieldItem field, String value, FIELD_WRITE_STATE newStatus, FIELD_WRITE_STATE oldStatus) {
            listeners.updateFieldWriteStatusChanged(device, field, value, newStatus, oldStatus);
        }

        @Override
        public void onFieldWriteSuccess(Device device, FieldItem field, String newValue) {
            listeners.updateFieldWriteOnSuccess(device, field, newValue);
        }

        @Override
        public void onFieldWriteFailed(Device device, FieldItem field, String newValue, Throwable reason) {
            listeners.updateFieldWriteOnFailure(device, field, newValue, reason);
        }
    };

    public SdkDeviceConnectListenerToService inSdkServiceDeviceConnectListener = new SdkDeviceConnectListenerToService() {
        @Override
        public void deviceOnConnectionStateChanged(Device device, LCR_DEVICE_CONNECTION_STATE newState, LCR_DEVICE_CONNECTION_STATE oldState) {
            listeners.updateDeviceConnectionStateChangeListeners(device, newState, oldState);
        }

        @Override
        public void deviceOnError(Device device, Throwable reason) {
            listeners.updateDeviceConnectionOnErrorListeners(device, reason);
        }

        @Override
        public void deviceOnConnect(Device device) {
            listeners.updateDeviceConnectionOnConnectedListeners(device);
        }

        @Override
        public void deviceOnDisconnect(Device device, Throwable reason) {
            listeners.updateDeviceConnectionOnDisconnectedListeners(device, reason);
        }
    };

    /**
     * Listener from Device processor to service
     */
    public SdkFieldDataListenerToService inSdkServiceFieldDataListener = new SdkFieldDataListenerToService() {
        // Field read results and each stage of a field request, from add to success or failure, go
        // to the matching ListenerManager method.
        @Override
        public void onFieldDataChanged(Device device, ResponseField field, RequestField reqField) {
            listeners.updateFieldDataRead(device, field, reqField);
        }

        @Override
        public void onFieldDataRequestAddSuccess(Device device, RequestField reqField, Boolean overwritten) {
            listeners.updateFieldDataRequestAddSuccess(device, reqField, overwritten);
        }

        @Override
        public void onFieldDataRequestAddFailed(Device device, RequestField reqField, Throwable reason) {
            listeners.updateFieldDataRequestAddFailed(device, reqField, reason);
        }

        @Override
        public void onFieldDataRequestRemoved(Device device, RequestField reqField, String reason) {
            listeners.updateFieldDataRequestRemoved(device, reqField, reason);
        }

        @Override
        public void onFieldDataRequestStateChanged(Device device, RequestField reqField, FIELD_REQUEST_STATES newStatus, FIELD_REQUEST_STATES oldStatus) {
            listeners.updateFieldDataRequestStateChanged(device, reqField, newStatus, oldStatus);
        }

        @Override
        public void onFieldDataRequestFailed(Device device, RequestField reqField, Throwable reason) {
            listeners.updateFieldDataRequestFailed(device, reqField, reason);
        }

        @Override
        public void onFieldDataRequestSuccess(Device device, ResponseField readField, RequestField reqField) {
            listeners.updateFieldDataRequestSuccess(device, readField, reqField);
        }
    };

    public SdkFieldInfoListenerForService inSdkServiceFieldInfoListenerForService = new SdkFieldInfoListenerForService() {
        @Override
        public void onInfoChanged(Device dev, List<FieldItem> infoList) {
            listeners.updateFieldInfoListChanged(dev, infoList);
        }
    };

    public SdkNetworkConnectionStateListenerToService inSdkServiceConnectionStateListener = new SdkNetworkConnectionStateListenerToService() {
        @Override
        public void onNetworkConnectionStateChange(LcThread thr, ConnectionOptions connOpts, List<Device> devices, LCR_THREAD_CONNECTION_STATE newStatus, LCR_THREAD_CONNECTION_STATE oldStatus) {
            // State changes go to both ListenerManager, which does not receive the device list,
            // and NetworkManager, which does.
            listeners.updateDeviceNetworkConnectionStateChangeListeners(thr, connOpts, newStatus, oldStatus);
            networkManager.notifyOnNetworkConnectionStateChangeListeners(thr, connOpts, devices, newStatus, oldStatus);
        }

        @Override
        public void onNetworkConnected(LcThread thr, ConnectionOptions connOpts, List<Device> devices) {
            networkManager.notifyOnNetworkConnectedListeners(thr, connOpts, devices);
        }

        @Override
        public void onNetworkDisconnected(LcThread thr, ConnectionOptions connOpts, List<Device> devices, Throwable reason) {
            networkManager.notifyOnNetworkDisconnectedListeners(thr, connOpts, devices, reason);
        }

        @Override
        public void onNetworkError(LcThread thr, ConnectionOptions connOpts, List<Device> devices, Throwable reason) {
            networkManager.notifyOnNetworkErrorListeners(thr, connOpts, devices, reason);
        }
    };
}
