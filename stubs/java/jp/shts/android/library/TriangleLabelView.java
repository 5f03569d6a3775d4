package jp.shts.android.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velveza.goalplus.R;

/**
 * Stand-in for TriangleLabelView (jp.shts): a view that fills the triangle of one corner with a
 * colour and writes its label across that triangle, slanted along the diagonal. Set in the
 * layout: app:primaryText, app:primaryTextColor, app:backgroundColor and app:corner (leftTop,
 * rightTop, leftBottom, rightBottom; attributes in res/values/sdk.xml).
 */
public class TriangleLabelView extends View {

    private static final int LEFT_TOP = 1;
    private static final int RIGHT_TOP = 2;
    private static final int LEFT_BOTTOM = 3;

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private String text;
    private int corner;

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleLabelView);
        text = a.getString(R.styleable.TriangleLabelView_primaryText);
        textPaint.setColor(a.getColor(R.styleable.TriangleLabelView_primaryTextColor, 0xFFFFFFFF));
        trianglePaint.setColor(a.getColor(R.styleable.TriangleLabelView_backgroundColor, 0xFFD44728));
        corner = a.getInt(R.styleable.TriangleLabelView_corner, LEFT_TOP);
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(11f * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        boolean left = corner == LEFT_TOP || corner == LEFT_BOTTOM;
        boolean top = corner == LEFT_TOP || corner == RIGHT_TOP;
        triangle.reset();
        triangle.moveTo(left ? 0 : w, top ? 0 : h);
        triangle.lineTo(left ? w : 0, top ? 0 : h);
        triangle.lineTo(left ? 0 : w, top ? h : 0);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
        if (text == null || text.isEmpty()) {
            return;
        }
        canvas.save();
        // The label runs along the diagonal, a quarter of the way from the centre to the corner.
        canvas.rotate(left == top ? -45f : 45f, w / 2f, h / 2f);
        float offset = (float) Math.hypot(w, h) / 4f;
        float baseline = top ? h / 2f - offset + textPaint.getTextSize() / 2f
                : h / 2f + offset;
        canvas.drawText(text, w / 2f, baseline, textPaint);
        canvas.restore();
    }
}
