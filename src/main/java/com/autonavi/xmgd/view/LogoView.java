/*
 * Shows a loading animation. init loads twelve spinner frames and sets up a white, 15-size,
 * left-aligned text paint. Each onDraw draws the next frame a little above the screen centre, with
 * a loading caption under it. Frames advance only when the view is redrawn, so the animation speed
 * follows how often the caller invalidates.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Tool;

/**
 * LOGO界面View
 */
public final class LogoView extends View {
	
	private Paint paint;
	private int pro;
	private Context context;
	private Bitmap[] circle = new Bitmap[12];
	private Bitmap[] loading = new Bitmap[19];
	private int idxCircle = 0;
	private int idxLoading = 0;
	
	public LogoView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		init( context );
	}

	public LogoView( Context context ) {
		this( context, null );
	}
	
	public LogoView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}
	
	private void init( Context context ) {
		pro = 0;
		circle[0] = Tool.loadImage( context, R.drawable.loading_1 );
		circle[1] = Tool.loadImage( context, R.drawable.loading_2 );
		circle[2] = Tool.loadImage( context, R.drawable.loading_3 );
		circle[3] = Tool.loadImage( context, R.drawable.loading_4 );
		circle[4] = Tool.loadImage( context, R.drawable.loading_5 );
		circle[5] = Tool.loadImage( context, R.drawable.loading_6 );
		circle[6] = Tool.loadImage( context, R.drawable.loading_7 );
		circle[7] = Tool.loadImage( context, R.drawable.loading_8 );
		circle[8] = Tool.loadImage( context, R.drawable.loading_9 );
		circle[9] = Tool.loadImage( context, R.drawable.loading_10 );
		circle[10] = Tool.loadImage( context, R.drawable.loading_11 );
		circle[11] = Tool.loadImage( context, R.drawable.loading_12 );
		paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setColor( Color.WHITE );
		paint.setTextAlign( Paint.Align.LEFT );
		paint.setTextSize( 15 );
	}
	
	public void setProgress( int pro ) {
		this.pro = pro;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	
		doDraw( canvas );
	}

	private void doDraw( Canvas canvas ) {
		// After frame 11 is drawn the index becomes 12, and the next draw wraps it back to 0
		// before indexing.
		if ( idxCircle >= circle.length ) {
			idxCircle = 0;
		}
		// Centring uses the global screen size, not this view's size. For example, a 480x800
		// screen and a 100x100 frame give l = 190 and t = 350 - 28 = 322.
		int l = ( Global.ScreenWidth - circle[idxCircle].getWidth() ) >> 1;
		int t = ( ( Global.ScreenHeight - circle[idxCircle].getHeight() ) >> 1 ) - 28;
		GraphicCanvas.drawImage( canvas, circle[idxCircle], l, t, paint );
		idxCircle++;
		// The caption sits 20 px right of and 58 px below the frame's top-left corner, so it moves
		// with the centred frame.
		GraphicCanvas.drawText( canvas, "载入中...", l + 20, t + 58, paint );
	}
	
}
