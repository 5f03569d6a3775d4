/*
 * Shows the app's store listing page inside a WebView with JavaScript enabled. Back walks the page
 * history before closing, and a home button finishes the screen with a slide animation.
 */
package com.velveza.goalplus.WebViewActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velveza.goalplus.R;

public class WebViewRating extends AppCompatActivity {

    private WebView ratingWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_rating);

        ratingWebView = (WebView) findViewById(R.id.ratingWebView);

        ratingWebView.getSettings().setJavaScriptEnabled(true);
        ratingWebView.loadUrl("https://play.google.com/store/apps/details?id=com.velveza.goalplus&hl=en-ca");
        // A plain WebViewClient keeps link navigation inside this WebView rather than opening an
        // external browser.
        ratingWebView.setWebViewClient(new WebViewClient());

    }

    @Override
    public void onBackPressed() {

        if(ratingWebView.canGoBack()){

            ratingWebView.goBack();

        }
        else{
            super.onBackPressed();
        }

    }

    /**
     * Closes the screen at once, skipping any web history, and plays the slide transition.
     */
    public void onClickBtnHomeCategory(View v){
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }
}
