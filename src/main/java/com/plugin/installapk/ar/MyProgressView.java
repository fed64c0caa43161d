/*
 * Custom view that fills a bar from the left edge in proportion to passDis/totalDis of a
 * caller-set width. Callers set the width and the total first, because those setters do not
 * redraw, then setProgress stores the passed distance and triggers onDraw.
 */
package com.plugin.installapk.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressView extends View{
	private Paint mPaint;
	private int progress,totalDis,passDis;
	/**
	 * Width starts at 0, so nothing shows until setRectWidth is called; height is fixed at 500 and
	 * has no setter.
	 */
	private int width,height=500;
	private RectF rectf;
	private static final String TAG2 = "zhangsan.MyProgressView";
	
	public MyProgressView(Context context) {
		this(context, null);
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);		
		init();		
	}
	
	private void init(){
		mPaint=new Paint();
		mPaint.setColor(Color.rgb(20,46,69));
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		
		rectf=new RectF();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// A zero total draws the full width instead of dividing by zero.
		if(totalDis==0)
			rectf.set(0, 0, width, height);
		else{
			// Example: 300 passed of 1200 with width 400 gives a bar 100 pixels long.
			rectf.set(0,0,((float)passDis/(float)totalDis)*(float)width,height);
		}
		canvas.drawRect(rectf,mPaint);	
		
	}
	
	public void setProgress(int _process){
		passDis=_process;
		invalidate();
	}
	
	public void setRectWidth(int _w){
		width=_w;
	}
	
	public void setTotalDis(int _s){
		totalDis=_s;
	}
}
