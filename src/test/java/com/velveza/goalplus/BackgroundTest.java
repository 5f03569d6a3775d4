/*
 * Checks the app's background work under Robolectric: push messages, to-do and step alarms, the
 * daily quote alarm, and database backup and restore. Robolectric records broadcasts and started
 * services without running them, so runBackground plays the system's part, and fire takes one
 * scheduled alarm off the schedule, sends it and runs what follows. Results are read from the
 * shadow notification manager, the shadow alarm manager's schedule and the media players gathered
 * by players. newDevice clears process-wide static instances before each test, and the backup test
 * calls it again to act as a second device.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.DailyQuotes;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.FirebaseFile.FbaseMessagingService;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.Receivers.AlarmTotoListReceiver;
import com.velveza.goalplus.Receivers.Alarm_Receiver;
import com.velveza.goalplus.Receivers.NotifyDailyQuote;
import com.velveza.goalplus.Receivers.RepeatAlarmReceiver;
import com.velveza.goalplus.Services.WidgetServiceBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Robolectric gives each test new system services, but static fields in app classes live on
 * between tests, which is why newDevice clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** Each test is a new device: the app's database helper and its open community screens are process-wide. */
    @Before
    public void newDevice() throws Exception {
        // The fields are static, so set(null, null) needs no instance; a renamed field would fail
        // every test here with NoSuchFieldException.
        for (Class<?> type : new Class<?>[]{DBHelper.class, CommunityMain.class, SendMessageActivity.class}) {
            Field single = type.getDeclaredField(type == DBHelper.class ? "uniqInstance" : "instance");
            single.setAccessible(true);
            single.set(null, null);
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Testing.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification latest() {
        // Throws IndexOutOfBoundsException when nothing has been posted.
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private static String screenOf(Notification n) {
        // The screen a notification opens is the component of the intent saved in its content
        // PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // An intent without a component is listed by its action; String.valueOf turns a null
            // action into "null" instead of failing.
            names.add(String.valueOf(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()));
        }
        return names;
    }

    /**
     * Plays the system's part until nothing is left: hands each broadcast the app sent (or an alarm
     * fired) to the receivers the manifest names for it, and runs each service the app started.
     */
    static void runBackground() throws Exception {
        Context context = Testing.context();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean more = true;
        // Another round follows whenever this one delivered anything, since a receiver may send
        // broadcasts or start services and a service may broadcast in turn.
        while (more) {
            Testing.settle();
            more = false;
            // The list is copied and cleared before delivery, so broadcasts sent during onReceive
            // wait for the next round instead of changing the list being walked.
            List<Intent> sent = new ArrayList<>(app.getBroadcastIntents());
            app.clearBroadcastIntents();
            for (Intent intent : sent) {
                // Only receivers from this app's package are made, each by reflection through its
                // no-argument constructor, and called directly.
                for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    if (receiver.activityInfo.packageName.equals(context.getPackageName())) {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
                    }
                }
                // Any broadcast counts as work, even with no receiver, so the loop stops only
                // after a round with nothing sent and nothing started.
                more = true;
            }
            Intent next;
            // Each started service of this package is created and given one start command; intents
            // for other packages or without a component are consumed only.
            while ((next = app.getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
                    Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                    // startCommand(0, 1) passes no flags and start id 1.
                    Robolectric.buildService(type, next).create().startCommand(0, 1);
                }
                more = true;
            }
        }
    }

    /** Each kind of push, as the messaging service hands it over, posts its notification that opens its screen. */
    @Test
    public void pushOfEachKindNotifiesAndOpensItsScreen() {
        // A stored user_id of 7 gives the pushes a signed-in user.
        SharedPreferencesGPlus.with(Testing.context()).edit().putInt("user_id", 7).commit();
        // Each row holds the raw message data, the expected title, the expected text and the
        // screen class the notification must open.
        String[][] kinds = {
                {"POSTM-5-Ann-12-Great day", "Daily Goal Performance", "Ann shared a new Daily Goal Performance Meter - Great day", WallFeedNotification.class.getName()},
                {"COM-5@7-Ann@Me-12-Well done", "2 new messages", "Ann commented on your post in community wall - Well done", WallFeedNotification.class.getName()},
                {"LIKE-5@9-Ann@Bob-12-Run", "3 new messages", "Ann also likes on Bob post - Run", WallFeedNotification.class.getName()},
                {"SNDMSG-5-Ann-pic.png-Hello", "Receive New Message", "Ann send you a message - Hello", SendMessageActivity.class.getName()},
                {"ADDF-5-Ann-0-", "New Friend Request", "Ann wants you to accept his/her friend request", CommunityListOfRequest.class.getName()},
                {"CONF-5-Ann-0-", "Friend Request Accepted", "Ann accepted your friend request", CommunityListOfFriends.class.getName()},
        };
        // The badge count is static and may carry over from earlier work, so the test starts from
        // its current value and expects one more per push.
        int badge = HomeScreen.getCountBadge();
        for (String[] kind : kinds) {
            // A new service per message, as the system would create for each push.
            FbaseMessagingService service = Robolectric.setupService(FbaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("message", kind[0]).build());
            Notification n = latest();
            assertEquals(kind[1], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(kind[2], n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(kind[3], screenOf(n));
            assertEquals(++badge, HomeScreen.getCountBadge());
        }
        // count_notify ends at 3, one for each push that opens WallFeedNotification, while the
        // badge rose for all six.
        assertEquals(3, SharedPreferencesGPlus.with(Testing.context()).getInt("count_notify", 0));
        // The badge widget service was asked to start; the shadow records it without running it.
        assertTrue(startedServices().contains(WidgetServiceBadge.class.getName()));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Testing.context().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm the app set for target, or null. */
    private static ShadowAlarmManager.ScheduledAlarm scheduled(Class<?> target) {
        // Alarms are matched by the target class of each one's saved intent; the first match wins
        // when several exist.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm the app set for target, as the system does at its time; returns it. */
    private static ShadowAlarmManager.ScheduledAlarm fire(Class<?> target) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled(target);
        if (alarm == null) {
            throw new AssertionError("no alarm for " + target.getSimpleName());
        }
        ((AlarmManager) Testing.context().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // Sending the PendingIntent records its broadcast, which runBackground then hands to the
        // target receiver.
        alarm.operation.send();
        runBackground();
        return alarm;
    }

    /** Lets the alarm tone be found and records each player the app makes. */
    private static List<MediaPlayer> players() {
        // Giving the default alarm tone a 30000 ms duration and no preparation delay lets
        // MediaPlayer load it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Testing.context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final List<MediaPlayer> made = new ArrayList<>();
        // The create listener is static in ShadowMediaPlayer, so the list gathers every player
        // made for the rest of the test.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                made.add(player);
            }
        });
        return made;
    }

    /** With community notifications off a push posts nothing; feed kinds are still counted for the badge. */
    @Test
    public void pushWithNotificationsOffIsOnlyCounted() {
        // With communityNotif off, no notification may appear.
        SharedPreferencesGPlus.with(Testing.context()).edit().putBoolean("communityNotif", false).commit();
        for (String message : new String[]{"POSTW-5-Ann-12-Week", "ADDF-5-Ann-0-"}) {
            Robolectric.setupService(FbaseMessagingService.class)
                    .onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("message", message).build());
        }
        assertEquals(0, shadowOf(notifications()).size());
        // Only the POSTW push is counted; the friend request adds nothing.
        assertEquals(1, SharedPreferencesGPlus.with(Testing.context()).getInt("count_notify", 0));
        assertTrue(startedServices().contains(WidgetServiceBadge.class.getName()));
    }

    /** A task saved with its notification on rings and notifies at its due time, and the notice opens the to-do list. */
    @Test
    public void taskAlarmFiresRingsAndNotifies() throws Exception {
        List<MediaPlayer> players = players();
        NewTodoList form = Testing.open(NewTodoList.class);
        Testing.type(form, R.id.txtTaskTitle, "Call the bank");
        // Tomorrow's date keeps the due time in the future whatever time the test runs.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.imgBtnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        // onClick with the positive button runs the dialog's date-set listener with the updated
        // date.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        form.findViewById(R.id.imgBtnTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        // The time dialog is confirmed through its real positive button.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) form.findViewById(R.id.chckNotification)).setChecked(true);
        form.onClickSave(null);

        // fire fails with an AssertionError if saving set no alarm for AlarmTotoListReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = fire(AlarmTotoListReceiver.class);
        due.set(Calendar.HOUR_OF_DAY, 9);
        due.set(Calendar.MINUTE, 30);
        due.set(Calendar.SECOND, 0);
        // Whole seconds are compared because due still carries the current milliseconds; e.g.
        // 09:30:00.437 and 09:30:00.000 both give the same quotient.
        assertEquals(due.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Notification n = latest();
        assertEquals("Call the bank", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Todo_List.class.getName(), screenOf(n));
        // The first recorded player plays the alarm tone.
        assertTrue(players.get(0).isPlaying());
    }

    /** After a reboot a step's alarm is set again; it rings and notifies its reminder minutes ahead, and then is set for the next day. */
    @Test
    public void stepAlarmIsSetAgainAfterRebootRingsAndRepeats() throws Exception {
        List<MediaPlayer> players = players();
        Calendar start = Calendar.getInstance();
        // Two hours ahead keeps the 15-minute reminder ahead of now.
        start.add(Calendar.HOUR_OF_DAY, 2);
        // The step time is stored as HH:mm, so start's seconds are dropped and later checks
        // compare whole minutes.
        DBHelper.getInstance(Testing.context()).saveGoalDaily(mainGoal(), objective(), step(new SimpleDateFormat("HH:mm").format(start.getTime())), Testing.context());

        // The boot broadcast alone stands for a reboot; runBackground delivers it to whatever
        // receivers the manifest lists for it.
        Testing.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runBackground();
        ShadowAlarmManager.ScheduledAlarm first = fire(Alarm_Receiver.class);
        long startMinute = start.getTimeInMillis() / 60000;
        // Minutes are millis / 60000; for a 14:00 step the alarm is at 13:45, and the same time a
        // day later is also accepted.
        assertTrue(first.triggerAtTime / 60000 == startMinute - 15 || first.triggerAtTime / 60000 == startMinute - 15 + 24 * 60);
        assertEquals("Swim", latest().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), screenOf(latest()));
        assertTrue(players.get(0).isPlaying());

        notifications().cancelAll();
        ShadowAlarmManager.ScheduledAlarm next = fire(RepeatAlarmReceiver.class);
        // The repeat is set exactly one day after the first trigger.
        assertEquals(AlarmManager.INTERVAL_DAY, next.triggerAtTime - first.triggerAtTime);
        assertEquals("Swim", latest().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(players.get(1).isPlaying());

        // once its alarm is turned off, the step neither rings nor is set again
        notifications().cancelAll();
        // The goalId extra of the first alarm's intent names the step, and setAlarm with 0 turns
        // its alarm off in the database.
        DBHelper.getInstance(Testing.context()).setAlarm(shadowOf(first.operation).getSavedIntent().getLongExtra("goalId", 0), 0);
        fire(RepeatAlarmReceiver.class);
        assertEquals(0, shadowOf(notifications()).size());
        // Still two players: the third firing made none.
        assertEquals(2, players.size());
        assertEquals(null, scheduled(RepeatAlarmReceiver.class));
    }

    /**
     * Steps at the default start time, eight o'clock, get their alarms: one of today's preloaded
     * steps turned on from its menu, and a new step saved with its alarm on and no time picked,
     * are set again after a reboot and notify.
     */
    @Test
    public void stepsAtTheDefaultStartTimeGetTheirAlarms() throws Exception {
        players();
        GoalsTest.home(false);
        TopGoalActivity top = GoalsTest.openNext(TopGoalActivity.class);
        Testing.settle();
        top.onClickOption(0);
        top.onClickSubmit(null);
        // A positive ug_id shows the chosen top goal was saved.
        Testing.idleUntil(() -> SharedPreferencesGPlus.with(Testing.context()).getInt("ug_id", 0) > 0);
        MainActivity home = Testing.open(MainActivity.class);
        Testing.settle();
        View preloaded = GoalsTest.row((RecyclerView) home.findViewById(R.id.rvwListActionSteps), 0);
        // The preloaded step's name is read from the row, since it is one of the titles expected
        // later.
        String name = ((TextView) preloaded.findViewById(R.id.txtActionStepNameInfo)).getText().toString();
        preloaded.findViewById(R.id.llMenu).performClick();
        // Menu item 2 on that row turns its alarm on.
        GoalsTest.clickItem(2);
        MainGoal form = GoalsTest.stepOfNewGoal("Write a book", "Draft", 5);
        form.findViewById(R.id.txtAlarm).performClick();
        GoalsTest.dailyStepOnMainGoal(form, "Write a page");
        runBackground();

        AlarmManager manager = (AlarmManager) Testing.context().getSystemService(Context.ALARM_SERVICE);
        // Every alarm set so far is cancelled, so only those the boot broadcast sets are counted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        Testing.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runBackground();
        List<String> titles = new ArrayList<>();
        // fire cancels each alarm before sending it, so the loop moves to the next Alarm_Receiver
        // alarm and ends when none is left; each must trigger at 08:00 local time.
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = scheduled(Alarm_Receiver.class)) != null; ) {
            assertEquals("08:00", new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime)));
            fire(Alarm_Receiver.class);
            titles.add(latest().extras.getString(Notification.EXTRA_TITLE));
            notifications().cancelAll();
        }
        // Exactly two: the preloaded step and the new one.
        assertEquals(2, titles.size());
        assertTrue(titles.containsAll(Arrays.asList(name, "Write a page")));
    }

    private static MainGoalModel mainGoal() {
        // A goal running 30 days from today, with dates in the yyyy-MM-dd form.
        MainGoalModel m = new MainGoalModel();
        m.setMgName("Be fit");
        m.setMgCatName("Health");
        m.setMgStartDate(day(0));
        m.setMgEndDate(day(30));
        m.setMgDateCreated(new Date().toString());
        return m;
    }

    private static ObjectivesModel objective() {
        ObjectivesModel o = new ObjectivesModel();
        o.setO_name("Swim more");
        o.setO_dateCreated(new Date().toString());
        return o;
    }

    /** A daily step with its alarm on, 15 minutes ahead, as MainGoal stores it. */
    private static ActionStepsManager step(String startTime) {
        // Runs every day of the week over the same 30 days, and setReminder(15L) is the 15 minutes
        // the alarm test subtracts.
        ActionStepsManager gm = new ActionStepsManager();
        gm.setGoalName("Swim");
        gm.setDescription("");
        gm.setStartDate(day(0));
        gm.setEndDate(day(30));
        gm.setStartTime(startTime);
        gm.setAlarm(true);
        gm.setReminder(15L);
        gm.setEvery(1);
        gm.setgLevel(3);
        gm.setRepetition(1);
        gm.setEnds(1L);
        gm.setCompleted(false);
        gm.setDays("Sun-Mon-Tue-Wed-Thu-Fri-Sat");
        gm.setGoalType("");
        return gm;
    }

    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // Dates are written yyyy-MM-dd, counted from today in local time.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The home screen sets the daily six o'clock alarm; it posts the day's quote while the setting is on, and turning the setting off removes it. */
    @Test
    public void dailyQuoteIsNotifiedWhileItsSettingIsOn() throws Exception {
        Settings_Activity settings = Testing.open(Settings_Activity.class);
        CheckBox daily = (CheckBox) settings.findViewById(R.id.chckDailyQuote);
        daily.setChecked(true);
        // onClickNotifyQuote is called with the checkbox after its state changes, as a click would
        // do.
        settings.onClickNotifyQuote(daily);
        // Marking the user signed in lets the home screen stay open and set the quote alarm.
        Testing.signed();
        Testing.open(MainActivity.class);
        Testing.settle();

        ShadowAlarmManager.ScheduledAlarm alarm = fire(NotifyDailyQuote.class);
        Calendar six = Calendar.getInstance();
        six.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, six.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The quote notification is looked up by the id 324243.
        Notification n = shadowOf(notifications()).getNotification(324243);
        // The posted text must be the quote DailyQuotes gives for today.
        assertEquals(new DailyQuotes(Testing.context()).quoteForTheDay(), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), screenOf(n));

        daily.setChecked(false);
        settings.onClickNotifyQuote(daily);
        // Turning the setting off also removes the posted quote.
        assertEquals(null, shadowOf(notifications()).getNotification(324243));
        // Sending the old alarm again must post nothing while the setting is off.
        alarm.operation.send();
        runBackground();
        assertEquals(null, shadowOf(notifications()).getNotification(324243));
    }

    private static int mainGoals() {
        // Counts maingoal rows through the shared helper; a new empty database gives 0.
        Cursor c = DBHelper.getInstance(Testing.context()).getReadableDatabase().rawQuery("SELECT count(*) FROM maingoal", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Back on line, a pro user's database goes to the server and a copy stays on the device; after a sign-in on a new device it comes back. */
    @Test
    public void databaseIsUploadedWhenOnLineAndRestoredAfterSignIn() throws Exception {
        Testing.startServer();
        Testing.signUpAndIn("Bea", "bea@mail.test", "secret1");
        Intent next;
        // Skips started screens up to the top-goal screen; running out of them throws, so sign-in
        // must reach it.
        do {
            next = Testing.nextStarted();
        } while (!next.getComponent().getClassName().equals(TopGoalActivity.class.getName()));
        final TopGoalActivity top = Testing.open(TopGoalActivity.class, next);
        final RecyclerView list = (RecyclerView) Testing.view(top, R.id.rvwTopPriorityGoal);
        Testing.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The top-goal list must show three choices before one is picked.
                return list.getChildCount() == 3;
            }
        });
        list.getChildAt(0).findViewById(R.id.rdBtnTopPriorityGoal).performClick();
        top.onClickSubmit(null);
        Testing.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return top.isFinishing();
            }
        });
        // Submitting the chosen top goal stores three main goals.
        assertEquals(3, mainGoals());
        File copy = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.velveza.goalplus/goalapp.db");
        // only a pro user's database is uploaded
        Testing.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runBackground();
        assertTrue(!copy.exists());
        SharedPreferencesGPlus.with(Testing.context()).edit().putBoolean("pro_user", true).commit();

        Testing.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runBackground();
        // The copy is taken as complete when its length equals the live database file's.
        assertEquals(Testing.context().getDatabasePath(DBHelper.DATABASE_NAME).length(), copy.length());

        // a new device: no database until the sign-in brings it back
        DBHelper.getInstance(Testing.context()).close();
        newDevice();
        Testing.context().deleteDatabase(DBHelper.DATABASE_NAME);
        // Counting reopens an empty database through a new helper, which is closed and dropped
        // again before sign-in.
        assertEquals(0, mainGoals());
        DBHelper.getInstance(Testing.context()).close();
        newDevice();
        // The sign-in must bring the database back before the home screen is started.
        Testing.signIn("bea@mail.test", "secret1");
        Testing.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent home = Testing.nextStarted();
                return home != null && home.getComponent().getClassName().equals(MainActivity.class.getName());
            }
        });
        // The same three main goals are back after the restore.
        assertEquals(3, mainGoals());
    }
}
