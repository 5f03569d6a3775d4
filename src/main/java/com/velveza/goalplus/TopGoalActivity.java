/*
 * Shows the user's top goals fetched from the server, lets them pick one, and seeds the local
 * database with default goals, weekly action-step cards and vision-board entries. onCreate queues
 * an asynchronous POST that fills topGoalPriorityModels and attaches the adapter, then seeds
 * purpose/vision/goal rows, main goals and weekly cards synchronously through DBHelper. The
 * adapter's onClickOption callback records the chosen position in index and item, which
 * onClickSubmit needs before it calls submitTopPriorityGoal. On a successful submit, the chosen
 * ug_id is stored in preferences, vision boards are seeded, bundled images and audio are copied to
 * external storage, and MainActivity replaces this screen in a fresh task.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.ActionStepsManager;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.MainGoalModel;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.Models.ObjectivesModel;
import com.velveza.goalplus.Models.TopGoalPriorityModel;
import com.velveza.goalplus.MyAdapters.TopGoalPriorityAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from TopGoalPriorityAdapter through ItemClickCallback; the list it shows is
 * the same topGoalPriorityModels instance passed to the adapter, so adapter positions index
 * straight into it.
 */
public class TopGoalActivity extends AppCompatActivity implements  TopGoalPriorityAdapter.ItemClickCallback{
    private ArrayList arrayListTopGoalPriority;
    private RecyclerView rvwTopPriorityGoal;
    private ProgressDialog pDialog;
    Context context;
    DBHelper db;
    private TopGoalPriorityAdapter topGoalPriorityAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Tag attached to every request this screen puts on the shared Volley queue.
     */
    private final String REQUEST_TAG = "TOPGOALACTIVITY";
    /**
     * Current selection: item is the model at index, and -1 means nothing has been tapped yet,
     * which onClickSubmit checks before submitting.
     */
    TopGoalPriorityModel item;
    int index = -1;
    ArrayList<TopGoalPriorityModel> topGoalPriorityModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_goal);

        // Clearing the translucent flag and enabling system bar backgrounds is needed for
        // setStatusBarColor to take effect on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.status_bar_color));
        }

        // Shared by showpDialog and hidepDialog around the submit request; cancelable, so the user
        // can close it while the request is still running.
        pDialog = new ProgressDialog(TopGoalActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);

        context = this;
        db = DBHelper.getInstance(context);

        rvwTopPriorityGoal = (RecyclerView) findViewById(R.id.rvwTopPriorityGoal);
        rvwTopPriorityGoal.setLayoutManager(new LinearLayoutManager(this));
        rvwTopPriorityGoal.setHasFixedSize(true);


        // The list must exist before the request is queued, because its response listener appends
        // to it.
        topGoalPriorityModels =  new ArrayList<TopGoalPriorityModel>();
        // Returns at once; goals arrive later on the main thread, while the seeding below runs
        // first.
        makeJsonObjectWallFeed();



        // Seeds the three purpose, vision and goal texts from string resources only when DBHelper
        // reports them missing.
        if(!db.checkIfHealthWealthHappinessIsExists()){
            db.savePurposeVisionHoal("purpose",getString(R.string.yourpurpose));
            db.savePurposeVisionHoal("vision",getString(R.string.yourvision));
            db.savePurposeVisionHoal("goal",getString(R.string.yourgoals));

        }


        // Week-day sets used for the preloaded cards; their labels must match what
        // ActionStepsManager.getDay returns, or weeklyPreloadedGoalCard finds no start day.
        String[] sunday = new String[]{"Sun"};
        String[] tuesday = new String[]{"Tue"};
        String[] thursday = new String[]{"Thu"};
        String[] saturday = new String[]{"Sat"};
        String[] tuethursday = new String[]{"Tue","Thu"};
        String[] mwf = new String[]{"Mon", "Wed","Fri"};
        String[] sunThruFri = new String[]{"Sun", "Mon","Tue","Wed","Thu","Fri"};
        String[] monThruFri = new String[]{ "Mon","Tue","Wed","Thu","Fri"};
        String[] exceptThurFri = new String[]{"Sun", "Mon","Tue","Wed","Sat"};

        // On an empty main-goal table, creates the three default main goals, each lasting 2
        // months.
        if(!db.checkIfMainGoalTableIsNotEmpty()){

            insertMainGoalAndObjectives("Spiritual","Happiness",2);
            insertMainGoalAndObjectives("Health","Health",2);
            insertMainGoalAndObjectives("Financial","Wealth",2);
        }

        // Each objective id from 9001 to 9010 is checked separately, and every passing check adds
        // its fixed set of weekly cards with a 2-month duration.
        if(db.checkIfObjectiveIsExisting(9001)){
            weeklyPreloadedGoalCard(9001,"10 minutes happy meditation",2,monThruFri);
        }

        if(db.checkIfObjectiveIsExisting(9002)){
            weeklyPreloadedGoalCard(9002,"Write 3 things in Gratitude Journal",2,exceptThurFri);
            weeklyPreloadedGoalCard(9002,"Be grateful for 1 positive event",2, exceptThurFri);
            weeklyPreloadedGoalCard(9002,"Thank yourself for your skills",2, exceptThurFri);
        }

        if(db.checkIfObjectiveIsExisting(9003)){
            weeklyPreloadedGoalCard(9003,"Praise or compliment someone",2,monThruFri);
            weeklyPreloadedGoalCard(9003,"Smile at someone for no reason",2,monThruFri);
            weeklyPreloadedGoalCard(9003,"Give someone a small gift",2,saturday);
        }

        if(db.checkIfObjectiveIsExisting(9004)){
            weeklyPreloadedGoalCard(9004,"20 min walk",2,monThruFri);
            weeklyPreloadedGoalCard(9004,"20 pushups",2,monThruFri);
            weeklyPreloadedGoalCard(9004,"20 air squats",2,monThruFri);
            weeklyPreloadedGoalCard(9004,"20 jumping jacks",2,monThruFri);

        }

        if(db.checkIfObjectiveIsExisting(9005)){
            weeklyPreloadedGoalCard(9005,"Read my wealth goal statement",2,monThruFri);
            weeklyPreloadedGoalCard(9005,"1 min focus on wealth vision board",2,monThruFri);
            weeklyPreloadedGoalCard(9005,"Listen to wealth affirmations",2,monThruFri);

        }

        if(db.checkIfObjectiveIsExisting(9006)){
            weeklyPreloadedGoalCard(9006,"Read a chapter of Think and Grow Rich",2,exceptThurFri);
            weeklyPreloadedGoalCard(9006,"Listen to money related audio book",2,exceptThurFri);

        }

        if(db.checkIfObjectiveIsExisting(9007)){
            weeklyPreloadedGoalCard(9007,"Take 10 min for ideas to increase skillset",2,mwf);
            weeklyPreloadedGoalCard(9007,"Create weekly action schedule",2,sunday);
            weeklyPreloadedGoalCard(9007,"Network with local meetup groups",2,saturday);
            weeklyPreloadedGoalCard(9007,"Save/Invest 20% of weekly income",2,sunday);
            weeklyPreloadedGoalCard(9007,"Execute on last weeks top idea",2,tuesday);
            weeklyPreloadedGoalCard(9007,"Work on converting hobby into income",2,thursday);

        }

        if(db.checkIfObjectiveIsExisting(9008)){

            weeklyPreloadedGoalCard(9008,"Read my health goal statement",2,monThruFri);
            weeklyPreloadedGoalCard(9008,"1 min focus on health vision board",2,monThruFri);
            weeklyPreloadedGoalCard(9008,"Listen to health affirmations",2,monThruFri);

        }

        if(db.checkIfObjectiveIsExisting(9009)){
            weeklyPreloadedGoalCard(9009,"Eat 3 healthy meals",2,sunThruFri);
            weeklyPreloadedGoalCard(9009,"Drink vegetable smoothie",2,sunThruFri);
            weeklyPreloadedGoalCard(9009,"Eat 2 healthy snacks between meals",2,sunThruFri);
            weeklyPreloadedGoalCard(9009,"Drink 8 glasses of water",2,sunThruFri);
            weeklyPreloadedGoalCard(9009,"Meal prep for the week",2,sunday);
            weeklyPreloadedGoalCard(9009,"Go grocery shopping",2,sunday);

        }

        if(db.checkIfObjectiveIsExisting(9010)){

            weeklyPreloadedGoalCard(9010,"1 mile jog",2,mwf);
            weeklyPreloadedGoalCard(9010,"30 minute cardio (youtube video guide)",2,tuethursday);
            weeklyPreloadedGoalCard(9010,"1 hour yoga (youtube video guide)",2,saturday);
            weeklyPreloadedGoalCard(9010,"15 minutes abs (youtube video guide)",2,mwf);
            weeklyPreloadedGoalCard(9010,"5 minutes cool down stretch",2,monThruFri);

        }
    }

    /**
     * Fetches the user's top goals and binds them to the RecyclerView; the adapter is only created
     * inside the success path.
     */
    private void makeJsonObjectWallFeed() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://mobile.backend.example/home/getUsersTopGoal", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObj = null;

                try {
                    // Expects {"myrec":[{"ug_id":..,"top_goal":..,"goal_tag":..}]}; a missing key
                    // or non-JSON body throws JSONException, leaving any rows parsed so far in the
                    // list but no adapter set.
                    jsonObj = new JSONObject(response);
                    JSONArray rec = jsonObj.getJSONArray("myrec");
                    for (int i = 0; i < rec.length(); i++) {
                        TopGoalPriorityModel item = new TopGoalPriorityModel();
                        JSONObject obj = rec.getJSONObject(i);


                        int ugId = obj.getInt("ug_id");
                        String topGoal = obj.getString("top_goal");
                        String goalTag = obj.getString("goal_tag");

                        item.setUg_id(ugId);
                        item.setTopGoal(topGoal);
                        item.setGoalTag(goalTag);
                        topGoalPriorityModels.add(item);

                    }

                    // The click callback is registered on the adapter here, so taps can only reach
                    // onClickOption after a successful load.
                    topGoalPriorityAdapter = new TopGoalPriorityAdapter(topGoalPriorityModels, TopGoalActivity.this);
                    topGoalPriorityAdapter.setItemClickCallBack(TopGoalActivity.this);
                    rvwTopPriorityGoal.setAdapter(topGoalPriorityAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopGoalActivity.this, "Unable to load goals, please try again later", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TopGoalActivity.this, "Please check your internet connection ", Toast.LENGTH_LONG).show();

            }
        });
        // 20000 ms timeout with 0 retries, so a slow or failed request reports through the error
        // listener after one attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(strReq,REQUEST_TAG);

    }

    /**
     * Called by the adapter with the tapped row; stores it in index and item for onClickSubmit.
     */
    @Override
    public void onClickOption(int Position) {
        this.index = Position;
        item  = topGoalPriorityModels.get(index);
        Log.d("kkkkk",item.getGoalTag() +" "+ item.getTopGoal()+" "+item.getUg_id());

    }
    /**
     * Button handler wired from the layout; without a prior selection it shows a toast and sends
     * nothing.
     */
    public void onClickSubmit(View view){

        if(index==-1){
            Toast.makeText(this, "You are required to choose ",Toast.LENGTH_LONG).show();
            return;

        }


        submitTopPriorityGoal(item.getUg_id());
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached,
     * for example after the activity has finished; that case is only logged.
     */
    private void hidepDialog() {
        try{
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }
    /**
     * Not calling super means the back button does nothing on this screen; leaving is done through
     * a successful submit.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Posts the chosen goal id and, if the server accepts it, finishes onboarding; ugId is final
     * because the listener and getParams read it later.
     */
    private void submitTopPriorityGoal(final int ugId) {

        showpDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://mobile.backend.example/home/submitTopPriorityGoal", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.d("sss",response);

                    // Any nonzero "result" counts as success; 0 shows a toast and keeps the user
                    // here.
                    int res = jObj.getInt("result");
                    if (res != 0) {
                        // Later screens read the chosen goal id from the "ug_id" preference.
                        SharedPreferencesGPlus.with(TopGoalActivity.this.getApplicationContext()).edit().putInt("ug_id",ugId).apply();
                        // Each category's two entries are saved only if that category has no
                        // vision board yet, so a repeated submit does not duplicate them.
                        if(!db.checkIfMyVisionBoardIsExists("Health")){
                            saveMyVisionBoard("Health","My body loves nutritious foods.","My body loves nutritious foods.","health1");
                            saveMyVisionBoard("Health","I am in excellent physical condition.","I am in excellent physical condition.","health2");
                        }
                        if(!db.checkIfMyVisionBoardIsExists("Happiness")){

                            saveMyVisionBoard("Happiness","I am so happy to be in a serene environment.","I am so happy to be in a serene environment.","happiness1");
                            saveMyVisionBoard("Happiness","My heart loves to share moments of laughter every                                                        day.","My heart loves to share moments of laughter every day.","happiness2");


                        }
                        if(!db.checkIfMyVisionBoardIsExists("Wealth")){

                            saveMyVisionBoard("Wealth","Money comes to me often and with ease.","Money comes to me often and with ease.","wealth1");
                            saveMyVisionBoard("Wealth","I have accumulated extraordinary amounts of wealth.","I have accumulated extraordinary amounts of wealth.","wealth2");

                        }
                        // Writes the images under the same names that saveMyVisionBoard stored as
                        // paths, plus three affirmation audio files; each copy overwrites any file
                        // already there.
                        copyFiletoExternalStorage(R.raw.health1,"health1.jpg");
                        copyFiletoExternalStorage(R.raw.health2,"health2.jpg");
                        copyFiletoExternalStorage(R.raw.happiness1,"happiness1.jpg");
                        copyFiletoExternalStorage(R.raw.happiness2,"happiness2.jpg");
                        copyFiletoExternalStorage(R.raw.wealth1,"wealth1.jpg");
                        copyFiletoExternalStorage(R.raw.wealth2,"wealth2.jpg");
                        copyFiletoExternalStorage(R.raw.health_affirmation,"2018_"+"Health.3gp");
                        copyFiletoExternalStorage(R.raw.wealth_affirmation,"2019_"+"Wealth.3gp");
                        copyFiletoExternalStorage(R.raw.happiness_affirmation,"2020_"+"Happiness.3gp");

                        // CLEAR_TASK together with NEW_TASK removes this activity and anything
                        // beneath it, so MainActivity becomes the task's only screen.
                        Intent main = new Intent(TopGoalActivity.this,MainActivity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(main);
                        finish();


                    } else {
                        Toast.makeText(TopGoalActivity.this, "Please check your internet connection ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("sss",response);

                    hidepDialog();
                }

                hidepDialog();
            }
        }, new Response.ErrorListener() {
            // Network failures only close the dialog; no message is shown and the user can tap
            // submit again.
            @Override
            public void onErrorResponse(VolleyError error) {

                hidepDialog();
            }
        }) {
            // Sent as form fields; the user id comes from preferences, with 0 when "user_id" was
            // never stored.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // user Id
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id",0)) );
                params.put("ugId",String.valueOf(ugId) );
                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(strReq, REQUEST_TAG);

    }

    /**
     * Saves one vision-board row whose image path points at the file copyFiletoExternalStorage
     * writes for ImageLabel plus ".jpg".
     */
    private void saveMyVisionBoard(String strTitle,String strDescription,String strAffirmation,String ImageLabel){
        //default image
        String user = SharedPreferencesGPlus.with(this.getApplicationContext()).getString("username","");
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        String[] temp = user.split("@",2);

        String strFileName = null;
        File dirPhoto = null;
        File extStore = Environment.getExternalStorageDirectory();

        // The "folder" preference picks the base folder, with DCIM as the default; for "health1"
        // the stored path is "/DCIM/goalplus/health1.jpg", relative to the external storage root.
        if(SharedPreferencesGPlus.with(getApplicationContext()).getString("folder","DCIM").equalsIgnoreCase("DCIM")){

            dirPhoto = new File(extStore.getAbsolutePath() + "/DCIM/goalplus/myvisionboard.jpg");
            strFileName = "/DCIM/goalplus/"+ImageLabel+".jpg";

        }else{
            dirPhoto = new File(extStore.getAbsolutePath() + "/Android/data/com.velveza.goalplus/myvisionboard.jpg");
            strFileName = "/Android/data/com.velveza.goalplus/"+ImageLabel+".jpg";

        }

        String username = null ;
        String[] parts  = null;
        String[] tmp  = null;


        try{
            parts = user.split( "@", 2);
            tmp  = parts[1].split( "\\." );
            username = parts[0]+tmp[0];
        }catch(Exception e){

        }

        // New entries start at order 0 and not saved online (0), and carry today's date as
        // MM-dd-yyyy.
        MyVisionBoardModel item = new MyVisionBoardModel();
        item.setVisionTitle(strTitle);
        item.setVisionDescription(strDescription);
        item.setVisionAffirmation(strAffirmation);
        item.setVisionImageFilePath(strFileName);
        item.setVisionImageFileName(ImageLabel);
        DateTime dt = new DateTime();
        item.setVisionDate(dt.toString("MM-dd-yyyy"));
        item.setVisionOrder(0);
        item.setvisionSavedOnline(0);
        db.saveMyVisionBoard(item);




    }
    /**
     * Copies a raw resource to the external storage root plus the folder chosen by the "folder"
     * preference and resourceName; failures are printed and otherwise ignored, so callers continue
     * even if a file is missing.
     */
    private void copyFiletoExternalStorage(int resourceId, String resourceName){
        String strFileName = null;
        File dirPhoto = null;
        String user = SharedPreferencesGPlus.with(this.getApplicationContext()).getString("username","");
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        String[] temp = user.split("@",2);
        File extStore = Environment.getExternalStorageDirectory();

        if(SharedPreferencesGPlus.with(getApplicationContext()).getString("folder","DCIM").equalsIgnoreCase("DCIM")){

            dirPhoto = new File(extStore.getAbsolutePath() + "/DCIM/goalplus/myvisionboard.jpg");
            strFileName = "/DCIM/goalplus/"+resourceName;

        }else{
            dirPhoto = new File(extStore.getAbsolutePath() + "/Android/data/com.velveza.goalplus/myvisionboard.jpg");
            strFileName = "/Android/data/com.velveza.goalplus/"+resourceName;

        }

        String username = null ;
        String[] parts  = null;
        String[] tmp  = null;


        try{
            parts = user.split( "@", 2);
            tmp  = parts[1].split( "\\." );
            username = parts[0]+tmp[0];
        }catch(Exception e){

        }



        // For "wealth1.jpg" with the default folder this gives the storage root followed by
        // "/DCIM/goalplus/wealth1.jpg".
        String outputFileName = Environment.getExternalStorageDirectory() + strFileName;
        // The app's folder does not exist yet on a first start.
        new File(outputFileName).getParentFile().mkdirs();

        // The nested finally blocks close the output stream and then the input stream even when a
        // read or write throws.
        try {
            // Get raw file as InputStream
            InputStream is = getResources().openRawResource(resourceId);
            try {
                // Initialize the output stream
                FileOutputStream fos = new FileOutputStream(outputFileName);
                // Variable for storing temporary data
                byte[] buffer = new byte[1024];
                // Variable for storing the length of the buffer
                int len = 0;
                try {
                    // Iterate until the whole buffer length is covered
                    while( ( len = is.read( buffer ) ) > 0 ) {
                        // Write the data in the buffer to a new file
                        fos.write( buffer, 0 , len );
                    }
                }
                finally {
                    // Release the output stream
                    fos.close();
                }
            }
            finally {
                // Close the input stream
                is.close();
            }
        }
        catch( FileNotFoundException eFNF ) {
            eFNF.printStackTrace();
        }
        catch( IOException eIO ) {
            eIO.printStackTrace();
        }
    }

    /**
     * Creates one main goal with its objective, starting today and ending duration months later,
     * stored through the category-specific DBHelper method.
     */
    public void insertMainGoalAndObjectives(String strGoalCatName,String strGoalName,int duration){

        MainGoalModel item = new MainGoalModel();
        ActionStepsManager ins = ActionStepsManager.getInstance();
        item.setMgCatName(strGoalCatName);
        item.setMgName(strGoalName);
        long res = 0;
        DateTime dt = new DateTime();
        Date strDate = null;
        Date strDateToDate = null;

        // Formats the Joda DateTime and parses it back to get java.util.Date values: a full
        // timestamp for creation and today's midnight for start and end dates.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfToDate = new SimpleDateFormat("yyyy-MM-dd");

        try {
            strDate = sdfDate.parse(dt.toString("yyyy-MM-dd HH:mm:ss"));
            strDateToDate = sdfToDate.parse(dt.toString("yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
        String strToDate = sdfr.format(strDateToDate);

        // The creation stamp uses Date.toString, so it is stored in that default text form rather
        // than the yyyy-MM-dd HH:mm:ss pattern.
        item.setMgDateCreated(strDate.toString());
        item.setMgStartDate(strToDate);

        // Calendar.add clamps the day: starting on the 31st with duration 2, a shorter target
        // month ends on its last day.
        Calendar c = Calendar.getInstance();
        c.setTime(strDateToDate);
        c.add(Calendar.MONTH,duration);

        strToDate = sdfr.format(c.getTime());
        item.setMgEndDate(strToDate);

        ObjectivesModel obj = new ObjectivesModel();
        obj.setO_dateCreated(strDate.toString());

        // The category is matched ignoring case: "Spiritual" goes to the happiness method,
        // "Financial" to the wealth method, and any other name, such as "Health", to the health
        // method.
        if(strGoalCatName.equalsIgnoreCase("Spiritual")){
            res = db.saveMainGoalAndObjectivesHappiness(item,obj);
        }else{
            if(strGoalCatName.equalsIgnoreCase("Financial")){
                res = db.saveMainGoalAndObjectivesWealth(item,obj);
            }else{
                res = db.saveMainGoalAndObjectivesHealth(item,obj);
            }
        }

        if(res==0){
            Log.d("Error","Error");
        }

    }
    /**
     * Builds a weekly action-step card in the ActionStepsManager singleton and saves it under
     * requestCode, the objective id it belongs to; the card starts on the first matching week day
     * and ends duration months after today.
     */
    public void weeklyPreloadedGoalCard(long requestCode,String strGoalName,int duration,String[] days){

        ActionStepsManager ins = ActionStepsManager.getInstance();

        long res = 0;
        DateTime dt = new DateTime();
        Date strDate = null;
        Date strDateToDate = null;

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfToDate = new SimpleDateFormat("yyyy-MM-dd");

        try {
            strDate = sdfDate.parse(dt.toString("yyyy-MM-dd HH:mm:ss"));
            strDateToDate = sdfToDate.parse(dt.toString("yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
        String strToDate = sdfr.format(strDateToDate);

        java.util.Calendar c1 = java.util.Calendar.getInstance();
        c1.setTime(strDateToDate);

        // start on the first of the next seven days that is one of the chosen week days
        for (int i=0; i<7; i++) {
            // Each pass restarts from today so that i is an absolute day offset rather than
            // accumulating; if no day in the week matches, c1 is left at today plus 6.
            c1.setTime(strDateToDate);
            c1.add(Calendar.DATE,i);

            // For example, when today is Thursday and days is exceptThurFri, offsets 0 and 1 fail
            // and offset 2 (Saturday) matches, provided getDay returns the same three-letter
            // labels used in the arrays.
            int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);

            if(Arrays.asList(days).contains(ins.getDay(dayOfWeek))){

                break;
            }

        }
        String startDate = sdfr.format(c1.getTime());


        // The end date is counted from today, not from the chosen start day, so both mwf and
        // sunday cards created on the same day end together.
        Calendar calend = Calendar.getInstance();
        calend.setTime(strDateToDate);
        calend.add(Calendar.MONTH,duration);

        strToDate = sdfr.format(calend.getTime());


        // Long date form used only in the human-readable description.
        SimpleDateFormat sdfre = new SimpleDateFormat("MMMM dd, yyyy");
        String strToDate1 = sdfre.format(calend.getTime());

        // Joins the non-empty day labels with dashes: {"Mon","Wed","Fri"} becomes "Mon-Wed-Fri-",
        // and the trailing dash is removed below.
        StringBuilder builder = new StringBuilder();
        try {
            for (String details : days) {
                if (!details.isEmpty()) {

                    builder.append(details);
                    builder.append('-');
                }
            }

            // If days is non-empty but every entry is empty, the builder is empty and
            // deleteCharAt(-1) throws; the catch logs it and the card is saved with empty day
            // text.
            if (days.length != 0){
                builder.deleteCharAt(builder.length() - 1);
            }
        } catch (Exception e) {
            Log.d("error", String.valueOf(e.getMessage()));
        }


        // The singleton is overwritten field by field on every call, so each card must be saved
        // before the next call changes these values.
        ins.setGoalName(strGoalName);
        // For mwf with duration 2 this reads "Weekly on Mon-Wed-Fri, until " followed by the end
        // date in MMMM dd, yyyy form.
        ins.setDescription("Weekly on " + builder.toString() + ", until "+strToDate1);
        ins.setStartDate(startDate);
        ins.setEndDate(strToDate);
        // Fixed defaults for every preloaded card: 08:00 start, no alarm, every 1, level 3,
        // repetition 2, ends 0, no reminder, not completed, and an empty goal type.
        ins.setStartTime("08:00");
        ins.setAlarm(false);
        ins.setEvery(1);
        ins.setgLevel(3);
        ins.setRepetition(2);
        ins.setEnds(0);
        ins.setReminder(Long.parseLong("0"));
        ins.setCompleted(false);
        ins.setDays(builder.toString());
        ins.setWeekDaysValue(days);

        ins.setGoalType("");

        // DBHelper receives the shared singleton along with this activity's context; a nonzero
        // result is logged.
        res = db.saveGoalWeeklyPreloaded(requestCode,ins,context);

        if(res!=0){
            Log.d("Error","Error");
        }

    }
}
