/*
 * Turns a connectivity broadcast into a ConnectionRestoredEvent on the default EventBus, but only
 * when NetworkBroadcastReceiver.isConnected confirms a connected network.
 */
package com.fennovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import unnamed.ConnectionRestoredEvent;

/**
 * Enabled while a screen is resumed: when the network is back it posts a ConnectionRestoredEvent,
 * on which the screens reload what failed.
 */
public class ReloadNetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkBroadcastReceiver.isConnected(context)) {
            // A new, non-sticky event per broadcast, so subscribers that register later never see
            // it.
            EventBus.getDefault().post(new ConnectionRestoredEvent());
        }
    }
}
