/*
 * Binds a list of recommendation ads to a RecyclerView, loading each ad image from the server into
 * its row with Picasso. Tapping the image reports the click to the server through a
 * fire-and-forget POST, then opens the ad's link with an ACTION_VIEW intent. Tapping the row
 * container instead forwards the adapter position to the callback registered through
 * setItemClickCallBack.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.RecommendationsModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class RecommendationsAdapter extends RecyclerView.Adapter<RecommendationsAdapter.DataHolder> {

    private List<RecommendationsModel> arrayListRecommendations;

    /**
     * Set only through setItemClickCallBack; DataHolder calls it on every container tap.
     */
    private ItemClickCallback itemClickCallBack;
    private LayoutInflater inflater;
    private static final String REQUEST_TAG = "RECOMMENDATION";
    PhotoViewAttacher mAttacher;
    Context c;

    private String[] months= {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December" };


    /**
     * Receives the adapter position of a tapped row container.
     */
    public interface ItemClickCallback {
        void onItemClick(int p);

    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public RecommendationsAdapter(List<RecommendationsModel> arrayListRecommendations, Context c) {

        this.arrayListRecommendations = arrayListRecommendations;
        inflater = LayoutInflater.from(c);
        this.c = c;

    }

    @Override
    public RecommendationsAdapter.DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.recommendations_row, parent, false);
        return new RecommendationsAdapter.DataHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecommendationsAdapter.DataHolder holder, final int position) {


        final RecommendationsModel current = arrayListRecommendations.get(position);

        // The ad path is appended to the endpoint URL; the same placeholder image is used while
        // loading and on failure, and fit() waits until the view has a size.
        Picasso.with(c).load("https://api.sample-app.example/home/get_ads/" +current.getAdsPath()).placeholder(R.drawable.noimagerec).error(R.drawable.noimagerec).fit().centerInside().into(holder.imgAds, new Callback() {
            @Override
            public void onSuccess() {

                // The spinner is hidden whether the load succeeds or fails, so it never stays up.
                holder.pgrsBar.setVisibility(View.GONE);

            }

            @Override
            public void onError() {

                holder.pgrsBar.setVisibility(View.GONE);

            }
        });

        holder.imgAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is reported before the link opens, and its reply or error is ignored.
                submitClickRecommendation(current.getAdsId());

                // The link is opened as given; Android picks the app that handles its scheme.
                Uri uri = Uri.parse(current.getAdsLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                c.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListRecommendations.size();
    }

    /**
     * POSTs the stored user id, defaulting to 0, and the ad id; both listeners are empty, so the
     * result has no effect on the UI.
     */
    private void submitClickRecommendation(final int id) {

        Log.d("sss", "recommendation");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sample-app.example/home/submitClickRecommendations",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The user id is read through the Facebook SDK's application context, not the
                // adapter's context.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getInt("user_id", 0)));
                params.put("adsId", String.valueOf(id));

                return params;
            }
        };
        // 20-second timeout and no retries, so a failed report is simply lost.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(c).addToRequestQueue(stringRequest, REQUEST_TAG);


    }

    /**
     * Holds one row's views; only the container gets this holder as its click listener.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgAds;
        private ProgressBar pgrsBar;
        private View container;


        public DataHolder(View itemView) {
            super(itemView);

            imgAds = (ImageView) itemView.findViewById(R.id.imgAds);
            pgrsBar = (ProgressBar) itemView.findViewById(R.id.pgrsBar);

            container = itemView.findViewById(R.id.main_container);

            // Container taps go to onClick below, while image taps use the listener set in
            // onBindViewHolder.
            container.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // setItemClickCallBack must have been called before any container is tapped, since
            // itemClickCallBack is used here without a null check.
            itemClickCallBack.onItemClick(getAdapterPosition());

        }
    }


}
