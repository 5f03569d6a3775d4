/*
 * Searches for images through the Google Custom Search JSON API and lets the user pick one to
 * return to the calling activity. Tapping llSearch sends the trimmed text to getMoreData.
 * getMoreData turns the response into GoogleSearchModel items, each holding a result's first
 * cse_image URL, and installs a fresh adapter in a two-column grid. A tap on a grid cell reaches
 * onItemClick through the adapter callback, which downloads that image, writes it to the cache
 * directory and finishes with the file Uri as the result. Both kinds of request go through the
 * VolleySingleton queue under the same tag.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.GoogleSearchModel;
import com.velveza.goalplus.MyAdapters.GoogleSearchAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSearch extends AppCompatActivity implements GoogleSearchAdapter.ItemClickCallback {

    LinearLayout llSearch;
    TextView txtSearch;
    String data = "";
    RecyclerView rvwGoogleSearch;
    /**
     * Replaced only after a response parses fully, so positions from the current adapter always
     * index into the same list that adapter was built with.
     */
    List<GoogleSearchModel> googleSearchItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_search);
        txtSearch = (TextView)findViewById(R.id.txtSearch);
        llSearch = (LinearLayout)findViewById(R.id.llSearch);
        rvwGoogleSearch = (RecyclerView)findViewById(R.id.rvwGoogleSearch);
        rvwGoogleSearch.setLayoutManager(new GridLayoutManager(this, 2));
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; an empty box still sends an empty q parameter.
                getMoreData(txtSearch.getText().toString().trim());
            }
        });
    }

    private void getMoreData(String q){
        // Percent-escapes the query so spaces and ampersands cannot break the URL, e.g. "red car"
        // becomes "red%20car".
        String String_With_Space = Uri.encode(q);
        String urlJsonObj = "https://www.googleapis.com/customsearch/v1?site=&tbm=isch&q="+ String_With_Space +"&key="+"YOUR_API_KEY"+"&cx="+"YOUR_SEARCH_ENGINE_ID"+"&alt=json";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlJsonObj,null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("kkk", response.toString());
                    try {
                        // Parsing json object response
                        // response will be a json object
                        JSONArray items_array = response.getJSONArray("items");
                        // Results are collected in a new list, so a parse error partway through
                        // leaves the current list and grid untouched.
                        List<GoogleSearchModel> newItems = new ArrayList<>();
                        for(int i = 0; i<items_array.length(); i++)
                        {
                            JSONObject items_details = items_array.getJSONObject(i);
                            // getString throws JSONException if kind or title is absent, and so
                            // does a missing items array; either case abandons the whole response
                            // in the catch below.
                            String kind = items_details.getString("kind");
                            String title = items_details.getString("title");
                            JSONObject pagemapObject          = items_details.optJSONObject("pagemap");
                            // A result with no pagemap, or with an empty cse_image array, is
                            // skipped instead of failing the parse.
                            if (pagemapObject == null) continue;
                            JSONArray cse_imageObjectArray     = pagemapObject.optJSONArray("cse_image");
                            if (cse_imageObjectArray == null || cse_imageObjectArray.length() == 0) continue;
                            JSONArray cse_thumbnailArray       = pagemapObject.optJSONArray("cse_thumbnail");
                            JSONObject cse_image_Object        = cse_imageObjectArray.getJSONObject(0);
                            JSONObject cse_thumbnail_array     = cse_thumbnailArray != null ? cse_thumbnailArray.optJSONObject(0) : null;
                            // Only the first cse_image src becomes the model's image URL;
                            // getString throws if that entry has no src.
                            String cse_original_url = cse_image_Object.getString("src");
                            String cse_thumbnail_url = cse_thumbnail_array != null ? cse_thumbnail_array.optString("src") : null;
                            GoogleSearchModel model = new GoogleSearchModel();
                            model.setImageUrl(cse_original_url);
                            newItems.add(model);
                        }
                        googleSearchItems = newItems;
                        // A new adapter is created for each search instead of updating the old
                        // one, so the grid shows only the latest results.
                        GoogleSearchAdapter adapter = new GoogleSearchAdapter(googleSearchItems, GoogleSearch.this);
                        adapter.setItemClickCallBack(GoogleSearch.this);
                        rvwGoogleSearch.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // 20-second timeout and zero retries: one attempt per search.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(GoogleSearch.this).addToRequestQueue(jsonObjReq, "GOOGLE SEARCH");
    }

    /**
     * Loads the chosen picture and returns it to the caller as a file Uri, as a gallery pick does.
     */
    @Override
    public void onItemClick(int p) {
        // Negative positions, such as -1, are ignored.
        if (p < 0)
            return;
        // Reads the URL at position p of the current list; a maxWidth and maxHeight of 0 tell
        // Volley not to downscale the download.
        ImageRequest imageRequest = new ImageRequest(googleSearchItems.get(p).getImageUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                try {
                    // Each pick overwrites the same cache file, so the returned Uri points at the
                    // picture chosen last.
                    File file = new File(getCacheDir(), "googlesearch.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // The stream is closed before the result is set, so the file is complete when
                    // the caller reads it.
                    out.close();
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Cannot load this picture", Toast.LENGTH_SHORT).show();
            }
        });
        // Uses the same tag as the search requests.
        VolleySingleton.getInstance(GoogleSearch.this).addToRequestQueue(imageRequest, "GOOGLE SEARCH");
    }
}
