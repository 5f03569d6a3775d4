package com.velveza.goalplus.Classes;

import android.content.Context;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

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
        // Picasso fetches its pictures from the same server address as the app's web requests.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
                @Override
                public Request transformRequest(Request request) {
                    String url = request.uri == null ? null : request.uri.toString();
                    String server = VolleySingleton.toServer(ClassMultiDex.this, url);
                    return server == null || server.equals(url) ? request : request.buildUpon().setUri(Uri.parse(server)).build();
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // Set once per process; a second application instance (tests) keeps the first one.
        }
    }
}
