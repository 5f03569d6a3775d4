/*
 * Shows the account settings screen, tints the status bar on Lollipop and later, and shows the
 * change-password row only when the stored login type is 0. Layout click handlers open the
 * personal info or change-password screens, jump to MainActivity, or close this screen with a
 * slide animation. The hardware back key takes the same route as the on-screen back button.
 */
package com.velveza.goalplus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

public class AccountSettings_Activity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsettings_layout);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}

		LinearLayout llChangePassword = (LinearLayout) findViewById(R.id.llChangePassword);
		
		// The default of 5 applies when no login type has been stored, so the password row stays
		// hidden until a 0 is saved under "loginType".
		int loginType = SharedPreferencesGPlus.with(getApplicationContext()).getInt("loginType", 5);
		
		// password change is only offered for login type 0
		if(loginType==0){
			llChangePassword.setVisibility(View.VISIBLE);
		}else{
			llChangePassword.setVisibility(View.GONE);
		}
	}
	
	public void onClickBack(View v){
		backConfirmation();
	}
	
	public void onClickHome(View v){
		homeConfirmation(AccountSettings_Activity.this, MainActivity.class);
	}
	
	/**
	 * Closes without asking for confirmation. The two slide animations play as this screen leaves.
	 */
	private void backConfirmation() {
		this.finish();
		overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
	}
	
	/**
	 * Starts the target on top of this activity and leaves this one open. The 0,0 transition
	 * suppresses both the enter and exit animations.
	 */
	private void homeConfirmation(final Context context, final Class target) {
		Intent m1 = new Intent(context, target);
        startActivity(m1);
		overridePendingTransition(0, 0);
	}
	
	
	@Override
	public void onBackPressed() {
		backConfirmation();
	}
	
	
	public void onClickPersonalInfo(View v){
		startActivity(new Intent(getApplicationContext(),PersonalInfo_Activity.class));
	}
	
	public void onClickChangePassword(View v){
		startActivity(new Intent(getApplicationContext(),ChangePassword_Activity.class));
	}
	
}
