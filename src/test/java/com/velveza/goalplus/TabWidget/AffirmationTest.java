package com.velveza.goalplus.TabWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.NewAudioAffirmation;
import com.velveza.goalplus.R;
import com.velveza.goalplus.Testing;
import com.velveza.goalplus.TopGoalActivity;
import com.velveza.goalplus.VisionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AffirmationTest {

    /**
     * Set in home; preloadedAffirmationsPlay replaces it with the main screen started after a goal
     * is chosen.
     */
    private MainActivity main;

    @Before
    public void home() throws Exception {
        // The device's media framework: every recording plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Testing.startServer();
        Testing.signUpAndIn("Aria", "aria@mail.test", "secret1");
        main = VisionTest.openHome();
    }

    AudioAffirmationWidget page() throws Exception {
        // Opens tab 4, then returns the fragment whose root view is that tab's view; an
        // AssertionError means no fragment matched.
        View v = VisionTest.tab(main, 4);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioAffirmationWidget && f.getView() == v) return (AudioAffirmationWidget) f;
        }
        throw new AssertionError();
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/goalplus");
    }

    static String[] names(AudioAffirmationWidget page) {
        // Reads the page's own list field, so the names follow the page's data rather than what is
        // drawn.
        String[] names = new String[page.audioAffirmationArrayList.size()];
        for (int i = 0; i < names.length; i++) names[i] = page.audioAffirmationArrayList.get(i).getAudioName();
        return names;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound row, which is
        // why the list is laid out first.
        return VisionTest.laidOut(list).findViewHolderForAdapterPosition(position);
    }

    /** Records from the page's button; returns the dialog that names the recording. */
    static Dialog recorded(AudioAffirmationWidget page) throws Exception {
        page.getView().findViewById(R.id.fab).performClick();
        // Robolectric records started screens without opening them, so the test builds
        // NewAudioAffirmation from the intent the button started.
        NewAudioAffirmation screen = Robolectric.buildActivity(NewAudioAffirmation.class, Testing.nextStarted()).setup().get();
        screen.findViewById(R.id.imgRecord).performClick();
        screen.findViewById(R.id.imgStop).performClick();
        // Stopping the recording shows the naming dialog, whose field already holds a name.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText fileName = rename.findViewById(R.id.txtFilename);
        // What the recorder wrote under the timestamp name the dialog offers.
        FileOutputStream out = new FileOutputStream(new File(folder(), fileName.getText() + ".3gp"));
        // A few fixed bytes, so the file exists with some content for the page to list and play.
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', '4'});
        out.close();
        return rename;
    }

    static void record(AudioAffirmationWidget page, String name) throws Exception {
        Dialog rename = recorded(page);
        ((EditText) rename.findViewById(R.id.txtFilename)).setText(name);
        // Saving closes the dialog; if it is still showing, the name was refused.
        rename.findViewById(R.id.txtSave).performClick();
        assertFalse(rename.isShowing());
    }

    /** Picks the item of the row's menu. */
    static void menu(AudioAffirmationWidget page, int position, int item) {
        // The row's menu icon opens an AlertDialog list; item serves as both position and id of
        // the click.
        row(page.rvwAudioList, position).itemView.findViewById(R.id.imgMenu).performClick();
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
    }

    @Test
    public void recordNamePlayAndDelete() throws Exception {
        AudioAffirmationWidget page = page();
        record(page, "Morning");
        // The first recording gets prefix 0, joined to the typed name by an underscore, both in
        // the list and on disk.
        assertEquals(Arrays.asList("0_Morning"), Arrays.asList(names(page)));
        assertTrue(new File(folder(), "0_Morning.3gp").exists());

        row(page.rvwAudioList, 0).itemView.findViewById(R.id.imgPlay).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
        // Comparing the data source shows that play pointed the page's player at that row's file.
        assertEquals(DataSource.toDataSource(new File(folder(), "0_Morning.3gp").getAbsolutePath()), shadowOf(page.mediaPlayer).getDataSource());

        // Menu item 0 asks for confirmation in a SweetAlert dialog. Confirming deletes the file
        // and empties the list, which shows the empty-list message again.
        menu(page, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(new File(folder(), "0_Morning.3gp").exists());
        assertEquals(0, names(page).length);
        assertEquals(View.VISIBLE, page.llAudioMessage.getVisibility());
    }

    @Test
    public void nameRequiredAndCancelDiscards() throws Exception {
        AudioAffirmationWidget page = page();
        Dialog rename = recorded(page);
        EditText fileName = rename.findViewById(R.id.txtFilename);
        File take = new File(folder(), fileName.getText() + ".3gp");
        // A name of a single space is refused with a toast; the dialog stays open and the recorded
        // take is kept.
        fileName.setText(" ");
        rename.findViewById(R.id.txtSave).performClick();
        assertEquals("File Name is Required", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertTrue(take.exists());

        // Cancel deletes the take; refreshAdapter reloads the list from the folder, and it stays
        // empty.
        rename.findViewById(R.id.txtCancel).performClick();
        assertFalse(take.exists());
        assertFalse(rename.isShowing());
        page.refreshAdapter();
        assertEquals(0, names(page).length);
    }

    @Test
    public void twelfthRecordingNumberedAfterTheEleventh() throws Exception {
        AudioAffirmationWidget page = page();
        folder().mkdirs();
        // Eleven files numbered 0 to 10, named a to k. The new recording must get 11, one above
        // the highest, and list after 10_k. This holds only with numeric ordering: in text order
        // 10 and 11 would sort before 2.
        for (int i = 0; i <= 10; i++) {
            assertTrue(new File(folder(), i + "_" + (char) ('a' + i) + ".3gp").createNewFile());
        }
        record(page, "Evening");
        assertEquals(Arrays.asList("9_j", "10_k", "11_Evening"), Arrays.asList(names(page)).subList(9, 12));
        assertTrue(new File(folder(), "11_Evening.3gp").exists());
    }

    @Test
    public void dragIntoOrderOfPriority() throws Exception {
        AudioAffirmationWidget page = page();
        record(page, "Morning");
        record(page, "Evening");
        assertEquals(Arrays.asList("0_Morning", "1_Evening"), Arrays.asList(names(page)));

        // Menu item 1 opens an ordering dialog holding a RecyclerView.
        menu(page, 0, 1);
        android.support.v7.app.AlertDialog order = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = find(order.getWindow().getDecorView(), RecyclerView.class);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onMove(list, row(list, 1), row(list, 0));
        order.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Testing.settle();

        // Saving the order renumbers the prefixes by position: Evening becomes 0 and Morning 1, in
        // the file names too.
        assertEquals(Arrays.asList("0_Evening", "1_Morning"), Arrays.asList(names(page)));
        assertTrue(new File(folder(), "1_Morning.3gp").exists());
    }

    @Test
    public void preloadedAffirmationsPlay() throws Exception {
        Intent started;
        // Skips the other started screens until the top-goal screen started by the sign-in in
        // home.
        do {
            started = Testing.nextStarted();
        } while (!TopGoalActivity.class.getName().equals(started.getComponent().getClassName()));
        final TopGoalActivity choose = Robolectric.buildActivity(TopGoalActivity.class, started).setup().get();
        final RecyclerView goals = choose.findViewById(R.id.rvwTopPriorityGoal);
        // Goals arrive from the server, so the adapter is set only once they load.
        Testing.idleUntil(() -> goals.getAdapter() != null);
        // Picks the second goal, at position 1.
        row(goals, 1).itemView.findViewById(R.id.rdBtnTopPriorityGoal).performClick();
        choose.onClickSubmit(null);
        Testing.idleUntil(choose::isFinishing);
        // The main screen started once the goal is saved replaces the one opened in home.
        main = Testing.open(MainActivity.class, Testing.nextStarted());

        AudioAffirmationWidget page = page();
        // Choosing that goal brings three preloaded recordings, listed in the order of their
        // numeric prefixes.
        assertEquals(Arrays.asList("2018_Health", "2019_Wealth", "2020_Happiness"), Arrays.asList(names(page)));
        row(page.rvwAudioList, 1).itemView.findViewById(R.id.imgPlay).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
        File wealth = new File(folder(), "2019_Wealth.3gp");
        assertEquals(DataSource.toDataSource(wealth.getAbsolutePath()), shadowOf(page.mediaPlayer).getDataSource());
        // Over 1000 bytes sets the preloaded file apart from the 12-byte files this test writes.
        assertTrue(wealth.length() > 1000);
    }

    static <T> T find(View v, Class<T> type) {
        // Depth-first: a view is checked before its children, and the first match is returned;
        // null when none matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
