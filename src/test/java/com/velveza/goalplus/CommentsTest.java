/*
 * Drives the comment screen of a wall post end to end under Robolectric. Users are signed up
 * through Testing and posts and comments are made straight on the server through WallTest.call.
 * The post's comments are then opened from its row on the community wall with comments(), and each
 * test acts on that screen. Each test checks both what the views show and what the server answers
 * afterwards. options() opens the menu of a comment row and returns the dialog Robolectric saw
 * last, so it must be called right after the tap it depends on.
 */
package com.velveza.goalplus;

import static com.velveza.goalplus.WallTest.call;
import static com.velveza.goalplus.WallTest.community;
import static com.velveza.goalplus.WallTest.row;
import static com.velveza.goalplus.WallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Comments on wall posts, from a post's row on the community wall, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so every WallTest.call made by a test has a server to reach.
        WallTest.startServer();
    }

    @After
    public void answers() throws Exception {
        // As an @After method this runs after every test, whether the test passed or failed.
        Testing.settle();
    }

    @Test
    public void friendsCommentIsReadBackUnderThePost() throws Exception {
        // The returned int is Ann's user id, sent below as user_id and later compared with the
        // extra of the started wall screen.
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        // The post is made on the server, not through a screen; being the only post, it is row 0
        // of the wall.
        call("home/postMessage", "user_id=" + ann + "&message=news");
        // Ben's sign-up runs first, as an argument, so Ben is the signed-in user for the screens
        // that follow, and befriend then links him to Ann so her post reaches his wall.
        WallTest.befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        CommunityPostComment comments = comments(row(community(), 0));
        comments.txtComment.setText("well done");
        // The send icon's own view is handed to onClick, the same path a tap on it takes.
        comments.onClick(comments.findViewById(R.id.imgVwSendComment));
        ListView list = comments.findViewById(R.id.listviewComments);
        // Sending is not synchronous: the test waits until the list has an adapter holding exactly
        // one comment.
        Testing.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("well done", text(list.getAdapter().getView(0, null, list), R.id.txtComment));
        // nothing is left saying it loads
        assertEquals("", text(comments.getWindow().getDecorView(), R.id.txtLoading));

        // Signing back in as Ann shows the wall from the post owner's side.
        Testing.signIn("ann@mail.test", "secret1");
        View row = row(community(), 0);
        // The row shows the comment count as text and the latest comment with its writer's name.
        assertEquals("1", text(row, R.id.txtComments));
        assertEquals("well done", text(row, R.id.txtComment));
        assertEquals("Ben Tester", text(row, R.id.txtNameComment));
    }

    @Test
    public void ownCommentIsEditedAndDeleted() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        String posted = call("home/postMessage", "user_id=" + ann + "&message=news");
        // The server answers postMessage with JSON whose wf_id names the new post; the comment
        // calls below all address the post by it.
        int wfId = new org.json.JSONObject(posted).getInt("wf_id");
        // Ann comments on her own post, so the row's menu offers her Edit and Delete.
        call("home/postComment", "userId=" + ann + "&wallId=" + wfId + "&comment=frist");
        CommunityPostComment comments = comments(row(community(), 0));
        ListView list = comments.findViewById(R.id.listviewComments);
        // The row view is built once and kept, so the later assertion on it shows the edit updated
        // this same view.
        View comment = list.getAdapter().getView(0, null, list);

        AlertDialog options = options(comment);
        assertEquals("Edit", String.valueOf(options.getListView().getAdapter().getItem(0)));
        // Item 0 of the menu is Edit; clicking it starts CommunityEditComment, which the test
        // opens next.
        options.getListView().performItemClick(null, 0, 0);
        CommunityEditComment edit = WallTest.started(CommunityEditComment.class);
        Testing.type(edit, R.id.edtPost, "first");
        edit.onClick(edit.findViewById(R.id.llPost));
        // The test waits until the edit screen finishes after saving.
        Testing.idleUntil(edit::isFinishing);
        assertEquals("first", text(comment, R.id.txtComment));
        // The new text must also be stored on the server, not only shown in the row.
        assertTrue(call("home/getAllComments", "wallId=" + wfId).contains("\"comment\":\"first\""));

        // Item 1 of the same menu is Delete, which asks first; the positive button of that latest
        // dialog confirms it.
        options(comment).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Testing.settle();
        // After the delete the server counts zero comments for the post.
        assertEquals("{\"count\":0}", call("home/getCountComments", "wfId=" + wfId));
    }

    @Test
    public void emptyCommentIsRefusedAndOthersCommentOpensTheirWall() throws Exception {
        int ann = Testing.signUpAndIn("Ann", "ann@mail.test", "secret1");
        String posted = call("home/postMessage", "user_id=" + ann + "&message=news");
        int wfId = new org.json.JSONObject(posted).getInt("wf_id");
        // Ann comments before Ben joins, so the comment Ben sees is someone else's.
        call("home/postComment", "userId=" + ann + "&wallId=" + wfId + "&comment=mine");
        WallTest.befriend(ann, Testing.signUpAndIn("Ben", "ben@mail.test", "secret2"));
        CommunityPostComment comments = comments(row(community(), 0));
        // Spaces only: the send is refused with the "Comment is empty" dialog.
        comments.txtComment.setText("  ");
        comments.onClick(comments.findViewById(R.id.imgVwSendComment));
        assertEquals("Comment is empty", WallTest.dialogMessage());

        ListView list = comments.findViewById(R.id.listviewComments);
        View comment = list.getAdapter().getView(0, null, list);
        // On another user's comment the same area opens the writer's wall instead of the menu.
        comment.findViewById(R.id.llCommentEditDelete).performClick();
        Intent next = Testing.nextStarted();
        assertEquals(CommunityMyWall.class.getName(), next.getComponent().getClassName());
        // The wall screen is told whose wall to show through the user_id extra.
        assertEquals(ann, next.getIntExtra("user_id", 0));
        assertEquals(1, next.getIntExtra("wall", 0));
    }

    /** Opens a post's comments from its row on the wall. */
    static CommunityPostComment comments(View row) throws Exception {
        // Lets pending work finish before the row is used.
        Testing.settle();
        // The "comments" word in the post's row opens the comments screen.
        row.findViewById(R.id.txtCommentsWord).performClick();
        CommunityPostComment comments = WallTest.started(CommunityPostComment.class);
        ListView list = comments.findViewById(R.id.listviewComments);
        // Waits only until the adapter is set; callers check the row count themselves.
        Testing.idleUntil(() -> list.getAdapter() != null);
        return comments;
    }

    /**
     * Taps a comment row's menu area and returns the latest dialog; on one's own comment this is
     * the Edit/Delete menu.
     */
    static AlertDialog options(View comment) throws Exception {
        Testing.settle();
        comment.findViewById(R.id.llCommentEditDelete).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
