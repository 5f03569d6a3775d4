/*
 * Shows a fragment with four category tabs above a vertical list of posts fetched from a remote
 * service through Volley POST requests. Opening the view, choosing a tab or pulling to refresh
 * resets paging state, loads offset 1 and builds a fresh adapter from the shared list rm. When the
 * adapter reports that the bottom was reached, getMoreData fetches the next offset and passes the
 * parsed page to MyHandler, which appends it and advances off_set. The category field and the
 * flags isLoading and isMaxData are shared between the click handlers, the response callbacks and
 * the handler, as is off_set. Each response is checked against category, so replies for a tab the
 * user has left are dropped.
 */
package com.velveza.goalplus.TabWidget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.facebook.FacebookSdk;
import com.velveza.goalplus.ClassInterface.OnBottomReachedListener;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.Models.NewsAndUpdatesModel;
import com.velveza.goalplus.Models.UserListModel;
import com.velveza.goalplus.MyAdapters.NewsAndUpdatesAdapter;
import com.velveza.goalplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAndUpdatesWidget extends Fragment {
    /**
     * Bundle key under which newInstance stores the page number.
     */
    public static final String ARG_PAGE = "Recommendations";
    /**
     * Backing list for the first page; refreshAdapter and the first-page response both clear it,
     * and the response refills it and hands it to a new adapter.
     */
    List<NewsAndUpdatesModel> rm;
    PullRefreshLayout layout;
    /**
     * Current tab, and the value each response is compared against to drop replies for a tab that
     * is no longer selected. It starts as VIDEOS, matching the tab drawn as selected in
     * onCreateView.
     */
    String category="VIDEOS";
    LinearLayout llNewsAndUpdates;
    private ProgressDialog pDialog;
    private Context context;
    /**
     * Tag attached to both kinds of request this fragment queues through VolleySingleton.
     */
    private static final String REQUEST_TAG = "RECOMMENDATION";
    private RecyclerView rvwListItems;
    /**
     * Created in onCreate with the no-argument Handler constructor, so its messages run on the
     * looper of the thread that created the fragment.
     */
    public Handler mHandler;
    /**
     * True from the moment a bottom-reached callback starts a page load until the handler receives
     * message 1 or 2; this blocks overlapping page loads.
     */
    public boolean isLoading = false;
    /**
     * Offset for the next page load. The first page is requested with offset 1, so this starts at
     * 2. It grows by one after each appended page: 2 requests the second page and then becomes 3.
     */
    int off_set = 2;
    /**
     * Set once a page load returns no items; further bottom-reached loads are then skipped until
     * refreshAdapter clears it.
     */
    boolean isMaxData = false;
    boolean firstVisit = true;
    private NewsAndUpdatesAdapter newsAndUpdatesAdapter;
    TextView txtVideos,txtBooks,txtEvents,txtFavorites;

    private List<NewsAndUpdatesModel> arrayListNewsAndUpdates;
    private int mPage;
    /**
     * Creates the fragment with page stored in its arguments under ARG_PAGE.
     */
    public static NewsAndUpdatesWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        NewsAndUpdatesWidget fragment = new NewsAndUpdatesWidget();
        fragment.setArguments(args);
        return fragment;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rm = new ArrayList<>();
        // Application context from the Facebook SDK, passed later to the adapter.
        context = FacebookSdk.getApplicationContext();

        // getActivity is used here, so this needs the fragment to be attached, which holds by
        // onCreate.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        // Must exist before any page load, because getMoreData posts every result to it.
        mHandler = new MyHandler();

    }

    // 0 shows the dialog, 1 appends a loaded page, 2 ends loading
    public class MyHandler extends Handler {

        public MyHandler() {
        }


        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    showpDialog();
                    break;

                case 1:
                    hidepDialog();
                    isLoading = false;
                    // If a refresh nulled the adapter while a page was loading, that page is
                    // dropped and off_set stays at the value refreshAdapter set.
                    if (newsAndUpdatesAdapter == null)
                        break;
                    // Advanced only when a page is really appended, so a failed load requests the
                    // same offset on the next bottom-reached event.
                    off_set += 1;
                    // msg.obj is the ArrayList built in getMoreData; the cast is unchecked, which
                    // the annotation on handleMessage covers.
                    newsAndUpdatesAdapter.addMorePost((ArrayList<NewsAndUpdatesModel>) msg.obj);
                    break;

                // Sent for an empty page, a parse failure, a network error or a reply for another
                // tab; it only clears the loading state.
                case 2:
                    isLoading = false;
                    hidepDialog();
                    break;
                default:break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.newsandupdates_activity, container, false);

        rvwListItems = (RecyclerView)rootView.findViewById(R.id.rvwNewsAndUpdates);
        llNewsAndUpdates = (LinearLayout) rootView.findViewById(R.id.llNewsAndUpdates);
        layout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshStyle(0);
        // A pull reloads the current tab from offset 1 and discards the pages already loaded.
        layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshAdapter(category);

            }
        });
        txtVideos  = (TextView)rootView.findViewById(R.id.txtVideos);
        txtBooks  = (TextView)rootView.findViewById(R.id.txtBooks);
        txtEvents  = (TextView)rootView.findViewById(R.id.txtEvents);
        txtFavorites  = (TextView)rootView.findViewById(R.id.txtFavorites);
        // Gray marks the selected tab and white the others; each click handler below repaints all
        // four the same way.
        txtVideos.setTextColor(getResources().getColor(R.color.gray_color));
        txtBooks.setTextColor(getResources().getColor(R.color.white));
        txtEvents.setTextColor(getResources().getColor(R.color.white));
        txtFavorites.setTextColor(getResources().getColor(R.color.white));
        txtVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Setting category before refreshAdapter makes any reply still in flight for the
                // previous tab fail the category check and be ignored.
                category = "VIDEOS";

                refreshAdapter(category);
                txtVideos.setTextColor(getResources().getColor(R.color.gray_color));
                txtBooks.setTextColor(getResources().getColor(R.color.white));
                txtEvents.setTextColor(getResources().getColor(R.color.white));
                txtFavorites.setTextColor(getResources().getColor(R.color.white));
            }
        });
        txtBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category = "BOOKS";

                refreshAdapter(category);
                txtVideos.setTextColor(getResources().getColor(R.color.white));
                txtBooks.setTextColor(getResources().getColor(R.color.gray_color));
                txtEvents.setTextColor(getResources().getColor(R.color.white));
                txtFavorites.setTextColor(getResources().getColor(R.color.white));

            }
        });
        txtEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category = "EVENTS";

                refreshAdapter(category);
                txtVideos.setTextColor(getResources().getColor(R.color.white));
                txtBooks.setTextColor(getResources().getColor(R.color.white));
                txtEvents.setTextColor(getResources().getColor(R.color.gray_color));
                txtFavorites.setTextColor(getResources().getColor(R.color.white));

            }
        });
        txtFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FAV selects the favorites endpoint in the URL chain of the request methods.
                category = "FAV";

                refreshAdapter(category);
                txtVideos.setTextColor(getResources().getColor(R.color.white));
                txtBooks.setTextColor(getResources().getColor(R.color.white));
                txtEvents.setTextColor(getResources().getColor(R.color.white));
                txtFavorites.setTextColor(getResources().getColor(R.color.gray_color));

            }
        });
        rvwListItems.setLayoutManager(new LinearLayoutManager(getContext()));
        // Padding from R.dimen.gridpadding goes on every side of each row.
        NewsAndUpdatesWidget.ItemOffsetDecoration itemDecoration = new NewsAndUpdatesWidget.ItemOffsetDecoration(getContext(), R.dimen.gridpadding);
        rvwListItems.addItemDecoration(itemDecoration);
        rvwListItems.setHasFixedSize(true);
        // Keeps up to four off-screen rows bound, so scrolling back to them needs no rebind.
        rvwListItems.setItemViewCacheSize(4);
        rvwListItems.setDrawingCacheEnabled(true);
        rvwListItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // First load for the default tab; paging later continues from off_set 2.
        makeJsonObjectRequest(1,category);
        return rootView;
    }
    /**
     * Three arrays of six entries each, where index i in each array belongs to the same item.
     */
    private int[] adsImageId = {R.drawable.aa_as_a_man_thinketh, R.drawable.aa_bob_proctor, R.drawable.aa_paradigm, R.drawable.aa_six_minutes, R.drawable.aa_think_and_grow_rich, R.drawable.aa_youwerebornrich};
    private int[] adsId = {1, 2, 3, 4, 5, 6};
    private String[] adsLink = {"https://www.amazon.com/As-Man-Thinketh-James-Allen/dp/164032013X/ref=pd_lpo_sbs_14_img_1/131-4173116-4887507?_encoding=UTF8&psc=1&refRID=CJYQ7S4AH97K6PFN55DV",
            "http://www.proctorgallagherinstitute.com/",
            "https://mf271.infusionsoft.com/app/storeFront/showProductDetail?productId=32",
            "http://www.proctorgallagherinstitute.com/programs/6-minutes-to-success?utm_source=Programs%20Page&utm_medium=PGI%20Site&utm_campaign=6M",
            "https://www.amazon.com/Think-Grow-Rich-Publication-Foundation/dp/193787950X/ref=pd_lpo_sbs_14_t_0?_encoding=UTF8&psc=1&refRID=9R7SYY4WEF068EV8EW74",
            "http://www.proctorgallagherinstitute.com/programs/you-were-born-rich"};


    /**
     * Returns the fragment to its first-page state: drops loaded items, nulls the adapter
     * reference so MyHandler ignores late pages, clears the end-of-data flag and resets off_set to
     * 2 before reloading offset 1. The RecyclerView keeps its previous adapter until the new
     * response calls setAdapter.
     */
    private void refreshAdapter(String category){
        rm.clear();
        newsAndUpdatesAdapter = null;
        isMaxData = false;
        off_set = 2;
        makeJsonObjectRequest(1,category);
    }

    /**
     * Loads one page for category and replaces the list with it; the shown calls always pass
     * offset 1.
     */
    private void makeJsonObjectRequest(final int offset, final String category) {


        String url="";
        // Matching ignores case; any value other than ALL, VIDEOS, BOOKS and FAV, EVENTS included,
        // falls to the events endpoint.
        if(category.equalsIgnoreCase("ALL"))
        {
            url = "https://mobile.app.example/home/newsUpdatesAllList";
        }
        else if(category.equalsIgnoreCase("VIDEOS"))
        {
            url = "https://mobile.app.example/home/videosAllList";
        }
        else if(category.equalsIgnoreCase("BOOKS"))
        {
            url = "https://mobile.app.example/home/materialsAllList";
        }
        else if(category.equalsIgnoreCase("FAV"))
        {
            url = "https://mobile.app.example/home/allFavoriteList";
        }
        else
        {
            url = "https://mobile.app.example/home/eventsAllList";
        }
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Context context= getContext();
                // A stale reply returns here before the refresh indicator and dialog are touched.
                // The comparison is case-sensitive, unlike the URL choice.
                if (!category.equals(NewsAndUpdatesWidget.this.category))
                    return;
                // Without this second clear, two first-page replies for the same tab, such as from
                // a quick double pull, would both add to rm and duplicate every row.
                rm.clear();
                try {


                    JSONObject json = new JSONObject(response);


                    // A missing or non-array myrec becomes an empty array, which leads to the
                    // empty-state view below rather than an exception.
                    JSONArray data = json.optJSONArray("myrec");
                    if (data == null) data = new JSONArray();

                    int length = data.length();
                    for (int i = 0; i < data.length(); i++) {

                        UserListModel user = new UserListModel();
                        NewsAndUpdatesModel newsandupdates = new NewsAndUpdatesModel();

                        JSONObject explrObject = data.getJSONObject(i);
                        // getInt and getString throw JSONException when a key is missing, which
                        // skips the adapter setup for the whole reply; rows added to rm before the
                        // bad record stay in it.
                        int nu_id=explrObject.getInt("nu_id");
                        String link=explrObject.getString("link");
                        String linkimage=explrObject.getString("nulinkimage");
                        String title=explrObject.getString("title");
                        String type=explrObject.getString("category");
                        String dateposted=explrObject.getString("dateposted");
                        int stickypost=explrObject.getInt("stickypost");
                        String maintitle=explrObject.getString("maintitle");



                        newsandupdates.setNuId(nu_id);
                        newsandupdates.setNuLink(link);
                        newsandupdates.setNuPath(linkimage);
                        newsandupdates.setNuTitle(title);
                        newsandupdates.setNuType(type);
                        newsandupdates.setNuDate(dateposted);
                        newsandupdates.setNuStickyPost(stickypost);
                        newsandupdates.setMainTitle(maintitle);


                        rm.add(newsandupdates);



                    }

                    // Built with the current category field, which equals the captured one after
                    // the check above.
                    newsAndUpdatesAdapter = new NewsAndUpdatesAdapter(rm, NewsAndUpdatesWidget.this.context,NewsAndUpdatesWidget.this.category);
                    // The guards run in order: no adapter, no rows, a load already running or the
                    // end already reached each skip the request. Otherwise isLoading is set before
                    // getMoreData, so repeated callbacks while scrolling start only one load.
                    newsAndUpdatesAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {

                        @Override
                        public void onBottomReached(int position) {
                            if(newsAndUpdatesAdapter == null){

                                return;

                            }
                            if(newsAndUpdatesAdapter.getItemCount() == 0){

                                return;

                            }
                            if (isLoading || isMaxData) {

                                return;

                            }
                            isLoading = true;

                            // Passes the current off_set, which MyHandler advances only once the
                            // page arrives.
                            getMoreData(off_set,mHandler,category);

                        }
                    });
                    rvwListItems.setAdapter(newsAndUpdatesAdapter);
                    // With zero rows the placeholder layout is shown and the list hidden, and the
                    // reverse otherwise.
                    if(rm.size()==0)
                    {
                        llNewsAndUpdates.setVisibility(View.VISIBLE);
                        rvwListItems.setVisibility(View.GONE);

                    }
                    else
                    {
                        llNewsAndUpdates.setVisibility(View.GONE);
                        rvwListItems.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a JSON failure, so the pull indicator and dialog
                // stop either way.
                layout.setRefreshing(false);
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the pull indicator is stopped; the list keeps whatever
                // it showed.
                layout.setRefreshing(false);
            }

        }) {



            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The user id comes from shared preferences; 0 is sent when none is stored.
                int userid = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getInt("user_id", 0);
                map.put("userId", String.valueOf(userid));
                map.put("offset", String.valueOf(offset));


                return map;
            }
        };
        // A 20-second timeout with zero retries, so a slow server produces one error callback
        // after 20 s rather than a repeated request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest , REQUEST_TAG);

    }

    /**
     * Fetches the page at offset for category and reports through mHandler: message 0 first to
     * show the dialog, then 1 with the new rows or 2 when there is nothing to add. Every exit path
     * of both callbacks sends 1 or 2, and that is what resets isLoading.
     */
    private void getMoreData(final int offset, final Handler mHandler,final String category) {


        // When onBottomReached starts this call, isMaxData is false here, because that listener
        // returns early otherwise.
        if (!isMaxData) {
            mHandler.sendEmptyMessage(0);
        }
        String url="";
        if(category.equalsIgnoreCase("ALL"))
        {
            url = "https://mobile.app.example/home/newsUpdatesAllList";
        }
        else if(category.equalsIgnoreCase("VIDEOS"))
        {
            url = "https://mobile.app.example/home/videosAllList";
        }
        else if(category.equalsIgnoreCase("BOOKS"))
        {
            url = "https://mobile.app.example/home/materialsAllList";
        }
        else if(category.equalsIgnoreCase("FAV"))
        {
            url = "https://mobile.app.example/home/allFavoriteList";
        }
        else
        {
            url = "https://mobile.app.example/home/eventsAllList";
        }

        // A fresh list for each call, sent only when parsing finishes without error, so a parse
        // failure discards the rows read before it.
        final ArrayList<NewsAndUpdatesModel> arrayListNewsAndUpdates = new ArrayList<>();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Context context= getContext();
                // A reply for a tab the user has left still sends message 2, so isLoading is
                // cleared.
                if (!category.equals(NewsAndUpdatesWidget.this.category)) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                try {


                    JSONObject json = new JSONObject(response);


                    JSONArray data = json.optJSONArray("myrec");
                    if (data == null) data = new JSONArray();

                    int length = data.length();
                    for (int i = 0; i < data.length(); i++) {

                        UserListModel user = new UserListModel();
                        NewsAndUpdatesModel newsandupdates = new NewsAndUpdatesModel();

                        JSONObject explrObject = data.getJSONObject(i);
                        int nu_id=explrObject.getInt("nu_id");
                        String link=explrObject.getString("link");
                        String linkimage=explrObject.getString("nulinkimage");
                        String title=explrObject.getString("title");
                        String type=explrObject.getString("category");
                        String dateposted=explrObject.getString("dateposted");
                        int stickypost=explrObject.getInt("stickypost");
                        String maintitle=explrObject.getString("maintitle");



                        newsandupdates.setNuId(nu_id);
                        newsandupdates.setNuLink(link);
                        newsandupdates.setNuPath(linkimage);
                        newsandupdates.setNuTitle(title);
                        newsandupdates.setNuType(type);
                        newsandupdates.setNuDate(dateposted);
                        newsandupdates.setNuStickyPost(stickypost);
                        newsandupdates.setMainTitle(maintitle);


                        arrayListNewsAndUpdates.add(newsandupdates);



                    }
                    // A non-empty page is appended. An empty one sets isMaxData, so later
                    // bottom-reached events send no request until refreshAdapter resets it.
                    if (arrayListNewsAndUpdates.size() != 0) {
                        Message msg = mHandler.obtainMessage(1, arrayListNewsAndUpdates);
                        mHandler.sendMessage(msg);
                        isMaxData = false;
                    } else {
                        isMaxData = true;
                        mHandler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(2);

            }

        }) {



            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                int userid = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getInt("user_id", 0);
                map.put("userId", String.valueOf(userid));
                map.put("offset", String.valueOf(offset));


                return map;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest , REQUEST_TAG);

    }
    /**
     * The isShowing check keeps repeated message 0 from calling show on a dialog that is already
     * visible.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached;
     * the exception is caught here, so late callbacks do not crash.
     */
    private void hidepDialog() {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }

    }
    /**
     * Adds the same pixel padding on all four sides of each item, so neighbouring rows are
     * separated by twice the value: with an 8 px dimension, rows sit 16 px apart and 8 px from the
     * list edges.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Converts a dimension resource to whole pixels for the context's display density before
         * delegating.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass set, so the padding is exactly mItemOffset on
            // each side.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
