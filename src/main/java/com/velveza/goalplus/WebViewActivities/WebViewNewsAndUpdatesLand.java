/*
 * Full-screen viewer for a single web page whose address arrives in the "link" extra. onCreate
 * loads the page with JavaScript enabled and shows a progress bar until the first page finishes.
 * Each onResume puts the window into sticky immersive mode with the status and navigation bars
 * hidden. Back steps through the page history before closing.
 */
package com.velveza.goalplus.WebViewActivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.R;

public class WebViewNewsAndUpdatesLand extends AppCompatActivity {


    String title , link ;

    TextView txtTitle ;

    ProgressBar progressBar;
    private WebView newsAndUpdatesWebView;
    ViewGroup mContentView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_newsandupdatesland);
        mContentView = (ViewGroup) findViewById(R.id.mContentView);

        newsAndUpdatesWebView = (WebView) findViewById(R.id.newsAndUpdatesWebView);
        progressBar = (ProgressBar)findViewById(R.id.prgrsBar);
        Bundle bundle;

        bundle = getIntent().getExtras();

        txtTitle = (TextView)findViewById(R.id.txtTitle);

        // Progress is shown from the start and is hidden either when the page finishes or at once
        // when there are no extras to load.
        progressBar.setVisibility(View.VISIBLE);

        if (bundle != null) {

            // The title is always blank here, so txtTitle shows nothing.
            title = "";
            link = bundle.getString("link");
            txtTitle.setText(title );

            newsAndUpdatesWebView.getSettings().setJavaScriptEnabled(true);
            // The client is set before loadUrl, so the finish callback already applies to the
            // first page.
            newsAndUpdatesWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }
            });
            newsAndUpdatesWebView.loadUrl(link);

        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {

        if(newsAndUpdatesWebView.canGoBack()){

            newsAndUpdatesWebView.goBack();

        }
        else{
            super.onBackPressed();
        }

    }

    public void onClickBtnHomeCategory(View v){
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Uses the same app-then-browser fallback as the portrait screen, but without
     * FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    //-------state for full screen mode------hide_button_bar--------
    private void setToFullScreen(){

        // Sticky immersive mode lets a swipe reveal the bars briefly, after which they hide again.
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the content laid out as if the bars were
        // gone, so it does not shift when they appear.
        mContentView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE

                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bars
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar


        );
    }

    /**
     * The flags are reapplied on every resume, so full-screen mode is restored each time the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //---------- full screen mode ----------------------------
        setToFullScreen();
    }
}
