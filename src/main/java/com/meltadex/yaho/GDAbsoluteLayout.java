/*
 * Extends AbsoluteLayout only in how it draws children: an Exception thrown midway stops drawing
 * the remaining children for that frame and never reaches the caller.
 */
package com.meltadex.yaho;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class GDAbsoluteLayout extends AbsoluteLayout
{
	public GDAbsoluteLayout(Context context)
	{
		this(context, null);
	}
	
	public GDAbsoluteLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public GDAbsoluteLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Errors while drawing the children are ignored
		try
		{
			super.dispatchDraw(canvas);
		}
		catch(Exception e)
		{
			
		}
	}
}
