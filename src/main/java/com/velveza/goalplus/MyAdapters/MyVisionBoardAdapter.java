/*
 * Binds a list of vision board models to card views in a RecyclerView. Each bind sets the title
 * and loads the picture file through Picasso. Each card's holder forwards taps to the one callback
 * registered through setItemClickCallBack.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Vision board items for the staggered grid: each card shows the item's picture, read from the
 * phone's storage, and its title. A tap is reported with the item's position.
 */
public class MyVisionBoardAdapter extends RecyclerView.Adapter<MyVisionBoardAdapter.DataHolder> {
    /**
     * Built once in the constructor from the given context and reused for every card.
     */
    private LayoutInflater inflater;
    Context context;
    private List<MyVisionBoardModel> myVisionBoardModels;
    /**
     * Stays null until setItemClickCallBack is called; taps before that are ignored.
     */
    private ItemClickCallback itemClickCallBack;

    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public MyVisionBoardAdapter(List<MyVisionBoardModel> myVisionBoardModels, Context context) {
        this.myVisionBoardModels = myVisionBoardModels;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is kept by reference, so the caller's
        // later changes show once the adapter is notified.
        return myVisionBoardModels.size();
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.myvisionboard_row, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        MyVisionBoardModel item = myVisionBoardModels.get(position);
        holder.txtVisionTitle.setText(item.getVisionTitle());

        // The stored path is turned into a File by the ScreenShot helper; if Picasso cannot load
        // it, the card shows R.drawable.image instead.
        File image = new ScreenShot().loadImageFromPhoneStoreUri(item.getVisionImageFilePath());
        Picasso.with(context).load(image).error(R.drawable.image).into(holder.imgVisionBoard);
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgVisionBoard;
        private TextView txtVisionTitle;

        public DataHolder(View itemView) {
            super(itemView);
            imgVisionBoard = (ImageView) itemView.findViewById(R.id.imgVisionBoard);
            txtVisionTitle = (TextView) itemView.findViewById(R.id.txtVisionTitle);
            // The holder is its own listener, so each card reports the position it holds at the
            // time of the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickCallBack != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed; it is passed to the callback as is.
                itemClickCallBack.onItemClick(getAdapterPosition());
            }
        }
    }
}
