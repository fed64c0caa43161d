/*
 * Holds a widget's icon data: the owning GDWidget, a bitmap that starts null and a background
 * color, with plain getters and setters and no drawing of its own. GDWidget creates one of these
 * for each widget and sets its color.
 */
package com.meltadex.mark;

import android.content.Context;
import android.graphics.Bitmap;

public final class GDIconImage 
{
	public static final int ICON_WIDTH = 68;
	public static final int ICON_HEIGHT = 68;
	protected GDWidget host;
	protected Bitmap icon = null;
	protected int clr;
	protected Context		context;

	
	public GDIconImage(GDWidget host)
	{
		this.host = host;
	}

	public void setBackgroundBitmap(Bitmap img)
	{
		icon = img;
	}

	public void setBackgroundColor(int c) 
	{
		clr = c;
	}
	public int getBackgroundColor()
	{
		return clr;
	}
	public Bitmap getBackgroundBitmap()
	{
		return icon;
	}
	public GDWidget getHost()
	{
		return host;
	}
}
