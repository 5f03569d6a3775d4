package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Classes.BackupDB;
import com.velveza.goalplus.Classes.HttpFileAutoUpload;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

/**
 * Sent when the device is back on line (NetworkChangeReceiver): a pro user's database goes to the
 * server under the username, and a copy is kept on the device (BackupDB.exportDB).
 */
public class UploadDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (SharedPreferencesGPlus.with(context).getBoolean("pro_user", false)) {
            new HttpFileAutoUpload(context);
            new BackupDB().exportDB(context);
        }
    }
}
