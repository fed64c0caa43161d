/*
 * Builds a tool bar whose icons sit at absolute positions along the bottom of the area below the
 * title bar, and lets each icon be dragged. An ILayout works out each icon's position, and every
 * add, remove, drop or reLayout reapplies it to all children. Touches reach the down, move and up
 * handlers through the listener set in addView, and those handlers share lastx, lasty and pos.
 */
package com.meltadex.yaho;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class AbsoluteToolBar extends ToolBar
{
	private AbsoluteLayout absoluteBar;
	private ILayout layout;
	private int lastx;
	private int lasty;
	private final int ICON_WIDTH = 65;
	private final int ICON_HEIGHT = 65;
	private int[] pos = new int[2];

	public AbsoluteToolBar(Context context, int screenW, int screenH, int titleBarH)
	{
		super(context, screenW, screenH, titleBarH);
		initialize();
	}
	
	private void initialize()
	{
		absoluteBar = new AbsoluteLayout(context);
		bar = absoluteBar;
		layout = new AlignCenterLayout();
		createTranslateAnimation();
	}
	
	/**
	 * Runs from the ToolBar constructor, before initialize, so it may use only the screen and
	 * title sizes set there. Landscape swaps width and height.
	 */
	protected void createLayoutParams()
	{
		barLayoutParam_port = new AbsoluteLayout.LayoutParams(screenWidth, screenHeight - titleBarHeight, 0, 0);
		barLayoutParam_land = new AbsoluteLayout.LayoutParams(screenHeight, screenWidth - titleBarHeight, 0, 0);
	}
	
	private interface ILayout
	{
		public AbsoluteLayout.LayoutParams createAbsoluteLayoutParams(int index);
		public void reLayout();
	}
	
	/**
	 * Centres the icons with 8 px gaps. Example in portrait with width 480, height 800, title 50
	 * and three icons: offx = (480 - 211) >> 1 = 134, so icon 1 lands at x 207 and y 800 - 50 - 65
	 * = 685.
	 */
	private class AlignCenterLayout implements ILayout
	{
		public AbsoluteLayout.LayoutParams createAbsoluteLayoutParams(int index)
		{
			int vc = getViewCount();
			int sh = isLandscape() ? screenWidth : screenHeight;
			int offx = (((sh == screenHeight) ? screenWidth : screenHeight) - (vc * ICON_WIDTH + (vc - 1) * 8)) >> 1;
			return new AbsoluteLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT, offx + index * (ICON_WIDTH + 8), sh - titleBarHeight - ICON_HEIGHT);
		}
		public void reLayout()
		{
			int vc = getViewCount();
			for(int i = 0; i < vc; i++)
			{
				absoluteBar.getChildAt(i).setLayoutParams(createAbsoluteLayoutParams(i));
			}
		}
	}
	
	private class AlignLeftLayout implements ILayout
	{
		public AbsoluteLayout.LayoutParams createAbsoluteLayoutParams(int index)
		{
			int sh = isLandscape() ? screenWidth : screenHeight;
			return new AbsoluteLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT, index * (ICON_WIDTH + 8), sh - titleBarHeight - ICON_HEIGHT);
		}
		public void reLayout()
		{
			int vc = getViewCount();
			for(int i = 0; i < vc; i++)
			{
				absoluteBar.getChildAt(i).setLayoutParams(createAbsoluteLayoutParams(i));
			}
		}
	}

	private boolean onTouchEvent(MotionEvent event, View v)
	{
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN)
		{
			return onDownAction(event, v);
		}
		else if(action == MotionEvent.ACTION_MOVE)
		{
			return onMoveAction(event, v);
		}
		else if(action == MotionEvent.ACTION_UP)
		{
			return onUpAction(event, v);
		}
		else return false;
	}
	
	/**
	 * Stores the finger's offset inside the icon: x from the view-relative coordinate, and y as
	 * the raw screen y minus the icon top.
	 */
	private boolean onDownAction(MotionEvent event, View v)
	{
		int ry = (int)event.getRawY();
		lastx = (int)event.getX();
		lasty = ry - v.getTop();
		return true;
	}
	
	private boolean onUpAction(MotionEvent event, View v)
	{
		// An icon dropped far enough above the bar is clicked with its drop position as tag
		if(canAnchor(v))
		{
			// The tag gets a copy, because later drags overwrite pos.
			int[] p = {pos[0], pos[1]};
			v.setTag(p);
			v.performClick();
		}
		// Snaps every icon back into the bar, the dropped one included.
		layout.reLayout();
		return true;
	}
	
	private boolean onMoveAction(MotionEvent event, View v)
	{
		int rx = (int)event.getRawX();
		int ry = (int)event.getRawY();
		// Moves only when the new position differs from the current one by more than 6 px on some
		// axis, and records that position in pos for the drop.
		if(Math.abs(v.getLeft() - (rx - lastx)) > 6 || Math.abs(v.getTop() - (ry - lasty)) > 6)
		{
			pos[0] = rx - lastx;
			pos[1] = ry - lasty;
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT, rx - lastx, ry - lasty));
		}
		return true;
	}
	
	private boolean canAnchor(View v)
	{
		int sh = (isLandscape() ? screenWidth : screenHeight);
		// Example: a portrait height of 800 with a title of 50 gives a limit of 622, so an icon
		// resting at top 685 is not anchored.
		return v.getTop() < sh - titleBarHeight - 128;
	}
	
	public void addView(View v)
	{
		// Holds at most four icons; any further view is ignored.
		if(getViewCount() < 4)
		{
			absoluteBar.addView(v);
			layout.reLayout();
			v.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					return onTouchEvent(event, v);
				}
			});
		}
	}
	
	public void removeView(View v)
	{
		absoluteBar.removeView(v);
		layout.reLayout();
	}
	
	public void reLayout()
	{
		super.reLayout();
		layout.reLayout();
	}
}
