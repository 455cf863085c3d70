/*
 * Connects the SDK's thread base class to a Bluetooth device and tracks when that link is lost.
 * The constructor gives the base class a BluetoothApi, and run hands control to the base task
 * loop, which calls the overridden hooks here. Connecting opens the adapter, device, socket and
 * streams in that order, each step using the previous result. It reports CONNECTING, then
 * CONNECTED or DISCONNECTED, through the shared state manager. A broadcast receiver clears the
 * Android-level connected flag when the stored device drops its ACL link, and disconnect requests
 * are posted as tasks that set a user command.
 */
package com.elveria.lcr.iq.sdk.lc.api.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.elveria.lcr.iq.sdk.BlueToothConnectionOptions;
import com.elveria.lcr.iq.sdk.ConnectionOptions;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.LCR_THREAD_CONNECTION_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.USER_COMMANDS;
import com.elveria.lcr.iq.sdk.lc.api.hw.bluetooth.BluetoothApi;

public class LcBluetoothThread extends LcThread {

	public LcBluetoothThread(Context context, String threadName,	PowerManager.WakeLock wakeLock) {
		super(context, threadName, wakeLock, new BluetoothApi(context, NETWORK_TYPE.BLUETOOTH), NETWORK_TYPE.BLUETOOTH);
	}
	
	
	@Override
	public void run() {
		super.runTask();
	}

	
	@Override
	void internalConnectNetwork(ConnectionOptions connectionOptions) {
		// The cast runs before the try block, so options of another type throw to the caller
		// instead of being reported as DISCONNECTED.
		final BlueToothConnectionOptions options = (BlueToothConnectionOptions) connectionOptions;
		// The options are stored even when the already-connected check below returns early.
		setConnectionOptions(connectionOptions);
		
		if(this.stateManager.isNetworkConnected()) {
    		return;
    	}
		
		// indicate that we are connecting to the thread handler
		this.stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.CONNECTING, null);

		try
		{
			/**
			 * Hint:
			 * 		After opening network adapter/device, use callback setUniqueDeviceID(id); to set a unique device id.
			 */

			BluetoothAdapter adapter = (BluetoothAdapter) this.hwApi.openNetworkAdapter(options.networkAdapter, null);

			BluetoothDevice device = (BluetoothDevice) this.hwApi.openNetworkDevice(null, adapter, options.getDeviceName());
			// The device's MAC address becomes the unique device ID that the ACL disconnect
			// receiver compares against.
			setUniqueDeviceID(device.getAddress());

			BluetoothSocket socket = (BluetoothSocket) this.hwApi.openNetworkSocket(null, device, options.SSID);
			setSocket(socket);
			this.hwApi.openIOStreams(socket, null);
			setIOStreams(this.hwApi.getInputStream(), this.hwApi.getOutputStream());
			// The Android-level flag is set before CONNECTED is reported, and the receiver below
			// sets it back to false on a matching ACL disconnect.
			stateManager.isAndroidLevelNetworkConnected.set(true);
			stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.CONNECTED, null);



		}
		catch(Exception exc)
		{
	    	// opening the adapter, device, socket or streams failed
	    	stateManager.setNetworkConnectionStateRequestFromRunnable(LCR_THREAD_CONNECTION_STATE.DISCONNECTED, exc.getLocalizedMessage());
		}
	}
	
	
	
	/**
	 * This method is called when user requests to disconnect from lcr socket
	 * Call the proper methods to stop the system
	 */
	@Override
	void internalDisconnectNetwork() {
		// Nothing is closed here; the posted task only records a cause and a DISCONNECT command
		// for the thread loop to act on.
		postTask(new Runnable(){
			@Override
			public void run() {
				stateManager.setDisconnectCause("User requested disconnect");
				stateManager.setUserCommand(USER_COMMANDS.DISCONNECT);
			}
		});
	}
	
	@Override
	void registerConnectionIntentFilters(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context.registerReceiver(connectInfoReceiver_bt, filter);
	}


	@Override
	public void internalCheckNetworkConnection(Context context) {
	}

	
	@Override
	void unRegisterConnectionIntentFilters(Context context) {
		try {
			// Any exception here, for example when the receiver was never registered, is
			// swallowed, so unregistering can be called more than once.
			context.unregisterReceiver(connectInfoReceiver_bt);
		} catch(Exception exc) {
			
		}
	}
	
	
	@Override
	Boolean internalIsSocketActive() {
		// Always reports the socket as active, whatever its real state.
		return true;
	}

	private final BroadcastReceiver connectInfoReceiver_bt = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
  
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) 
            {
            	final String address = device.getAddress();
            	// ACL disconnects from other devices leave the flag unchanged; only the address
            	// stored at connect time clears it.
            	if(address.equals(getUniqueDeviceID()))
            	{
            		stateManager.isAndroidLevelNetworkConnected.set(false);
            	}
            }
        }
    };
}
