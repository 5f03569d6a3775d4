/*
 * Robolectric tests that drive the community wall screens end to end against the app's server at
 * server_address. The @Before method starts that server for every test, and the @After method lets
 * the answers to the test's last requests arrive before the next test begins. Each test creates
 * accounts with Testing.signUpAndIn and seeds posts or friendships with call, which posts forms
 * straight to the server's home/... routes. It then opens screens and checks what they show.
 * community follows the real route from MainActivity's bottom menu to CommunityMain, row binds one
 * wall row through the list's adapter, and menu opens that row's post menu. Most steps are
 * followed by Testing.settle or Testing.idleUntil so that pending requests finish before anything
 * is asserted.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The community wall from the home screen's bottom menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    @Before
    public void server() throws Exception {
        // Goes through WallTest.startServer rather than Testing.startServer, so a port still held
        // by another run delays the test instead of failing it.
        startServer();
    }

    /** Lets the answers of a test's last requests arrive in that test. */
    @After
    public void answers() throws Exception {
        Testing.settle();
    }

    @Test
    public void postedMessageIsReadBackByAFriend() throws Exception {
        // The returned int is the account's id; later form posts and befriend send it as user_id,
        // owner_id or friend_id.
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        CommunityMain wall = community();
        wall.onClickPostMessage(null);
        // The post screen is opened from the intent the wall itself started, so it receives
        // whatever extras CommunityMain puts there.
        CommunityPostMessage post = Testing.open(CommunityPostMessage.class, Testing.nextStarted());
        Testing.type(post, R.id.edtPost, "Hello wall");
        post.onClick(post.findViewById(R.id.llPost));
        // The screen finishes only after its send completes, so the test idles until then before
        // it reads the result code.
        Testing.idleUntil(post::isFinishing);
        assertEquals(CommunityMain.POST_MESSAGE, shadowOf(post).getResultCode());
        // The result is handed to the wall by hand, with the same code as request and result,
        // matching the code the post screen finished with; a settle then lets the reload answer
        // arrive.
        wall.onActivityResult(CommunityMain.POST_MESSAGE, CommunityMain.POST_MESSAGE, null);
        Testing.settle();
        assertEquals("Hello wall", text(row(wall, 0), R.id.txtMessage));

        // From here the wall is read as Ben. Ann's post shows there only after befriend, and the
        // row carries her name as its author.
        int ben = Testing.signUpAndIn("Ben", "ben@mail.test", "secret2");
        befriend(ann, ben);
        View row = row(community(), 0);
        assertEquals("Hello wall", text(row, R.id.txtMessage));
        assertEquals("Ann Tester", text(row, R.id.txtName));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        // No account is signed in, so the refusal must come from the screen's own check before any
        // request.
        CommunityPostMessage post = Testing.open(CommunityPostMessage.class);
        // Only spaces are typed, so the check treats blank text as empty, not only zero-length
        // text.
        Testing.type(post, R.id.edtPost, "   ");
        post.onClick(post.findViewById(R.id.llPost));
        assertEquals("Post message is empty", dialogMessage());
        // Settling after the dialog makes sure nothing queued behind the click finishes the
        // screen.
        Testing.settle();
        assertTrue(!post.isFinishing());

        // The edit screen is built straight from extras, an empty message for wall id 1, with no
        // server step before it; it refuses with its own wording.
        CommunityPostMessageEdit edit = Testing.open(CommunityPostMessageEdit.class,
                new Intent().putExtra("message", "").putExtra("wallId", 1));
        edit.onClick(edit.findViewById(R.id.llPost));
        assertEquals("Post is empty", dialogMessage());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void wallPagesAtTheBottomAndRefreshes() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        // Twelve posts are made, with post1 the oldest; the wall lists the newest first and loads
        // ten at a time.
        for (int i = 1; i <= 12; i++) call("home/postMessage", "user_id=" + ann + "&message=post" + i);
        CommunityMain wall = community();
        assertEquals(10, wall.lstWallFeed.getAdapter().getCount());
        // Selecting row 9, the last loaded, takes the list to its bottom, which asks for the next
        // page holding the remaining two.
        wall.lstWallFeed.setSelection(9);
        Testing.idleUntil(() -> wall.lstWallFeed.getAdapter().getCount() == 12);
        // Index 11 holds post1, so the second page is appended after the first ten and keeps the
        // newest-first order.
        assertEquals("post1", wall.listWallFeed.get(11).getMessage());

        call("home/postMessage", "user_id=" + ann + "&message=post13");
        // onRefresh reloads from the first page, so post13, posted after the wall opened, comes
        // back as row 0.
        wall.onRefresh();
        Testing.settle();
        assertEquals("post13", text(row(wall, 0), R.id.txtMessage));
    }

    @Test
    public void ownPostIsEditedAndDeleted() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=first");
        CommunityMain wall = community();
        View row = row(wall, 0);
        AlertDialog menu = menu(row);
        // On one's own post, item 0 is Edit; it starts the edit screen with the post's text as its
        // message extra.
        menu.getListView().performItemClick(null, 0, 0);
        Intent next = Testing.nextStarted();
        assertEquals("first", next.getStringExtra("message"));
        CommunityPostMessageEdit edit = Testing.open(CommunityPostMessageEdit.class, next);
        Testing.type(edit, R.id.edtPost, "second");
        // Sending the edit updates the server, and the row bound before the edit already shows the
        // new text without a refresh.
        edit.onClick(edit.findViewById(R.id.llPost));
        Testing.settle();
        assertEquals("second", text(row, R.id.txtMessage));
        // The refresh rebinds the row from the server's answer, confirming that the edit was
        // stored and not only shown.
        wall.onRefresh();
        Testing.settle();
        row = row(wall, 0);
        assertEquals("second", text(row, R.id.txtMessage));

        // Item 2 on one's own post leads to a confirmation dialog; pressing its confirm button
        // sends the deletion.
        menu(row).getListView().performItemClick(null, 2, 2);
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Testing.settle();
        wall.onRefresh();
        Testing.settle();
        assertEquals(0, wall.lstWallFeed.getAdapter().getCount());
        // With no posts left, the list is empty and the default view is shown in its place.
        assertEquals(View.VISIBLE, wall.llDefaultView.getVisibility());
    }

    @Test
    public void menuOffersEditOnlyOnOwnPost() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=mine");
        int ben = Testing.signUpAndIn("Ben", "ben@mail.test", "secret2");
        befriend(ann, ben);
        call("home/postMessage", "user_id=" + ben + "&message=yours");
        CommunityMain wall = community();
        // Ben is signed in, so row 0 is his newer post and offers Edit first, while row 1, Ann's,
        // offers Report Post in that place.
        assertEquals("Edit", item(menu(row(wall, 0)), 0));
        assertEquals("Report Post", item(menu(row(wall, 1)), 0));
    }

    @Test
    public void othersPostIsReportedAndReportCancelled() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=rude");
        befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        CommunityMain wall = community();
        View row = row(wall, 0);
        // On another user's post, item 0 is Report Post, which starts the report screen with the
        // post's details.
        menu(row).getListView().performItemClick(null, 0, 0);
        CommunityReportPost report = Testing.open(CommunityReportPost.class, Testing.nextStarted());
        // Sending with no reason checked is refused by a dialog, and nothing is sent.
        report.onClick(report.findViewById(R.id.llPost));
        assertEquals("Please select your reason", dialogMessage());
        ((RadioButton) report.findViewById(R.id.rdBtn1)).setChecked(true);
        // With the first reason checked, the report goes out and a toast confirms it.
        report.onClick(report.findViewById(R.id.llPost));
        Testing.settle();
        assertEquals("This post has been reported and the owner of this post will be notified shortly",
                ShadowToast.getTextOfLatestToast());

        // The same row's menu now offers cancelling in place of reporting, so the row keeps its
        // reported state without a refresh.
        AlertDialog menu = menu(row);
        assertEquals("Cancel Reported Post", item(menu, 0));
        menu.getListView().performItemClick(null, 0, 0);
        Testing.settle();
        assertEquals("This reported post has been cancelled", ShadowToast.getTextOfLatestToast());
        // After the cancel, the first item goes back to Report Post.
        assertEquals("Report Post", item(menu(row), 0));
    }

    @Test
    public void fistBumpIsGivenListedAndTakenBack() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=bump me");
        befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        View row = row(community(), 0);
        // Ben taps the like word on Ann's post; once the answer arrives, the count reads 1 and the
        // label flips to UnLike.
        row.findViewById(R.id.txtLikeWord).performClick();
        Testing.settle();
        assertEquals("1", text(row, R.id.txtLikes));
        assertEquals("UnLike", text(row, R.id.txtLike));

        // Tapping the count opens the list of users who bumped, which holds only Ben.
        row.findViewById(R.id.txtLikes).performClick();
        Intent next = Testing.nextStarted();
        CommunityFistBump bumps = Testing.open(CommunityFistBump.class, next);
        Testing.settle();
        ListView list = bumps.findViewById(R.id.listviewBumps);
        assertEquals(1, list.getAdapter().getCount());
        // Back closes that list before the second tap on the wall row.
        bumps.onBackPressed();
        Testing.settle();

        row.findViewById(R.id.txtLikeWord).performClick();
        Testing.settle();
        // After the bump is taken back, the count is left blank rather than showing 0.
        assertEquals("", text(row, R.id.txtLikes));
        assertEquals("Like", text(row, R.id.txtLike));
    }

    @Test
    public void postIsSavedListedAndUnsaved() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=keep this");
        befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        CommunityMain wall = community();
        View row = row(wall, 0);
        AlertDialog menu = menu(row);
        // On another user's post, item 1 is Save Post; it switches to Unsave Post once the post is
        // saved.
        assertEquals("Save Post", item(menu, 1));
        menu.getListView().performItemClick(null, 1, 1);
        Testing.settle();
        assertEquals("This post has been saved", ShadowToast.getTextOfLatestToast());

        // The saved-posts button opens CommunityMyWall, which lists the saved posts under a
        // profile header.
        wall.onClickSavedPosts(null);
        CommunityMyWall saved = Testing.open(CommunityMyWall.class, Testing.nextStarted());
        Testing.settle();
        // Row 0 is the profile header, row 1 the saved post.
        assertEquals(2, saved.lstWallFeed.getAdapter().getCount());
        assertEquals("keep this", saved.listWallFeed.get(1).getMessage());

        menu = menu(row);
        assertEquals("Unsave Post", item(menu, 1));
        // Unsaving toggles the same item back, as the next menu shows.
        menu.getListView().performItemClick(null, 1, 1);
        Testing.settle();
        assertEquals("Save Post", item(menu(row), 1));
    }

    @Test
    public void messageWithPictureIsPostedAndItsPictureServed() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        CommunityMain wall = community();
        // picturePost sets up a picked and cropped picture, so the typed text is all that is left
        // to add.
        CommunityPostMessageWithImage post = picturePost(wall);
        Testing.type(post, R.id.edtPost, "Look");
        post.onClick(post.findViewById(R.id.llPost));
        // As with a text post, the screen finishes after its upload completes, with its own result
        // code.
        Testing.idleUntil(post::isFinishing);
        assertEquals(CommunityMain.POST_MESSAGE_IMAGE, shadowOf(post).getResultCode());
        wall.onActivityResult(CommunityMain.POST_MESSAGE_IMAGE, CommunityMain.POST_MESSAGE_IMAGE, null);
        Testing.settle();
        assertEquals("Look", text(row(wall, 0), R.id.txtMessage));
        // The post's image name comes from the wall's data, and the server must serve that file
        // with status 200 under getPostImage.
        String image = wall.listWallFeed.get(0).getPostImage();
        assertTrue(image.endsWith(".jpg"));
        URL picture = new URL(Testing.context().getString(R.string.server_address) + "/home/getPostImage/annmail/" + image);
        assertEquals(200, ((HttpURLConnection) picture.openConnection()).getResponseCode());
    }

    @Test
    public void pictureWithoutTextIsRefused() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        CommunityPostMessageWithImage post = picturePost(community());
        Testing.type(post, R.id.edtPost, "  ");
        post.onClick(post.findViewById(R.id.llPost));
        assertEquals("Post is empty", dialogMessage());
        Testing.settle();
        // Ann's wall feed from offset 1 is still an empty myrec list, so the refused post never
        // reached the server.
        assertEquals("{\"myrec\":[]}", call("home/getWallFeed", "user_id=" + ann + "&offset=1"));
        assertTrue(!post.isFinishing());
    }

    /** A picture picked and cropped on the wall opens the picture post, its picture shown. */
    static CommunityPostMessageWithImage picturePost(CommunityMain wall) throws Exception {
        // A device's external storage has a DCIM folder, where the app keeps its snapshots.
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs());
        // A blank 40×40 PNG written to the wall's cache directory becomes the crop's output file.
        java.io.File picked = new java.io.File(wall.getCacheDir(), "cropped");
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picked));
        // The wall reacts to REQUEST_CROP with RESULT_OK and the file's Uri under EXTRA_OUTPUT by
        // starting the picture post screen.
        wall.onActivityResult(com.soundcloud.android.crop.Crop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(picked)));
        CommunityPostMessageWithImage post = started(CommunityPostMessageWithImage.class);
        android.widget.ImageView shown = post.findViewById(R.id.imgVwPost);
        // Waits until the picture is decoded and the view has been measured, so callers get the
        // screen with its picture laid out.
        Testing.idleUntil(() -> shown.getDrawable() != null && shown.getMeasuredHeight() > 0);
        return post;
    }

    @Test
    public void myWallAndANotificationShowThePost() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        String posted = call("home/postMessage", "user_id=" + ann + "&message=proud");
        // postMessage answers with JSON whose wf_id is the new post's id; it is used for the like
        // and to check the notification's target.
        int wfId = new org.json.JSONObject(posted).getInt("wf_id");
        int ben = Testing.signUpAndIn("Ben", "ben@mail.test", "secret2");
        befriend(ann, ben);
        // Ben's like is sent straight to the server, and it gives Ann a notification to find.
        call("home/likeMessage", "userId=" + ben + "&wfId=" + wfId);
        // Ann signs in again, so the wall, her own wall and the notifications all belong to her.
        Testing.signIn("ann@mail.test", "secret1");
        CommunityMain wall = community();

        wall.onClickMyWall(null);
        CommunityMyWall mine = started(CommunityMyWall.class);
        Testing.idleUntil(() -> mine.lstWallFeed.getAdapter() != null);
        // Index 1 is used because row 0 of CommunityMyWall is the profile header.
        assertEquals("proud", mine.listWallFeed.get(1).getMessage());

        wall.onClickNotifications(null);
        UsersActivity notes = started(UsersActivity.class);
        Testing.idleUntil(() -> notes.listviewUsersActivity.getAdapter() != null
                && notes.listviewUsersActivity.getAdapter().getCount() > 0);
        // The first notification row is bound through the adapter; tapping its ll2 area opens the
        // liked post and passes its id as wallId.
        View note = notes.listviewUsersActivity.getAdapter().getView(0, null, notes.listviewUsersActivity);
        note.findViewById(R.id.ll2).performClick();
        Intent next = Testing.nextStarted();
        assertEquals(wfId, next.getIntExtra("wallId", 0));
        WallFeedNotification post = Testing.open(WallFeedNotification.class, next);
        Testing.settle();
        assertEquals("proud", text(post.getWindow().getDecorView(), R.id.txtMessage));
    }

    @Test
    public void offlinePostIsKeptAsDraftAndPostedLater() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        CommunityPostMessage post = Testing.open(CommunityPostMessage.class);
        Testing.type(post, R.id.edtPost, "later");
        // Drains the intents started while the screen opened, so the next one found is the one the
        // send starts.
        while (Testing.nextStarted() != null) {
        }
        // The server goes away; a socket that drops every connection keeps its port meanwhile.
        com.velveza.goalplus.server.GoalPlusServer.stop();
        java.net.ServerSocket down = new java.net.ServerSocket(
                android.net.Uri.parse(Testing.context().getString(R.string.server_address)).getPort(), 50,
                java.net.InetAddress.getByName("127.0.0.1"));
        // The loop accepts and closes each connection at once; it ends when down.close() makes
        // accept throw.
        Thread drop = new Thread(() -> {
            try {
                while (true) down.accept().close();
            } catch (java.io.IOException closed) {
            }
        });
        drop.start();
        // and the host is offline: its ping answers that the address is unreachable
        Path ping = Paths.get("/system/bin/ping"), up = Paths.get("/system/bin/ping.up");
        // The device's ping is moved aside and replaced by a script that prints an unreachable
        // message and exits with 1, so any ping the app runs reports the host as down.
        Files.move(ping, up);
        Intent[] next = new Intent[1];
        try {
            Files.write(ping, "#!/bin/sh\necho 'Destination Host Unreachable'\nexit 1\n".getBytes());
            ping.toFile().setExecutable(true);
            post.onClick(post.findViewById(R.id.llPost));
            Testing.idleUntil(() -> (next[0] = Testing.nextStarted()) != null);
        } finally {
            Files.delete(ping);
            Files.move(up, ping);
        }
        // Offline, the send starts the drafts screen instead of posting.
        assertEquals(CommunitySaveDraft.class.getName(), next[0].getComponent().getClassName());

        down.close();
        // The listening socket is closed first so that the restarted server can bind its port.
        startServer();
        // Ann signs up again on the restarted server and must get the same id as before.
        assertEquals(ann, Testing.signUpAndIn("Ann", "ann@mail.test", "secret1"));
        CommunitySaveDraft drafts = Testing.open(CommunitySaveDraft.class, next[0]);
        ListView list = drafts.findViewById(R.id.lvwDraftMessages);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("later", text(row, R.id.txtMessage));
        // Resend posts the draft and drops it from the list, and Ann's wall feed then contains its
        // message.
        row.findViewById(R.id.imgVwResend).performClick();
        Testing.settle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(call("home/getWallFeed", "user_id=" + ann + "&offset=1").contains("\"message\":\"later\""));
    }

    /** CommunityActivity is started by no screen; its post box opens CreatePost. */
    @Test
    public void createPostFromCommunityActivitySendsTheMessage() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        com.velveza.goalplus.CommunityActivities.CommunityActivity screen =
                Testing.open(com.velveza.goalplus.CommunityActivities.CommunityActivity.class);
        // Drains the intents started while opening CommunityActivity, so the post box's intent is
        // the next one.
        while (Testing.nextStarted() != null) {
        }
        screen.onClickMessage(null);
        com.velveza.goalplus.CommunityActivities.CreatePost post =
                started(com.velveza.goalplus.CommunityActivities.CreatePost.class);
        Testing.type(post, R.id.edtPost, "from the box");
        post.onClickPost(null);
        Testing.idleUntil(post::isFinishing);
        // CreatePost finishes with result code 3 after its send completes.
        assertEquals(3, shadowOf(post).getResultCode());
        // The server's answer holds the message with its spaces as +, as the form carried them.
        assertTrue(call("home/getMyWallFeed", "user_id=" + ann).contains("from+the+box"));
    }

    @Test
    public void friendsProfileIsReportedFromTheirWall() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        call("home/postMessage", "user_id=" + ann + "&message=hi");
        befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        View row = row(community(), 0);
        // Tapping the author's name opens that author's wall in CommunityMyWall.
        row.findViewById(R.id.txtName).performClick();
        CommunityMyWall theirs = started(CommunityMyWall.class);
        // Waits until the wall knows its owner is a friend (isMyFriend is 1) and its header row is
        // laid out.
        Testing.idleUntil(() -> theirs.isMyFriend == 1 && theirs.lstWallFeed.getChildCount() > 0);
        theirs.lstWallFeed.getChildAt(0).findViewById(R.id.imgMenu).performClick();
        // The header's menu is a PopupWindow, taken as the latest one the application showed.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = listIn(popup.getContentView());
        // In a friend's profile menu, item 1 is Report Profile.
        assertEquals("Report Profile", String.valueOf(items.getAdapter().getItem(1)));
        items.performItemClick(null, 1, 1);
        CommunityReportProfile report = started(CommunityReportProfile.class);
        ((RadioButton) report.findViewById(R.id.rdBtn1)).setChecked(true);
        report.onClick(report.findViewById(R.id.llPost));
        Testing.settle();
        assertEquals("This profile has been reported", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView, the view itself included, or null when
     * there is none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the server stand-in, waiting while another test run on this machine holds its port. */
    static void startServer() throws Exception {
        // Retries every 500 ms; after the 1202nd failure, roughly ten minutes of waiting, the
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                Testing.startServer();
                return;
            } catch (BindException e) {
                if (i > 1200) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Home screen's bottom menu → community: the ban check passes and CommunityMain opens. */
    static CommunityMain community() throws Exception {
        Testing.signed();
        MainActivity main = Testing.open(MainActivity.class);
        Testing.settle();
        // Drains the intents MainActivity started while opening, so the bottom-menu tap's intent
        // is the next one found.
        while (Testing.nextStarted() != null) {
        }
        main.onClickButtonsAtTheBottom(main.findViewById(R.id.imgBtnCommunity));
        Intent[] next = new Intent[1];
        // The community screen starts only after the ban check is answered, so the test idles
        // until an intent appears and then asserts it targets CommunityMain.
        Testing.idleUntil(() -> (next[0] = Testing.nextStarted()) != null);
        assertEquals(CommunityMain.class.getName(), next[0].getComponent().getClassName());
        CommunityMain wall = Testing.open(CommunityMain.class, next[0]);
        // The adapter is set when the first feed page arrives; the settle lets the rest of that
        // screen's answers come in.
        Testing.idleUntil(() -> wall.lstWallFeed.getAdapter() != null);
        Testing.settle();
        return wall;
    }

    /** Row i of the wall as its adapter binds it, with the row's own requests answered. */
    static View row(CommunityMain wall, int i) throws Exception {
        Testing.idleUntil(() -> wall.lstWallFeed.getAdapter() != null && wall.lstWallFeed.getAdapter().getCount() > i);
        // getView with no recycled view builds a fresh row on each call, so a row kept by a test
        // is not one of the rows the ListView shows.
        View row = wall.lstWallFeed.getAdapter().getView(i, null, wall.lstWallFeed);
        // Binding sends the row's own requests, and settling lets their answers fill the row
        // before it is returned.
        Testing.settle();
        return row;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a row's post menu (its taps are a second apart, as the adapter requires). */
    static AlertDialog menu(View row) throws Exception {
        Testing.settle();
        row.findViewById(R.id.txtPostBoxMenu).performClick();
        // Returns whichever dialog was shown last, so the click must have shown the menu for the
        // cast to hold.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String item(AlertDialog menu, int i) {
        return String.valueOf(menu.getListView().getAdapter().getItem(i));
    }

    static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Makes two accounts friends on the server stand-in (a request and its confirmation). */
    static void befriend(int a, int b) throws Exception {
        call("home/addFriends", "owner_id=" + a + "&friend_id=" + b);
        call("home/confirmRequest", "owner_id=" + a + "&friend_id=" + b);
    }

    /** Posts a form to the server stand-in, as test set-up. */
    static String call(String path, String form) throws Exception {
        // The form goes out as the raw body, so callers pass key=value pairs joined by & and
        // already encoded.
        URL url = new URL(Testing.context().getString(R.string.server_address) + "/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed set-up call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static <T extends Activity> T started(Class<T> screen) {
        Intent next = Testing.nextStarted();
        // Fails the test when nothing was started, rather than opening a screen without its
        // intent.
        assertNotNull(next);
        return Testing.open(screen, next);
    }
}
