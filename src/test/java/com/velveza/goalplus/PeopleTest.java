/*
 * Tests the community's people features as two users, Ann and Bob, who sign up through the app
 * before each test, with as() switching who is signed in. Most flows compose static helpers also
 * used by MessagesTest: community() opens the community screen, follow() waits for the app to
 * start a given screen and opens it with that intent, and row() waits until a list row exists.
 * Composite helpers chain these: sendRequest as Bob followed by confirmRequest as Ann makes them
 * friends, and post plus annsWall set up the wall and feed tests.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.goalplus.server.GoalPlusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The community's people: finding users, friend requests, friends, profiles, the activity feed. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * The password in as() is chosen from these: ANN gets secret1 and any other address secret2,
     * matching the sign-ups.
     */
    static final String ANN = "ann@mail.test", BOB = "bob@mail.test";

    int ann, bob;

    /** Ann and Bob register through the app; Bob is signed in. */
    @Before
    public void twoUsers() throws Exception {
        server();
        ann = Testing.signUpAndIn("Ann", ANN, "secret1");
        // Bob signs up last and stays signed in, so each test acts as Bob until it calls as(ANN).
        bob = Testing.signUpAndIn("Bob", BOB, "secret2");
    }

    /** Starts the server stand-in, waiting while another run on this machine holds its port. */
    static void server() throws Exception {
        // Retries only on BindException, sleeping one second between tries; tries runs from 0, so
        // after the failed attempt at 301 the exception is rethrown, about 302 attempts and five
        // minutes in all. Other exceptions end the loop at once.
        for (int tries = 0; ; tries++) {
            try {
                Testing.startServer();
                return;
            } catch (java.net.BindException e) {
                if (tries > 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    static void as(String email) throws Exception {
        Testing.signIn(email, email.equals(ANN) ? "secret1" : "secret2");
        // Drains every intent already started, so the screens opened while signing in are not
        // mistaken for the next one a follow() call waits for.
        while (Testing.nextStarted() != null) { }
    }

    /** The community screen as the home screen's bottom menu opens it, with its counts loaded. */
    static CommunityMain community() throws Exception {
        while (Testing.nextStarted() != null) { }
        CommunityMain main = Testing.open(CommunityMain.class);
        // Settles so the counters loaded by the screen are in place before callers read them.
        Testing.settle();
        return main;
    }

    /** Follows the screens the app starts until one of the class, and opens it with the app's intent. */
    static <T extends Activity> T follow(final Class<T> screen) throws Exception {
        // One-element array so the anonymous Callable can store the match; the condition keeps it
        // across polls.
        final Intent[] found = new Intent[1];
        Testing.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes started intents one by one until a match; intents for other
                // screens are consumed and lost, and intents without a component are skipped.
                for (Intent i = Testing.nextStarted(); i != null && found[0] == null; i = Testing.nextStarted())
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
                return found[0] != null;
            }
        });
        return Testing.open(screen, found[0]);
    }

    /** Waits for the list's adapter and returns it. */
    static ListAdapter loaded(final ListView list) throws Exception {
        Testing.idleUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /** The list's row as shown on the screen. */
    static View row(final ListView list, final int position) throws Exception {
        loaded(list);
        // position is a child index among the rows laid out on screen, so the wait ends once that
        // many rows are shown.
        Testing.idleUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The requests screen finds its list only when the answer arrives. */
    static ListView requestList(CommunityListOfRequest requests) {
        // Looked up by id on every call rather than kept in a field.
        return (ListView) requests.findViewById(R.id.listViewFriendsRequest);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    static void yes() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void waitGone(final View view) throws Exception {
        Testing.idleUntil(() -> view.getVisibility() == View.GONE);
    }

    /** The signed-in user sends a friend request to the only other user, from Find Friends. */
    static Button sendRequest() throws Exception {
        community().onClickFindFriends(null);
        CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        final Button add = (Button) row(users.listViewUsersList, 0).findViewById(R.id.btnAdd);
        add.performClick();
        // The button turning disabled marks the request as accepted; row 0 is Ann, the only other
        // user.
        Testing.idleUntil(() -> !add.isEnabled());
        return add;
    }

    /** The signed-in user confirms the only waiting friend request. */
    static void confirmRequest() throws Exception {
        community().onClickFriendRequests(null);
        CommunityListOfRequest requests = follow(CommunityListOfRequest.class);
        View row = row(requestList(requests), 0);
        click(row, R.id.btnAdd);
        // The confirmed row is hidden once the confirmation completes.
        waitGone(row);
    }

    /** Bob asks, Ann confirms; Ann stays signed in. */
    void befriend() throws Exception {
        // Needs Bob signed in, as after setup.
        sendRequest();
        as(ANN);
        confirmRequest();
    }

    @Test
    public void findUsersAndSendRequest() throws Exception {
        community().onClickFindFriends(null);
        CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        View row = row(users.listViewUsersList, 0);
        // One user listed though two exist, since the signed-in user is left out.
        assertEquals(1, users.listViewUsersList.getAdapter().getCount());
        assertEquals("Ann Tester", text(row, R.id.txtName));

        final Button add = (Button) row.findViewById(R.id.btnAdd);
        add.performClick();
        Testing.idleUntil(() -> !add.isEnabled());
        assertEquals("Request Sent", add.getText().toString());

        as(ANN);
        // Ann's request counter shows the single pending request.
        assertEquals("1", community().txtCountRequest.getText().toString());
    }

    @Test
    public void listAndConfirmRequest() throws Exception {
        sendRequest();
        as(ANN);
        community().onClickFriendRequests(null);
        CommunityListOfRequest requests = follow(CommunityListOfRequest.class);
        View row = row(requestList(requests), 0);
        assertEquals("Bob Tester", text(row, R.id.txtName));
        click(row, R.id.btnAdd);
        // Confirming hides the row, and Bob then appears in Ann's friends list.
        waitGone(row);

        community().onClickFriends(null);
        CommunityListOfFriends friends = follow(CommunityListOfFriends.class);
        assertEquals("Bob Tester", text(row(friends.listViewFriendsList, 0), R.id.txtName));
    }

    @Test
    public void deleteRequest() throws Exception {
        sendRequest();
        as(ANN);
        community().onClickFriendRequests(null);
        CommunityListOfRequest requests = follow(CommunityListOfRequest.class);
        View row = row(requestList(requests), 0);
        click(row, R.id.btnDelRequest);
        waitGone(row);

        // Deleting hides the row, clears the counter and leaves the request list empty.
        assertEquals(View.GONE, community().txtCountRequest.getVisibility());
        community().onClickFriendRequests(null);
        assertEquals(0, loaded(requestList(follow(CommunityListOfRequest.class))).getCount());
    }

    @Test
    public void friendsListAndUnfriend() throws Exception {
        befriend();
        community().onClickFriends(null);
        CommunityListOfFriends friends = follow(CommunityListOfFriends.class);
        View row = row(friends.listViewFriendsList, 0);
        click(row, R.id.btnUnfriend);
        // Unfriending asks for confirmation; with no friends left, the friends button leads to the
        // NoFriendsYet screen.
        yes();
        waitGone(row);

        community().onClickFriends(null);
        follow(NoFriendsYet.class);
    }

    @Test
    public void unfriendFromProfile() throws Exception {
        befriend();
        // befriend leaves Ann signed in, so this opens Bob's profile; confirming Unfriend closes
        // it.
        final Community_Profile profile = MessagesTest.friendsProfile();
        profile.imgMenu.performClick();
        MessagesTest.menu("Unfriend");
        yes();
        Testing.idleUntil(profile::isFinishing);

        community().onClickFriends(null);
        follow(NoFriendsYet.class);
    }

    @Test
    public void noFriendsYet() throws Exception {
        community().onClickFriends(null);
        NoFriendsYet none = follow(NoFriendsYet.class);
        assertTrue(none.txtMessage.getText().toString().startsWith("You have no friends yet."));
    }

    /** The signed-in user posts on the wall from the community screen. */
    static void post(String message) throws Exception {
        community().onClickPostMessage(null);
        final CommunityPostMessage screen = follow(CommunityPostMessage.class);
        screen.txtMessage.setText(message);
        // The click handler is called directly with the post view, and the screen finishing marks
        // the post as done.
        screen.onClick(screen.llPost);
        Testing.idleUntil(screen::isFinishing);
    }

    /** Bob opens Ann's wall from Find Friends. */
    static CommunityMyWall annsWall() throws Exception {
        as(BOB);
        community().onClickFindFriends(null);
        CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        // Clicking the row itself, not its add button, opens Ann's wall.
        row(users.listViewUsersList, 0).performClick();
        return follow(CommunityMyWall.class);
    }

    @Test
    public void seeFriendsProfile() throws Exception {
        befriend();
        post("Morning run done");
        final CommunityMyWall wall = annsWall();
        // isMyFriend is loaded after the wall opens, so the test waits for 1, the value seen
        // between friends; a stranger's wall reads 0 and a pending request 2.
        Testing.idleUntil(() -> wall.isMyFriend == 1);
        row(wall.lstWallFeed, 0).findViewById(R.id.imgMenu).performClick();
        MessagesTest.menu("View Profile");
        Community_Profile profile = follow(Community_Profile.class);
        assertEquals("Ann Tester", profile.txtName.getText().toString());
        // no picture uploaded: the fallback, and the spinner stops
        Testing.idleUntil(() -> profile.findViewById(R.id.pgBrProf).getVisibility() == View.GONE);
    }

    @Test
    public void seeFriendsDetailsAndUnfriend() throws Exception {
        befriend();
        community().onClickFriends(null);
        CommunityListOfFriends friends = follow(CommunityListOfFriends.class);
        View row = row(friends.listViewFriendsList, 0);
        row.performClick();
        // Clicking a friend's row shows a details dialog; its action view, after confirmation,
        // unfriends, hiding the row and dismissing the dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Bob Tester", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        details.findViewById(R.id.llAction).performClick();
        yes();
        waitGone(row);
        assertFalse(details.isShowing());
    }

    /** Bob bumps Ann's post; Ann opens her activity feed. */
    static UsersActivity bumpedFeed() throws Exception {
        as(ANN);
        post("Morning run done");
        CommunityMyWall wall = annsWall();
        // Row 1 holds Ann's post here; the like word toggles its label to UnLike once the like is
        // saved.
        final View post = row(wall.lstWallFeed, 1);
        post.findViewById(R.id.txtLikeWord).performClick();
        Testing.idleUntil(() -> text(post, R.id.txtLike).equals("UnLike"));

        as(ANN);
        community().onClickNotifications(null);
        // Back as Ann, the notifications button leads to the activity feed that lists Bob's bump.
        return follow(UsersActivity.class);
    }

    @Test
    public void usersActivityFeed() throws Exception {
        UsersActivity feed = bumpedFeed();
        assertEquals("bumped your post", text(row(feed.listviewUsersActivity, 0), R.id.txtActivity));
    }

    @Test
    public void usersActivityRefreshKeepsTheRows() throws Exception {
        final UsersActivity feed = bumpedFeed();
        row(feed.listviewUsersActivity, 0);
        final ListAdapter shown = feed.listviewUsersActivity.getAdapter();
        feed.findViewById(R.id.imgRefresh).performClick();
        // Waits for refresh to install a new adapter, then settles; a single row afterwards shows
        // the refresh did not duplicate the entry.
        Testing.idleUntil(() -> feed.listviewUsersActivity.getAdapter() != shown);
        Testing.settle();
        assertEquals(1, feed.listviewUsersActivity.getAdapter().getCount());
        assertEquals("bumped your post", text(row(feed.listviewUsersActivity, 0), R.id.txtActivity));
    }

    @Test
    public void addingWhoAlreadyAskedOpensRequests() throws Exception {
        sendRequest();
        as(ANN);
        community().onClickFindFriends(null);
        CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        click(row(users.listViewUsersList, 0), R.id.btnAdd);
        // With Bob's request pending, Ann's add button opens her requests screen instead of
        // sending a request back.
        CommunityListOfRequest requests = follow(CommunityListOfRequest.class);
        assertEquals("Bob Tester", text(row(requestList(requests), 0), R.id.txtName));
    }

    @Test
    public void searchMatchesNamesButNotTheUser() throws Exception {
        community().onClickFindFriends(null);
        final CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        loaded(users.listViewUsersList);
        users.txtSearch.setText("bob");
        // The adapter already exists from loading, so this wait passes at once and settle is what
        // lets the search result arrive; searching bob as Bob finds nobody, since the user is left
        // out of results.
        Testing.idleUntil(() -> users.listViewUsersList.getAdapter() != null);
        Testing.settle();
        assertEquals(0, users.listViewUsersList.getAdapter().getCount());
        users.txtSearch.setText("ann");
        assertEquals("Ann Tester", text(row(users.listViewUsersList, 0), R.id.txtName));
    }

    @Test
    public void strangersWallMenuSendsRequest() throws Exception {
        as(ANN);
        post("Morning run done");
        final CommunityMyWall wall = annsWall();
        Testing.settle();
        // Right after the wall settles, isMyFriend is 0 for a stranger; sending from the wall menu
        // turns it to 2 and gives Ann one pending request.
        assertEquals(0, wall.isMyFriend);
        row(wall.lstWallFeed, 0).findViewById(R.id.imgMenu).performClick();
        MessagesTest.menu("Add Friend");
        Testing.idleUntil(() -> wall.isMyFriend == 2);

        as(ANN);
        assertEquals("1", community().txtCountRequest.getText().toString());
    }

    @Test
    public void serverDownKeepsTheRequestUnsent() throws Exception {
        community().onClickFindFriends(null);
        CommunityListOfUsers users = follow(CommunityListOfUsers.class);
        Button add = (Button) row(users.listViewUsersList, 0).findViewById(R.id.btnAdd);
        // Stopped after the list has loaded, so only the add click fails; it shows the connection
        // toast and the button keeps its enabled state and label.
        GoalPlusServer.stop();
        add.performClick();
        Testing.idleUntil(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isEnabled());
        assertEquals("Add Friend", add.getText().toString());
    }
}
