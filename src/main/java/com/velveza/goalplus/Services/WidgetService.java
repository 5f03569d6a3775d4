package com.velveza.goalplus.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.ScreenShot;

public class WidgetService extends Service {
    Context context;
    /**
     * Both counters start at zero for every new instance of the service.
     */
    int itemChecked = 0, itemTotal = 0;
    CountCheckGoal ccg;
    DBHelper db;
    ScreenShot ss;

    @Override
    public void onCreate(){
        super.onCreate();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is start-only.
        return null;
    }
}
