/*
 * Shows an overview map drawn by the DrawNaviMap middleware. Size changes are passed to NaviInit
 * through setOverViewSize, and each draw runs preDrawMap and then drawMap, both with mode 2, onto
 * the view's canvas.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviInit;

public final class WholeView extends View {

    public WholeView(final Context context) {
        super(context);
    }
    
    public WholeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WholeView(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
    }
    
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Keeps the middleware's overview size equal to the view's laid-out size after every
		// resize.
		NaviInit.getInstance().setOverViewSize(w, h);
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		return super.onTrackballEvent(event);
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		DrawNaviMap.getInstance().preDrawMap(2);
		DrawNaviMap.getInstance().drawMap(canvas, 2);
	}
}
