/*
 * Loads one image by URL with Picasso's blocking get on the AsyncTask background thread, then puts
 * the bitmap into the given ImageView on the UI thread.
 */
package com.velveza.goalplus.Classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class DownloadImage extends AsyncTask<Void, Void, Void> {

    String imgUrl = null;
    Context context;
    Activity activity;
    ImageView imgVw;
    Bitmap img = null;

    public DownloadImage(String imgUrl, ImageView imgVw, Activity activity){
        this.imgUrl = imgUrl;
        this.activity = activity;
        this.imgVw = imgVw;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try{
            img = Picasso.with(activity)
                    .load(imgUrl).get();
        }catch(IOException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // img is still null when the load failed, and the view then keeps its current image.
        if(img != null){
            imgVw.setImageBitmap(img);
        }
        super.onPostExecute(result);
    }
}
