/*
 * On each broadcast, forwards to UploadDataReceiver only when an active network exists and is
 * connected.
 */
package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * When the device is connected again, has the database uploaded (UploadDataReceiver).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null check has to
        // come before isConnected.
        if (network != null && network.isConnected()) {
            context.sendBroadcast(new Intent(context, UploadDataReceiver.class));
        }
    }
}
