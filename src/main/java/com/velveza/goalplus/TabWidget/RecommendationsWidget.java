/*
 * Lists recommendation entries fetched from a server in a staggered-grid RecyclerView. The list
 * can be filtered by three tabs (books, audios and programs) and starts with an unfiltered load.
 * makeJsonObjectRequest picks an endpoint by category and posts a Volley request. Its response
 * handler parses the "myrec" array into the shared rm list, builds a fresh RecommendationsAdapter
 * and switches the layout manager. currentType records the latest category asked for, so a reply
 * for an older category is ignored. ScrollListener and ItemOffsetDecoration adjust how the two
 * grid layouts place and space their items.
 */
package com.velveza.goalplus.TabWidget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.RecommendationsModel;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.MyAdapters.RecommendationsAdapter;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsWidget extends Fragment implements RecommendationsAdapter.ItemClickCallback {
    public static final String ARG_PAGE = "Recommendations";
    private int mPage;
    private List<RecommendationsModel> arrayListRecommendations;
    /**
     * Shared result list. It is cleared on each tab change and again at the start of each accepted
     * response, and every new adapter is built on this same list object.
     */
    List<RecommendationsModel> rm;
    private RecommendationsAdapter recommendationsAdapter;
    private int adsImageId[] = {R.drawable.aa_as_a_man_thinketh, R.drawable.aa_bob_proctor, R.drawable.aa_paradigm, R.drawable.aa_six_minutes, R.drawable.aa_think_and_grow_rich,R.drawable.aa_youwerebornrich};
    private int adsId[] = {1, 2, 3, 4, 5, 6};
    private String adsLink[] = {"https://www.amazon.com/As-Man-Thinketh-James-Allen/dp/164032013X/ref=pd_lpo_sbs_14_img_1/131-4173116-4887507?_encoding=UTF8&psc=1&refRID=CJYQ7S4AH97K6PFN55DV", "http://www.proctorgallagherinstitute.com/", "https://mf271.infusionsoft.com/app/storeFront/showProductDetail?productId=32", "http://www.proctorgallagherinstitute.com/programs/6-minutes-to-success?utm_source=Programs%20Page&utm_medium=PGI%20Site&utm_campaign=6M", "https://www.amazon.com/Think-Grow-Rich-Publication-Foundation/dp/193787950X/ref=pd_lpo_sbs_14_t_0?_encoding=UTF8&psc=1&refRID=9R7SYY4WEF068EV8EW74", "http://www.proctorgallagherinstitute.com/programs/you-were-born-rich"};

    /**
     * Passed with each request when it is added to the queue.
     */
    private static final String REQUEST_TAG = "RECOMMENDATION";
    /**
     * Category of the most recent request. Responses compare their own category with it to drop
     * replies that arrive after the user has switched tabs.
     */
    private String currentType;
    private Context context;
    private RecyclerView rvwListItems;
    LinearLayout llRecommendations;
    /**
     * Two-column grid used for every category except programs. lLayout1 below gives programs a
     * single column.
     */
    StaggeredGridLayoutManager lLayout=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    StaggeredGridLayoutManager lLayout1=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
    TextView txtBooks,txtPrograms,txtAudios;

    /**
     * Stores the page number in the fragment arguments under ARG_PAGE, so it is kept when the
     * system recreates the fragment.
     */
    public static RecommendationsWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        RecommendationsWidget fragment = new RecommendationsWidget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rm = new ArrayList<>();
        // Captured once in onCreate and later handed to each new RecommendationsAdapter.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommendations_activity, container, false);

        rvwListItems = (RecyclerView) view.findViewById(R.id.rvwRecommendations);
        llRecommendations= (LinearLayout) view.findViewById(R.id.llRecommendations);
        txtBooks= (TextView) view.findViewById(R.id.txtBooks);
        txtAudios= (TextView) view.findViewById(R.id.txtAudios);
        txtPrograms= (TextView) view.findViewById(R.id.txtPrograms);

        // Each tab listener loads its category and marks itself selected: the tapped tab turns
        // gray and the other two turn white.
        txtAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("kkkk","Audios");
                refreshAdapter("AUDIOS");
                txtAudios.setTextColor(getResources().getColor(R.color.gray_color));
                txtBooks.setTextColor(getResources().getColor(R.color.white));
                txtPrograms.setTextColor(getResources().getColor(R.color.white));
            }
        });
        txtBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("kkkk","Books");
                refreshAdapter("BOOKS");
                txtAudios.setTextColor(getResources().getColor(R.color.white));
                txtBooks.setTextColor(getResources().getColor(R.color.gray_color));
                txtPrograms.setTextColor(getResources().getColor(R.color.white));
            }
        });
        txtPrograms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("kkkk","Programs");
                refreshAdapter("PROGRAMS");
                txtAudios.setTextColor(getResources().getColor(R.color.white));
                txtBooks.setTextColor(getResources().getColor(R.color.white));
                txtPrograms.setTextColor(getResources().getColor(R.color.gray_color));
            }
        });

        // With this strategy the grid may move items between columns to close gaps. ScrollListener
        // keeps asking for that by invalidating span assignments.
        lLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        lLayout1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rvwListItems.setLayoutManager(lLayout);
        // Converts the gridpadding dimension to pixels once and adds it as a uniform margin around
        // every item.
        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(getContext(),R.dimen.gridpadding);
        rvwListItems.addItemDecoration(itemOffsetDecoration);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // relayout of itself when items change.
        rvwListItems.setHasFixedSize(true);
        // Keeps up to four off-screen item views ready for reuse before they go to the shared
        // recycled pool.
        rvwListItems.setItemViewCacheSize(4);
        rvwListItems.setDrawingCacheEnabled(true);
        rvwListItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvwListItems.addOnScrollListener(new ScrollListener());
        // The first load uses the ALL category, before any tab is tapped, so no tab is highlighted
        // yet.
        makeJsonObjectRequest(1, "ALL");
        return view;
    }

    /**
     * Clears the shared list and drops the adapter reference, notifies both layout managers that
     * they are detached, and then requests the chosen category. A new adapter is created only when
     * the response arrives.
     */
    private void refreshAdapter(String val){
        rm.clear();
        recommendationsAdapter=null;
        lLayout.onDetachedFromWindow(rvwListItems, null);
        lLayout1.onDetachedFromWindow(rvwListItems, null);
        makeJsonObjectRequest(1, val);
    }

    private void makeJsonObjectRequest(int page, final String buttonTyoe) {
        String url = "";
        // Matching ignores case. Any value other than ALL, BOOKS or AUDIOS, for example "programs"
        // or an unknown string, falls through to the programs endpoint.
        if (buttonTyoe.equalsIgnoreCase("ALL")) {
            url = "https://mobile.app-host.example/home/adsList";
        } else if (buttonTyoe.equalsIgnoreCase("BOOKS")) {
            url = "https://mobile.app-host.example/home/adsListBooks";
        } else if (buttonTyoe.equalsIgnoreCase("AUDIOS")) {
            url = "https://mobile.app-host.example/home/adsListAudios";
        } else {
            url = "https://mobile.app-host.example/home/adsListPrograms";
        }
        // Set before the request is queued. If BOOKS is requested and then AUDIOS, a late BOOKS
        // reply fails the check in onResponse and is discarded.
        currentType = buttonTyoe;
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Context context = getContext();
                if (!buttonTyoe.equals(currentType)) {
                    return;
                }
                // Cleared again here so a reply for the current category replaces the list rather
                // than adding to it.
                RecommendationsWidget.this.rm.clear();
                try {
                    JSONObject responseObject = new JSONObject(response);

                    // optJSONArray returns null when "myrec" is missing or is not an array. That
                    // case is turned into an empty array, so the no-data message is shown instead
                    // of throwing.
                    JSONArray array = responseObject.optJSONArray("myrec");
                    if (array == null) array = new JSONArray();
                    int adsId;
                    String adsLink = "", adsPath = "", adsDes = "", recType = "";
                    int count = array.length();
                    for (int x = 0; x < array.length(); x++) {
                        UserListModel userListModel = new UserListModel();
                        // This local rm hides the field of the same name, which is why the field
                        // is reached as RecommendationsWidget.this.rm inside this handler.
                        RecommendationsModel rm = new RecommendationsModel();
                        JSONObject obj = array.getJSONObject(x);

                        // getInt and getString throw JSONException when an entry lacks a key. The
                        // throw jumps to the catch, so the adapter, layout and visibility steps
                        // below are skipped for that response.
                        adsId = obj.getInt("ads_id");
                        adsLink = obj.getString("adslink");
                        adsPath = obj.getString("adspath");
                        adsDes = obj.getString("adsdescription");
                        recType = obj.getString("rectype");

                        rm.setAdsId(adsId);
                        rm.setAdsLink(adsLink);
                        rm.setAdsPath(adsPath);
                        rm.setAdsDescription(adsDes);
                        rm.setRecType(recType);
                        RecommendationsWidget.this.rm.add(rm);
                    }
                    // A new adapter is built on every accepted response, even when the list is
                    // empty, so the RecyclerView always shows the latest parsed list.
                    recommendationsAdapter = new RecommendationsAdapter(RecommendationsWidget.this.rm, RecommendationsWidget.this.context);
                    rvwListItems.setAdapter(recommendationsAdapter);
                    // Programs are shown in one column and every other category in two. The
                    // manager is switched after the adapter is set.
                    if(buttonTyoe.equalsIgnoreCase("PROGRAMS")){
                        rvwListItems.setLayoutManager(lLayout1);
                    }else{
                        rvwListItems.setLayoutManager(lLayout);
                    }
                    //Setting no data available message
                    if (RecommendationsWidget.this.rm.size() == 0) {
                        llRecommendations.setVisibility(View.VISIBLE);
                        rvwListItems.setVisibility(View.GONE);
                    } else {
                        llRecommendations.setVisibility(View.GONE);
                        rvwListItems.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 20000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow or failed
        // request is tried once and then dropped. The empty error listener then leaves the current
        // list as it is.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Adding request to request queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonReq, REQUEST_TAG);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * On every scroll event, both staggered layouts are told to recompute which column each item
     * belongs to. Working with the move-between-spans gap strategy, this lets items that have
     * changed position be moved to close gaps.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lLayout.invalidateSpanAssignments();
            lLayout1.invalidateSpanAssignments();
        }
    }

    /**
     * Adds the same margin on all four sides of each item. With an offset of 8 px, two
     * neighbouring items end up 16 px apart while the outer edges get 8 px.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;
        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // getDimensionPixelSize turns the dimension resource into a whole number of pixels for
            // the current screen density.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
