package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    @Before
    public void server() throws Exception {
        long t0 = System.currentTimeMillis(); startServer(); System.err.println("TIMING port " + (System.currentTimeMillis() - t0));
    }

    /** Starts the server stand-in, waiting while another test run on this machine holds its port. */
    static void startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                Testing.startServer();
                return;
            } catch (java.net.BindException e) {
                if (i > 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Home bottom menu → community: the ban check passes and CommunityMain opens. */
    static CommunityMain community() throws Exception {
        // A device's package has a signing certificate (MainActivity logs its hash); Robolectric's has none.
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(Testing.context().getPackageManager())
                .getInternalMutablePackageInfo(Testing.context().getPackageName());
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1, 2, 3})};
        MainActivity main = Testing.open(MainActivity.class);
        Testing.settle();
        while (Testing.nextStarted() != null) { }
        main.onClickButtonsAtTheBottom(main.findViewById(R.id.imgBtnCommunity));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Testing.settle();
            next = Testing.nextStarted();
        }
        assertNotNull(next);
        assertEquals(CommunityMain.class.getName(), next.getComponent().getClassName());
        CommunityMain cm = Testing.open(CommunityMain.class, next);
        Testing.settle();
        return cm;
    }

    @Test
    public void postAndRead() throws Exception {
        long t2 = System.currentTimeMillis(); Testing.signUpAndIn("Ann", "ann@mail.test", "secret1"); System.err.println("TIMING sign " + (System.currentTimeMillis() - t2));
        long t1 = System.currentTimeMillis(); CommunityMain cm = community(); System.err.println("TIMING community " + (System.currentTimeMillis() - t1));
        cm.onClickPostMessage(null);
        Intent post = Testing.nextStarted();
        CommunityPostMessage pm = Testing.open(CommunityPostMessage.class, post);
        Testing.type(pm, R.id.edtPost, "Hello wall");
        pm.onClick(pm.findViewById(R.id.llPost));
        Testing.settle();
        assertTrue(pm.isFinishing());
    }
}
