/*
 * Custom view that draws one bitmap, loaded once at construction, through a rotation matrix.
 * setRotation rebuilds the matrix around the bitmap's centre and asks for a redraw, and onDraw
 * paints the bitmap at the view's top-left through that matrix.
 */
package com.plugin.installapk.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.utility.Tool;

public class MyCompass extends View{
	private Bitmap mBitmap;
	private Paint mPaint;
	int width,height;
	private Context mContext;
	private static final String TAG2 = "zhangsan.MyCompass";
	private Matrix mMatrix = new Matrix();
	
	public MyCompass(Context context) {
		this(context, null);
	}

	public MyCompass(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyCompass(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);		
		mContext=context;
		init();		
	}
	
	private void init(){
		Bitmap bitmap=Tool.loadImage(getContext(),R.drawable.zhizhen);

		// If loading fails, width and height stay 0, so the pivot is the top-left corner and
		// onDraw draws nothing.
		if (bitmap != null) {
			width = bitmap.getWidth();
	        height = bitmap.getHeight();					
		}
		mBitmap=bitmap;
		
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);			
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(mBitmap!=null){
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);			
		}
			
	}

	@Override
	public void setRotation(float rotation){		
		// Resetting first makes the angle absolute: calling setRotation(90) twice leaves the
		// bitmap at 90 degrees, not 180.
		mMatrix.reset();
        // The pivot uses integer division, so a 75-pixel-wide bitmap pivots at x 37.
        mMatrix.postRotate(rotation, width / 2, height / 2);
        invalidate();
	}
}
