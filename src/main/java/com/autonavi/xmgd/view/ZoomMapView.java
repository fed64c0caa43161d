/*
 * Hosts the zoomed map drawn by DrawNaviMap with mode 1. Its measured size is reported to NaviInit
 * on every measure pass. Visibility changes switch the car position between zoom-road mode (when
 * visible) and the normal mode, both using Global.m_iMapDirection.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.xmgd.global.Global;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviInit;

public final class ZoomMapView extends View {

    public ZoomMapView(Context context) {
        this(context, null);
    }

    public ZoomMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes half of the longer side of the space the parent offers and all of the shorter side.
        // An 800x480 parent gives 400x480, and a square parent gives its full size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Sizes are read regardless of the measure mode, so an UNSPECIFIED spec contributes its
        // raw size.
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        
        if (w > h) {
            width = w / 2;
        } else {
            width = w;
        }
        
        if (h > w) {
            height = h / 2;
        } else {
            height = h;
        }
        
        setMeasuredDimension(width, height);
        // Reported on each measure pass, even when the size has not changed.
        NaviInit.getInstance().setZoomMapSize(width, height);
    }
    
    /**
     * Starts at -1, which matches none of VISIBLE, INVISIBLE or GONE, so the first setVisibility
     * call always reaches onVisibilityChanged. Repeated calls with the same value are skipped.
     */
    private int mLastVisibility = -1;
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mLastVisibility != visibility) {
            mLastVisibility = visibility;
            onVisibilityChanged(visibility);
        }
    }
    
    private void onVisibilityChanged(int visibility) {
    	// INVISIBLE and GONE both restore the normal car position mode.
    	if(visibility == View.VISIBLE)
    	    DrawNaviMap.getInstance().setCarPosFromZoomRoadMode(Global.m_iMapDirection);
    	else
    	    DrawNaviMap.getInstance().setCarPosFromMode(Global.m_iMapDirection);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        DrawNaviMap.getInstance().drawMap(canvas, 1);
    }
}
