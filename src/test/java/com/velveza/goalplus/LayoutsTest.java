/*
 * Resolves every file in the layout folder to its resource id and inflates it with the themed
 * context, collecting each failure so one assertion reports all broken layouts together.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout under src/main/res/layout inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        Context themed = new ContextThemeWrapper(Testing.context(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failed = new ArrayList<>();
        String[] layouts = new File("src/main/res/layout").list();
        assertNotEquals(0, layouts.length);
        for (String file : layouts) {
            // Drops everything from the first dot, so main_menu.xml becomes main_menu, the name
            // getIdentifier expects.
            String name = file.substring(0, file.indexOf('.'));
            try {
                // getIdentifier returns 0 for an unknown name, and inflating id 0 throws
                // Resources.NotFoundException, a RuntimeException, so it is recorded like any
                // other failure.
                int id = themed.getResources().getIdentifier(name, "layout", themed.getPackageName());
                inflater.inflate(id, new FrameLayout(themed), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
