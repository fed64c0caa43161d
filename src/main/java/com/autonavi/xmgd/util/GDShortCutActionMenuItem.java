/*
 * Adds a click listener and a long-click listener to GDMenuItem; callers store them and read them
 * back later. Nothing here attaches them to a view, and both start as null.
 */
package com.autonavi.xmgd.util;

import android.view.View;

/**
 * 动作条列表项
 * */
public abstract class GDShortCutActionMenuItem extends GDMenuItem
{
	/*
	 * member
	 * */
	//点击处理
	private View.OnClickListener click;
	
	//长点击处理
	private View.OnLongClickListener longClick;

	public GDShortCutActionMenuItem(String title)
	{
		super(title);
	}

	public void setOnClickListener(View.OnClickListener handler)
	{
		click = handler;
	}
	
	public View.OnClickListener getOnClickListener()
	{
		return click;
	}
	
	public void setOnLongClickListener(View.OnLongClickListener handler)
	{
		longClick = handler;
	}
	
	public View.OnLongClickListener getOnLongClickListener()
	{
		return longClick;
	}
}
