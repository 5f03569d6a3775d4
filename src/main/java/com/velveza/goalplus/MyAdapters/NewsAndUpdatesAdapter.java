/*
 * Binds a list of news items to rows with a title, a formatted date and a round thumbnail loaded
 * over the network with Picasso, and opens the item when its row is tapped. Binding the last row
 * calls the bottom-reached listener, and addMorePost appends the next batch to the same list. Each
 * tap first records "NU" on the HomeScreen instance. It then opens the item in
 * WebViewNewsAndUpdates, or hands the community-group entry to an external app. In the "FAV"
 * category the opened page can report back, and a state of 1 removes that row.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.ClassInterface.OnBottomReachedListener;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Models.NewsAndUpdatesModel;
import com.velveza.goalplus.R;
import com.velveza.goalplus.WebViewActivities.WebViewNewsAndUpdates;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsAndUpdatesAdapter extends RecyclerView.Adapter<NewsAndUpdatesAdapter.DataHolder>{

    private LayoutInflater inflater;
    private List<NewsAndUpdatesModel> arrayListNewsAndUpdates;
    Context c;
    OnBottomReachedListener onBottomReachedListener;
    String category;
    PhotoViewAttacher mAttacher;
    private String months[] = {"January", "February", "March", "April","May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Output pattern: abbreviated weekday, full month name, two-digit day and four-digit year. No
     * Locale is passed, so names follow the device's default locale.
     */
    String myFormat = "EEE, MMMM dd, yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
    /**
     * Input pattern for getNuDate(). Text that does not match it makes parse throw ParseException,
     * which onBindViewHolder catches.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

    private static final String REQUEST_TAG = "RECOMMENDATION";

    /**
     * Fetched in onCreateViewHolder, so it is set before any row is bound or clicked. The click
     * handler writes the screenshot marker to it.
     */
    HomeScreen hs;
    /**
     * The caller's list is kept by reference, so addMorePost and the favourite removal change that
     * same list. Category decides which click path runs and is passed on to the web view as an
     * extra.
     */
    public NewsAndUpdatesAdapter(List<NewsAndUpdatesModel> arrayListNewsAndUpdates, Context context, String category) {
        this.arrayListNewsAndUpdates = arrayListNewsAndUpdates;
        this.inflater = LayoutInflater.from(context);
        this.category = category;
        this.c = context;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.newsandupdates_row, parent, false);
        hs = hs.getInstance();
        return  new DataHolder(view);
    }
    /**
     * Appends in place and then redraws every row, because the inserted range is not reported to
     * the RecyclerView.
     */
    public void addMorePost(List<NewsAndUpdatesModel> newPost) {
        arrayListNewsAndUpdates.addAll(newPost);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final DataHolder holder, final int position) {
        final NewsAndUpdatesModel item = arrayListNewsAndUpdates.get(position);
        holder.txtTitle.setText(item.getMainTitle());

        // Fires on every bind of the last index, including rebinds after scrolling back, so the
        // listener can be called more than once for the same position. With a single item it fires
        // at position 0. setOnBottomReachedListener must have been called before the last row
        // binds.
        if(position == (arrayListNewsAndUpdates.size()-1)) {
            onBottomReachedListener.onBottomReached(position); // call if reach bottom of the recyclerview

        }

        // Any non-zero sticky flag hides the date. INVISIBLE keeps the view's space in the layout,
        // unlike GONE.
        if(item.getNuStickyPost() == 0) {
            holder.txtDate.setVisibility(View.VISIBLE);
        }else {
            holder.txtDate.setVisibility(View.INVISIBLE);
        }

        Calendar cal = Calendar.getInstance();

        // Turns the stored yyyy-MM-dd text into the display pattern through a Calendar. On a parse
        // failure the stack trace is printed and the date text is left as it was.
        try {
            cal.setTime(sdf1.parse(item.getNuDate()));
            holder.txtDate.setText(sdf.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Requests the image by its path, scaled to 100 by 100 pixels. The progress bar is hidden
        // on both success and error.
        Picasso.with(c)
                .load("https://mobile.app-host.example/home/getNewsAndUpdatesImages/" + item.getNuPath())
                .resize(100,100)
                .into(holder.imgNewUpdates, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.pgrsBar.setVisibility(View.GONE);

                        // Picasso has just set a BitmapDrawable, so the cast yields the scaled
                        // bitmap. With the 100x100 resize, the radius is max(100, 100) / 2 = 50,
                        // which rounds the square into a circle.
                        Bitmap mIcon = ((BitmapDrawable)holder.imgNewUpdates.getDrawable()).getBitmap();
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(c.getResources(), mIcon);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(Math.max(mIcon.getWidth(), mIcon.getHeight()) / 2.0f);
                        holder.imgNewUpdates.setImageDrawable(circularBitmapDrawable);
                    }

                    @Override
                    public void onError() {
                        holder.pgrsBar.setVisibility(View.GONE);
                        // A failed load shows the bundled placeholder drawable instead.
                        holder.imgNewUpdates.setImageResource(R.drawable.image);
                    }
                });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Runs before either branch, so the marker is set before the next screen opens.
                hs.setWhichScreenshot("NU");

                // The comparison ignores case, so "fav" or "Fav" also takes the favourites branch.
                if(!category.equalsIgnoreCase("FAV")) {
                    if (item.getNuTitle().equalsIgnoreCase("Facebook Community")) {
                        getOpenFacebookIntent(c);

                    } else {
                        // NEW_TASK is added because c may be a non-Activity context, and starting
                        // an activity from such a context requires that flag.
                        Intent i = new Intent(c, WebViewNewsAndUpdates.class);
                        i.putExtra("title", item.getNuTitle());
                        i.putExtra("link", item.getNuLink());
                        i.putExtra("imagePath", item.getNuPath());
                        i.putExtra("nuId", item.getNuId());
                        i.putExtra("category", category);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(i);
                    }
                }else {
                    WebViewNewsAndUpdates wnu = new WebViewNewsAndUpdates();
                    // Carries the same extras as the non-favourite branch: title, link, image
                    // path, id and category.
                    Intent i = new Intent(c, wnu.getClass());
                    i.putExtra("title", item.getNuTitle());
                    i.putExtra("link", item.getNuLink());
                    i.putExtra("imagePath", item.getNuPath());
                    i.putExtra("nuId", item.getNuId());
                    i.putExtra("category", category);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(i);

                    // When the web view reports state 1, this row is dropped from the favourites
                    // list at the position it holds now.
                    wnu.getResult(new WebViewNewsAndUpdates.OnResult() {
                        @Override
                        public void finish(int state) {
                            if(state == 1) {
                                // indexOf matches by equals. A result of -1 means the row has
                                // already left the list, so nothing is removed twice.
                                // notifyItemRemoved updates only that one row.
                                int index = arrayListNewsAndUpdates.indexOf(item);
                                if (index != -1) {
                                    arrayListNewsAndUpdates.remove(index);
                                    notifyItemRemoved(index);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Tries the group through the installed app's URI scheme first. If startActivity throws, for
     * example because no app handles that scheme, it opens the group's web page address instead.
     */
    public void getOpenFacebookIntent(Context context) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/000000000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/groups/examplecommunity")));
        }
    }
    @Override
    public int getItemCount() {
        return arrayListNewsAndUpdates.size();
    }

    /**
     * Looks up the row's views once by id, so each bind only sets values.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        private ImageView imgNewUpdates;
        private ProgressBar pgrsBar;
        private TextView txtTitle, txtDate;
        private View container;
        public DataHolder(View itemView) {
            super(itemView);
            imgNewUpdates = (ImageView) itemView.findViewById(R.id.imgNewUpdates);
            pgrsBar       = (ProgressBar) itemView.findViewById(R.id.pgrsBar);
            txtTitle      = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDate   = (TextView) itemView.findViewById(R.id.txtDate);
            container = itemView.findViewById(R.id.main_container);
        }
    }
}
