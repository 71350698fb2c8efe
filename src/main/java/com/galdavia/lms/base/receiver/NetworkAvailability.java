/*
 * Registers and unregisters BroadcastReceivers for the platform connectivity-change broadcast
 * through one lazily created shared instance.
 */
package com.galdavia.lms.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers receivers for connectivity changes.
 */
public class NetworkAvailability {

    private static NetworkAvailability instance;

    /**
     * Synchronized, so two threads calling this for the first time still create only one instance.
     */
    public static synchronized NetworkAvailability getInstance() {
        if (instance == null) {
            instance = new NetworkAvailability();
        }
        return instance;
    }

    private NetworkAvailability() {
    }

    @SuppressWarnings("deprecation")
    public void registerNetworkAvailability(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetworkAvailability(Context context, BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if this receiver is not registered on this
        // context.
        context.unregisterReceiver(receiver);
    }
}
