/*
 * Turns Firebase push payloads into status-bar notifications, or into in-app refreshes, for the
 * community features. onMessageReceived splits the payload's "message" value on '-'. It lets an
 * open chat or the community screen absorb SNDMSG and ADDF pushes; otherwise it picks one of four
 * show methods from the stored notification, vibrate and sound preferences. Each show method
 * parses the same fields again, builds a title and text for the type, and chooses the screen a tap
 * opens. It then bumps the shared "count_notify" preference and the HomeScreen badge, and posts
 * under id 0, either through a pre-26 builder or through NotifyOreo on the channel from
 * createChannels. Because every post uses id 0, a new push replaces the one already showing rather
 * than stacking.
 */
package com.velveza.goalplus.FirebaseFile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.CommunityListOfFriends;
import com.velveza.goalplus.CommunityListOfRequest;
import com.velveza.goalplus.CommunityMain;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.R;
import com.velveza.goalplus.SendMessageActivity;
import com.velveza.goalplus.Services.WidgetServiceBadge;
import com.velveza.goalplus.WallFeedNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

/**
 * Extending FirebaseMessagingService makes the Firebase library call onMessageReceived for each
 * incoming data payload; the show methods and channel helpers below are what that call drives.
 */
public class FbaseMessagingService extends FirebaseMessagingService {
    final String TAG = "FbaseMessagingService";
    /**
     * Reassigned from the "pro_user" preference, default false, on every incoming message.
     */
    Boolean isPro;
    int count = 0;
    /**
     * Reassigned from HomeScreen.getInstance() at the start of each message; the badge count
     * itself goes through HomeScreen's static getter and setter.
     */
    HomeScreen hs;

    // Notification kinds, keyed by the type prefix of the push payload
    private enum title_constants {
        /**
         * UNKNOWN covers any type string the switches below do not match exactly, including the
         * empty string left when parsing fails before the type field is read.
         */
        LIKE, COM, POSTM, POSTW, POSTMM, POSTS, POSTJ, POSTX, POSTR, SNDMSG, ADDF, CONF, UNKNOWN
    }

    /**
     * Runs once per push. A SNDMSG or ADDF push that an in-app screen handles ends here without a
     * notification. Every other push either posts a notification, when "communityNotif" is on, or
     * only bumps counters when it is off.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        hs = HomeScreen.getInstance();

        // All three community toggles default to true, so with nothing stored the user gets
        // notifications with both sound and vibration.
        Boolean notificationEnabled = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("communityNotif",true);

        Boolean vibrateEnabled = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("communityVibrate",true);
        Boolean soundEnabled = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("communitySound",true);

        isPro = SharedPreferencesGPlus.with(this).getBoolean("pro_user", false);

        // type starts empty. If every parse below throws, for example because there is no
        // "message" key, it stays empty, and the disabled-notification branch then treats it as a
        // post type and counts it.
        String type = "";
        Boolean refresh = false;

        try {

            // Splitting with limit 5 yields at most five fields, so any '-' inside the trailing
            // text stays in parts[4]. Example: "SNDMSG-42-Ann-pic.jpg-see-you" gives type SNDMSG,
            // friend id 42, name Ann, parts[3] "pic.jpg" and parts[4] "see-you".
            String[] parts = remoteMessage.getData().get("message").split("-",5);
            type= parts[0];
            // type is already set by now. Fewer than four fields throw here or on the next line,
            // and a non-numeric id throws at parseInt; the catch below swallows all of these with
            // refresh still false.
            String name = parts[2];
            String message = parts[3];
            int friendId = Integer.parseInt(parts[1].toString());

            if(type.equalsIgnoreCase("SNDMSG")){

                // Only when the chat screen reports that it belongs to this friend are its
                // messages reloaded in place. Any exception from this call chain is swallowed,
                // leaving refresh false.
                if(SendMessageActivity.getInstance().checkId(friendId)){

                    SendMessageActivity.getInstance().updateMessages();

                    refresh = true;
                }

            }


        }catch (Exception ex){ }

        // Returning here skips both the unread-count update and every notification path for a
        // message the open chat has already picked up.
        if(refresh){ return; }


        try{

            // The payload is split again so this check runs even when the first block threw
            // partway. Only parts[0] is needed, so a payload with a single field still sets type.
            String[] parts = remoteMessage.getData().get("message").split("-",5);

            type = parts[0];

            if(type.equalsIgnoreCase("SNDMSG")){
                // refresh is set only after this call returns. If CommunityMain.getInstance() or
                // countUnreadMessages throws, refresh stays false and a SNDMSG notification is
                // posted instead.
                CommunityMain.getInstance().countUnreadMessages();

                refresh = true;
            }


        }catch (Exception ex){ }



        try{

            // Third independent parse, again needing only the type field.
            String[] parts = remoteMessage.getData().get("message").split("-",5);

            type = parts[0];

            if(type.equalsIgnoreCase("ADDF")){

                // Same pattern for friend requests: a successful refresh of the community screen
                // suppresses the notification, while an exception lets the ADDF notification
                // through.
                CommunityMain.getInstance().makeJsonObjectRequest();

                refresh = true;
            }


        }catch (Exception ex){ }

        // Returns for SNDMSG and ADDF pushes that an in-app screen took. CONF and all post types
        // never set refresh, so they always continue past this point.
        if(refresh){ return; }

        // The four conditions below cover every true/false pair of the two toggles, so exactly one
        // show method runs. Example: vibrate on and sound off selects
        // showSilentNotificationButVibrate.
        if(notificationEnabled){

            if(vibrateEnabled && soundEnabled){

                // The raw payload string is passed on; each show method parses it again itself.
                showNotification(remoteMessage.getData().get("message"));

            }else if(vibrateEnabled && !soundEnabled){

                showSilentNotificationButVibrate(remoteMessage.getData().get("message"));

            }else if(!vibrateEnabled && soundEnabled){

                showNotificationButNoVibrate(remoteMessage.getData().get("message"));

            }else if(!vibrateEnabled && !soundEnabled){

                showSilentNotification(remoteMessage.getData().get("message"));

            }

            // The badge widget service is started after posting and also in the disabled branch,
            // so it starts for every push that gets past the early returns.
            startService(new Intent(this, WidgetServiceBadge.class));

        }else{

            // With notifications off, post-type pushes still raise the stored "count_notify"
            // counter, exactly as the show methods do; SNDMSG, ADDF and CONF are left out.
            // Example: a stored 4 becomes 5.
            if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
            {

                int count_notification = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);

                count_notification++;

                SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify",count_notification).apply();

                try{

                    // Any exception from the community screen is ignored so that the widget
                    // service below still starts.
                    CommunityMain.getInstance().updateNotification();

                }catch (Exception ex){
                }

            }

            startService(new Intent(this, WidgetServiceBadge.class));
        }


    }


    /**
     * Posts a notification meant to sound and vibrate. It expects "TYPE-ID-NAME-FIELD4-TEXT". ID
     * is "userId@posterId" for COM and LIKE and a plain user id otherwise. FIELD4 is a wall id for
     * most types and a profile string for SNDMSG. TEXT is the rest of the payload.
     */
    public void showNotification(String title){
        String type = "";
        int userId = 0;
        int wallId = 0;
        String name = "";
        String message = "";

        String friendsProfile = "";
        int posterId = 0;

        title_constants title_enum;

        try {

            // Example: "LIKE-12@34-Ann@Bob-56-Great-job" gives name "Ann@Bob", message
            // "Great-job", type LIKE, wallId 56, userId 12 and posterId 34.
            String[] parts = title.split("-",5);

            // name and message are read before type. A payload with fewer than five fields
            // therefore throws with type still empty, which maps to UNKNOWN and the generic "New
            // Post Message" wording.
            name = parts[2];
            message = parts[4];

            type= parts[0];

            // Only SNDMSG reads field four as text. ADDF and CONF also go through parseInt here,
            // so a non-numeric value there throws before userId is parsed and leaves it at 0.
            if(!type.equalsIgnoreCase("SNDMSG")){

                wallId= Integer.parseInt(parts[3]);

            }else{
                friendsProfile = parts[3];

            }

            if(type.equalsIgnoreCase("COM") || type.equalsIgnoreCase("LIKE"))
            {
                // Split without a limit: "12@34" yields userId 12 and posterId 34. A value without
                // '@' throws on x[1] after userId is set, leaving posterId at 0.
                String[] x = parts[1].toString().split("@");

                userId = Integer.parseInt(x[0]);
                posterId = Integer.parseInt(x[1]);
            }else {
                // Every other type carries a plain numeric id; it becomes the wall intent's userId
                // and the chat intent's FRIENDID.
                userId = Integer.parseInt(parts[1]);
            }

        }catch (Exception ex){

        }

        // A String switch is case-sensitive, unlike the equalsIgnoreCase checks further down. A
        // type of "sndmsg" therefore gets the UNKNOWN wording but still opens the chat screen.
        switch (type) {
            case "POSTM": title_enum = title_constants.POSTM; break;
            case "POSTW": title_enum = title_constants.POSTW; break;
            case "POSTMM": title_enum = title_constants.POSTMM; break;
            case "POSTS": title_enum = title_constants.POSTS; break;
            case "COM": title_enum = title_constants.COM; break;
            case "POSTJ": title_enum = title_constants.POSTJ; break;
            case "POSTX": title_enum = title_constants.POSTX; break;
            case "POSTR": title_enum = title_constants.POSTR; break;
            case "SNDMSG": title_enum = title_constants.SNDMSG; break;
            case "ADDF": title_enum = title_constants.ADDF; break;
            case "CONF": title_enum = title_constants.CONF; break;
            case "LIKE": title_enum = title_constants.LIKE; break;
            default: title_enum = title_constants.UNKNOWN;
        }

        String pushure_title = "";
        String pushure_message = "";

        switch(title_enum){

            case LIKE:
                pushure_title = "New Post Likes";

                // Compares the stored "user_id" (default 0) with the post owner's id from the ID
                // field. If both are 0, for instance when posterId failed to parse and no user id
                // is stored, the text still says "your post".
                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    // Only the part of name before the first '@' is shown, so "Ann@Bob" prints as
                    // Ann.
                    pushure_message = name.split("@",2)[0] + " likes your post - " + message;
                }else{

                    // For LIKE and COM from others, name holds "actor@owner". Without an "@",
                    // the push is worded as being on the actor's own post.
                    String [] kh = name.split("@",2);

                    // Example: "Ann@Bob" gives "Ann also likes on Bob post", while "Ann@ann"
                    // matches case-insensitively and gives "Ann also likes his post".
                    if(kh.length < 2 || kh[0].equalsIgnoreCase(kh[1])){
                        pushure_message = kh[0] + " also likes his post - " + message;
                    }else{
                        pushure_message = kh[0] + " also likes on "+kh[1]+" post - " + message;
                    }

                }

                break;

            case COM: pushure_title = "Goal Plus - New Comment";

                // The actor@owner split happens before the owner check so that oo[0] serves both
                // branches; a name without '@' gives a one-element array, which the length check
                // below handles.
                String[] oo = name.split("@",2);

                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = oo[0] + " commented on your post in community wall - " + message;
                }else{

                    if(oo.length < 2 || oo[0].equalsIgnoreCase(oo[1])){
                        pushure_message = oo[0] + " also commented on his post - " + message;
                    }else{
                        pushure_message = oo[0] + " also commented on "+oo[1]+" post - " + message;
                    }

                }

                break;
            case POSTM: pushure_title = "Daily Goal Performance";
                pushure_message = name+" shared a new Daily Goal Performance Meter - " + message;
                break;

            // The report text uses only the name; message is not shown.
            case POSTR: pushure_title = "Post Reported";
                pushure_message = name+" has reported your post";
                break;
            case POSTW: pushure_title = "Weekly Goal Summary";
                pushure_message = name+" shared a new Weekly Goal Summary - " + message;
                break;
            case POSTS: pushure_title = "Snapshot Achievement";
                pushure_message = name+" took a snapshot - " + message;
                break;

            case POSTJ: pushure_title = "Journal";
                // Journal and goal-step texts drop everything from the first '@' of message
                // onward, so "Run 5k@extra" shows as "Run 5k".
                pushure_message = name+" shared a new Journal - " + message.split("@",2)[0];
                break;
            case POSTX: pushure_title = "Goals Steps";

                pushure_message = name+" shared a new Goal Steps - " + message.split("@",2)[0];

                break;
            case POSTMM: pushure_title = "Goal Performance";
                pushure_message = name+" shared a new Goal Performance - " + message;
                break;

            // Chat texts show the whole name field, with no '@' split, the same value that goes
            // into the chat intent's NAME extra.
            case SNDMSG: pushure_title = "Receive New Message";
                pushure_message = name + " send you a message - " + message;
                break;

            case ADDF: pushure_title = "New Friend Request";
                pushure_message = name + " wants you to accept his/her friend request";
                break;

            case CONF: pushure_title = "Friend Request Accepted";
                pushure_message = name + " accepted your friend request";
                break;

            // UNKNOWN lands here, so an empty or unmatched type still posts, using whatever name
            // and message were parsed before any failure.
            default: pushure_title = "New Post Message";
                pushure_message = name + " post a new message - " + message;
                break;

        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        Intent myIntent = new Intent(this, MainActivity.class);
        Intent myIntentWall = new Intent(this, WallFeedNotification.class);

        Intent myIntentRequests = new Intent(this,CommunityListOfRequest.class);
        Intent myIntentFriends = new Intent(this,CommunityListOfFriends.class);

        // Extras for the chat and wall screens are filled whatever the type; only the intent that
        // matches the type below is wrapped in the PendingIntent.
        Intent miMessage = new Intent(this, SendMessageActivity.class);
        miMessage.putExtra("NAME",name);
        miMessage.putExtra("FRIENDID",userId);
        miMessage.putExtra("FRIENDSPROFILE",friendsProfile);
        myIntentWall.putExtra("wallId",wallId);
        myIntentWall.putExtra("userId",userId);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int count_notification = 0;

        // Only post-type pushes advance the shared counter. SNDMSG, ADDF and CONF leave
        // count_notification at 0, so their title is never replaced below.
        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {

            count_notification = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);

            count_notification++;

        }

        PendingIntent pendingIntent;

        // Every branch uses request code 0 with FLAG_UPDATE_CURRENT. Android reuses a
        // PendingIntent whose intent matches in component and action regardless of extras, and
        // this flag overwrites those extras, so each push updates the existing PendingIntent for
        // its screen.
        if(type.equalsIgnoreCase("ADDF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentRequests,PendingIntent.FLAG_UPDATE_CURRENT);

        }else if(type.equalsIgnoreCase("CONF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentFriends,PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type.equalsIgnoreCase("SNDMSG")) {

            pendingIntent = PendingIntent.getActivity(this, 0, miMessage,PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentWall,PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // Example: a stored count of 2 becomes 3 above, and the title reads "3 new messages". The
        // first post-type push, count 1, keeps its typed title.
        if(count_notification > 1){

            pushure_title = count_notification + " new messages";

        }
        // The home-screen badge counter rises for every type, including SNDMSG, ADDF and CONF,
        // unlike count_notify.
        HomeScreen.setCountBadge(HomeScreen.getCountBadge() + 1);

        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {
            // The incremented count is written back only after the title is built, so each
            // post-type push raises the stored value by one.
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify",count_notification).apply();

            try{

                CommunityMain.getInstance().updateNotification();

            }catch (Exception ex){
            }

        }


        // Only the message text goes through Utility.decodeStringUrl; the title is used as built.
        String pushure_messageClean = Utility.decodeStringUrl(pushure_message);

        // On API 26 and later, createChannels registers the channel, then NotifyOreo posts with
        // mode 0, the builder that sets no sound and a null vibration pattern. On these versions
        // the channel's settings decide sound and vibration.
        if (Build.VERSION.SDK_INT >= 26) {

            createChannels();

            NotifyOreo(pushure_title, pushure_messageClean,pendingIntent,0);

        }else {

            // The pre-26 builder plays the default notification sound and vibrates with pattern
            // {500, 1000}: a 500 ms pause, then 1000 ms of vibration.
            Notification.Builder mBuilder =
                    new Notification.Builder(this)
                            .setAutoCancel(true)
                            .setContentTitle(pushure_title)
                            .setContentText(pushure_messageClean)
                            .setSound(sound)
                            .setVibrate(new long[]{500, 1000})
                            .setSmallIcon(R.mipmap.icon)
                            .setStyle(new Notification.BigTextStyle().bigText(pushure_messageClean))
                            .setContentIntent(pendingIntent);


            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 0: each new notification replaces the one already shown instead of adding
            // another.
            mNotificationManager.notify(0, mBuilder.build());
        }

    }


    /**
     * Used when both sound and vibration are off. Parsing, wording, routing and counting match
     * showNotification. It posts with NotifyOreo mode 2 on API 26 and later, and before that with
     * a builder that has no sound and no vibration pattern.
     */
    public void showSilentNotification(String title) {
        String type = "";
        int userId = 0;
        int wallId = 0;
        String name = "";
        String message = "";
        int posterId = 0;
        String friendsProfile = "";

        title_constants title_enum;

        try {

            String[] parts = title.split("-",5);

            name = parts[2];
            message = parts[4];

            type= parts[0];

            // Here ADDF and CONF also keep field four as text, so their userId still gets parsed;
            // in the other three show methods only SNDMSG does this.
            if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF")){

                wallId= Integer.parseInt(parts[3]);

            }else{
                friendsProfile = parts[3];

            }

            if(type.equalsIgnoreCase("COM") || type.equalsIgnoreCase("LIKE"))
            {
                String[] x = parts[1].toString().split("@");

                userId = Integer.parseInt(x[0]);
                posterId = Integer.parseInt(x[1]);
            }else {
                userId = Integer.parseInt(parts[1]);
            }

        }catch (Exception ex){

        }

        switch (type) {
            case "POSTM": title_enum = title_constants.POSTM; break;
            case "POSTW": title_enum = title_constants.POSTW; break;
            case "POSTMM": title_enum = title_constants.POSTMM; break;
            case "POSTS": title_enum = title_constants.POSTS; break;
            case "COM": title_enum = title_constants.COM; break;
            case "POSTJ": title_enum = title_constants.POSTJ; break;
            case "POSTX": title_enum = title_constants.POSTX; break;
            case "POSTR": title_enum = title_constants.POSTR; break;
            case "SNDMSG": title_enum = title_constants.SNDMSG; break;
            case "ADDF": title_enum = title_constants.ADDF; break;
            case "CONF": title_enum = title_constants.CONF; break;
            case "LIKE": title_enum = title_constants.LIKE; break;
            default: title_enum = title_constants.UNKNOWN;
        }

        String pushure_title = "";
        String pushure_message = "";

        switch(title_enum){

            case LIKE:
                pushure_title = "New Post Likes";

                // Same "your post" test against the stored "user_id" as in showNotification, with
                // the same outcome when both values are 0.
                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = name.split("@",2)[0] + " likes your post - " + message;
                }else {
                    String [] ll = name.split("@",2);

                    if(ll.length < 2 || ll[0].equalsIgnoreCase(ll[1])){
                        pushure_message = ll[0] + " also likes his post - " + message;
                    }else{
                        pushure_message = ll[0] + " also likes on "+ll[1]+" post - " + message;
                    }

                }

                break;

            case COM: pushure_title = "Goal Plus - New Comment";

                // A name without '@' gives a one-element array; the length check below sends it to
                // the "his post" wording.
                String[] hh = name.split("@",2);

                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = hh[0] + " commented on your post in community wall - " + message;
                }else{

                    if(hh.length < 2 || hh[0].equalsIgnoreCase(hh[1])){
                        pushure_message = hh[0] + " also commented on his post - " + message;
                    }else{
                        pushure_message = hh[0] + " also commented on "+hh[1]+" post - " + message;
                    }

                }

                break;
            case POSTM: pushure_title = "Daily Goal Performance";
                pushure_message = name+" shared a new Daily Goal Performance Meter - " + message;
                break;

            case POSTR: pushure_title = "Post Reported";
                pushure_message = name+" has reported your post";
                break;
            case POSTW: pushure_title = "Weekly Goal Summary";
                pushure_message = name+" shared a new Weekly Goal Summary - " + message;
                break;
            case POSTS: pushure_title = "Snapshot Achievement";
                pushure_message = name+" took a snapshot - " + message;
                break;

            case POSTJ: pushure_title = "Journal";
                pushure_message = name+" shared a new Journal - " + message.split("@",2)[0];
                break;
            case POSTX: pushure_title = "Goals Steps";

                pushure_message = name+" shared a new Goal Steps - " + message.split("@",2)[0];

                break;
            case POSTMM: pushure_title = "Goal Performance";
                pushure_message = name+" shared a new Goal Performance - " + message;
                break;

            case SNDMSG: pushure_title = "Receive New Message";
                pushure_message = name + " send you a message - " + message;
                break;

            case ADDF: pushure_title = "New Friend Request";
                pushure_message = name + " wants you to accept his/her friend request";
                break;

            case CONF: pushure_title = "Friend Request Accepted";
                pushure_message = name + " accepted your friend request";
                break;

            default: pushure_title = "New Post Message";
                pushure_message = name + " post a new message - " + message;
                break;
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        Intent myIntent = new Intent(this, MainActivity.class);
        Intent myIntentWall = new Intent(this, WallFeedNotification.class);

        Intent myIntentRequests = new Intent(this,CommunityListOfRequest.class);
        Intent myIntentFriends = new Intent(this,CommunityListOfFriends.class);
        myIntentWall.putExtra("wallId",wallId);
        myIntentWall.putExtra("userId",userId);

        Intent miMessage = new Intent(this, SendMessageActivity.class);
        miMessage.putExtra("NAME",name);
        miMessage.putExtra("FRIENDID",userId);
        miMessage.putExtra("FRIENDSPROFILE",friendsProfile);

        int count_notification = 0;

        // Counter handling matches showNotification: only post types are counted, the value is
        // read here and written back after the title check.
        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {
            count_notification = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);

            count_notification++;

        }

        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        // Tap targets: ADDF opens the request list, CONF the friend list, SNDMSG the chat with
        // this sender, and every other type the wall entry built from wallId and userId.
        if(type.equalsIgnoreCase("ADDF")){
            pendingIntent = PendingIntent.getActivity(this, 0, myIntentRequests,PendingIntent.FLAG_UPDATE_CURRENT);

        }else if(type.equalsIgnoreCase("CONF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentFriends,PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type.equalsIgnoreCase("SNDMSG")) {

            pendingIntent = PendingIntent.getActivity(this, 0, miMessage,PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentWall,PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // Title swap as in showNotification; non-post types keep count 0 and never reach it.
        if(count_notification > 1){

            pushure_title = count_notification + " new messages";

        }
        HomeScreen.setCountBadge(HomeScreen.getCountBadge() + 1);

        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify",count_notification).apply();

            try{

                CommunityMain.getInstance().updateNotification();

            }catch (Exception ex){
            }

        }

        // Decoding again applies to the message only, after all wording is fixed.
        String pushure_messageClean = Utility.decodeStringUrl(pushure_message);

        if (Build.VERSION.SDK_INT >= 26) {

            createChannels();

            // Mode 2 selects getAndroidChannelNotificationSilent, which sets neither sound nor
            // vibration on the builder.
            NotifyOreo(pushure_title, pushure_messageClean,pendingIntent,2);

        }else {

            // setVibrate(null) and no setSound leave the pre-26 notification with no sound or
            // vibration pattern of its own.
            Notification.Builder mBuilder =
                    new Notification.Builder(this)
                            .setAutoCancel(true)
                            .setContentTitle(pushure_title)
                            .setContentText(pushure_messageClean)
                            .setVibrate(null)
                            .setSmallIcon(R.mipmap.icon)
                            .setStyle(new Notification.BigTextStyle().bigText(pushure_messageClean))
                            .setContentIntent(pendingIntent);


            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Also id 0, so this replaces any notification posted by the other show methods.
            mNotificationManager.notify(0, mBuilder.build());
        }


    }

    /**
     * Used when vibration is on and sound is off. Parsing, wording, routing and counting repeat
     * showNotification. The differences are NotifyOreo mode 1 on API 26 and later, and before that
     * a NotificationCompat builder with vibration and no sound.
     */
    public void showSilentNotificationButVibrate(String title){
        String type = "";
        int userId = 0;
        int wallId = 0;
        String name = "";
        String message = "";
        int posterId = 0;
        String friendsProfile = "";

        title_constants title_enum;

        try {

            String[] parts = title.split("-",5);

            name = parts[2];
            message = parts[4];

            type= parts[0];

            // As in showNotification, ADDF and CONF also go through parseInt on field four.
            if(!type.equalsIgnoreCase("SNDMSG")){

                wallId= Integer.parseInt(parts[3]);
            }else{
                friendsProfile = parts[3];

            }

            if(type.equalsIgnoreCase("COM") || type.equalsIgnoreCase("LIKE"))
            {
                String[] x = parts[1].toString().split("@");

                userId = Integer.parseInt(x[0]);
                posterId = Integer.parseInt(x[1]);
            }else {
                userId = Integer.parseInt(parts[1]);
            }

        }catch (Exception ex){

        }

        switch (type) {
            case "POSTM": title_enum = title_constants.POSTM; break;
            case "POSTW": title_enum = title_constants.POSTW; break;
            case "POSTMM": title_enum = title_constants.POSTMM; break;
            case "POSTS": title_enum = title_constants.POSTS; break;
            case "COM": title_enum = title_constants.COM; break;
            case "POSTJ": title_enum = title_constants.POSTJ; break;
            case "POSTX": title_enum = title_constants.POSTX; break;
            case "POSTR": title_enum = title_constants.POSTR; break;
            case "SNDMSG": title_enum = title_constants.SNDMSG; break;
            case "ADDF": title_enum = title_constants.ADDF; break;
            case "CONF": title_enum = title_constants.CONF; break;
            case "LIKE": title_enum = title_constants.LIKE; break;
            default: title_enum = title_constants.UNKNOWN;
        }

        String pushure_title = "";
        String pushure_message = "";

        switch(title_enum){

            case LIKE:
                pushure_title = "New Post Likes";
                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = name.split("@",2)[0] + " likes your post - " + message;
                }else {
                    String [] oo = name.split("@",2);

                    if(oo.length < 2 || oo[0].equalsIgnoreCase(oo[1])){
                        pushure_message = oo[0] + " also likes his post - " + message;
                    }else{
                        pushure_message = oo[0] + " also likes on "+oo[1]+" post - " + message;
                    }

                }

                break;

            case COM: pushure_title = "Goal Plus - New Comment";

                String [] jj = name.split("@",2);

                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = jj[0] + " commented on your post in community wall - " + message;
                }else{
                    if(jj.length < 2 || jj[0].equalsIgnoreCase(jj[1])){
                        pushure_message = jj[0] + " also commented on his post - " + message;
                    }else{
                        pushure_message = jj[0] + " also commented on "+jj[1]+" post - " + message;
                    }

                }

                break;
            case POSTM: pushure_title = "Daily Goal Performance";
                pushure_message = name+" shared a new Daily Goal Performance Meter - " + message;
                break;

            case POSTR: pushure_title = "Post Reported";
                pushure_message = name+" has reported your post";
                break;
            case POSTW: pushure_title = "Weekly Goal Summary";
                pushure_message = name+" shared a new Weekly Goal Summary - " + message;
                break;
            case POSTS: pushure_title = "Snapshot Achievement";
                pushure_message = name+" took a snapshot - " + message;
                break;

            case POSTJ: pushure_title = "Journal";
                pushure_message = name+" shared a new Journal - " + message.split("@",2)[0];
                break;
            case POSTX: pushure_title = "Goals Steps";

                pushure_message = name+" shared a new Goal Steps - " + message.split("@",2)[0];

                break;
            case POSTMM: pushure_title = "Goal Performance";
                pushure_message = name+" shared a new Goal Performance - " + message;
                break;

            case SNDMSG: pushure_title = "Receive New Message";
                pushure_message = name + " send you a message - " + message;
                break;

            case ADDF: pushure_title = "New Friend Request";
                pushure_message = name + " wants you to accept his/her friend request";
                break;

            case CONF: pushure_title = "Friend Request Accepted";
                pushure_message = name + " accepted your friend request";
                break;

            default: pushure_title = "New Post Message";
                pushure_message = name + " post a new message - " + message;
                break;
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        Intent myIntent = new Intent(this, MainActivity.class);
        Intent myIntentWall = new Intent(this, WallFeedNotification.class);
        Intent myIntentRequests = new Intent(this,CommunityListOfRequest.class);
        Intent myIntentFriends = new Intent(this,CommunityListOfFriends.class);
        myIntentWall.putExtra("wallId",wallId);
        myIntentWall.putExtra("userId",userId);

        Intent miMessage = new Intent(this, SendMessageActivity.class);
        miMessage.putExtra("NAME",name);
        miMessage.putExtra("FRIENDID",userId);
        miMessage.putExtra("FRIENDSPROFILE",friendsProfile);

        int count_notification = 0;

        // Same post-type rule for the shared counter as the other show methods.
        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF") )
        {
            count_notification = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);

            count_notification++;

        }

        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        if(type.equalsIgnoreCase("ADDF")){
            pendingIntent = PendingIntent.getActivity(this, 0, myIntentRequests,PendingIntent.FLAG_UPDATE_CURRENT);

        }else if(type.equalsIgnoreCase("CONF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentFriends,PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type.equalsIgnoreCase("SNDMSG")) {

            pendingIntent = PendingIntent.getActivity(this, 0, miMessage,PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentWall,PendingIntent.FLAG_UPDATE_CURRENT);

        }

        if(count_notification > 1){

            pushure_title = count_notification + " new messages";

        }
        // Badge bump for every type, as in the other variants.
        HomeScreen.setCountBadge(HomeScreen.getCountBadge() + 1);

        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify",count_notification).apply();

            try{

                CommunityMain.getInstance().updateNotification();

            }catch (Exception ex){
            }

        }

        String pushure_messageClean = Utility.decodeStringUrl(pushure_message);

        if (Build.VERSION.SDK_INT >= 26) {

            createChannels();

            // Mode 1 selects getAndroidChannelNotification, which sets the default notification
            // sound, and NotifyOreo then adds the {500, 1000} vibration pattern.
            NotifyOreo(pushure_title, pushure_messageClean,pendingIntent,1);

        }else {


            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setAutoCancel(true)
                            .setContentTitle(pushure_title)
                            .setContentText(pushure_messageClean)
                            .setSmallIcon(R.mipmap.icon)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(pushure_messageClean))
                            .setContentIntent(pendingIntent);

            // The vibration pattern is set after the builder chain: a 500 ms pause, then 1000 ms
            // of vibration; no sound is set on this path.
            mBuilder.setVibrate(new long[]{500, 1000});

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Same fixed id 0, replacing whatever notification is showing.
            mNotificationManager.notify(0, mBuilder.build());

        }


    }


    /**
     * Used when sound is on and vibration is off. It follows the same pipeline as
     * showNotification, posting with NotifyOreo mode 0 on API 26 and later, and before that with a
     * NotificationCompat builder that has the default sound and a null vibration pattern.
     */
    public void showNotificationButNoVibrate(String title){
        String type = "";
        int userId = 0;
        int wallId = 0;
        String name = "";
        String message = "";

        String friendsProfile = "";
        int posterId = 0;

        title_constants title_enum;

        try {

            String[] parts = title.split("-",5);

            name = parts[2];
            message = parts[4];

            type= parts[0];

            // As in showNotification, only SNDMSG reads field four as text here.
            if(!type.equalsIgnoreCase("SNDMSG")){

                wallId= Integer.parseInt(parts[3]);

            }else{
                friendsProfile = parts[3];

            }

            if(type.equalsIgnoreCase("COM") || type.equalsIgnoreCase("LIKE"))
            {
                String[] x = parts[1].toString().split("@");

                userId = Integer.parseInt(x[0]);
                posterId = Integer.parseInt(x[1]);
            }else {
                userId = Integer.parseInt(parts[1]);
            }

        }catch (Exception ex){

        }

        switch (type) {
            case "POSTM": title_enum = title_constants.POSTM; break;
            case "POSTW": title_enum = title_constants.POSTW; break;
            case "POSTMM": title_enum = title_constants.POSTMM; break;
            case "POSTS": title_enum = title_constants.POSTS; break;
            case "COM": title_enum = title_constants.COM; break;
            case "POSTJ": title_enum = title_constants.POSTJ; break;
            case "POSTX": title_enum = title_constants.POSTX; break;
            case "POSTR": title_enum = title_constants.POSTR; break;
            case "SNDMSG": title_enum = title_constants.SNDMSG; break;
            case "ADDF": title_enum = title_constants.ADDF; break;
            case "CONF": title_enum = title_constants.CONF; break;
            case "LIKE": title_enum = title_constants.LIKE; break;
            default: title_enum = title_constants.UNKNOWN;
        }

        String pushure_title = "";
        String pushure_message = "";

        switch(title_enum){

            case LIKE:
                pushure_title = "New Post Likes";

                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = name.split("@",2)[0] + " likes your post - " + message;
                }else {
                    String[] ll = name.split("@",2);

                    if(ll.length < 2 || ll[0].equalsIgnoreCase(ll[1])){
                        pushure_message = ll[0] + " also likes his post - " +message;
                    }else{
                        pushure_message = ll[0] + " also likes on "+ll[1]+" post - " +message;
                    }

                }

                break;

            case COM: pushure_title = "Goal Plus - New Comment";

                String [] gg = name.split("@",2);

                if(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0) == posterId){
                    pushure_message = gg[0] + " commented on your post in community wall - " + message;
                }else{

                    if(gg.length < 2 || gg[0].equalsIgnoreCase(gg[1])){
                        pushure_message = gg[0] + " also commented on his post - " +message;
                    }else{
                        pushure_message = gg[0] + " also commented on "+gg[1]+" post - " +message;
                    }

                }

                break;
            case POSTM: pushure_title = "Daily Goal Performance";
                pushure_message = name+" shared a new Daily Goal Performance Meter - " + message;
                break;

            case POSTR: pushure_title = "Post Reported";
                pushure_message = name+" has reported your post";
                break;
            case POSTW: pushure_title = "Weekly Goal Summary";
                pushure_message = name+" shared a new Weekly Goal Summary - " + message;
                break;
            case POSTS: pushure_title = "Snapshot Achievement";
                pushure_message = name+" took a snapshot - " + message;
                break;

            case POSTJ: pushure_title = "Journal";
                pushure_message = name+" shared a new Journal - " + message.split("@",2)[0];
                break;
            case POSTX: pushure_title = "Goals Steps";

                pushure_message = name+" shared a new Goal Steps - " + message.split("@",2)[0];

                break;
            case POSTMM: pushure_title = "Goal Performance";
                pushure_message = name+" shared a new Goal Performance - " + message;
                break;

            case SNDMSG: pushure_title = "Receive New Message";
                pushure_message = name + " send you a message - " + message;
                break;

            case ADDF: pushure_title = "New Friend Request";
                pushure_message = name + " wants you to accept his/her friend request";
                break;

            case CONF: pushure_title = "Friend Request Accepted";
                pushure_message = name + " accepted your friend request";
                break;

            default: pushure_title = "New Post Message";
                pushure_message = name + " post a new message - " + message;
                break;
        }

        Random rand = new Random();
        int notificationId = rand.nextInt(10000);

        Intent myIntent = new Intent(this, MainActivity.class);
        Intent myIntentWall = new Intent(this, WallFeedNotification.class);

        Intent myIntentRequests = new Intent(this,CommunityListOfRequest.class);
        Intent myIntentFriends = new Intent(this,CommunityListOfFriends.class);

        Intent miMessage = new Intent(this, SendMessageActivity.class);
        miMessage.putExtra("NAME",name);
        miMessage.putExtra("FRIENDID",userId);
        miMessage.putExtra("FRIENDSPROFILE",friendsProfile);
        myIntentWall.putExtra("wallId",wallId);
        myIntentWall.putExtra("userId",userId);

        int count_notification = 0;

        // Post types only, as in the other variants; the count is stored after the title check.
        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {

            count_notification = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);

            count_notification++;

        }

        // Default notification ringtone URI, used only by the pre-26 builder below.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        PendingIntent pendingIntent;

        if(type.equalsIgnoreCase("ADDF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentRequests,PendingIntent.FLAG_UPDATE_CURRENT);

        }else if(type.equalsIgnoreCase("CONF")){

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentFriends,PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type.equalsIgnoreCase("SNDMSG")) {

            pendingIntent = PendingIntent.getActivity(this, 0, miMessage,PendingIntent.FLAG_UPDATE_CURRENT);

        } else {

            pendingIntent = PendingIntent.getActivity(this, 0, myIntentWall,PendingIntent.FLAG_UPDATE_CURRENT);

        }

        if(count_notification > 1){

            pushure_title = count_notification + " new messages";

        }
        HomeScreen.setCountBadge(HomeScreen.getCountBadge() + 1);

        if(!type.equalsIgnoreCase("SNDMSG") && !type.equalsIgnoreCase("ADDF") && !type.equalsIgnoreCase("CONF"))
        {
            SharedPreferencesGPlus.with(getApplicationContext()).edit().putInt("count_notify",count_notification).apply();

            try{

                CommunityMain.getInstance().updateNotification();

            }catch (Exception ex){
            }

        }

        String pushure_messageClean = Utility.decodeStringUrl(pushure_message);

        if (Build.VERSION.SDK_INT >= 26) {

            createChannels();

            // Mode 0 is the same call showNotification makes, so on API 26 and later both methods
            // post identical notifications.
            NotifyOreo(pushure_title, pushure_messageClean,pendingIntent,0);

        }else {


            // The sound is set and the vibration pattern is null, so on pre-26 devices this
            // variant plays a sound without a vibration pattern.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setAutoCancel(true)
                            .setContentTitle(pushure_title)
                            .setSound(sound)
                            .setContentText(pushure_messageClean)
                            .setVibrate(null)
                            .setSmallIcon(R.mipmap.icon)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(pushure_messageClean))
                            .setContentIntent(pendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(0, mBuilder.build());

        }

    }

    /**
     * Picks a channel builder by mode: 1 uses the builder with sound and adds the vibration
     * pattern, 0 the builder with a null vibration pattern, and any other value the bare builder.
     * All three post under id 0 on the shared channel, replacing whatever is showing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void NotifyOreo(String title, String message, PendingIntent pendingIntent, int type){

        if(type == 1){

            NotificationCompat.Builder nb = getAndroidChannelNotification(title, message,pendingIntent);

            // The pattern is added here, after the builder is returned, so
            // getAndroidChannelNotification itself stays free of vibration.
            nb.setVibrate(new long[]{500, 1000});


            getManager().notify(0, nb.build());

        }else if(type ==0 ){

            NotificationCompat.Builder nb = getAndroidChannelNotificationNoVibration(title, message,pendingIntent);

            getManager().notify(0, nb.build());
        }else{

            NotificationCompat.Builder nb = getAndroidChannelNotificationSilent(title, message,pendingIntent);

            getManager().notify(0, nb.build());

        }
    }

    /**
     * Builds on ANDROID_CHANNEL_ID with BigTextStyle so long text expands; no sound is set and the
     * vibration pattern is null. On API 26 and later a notification for a channel that was never
     * created is not shown, so callers run createChannels first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationCompat.Builder getAndroidChannelNotificationNoVibration(String title, String body, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setVibrate(null)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Same as the no-vibration builder, but it sets the default notification sound URI; NotifyOreo
     * adds vibration to it for mode 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationCompat.Builder getAndroidChannelNotification(String title, String body,PendingIntent pendingIntent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(sound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Bare variant: neither sound nor vibration is set on the builder, leaving both to the
     * channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationCompat.Builder getAndroidChannelNotificationSilent(String title, String body,PendingIntent pendingIntent) {

        return new NotificationCompat.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }


    /**
     * Channel id shared by all three builders and createChannels. Changing it creates a separate
     * channel, and settings the user made on the old one do not carry over.
     */
    public static final String ANDROID_CHANNEL_ID = "com.velveza.goalplus.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

    /**
     * Called before every post on API 26 and later. Creating a channel whose id already exists
     * does not reset settings the user changed, so repeated calls leave the existing channel's
     * behaviour in place.
     */
    public void createChannels() {

        // Create android channel
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O) {

            // IMPORTANCE_DEFAULT lets notifications on this channel make sound; together with the
            // vibration flag below, these channel settings govern every post on API 26 and later.
            NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                    ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            androidChannel.enableLights(true);
            androidChannel.enableVibration(true);
            androidChannel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(androidChannel);
        }
    }

    /**
     * Cached NotificationManager, filled on first use by getManager.
     */
    private NotificationManager mManager;

    /**
     * Looks up the system service on first use and returns the cached one afterwards; the pre-26
     * paths fetch the manager directly instead.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
