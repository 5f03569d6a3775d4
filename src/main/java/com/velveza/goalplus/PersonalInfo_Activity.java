/*
 * Shows the signed-in user's stored profile values from SharedPreferencesGPlus in editable fields,
 * validates the edits, and POSTs them as form parameters through the shared Volley queue. On a
 * success reply it writes the same values back to preferences and, when DCIM/goalplus/temp.png
 * exists on external storage, uploads that image Base64-encoded as a second request. The birthdate
 * lives in two formats at once: the text field shows MM/dd/yyyy while the bdate field carries
 * yyyy-MM-dd for the server and preferences. The country sent is the country field, which the
 * spinner callback sets, not the autocomplete text. A new photo goes from a gallery pick through
 * the image cropper and is loaded into imgVwProfile by Picasso.
 */
package com.velveza.goalplus;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.DateValidator;
import com.velveza.goalplus.Classes.NetworkUtil;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.MyAdapters.CountryAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so that the country spinner reports each selection to
 * onItemSelected, which overwrites the country field used by validation and the request.
 */
public class PersonalInfo_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText txtFname;
    private EditText txtLname;
    private EditText txtBdate;
    private RadioButton rdMale;
    private RadioButton rdFemale;
    private RadioButton rdPrivate;
    private RadioButton rdPublic;
    private AutoCompleteTextView txtCountry;
    private EditText txtZipCode;
    private EditText txtStateProvince;
    private EditText txtCity;
    private EditText txtMotivationalQuotes;
    private EditText txtAboutMe;
    private LinearLayout llMessage;
    private TextView txtMessage;
    private ProgressDialog pDialog;
    private ImageButton btnBdate;
    Spinner spnrCountry;
    /**
     * Suggestion adapter for txtCountry, built over the same Country string array that feeds the
     * spinner.
     */
    ArrayAdapter adapterCategoryAutoComplete;
    /**
     * Shared by the date picker: it starts at the current time and each onDateSet moves it, so
     * reopening the picker starts at the last picked date.
     */
    Calendar myCalendar = Calendar.getInstance();
    String[] datas;
    /**
     * Holds the birthdate in a format that depends on who wrote it last: onCreate leaves
     * MM/dd/yyyy or empty, while onDateSet and both request paths leave yyyy-MM-dd.
     */
    String bdate = "";

    private TextView txtName;
    ImageView imgVwProfile;
    ProgressBar pgBrProf;

    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for a camera capture; onActivityResult then reads the photo file at
     * pictureImagePath.
     */
    private static final int REQUEST_CAPTURE = 8;
    /**
     * Request code for the gallery pick started from imgVwProfile; its RESULT_OK result takes the
     * else branch in onActivityResult and goes to the cropper.
     */
    private static final int PICK_PHOTO_FOR_AVATAR = 10;
    private String pictureImagePath = "";

    /**
     * Starts as the stored country and is replaced on every spinner selection; this value, not the
     * text in txtCountry, is validated, sent and saved.
     */
    String country;
    private String gender;
    int loginType;
    String userId;
    String state_prov; String city; String about_me; String quotes;
    /**
     * A value of 0 checks the private radio button; any other value, including the default 2 when
     * nothing is stored, checks public.
     */
    int isPublic;

    Bitmap bitmap = null;
    /**
     * Flags from the launching intent's extras; onClickBack uses them to pick between finishing,
     * going to MainActivity or going to CommunityMain.
     */
    int COMMUNITY = 0;
    int FBGOOGLE = 0;

    /**
     * Tag attached to both Volley requests in the shared queue, so they can be cancelled as a
     * group by tag.
     */
    static String REQUEST_TAG = "PeronalInfo_Activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalinfo_layout);
        spnrCountry = (Spinner)findViewById(R.id.spnrCountry);
        // The listener is attached before the adapter is set, so the spinner's selection callback
        // can replace country with the selected item.
        spnrCountry.setOnItemSelectedListener(this);
        pgBrProf =(ProgressBar)findViewById(R.id.pgBrProf);

        /* Setting status bar theme for 5.0 and up version */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // Drawing the system bar background has to be enabled and the translucent flag
            // cleared, or setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }

        imgVwProfile = (ImageView)findViewById(R.id.imgVwProfile);

        imgVwProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back to onActivityResult under PICK_PHOTO_FOR_AVATAR and
                // is then sent to the cropper before it is shown.
                Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");
                startActivityForResult(it, PICK_PHOTO_FOR_AVATAR);
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras both flags stay 0, so the back button simply finishes this screen.
        if(extras != null) {
            COMMUNITY = extras.getInt("COMMUNITY", 0);
            FBGOOGLE = extras.getInt("FBGOOGLE", 0);
        }

        //Spinner Country
        String[] countries = PersonalInfo_Activity.this.getResources().getStringArray(R.array.Country);
        spnrCountry.setAdapter(new CountryAdapter(PersonalInfo_Activity.this,countries));
        txtMessage = (TextView)findViewById(R.id.txtMessage);
        datas = getResources().getStringArray(R.array.Country);
        adapterCategoryAutoComplete = new ArrayAdapter(this,android.R.layout.simple_list_item_1, datas);
        llMessage = (LinearLayout)findViewById(R.id.llMessage);
        txtFname = (EditText)findViewById(R.id.txtFname);
        txtLname = (EditText)findViewById(R.id.txtLname);
        txtBdate = (EditText)findViewById(R.id.txtBdate);
        rdMale = (RadioButton)findViewById(R.id.rdMale);
        rdFemale = (RadioButton)findViewById(R.id.rdFemale);
        rdPrivate = (RadioButton)findViewById(R.id.rdPrivate);
        rdPublic = (RadioButton)findViewById(R.id.rdPublic);
        txtCountry = (AutoCompleteTextView)findViewById(R.id.txtCountry);
        btnBdate = (ImageButton)findViewById(R.id.btnBdate);

        txtCountry.setAdapter(adapterCategoryAutoComplete);
        // Suggestions appear only after five typed characters, but the touch listener below opens
        // the full list on any touch.
        txtCountry.setThreshold(5);
        txtZipCode = (EditText)findViewById(R.id.txtZipCode);
        txtStateProvince = (EditText)findViewById(R.id.txtStateProvince);
        txtCity = (EditText)findViewById(R.id.txtCity);
        txtMotivationalQuotes = (EditText)findViewById(R.id.txtMotivationalQuotes);
        txtAboutMe = (EditText)findViewById(R.id.txtAboutMe);
        // Non-cancelable, so the user can't dismiss it while the profile POST is in flight;
        // showpDialog and hidepDialog toggle it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        String fname = SharedPreferencesGPlus.with(getApplicationContext()).getString("fname", "");
        String lname = SharedPreferencesGPlus.with(getApplicationContext()).getString("lname", "");
        gender = SharedPreferencesGPlus.with(getApplicationContext()).getString("gender", "");
        loginType = SharedPreferencesGPlus.with(getApplicationContext()).getInt("loginType", 5);
        bdate = SharedPreferencesGPlus.with(getApplicationContext()).getString("bdate", "");
        country = SharedPreferencesGPlus.with(getApplicationContext()).getString("country", "");
        String zipcode = SharedPreferencesGPlus.with(getApplicationContext()).getString("zipcode", "");
        // The stored int id is kept as a string because it is sent as a form parameter; a missing
        // id becomes "0".
        userId = String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0));

        state_prov = SharedPreferencesGPlus.with(getApplicationContext()).getString("state_prov", "");
        city = SharedPreferencesGPlus.with(getApplicationContext()).getString("city", "");
        about_me = SharedPreferencesGPlus.with(getApplicationContext()).getString("about_me", "");
        quotes = SharedPreferencesGPlus.with(getApplicationContext()).getString("quotes", "");
        isPublic = SharedPreferencesGPlus.with(getApplicationContext()).getInt("ispublic", 2);

        // Selects the spinner row whose text equals the stored country, trimmed and ignoring case;
        // with no match the spinner keeps its default row.
        for(int i =0; i<countries.length;i++)
        {
            if(country.toString().trim().equalsIgnoreCase(countries[i]))
            {   spnrCountry.setSelection(i);
                break;}
        }
        try {
            // A stored "00/00/0000" means no date. Otherwise the stored yyyy-MM-dd is reordered
            // for display, so "1990-04-12" splits into 1990, 04 and 12 and becomes "04/12/1990". A
            // value with fewer than two dashes throws, and the catch clears bdate.
            if (bdate.equalsIgnoreCase("00/00/0000")) {
                bdate = "";
            } else if(!bdate.isEmpty()) {
                String[] arraySpiltDate = bdate.split("-");
                String newFormat = arraySpiltDate[1] + "/" + arraySpiltDate[2] + "/" + arraySpiltDate[0];
                bdate = newFormat;
            }
        }catch (Exception ex)
        {
            bdate= "";
        }

        if(bdate.equalsIgnoreCase("00/00/0000"))
        {
            bdate="";
        }
        txtFname.setText(fname);
        txtLname.setText(lname);
        // Any non-empty gender other than "M" checks female; an empty value leaves both unchecked,
        // so onClickUpdate will demand a choice.
        if(!gender.isEmpty()) {
            if (gender.equalsIgnoreCase("M")) {
                rdMale.setChecked(true);
            } else {
                rdFemale.setChecked(true);
            }
        }
        if (isPublic == 0) {
            rdPrivate.setChecked(true);
        } else {
            rdPublic.setChecked(true);
        }
        txtBdate.setText(bdate);
        txtCountry.setText(country);
        txtZipCode.setText(zipcode);
        txtStateProvince.setText(state_prov);
        txtCity.setText(city);
        txtMotivationalQuotes.setText(quotes);
        txtAboutMe.setText(about_me);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so they can be set
                // directly. Picking April 12, 1990 arrives as (1990, 3, 12) and yields
                // "04/12/1990" for the field and "1990-04-12" for bdate.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                txtBdate.setText(sdf.format(myCalendar.getTime()));

                String myFormat2 = "yyyy-MM-dd";
                SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2);
                bdate = sdf2.format(myCalendar.getTime());
            }

        };
        btnBdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at myCalendar's current date, which is today until a date has
                // been picked.
                new DatePickerDialog(PersonalInfo_Activity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        txtCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch go on to the normal focus and cursor handling
                // after the dropdown is forced open.
                txtCountry.showDropDown();
                return false;
            }
        });

        txtZipCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
            }
        });
        // The profile picture is fetched only when the connectivity check passes and isOnline's
        // ping gets a reply; isOnline waits for the ping process to exit.
        if (NetworkUtil.getConnectivityStatusString(PersonalInfo_Activity.this) && isOnline()) {
            String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username", "");
            if (!username.isEmpty()) {
                String[] strArray = username.split("@");
                String[] strArray2 = strArray[1].split("\\.");
                username = strArray[0] + strArray2[0];
                // Shows prof_pic1 if loading fails; the spinner over the picture is hidden on
                // success and on error alike.
                Picasso.with(PersonalInfo_Activity.this).load("https://mobile.appbackend.example/home/get_prof_pic/" + username).error(R.drawable.prof_pic1).into(imgVwProfile, new Callback() {
                    @Override
                    public void onSuccess() {
                        pgBrProf.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pgBrProf.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Runs a single ping (-c 1) with a two-second deadline (-w 2) to the address in the
     * ping_address resource; exit code 0 means a reply came back, and an IO error or interruption
     * gives false.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + getString(R.string.ping_address));
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }
    /**
     * Has the public View-taking signature used for layout onClick handlers. A non-zero COMMUNITY
     * goes to CommunityMain, otherwise a non-zero FBGOOGLE goes to MainActivity, otherwise the
     * screen finishes.
     */
    public void onClickBack(View v)
    {
        if(COMMUNITY == 0){
            if(FBGOOGLE==0)
            {         backConfirmation();
            }else
            {
                startActivity(new Intent(PersonalInfo_Activity.this,MainActivity.class));
                overridePendingTransition(0,0);
            }}else{
            startActivity(new Intent(PersonalInfo_Activity.this,CommunityMain.class));
            overridePendingTransition(0,0);
        }
    }
    /**
     * Starts MainActivity with no animation and leaves this activity on the back stack.
     */
    public void onClickHome(View v)
    {
        homeConfirmation(PersonalInfo_Activity.this,MainActivity.class);
    }

    /**
     * Finishes at once; overridePendingTransition has to come right after finish for the slide
     * animation to apply to this exit.
     */
    private void backConfirmation(){
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }
    private void homeConfirmation(Context act, Class activityToLoad){
        startActivity(new Intent(act,activityToLoad));
        overridePendingTransition(0,0);
    }
    /**
     * The hardware back key always finishes, whatever COMMUNITY and FBGOOGLE say.
     */
    @Override
    public void onBackPressed() {
        backConfirmation();
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure with a centred toast; only
     * when every check passes does it set gender and send the request.
     */
    public void onClickUpdate(View v){
        DateValidator dateValidator = new DateValidator();
        llMessage.setVisibility(View.GONE);
        // The capture of imgVwProfile is posted to the view's queue, so it runs after the current
        // UI pass and whether or not validation passes; ScreenShot saves it under the name
        // "PROFPIC".
        imgVwProfile.post(new Runnable() {
            @Override
            public void run() {
                ScreenShot screenShot = new ScreenShot(imgVwProfile,PersonalInfo_Activity.this);
                Bitmap bitmap = screenShot.takeScrenshot();
                if(bitmap != null)
                {
                    try {
                        screenShot.saveImageFile(bitmap,"PROFPIC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (txtFname.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Firstname is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            txtFname.requestFocus();
        }
        else if (txtLname.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Lastname is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            txtLname.requestFocus();
        }
        else if(!rdMale.isChecked() && !rdFemale.isChecked()){
            Toast toast = Toast.makeText(getApplicationContext(), "Gender is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else if(txtBdate.getText().toString().trim().length() > 0
                && !dateValidator.validate(txtBdate.getText().toString().trim()))
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Invalid Birthdate", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            txtBdate.requestFocus();
        }
        else if (country.toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Country is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else if (txtStateProvince.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "State/Province is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else if (txtCity.getText().toString().trim().length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "City is required", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else{
            // Validation has already ensured that one of the two buttons is checked, so gender
            // ends up as exactly "M" or "F".
            if(rdMale.isChecked()){
                gender = "M";}else{
                gender = "F";
            }
            makeJsonObjectRequest();
        }

    }
    /**
     * Sends the profile as a form POST and expects a JSON reply carrying a boolean "success".
     */
    private void makeJsonObjectRequest() {
        showpDialog();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://mobile.appbackend.example/gplus/changeProfile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(response);
                    // A missing "success" key or a non-JSON body throws JSONException, which the
                    // catch below turns into a toast; false shows the inline error panel instead.
                    if(jsonObject.getBoolean("success"))
                    {
                        Toast.makeText(getApplicationContext(), "Personal Information has been updated ", Toast.LENGTH_LONG).show();
                        txtMessage.setText("Personal Information has been updated ");
                        if(!txtBdate.getText().toString().trim().isEmpty())
                        {
                            // Turns the displayed date back into yyyy-MM-dd in the same way
                            // getParams did, e.g. "04/12/1990" into "1990-04-12", so preferences
                            // hold the value that was sent.
                            String[] arraySpiltDate = txtBdate.getText().toString().split("/");
                            String newFormat = arraySpiltDate[2] + "-" + arraySpiltDate[0] + "-" + arraySpiltDate[1];
                            bdate = newFormat;
                        }
                        // Saved as 1 for public and 0 otherwise, matching the POST value and the
                        // check in onCreate.
                        int intIsPublic = 0;
                        if(rdPublic.isChecked()) {
                            intIsPublic = 1;

                        }
                        SharedPreferencesGPlus.with(getApplicationContext()).edit().putString("fname", txtFname.getText().toString().trim())
                                .putString("lname", txtLname.getText().toString().trim())
                                .putString("gender", gender)
                                .putString("bdate", bdate)
                                .putString("country", country)
                                .putString("zipcode", txtZipCode.getText().toString())
                                .putString("state_prov",txtStateProvince.getText().toString())
                                .putString("city",txtCity.getText().toString())
                                .putString("quotes", txtMotivationalQuotes.getText().toString())
                                .putInt("ispublic", intIsPublic)
                                .putString("about_me",txtAboutMe.getText().toString())
                                .apply();

                        // The image upload starts only when temp.png exists. Preferences are
                        // already written at this point, so an exception while building the
                        // username is caught without undoing the saved profile.
                        File sdCard = Environment.getExternalStorageDirectory();
                        try {
                            if (new File(sdCard.getAbsolutePath() + "/DCIM/goalplus/temp.png").exists()) {
                                String username = SharedPreferencesGPlus.with(getApplicationContext()).getString("username","");
                                String[] strArray = username.split("@");
                                String[] strArray2 = strArray[1].split("\\.");
                                username = strArray[0]+strArray2[0];
                                uploadImage(username);
                            } }catch(Exception ex){
                            ex.printStackTrace();
                        }

                    }else{
                        llMessage.setVisibility(View.VISIBLE);
                        txtMessage.setText("There's an error when updating your data to our server, please try again ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please check your internet connection  or " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Reached after both the success branch and the JSON-failure branch; the error
                // listener hides the dialog on its own.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        }) {

            // Volley calls this while building the body, so the fields are read at send time; it
            // also rewrites bdate as a side effect when the date field is non-empty.
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("fname",txtFname.getText().toString().trim());
                params.put("lname",txtLname.getText().toString().trim());
                params.put("gender",gender);
                if(!txtBdate.getText().toString().trim().isEmpty())
                {
                    String[] arraySpiltDate = txtBdate.getText().toString().split("/");
                    String newFormat = arraySpiltDate[2] + "-" + arraySpiltDate[0] + "-" + arraySpiltDate[1];
                    bdate = newFormat;
                }

                // With an empty date field, bdate is sent as it stands: empty after onCreate, or
                // the yyyy-MM-dd value from the last date picked.
                params.put("bdate",bdate);
                params.put("country",country);
                params.put("zipcode",txtZipCode.getText().toString().trim());
                params.put("user_id",userId);
                params.put("state_prov",txtStateProvince.getText().toString());
                params.put("city",txtCity.getText().toString());
                params.put("quotes",txtMotivationalQuotes.getText().toString());
                params.put("about_me",txtAboutMe.getText().toString());
                params.put("ispublic",rdPublic.isChecked() ? "1" : "0");
                return params;
            }

        };

        // Twenty-second timeout and zero retries, so the POST is sent once and never repeated.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(PersonalInfo_Activity.this).addToRequestQueue(jsonObjReq,REQUEST_TAG);
    }

    /**
     * Guarded so that a second call while the dialog is up doesn't show it again.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismissing a dialog whose window is no longer attached, for example after the activity has
     * gone, throws IllegalArgumentException, which is swallowed here.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch (IllegalArgumentException ex)
        {
            ex.getMessage();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Whatever the adapter's item gives through toString becomes country; it is also printed
        // to standard output.
        String spinnerLabel = parent.getItemAtPosition(position).toString();
        System.out.println(spinnerLabel);
        country = spinnerLabel;
    }

    /**
     * Leaves country unchanged when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the file path from the first row,
     * closing the cursor before it returns.
     */
    public String imagePortrait(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String imageString = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        return imageString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Crop results are handled first; every other result is acted on only when it is
        // RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Only the view is updated here; the later upload reads temp.png from storage, not
                // this URI.
                Picasso.with(this).load(resultUri).into(imgVwProfile);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this,result.getError().toString(),Toast.LENGTH_LONG).show();
            }
        } else if(resultCode == RESULT_OK){
            if (requestCode == REQUEST_CAPTURE) {

                // A camera photo is decoded from its file and inserted into MediaStore through
                // getImageUri, so the cropper gets a content URI.
                File imgFile = new  File(pictureImagePath);

                if(imgFile.exists()){

                    Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    CropImage.activity(getImageUri(getApplicationContext(),bmp))
                            .setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.RECTANGLE)
                            .start(PersonalInfo_Activity.this);

                }

            }else {
                // Any other RESULT_OK result, such as the gallery pick, passes its returned URI
                // straight to the cropper.
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.RECTANGLE)
                        .start(PersonalInfo_Activity.this);
            }
        }
    }

    /**
     * Inserts the bitmap into MediaStore titled "Title" and parses the returned URI string; the
     * bytes written to the local stream don't take part in the insert.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 0, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with the DEFAULT flag, which wraps the
     * output with line breaks, for use as a form parameter.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Shows a modal, non-cancelable dialog and POSTs the image to an upload path that includes the
     * username; both listeners dismiss the dialog.
     */
    private void uploadImage(String username){
        //Showing the progress dialog
        final ProgressDialog loading = ProgressDialog.show(this,"Updating your profile...","Please wait...",false,false);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile.appbackend.example/home/upload_profile_pic/"+username+"/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Disimissing the progress dialog
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Showing toast
                        Toast.makeText(PersonalInfo_Activity.this, "Cannot upload your image profile, please try again", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Converting Bitmap to String
                String image = getStringImage(loadMeterImageFromStorage());

                //Creating parameters
                Map<String,String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("image", image);
                // Sent with the image as the second form field, the fixed name "prof_pic".
                params.put("name", "prof_pic");

                //returning parameters
                return params;
            }
        };

        // Same twenty-second, no-retry policy as the profile request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(PersonalInfo_Activity.this).addToRequestQueue(stringRequest,REQUEST_TAG);
    }

    /**
     * Reads DCIM/goalplus/temp.png from the external storage root; try-with-resources closes the
     * stream, and the result is null when the file is missing, unreadable or not a decodable
     * image.
     */
    public Bitmap loadMeterImageFromStorage()
    {
        File sdCard = Environment.getExternalStorageDirectory();
        Bitmap b = null;
        try {
            File internalStorageDir = new File(sdCard.getAbsolutePath() + "/DCIM/goalplus/temp.png");
            try (FileInputStream in = new FileInputStream(internalStorageDir)) {
                b = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}
