/*
 * Callbacks a widget uses to report being created, shown or closed, and requests to raise it.
 */
package com.meltadex.mark;

public interface IWidgetListener {
	public void onGDWidgetCreated(final GDWidget widget);
	public void onGDWidgetShowed(final GDWidget widget);
	public void onGDWidgetClosed(final GDWidget widget);
	public void onGDWidgetRequestToFront(final GDWidget widget);
	
}
