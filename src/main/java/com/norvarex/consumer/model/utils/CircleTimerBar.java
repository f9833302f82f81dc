/*
 * Square countdown view: a full white ring with a coloured arc that grows from the top, and the
 * remaining seconds drawn in the centre. On each frame BarAnimation writes mSweepAnglePer and
 * mCount and requests a redraw. onDraw turns those values into the arc and the text, and it fires
 * the SusTimer callback once the count reaches the total in mText. Call setSweepAngle first to set
 * the final angle and the callback and to reset the count. Then run it with startCustomAnimation
 * or setText.
 */
package com.norvarex.consumer.model.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleTimerBar extends View {

	private static final String TAG = "cn.netmoon.netmoondevicemanager.widget.CircleBar";
	
	// 文字大小
	private int mTextSize;
	
	// 圆环画笔
	private Paint mColorWheelPaint;   
	
	// 圆环的画笔
	private Paint mDefaultWheelPaint;   
	private Paint textPaint;     
	
	// 圆环的半径    
	private float mColorWheelRadius;   
	/**
	 * Ring bounds are reused on every draw and set in onMeasure; before the first measure the
	 * rectangle is empty.
	 */
	private RectF mColorWheelRectangle = new RectF();
	
	// 动画作用的弧度
	private float mSweepAnglePer;   
	/**
	 * Final arc angle in degrees, set by setSweepAngle; mSweepAnglePer is the part of it reached
	 * so far.
	 */
	private float mSweepAngle;
	
	// 已经过的秒数
	private int mCount; 
	
	// 默认大小设定  
	private float circleStrokeWidth;  
	private float pressExtraStrokeWidth;   
	private String mText;    
	
	// 动画类实例    
	BarAnimation anim;
	
	
	//当时间走到某个节点会执行
	private SusTimer susT;
	/**
	 * Stays true until the callback has fired once; while it is false, animation frames no longer
	 * request a redraw. setSweepAngle sets it back to true.
	 */
	private boolean isLoad=true;
	
	
    /**
     * Callback that onDraw runs once when the count reaches the total held in mText.
     */
    public interface SusTimer{  
       
        public void susT();
    }
	
   /**
    * Every constructor funnels into init, which needs getContext() for the dp conversions and so
    * runs after super.
    */
   public CircleTimerBar(Context context) {
        super(context);
        init(null, 0);
    }
	
	
	public CircleTimerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}


	public CircleTimerBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	
	private void init(AttributeSet attrs, int defStyle) { 
		
		circleStrokeWidth = dip2px(getContext(), 2);  
	    pressExtraStrokeWidth = dip2px(getContext(), 2);
	    mTextSize = dip2px(getContext(), 20);
	    
	    
	    //圆环画笔
	    mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	    mColorWheelPaint.setColor(Color.rgb(249, 117, 90));   
	    mColorWheelPaint.setStyle(Paint.Style.STROKE);   
	    mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
	    
	    mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    mDefaultWheelPaint.setColor(Color.rgb(255, 255, 255));
	    mDefaultWheelPaint.setStyle(Paint.Style.STROKE);  
	    mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
	    
	    
	    // 文本画笔
	    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG |   
	               Paint.SUBPIXEL_TEXT_FLAG);
	    textPaint.setColor(Color.rgb(255, 255, 255));  
	    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);    
	    textPaint.setTextAlign(Paint.Align.LEFT);   
	    textPaint.setTextSize(mTextSize);
	    
	    // 设置默认的数据  
	    mText = "10";   
	    mSweepAngle = 0;   
	    
	    anim = new BarAnimation();
	    // The duration is fixed at 10 seconds and mCount climbs to the value of mText over it, so
	    // with the default "10" the count rises about once per second.
	    anim.setDuration(10*1000);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		//画外环
		canvas.drawArc(mColorWheelRectangle, -90, 360, false, mDefaultWheelPaint);  
		//动画作用的圆弧
		canvas.drawArc(mColorWheelRectangle, -90, mSweepAnglePer, false, mColorWheelPaint); 
		
		Rect bounds = new Rect();
		// mText must be an integer string, or parseInt throws on every frame. For example, mText
		// "10" with mCount 3 gives "7s".
		int total = Integer.parseInt(mText);
		String textstr = total-mCount+"s";
		textPaint.getTextBounds(textstr, 0, textstr.length(), bounds);
		
		// Fires only once per run because isLoad is cleared immediately after; the text for this
		// frame is still drawn afterwards.
		if(mCount==total&&susT!=null&&isLoad) {susT.susT();
		isLoad=false;}
		
		//绘制文本位置 
		canvas.drawText(textstr+"", (mColorWheelRectangle.centerX() - textPaint.measureText(textstr+"")/2), (mColorWheelRectangle.centerY())
				+ bounds.height() / 2, textPaint);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		//自定义宽度
		int heightm=getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int widthm=getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		
		// The view is forced square at its shorter side. The ring rectangle is inset by both
		// stroke widths and ends at size minus that inset, so strokes of 4px each with size 200
		// give bounds from 8,8 to 192,192.
		int size=Math.min(widthm,heightm);
		
		setMeasuredDimension(size, size);
		
		 // 设置圆环的半径为最短边  
        mColorWheelRadius =size - circleStrokeWidth
                - pressExtraStrokeWidth;  
		
		 mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth,   
	               circleStrokeWidth + pressExtraStrokeWidth, mColorWheelRadius,   
	               mColorWheelRadius);  
		
	}

	
	@Override  
    public void setPressed(boolean pressed) {   
        Log.i(TAG, "call setPressed ");  
        super.setPressed(pressed);    
    }  
	
	
	 /*   
     * 外部公开启动动画的函数
     */    
    public void startCustomAnimation() {   
         // This does not re-arm isLoad, so after the callback has fired, call setSweepAngle first
         // or the animation runs without repainting.
         startAnimation(anim);    
    }  
	
    
    /* 
     * 设置新的文本 
     */   
    public void setText(String text) {   
         // Changing the total restarts the animation, so the arc and the count start again from
         // zero.
         mText = text;  
         startAnimation(anim);
    }   
       
    
    /* 
     * 设置新的上限 
     */   
    public void setSweepAngle(float sweepAngle,SusTimer susT) {   
         // Only stores the values; nothing moves until an animation is started.
         mSweepAngle = sweepAngle;
         this.susT=susT;
         isLoad=true;
         mCount=0;
    }   
       
    
    /* dip 转换px 
     */
    public static int dip2px(Context context, float dipValue) {   
         final float scale = context.getResources().getDisplayMetrics().density;   
         Log.e("info", "" + scale + "  ==  " + (int)(dipValue * scale + 0.5f));
         // Adding 0.5 before the int cast rounds to the nearest pixel: 2dp at density 1.33 gives
         // 2.66 + 0.5 = 3.16, which becomes 3.
         return (int)(dipValue * scale + 0.5f);   
    }   
    
  	public class BarAnimation extends Animation{  
  		 
  	       @Override  
  	       protected void applyTransformation(float interpolatedTime, Transformation t) {   
  	            super.applyTransformation(interpolatedTime, t);   
  	            // Before the end, the arc and the count scale linearly with time: with mSweepAngle
  	            // 360, mText "10" and time 0.35, the arc is 126 degrees and the count is (int) 3.5
  	            // = 3. The last frame snaps to the exact totals so mCount equals the total and the
  	            // callback can fire.
  	            if (interpolatedTime < 1.f){ 
  	            		      
				mSweepAnglePer = mSweepAngle* interpolatedTime;
				mCount = (int) (Float.parseFloat(mText) * interpolatedTime);
  	            }else{
				mSweepAnglePer = mSweepAngle;
				mCount = Integer.parseInt(mText);
  	            }
			// Once isLoad is false, later frames stop repainting, and the view keeps the last text
			// it drew.
			if(isLoad)CircleTimerBar.this.postInvalidate();   
  	          }   
	}
}
