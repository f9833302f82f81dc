/*
 * Radar-style view that reveals markers for nearby points one at a time while a sweep image
 * rotates. onDraw draws the scaled background and centre dot, then the first drawnCount markers
 * from the shared EagleEyeActivity.alPointXY list. While isSearching is true, it turns the sweep 3
 * degrees per frame and invalidates itself to drive the animation. Each full turn reveals one more
 * point until point_num is reached or the list runs out, and from then on RadarDown.isScanningOK
 * is reported. Touches on revealed markers go to RadarDown.setOnPotionDownListeren with the
 * point's index.
 */
package com.norvarex.consumer.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.EagleEyeActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 展示用户附近的商家的的自定义View
 *
 */
public class SearchDevicesView extends BaseView {

    public static final boolean D = true;
    public static final String TAG = "SearchDevicesView";
    private Bitmap bitmap;//查找背景
    private Bitmap bitmap1;//中间小圆点
    private Bitmap bitmap2;//扫描角度
    private Bitmap bitmap3;//展示相应店铺
    /**
     * Current sweep angle in degrees; it grows by 3 on each animated frame and setSearching resets
     * it to 0.
     */
    private float offsetArgs = 0;
    private boolean isSearching = true;//是否正在查找
    private int point_num = 1;//点数量
    /**
     * Number of markers drawn, counted from the start of alPointXY; it must not exceed that list's
     * size, or drawPoint reads past its end.
     */
    private int drawnCount = 0;//b点递增
    private List<int[]> list = new ArrayList<>();
    private boolean isShow = false;
    private RadarDown radarDown;//接口
    private Context mContext;//上下文
    /**
     * Markers whose index is below this count answer touches. It follows drawnCount only when
     * onDraw reveals a point, not when setB is called.
     */
    private int clickableCount = 0;//可以点击的点的数量

    public SearchDevicesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initBitmap();
        // Makes sure onDraw runs even if the base class marks the view as not drawing itself,
        // since all of the animation happens there.
        setWillNotDraw(false);
    }

    /***
     * 接口get方法
     */
    public RadarDown getRadarDown() {
        return radarDown;
    }

    /**
     * 接口set方法
     */
    public void setRadarDown(RadarDown radarDown) {
        this.radarDown = radarDown;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getPoint_num() {
        return point_num;
    }

    /**
     * 设置圆点数量
     */
    public void setPoint_num(int num) {
        this.point_num = num;
    }

    public void setB(int pointB) {
        this.drawnCount = pointB;
    }

    public boolean isSearching() {
        return isSearching;
    }

    /**
     * Restarting sets the sweep back to 0 degrees and invalidates, which starts the onDraw loop
     * again.
     */
    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
        offsetArgs = 0;
        invalidate();
    }

    public SearchDevicesView(Context context) {
        this(context, null);
    }

    public SearchDevicesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initBitmap() {
        if (bitmap == null) {
            Bitmap bitmapsr = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.gplus_search_bg);
            //根据屏幕大小缩放
            Matrix matrix = new Matrix();
            float bitWidth = bitmapsr.getWidth();
            float Pwidth = XmnConsumerApplication.screen_width;
            // Scales the background evenly so its width matches the screen width. For example, a
            // 540 px image on a 1080 px screen is scaled by 2.0 in both directions and keeps its
            // aspect ratio.
            matrix.postScale(Pwidth / bitWidth, Pwidth / bitWidth); //长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmapsr, 0, 0, bitmapsr.getWidth(), bitmapsr.getHeight(), matrix, true);
        }

        if (bitmap1 == null) {
            bitmap1 = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.locus_round_click));
        }

        if (bitmap2 == null) {
            bitmap2 = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.gplus_search_args));
        }

        if (bitmap3 == null) {
            bitmap3 = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.im));
        }
    }

    /**
     * 展示图片的绘制view
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
                getHeight() / 2 - bitmap.getHeight() / 2, null);
        canvas.drawBitmap(bitmap1, getWidth() / 2 - bitmap1.getWidth() / 2,
                getHeight() / 2 - bitmap1.getHeight() / 2, null);
        // Markers are drawn before the canvas is rotated, so they stay put while only the sweep
        // turns.
        drawPoint(canvas, drawnCount);
        if (isSearching) {
            // The sweep image fills the quadrant left of and below the centre, and rotating the
            // canvas about the centre swings it around.
            Rect rMoon = new Rect(getWidth() / 2 - bitmap2.getWidth(), getHeight() / 2,
                    getWidth() / 2, getHeight() / 2 + bitmap2.getHeight());
            canvas.rotate(offsetArgs, getWidth() / 2, getHeight() / 2);//旋转整个画布
            canvas.drawBitmap(bitmap2, null, rMoon, null);
            offsetArgs += 3;
            // With 3-degree steps, the angle reaches a multiple of 360 every 120 frames (360 after
            // the 120th). Only then is one more point revealed, and only if the list still has an
            // undrawn entry.
            if (((int) offsetArgs) % 360 == 0) {
                if ((EagleEyeActivity.alPointXY.size() > drawnCount)) {
                    drawnCount++;
                    clickableCount = drawnCount;
                }
                // An empty list ends the search at the first full turn, after showing a message.
                if (EagleEyeActivity.alPointXY.size() <= 0) {
                    Toast.makeText(mContext, "您附近无开通wifi的商家", Toast.LENGTH_SHORT).show();
                    isSearching = false;
                    invalidate();
                }
            }
        }
        // Calling invalidate from onDraw schedules the next frame, so the animation continues only
        // while isSearching stays true. Once it is false, every redraw reports completion to
        // radarDown.
        if (isSearching) {
            if ((drawnCount == point_num)) {
                isSearching = false;
            }
            invalidate();
        } else {
            radarDown.isScanningOK(true);
        }
    }

    private void drawPoint(Canvas canvas, int b) {
        // Each entry holds the top-left x and y of its marker image.
        if ((b > 0) && (EagleEyeActivity.alPointXY.size() > 0)) {
            for (int x = 0; x < b; x++) {
                canvas.drawBitmap(bitmap3, EagleEyeActivity.alPointXY.get(x)[0], EagleEyeActivity.alPointXY.get(x)[1], null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                for (int i = 0; i < EagleEyeActivity.alPointXY.size(); i++) {
                    // Hit test is a 100 x 100 px square centred on the drawn marker image, 50 px
                    // each way.
                    if ((Math.abs(eventX - EagleEyeActivity.alPointXY.get(i)[0] - bitmap3.getWidth() / 2) < 50) && (Math.abs(eventY - EagleEyeActivity
                            .alPointXY.get(i)[1] - bitmap3.getHeight() / 2) < 50)) {
                        // Only the first marker hit counts, and only revealed markers call back.
                        // The callback gets a position 100 px left of and 50 px below the marker's
                        // top-left corner.
                        if (i < clickableCount)
                            radarDown.setOnPotionDownListeren(i,
                                    EagleEyeActivity.alPointXY.get(i)[0] - 100,
                                    EagleEyeActivity.alPointXY.get(i)[1] + 50);//回调
                        break;
                    }
                }
                break;

            default:
                break;
        }
        // Returns true for every event, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /*** 回调接口 */
    public interface RadarDown {
        void setOnPotionDownListeren(int position, float x, float y);

        void isScanningOK(boolean isScanning);
    }
}
