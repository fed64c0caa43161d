/*
 * Draws a background image chosen by orientation. Both images load in the constructor, and
 * reLayout caches the current orientation, so it must be called again after a configuration change
 * for onDraw to pick the other image.
 */
package com.meltadex.yaho;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Tool;

public final class MainView extends View
{
	private Context context;
	private Bitmap imgBackground_port;
	private Bitmap imgBackground_land;
	private boolean isLandscape;
	
	public MainView(Context context)
	{
		this(context, null);
	}
	
	public MainView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public MainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Both images stay loaded for the view's lifetime, so switching orientation needs no
		// reload.
		imgBackground_port = Tool.loadImage(context, R.drawable.widgetactivity_port);
		imgBackground_land = Tool.loadImage(context, R.drawable.widgetactivity_land);
		reLayout();
	}
	
	public void reLayout()
	{
		// Any orientation other than landscape, including undefined, counts as portrait.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			isLandscape = true;
		}
		else isLandscape = false;
	}
	
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(isLandscape)
			GraphicCanvas.drawImage(canvas, imgBackground_land, 0, 0, null);
		else
			GraphicCanvas.drawImage(canvas, imgBackground_port, 0, 0, null);
	}
}
