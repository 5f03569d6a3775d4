/*
 * Robolectric tests that drive the action step screen (MainGoal) with weekly, monthly and yearly
 * repeats, save, and read back the sorted dates of the goal_todo rows the save wrote. stepScreen
 * opens the screen with a new goal's extras and picks a repeat; saveEndingOn then sets an end
 * date, saves and queries the rows. Two further tests set an end date without a repeat, and edit a
 * saved step's end date from its goal card.
 */
package com.velveza.goalplus;

import static com.velveza.goalplus.GoalsTest.column;
import static com.velveza.goalplus.GoalsTest.day;
import static com.velveza.goalplus.GoalsTest.openNext;
import static com.velveza.goalplus.GoalsTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.velveza.goalplus.Classes.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The date rules the action step schedules rest on, through the action step screen (MainGoal). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void freshDatabase() throws Exception {
        GoalsTest.freshDatabase();
    }

    /** The action step screen of a new goal from start to end, as CreateObjective opens it; the step starts with the goal. */
    static MainGoal stepScreen(String step, String start, String end, int repeat) {
        // The goal name carries the step name ("Goal Swim"), so each call makes its own goal.
        Intent i = new Intent()
                .putExtra("OBJECTIVE", "Plan").putExtra("GOALNAME", "Goal " + step)
                .putExtra("STARTDATE", start).putExtra("ENDDATE", end)
                .putExtra("CATEGORY", "Career").putExtra("FIRSTCREATE", true);
        MainGoal screen = Testing.open(MainGoal.class, i);
        Testing.type(screen, R.id.edtActionStep, step);
        ((CheckBox) screen.findViewById(R.id.checkRepeat)).performClick();
        // the next frame shows the repeat choices: the spinner reports its first choice (weekly, on the start's week day)
        View screenView = screen.getWindow().getDecorView();
        // The window is laid out and idled so the spinner reports its first choice before
        // setSelection runs; the later selection is then the one that holds.
        screenView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screenView.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.spinnerRepeat)).setSelection(repeat);
        // The repeat index the tests pass: 1 is weekly, 2 monthly, 3 yearly.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Ends the step on a date picked on the end date picker, then saves. */
    static List<String> saveEndingOn(MainGoal screen, String step, String end) throws Exception {
        // a user takes a while over the form (the screen ignores taps within a second of the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RadioButton) screen.findViewById(R.id.rdOn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(end);
        screen.onClickSave(null);
        shadowOf(Looper.getMainLooper()).idle();
        openNext(FinishGoalSetting.class);
        // Rows are found by step name and ordered by dateShow, which as yyyy-MM-dd sorts by date.
        return column("SELECT gt.dateShow FROM goal g, goal_todo gt WHERE g.g_id = gt.goal_id AND g.goalName = ? ORDER BY gt.dateShow", step);
    }

    static String monday(int plusDays) {
        Calendar c = Calendar.getInstance();
        // Counting starts tomorrow, so on a Monday the base is next week's Monday, never today; on
        // a Monday, monday(2) is nine days ahead.
        c.add(Calendar.DATE, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, 1);
        }
        c.add(Calendar.DATE, plusDays);
        return GoalsTest.DAY.format(c.getTime());
    }

    @Test
    public void weeklyStepsFallOnTheChosenWeekDaysWithinTheirDates() throws Exception {
        // The screen's end date is monday(30), but saveEndingOn then sets it to monday(11).
        MainGoal weekly = stepScreen("Swim", monday(0), monday(30), 1);
        // the start's week day (Monday) is chosen already; add Wednesday and Friday
        weekly.onClickWeekDays(weekly.findViewById(R.id.txtWed));
        weekly.onClickWeekDays(weekly.findViewById(R.id.txtFri));
        // Mon, Wed and Fri of two weeks are offsets 0, 2, 4, 7, 9 and 11; the last is the end date
        // itself, so the end day gets a row.
        assertEquals(Arrays.asList(monday(0), monday(2), monday(4), monday(7), monday(9), monday(11)),
                saveEndingOn(weekly, "Swim", monday(11)));

        // a chosen day after the end date gets no row
        MainGoal shortWeek = stepScreen("Row", monday(0), monday(30), 1);
        shortWeek.onClickWeekDays(shortWeek.findViewById(R.id.txtFri));
        // With the end on Tuesday (monday(1)), the chosen Friday (monday(4)) falls outside.
        assertEquals(Arrays.asList(monday(0)), saveEndingOn(shortWeek, "Row", monday(1)));
    }

    @Test
    public void monthlyStepsKeepTheMonthEndAndTheWeekDayOfTheMonth() throws Exception {
        MainGoal byDay = stepScreen("Pay rent", "2027-01-31", "2027-12-31", 2);
        // The day-of-the-month option is already chosen when a monthly repeat is picked.
        assertEquals(true, ((RadioButton) byDay.findViewById(R.id.rdDayOfTheMonth)).isChecked());
        // From the 31st, each shorter month takes its last day: February 28 in 2027, April and
        // June 30.
        assertEquals(Arrays.asList("2027-01-31", "2027-02-28", "2027-03-31", "2027-04-30", "2027-05-31", "2027-06-30"),
                saveEndingOn(byDay, "Pay rent", "2027-06-30"));
        MainGoal on29th = stepScreen("Water plants", "2027-01-29", "2027-12-31", 2);
        // Only February lacks a 29th and takes the 28th; March goes back to the 29th, so the
        // clamped day does not carry over.
        assertEquals(Arrays.asList("2027-01-29", "2027-02-28", "2027-03-29", "2027-04-29"),
                saveEndingOn(on29th, "Water plants", "2027-04-30"));

        // the second Tuesday of each month
        MainGoal byWeekDay = stepScreen("Club night", "2027-01-12", "2027-12-31", 2);
        ((RadioButton) byWeekDay.findViewById(R.id.rdWeekOfTheMonth)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // 2027-01-12 is January's second Tuesday; the second Tuesdays after it are February 9,
        // March 9 and April 13.
        assertEquals(Arrays.asList("2027-01-12", "2027-02-09", "2027-03-09", "2027-04-13"),
                saveEndingOn(byWeekDay, "Club night", "2027-04-30"));
    }

    @Test
    public void yearlyStepsKeepTheirDayAndTheTwentyNinthOfFebruaryInLeapYears() throws Exception {
        MainGoal leap = stepScreen("Leap party", "2028-02-29", "2033-12-31", 3);
        // 2028 and 2032 are leap years and keep February 29; the other years take the 28th; the
        // end date 2033-03-01 still includes 2033.
        assertEquals(Arrays.asList("2028-02-29", "2029-02-28", "2030-02-28", "2031-02-28", "2032-02-29", "2033-02-28"),
                saveEndingOn(leap, "Leap party", "2033-03-01"));

        MainGoal birthday = stepScreen("Birthday", "2027-02-10", "2029-12-31", 3);
        // An ordinary date keeps its day each year, and the end date leaves 2029 in.
        assertEquals(Arrays.asList("2027-02-10", "2028-02-10", "2029-02-10"),
                saveEndingOn(birthday, "Birthday", "2029-12-31"));
    }

    @Test
    public void stepWithoutRepeatTakesItsEndDateFromThePicker() throws Exception {
        MainGoal screen = GoalsTest.stepOfNewGoal("Paint the fence", "Plan", 30);
        Testing.type(screen, R.id.edtActionStep, "Buy paint");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.imgBtnEndSecondStepDate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        pickDate(day(3));
        String[] end = day(3).split("-");
        // The end date field shows month-day-year, so day(3) is split into year, month and day and
        // put back in that order.
        assertEquals(end[1] + "-" + end[2] + "-" + end[0],
                ((EditText) screen.findViewById(R.id.editSecondStepEndDate)).getText().toString());
    }

    @Test
    public void editingAStepsDatesKeepsItsDoneDaysAndDropsTheDaysOutside() throws Exception {
        GoalsTest.home(true);
        Intent finish = GoalsTest.newGoal("Read more", "Books", "Read a chapter", 9);
        String third = day(2);
        DBHelper db = DBHelper.getInstance(Testing.context());
        // The third day's row is marked done before the edit.
        db.setToDone(Long.parseLong(column("SELECT gt_id FROM goal_todo WHERE dateShow = ?", third).get(0)), 1);

        // the goal card: edit the step to end on the sixth day
        Testing.open(FinishGoalSetting.class, finish).onClickGoalCard(null);
        GoalCardDetails card = openNext(GoalCardDetails.class);
        card.onClickEditActionStep(1);
        MainGoal edit = openNext(MainGoal.class);
        edit.findViewById(R.id.imgOnDate).performClick();
        // The new end is the sixth day, day(5).
        pickDate(day(5));
        edit.onClickSave(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Days 0 to 5 remain; rows after the new end are gone.
        assertEquals(Arrays.asList(day(0), day(1), day(2), day(3), day(4), day(5)),
                column("SELECT dateShow FROM goal_todo gt, goal g WHERE g.g_id = gt.goal_id AND g.goalName = 'Read a chapter' ORDER BY dateShow"));
        // The third day is still the only done row after the edit.
        assertEquals(Arrays.asList(third), column("SELECT dateShow FROM goal_todo WHERE done = 1"));
    }
}
