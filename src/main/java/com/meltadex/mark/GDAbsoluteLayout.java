/*
 * AbsoluteLayout whose three constructors all chain down to the style-taking one. Its child
 * drawing is wrapped so that any Exception thrown while drawing children is caught and ends that
 * frame's drawing instead of propagating out of the draw pass.
 */
package com.meltadex.mark;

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
		try
		{
			super.dispatchDraw(canvas);
			return;
		}
		catch(Exception e)
		{
			return;
		}
	}
}
