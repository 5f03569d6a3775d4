/*
 * Holds a TabHost reference on one shared instance that getInstance creates lazily on its first
 * call, so callers can set and read the same TabHost through it.
 */
package com.velveza.goalplus;

import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

public class TabsHomeScreen extends FragmentActivity {
    private TabHost tabHost;
    private static TabsHomeScreen instance;

    public TabHost getTabHost() {
        return tabHost;
    }

    public void setTabHost(TabHost tabHost) {
        this.tabHost = tabHost;
    }

    public static TabsHomeScreen getInstance()
    {
        if(instance == null)
        {
            instance = new TabsHomeScreen();
        }
        return instance;
    }
}
