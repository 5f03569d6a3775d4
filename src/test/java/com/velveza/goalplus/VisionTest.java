package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.MyAdapters.TabAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionTest {

    private MainActivity main;

    @Before
    public void home() throws Exception {
        Testing.startServer();
        Testing.signUpAndIn("Vera", "vera@mail.test", "secret1");
        main = openHome();
    }

    /** The home screen on a device as it comes: the package signed (MainActivity logs the key hash), a DCIM folder. */
    static MainActivity openHome() {
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        shadowOf(Testing.context().getPackageManager()).getInternalMutablePackageInfo(Testing.context().getPackageName())
                .signatures = new Signature[]{new Signature("0a0b")};
        return Testing.open(MainActivity.class);
    }

    /** Selects the home tab and returns its page. */
    static View tab(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        Testing.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Class<?> page = ((TabAdapter) ((ViewPager) main.findViewById(R.id.vwPagerTabContent)).getAdapter()).getItem(position).getClass();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + position);
    }

    /** Clicks the first view showing the text. */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static File picture() throws Exception {
        File f = new File(Testing.context().getCacheDir(), "picked.png");
        InputStream in = Testing.context().getResources().openRawResource(R.raw.health1);
        FileOutputStream out = new FileOutputStream(f);
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        out.close();
        return f;
    }

    /** Runs the cropper on the request the screen made and hands its result back. */
    static void crop(Activity screen) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertTrue(clickText(cropper.getWindow().getDecorView(), "Crop"));
        shadowOf(screen).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void addFromGalleryCroppedWithCaption() throws Exception {
        View page = tab(main, 2);
        page.findViewById(R.id.txtGallery).performClick();
        AddVisionBoardActivity add = Robolectric.buildActivity(AddVisionBoardActivity.class, Testing.nextStarted()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        crop(add);
        Testing.type(add, R.id.txtTitle, "Beach house");
        Testing.type(add, R.id.txtDescription, "By the sea");
        Testing.type(add, R.id.txtAffirmation, "I live by the sea");
        add.onClickSave(null);
        Testing.settle();

        List<MyVisionBoardModel> rows = DBHelper.getInstance(Testing.context()).getAllMyVisionBoardByOrder();
        assertEquals(1, rows.size());
        assertEquals("I live by the sea", rows.get(0).getVisionAffirmation());
        assertTrue(new File(Environment.getExternalStorageDirectory(), rows.get(0).getVisionImageFilePath()).exists());
        assertTrue(add.isFinishing());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvwMyVisionBoard)).getAdapter().getItemCount());
    }
}
