/*
 * Contract each widget offers its container: its icon, itself, its screen rectangle, its active
 * state, and callbacks for screen changes and destruction.
 */
package com.meltadex.yaho;

import android.graphics.Rect;

public interface IContainerListener
{
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_LANDSCAPE = 1;

	public GDIcon getIcon();
	public GDWidget getGDWidget();
	public Rect getRect();
	public void onScreenChanged(int orientation, int screenW, int screenH);
	public boolean isActive();
	public void onDestroy();
}
