/*
 * Checks connectivity on each broadcast and starts OutdoorishRequestQueueService only when an
 * active network is connected; isConnected is also used by ReloadNetworkBroadcastReceiver.
 */
package com.fennovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennovo.outdoorish.tape.OutdoorishRequestQueueService;

/**
 * Enabled by the queue service while it waits for a network: once connected again it restarts
 * the service, which drains the task queue and disables this receiver.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while still offline are ignored, and starting a service that
        // already runs only hands it another start intent.
        if (isConnected(context)) {
            context.startService(new Intent(context, OutdoorishRequestQueueService.class));
        }
    }

    static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed;
        // a network that is still connecting counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
