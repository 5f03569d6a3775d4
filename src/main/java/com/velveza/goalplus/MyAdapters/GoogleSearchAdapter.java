/*
 * Shows search-result images in a RecyclerView, one row per model, with the image URL as text and
 * the picture loaded asynchronously by Picasso. onCreateViewHolder inflates a row, and DataHolder
 * caches its views and registers itself as the click listener on the row container.
 * onBindViewHolder then fills those views for a position. A click becomes the holder's current
 * adapter position and goes to the ItemClickCallback passed to setItemClickCallBack, so that
 * callback has to be set before rows can be clicked.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.Models.GoogleSearchModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GoogleSearchAdapter extends RecyclerView.Adapter<GoogleSearchAdapter.DataHolder>
{
    /**
     * The caller's list is stored as given, so later changes to it appear only after the adapter
     * is notified.
     */
    private List<GoogleSearchModel> googleSearchItems;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallBack;

    Context context;
    PhotoViewAttacher mAttacher;

    public GoogleSearchAdapter(List<GoogleSearchModel> googleSearchItems, Context context)
    {
        this.googleSearchItems = googleSearchItems;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.googlesearch_row, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataHolder holder, final int position)
    {
        GoogleSearchModel gsm = googleSearchItems.get(position);

        holder.txtImageUrl.setText(gsm.getImageUrl());

        // Held in a final local so the anonymous Picasso callback can still reach this row's
        // spinner after the method returns.
        final ProgressBar pgbrProf = holder.pgbrProf;

        // The spinner is hidden on success and on error alike; on error prof_pic1 is shown
        // instead, so a bad URL doesn't leave the row spinning.
        Picasso.with(context)
                .load(gsm.getImageUrl())
                .error(R.drawable.prof_pic1)
                .into(holder.imgGoogleSearch, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        pgbrProf.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        pgbrProf.setVisibility(View.GONE);
                    }
                });

    }

    @Override
    public int getItemCount()
    {
        return googleSearchItems.size();
    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack)
    {
        this.itemClickCallBack = itemClickCallBack;
    }

    public interface ItemClickCallback
    {
        void onItemClick(int p);
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView txtImageUrl;
        private ImageView imgGoogleSearch;
        private ProgressBar pgbrProf;
        private View container;

        public DataHolder(View view)
        {
            super(view);

            txtImageUrl = (TextView) view.findViewById(R.id.txtImageUrl);
            imgGoogleSearch = (ImageView) view.findViewById(R.id.imgGoogleSearch);
            pgbrProf = (ProgressBar) view.findViewById(R.id.pgbrProf);
            container = view.findViewById(R.id.main_container);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // getAdapterPosition gives the row's current position rather than the one it was bound
            // with, so the index stays right after items move.
            itemClickCallBack.onItemClick(getAdapterPosition());
        }
    }

}
