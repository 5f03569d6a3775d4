/*
 * Drives the journal screens as a signed-in user and checks each step against DBHelper's entries
 * for today. One test writes, lists, edits, shares and deletes an entry, opening each screen from
 * the intent the previous click started. The other test checks the warnings for a missing title
 * and a blank entry. Two helpers let the tests click a button by its label and read list rows once
 * the list is laid out.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.ModelMyJournal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    DBHelper db;
    int userId;
    /**
     * Formatted once when the test instance is built, as year-month-day with hyphens; entries()
     * passes it as both bounds, so only entries dated today are counted.
     */
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void signedIn() throws Exception {
        TodoTest.serve();
        TodoTest.freshDatabase();
        userId = Testing.signUpAndIn("Jo", "jo@mail.test", "secret1");
        db = DBHelper.getInstance(Testing.context());
        TodoTest.signed();
    }

    /**
     * Depth-first search in child order for the first Button whose text equals the label exactly;
     * returns null if none matches, so a caller's performClick then throws NullPointerException.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static View row(Activity journal, int position) {
        ListView list = journal.findViewById(R.id.listViewJournal);
        // ListView creates its row children during layout, so the list is measured and laid out at
        // a fixed 1000 by 3000 pixels first; position is a child index among the rows that fit in
        // that height, not an adapter position across the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    List<ModelMyJournal> entries() {
        return db.getAllJournalEntryByDate(today, today);
    }

    @Test
    public void writeListEditShareAndDeleteAnEntry() throws Exception {
        MainActivity home = Testing.open(MainActivity.class);
        Testing.view(home, R.id.imgBtnMyJournal).performClick();
        MyJournal journal = Testing.open(MyJournal.class, TodoTest.started(MyJournal.class));
        Testing.view(journal, R.id.imgBtnAddJournal).performClick();
        AddJournal add = Testing.open(AddJournal.class, TodoTest.started(AddJournal.class));
        Testing.type(add, R.id.edtJournalTitle, "Monday");
        Testing.type(add, R.id.edtJournalEntry, "Ran five miles");
        button(add.getWindow().getDecorView(), "Save").performClick();
        assertEquals(1, entries().size());
        assertEquals("Ran five miles", entries().get(0).getEntry());

        // listed under its date's header, then edited
        journal = Testing.open(MyJournal.class, TodoTest.started(MyJournal.class));
        // Row 0 is the date header, whose text depends on the run's date, so only its presence is
        // checked; the entry itself is row 1.
        assertTrue(((TextView) row(journal, 0).findViewById(R.id.txtJournalTitleHeader)).getText().length() > 0);
        assertEquals("Monday", ((TextView) row(journal, 1).findViewById(R.id.txtVwJournalTitle)).getText().toString());
        row(journal, 1).findViewById(R.id.imgBtnEditJournal).performClick();
        add = Testing.open(AddJournal.class, TodoTest.started(AddJournal.class));
        Testing.type(add, R.id.edtJournalEntry, "Ran six miles");
        button(add.getWindow().getDecorView(), "Save").performClick();
        // Still one entry after the edit, so saving from the edit screen replaced the entry's text
        // instead of adding a second entry.
        assertEquals(1, entries().size());
        assertEquals("Ran six miles", entries().get(0).getEntry());

        // shared to the community wall
        journal = Testing.open(MyJournal.class, TodoTest.started(MyJournal.class));
        row(journal, 1).findViewById(R.id.imgBtnShareJournal).performClick();
        // Idling the main looper lets the share click's queued work show its dialog before it is
        // fetched; its negative button then leads to the share toast.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The toast follows an asynchronous reply, so the test waits for its exact text rather
        // than asserting at once.
        Testing.idleUntil(() -> "Your journal entry has been shared to community wall".equals(ShadowToast.getTextOfLatestToast()));

        // deleted
        journal = Testing.open(MyJournal.class);
        row(journal, 1).findViewById(R.id.imgBtnEditJournal).performClick();
        add = Testing.open(AddJournal.class, TodoTest.started(AddJournal.class));
        Testing.view(add, R.id.imgBtnDeleteJournal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so the confirmed delete has run before today's entries are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, entries().size());
    }

    @Test
    public void anEntryNeedsATitleAndText() {
        AddJournal add = Testing.open(AddJournal.class);
        Button save = button(add.getWindow().getDecorView(), "Save");
        save.performClick();
        // With both fields empty only the title warning appears; the entry of three spaces at the
        // second save shows that whitespace-only text counts as missing.
        assertEquals("Journal Title is required", TodoTest.warning(TodoTest.latestDialog()));
        Testing.type(add, R.id.edtJournalTitle, "Tuesday");
        Testing.type(add, R.id.edtJournalEntry, "   ");
        save.performClick();
        assertEquals("Journal Entry is required", TodoTest.warning(TodoTest.latestDialog()));
        assertEquals(0, entries().size());
    }
}
