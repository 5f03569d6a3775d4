/*
 * Builds a Picasso transformation that rescales each loaded bitmap to the current width of a given
 * ImageView, keeping the source's aspect ratio.
 */
package com.velveza.goalplus.Classes;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class TransFormPicasso {

    public static Transformation getTransformation(final ImageView imageView){

        return new Transformation(){

            @Override
            public Bitmap transform(Bitmap source) {
                int desiredWidth = imageView.getWidth();
                // Before layout the view's width is still 0, so the bitmap is handed back
                // unscaled.
                if (desiredWidth <= 0) {
                    return source;
                }
                double aspectRatio = (double) source.getHeight() / (double)source.getWidth();
                // For a 400x300 source and an 800-pixel-wide view the ratio is 0.75 and the height
                // 600; the cast drops any fraction.
                int desiredHeight = (int)(desiredWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                // The source is freed only when a new bitmap was made, since recycling the bitmap
                // being returned would hand Picasso a dead bitmap.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso caches transformed results by this key, so including the width keeps
                // bitmaps scaled for different widths apart.
                return "transformation desiredWidth" + imageView.getWidth();
            }
        };

    }

}
