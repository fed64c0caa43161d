/*
 * Abstract GDMenuItem whose subclasses must supply reset, a second title and a car-mode click
 * handler.
 */
package com.autonavi.xmgd.util;

/**
 * 系统设置列表项
 * */
public abstract class GDSystemConfigMenuItem extends GDMenuItem
{
	public GDSystemConfigMenuItem(String title)
	{
		super(title);
	}
	
	public abstract void reset();
	public abstract String getSecondTitle();
	public abstract void onItemClickInCarMode();
}
