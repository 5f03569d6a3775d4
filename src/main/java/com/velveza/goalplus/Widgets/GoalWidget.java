/*
 * Redraws every placed instance of this home-screen widget with today's goal progress. onUpdate
 * loads today's checked and total item counts into fields once, then for each widget id builds a
 * RemoteViews with five button actions and a meter whose image and caption follow
 * computePercentage. computePercentage reads the itemTotal field, so the counts must be loaded
 * before the loop. A stored preference picks which screen the new button opens.
 */
package com.velveza.goalplus.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velveza.goalplus.Categories_Activity;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.GetStarted;
import com.velveza.goalplus.MainActivity;
import com.velveza.goalplus.MyJournal;
import com.velveza.goalplus.R;
import com.velveza.goalplus.Services.WidgetService;
import com.velveza.goalplus.TodoList;

import org.joda.time.DateTime;

public class GoalWidget extends AppWidgetProvider {
    DBHelper db;
    int itemChecked, itemTotal;
    ScreenShot ss;

    boolean hideGettingStarted;

    CountCheckGoal ccg;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        ccg = CountCheckGoal.getInstance();

        final int N = appWidgetIds.length;

        ss = new ScreenShot();

        db = DBHelper.getInstance(context);

        DateTime dateTime = new DateTime();

        // Defaults to false, so until the flag is stored the new button opens the getting-started
        // screen.
        hideGettingStarted = SharedPreferencesGPlus.with(context).getBoolean("hidegettingstarted", false);

        // Both counts are keyed by today's date as yyyy-MM-dd. If either query throws, the
        // exception is dropped and the fields keep their earlier values (zero on a fresh
        // instance), so the widget still renders.
        try {
            itemChecked = db.countItemChecked(dateTime.toString("yyyy-MM-dd"));
            itemTotal = db.countTotalItem(dateTime.toString("yyyy-MM-dd"));
        } catch (Exception e) {

        }


        for (int i = 0; i < N; i++) {
            final int appWidgetId = appWidgetIds[i];

            final Intent intent = new Intent(context, WidgetService.class);

            // The refresh button starts WidgetService rather than opening a screen.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,intent, 0);

            Intent widgetIntentNew;

            if(hideGettingStarted) {
                widgetIntentNew = new Intent(context, Categories_Activity.class);
            }else {
                widgetIntentNew = new Intent(context, GetStarted.class);
            }

            widgetIntentNew.putExtra("widget", true);

            // NEW_TASK is needed because these activities are started from the home screen,
            // outside any task of the app.
            widgetIntentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each activity PendingIntent uses its own request code (1 to 4). FLAG_UPDATE_CURRENT
            // replaces the extras of a matching existing PendingIntent, so the widget extra is
            // carried on it.
            PendingIntent pendingNew = PendingIntent.getActivity
                            (context, 1, widgetIntentNew, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent journalIntent = new Intent(context, MyJournal.class);
            PendingIntent pendingJournal = PendingIntent.getActivity
                    (context, 2, journalIntent, 0);

            Intent todoIntent = new Intent(context, TodoList.class);
            todoIntent.putExtra("widget", true);
            todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingTask = PendingIntent.getActivity
                    (context, 3, todoIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent openAppIntent = new Intent(context, MainActivity.class);
            openAppIntent.putExtra("widget", true);
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingOpenApp = PendingIntent.getActivity
                    (context, 4, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.goalwidget_layout_trans);
            views.setOnClickPendingIntent(R.id.btnNew, pendingNew);
            views.setOnClickPendingIntent(R.id.btnOpenApp, pendingOpenApp);
            views.setOnClickPendingIntent(R.id.btnJournal, pendingJournal);
            views.setOnClickPendingIntent(R.id.btnTask, pendingTask);
            views.setOnClickPendingIntent(R.id.btnRefresh, pendingIntent);

            // With true passed, the result is checked over total; for example, 3 of 4 items gives
            // 75, and the image name becomes meter_75.
            int percentage = computePercentage(itemChecked, true);

            // The meter background is looked up by name, one mipmap per percentage value.
            String strResId = "meter_" + percentage;

            // getIdentifier returns 0 when no mipmap has that name.
            int resID = context.getResources().getIdentifier(strResId, "mipmap", context.getPackageName());

            views.setTextViewText(R.id.txtPercentage, "Daily Goal Performance Meter  (" + percentage + "%)");
            views.setInt(R.id.llPerformance, "setBackgroundResource", resID);

            appWidgetManager.updateAppWidget(appWidgetId, views);


        }
    }

    /**
     * The result is checked divided by the itemTotal field, times 100, rounded to the nearest
     * whole number. If no items exist and none are checked, 0/0 gives NaN, and Math.round turns
     * that into 0. If hasGoal is false, the result is 0.
     */
    private int computePercentage(int itemChecked, boolean hasGoal) {
        double percentage = 0.0;

        if(hasGoal) {
            percentage = Math.round(((double) itemChecked / (double)itemTotal) * 100);
        }

        return (int)percentage;
    }
}
