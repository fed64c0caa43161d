/*
 * Forwards drawing to the hosting context, which the constructor casts to GPSInfo, so the view
 * only works inside a GPSInfo context. Each onDraw hands the canvas to its drawGpsView.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.GPSInfo;

/**
 * GPS经纬度视图
 */
public final class GpsView extends View {
	
	GPSInfo gps = null;
	
	public GpsView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		gps = (GPSInfo)context;
	}

	public GpsView( Context context ) {
		this( context, null );
	}
	
	public GpsView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		gps.drawGpsView( canvas );
	}
}
