/*
 * Drives the vision board and the purpose, vision and goal pages from the home tabs: each test
 * opens a fresh home screen, selects a tab page, clicks through to the add, edit or delete
 * screens, and checks both the stored rows and what the page then shows. Pictures are copied from
 * a raw resource into a cache file and either handed back as a gallery result or fetched through
 * the image search screen from an ad registered on the server, then passed through the cropper
 * before saving. A result-returning screen is built from the request the caller started, and its
 * result code and intent are handed back with receiveResult, so each flow takes the pending
 * request before feeding the result.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.Models.PurposeVisionGoalModel;
import com.velveza.goalplus.MyAdapters.TabAdapter;
import com.velveza.goalplus.server.GoalPlusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionTest {

    /**
     * The home activity opened for each test; tab pages and their views are read from it.
     */
    private MainActivity main;

    @Before
    public void home() throws Exception {
        // Unlike the to-do tests, the server is started once with no retry on a busy port.
        Testing.startServer();
        Testing.signUpAndIn("Vera", "vera@mail.test", "secret1");
        main = openHome();
    }

    /** The home screen on a device as it comes: this test's own database, the first tab, the package signed (MainActivity logs the key hash), a DCIM folder. */
    public static MainActivity openHome() throws Exception {
        // Clearing the helper singleton gives this test a new database, and the home screen's
        // screenshot choice is reset to null.
        Field db = DBHelper.class.getDeclaredField("uniqInstance");
        db.setAccessible(true);
        db.set(null, null);
        HomeScreen.getInstance().setWhichScreenshot(null);
        // One process, one application: the SDK keeps the first test's application otherwise.
        Field app = FacebookSdk.class.getDeclaredField("applicationContext");
        app.setAccessible(true);
        app.set(null, Testing.context());
        // mkdirs makes the DCIM folder under external storage and does nothing if it already
        // exists.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        Testing.signed();
        return Testing.open(MainActivity.class);
    }

    /** Selects the home tab and returns its page. */
    public static View tab(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        Testing.settle();
        // Intents started while switching tabs are cleared, so the next nextStarted call returns
        // only what a later click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Only the class of the adapter's item is used; the shown fragment is the first attached
        // fragment of that class.
        Class<?> page = ((TabAdapter) ((ViewPager) main.findViewById(R.id.vwPagerTabContent)).getAdapter()).getItem(position).getClass();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + position);
    }

    /** Clicks the first view showing the text. */
    public static boolean clickText(View v, String text) {
        // contentEquals compares styled text by its characters. The search is depth-first, and
        // performClick returns false for a view with no click listener, so the search then goes on
        // to later views.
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
        // Each call rewrites the same cache file from the raw image, copying in 8 KB chunks until
        // read returns no more bytes.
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
        // Takes the crop request the screen started, runs the cropper from it, presses its "Crop"
        // text, and feeds the cropper's result code and intent back under the same request intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        assertTrue(clickText(cropper.getWindow().getDecorView(), "Crop"));
        shadowOf(screen).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Clicks the sheet item on the vision board page and opens the screen it starts. */
    static AddVisionBoardActivity startAdd(View page, int item) {
        page.findViewById(item).performClick();
        // The sheet item starts the add screen, which is built from the next started intent.
        return Robolectric.buildActivity(AddVisionBoardActivity.class, Testing.nextStarted()).setup().get();
    }

    /** The picture handed back by the source: cropped, captioned and saved. */
    static void cropAndSave(AddVisionBoardActivity add, String title) throws Exception {
        // The crop request exists only after the screen has received the source picture, so this
        // must follow that result.
        crop(add);
        Testing.type(add, R.id.txtTitle, title);
        Testing.type(add, R.id.txtDescription, "By the sea");
        Testing.type(add, R.id.txtAffirmation, "I live by the sea");
        add.onClickSave(null);
        Testing.settle();
    }

    static List<MyVisionBoardModel> rows() {
        // Rows come in the board's stored order, and position 0 is the first shown.
        return DBHelper.getInstance(Testing.context()).getAllMyVisionBoardByOrder();
    }

    public static RecyclerView laidOut(RecyclerView list) {
        // An exact 720 by 1200 measure and layout creates view holders; positions outside that
        // area give null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list;
    }

    static String alert() {
        // The latest dialog is cast to SweetAlertDialog, so the call is made only right after the
        // screen shows that kind of alert.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void addFromGalleryCroppedWithCaption() throws Exception {
        View page = tab(main, 2);
        AddVisionBoardActivity add = startAdd(page, R.id.txtGallery);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The gallery source asks with ACTION_GET_CONTENT and is answered with a file Uri for the
        // copied picture.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        cropAndSave(add, "Beach house");

        assertEquals(1, rows().size());
        assertEquals("I live by the sea", rows().get(0).getVisionAffirmation());
        // The stored image path is relative to the external storage directory, and the saved file
        // exists there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), rows().get(0).getVisionImageFilePath()).exists());
        assertTrue(add.isFinishing());
        // The board page shows the new picture without being reopened.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvwMyVisionBoard)).getAdapter().getItemCount());
    }

    @Test
    public void addFromImageSearch() throws Exception {
        byte[] png = Files.readAllBytes(picture().toPath());
        // Registers one ad with a category, a link, a file name, a title and the picture bytes, so
        // searching "beach" gives exactly one result.
        GoalPlusServer.addAd("BOOKS", "http://books.example/beach", "beach.png", "Beach house at dawn", png);
        View page = tab(main, 2);
        AddVisionBoardActivity add = startAdd(page, R.id.txtSearch);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        final GoogleSearch search = Robolectric.buildActivity(GoogleSearch.class, request.intent).setup().get();
        Testing.type(search, R.id.txtSearch, "beach");
        search.findViewById(R.id.llSearch).performClick();
        final RecyclerView results = search.findViewById(R.id.rvwGoogleSearch);
        // Results arrive asynchronously, so the test waits until the adapter is set.
        Testing.idleUntil(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        // Clicking the result finishes the search screen with the picture, which is handed back
        // like a gallery pick.
        laidOut(results).findViewHolderForAdapterPosition(0).itemView.performClick();
        Testing.idleUntil(search::isFinishing);
        shadowOf(add).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        cropAndSave(add, "Beach house");

        assertEquals("Beach house", rows().get(0).getVisionTitle());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rvwMyVisionBoard)).getAdapter().getItemCount());
    }

    /** Adds a picture from the gallery and opens it full screen from the board. */
    static MyVisionBoardView addedAndOpened(View page) throws Exception {
        AddVisionBoardActivity add = startAdd(page, R.id.txtGallery);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        cropAndSave(add, "Beach house");
        // Opens whatever is at position 0 of the board, which is the first picture only when the
        // board was empty before.
        laidOut((RecyclerView) page.findViewById(R.id.rvwMyVisionBoard)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(MyVisionBoardView.class, Testing.nextStarted()).setup().get();
    }

    @Test
    public void captionEditedFromFullScreen() throws Exception {
        View page = tab(main, 2);
        MyVisionBoardView view = addedAndOpened(page);
        // Edit opens the add screen filled from the opened picture; saving updates that row, so
        // the count stays at 1.
        view.onClickEdit(null);
        AddVisionBoardActivity edit = Robolectric.buildActivity(AddVisionBoardActivity.class, Testing.nextStarted()).setup().get();
        assertEquals("I live by the sea", ((TextView) edit.findViewById(R.id.txtAffirmation)).getText().toString());
        Testing.type(edit, R.id.txtTitle, "Sea house");
        Testing.type(edit, R.id.txtAffirmation, "I wake to the waves");
        edit.onClickSave(null);
        Testing.settle();

        assertEquals(1, rows().size());
        assertEquals("I wake to the waves", rows().get(0).getVisionAffirmation());
        assertTrue(edit.isFinishing());
        RecyclerView grid = laidOut((RecyclerView) page.findViewById(R.id.rvwMyVisionBoard));
        assertEquals("Sea house", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtVisionTitle)).getText().toString());
    }

    @Test
    public void viewFullScreenThenDelete() throws Exception {
        View page = tab(main, 2);
        MyVisionBoardView view = addedAndOpened(page);
        assertEquals("Beach house", ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
        // The full-screen view found its image, so the missing-image toast was not shown.
        assertFalse(ShadowToast.showedToast("Image not found. It might have been moved or deleted"));
        view.onClickDelete(null);
        // The delete is confirmed through the SweetAlert confirm button; afterwards the page shows
        // its empty-board message.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Testing.settle();

        assertTrue(rows().isEmpty());
        assertTrue(view.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llVisionBoardMessage).getVisibility());
    }

    @Test
    public void fullScreenPagesWithinTheBoard() throws Exception {
        View page = tab(main, 2);
        AddVisionBoardActivity add = startAdd(page, R.id.txtGallery);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        // With two pictures saved, Prev on the first page stays put, Next moves to the second, and
        // Next on the last page stays put, without the test depending on which title comes first.
        cropAndSave(add, "Mountain cabin");
        MyVisionBoardView view = addedAndOpened(page);
        TextView title = view.findViewById(R.id.txtTitle);
        String first = title.getText().toString();
        view.onClickPrev(null);
        assertEquals(first, title.getText().toString());
        view.onClickNext(null);
        String second = title.getText().toString();
        assertFalse(first.equals(second));
        view.onClickNext(null);
        assertEquals(second, title.getText().toString());
        view.onClickPrev(null);
        assertEquals(first, title.getText().toString());
    }

    @Test
    public void saveNeedsTitleAndPicture() throws Exception {
        AddVisionBoardActivity add = startAdd(tab(main, 2), R.id.txtGallery);
        // A cancelled pick leaves no image; the title is checked first, then the image, and
        // nothing is saved.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        add.onClickSave(null);
        assertEquals("Title is required!", alert());
        Testing.type(add, R.id.txtTitle, "Beach house");
        add.onClickSave(null);
        assertEquals("Image is Required!", alert());
        Testing.settle();
        assertTrue(rows().isEmpty());
        assertFalse(add.isFinishing());
    }

    static String pvg(String which) {
        // Reads the first stored row: "vision" and "goal" choose those fields, and any other word
        // returns the purpose.
        PurposeVisionGoalModel saved = DBHelper.getInstance(Testing.context()).getPurposeVisionGoal().get(0);
        return which.equals("vision") ? saved.getVision() : which.equals("goal") ? saved.getGoal() : saved.getPurpose();
    }

    @Test
    public void writeThenEditVisionStatement() throws Exception {
        View page = tab(main, 3);
        // Tab 3 holds the statements; saving updates the page at once and shows the delete icon
        // once text exists.
        page.findViewById(R.id.imgEditV).performClick();
        PurposeVisionGoals write = Robolectric.buildActivity(PurposeVisionGoals.class, Testing.nextStarted()).setup().get();
        Testing.type(write, R.id.edtContent, "A home by the sea");
        write.findViewById(R.id.llSave).performClick();
        assertEquals("A home by the sea", pvg("vision"));
        assertEquals("A home by the sea", ((TextView) page.findViewById(R.id.txtVision)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgDeleteV).getVisibility());

        page.findViewById(R.id.imgEditV).performClick();
        Intent edit = Testing.nextStarted();
        // Editing again passes the current text to the form in the CONTENT extra.
        assertEquals("A home by the sea", edit.getStringExtra("CONTENT"));
        PurposeVisionGoals again = Robolectric.buildActivity(PurposeVisionGoals.class, edit).setup().get();
        Testing.type(again, R.id.edtContent, "A home and a boat by the sea");
        again.findViewById(R.id.llSave).performClick();
        assertEquals("A home and a boat by the sea", pvg("vision"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyStatementRefusedAndDeleteClearsIt() throws Exception {
        View page = tab(main, 3);
        page.findViewById(R.id.imgEditP).performClick();
        PurposeVisionGoals write = Robolectric.buildActivity(PurposeVisionGoals.class, Testing.nextStarted()).setup().get();
        // Text of only spaces is refused with a warning, the screen stays open, and the stored
        // purpose remains an empty string.
        Testing.type(write, R.id.edtContent, "  ");
        write.findViewById(R.id.llSave).performClick();
        assertEquals("Please write your life purpose",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(write.isFinishing());
        assertEquals("", pvg("purpose"));

        Testing.type(write, R.id.edtContent, "To teach");
        write.findViewById(R.id.llSave).performClick();
        // Deleting after confirmation clears the purpose back to an empty string and hides its
        // delete icon.
        page.findViewById(R.id.imgDeleteP).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("", pvg("purpose"));
        assertEquals(View.GONE, page.findViewById(R.id.imgDeleteP).getVisibility());
    }
}
