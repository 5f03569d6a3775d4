/*
 * Works like UploadDataReceiver: when "pro_user" is true (the default is false), it starts an
 * HttpFileAutoUpload with the context and exports the database with BackupDB, printing a separator
 * line to standard output between the two steps.
 */
package com.velveza.goalplus.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.goalplus.Classes.BackupDB;
import com.velveza.goalplus.Classes.HttpFileAutoUpload;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

public class UploadDataReceiverbk extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SharedPreferencesGPlus localData = SharedPreferencesGPlus.with(context);
        if(localData.getBoolean("pro_user", false)==true) {
            new HttpFileAutoUpload(context);
            System.out.println("------------------------");
            new BackupDB().exportDB(context);
        }
    }
}
