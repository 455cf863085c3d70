/*
 * Opens a TCP socket over Wi-Fi for the connection thread and reports each result to the state
 * manager inherited from LcThread, which drives the connection state machine. A broadcast receiver
 * follows the Android supplicant state and sets isAndroidLevelNetworkConnected, which the state
 * machine reads while CONNECTED and internalConnectNetwork reads before opening a socket. A
 * disconnect is not done here: a task posted to the thread sets the user command, and the state
 * machine acts on it later. registerConnectionIntentFilters takes the Wi-Fi lock and registers the
 * receiver; unRegisterConnectionIntentFilters releases both, so the two calls must be paired.
 */
package com.elveria.lcr.iq.sdk.lc.api.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.WiFiConnectionOptions;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.api.hw.wifi.WifiApi;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class LcpWifiThread extends LcThread {
    private final AIPLogger l = new AIPLogger();


    /**
     * Receiver class to catch notifications from Android about Wi-Fi events
     */
    private final BroadcastReceiver connectInfoReceiver_wifi = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            // check the action and define where we are now
            if (action != null) {
                if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                    // COMPLETED sets the flag; any other supplicant state, such as SCANNING or
                    // DISCONNECTED, clears it, so a CONNECTED state machine moves to DISCONNECTING
                    // on its next pass.
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    if (state != null) {
                        switch (state) {
                            case COMPLETED:
                                stateManager.isAndroidLevelNetworkConnected.set(true);
                                break;
                            default:
                                stateManager.isAndroidLevelNetworkConnected.set(false);
                                break;
                        }
                    } else {
                        l.e("Unknown state change");
                    }
                }
            }
        }
    };

    public LcpWifiThread(Context context, String name, PowerManager.WakeLock wl) {
        super(context, name, wl, new WifiApi(context, NETWORK_TYPE.WIFI), NETWORK_TYPE.WIFI);
    }

    @Override
    public void run() {
        super.runTask();
    }

    /**
     * Thread connection to Wifi network
     */
    @Override
    void internalConnectNetwork(final ConnectionOptions options) {

        // The cast expects WiFiConnectionOptions; any other ConnectionOptions subtype throws
        // ClassCastException before the state changes.
        final WiFiConnectionOptions wifioptions = (WiFiConnectionOptions) options;
        setConnectionOptions(options);

        Socket socket = (Socket) super.getSocket();
        // Do not do any actions if network already connected
        if (stateManager.isNetworkConnected()) {
            return;
        }

        String error = null;
        InputStream in = null;
        OutputStream out = null;

        // Moving to CONNECTING first notifies listeners and devices. Every failure below therefore
        // starts from CONNECTING.
        stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.CONNECTING, null);

        // without Android level Wi-Fi connection the socket can't be opened
        if (!stateManager.isAndroidLevelNetworkConnected.get()) {
            // The state manager turns an ERROR request into DISCONNECTING with this text as the
            // cause. That step closes the connection objects and ends in DISCONNECTED, where the
            // control loop counts another retry attempt.
            stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.ERROR, "Wifi is not connected");
            return;
        }

        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Stack", "false");

        // If we have open connection thread, should close it before
        if ((socket != null) && !socket.isClosed() && socket.isConnected()) {
            this.closeConnectionObjects(NETWORK_TYPE.WIFI);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            // create new socket
            Socket tmpSocket;
            tmpSocket = new Socket();
            // getByName may do a name lookup; an unknown host throws UnknownHostException, an
            // IOException that the catch below turns into the error text.
            SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(wifioptions.getAddress()), wifioptions.getPort().intValue());
            // The read timeout limits each blocking read on the streams. The options timeout
            // limits only the connect handshake, and zero means no limit.
            tmpSocket.setSoTimeout(LcpDef.LCP_WIFI_INPUT_BUFFER_RECEIVE_TIMEOUT_MS);
            tmpSocket.setKeepAlive(true);
            tmpSocket.connect(socketAddress, wifioptions.getTimeOut().intValue());
            // connect either completes or throws, so the streams are taken whenever no exception
            // occurred.
            if (tmpSocket.isConnected()) {
                in = tmpSocket.getInputStream();// our single input stream
                out = tmpSocket.getOutputStream();// single output stream
            }
            setSocket(tmpSocket);
        } catch (IOException e) {
            error = e.getLocalizedMessage();
        }

        // Wait while internal connection will be created by socket
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Example: the host refuses the connection, so connect throws, error holds the message and
        // both streams stay null, and the state becomes DISCONNECTED. For non-ERROR requests the
        // state manager ignores the cause argument.
        if ((in != null) && (out != null) && (error == null)) {
            // The streams must be stored before CONNECTED, because onConnected gives the thread's
            // input and output streams to the devices.
            setIOStreams(in, out);
            stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.CONNECTED, null);
        } else {
            stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.DISCONNECTED, error);
        }
    }


    /**
     * Thread disconnection from Wifi network
     */
    @Override
    void internalDisconnectNetwork() {
        // The command is set by a task posted to the connection thread. The state machine then
        // sees DISCONNECT and, while CONNECTED, goes to DISCONNECTING once all devices report
        // disconnected.
        Boolean result = postTask(new Runnable() {
            @Override
            public void run() {
                stateManager.setDisconnectCause("User requested disconnect");
                stateManager.setUserCommand(USER_COMMANDS.DISCONNECT);
            }
        });
        if (!result) {
            // If the task cannot be queued, the ERROR request forces DISCONNECTING directly from
            // the caller's thread.
            stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.ERROR, "Internal Error : Can't add network connect task to run");
        }
    }

    /**
     * Take the Wi-Fi lock and register receiver to track Wi-Fi supplicant state changes
     */
    @Override
    void registerConnectionIntentFilters(Context context) {
        // A null context skips both the lock and the receiver; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (context == null) {
            return;
        }
        // Set WiFi lock to receive event
        super.getWifiApi().tools.setWifiLock(context, true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(connectInfoReceiver_wifi, intentFilter);
    }

    @Override
    void unRegisterConnectionIntentFilters(Context context) {
        if (context == null) {
            return;
        }
        // Remove Lock
        super.getWifiApi().tools.setWifiLock(context, false);
        context.unregisterReceiver(connectInfoReceiver_wifi);
    }

    @Override
    void internalCheckNetworkConnection(Context context) {

    }

    /**
     * Socket is always reported as active
     */
    @Override
    Boolean internalIsSocketActive() {
        try {
            return true;
        } catch (Exception e) {
            l.e("Socket connection error : %s", e.getMessage());
            return false;
        }
    }
}
