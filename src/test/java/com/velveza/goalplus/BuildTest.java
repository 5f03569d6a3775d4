/*
 * Checks, under Robolectric, that the build's manifest makes the application context a
 * ClassMultiDex with package com.velveza.goalplus. It also checks that the package declares
 * exactly one launcher activity, SplashScreen.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.velveza.goalplus.Classes.ClassMultiDex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The build hands Robolectric the manifest, package and application class. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestGivesApplicationAndLauncher() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof ClassMultiDex);
        assertEquals("com.velveza.goalplus", context.getPackageName());
        // Restricting the query to this package means only the app's own MAIN/LAUNCHER activities
        // are counted; a second launcher entry in the manifest would make the size check below
        // fail.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals("com.velveza.goalplus.SplashScreen", found.get(0).activityInfo.name);
    }
}
