/*
 * Keeps the crop window in bitmap pixels and maps it to the view through the fitted image
 * rectangle that onDraw computes, so touches before the first draw are ignored. A drag either
 * moves the window or resizes it from one of its four corners.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap fitted in the view with a
 * crop window over it (the outside dimmed, rule-of-thirds guidelines when they are ON). Dragging
 * inside the window moves it, dragging near a corner resizes it (keeping a fixed aspect ratio
 * when one is set); getCroppedImage cuts that window out of the bitmap. Only the guideline and
 * shape values the app uses exist.
 */
public class CropImageView extends View {

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }

    private final float density;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    /** The crop window, in bitmap pixels. */
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON;
    private int aspectRatioX;
    private int aspectRatioY;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xB0000000);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The window is always a rectangle: RECTANGLE is the only shape. */
    public void setCropShape(CropShape cropShape) {
        invalidate();
    }

    /** A fixed ratio for the window; 0 for either side lets it take any shape. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropWindow();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropWindow();
    }

    public Bitmap getCroppedImage() {
        // With no bitmap, this stub throws IllegalStateException, whereas the library's
        // getCroppedImage returns null.
        if (bitmap == null) {
            throw new IllegalStateException("No image to crop");
        }
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The largest window of the set ratio (or the whole image), centred. */
    private void resetCropWindow() {
        // The library insets its first window by a padding ratio, a tenth of the image by default,
        // but this stub starts the window flush with the image's edges.
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (fixedRatio()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f;
        float top = (bitmap.getHeight() - h) / 2f;
        crop.set(left, top, left + w, top + h);
        invalidate();
    }

    private boolean fixedRatio() {
        return aspectRatioX > 0 && aspectRatioY > 0;
    }

    private float scale() {
        return imageRect.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * s;
        float h = bitmap.getHeight() * s;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        canvas.drawBitmap(bitmap, null, imageRect, null);

        RectF window = toView(crop);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(window, borderPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
    }

    private RectF toView(RectF r) {
        float s = scale();
        return new RectF(imageRect.left + r.left * s, imageRect.top + r.top * s,
                imageRect.left + r.right * s, imageRect.top + r.bottom * s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / scale();
                float dy = (event.getY() - lastY) / scale();
                lastX = event.getX();
                lastY = event.getY();
                if (dragCorner < 0) {
                    move(dx, dy);
                } else {
                    resize(dragCorner, dx, dy);
                }
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 when no corner is near. */
    private int cornerAt(float x, float y) {
        // Only the four corners can be grabbed here, and a touch anywhere else moves the window.
        // The library also resizes from the middle of each edge.
        RectF w = toView(crop);
        float reach = 24f * density;
        float[][] corners = {{w.left, w.top}, {w.right, w.top}, {w.right, w.bottom}, {w.left, w.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    private void resize(int corner, float dx, float dy) {
        float min = Math.min(40f * density / scale(), Math.min(bitmap.getWidth(), bitmap.getHeight()));
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        float newWidth = crop.width() + (left ? -dx : dx);
        float newHeight = crop.height() + (top ? -dy : dy);
        float maxWidth = left ? crop.right : bitmap.getWidth() - crop.left;
        float maxHeight = top ? crop.bottom : bitmap.getHeight() - crop.top;
        newWidth = Math.max(min, Math.min(maxWidth, newWidth));
        newHeight = Math.max(min, Math.min(maxHeight, newHeight));
        if (fixedRatio()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            newHeight = newWidth / ratio;
            if (newHeight > maxHeight) {
                newHeight = maxHeight;
                newWidth = newHeight * ratio;
            }
        }
        if (left) {
            crop.left = crop.right - newWidth;
        } else {
            crop.right = crop.left + newWidth;
        }
        if (top) {
            crop.top = crop.bottom - newHeight;
        } else {
            crop.bottom = crop.top + newHeight;
        }
    }
}
