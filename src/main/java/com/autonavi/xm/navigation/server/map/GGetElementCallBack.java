/*
 * Callback that receives an array of custom map elements together with an int array of element
 * types.
 */
package com.autonavi.xm.navigation.server.map;

public interface GGetElementCallBack
{
	void pfnGetElement(GCustomElement[] pElement, int[] pElementType);
}
