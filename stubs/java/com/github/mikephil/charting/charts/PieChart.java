/*
 * Draws the legend first so the pie fits the height left above it, then the slices, gap lines,
 * hole and values in one pass, with the description last.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart: a view that draws one slice per entry of its data, each
 * sweeping its share of the total in its data set's colour, clockwise from the top, with a white
 * hole in the middle (hole radius in percent of the pie's radius), gaps between slices, values
 * on the slices when the data set draws them, the description in the bottom right corner and the
 * legend (when enabled) under the pie. animateY grows the slices in; dragging turns the pie when
 * rotation is enabled. With no data, or only zero values, it says that there is no data.
 */
public class PieChart extends View {

    private final float density;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private List<PieEntry> highlighted;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private float holeRadiusPercent = 50f;
    private float rotationAngle = 270f;
    private float phaseY = 1f;
    private float touchStartAngle;
    private ValueAnimator animator;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.WHITE);
        gapPaint.setColor(Color.WHITE);
        gapPaint.setStyle(Paint.Style.STROKE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(12f * density);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** Size (dp) of the text in the hole; the app sets the size only, so that text is the no-data note. */
    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(sizeDp * density);
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Pulls the given slices out of the pie; null clears every highlight. */
    public void highlightValues(PieEntry[] entries) {
        // Takes the entries themselves, whereas MPAndroidChart's highlightValues takes Highlight
        // objects.
        highlighted = entries == null ? null : Arrays.asList(entries);
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Dragging only turns the pie, and the turn stops when the finger lifts. MPAndroidChart's pie
     * also highlights the slice under a tap and keeps turning with deceleration after a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angle - rotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = (angle - touchStartAngle + 360f) % 360f;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float angleOf(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - oval.centerY(), x - oval.centerX()));
        return (float) ((degrees + 360d) % 360d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - drawLegend(canvas);
        float top = getPaddingTop();
        float size = Math.min(width, bottom - top) - 16f * density;
        if (size <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = top + (bottom - top) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = data == null ? 0f : data.getYValueSum();
        // In MPAndroidChart only null data brings the no-data text, drawn with its own info paint
        // that setCenterTextSize does not size. Here a value sum of zero brings it too, drawn in
        // the centre-text paint.
        if (total <= 0f) {
            canvas.drawText("No chart data available.", cx, cy, centerTextPaint);
        } else {
            drawSlices(canvas, data.getDataSet(), total, cx, cy, radius);
        }
        drawDescription(canvas);
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        List<PieEntry> entries = set.getEntries();
        float shift = 6f * density;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
            slicePaint.setColor(set.getColor(i));
            // MPAndroidChart enlarges a highlighted slice outward by the data set's selection
            // shift, 18 dp by default. This stub instead moves the slice a fixed 6 dp along its
            // middle angle.
            if (highlighted != null && highlighted.contains(entry)) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float dx = (float) Math.cos(mid) * shift;
                float dy = (float) Math.sin(mid) * shift;
                canvas.drawArc(new RectF(oval.left + dx, oval.top + dy, oval.right + dx, oval.bottom + dy),
                        angle, sweep, true, slicePaint);
            } else {
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
            }
            angle += sweep;
        }
        // MPAndroidChart cuts slice space out of the slices' own geometry. This stub paints white
        // lines from the centre over the slice edges, so the gaps show white on any background.
        if (set.getSliceSpace() > 0f && entries.size() > 1) {
            gapPaint.setStrokeWidth(set.getSliceSpace() * density);
            angle = rotationAngle;
            for (PieEntry entry : entries) {
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (radius + shift),
                        cy + (float) Math.sin(a) * (radius + shift), gapPaint);
                angle += Math.abs(entry.getValue()) / total * 360f * phaseY;
            }
        }
        float holeRadius = radius * holeRadiusPercent / 100f;
        if (holeRadius > 0f) {
            canvas.drawCircle(cx, cy, holeRadius, holePaint);
        }
        if (set.isDrawValuesEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setColor(set.getValueTextColor());
            float textRadius = (radius + holeRadius) / 2f;
            angle = rotationAngle;
            for (PieEntry entry : entries) {
                float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                double mid = Math.toRadians(angle + sweep / 2f);
                canvas.drawText(text, cx + (float) Math.cos(mid) * textRadius,
                        cy + (float) Math.sin(mid) * textRadius + textPaint.getTextSize() / 3f, textPaint);
                angle += sweep;
            }
        }
    }

    /** Draws the legend under the pie, left aligned and wrapping; returns the height it took. */
    private float drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || legend.getEntries().isEmpty()) {
            return 0f;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(legend.getTextSize() * density);
        textPaint.setColor(Color.BLACK);
        float form = textPaint.getTextSize();
        float lineHeight = form + legend.getYEntrySpace() * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        int lines = 1;
        float x = left;
        for (LegendEntry entry : legend.getEntries()) {
            float w = form * 1.5f + textPaint.measureText(entry.label == null ? "" : entry.label);
            if (x > left && x + w > right) {
                lines++;
                x = left;
            }
            x += w + legend.getXEntrySpace() * density;
        }
        float height = lines * lineHeight + 4f * density;
        float y = getHeight() - getPaddingBottom() - height + 2f * density;
        x = left;
        for (LegendEntry entry : legend.getEntries()) {
            String label = entry.label == null ? "" : entry.label;
            float w = form * 1.5f + textPaint.measureText(label);
            if (x > left && x + w > right) {
                y += lineHeight;
                x = left;
            }
            slicePaint.setColor(entry.formColor);
            canvas.drawRect(x, y, x + form, y + form, slicePaint);
            canvas.drawText(label, x + form * 1.5f, y + form * 0.85f, textPaint);
            x += w + legend.getXEntrySpace() * density;
        }
        return height;
    }

    private void drawDescription(Canvas canvas) {
        String text = description == null ? null : description.getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(8f * density);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(text, getWidth() - getPaddingRight() - 5f * density,
                getHeight() - getPaddingBottom() - description.getYOffset() * density, textPaint);
    }
}
