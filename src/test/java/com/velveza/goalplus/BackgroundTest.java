package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.FirebaseFile.FbaseMessagingService;
import com.velveza.goalplus.Services.WidgetServiceBadge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static NotificationManager notifications() {
        return (NotificationManager) Testing.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification latest() {
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private static String screenOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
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
        while (more) {
            Testing.settle();
            more = false;
            List<Intent> sent = new ArrayList<>(app.getBroadcastIntents());
            app.clearBroadcastIntents();
            for (Intent intent : sent) {
                for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                    if (receiver.activityInfo.packageName.equals(context.getPackageName())) {
                        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
                    }
                }
                more = true;
            }
            Intent next;
            while ((next = app.getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
                    Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(type, next).create().startCommand(0, 1);
                }
                more = true;
            }
        }
    }

    /** Each kind of push, as the messaging service hands it over, posts its notification that opens its screen. */
    @Test
    public void pushOfEachKindNotifiesAndOpensItsScreen() {
        SharedPreferencesGPlus.with(Testing.context()).edit().putInt("user_id", 7).commit();
        String[][] kinds = {
                {"POSTM-5-Ann-12-Great day", "Daily Goal Performance", "Ann shared a new Daily Goal Performance Meter - Great day", WallFeedNotification.class.getName()},
                {"COM-5@7-Ann@Me-12-Well done", "2 new messages", "Ann commented on your post in community wall - Well done", WallFeedNotification.class.getName()},
                {"LIKE-5@9-Ann@Bob-12-Run", "3 new messages", "Ann also likes on Bob post - Run", WallFeedNotification.class.getName()},
                {"SNDMSG-5-Ann-pic.png-Hello", "Receive New Message", "Ann send you a message - Hello", SendMessageActivity.class.getName()},
                {"ADDF-5-Ann-0-", "New Friend Request", "Ann wants you to accept his/her friend request", CommunityListOfRequest.class.getName()},
                {"CONF-5-Ann-0-", "Friend Request Accepted", "Ann accepted your friend request", CommunityListOfFriends.class.getName()},
        };
        int badge = HomeScreen.getCountBadge();
        for (String[] kind : kinds) {
            FbaseMessagingService service = Robolectric.setupService(FbaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("message", kind[0]).build());
            Notification n = latest();
            assertEquals(kind[1], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(kind[2], n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(kind[3], screenOf(n));
            assertEquals(++badge, HomeScreen.getCountBadge());
        }
        assertEquals(3, SharedPreferencesGPlus.with(Testing.context()).getInt("count_notify", 0));
        assertTrue(startedServices().contains(WidgetServiceBadge.class.getName()));
    }
}
