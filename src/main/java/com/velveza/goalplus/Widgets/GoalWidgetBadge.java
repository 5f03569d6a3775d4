/*
 * Redraws each placed badge widget from today's goal progress and a stored notification count.
 * onUpdate loads today's checked and total item counts into fields once. Then, for each widget id,
 * it maps the percentage from computePercentage to a bronze, silver, gold or platinum badge image
 * with a caption. The notification count is shown on the badge only when above zero, and it
 * decides whether a tap opens the users screen or the main activity.
 */
package com.velveza.goalplus.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.R;
import com.velveza.goalplus.UsersActivity;

import org.joda.time.DateTime;

public class GoalWidgetBadge extends AppWidgetProvider {
    DBHelper db;
    int itemChecked, itemTotal;
    ScreenShot ss;
    TextView txtCountNotify;

    CountCheckGoal ccg;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        ccg = CountCheckGoal.getInstance();

        final int N = appWidgetIds.length;


        ss = new ScreenShot();

        db = DBHelper.getInstance(context);

        DateTime dateTime = new DateTime();

        // Counts are keyed by today's date as yyyy-MM-dd. If a query throws, the fields keep their
        // earlier values, which are zero on a fresh instance.
        try {
            itemChecked = db.countItemChecked(dateTime.toString("yyyy-MM-dd"));
            itemTotal = db.countTotalItem(dateTime.toString("yyyy-MM-dd"));
        } catch (Exception e) {

        }

        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];


            Intent widgetIntentLeaderBoard = new Intent(context, MainActivity.class);

            // Request codes 0 and 1 keep these two PendingIntents distinct. Only one of them is
            // attached to the badge, depending on the notification count.
            PendingIntent pendingLeaderBoard = PendingIntent.getActivity
                    (context, 0, widgetIntentLeaderBoard, 0);


            Intent widgetIntentUser = new Intent(context, UsersActivity.class);

            PendingIntent pendingUsers = PendingIntent.getActivity
                    (context, 1, widgetIntentUser, 0);


            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.goalwidgetbadge_layout);


            // Read once per widget id. It defaults to 0 when nothing is stored.
            int countNotification = SharedPreferencesGPlus.with(context).getInt("count_notify", 0);

            // For example, 3 checked of 8 gives 37.5, which rounds to 38 and falls in the silver
            // band.
            int percentage = computePercentage(itemChecked, true);

            // The bands are 0 to 25 bronze, 26 to 50 silver and 51 to 75 gold. Any value above 75
            // reaches the else branch and shows platinum.
            if(percentage >= 0 && percentage <= 25) {
                views.setImageViewResource(R.id.imgVwBadge, R.drawable.badge_bronze);
                views.setTextViewText(R.id.txtResult, "Goal (" + percentage + "%)");
            }else if(percentage >= 26 && percentage <= 50) {
                views.setImageViewResource(R.id.imgVwBadge, R.drawable.badge_silver);
                views.setTextViewText(R.id.txtResult, "Goal (" + percentage + "%)");
            }else if(percentage >= 51 && percentage <= 75) {
                views.setImageViewResource(R.id.imgVwBadge, R.drawable.badge_gold);
                views.setTextViewText(R.id.txtResult, "Goal (" + percentage + "%)");
            }else {
                views.setImageViewResource(R.id.imgVwBadge, R.drawable.badge_platinum);
                views.setTextViewText(R.id.txtResult, "Goal (" + percentage + "%)");
            }



            // The count text is set even when it is zero; the branch below hides the view in that
            // case.
            views.setTextViewText(R.id.txtCountNotify, String.valueOf(countNotification));

            // With pending notifications the badge opens the users screen instead of the main app.
            if(countNotification == 0) {
                views.setViewVisibility(R.id.txtCountNotify, View.GONE);
                views.setOnClickPendingIntent(R.id.imgVwBadge, pendingLeaderBoard);
            }else {
                views.setViewVisibility(R.id.txtCountNotify, View.VISIBLE);
                views.setOnClickPendingIntent(R.id.imgVwBadge, pendingUsers);
            }




            appWidgetManager.updateAppWidget(appWidgetId, views);


        }
    }

    /**
     * The result is checked over the itemTotal field, times 100, rounded. When there are no items
     * and none checked, NaN rounds to 0. If hasGoal is false, the result is 0.
     */
    private int computePercentage(int itemChecked, boolean hasGoal) {
        double percentage = 0.0;

        if(hasGoal) {
            percentage = Math.round(((double) itemChecked / (double)itemTotal) * 100);
        }

        return (int)percentage;
    }
}
