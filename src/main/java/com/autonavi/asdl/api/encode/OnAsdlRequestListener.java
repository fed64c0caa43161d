/*
 * Map and route state the app reports on demand; registered through setOnAsdlRequestListener for
 * the service and renderer.
 */
package com.autonavi.asdl.api.encode;

public abstract interface OnAsdlRequestListener
{
	public abstract boolean isMapMoved();

	public abstract boolean isMapDayMode();

	public abstract boolean isHaveRoute();

	public abstract boolean isHomeEnabled();

	public abstract boolean isCompanyEnabled();

	public abstract boolean isCalculationFinished();
}
