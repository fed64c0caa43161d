/*
 * View whose drawing is done entirely by its context. The constructor casts the context to
 * GPSInfo, so the context must implement it, and each onDraw passes the canvas to drawGpsInfo.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.GPSInfo;

public class GPSInfoView extends View {
	GPSInfo gps = null;

	public GPSInfoView( Context context ) {
		this( context, null );
	}
	
	public GPSInfoView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public GPSInfoView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		gps =  (GPSInfo)context;
	}
	
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		gps.drawGpsInfo( canvas );
	}
}
