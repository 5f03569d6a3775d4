/*
 * Hosts the app's home screen: a seven-page tabbed ViewPager, a locked side drawer menu, a daily
 * quote panel, a performance meter and a row of bottom buttons that open other screens. onCreate
 * builds the views and listeners and loads today's checked/total item counts into the shared
 * CountCheckGoal and ActionStepsManager singletons. onResume then reads a page key held by the
 * HomeScreen singleton to reopen the last tab, and sends the user to goal setup or to login when
 * the matching preference ids are 0. Logout and community access each go through a Volley POST
 * whose callbacks hide the shared progress dialog. A daily 6 AM broadcast alarm for the quote
 * notice is set up from onCreate.
 */
package com.velveza.goalplus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.BackupDB;
import com.velveza.goalplus.Classes.CountCheckGoal;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.DailyQuotes;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.HttpFileAutoUpload;
import com.velveza.goalplus.Classes.ListViewItem;
import com.velveza.goalplus.Classes.NetworkUtil;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.MyAdapters.MenuAdapter;
import com.velveza.goalplus.MyAdapters.TabAdapter;
import com.velveza.goalplus.Receivers.NotifyDailyQuote;
import com.velveza.goalplus.Services.WidgetService;
import com.velveza.goalplus.Services.WidgetServiceBadge;
import com.velveza.goalplus.WebViewActivities.WebViewNewsAndUpdates;
import com.velveza.goalplus.WebViewActivities.WebViewRating;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static MainActivity activeInstance;
    Context context;
    CountCheckGoal ccg;
    TabAdapter ta;
    HorizontalScrollView hsv;
    TabLayout tabsStrip;
    LinearLayout quotes;
    LinearLayout imgBtnShowQuote;
    LinearLayout btnHideQuotes;
    LinearLayout imgBtnShare;
    LinearLayout perFormanceMeter;
    LinearLayout perFormanceMeter1;
    TextView txtDailyQuotes;
    TextView txtTodoList;
    ViewPager vwPager;
    /**
     * Shared HomeScreen singleton whose page key ("M", "X", "VB", "PVG", "AFF", "REC" or "NU") is
     * written by the tab listener, read back in onResume to restore the page, and read by the
     * share button to choose which view to capture.
     */
    HomeScreen hs;
    DailyQuotes dq;
    TextView txtMeterPercentage;
    DBHelper db;
    ActionStepsManager gm;
    LinearLayout llMenuBottom;
    FirebaseAuth mAuth;
    Boolean isProUser;
    TextView txtCountNotify;
    ProgressDialog pDialog;
    DrawerLayout drawerLayout;
    ListView listView;
    boolean viewSplashScreen = false;
    TabAdapter tabAdapter;
    String REQUEST_TAG = "MainActivity";
    LinearLayout tabWidgetContainer;
    /**
     * itemChecked and itemTotal hold today's checked and total item counts; both stay 0 if the
     * database query in onCreate throws, and itemTotal is the divisor in computePercentage.
     */
    int x = 0, y = 0, itemChecked = 0, itemTotal = 0;
    /**
     * Elapsed-realtime stamp of the last accepted menu tap, used by onClickMenu to drop taps that
     * come within one second.
     */
    private long lastClickTime = 0;
    final String PREFS_NAME = "GPlusPrefData11";
    SharedPreferences settings;
    AlarmManager alarm_Manager;
    private static final int PERMISSION_REQUEST_CODE = 1;

    public static final int READ_PHONE_STATE = 104;
    public static final int READ_CONTACTS = 105;
    public static final int WRITE_EXTERNAL_STORAGE = 101;
    public static final int EXCESS_FINE_LOCATION = 102;
    public static final int EXCESS_COURSE_LOCATION = 103;

    /**
     * Set from each checkIfBan response; true only when the server answered found == 1.
     */
    boolean isBanned = false;

    @Override
    protected void onRestart() {
        super.onRestart();

        viewSplashScreen = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Goal Activity Setup
        if (SharedPreferencesGPlus.with(getApplicationContext()).getInt("ug_id", 0) == 0){
            startActivity(new Intent(MainActivity.this, TopGoalActivity.class));
        }

        // A count of 0 hides the badge; any other value shows it. checkIfBan later reads this
        // badge's visibility to pick between the users list and the community main screen.
        int countNotify = SharedPreferencesGPlus.with(getBaseContext()).getInt("count_notify", 0);
        if (countNotify == 0) {
            txtCountNotify.setVisibility(View.GONE);
        } else {
            txtCountNotify.setVisibility(View.VISIBLE);
            txtCountNotify.setText(String.valueOf(countNotify));
        }

        //start service for the widget
        Intent intent = new Intent(context, WidgetService.class);
        context.startService(intent);
        Intent intent1 = new Intent(context, WidgetServiceBadge.class);
        context.startService(intent1);

        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page
        // stays loaded.
        vwPager.setOffscreenPageLimit(0);
        //checking for page to show
        if (hs.getWhichScreenshot() == null) {
            hs.setWhichScreenshot("M");
        } else {
            if (hs.getWhichScreenshot().equalsIgnoreCase("X")) {
                vwPager.setCurrentItem(1);
            } else if (hs.getWhichScreenshot().equalsIgnoreCase("VB")) {
                vwPager.setCurrentItem(2);
                hs.setWhichScreenshot("VB");
            } else if (hs.getWhichScreenshot().equalsIgnoreCase("PVG")) {
                vwPager.setCurrentItem(3);
                hs.setWhichScreenshot("PVG");
            } else if (hs.getWhichScreenshot().equalsIgnoreCase("AFF")) {
                vwPager.setCurrentItem(4);
                hs.setWhichScreenshot("AFF");
            } else if (hs.getWhichScreenshot().equalsIgnoreCase("REC")) {
                vwPager.setCurrentItem(5);
                hs.setWhichScreenshot("REC");
            } else if (hs.getWhichScreenshot().equalsIgnoreCase("NU")) {
                vwPager.setCurrentItem(6);
                hs.setWhichScreenshot("NU");
            } else {
                hs.setWhichScreenshot("M");
                vwPager.setCurrentItem(0);
            }
        }
        // When the RESTART flag is 1 the pager jumps to page 3 and straight back to 0, and the
        // flag is cleared so this happens once per set.
        if (SharedPreferencesGPlus.with(getApplicationContext()).getInt("RESTART", 0) == 1) {
            vwPager.setCurrentItem(3);
            vwPager.setCurrentItem(0);
            SharedPreferencesGPlus.with(context).edit().putInt("RESTART", 0).apply();
        }

        // Checked last, so a signed-out user still gets the page restore above before this
        // activity finishes and the login screen opens.
        if (SharedPreferencesGPlus.with(this).getInt("user_id", 0) == 0) {
            finish();
            startActivity(new Intent(this, LoginForm_Activity.class));
        }
    }

    /**
     * Returns temp as a rounded percentage of itemTotal when type is true and 0 when it is false,
     * and also stores that value in the ActionStepsManager singleton as the goal percentage.
     */
    private int computePercentage(int temp, boolean type) {
        double itemT = 0.0;
        if (type == true) {
            itemT = ((double) temp / (double) itemTotal) * 100;
        }
        // Example: 3 of 8 items gives 37.5, which rounds to 38. With 0 of 0 items, 0.0 / 0.0 is
        // NaN and Math.round(NaN) is 0, so the result is 0.
        int result = (int) Math.round(itemT);
        long rem = Math.round(result);
        int divisor = (int) rem % 5;

        gm.setGoalPercentage(result);
        return result;
    }

    @Override
    public void onBackPressed(){
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // getInstance returns whichever instance ran onCreate last while it is alive, and null otherwise.
        activeInstance = this;
        // Logs the Base64 SHA digest of each signing certificate; see getHashkey.
        getHashkey();

        //tab widget container
        tabWidgetContainer = (LinearLayout) findViewById(R.id.tabWidgetContent);
        // Single progress dialog shared by showpDialog and hidepDialog for the logout and
        // community requests; it is cancelable, so the user can dismiss it while a request is
        // still pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);

        isProUser = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("pro_user", false);
        txtCountNotify = (TextView) findViewById(R.id.txtCountNotify);
        mAuth = FirebaseAuth.getInstance();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_color));
        }

        // checkPermission already asks for the first missing permission itself; requestPermission
        // then runs only when checkPermission returned false.
        if (!checkPermission()) {
            requestPermission();
        }

        // These singletons are shared with other screens: ActionStepsManager receives the goal
        // percentage, CountCheckGoal receives today's counts, and HomeScreen is handed this
        // context and the meter views below.
        gm = ActionStepsManager.getInstance();
        FacebookSdk.sdkInitialize(getApplicationContext());
        ccg = CountCheckGoal.getInstance();
        db = DBHelper.getInstance(getApplicationContext());
        hs = HomeScreen.getInstance();
        hs.setContext(this);
        perFormanceMeter = (LinearLayout) findViewById(R.id.performanceMeter);
        llMenuBottom = (LinearLayout) findViewById(R.id.menuBottom);
        perFormanceMeter1 = (LinearLayout) findViewById(R.id.performanceMeter1);

        txtDailyQuotes = (TextView) findViewById(R.id.txtDailyQuotes);
        txtMeterPercentage = (TextView) findViewById(R.id.txtMeterPercentage);
        dq = new DailyQuotes(this);

        // The quote text is set once per onCreate and is not refreshed in onResume.
        txtDailyQuotes.setText(dq.quoteForTheDay());
        startNotifyDailyQuote();
        hs.setLlPerformanceMeter(perFormanceMeter);
        hs.setTxtMeterPercentage(txtMeterPercentage);

        DateTime dt = new DateTime();
        // Counts use today's date formatted as yyyy-MM-dd; any exception is swallowed, leaving
        // both counts at 0 and the meter at 0%.
        try {
            itemChecked = db.countItemChecked(dt.toString("yyyy-MM-dd"));
            itemTotal = db.countTotalItem(dt.toString("yyyy-MM-dd"));
        } catch (Exception e) {
        }

        // Copies the counts into the CountCheckGoal singleton, so computePercentage(ccg.checkItem,
        // true) below gets the same value as computePercentage(itemChecked, true).
        ccg.checkItem = itemChecked;
        ccg.totalItems = itemTotal;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The drawer starts locked closed so a swipe cannot open it; onClickMenu opens it from
        // code. While it is open the listener unlocks it so a swipe can close it, and it relocks
        // on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View view) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        final MenuAdapter customAdapter;
        listView = (ListView) findViewById(R.id.listview);
        String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
        // Nine menu slots, with slot i holding ListViewItem(i). Slot 8 is filled only when a
        // username is stored, so for a user without a username that array entry stays null.
        ListViewItem[] listViewItems = new ListViewItem[9];
        for (int i = 0; i < listViewItems.length; i++) {
            if (i == 0) {
                listViewItems[i] = new ListViewItem(0);
            } else if (i == 1) {
                listViewItems[i] = new ListViewItem(1);
            } else if (i == 2) {
                listViewItems[i] = new ListViewItem(2);
            } else if (i == 3) {
                listViewItems[i] = new ListViewItem(3);
            } else if (i == 4) {
                listViewItems[i] = new ListViewItem(4);
            }else if (i == 5) {
                listViewItems[i] = new ListViewItem(5);
            } else if (i == 6) {
                listViewItems[i] = new ListViewItem(6);
            }
            else if (i == 7){
                listViewItems[i] = new ListViewItem(7);
            }else if (i == 8) {
                if (!username.isEmpty()) {
                    listViewItems[i] = new ListViewItem(8);
                }
            }
        }

        // The adapter receives the whole array, including a possibly null slot 8.
        customAdapter = new MenuAdapter(this, R.id.text, listViewItems);
        listView.setAdapter(customAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatch keys on the adapter's view type for the clicked row, not on the row
                // position, so the actions below follow whatever type MenuAdapter reports for each
                // row.
                switch (customAdapter.getItemViewType(i)) {
                    case 1: {
                        Intent intent = new Intent(getApplicationContext(), Tips_Activity.class);
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(getApplicationContext(), Help_Activity.class);
                        startActivity(intent);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(getApplicationContext(), About_Activity.class);
                        startActivity(intent);
                    }
                    break;
                    case 4: {
                        Intent intent = new Intent(context, WebViewNewsAndUpdates.class);
                        intent.putExtra("title", "Goal Plus Website");
                        intent.putExtra("link", "https://www.backend.example/");
                        intent.putExtra("imagePath", "velveza.jpg");
                        intent.putExtra("nuId", 4);
                        intent.putExtra("category", "events");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                    case 5:
                        Intent intent = new Intent(getApplicationContext(), Settings_Activity.class);
                        startActivity(intent);
                    case 6:
                    break;
                    // Logout needs a stored username. The progress dialog is shown, both
                    // connectivity checks must pass, and then the messaging token is dropped on
                    // the server in unRegisterToken, whose response callback does the actual
                    // sign-out.
                    case 7: {//logout
                        hs.setSuccessLogout(false);
                        String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                        String password = SharedPreferencesGPlus.with(getApplicationContext()).getString("password", "");
                        if (!username.isEmpty()) {
                            showpDialog();
                            // NetworkUtil's status check and isOnline must both report a
                            // connection; either failing hides the dialog and shows the same
                            // centered toast.
                            if (NetworkUtil.getConnectivityStatusString(context)) {
                                if (isOnline()) {
                                    hidepDialog();
                                    // The dialog is hidden before the request is sent, so no
                                    // progress is shown while unRegisterToken waits for the
                                    // server.
                                    FirebaseMessaging.getInstance().subscribeToTopic("test");
                                    String token = FirebaseInstanceId.getInstance().getToken();
                                    unRegisterToken(token);
                                } else {
                                    hidepDialog();
                                    Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                hidepDialog();
                                Toast toast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            // With no username there is no server session to end, so the login
                            // screen opens directly and this activity finishes.
                            hidepDialog();
                            Intent intent1 = new Intent(getApplicationContext(), LoginForm_Activity.class);
                            startActivity(intent1);
                            MainActivity.this.finish();
                        }
                    }
                    break;
                    case 8:
                        // loginType 0 opens the account settings screen; any other value opens
                        // personal info with the FBGOOGLE extra set to 1.
                        if (SharedPreferencesGPlus.with(getApplicationContext()).getInt("loginType", 0) == 0) {
                            Intent intent1 = new Intent(getApplicationContext(), AccountSettings_Activity.class);
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(getApplicationContext(), PersonalInfo_Activity.class);
                            intent1.putExtra("FBGOOGLE", 1);
                            startActivity(intent1);
                        }
                        break;
                    case 10:
                        break;
                    default:
                        // Unlisted view types just close the drawer; the handled cases above leave
                        // it open while the new screen starts.
                        drawerLayout.closeDrawer(listView);
                        break;
                }
            }
        });

        quotes = (LinearLayout) findViewById(R.id.quotes);
        imgBtnShowQuote = (LinearLayout) findViewById(R.id.imgBtnShowQuote);
        imgBtnShare = (LinearLayout) findViewById(R.id.imgBtnShare);
        btnHideQuotes = (LinearLayout) findViewById(R.id.btnHideQuotes);

        vwPager = (ViewPager) findViewById(R.id.vwPagerTabContent);
        // TabAdapter supplies the seven pages that tabsStrip mirrors once setupWithViewPager links
        // them.
        ta = new TabAdapter(getSupportFragmentManager(), getApplicationContext());
        vwPager.setAdapter(ta);

        tabsStrip = (TabLayout) findViewById(R.id.tabs);
        tabsStrip.setupWithViewPager(vwPager);

        //Listening to Tab Click Events
        tabsStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabAdapter ta = (TabAdapter) vwPager.getAdapter();
                ta.getFragment((tab.getPosition()));
                // Only tab 0 shows the share button. Tabs 5 and 6 hide the bottom menu, while tabs
                // 0 to 4 and any other position keep it visible.
                switch (tab.getPosition()) {
                    case 0:
                        imgBtnShare.setVisibility(View.VISIBLE);
                        hs.setWhichScreenshot("M");
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        hs.setWhichScreenshot("X");
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        hs.setWhichScreenshot("VB");
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        hs.setWhichScreenshot("PVG");
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        hs.setWhichScreenshot("AFF");
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        hs.setWhichScreenshot("REC");
                        llMenuBottom.setVisibility(View.GONE);
                        break;
                    case 6:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        hs.setWhichScreenshot("NU");
                        llMenuBottom.setVisibility(View.GONE);
                        break;
                    default:
                        imgBtnShare.setVisibility(View.INVISIBLE);
                        llMenuBottom.setVisibility(View.VISIBLE);
                        break;
                }

                // The meter panel belongs to tab 0 alone. Leaving for tabs 1 to 6 hides it along
                // with the quote and show-quote button, but only when the meter was visible;
                // returning to tab 0 shows and animates it again.
                if ((tab.getPosition() == 1) || (tab.getPosition() == 2) || (tab.getPosition() == 3) || (tab.getPosition() == 4) || (tab.getPosition() == 5)||(tab.getPosition() == 6)) {
                    if (perFormanceMeter1.getVisibility() == View.VISIBLE) {
                        imgBtnShowQuote.setVisibility(View.GONE);
                        quotes.setVisibility(View.GONE);
                        perFormanceMeter1.setVisibility(View.GONE);
                    }
                } else {
                    // On tab 0 the hidedailyquote preference decides whether the quote panel or
                    // the small show-quote button is shown.
                    boolean quoteStatus = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("hidedailyquote", false);
                    perFormanceMeter1.setVisibility(View.VISIBLE);
                    perFormanceMeter1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
                    if (quoteStatus == false) {
                        quotes.setVisibility(View.VISIBLE);
                        quotes.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
                        imgBtnShowQuote.setVisibility(View.GONE);
                    } else {
                        imgBtnShowQuote.setVisibility(View.VISIBLE);
                        imgBtnShowQuote.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
                        quotes.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //the meter image is picked by name from the current percentage
        String imgToUse = "meter_" + computePercentage(itemChecked, true);
        // getIdentifier returns 0 when no mipmap has that name, and setBackgroundResource(0)
        // removes the background. Example: 38% looks up "meter_38".
        int id = getResources().getIdentifier(imgToUse, "mipmap", getPackageName());
        perFormanceMeter.setBackgroundResource(id);
        // This second computePercentage call gives the same number as the first, and it stores the
        // goal percentage in ActionStepsManager again.
        txtMeterPercentage.setText("Daily Performance Meter  (" + computePercentage(ccg.checkItem, true) + "%)");

        // Starts the quote panel hidden when the preference says so. The buttons in
        // onClickButtonsAtTheBottom change only visibility and never write this preference.
        boolean quoteStatus = SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("hidedailyquote", false);
        if (quoteStatus == true) {
            quotes.setVisibility(View.GONE);
            quotes.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.hide));

            imgBtnShowQuote.setVisibility(View.VISIBLE);
            imgBtnShowQuote.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
        }
    }

    public static MainActivity getInstance() {
        return activeInstance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points at this instance, so a newer
        // instance whose onCreate has already run is not cleared by an older instance being
        // destroyed.
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    /**
     * Posts userId and token to the server. On success the callback writes a database backup,
     * signs out of Firebase or Facebook according to loginType, clears every preference, schedules
     * a relaunch of this activity and exits the process.
     */
    private void unRegisterToken(final String token) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile.backend.example/home/unRegToken",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(response);
                            int success = jObject.getInt("success");
                            // success == 0 means the server refused the request; the user stays
                            // signed in and sees a retry toast.
                            if (success == 0) {
                                hidepDialog();
                                Toast toast = Toast.makeText(getBaseContext(), "You cannot logout this time, please try again!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            HttpFileAutoUpload hf = new HttpFileAutoUpload(context);
                            BackupDB bd = new BackupDB();
                            // The local database is exported before the preferences are cleared
                            // below.
                            bd.exportDB(context);
                            // 1 signs out of Firebase and 2 logs out of Facebook; a missing value
                            // reads as 5, which signs out of neither.
                            int loginType = SharedPreferencesGPlus.with(getApplicationContext()).getInt("loginType", 5);
                            if (loginType == 1) {
                                mAuth.signOut();
                            }
                            if (loginType == 2) {
                                LoginManager.getInstance().logOut();
                            }

                            hidepDialog();
                            // commit writes the clear synchronously, so the username read on the
                            // next line sees the cleared state; after the clear it reads as the
                            // default empty string, which lets the restart branch run.
                            SharedPreferencesGPlus.with(getApplicationContext()).edit().clear().commit();
                            String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
                            if (username.isEmpty()) {
                                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                }

                                Intent intent = new Intent(context, com.velveza.goalplus.MainActivity.class);
                                // Causes the appStarts to be completely forgotten and the new one to be started in its place.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // FLAG_ONE_SHOT lets the pending intent fire once; CLEAR_TASK
                                // together with NEW_TASK starts this activity in a fresh task with
                                // the old one cleared.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                                //getting the alarm manager
                                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                                //setting our pending intent to be fired when current time is exceeding the set time for our pending intent
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                                MainActivity.this.finish();
                                // Ends the whole process right after finish, so nothing after this
                                // call in the callback runs.
                                System.exit(2);
                            }
                        } catch (JSONException e) {
                            hidepDialog();
                            Toast toast = Toast.makeText(getBaseContext(), "You cannot logout this time, please try again!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();
                        Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The user id falls back to "0" when none is stored.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                // A device without a messaging token (no Play services) has none to drop.
                params.put("token", token == null ? "" : token);
                return params;
            }

        };
        // Uses the default retry policy, unlike checkIfBan, which sets its own.
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        requestQueue.add(strRequest);
    }

    /**
     * On API 23 and above this requests the first missing permission, storage before audio, and
     * returns false; below 23, or when both are granted, it returns true.
     */
    private boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE);
                return false;
            }
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.RECORD_AUDIO},
                        WRITE_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * With storage still missing, a dialog that cannot be cancelled sends the user to the system
     * list of applications; otherwise storage is requested under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Storage Permission");
            builder.setMessage("Write External Storage permission allows us to do store image. \n\nPlease allow this permission in App Settings. Settings>Application Manager>GoalPlus>Permissions>Storage");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            AlertDialog errorDialog = builder.create();
            errorDialog.show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Schedules the daily quote broadcast for the next 6:00:00 local time, repeating every day.
     */
    public void startNotifyDailyQuote() {
        Calendar firingCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        firingCal.setTimeInMillis(System.currentTimeMillis());
        // Only hour, minute and second are set, so the milliseconds keep the current value.
        // Example: called at 14:30, the first firing becomes tomorrow 06:00:00.
        firingCal.set(Calendar.HOUR_OF_DAY, 6);
        firingCal.set(Calendar.MINUTE, 0);
        firingCal.set(Calendar.SECOND, 0);
        // Past six today, the first notice comes tomorrow; then one a day. NotifyDailyQuote posts
        // it only while the setting is on.
        if (firingCal.compareTo(currentCal) < 0) {
            firingCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A fixed request code with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
        // call, so AlarmManager replaces the earlier alarm rather than adding another one on each
        // onCreate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 324243, new Intent(this, NotifyDailyQuote.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarm_Manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device for the broadcast.
        alarm_Manager.setRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Dispatches on the clicked view's id; any id without its own case, including those not listed
     * here, opens the rating web view.
     */
    public void onClickButtonsAtTheBottom(View v) {
        Intent intent;
        switch (v.getId()) {
            // Hiding or showing the quote here changes only visibility; the hidedailyquote
            // preference is not written, so the next tab-0 selection or onCreate applies the
            // stored setting again.
            case R.id.btnHideQuotes:
                quotes.setVisibility(View.GONE);
                quotes.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.hide));

                imgBtnShowQuote.setVisibility(View.VISIBLE);
                imgBtnShowQuote.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
                break;
            case R.id.btnShowQuote:
                imgBtnShowQuote.setVisibility(View.GONE);
                quotes.setVisibility(View.VISIBLE);
                quotes.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show));
                break;
            case R.id.imgBtnAddNewGoal:
                // Once the getting-started screen has been dismissed (preference true), the
                // categories screen opens directly.
                if (SharedPreferencesGPlus.with(getApplicationContext()).getBoolean("hidegettingstarted", false)) {
                    intent = new Intent(getApplicationContext(), Categories_Activity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), GetStarted.class);
                    startActivity(intent);
                }
                break;
            case R.id.imgBtnTodoList:
                intent = new Intent(getApplicationContext(), Todo_List.class);
                startActivity(intent);
                break;
            case R.id.imgBtnMyJournal:
                try {
                    Intent intent1 = new Intent(getApplicationContext(), MyJournal.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception ex) {
                    Log.e("Exception Caught", ex.toString());
                }
                break;
            case R.id.imgBtnCommunity:
                // Only a positive user_id goes on to the server ban check; a user without one gets
                // the warning dialog.
                if (SharedPreferencesGPlus.with(this).getInt("user_id", 0) > 0) {
                    checkIfBan();
                } else {
                    errorMessage("Only registered user can access community wall, please create Goal Plus Account for free!").show();
                }
                break;
            case R.id.imgBtnShare:
                // A key other than "M" captures the top layout and saves it as "WEEKLY"; on "M"
                // only the meter panel is captured and saved as "METER".
                if (!hs.getWhichScreenshot().equalsIgnoreCase("M")) {
                    final LinearLayout llTop = (LinearLayout) findViewById(R.id.llTop);
                    // post queues the capture on the view's message queue, so it runs on the UI
                    // thread after this click handler returns, once the view has been laid out.
                    llTop.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenShot ss = new ScreenShot(llTop, MainActivity.this.context);
                            Bitmap bp = ss.takeScrenshot();
                            if (bp != null) {
                                try {
                                    ss.saveImageFile(bp, "WEEKLY");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    //take screenshot and share in facebook
                    Intent i1 = new Intent(getApplicationContext(), ImageToShareOnFB.class);
                    i1.putExtra("WhichScreenshot", hs.getWhichScreenshot());
                    startActivity(i1);
                } else {
                    final LinearLayout llmain = (LinearLayout) findViewById(R.id.performanceMeter1);
                    llmain.post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenShot ss = new ScreenShot(llmain, MainActivity.this.context);
                            Bitmap bp = ss.takeScrenshot();
                            if (bp != null) {
                                try {
                                    ss.saveImageFile(bp, "METER");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    //take screenshot and share in facebook
                    Intent i = new Intent(getApplicationContext(), ImageToShareOnFB.class);
                    i.putExtra("WhichScreenshot", hs.getWhichScreenshot());
                    startActivity(i);
                }
                break;
            default:
                intent = new Intent(getApplicationContext(), WebViewRating.class);
                startActivity(intent);
                break;
        }
    }

    //Common dialog box
    private AlertDialog errorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });

        return builder.create();
    }

    //Common dialog box
    private AlertDialog infoMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });

        return builder.create();
    }

    /**
     * Same as errorMessage but titled "Account Banned".
     */
    private AlertDialog banMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Account Banned")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });

        return builder.create();
    }

    public void onClickMenu(View v) {
        // elapsedRealtime is monotonic, so clock changes do not affect the one-second gap.
        // Example: taps at 5000 ms and 5600 ms open the drawer once, and the ignored tap does not
        // move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        drawerLayout.openDrawer(listView);
    }

    /**
     * Returns true when an active network is connected or connecting. The progress dialog is shown
     * and dismissed within this one synchronous call.
     */
    public boolean isOnline() {
        final ProgressDialog pd= new ProgressDialog(this);
        pd.setTitle("Loading");
        pd.setMessage("Wait while loading...");
        pd.show();

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo netInfo = cm.getActiveNetworkInfo();

        pd.dismiss();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("Error Google Sign In", "onConnectionFailed:" + connectionResult);
    }

    private void showpDialog() {
        // The isShowing guard keeps repeated calls from showing the dialog twice.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        try {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after this activity has gone; that case is caught and ignored.
            if (pDialog.isShowing()) pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
    /**
     * Posts user_id and reads "found" from the reply; found == 1 shows the ban dialog, and any
     * other value opens a community screen. Every outcome, including a parse or network error,
     * hides the progress dialog.
     */
    private void checkIfBan() {
        showpDialog();

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile.backend.example/home/checkIfBan",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(response);
                            int found = jObject.getInt("found");
                            isBanned = (found == 1);//true if user is banned

                            if (!isBanned) {
                                // A visible notification badge, from count_notify in onResume,
                                // opens the users list; otherwise the community main screen opens.
                                if (txtCountNotify.getVisibility() == View.VISIBLE) {
                                    try {
                                        Intent intent = new Intent(getApplicationContext(), com.velveza.goalplus.UsersActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        hidepDialog();
                                    } catch (Exception ex) {
                                        hidepDialog();
                                        Log.e("Exception Caught", ex.toString());
                                    }
                                } else {
                                    try {
                                        Intent intent = new Intent(getApplicationContext(), com.velveza.goalplus.CommunityMain.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        hidepDialog();
                                    } catch (Exception ex) {
                                        hidepDialog();
                                        Log.e("Exception Caught", ex.toString());
                                    }
                                }
                            } else {
                                hidepDialog();
                                banMessage("Sorry, you have been banned due to some reasons,  If you believe this is a mistake, please contact us.").show();
                            }
                        } catch (JSONException e) {
                            hidepDialog();
                            e.printStackTrace();
                            errorMessage("Please check your internet connection").show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();

                        infoMessage("Something went wrong, please check your internet connection.").show();
                    }
                }) {
            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // This endpoint takes the key "user_id", while unRegisterToken sends "userId".
                params.put("user_id", String.valueOf(SharedPreferencesGPlus.with(MainActivity.this).getInt("user_id", 0)));

                return params;
            }

        };

        // 20-second timeout with zero retries, so a slow server leads to a single error callback
        // after 20 seconds.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued with REQUEST_TAG through VolleySingleton.
        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(strRequest, REQUEST_TAG);
    }

    /**
     * For each signing certificate, logs the Base64 SHA-1 digest of its bytes ("SHA" names SHA-1
     * in MessageDigest); either exception is logged, and nothing is returned.
     */
    public void getHashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Base64", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);

        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);

        }
    }
}
