package com.velveza.goalplus;

/**
 * The app-wide controller that the login screen holds on to. One instance serves the whole
 * process; requests themselves go through VolleySingleton.
 */
public class AppController {

    private static AppController mInstance;

    private AppController() {
    }

    public static synchronized AppController getInstance() {
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }
}
