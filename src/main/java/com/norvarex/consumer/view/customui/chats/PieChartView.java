package com.norvarex.consumer.view.customui.chats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvarex.consumer.R;

import java.util.ArrayList;

/**
 * Pie chart of a discount: the share the customer pays (progress percent) and the share taken
 * off (the rest), each slice labelled with its percentage at the end of a broken leader line.
 * Set the progress, rebuild the slices with chartDataSet() and invalidate to redraw.
 */
public class PieChartView extends View {

    /** The slices drawn, clockwise from twelve o'clock. */
    public final ArrayList<Slice> chartData = new ArrayList<Slice>();

    private int mProgress;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(density);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setColor(getResources().getColor(R.color.normal_text));
    }

    /** The percentage (0..100) the customer pays. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
    }

    /** Adds the two slices of the current progress to chartData. */
    public void chartDataSet() {
        chartData.add(new Slice(mProgress, getResources().getColor(R.color.yellow_xmk)));
        chartData.add(new Slice(100 - mProgress, getResources().getColor(R.color.gray_line)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float labelRoom = 40 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - labelRoom;
        if (radius <= 0) {
            return;
        }
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        for (Slice slice : chartData) {
            if (slice.percent <= 0) {
                continue;
            }
            float sweep = 360f * slice.percent / 100f;
            mSlicePaint.setColor(slice.color);
            canvas.drawArc(mOval, start, sweep, true, mSlicePaint);

            double middle = Math.toRadians(start + sweep / 2);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float x1 = cx + radius * cos;
            float y1 = cy + radius * sin;
            float x2 = cx + (radius + 12 * density) * cos;
            float y2 = cy + (radius + 12 * density) * sin;
            float x3 = x2 + (cos >= 0 ? 12 : -12) * density;
            mLinePaint.setColor(slice.color);
            canvas.drawLine(x1, y1, x2, y2, mLinePaint);
            canvas.drawLine(x2, y2, x3, y2, mLinePaint);
            String label = slice.percent + "%";
            float textX = cos >= 0 ? x3 + 2 * density : x3 - 2 * density - mTextPaint.measureText(label);
            canvas.drawText(label, textX, y2 + mTextPaint.getTextSize() / 3, mTextPaint);
            start += sweep;
        }
    }

    /** One slice: its percentage of the pie and its colour. */
    public static class Slice {
        final int percent;
        final int color;

        Slice(int percent, int color) {
            this.percent = percent;
            this.color = color;
        }
    }
}
