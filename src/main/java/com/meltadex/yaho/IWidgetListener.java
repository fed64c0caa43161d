/*
 * Callbacks widgets make to their container on creation, activation requests, coming to front and
 * closing.
 */
package com.meltadex.yaho;

public interface IWidgetListener
{
	public void onGDWidgetCreated(IContainerListener c);
	public boolean onGDWidgetRequestToActive(IContainerListener c);
	public void onGDWidgetClosed(IContainerListener c);
	public void onGDWidgetRequestToFront(IContainerListener c);
}
