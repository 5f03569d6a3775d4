/*
 * Shows another member's profile from values passed in the launching intent's extras, formats the
 * birthdate and age, and loads the profile picture from the server by username. A popup menu and
 * two buttons open the member's wall, step list, message screen or report screen, or ask to
 * confirm an unfriend. Unfriending and reporting are form POSTs through the shared Volley queue.
 * Both requests show the same blocking progress dialog, which each response or error handler hides
 * again. A successful unfriend closes the screen.
 */
package com.velveza.goalplus;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.NetworkUtil;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Community_Profile extends AppCompatActivity {

	/**
	 * Shared by the unfriend and report requests; it is not cancelable, so the user stays blocked
	 * until a handler hides it.
	 */
	private ProgressDialog pDialog;
	TextView txtName, txtQuotes, txtAboutMe, txtBdate, txtAge, txtGender, txtZipCode, txtCity,
	txtState, txtCountry;
	ImageView imgVwProfile, imgMenu;
	Button btnGoalSteps, btnVisitWall;
	/**
	 * friendsProfile is set only when the connectivity check below passes, so it stays null
	 * otherwise. whichScreen comes from the WHICHSCREEN extra and decides whether the Visit Wall
	 * button is shown.
	 */
	String username, friendsProfile, whichScreen;
	/**
	 * Parsed from the OWNERID string extra; every menu action and button uses it to identify the
	 * viewed member.
	 */
	int ownerId;
	/**
	 * Passed as the tag with each request this activity adds to the Volley queue.
	 */
	static String REQUEST_TAG = "COMMUNITY_PROFILE";
	ProgressBar pgBrProf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_profile);

		// if SDK is Version 21 or higher
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //Give us the ability to children paint system bar background
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}

		txtName = (TextView) findViewById(R.id.txtName);
		txtQuotes = (TextView) findViewById(R.id.txtQuotes);
		txtAboutMe = (TextView) findViewById(R.id.txtAboutMe);
		txtBdate = (TextView) findViewById(R.id.txtBdate);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtZipCode = (TextView) findViewById(R.id.txtZipCode);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtState = (TextView) findViewById(R.id.txtState);
		txtCountry = (TextView) findViewById(R.id.txtCountry);
		imgVwProfile = (ImageView) findViewById(R.id.imgVwProfile);
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		btnGoalSteps = (Button) findViewById(R.id.btnGoalSteps);
		btnVisitWall = (Button) findViewById(R.id.btnVisitWall);
		
		pDialog = new ProgressDialog(Community_Profile.this);

		pDialog.setMessage("Please wait...");
		
		pDialog.setCancelable(false);

		pgBrProf = (ProgressBar) findViewById(R.id.pgBrProf);
		Bundle extras = getIntent().getExtras(); //get extras bundle
		
		
		// Defaults that stay on screen when no extras arrive.
		txtBdate.setText("N/A");
		txtAge.setText("N/A");

		registerForContextMenu(imgMenu);
		
		//check if extras bundle is not null
		if(extras != null) {
			txtName.setText(extras.getString("NAME"));
			txtBdate.setText(extras.getString("BDATE"));
			whichScreen = extras.getString("WHICHSCREEN");
			
			// Length is zero when BDATE was missing or empty, because the text view shows nothing
			// for it.
			if(txtBdate.length() != 0) {
				try {
					final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
					Calendar c = Calendar.getInstance();
					String s = txtBdate.getText().toString();
					// Expects year-month-day separated by hyphens, so a value such as "yyyy-mm-dd"
					// gives three integers. A missing part or a non-numeric part throws, and the
					// catch below handles it.
					String[] dateStr = s.split("-");
					c.set(Calendar.YEAR, Integer.parseInt(dateStr[0]));
					c.set(Calendar.MONTH, Integer.parseInt(dateStr[1])-1);
					c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStr[2]));

					// Renders as an abbreviated month name, then the two-digit day, a comma and
					// the year.
					final String date = sdf.format(c.getTime());

					String[] dates = txtBdate.getText().toString().split("-");
					String age = getAge(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));

					txtAge.setText(age);
					txtBdate.setText(date);
				}catch(Exception e) {
					// On any parse failure the birthdate is blanked, while the age keeps its "N/A"
					// default.
					txtBdate.setText("");
				}

			}else {
				txtBdate.setText("N/A");
				txtAge.setText("N/A");
			}

			// Empty or whitespace-only values become "N/A"; the zip code, by contrast, is shown
			// exactly as received.
			txtGender.setText(extras.getString("GENDER").toString().trim().length() != 0 ? extras.getString("GENDER") : "N/A");
			txtCountry.setText(extras.getString("COUNTRY").toString().trim().length() != 0 ? extras.getString("COUNTRY") : "N/A");
			txtZipCode.setText(extras.getString("ZIPCODE"));
			username = extras.getString("USERNAME");
			// Integer.parseInt needs OWNERID to be a numeric string.
			ownerId = Integer.parseInt(extras.getString("OWNERID"));
			txtState.setText(extras.getString("STATEPROV").toString().trim().length() != 0 ? extras.getString("STATEPROV") : "N/A");
			txtCity.setText(extras.getString("CITY").toString().trim().length() != 0 ? extras.getString("CITY") : "N/A");
			txtAboutMe.setText((extras.getString("ABOUTME").toString().trim().length() != 0 && extras.getString("ABOUTME").toString() != null) ? extras.getString("ABOUTME"): "N/A");
			txtQuotes.setText((extras.getString("QUOTES").toString().trim().length() != 0 && extras.getString("QUOTES").toString() != null )? extras.getString("QUOTES") : "N/A");
		}

		
		// isOnline runs a ping process and waits for it to exit, so this check blocks until the
		// ping returns.
		if(NetworkUtil.getConnectivityStatusString(this) && isOnline() && !username.isEmpty()) {
			friendsProfile = "https://mobile.profilehub.example/home/get_prof_pic/"+username;
			// Both callbacks hide the spinner; when the load fails, Picasso shows the bundled
			// fallback picture instead.
			Picasso.with(this)
			.load("https://mobile.profilehub.example/home/get_prof_pic/"+username)
			.error(R.drawable.prof_pic1)
			.into(imgVwProfile, new Callback() {
				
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
		
		imgMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The menu is rebuilt on every tap. Item ids 2 to 6 are what the click handler
				// below dispatches on.
				final PopupMenu popup = new PopupMenu(Community_Profile.this, imgMenu);
				
				//Integer groupId, Integer itemId, Integer order, CharSequence title
				popup.getMenu().add(1,2,1,  "Unfriend");
				popup.getMenu().add(1,3,1,  "Report Profile");
				popup.getMenu().add(1,4,1,  "Send Message");
				popup.getMenu().add(1,5,1,  "Visit Wall");
				popup.getMenu().add(1,6,1,  "My Steps");
				
				
				popup.show();
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
					
						// Id 2 opens the unfriend confirmation, 3 opens reporting, 5 opens the
						// wall and 6 opens the steps; anything else, which here is only id 4,
						// opens the message screen.
						if(item.getItemId() == 2) {
							unFriend(ownerId).show();
						}else if(item.getItemId() ==3){
							CommunityReportProfile crp = new CommunityReportProfile();
							Intent i = new Intent(Community_Profile.this, crp.getClass());
							startActivity(i);
							// Registers a callback on the instance created above; when its finish
							// is called, only the message is sent to the server, and the category
							// is dropped.
							crp.getResult(new CommunityReportProfile.OnResult() {
								
								@Override
								public void finish(String category, String message) {
									sendAlertProfile(ownerId, message);
								}
							});
						}else if(item.getItemId() == 5) {
							
							Intent intent = new Intent(Community_Profile.this, CommunityMyWall.class);
							intent.putExtra("user_id", ownerId);
							intent.putExtra("wall", 1);
							intent.putExtra("name", txtName.getText().toString());
							startActivity(intent);
							
						}else if(item.getItemId() == 6) {
							
							Intent intent = new Intent(Community_Profile.this, CommunityListOfSteps.class);
							intent.putExtra("user_id", ownerId);
							intent.putExtra("stps", 1);
							intent.putExtra("name", txtName.getText().toString());
							startActivity(intent);
							
						}else {
							// friendsProfile is passed along even when it was never set.
							Intent i = new Intent(Community_Profile.this, SendMessageActivity.class);
							i.putExtra("NAME", txtName.getText().toString());
							i.putExtra("FRIENDID", ownerId);
							i.putExtra("FRIENDSPROFILE", friendsProfile);
							i.putExtra("WHICHSCREEN", "PROFILE");
							startActivity(i);
						}
						
						// Returning true marks the click as handled.
						popup.dismiss();
						return true;
					}
				});
			}
		});
		
		// Only a caller that passes "CMWALL", compared without regard to case, hides the wall
		// shortcut.
		if(whichScreen.equalsIgnoreCase("CMWALL")) {
			btnVisitWall.setVisibility(View.GONE);
		}
		
		btnVisitWall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Community_Profile.this, CommunityMyWall.class);
				intent.putExtra("user_id", ownerId);
				intent.putExtra("wall", 1);
				intent.putExtra("name", txtName.getText().toString());
				startActivity(intent);
			}
		});
		
		btnGoalSteps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Community_Profile.this, CommunityListOfSteps.class);
				intent.putExtra("user_id", ownerId);
				intent.putExtra("stps", 1);
				intent.putExtra("name", txtName.getText().toString());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs a system ping against the address in the ping_address string resource and treats exit
	 * status 0 as reachable. An IO or interrupt failure also counts as offline.
	 */
	public boolean isOnline() {
		Runtime runtime = Runtime.getRuntime();
		
		try {
			// Sends one packet and gives up after a two-second deadline.
			Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + getString(R.string.ping_address));
			int exitValue = ipProcess.waitFor();
			return (exitValue == 0);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Closes the screen with no transition animation, unlike the hardware back button below, which
	 * slides.
	 */
	public void onClickBack(View view) {
		finish();  //Go back
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed() {
		finish();  //Go back
		overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
	}

	
    /**
     * Returns the age in whole years as a string. The year difference drops by one while today's
     * day of the year is still before the birthday's. For example, a birthday on day 200 checked
     * on day 100 of a year that is 30 years later gives 29.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // month is 1-based, Calendar months are 0-based
        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Comparing days of the year ignores month boundaries, so leap years can shift the result
        // by a day around the birthday.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        Integer ageInt = new Integer(age);

        return ageInt.toString();
    }
    
    /**
     * The dialog is not cancelable, so only Yes or No closes it. Yes starts the unfriend request,
     * and No just dismisses.
     */
    private AlertDialog unFriend(final int ownerId){
		return new AlertDialog.Builder(this)
		.setTitle("Warning!")
		.setMessage("Are you sure you want to unfriend this person?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton){
				makeJsonObjectRequestUnfriend(ownerId);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create();
    }
    
    /**
     * Guarding on isShowing prevents a second show when the two requests overlap.
     */
    private void showpDialog() {
    	if(!pDialog.isShowing()) {
    		pDialog.show();
    	}
    }
    
    /**
     * Dismiss can throw IllegalArgumentException if the dialog's window is no longer attached, for
     * example after the activity has finished. That exception is swallowed here.
     */
    private void hidepDialog() {
    	try{
    		if(pDialog.isShowing())
    			pDialog.dismiss();
    	}catch(IllegalArgumentException e) {
    		e.getMessage();
    	}
    }


	private void makeJsonObjectRequestUnfriend(final int ownerId) {
		showpDialog();
		// Falls back to 0 when no logged-in user id is stored.
		final int user_id = SharedPreferencesGPlus.with(Community_Profile.this).getInt("user_id", 0);

        StringRequest request = new StringRequest(Request.Method.POST, "https://mobile.profilehub.example/home/unFriend",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);

							// A result of 1 means the unfriend succeeded, and the screen closes.
							// Any other value, or a body that is not JSON, shows the error toast.
							if(json.getInt("result") == 1) {
								finish();  //Go back
								overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
							}else {
								Toast unfriend = Toast.makeText(Community_Profile.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
								unfriend.setGravity(Gravity.CENTER, 0, 0);
								unfriend.show();
							}

						}catch(JSONException e) {
							e.printStackTrace();
							Toast unfriend = Toast.makeText(Community_Profile.this, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG);
							unfriend.setGravity(Gravity.CENTER, 0, 0);
							unfriend.show();
						}
						hidepDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast unfriend = Toast.makeText(Community_Profile.this, "Please check your internet connection",
								Toast.LENGTH_LONG);
						unfriend.setGravity(Gravity.CENTER, 0, 0);
						unfriend.show();
						Log.d("ERR", String.valueOf(error.getMessage()));
						hidepDialog();
					}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", String.valueOf(user_id));
				params.put("owner_id", String.valueOf(ownerId));
				return params;
			}
		};

        // Allows a 20-second timeout and 0 retries, so a failed POST is never resent.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleySingleton.getInstance(this).addToRequestQueue(request, REQUEST_TAG);
	}
	
	/**
	 * Posts a report about the member userId with the user's message. The reporter's stored id is
	 * sent as friend_id.
	 */
	private void sendAlertProfile(final int userId, final String message) {
		showpDialog();

		StringRequest request = new StringRequest(Request.Method.POST, "https://mobile.profilehub.example/home/sendAlertProfile",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject json = new JSONObject(response);
							// A result of 2 means the profile was already reported and 1 means it
							// has now been reported; any other code shows the connection message.
							if (json.getInt("result") == 2) {
								Toast.makeText(Community_Profile.this, "This profile its already been reported", Toast.LENGTH_LONG).show();
							} else if (json.getInt("result") == 1) {
								Toast.makeText(Community_Profile.this, "This profile has been reported", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(Community_Profile.this, "Check your internet connection", Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Community_Profile.this, e.getMessage(), Toast.LENGTH_LONG).show();
						}

						hidepDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Community_Profile.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
						hidepDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				// Read from preferences at the moment Volley builds the request body, not when
				// this method is called.
				int friendId = SharedPreferencesGPlus.with(Community_Profile.this).getInt("user_id", 0);
				params.put("owner_id", String.valueOf(userId));
				params.put("friend_id", String.valueOf(friendId));
				params.put("report_message", message);
				return params;
			}

		};

		request.setRetryPolicy(new DefaultRetryPolicy(20000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleySingleton.getInstance(this).addToRequestQueue(request, REQUEST_TAG);
	}
}
