/*
 * Commands from the SDL side that the app carries out: proxy open and close, zoom and pan, jumps
 * to home, company or car position, and guidance start, stop and exit. Registered through
 * setOnAsdlNotifyListener.
 */
package com.autonavi.asdl.api.encode;

public abstract interface OnAsdlNotifyListener
{
	public abstract void tmcEnabled();

	public abstract void sdlProxyOpen();

	public abstract void sdlProxyClose();

	public abstract void zoomOut();

	public abstract void zoomIn();

	public abstract void moveMap(int x, int y);

	public abstract void goHome();

	public abstract void goCompany();

	public abstract void gotoCar();

	public abstract void startGuide();

	public abstract void stopGuide();

	public abstract void exitNavi();
}
