package com.velveza.goalplus.Classes;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class ClassMultiDex  extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context pContext){
        super.attachBaseContext(pContext);
        MultiDex.install(this);
    }
}
