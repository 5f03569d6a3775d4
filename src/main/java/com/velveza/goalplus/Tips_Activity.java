/*
 * Shows the tips layout and closes it with a slide transition. The back-row view and the system
 * back key both call finish() and then the same overridePendingTransition, so either exit animates
 * the same way.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class Tips_Activity extends Activity implements View.OnClickListener{

	LinearLayout imgBtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_tips);

		// Colouring the status bar needs API 21; earlier versions skip this block.
		if (Build.VERSION.SDK_INT >= 21){
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
		}

		imgBtnBack = (LinearLayout) findViewById(R.id.imgBtnBackTips);
		imgBtnBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		finish();
		// Must follow finish() so the slide animations replace the default exit transition.
		overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
	}

}
