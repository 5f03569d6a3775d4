package com.velveza.goalplus.Classes;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

public class ClassMultiDex  extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context pContext){
        super.attachBaseContext(pContext);
        MultiDex.install(this);
    }

    // FirebaseInitProvider and FacebookInitProvider do this on a device; a host that installs no
    // manifest providers (Robolectric) leaves it to the application.
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
    }
}
