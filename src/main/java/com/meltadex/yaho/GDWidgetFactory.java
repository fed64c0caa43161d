/*
 * Creates the widget set in a fixed order: CreateWidgets calls each abstract hook once, so
 * subclasses decide how each widget is built, using the stored context, while the order stays
 * here.
 */
package com.meltadex.yaho;

import android.content.Context;

public abstract class GDWidgetFactory
{
	protected Context context;
	
	public GDWidgetFactory(Context c)
	{
		context = c;
	}
	
	public final void CreateWidgets()
	{
		CreateRoadIndicator();
		CreateSpeedIndicator();
		CreateCarDirIndicator();
		CreateNiceSensor();
		CreateCompass();
		CreateRouteInidcator();
		CreateLittleCounter();
		CreateHelloYaho();
	}

	protected abstract void CreateRoadIndicator();
	protected abstract void CreateSpeedIndicator();
	protected abstract void CreateCarDirIndicator();
	protected abstract void CreateNiceSensor();
	protected abstract void CreateCompass();
	protected abstract void CreateRouteInidcator();
	protected abstract void CreateLittleCounter();
	protected abstract void CreateHelloYaho();
}
