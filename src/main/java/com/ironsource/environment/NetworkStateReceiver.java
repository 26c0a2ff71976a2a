/*
 * Tracks whether the device has a usable network and tells a listener when that changes. The
 * constructor seeds the cached state from the system connectivity service. Each later broadcast
 * that carries extras recomputes the state, and only a change in the cached value leads to a
 * callback. That callback is posted through the shared event dispatcher instead of running inside
 * the receiver.
 */
package com.ironsource.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.environment.thread.EventDispatcher;
import com.safedk.android.utils.Logger;

public class NetworkStateReceiver extends BroadcastReceiver {

    NetworkStateListener listener;
    private ConnectivityManager connectivityManager;
    /**
     * Starts false, so the constructor's first check may flip it, but that change is never
     * reported.
     */
    boolean isConnected = false;

    public NetworkStateReceiver(Context context, NetworkStateListener listener) {
        this.listener = listener;

        // With a null context the manager stays null, so every later check reports disconnected.
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        updateConnectionState();
    }

    // Refreshes the cached connection state and reports whether it changed.
    private boolean updateConnectionState() {
        boolean stateChanged = false;
        boolean previousConnectionState = isConnected;

        try {
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // A network that is still connecting already counts as connected here.
                    isConnected = activeNetwork.isConnectedOrConnecting();
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            // Any exception from the lookup is treated as having no network.
            isConnected = false;
        }

        // For example, true before and false now returns true and leads to a callback, while false
        // before and false now returns false and nothing is sent.
        if (previousConnectionState != isConnected) {
            stateChanged = true;
        }

        return stateChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("IronSource|SafeDK: Execution> Lcom/ironsource/environment/NetworkStateReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
    }

    public void handleReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored and leave the cached state unchanged.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        if (updateConnectionState()) {
            // Captured now so the deferred task reports the state seen for this broadcast, even if
            // isConnected changes before it runs.
            final boolean connected = isConnected;
            EventDispatcher.instance.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (connected) {
                            listener.onNetworkAvailable();
                        } else {
                            listener.onNetworkUnavailable();
                        }
                    }
                }
            });
        }
    }
}
