/*
 * Shows one news or update item as a web page under a collapsing header image, and lets the user
 * mark or unmark it as a favorite on a remote server. onCreate reads the item's link, image name,
 * numeric id and category from the intent extras. It then loads the page, fetches the header image
 * and asks the server whether the item is already a favorite. The three favorite calls are Volley
 * POSTs that send the stored user id with the item id; they update the shared isExist flag and the
 * star icon from a JSON "result" field. When an item opened from the favorites category is
 * removed, backing out of the screen reports this through the static OnResult callback. Video
 * items also get a button that reopens the same link in a separate full-screen activity.
 */
package com.velveza.goalplus.WebViewActivities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewNewsAndUpdates extends AppCompatActivity {


    /**
     * title and link come from the intent extras and stay null when the activity is started
     * without extras.
     */
    String title , link ;

    TextView txtTitle ;

    ProgressBar progressBar;
    Button txtFullScreen ;
    private WebView newsAndUpdatesWebView;
    FloatingActionButton btnFav ;
    ImageView imgHeader ;
    /**
     * imagePath is appended to the image endpoint path to build the header image address.
     */
    String imagePath ;
    /**
     * Server-side item id, sent with every favorite request; it stays 0 without extras, and
     * Bundle.getInt also yields 0 when the "nuId" key is absent.
     */
    int nuId = 0 ;
    CollapsingToolbarLayout cllpseBar ;

    /**
     * isExist mirrors the server's favorite state and decides whether a star tap adds or removes;
     * it is false until the check response arrives, so an early tap sends an add. isRemovedFromFav
     * is set only after a successful removal of an item whose category is "FAV".
     */
    boolean isExist = false , isRemovedFromFav = false ;
    /**
     * category decides whether the full-screen button is shown ("videos") and whether a removal is
     * reported back ("FAV"); both comparisons ignore case.
     */
    String category ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_web_view_newsandupdates);

        btnFav = (FloatingActionButton) findViewById(R.id.btnFav);
        imgHeader = (ImageView)findViewById(R.id.imgHeader);
        cllpseBar = (CollapsingToolbarLayout) findViewById(R.id.cllpseBar);
         txtFullScreen = (Button) findViewById(R.id.txtFullScreen) ;

        newsAndUpdatesWebView = (WebView) findViewById(R.id.newsAndUpdatesWebView);
        progressBar = (ProgressBar)findViewById(R.id.prgrsBar);
        Bundle bundle;

        bundle = getIntent().getExtras();

        final AppBarLayout layout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        if (bundle != null) {

            title = bundle.getString("title");
            link = bundle.getString("link");
            imagePath = bundle.getString("imagePath");
            imgHeader.setContentDescription(title);
            nuId = bundle.getInt("nuId");
            category = bundle.getString("category");

            // Sent before the page loads; the star icon is corrected asynchronously when the
            // response arrives.
            checkUserFavorite(nuId);
            Log.i("kkk",category);
            // Only items whose category equals "videos", ignoring case, keep the full-screen
            // button.
            if(!category.equalsIgnoreCase("videos")  ){

                txtFullScreen.setVisibility(View.GONE);
                Log.d("kkk","gone");

            }else {

                Log.d("kkk","yes");
                txtFullScreen.setVisibility(View.VISIBLE);

            }

            layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // isShow starts true, so the first callback in the expanded state blanks the title
                // once; after that the title is only rewritten when the collapsed state flips.
                boolean isShow = true;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The total scroll range is read on the first offset callback, once the layout
                    // has been measured, and then cached.
                    if (scrollRange == -1) {
                        scrollRange = layout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded to minus the scroll range when
                    // collapsed. With a range of 300, an offset of -300 gives 0 and shows the
                    // title, while -120 gives 180 and blanks it.
                    if (scrollRange + verticalOffset == 0) {
                        cllpseBar.setTitle(title);
                        isShow = true;
                    } else if (isShow) {
                        cllpseBar.setTitle(" ");
                        isShow = false;
                    }
                }
            });

            newsAndUpdatesWebView.getSettings().setJavaScriptEnabled(true);
            newsAndUpdatesWebView.loadUrl(link);
            // Supplying a WebViewClient keeps link clicks inside this WebView instead of handing
            // them to an external browser. Its callbacks drive the progress bar, which is shown on
            // each page start and hidden on finish.
            newsAndUpdatesWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    progressBar.setVisibility(View.GONE);
                }
            });

            // The header image comes from the server's image endpoint, using the image name from
            // the extras. If loading fails, the local placeholder drawable is shown instead;
            // success needs no extra work.
            Picasso.with(getApplicationContext()).load("https://mobile.newsfeed-host.example/home/getNewsAndUpdatesImages/" + imagePath)
                    .into(imgHeader, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {



                        }

                        @Override
                        public void onError() {

                            imgHeader.setImageResource(R.drawable.image);

                        }
                    });

        }


        //--------------------back button in menu--------------------------------------------------

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.tbr);

        setSupportActionBar(mActionBarToolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The star toggles: it adds when the item is not yet a favorite and removes otherwise. The
        // request's response, not the tap itself, updates isExist and the icon.
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (!isExist){
                     clickFavorite(nuId);
                 }
                 else{
                     clickRemoveFavorite(nuId);
                 }

            }
        });

        txtFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer with only the link. Because the intent is started
                // from the application context, FLAG_ACTIVITY_NEW_TASK is required for
                // startActivity to succeed.
                Intent activityChangeIntent = new Intent(WebViewNewsAndUpdates.this.getApplicationContext(), WebViewNewsAndUpdatesLand.class);

                activityChangeIntent.putExtra("link", link);

                activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityChangeIntent);
            }
        });




        // Files the page tries to download are handed to the system DownloadManager. They are
        // saved in the public Downloads folder under a name guessed from the URL,
        // Content-Disposition header and MIME type, with a notification on completion.
        newsAndUpdatesWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));

                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName);
                DownloadManager dm = (DownloadManager) WebViewNewsAndUpdates.this.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File...", Toast.LENGTH_LONG).show();






            }
        });



    }

    /**
     * Back first walks the WebView's own history. Only when none is left does it report a favorite
     * removal to a registered callback with result 1, and then close the activity.
     */
    @Override
    public void onBackPressed() {

        if(newsAndUpdatesWebView.canGoBack()){

            newsAndUpdatesWebView.goBack();

        }
        else{

            if (mDialogResult != null && isRemovedFromFav){
                mDialogResult.finish(1);
            }

            super.onBackPressed();
        }

    }

    /**
     * Closes the screen at once, skipping any web history and the removal report, and plays the
     * slide transition.
     */
    public void onClickBtnHomeCategory(View v){
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    /**
     * Tries the YouTube app through the vnd.youtube scheme and falls back to the watch page in a
     * browser when no activity handles it; only the app intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * The toolbar's up arrow reuses the back logic, so it also steps through web history before
     * leaving.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    //---------------for favorite settings--------------------------------
    private void checkUserFavorite(final int nuId)
    {
        Log.d("sss", "recommendation");

        // Asks the server whether this user has favorited item nuId. A "result" of 1 turns the
        // star on and sets isExist; any other value turns it off. A response that is not JSON or
        // lacks "result" is only logged and leaves the state unchanged, and a network failure
        // shows a toast.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://mobile.newsfeed-host.example/home/checkIfExistFavorite", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.getInt("result")==1)
                    {
                        isExist = true ;
                        btnFav.setImageResource(android.R.drawable.btn_star_big_on);
                    }
                    else
                    {
                        isExist = false ;
                        btnFav.setImageResource(android.R.drawable.btn_star_big_off);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d("sss", response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getApplicationContext(), "Unable to check favorite status", Toast.LENGTH_SHORT).show();
            }
        })
        {
            // The POST body holds the user id saved in shared preferences, which is 0 when none is
            // stored, and the item id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                params.put("nuId", String.valueOf(nuId));

                return params;
            }
        };

        // A 20-second timeout with zero retries, so a slow request fails once rather than being
        // resent.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq ,"NewsAndUpdateTag");
    }

    private void clickFavorite(final int nuId)
    {
        Log.d("sss", "recommendation");

        // Adds the item to the user's favorites with the same parameters and retry policy as the
        // check. Only a "result" of 1 lights the star and sets isExist; any other value leaves the
        // icon and flag as they were.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://mobile.newsfeed-host.example/home/submitClickFavorite", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.getInt("result")==1)
                    {
                        btnFav.setImageResource(android.R.drawable.btn_star_big_on);
                        isExist = true;
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d("sss", response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getApplicationContext(), "Unable to add favorite", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                params.put("nuId", String.valueOf(nuId));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq ,"NewsAndUpdateTag");
    }

    private void clickRemoveFavorite(final int nuId)
    {

        Log.d("sss", "recommendation");

        // Removes the item from favorites. On a "result" of 1 the star is turned off and isExist
        // is cleared. For items opened from the "FAV" category, isRemovedFromFav is also set so
        // that onBackPressed reports the removal.
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://mobile.newsfeed-host.example/home/removeFavorite", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.getInt("result")==1)
                    {
                        btnFav.setImageResource(android.R.drawable.btn_star_big_off);
                        isExist = false;
                        if(category.equalsIgnoreCase("FAV")){
                            isRemovedFromFav = true;
                        }
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d("sss", response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Toast.makeText(getApplicationContext(), "Unable to remove favorite", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(getApplicationContext()).getInt("user_id", 0)));
                params.put("nuId", String.valueOf(nuId));

                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq ,"NewsAndUpdateTag");
    }

    //---------end----------------------------------

    //----for return result from news and updates----------------------
    public static OnResult mDialogResult;
    /**
     * Callback through which a caller learns the outcome when this screen closes; finish receives
     * 1 after a favorite was removed.
     */
    public interface OnResult {
        void finish(int result);
    }

    /**
     * Stores the callback in a static field, so it is shared by every instance and stays
     * registered until it is replaced.
     */
    public void getResult(OnResult dialog) {
        mDialogResult = dialog;
    }

}
