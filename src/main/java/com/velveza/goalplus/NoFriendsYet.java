/*
 * Screen that shows one message sent by its caller, with the status bar coloured on API 21 and
 * newer.
 */
package com.velveza.goalplus;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

public class NoFriendsYet  extends AppCompatActivity {
    TextView txtMessage;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_friends_yet);

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.status_bar_color));
        }

        txtMessage = findViewById(R.id.txtMessage);
        // The text comes from the "message" extra; if the extra is missing, null is set and the
        // view shows nothing.
        message = getIntent().getStringExtra("message");

        txtMessage.setText(message);
    }

    /**
     * Back press uses the default handling, which closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
