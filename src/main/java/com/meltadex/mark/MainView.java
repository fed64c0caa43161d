/*
 * Draws only a background bitmap at the top-left corner, choosing the landscape or portrait image
 * by the orientation last passed to onScreenChanged. Both images are loaded once in the
 * constructor.
 */
package com.meltadex.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Tool;

/*
 * 这个主容器，只负责 画出背景。横竖屏的背景分别负责。
 */
public final class MainView extends View implements IContainerListener {

	public MainView(Context context) {
		this(context, null);
	}
	public MainView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        
		imgBackground_port = Tool.loadImage(context,
				R.drawable.widgetactivity_port);
		imgBackground_land = Tool.loadImage(context, 
				R.drawable.widgetactivity_land);           
	}
	
	public void onDraw(Canvas g) {
		super.onDraw(g);
		// Until the first notification orientation is 0, which equals ORIENTATION_PORTRAIT, so the
		// portrait image is drawn.
		if (orientation == IContainerListener.ORIENTATION_LANDSCAPE)
			GraphicCanvas.drawImage(g, imgBackground_land, 0, 0, null);
		else
			GraphicCanvas.drawImage(g, imgBackground_port, 0, 0, null);
	}
 
	public void onGDWidgetAnchored(int x, int y) {
	}
	public void onScreenChanged(int ori, int w, int h) {
		orientation = ori;
	}
	public void onScreenClosed() {
		
	}
	private int orientation;
	private Bitmap imgBackground_land;
	private Bitmap imgBackground_port;
}
