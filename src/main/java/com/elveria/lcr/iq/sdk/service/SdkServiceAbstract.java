/*
 * Starts SdkService, binds to it and keeps the bound instance in `service` for subclasses.
 * bindService first starts the service, then queues the caller's callback, then binds with
 * BIND_AUTO_CREATE. When the connection arrives, the ServiceConnection stores the instance the
 * binder returns, runs the onServiceBound hook, and then runs and clears every queued callback
 * with null. bindRequested makes unbindService act only after a bind that Android accepted.
 * ensureBound either answers at once, when already bound, or goes through bindService.
 */
package com.elveria.lcr.iq.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.elveria.lcr.iq.sdk.utils.AIPLogger;
import com.elveria.lcr.iq.sdk.utils.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class SdkServiceAbstract {
    private static final AIPLogger logger = new AIPLogger();

    protected final Context context;

    /**
     * Null until onServiceConnected runs, and set back to null by onServiceDisconnected or
     * unbindService; isBound reads only this field.
     */
    public SdkService service = null;

    /**
     * Callbacks waiting for the connection. They are run with null and cleared on connect, or
     * dropped without being run when context.bindService returns false; getBoundCallbacks hands
     * out this same list.
     */
    private final List<AsyncCallback> serviceBoundCallbacks = new ArrayList<>();

    /**
     * True from a bind that Android accepted until unbindService, also while the connection is
     * still pending.
     */
    private boolean bindRequested = false;

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the IBinder to be an SdkService.MyBinder; any other binder makes
            // this throw ClassCastException.
            SdkService.MyBinder binder = (SdkService.MyBinder) service;
            SdkServiceAbstract.this.service = binder.getService();

            // execute custom on bound code
            SdkServiceAbstract.this.onServiceBound();

            // execute queued callbacks
            for (AsyncCallback callback : serviceBoundCallbacks) {
                if (callback != null) {
                    callback.onAsyncReturn(null);
                }
            }
            // Emptied after running, so a later reconnect does not call the same callbacks a
            // second time.
            serviceBoundCallbacks.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The hook runs before `service` is cleared, so an override can still read the old
            // instance.
            SdkServiceAbstract.this.onServiceUnbound();
            SdkServiceAbstract.this.service = null;
        }

        @Override
        public void onBindingDied(ComponentName name) {
        }
    };

    public SdkServiceAbstract(Context context) {
        this.context = context;
    }

    /**
     * Builds the intent for the SDK service, with optional extras.
     */
    protected Intent onCreateServiceIntent(Bundle extras) {
        Intent intent = new Intent(context.getApplicationContext(),
                SdkService.class);

        if(null != extras) {
            intent.putExtras(extras);
        }

        return intent;
    }

    public boolean startService() {
        return startService(onCreateServiceIntent(null));
    }

    protected boolean startService(Intent startService) {
        // Context.startService returns the started ComponentName, or null when no matching service
        // exists, which counts as failure here.
        if (null != context.startService(startService)) {
            return true;
        } else {
            logger.e("Failed to start %s", "SdkService");
            return false;
        }
    }

    public void stopService() {
        Intent stopService = onCreateServiceIntent(null);
        context.stopService(stopService);
    }

    public boolean bindService() {
        return bindService(null);
    }

    public boolean bindService(AsyncCallback callback) {
        Intent bindService = onCreateServiceIntent(null);

        // start service
        if (startService(bindService)) {
            // queue callback if any given
            if (callback != null) {
                serviceBoundCallbacks.add(callback);
            }
        } else {
            logger.e("failed to start service");
            if (callback != null) {
                // A start failure answers the callback at once with an IllegalStateException and
                // never queues it, so it is not called again on a later connect.
                callback.onAsyncReturn(new IllegalStateException("Failed to start SDK service"));
            }
            return false;
        }

        // bind the already started service
        if (context.bindService(bindService, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // This is the only place the flag becomes true, so unbindService does nothing unless a
            // bind was accepted.
            bindRequested = true;
            return true;
        } else {
            logger.e("failed to bound");
            // if failed, nullify queue
            context.unbindService(serviceConnection);
            serviceBoundCallbacks.clear();
            return false;
        }
    }

    public void unbindService() {
        if (bindRequested) {
            bindRequested = false;
            context.unbindService(serviceConnection);
            // Cleared here because Android does not call onServiceDisconnected for an explicit
            // unbind, so onServiceUnbound does not run on this path.
            service = null;
        }
    }

    protected boolean isBound() {
        return service != null;
    }

    /**
     * When already bound, the callback runs synchronously with null. Otherwise it runs later, from
     * onServiceConnected, or at once with an error if the service cannot start.
     */
    protected void ensureBound(AsyncCallback callback) {
        if (isBound()) {
            callback.onAsyncReturn(null);
        } else {
            bindService(callback);
        }
    }

    protected List<AsyncCallback> getBoundCallbacks() {
        return serviceBoundCallbacks;
    }

    /**
     * User override to execute on bound
     */
    public void onServiceBound() {
        // override me!
    }

    /**
     * User override to execute on unbound
     */
    public void onServiceUnbound() {
        // override me!
    }
}
