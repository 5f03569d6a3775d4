/*
 * Exercises messaging between two users who are made friends in setup, switching the signed-in
 * user with PeopleTest.as to check each side. Tests reach the chat through the friend's profile
 * menu, and send waits for the chat list to grow before any assertion reads it. The unread
 * counter, the bold preview and the "You: " prefix are checked from Bob's side after Ann writes
 * and after he replies.
 */
package com.velveza.goalplus;

import static com.velveza.goalplus.PeopleTest.ANN;
import static com.velveza.goalplus.PeopleTest.BOB;
import static com.velveza.goalplus.PeopleTest.as;
import static com.velveza.goalplus.PeopleTest.community;
import static com.velveza.goalplus.PeopleTest.follow;
import static com.velveza.goalplus.PeopleTest.row;
import static com.velveza.goalplus.PeopleTest.text;
import static com.velveza.goalplus.PeopleTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages between friends: send from a profile, list conversations, open, read, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Ann and Bob register through the app and become friends; Ann is signed in. */
    @Before
    public void friends() throws Exception {
        PeopleTest.server();
        Testing.signUpAndIn("Ann", ANN, "secret1");
        Testing.signUpAndIn("Bob", BOB, "secret2");
        // Bob signed up last and is still signed in, so the request goes from Bob to Ann, who then
        // confirms it.
        PeopleTest.sendRequest();
        as(ANN);
        PeopleTest.confirmRequest();
    }

    /** Clicks the item of that title in the popup menu on the screen. */
    static void menu(String title) {
        // Takes the most recent popup from the application shadow, finds its ListView and clicks
        // the first item whose MenuItem title matches exactly, building a fresh row view for the
        // click; when no title matches it throws AssertionError naming the title.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The loop condition checks instanceof ViewGroup first, so a plain view ends the search at
        // once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The signed-in user opens the only friend's profile from the friends list. */
    static Community_Profile friendsProfile() throws Exception {
        // The click handler is called directly with a null view; row 0 is used because setup
        // leaves exactly one friend.
        community().onClickFriends(null);
        CommunityListOfFriends friends = follow(CommunityListOfFriends.class);
        row(friends.listViewFriendsList, 0).findViewById(R.id.btnViewProfile).performClick();
        return follow(Community_Profile.class);
    }

    static void send(final SendMessageActivity chat, String message) throws Exception {
        // A chat with no adapter yet counts as zero rows, so for a fresh chat the wait ends once
        // the adapter holds one message.
        final int before = chat.listviewMessage.getAdapter() == null ? 0 : chat.listviewMessage.getAdapter().getCount();
        chat.edtMessage.setText(message);
        chat.imgVwSendMessage.performClick();
        Testing.idleUntil(() -> chat.listviewMessage.getAdapter() != null && chat.listviewMessage.getAdapter().getCount() > before);
    }

    @Test
    public void exchangeMessages() throws Exception {
        Community_Profile profile = friendsProfile();
        profile.imgMenu.performClick();
        menu("Send Message");
        SendMessageActivity chat = follow(SendMessageActivity.class);
        send(chat, "Hello Bob, how are you?");
        assertEquals("Hello Bob, how are you?", text(row(chat.listviewMessage, 0), R.id.txtMessage));

        as(BOB);
        CommunityMain main = community();
        // Bob's unread counter reads 1 for Ann's single message, and the preview's bold style
        // marks it unread.
        assertEquals("1", main.txtCountMessages.getText().toString());
        main.onClickMessages(null);
        CommunityListOfMessages list = follow(CommunityListOfMessages.class);
        View conversation = row(list.listviewMessages, 0);
        assertEquals("Ann Tester", text(conversation, R.id.txtName));
        TextView last = (TextView) conversation.findViewById(R.id.txtMessage);
        assertEquals("Hello Bob, how are you?", last.getText().toString());
        assertEquals(Typeface.BOLD, last.getTypeface().getStyle());

        conversation.performClick();
        chat = follow(SendMessageActivity.class);
        assertEquals("Hello Bob, how are you?", text(row(chat.listviewMessage, 0), R.id.txtMessage));
        send(chat, "Fine, thanks Ann");
        main = community();
        // After Bob replies the unread counter is hidden, and his own reply is previewed with the
        // "You: " prefix in normal weight; a null typeface is treated as normal.
        assertEquals(View.GONE, main.txtCountMessages.getVisibility());
        main.onClickMessages(null);
        last = (TextView) row(follow(CommunityListOfMessages.class).listviewMessages, 0).findViewById(R.id.txtMessage);
        assertEquals("You: Fine, thanks Ann", last.getText().toString());
        assertEquals(Typeface.NORMAL, last.getTypeface() == null ? Typeface.NORMAL : last.getTypeface().getStyle());

        as(ANN);
        community().onClickMessages(null);
        list = follow(CommunityListOfMessages.class);
        // Ann's preview shows Bob's reply without the prefix.
        assertEquals("Fine, thanks Ann", text(row(list.listviewMessages, 0), R.id.txtMessage));
    }

    @Test
    public void sentMessageShowsOnceAfterRefreshes() throws Exception {
        Community_Profile profile = friendsProfile();
        profile.imgMenu.performClick();
        menu("Send Message");
        SendMessageActivity chat = follow(SendMessageActivity.class);
        send(chat, "hi");
        // Settles after sending and after both refreshes so every pending reload has finished; a
        // count of one shows a refresh replaces the rows instead of appending to them.
        Testing.settle();
        chat.imgRefresh.performClick();
        chat.imgRefresh.performClick();
        Testing.settle();
        assertEquals(1, chat.listviewMessage.getAdapter().getCount());
        assertEquals("hi", text(row(chat.listviewMessage, 0), R.id.txtMessage));
    }

    @Test
    public void deleteConversation() throws Exception {
        Community_Profile profile = friendsProfile();
        profile.imgMenu.performClick();
        menu("Send Message");
        final SendMessageActivity chat = follow(SendMessageActivity.class);
        send(chat, "To be deleted");
        chat.imgMenu.performClick();
        menu("Delete");
        yes();
        // Deleting closes the chat once confirmed, and the conversation list is then empty.
        Testing.idleUntil(chat::isFinishing);

        community().onClickMessages(null);
        assertEquals(0, PeopleTest.loaded(follow(CommunityListOfMessages.class).listviewMessages).getCount());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        Community_Profile profile = friendsProfile();
        profile.imgMenu.performClick();
        menu("Send Message");
        SendMessageActivity chat = follow(SendMessageActivity.class);
        chat.edtMessage.setText("   ");
        chat.imgVwSendMessage.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // A message of spaces raises the warning dialog; after settling, the conversation list
        // stays empty, so nothing was sent.
        assertEquals("Message is required", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        Testing.settle();
        community().onClickMessages(null);
        assertEquals(0, PeopleTest.loaded(follow(CommunityListOfMessages.class).listviewMessages).getCount());
    }
}
