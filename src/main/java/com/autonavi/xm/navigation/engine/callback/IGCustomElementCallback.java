/*
 * Callback interface whose method receives a GCustomElement array and an int array; an
 * implementation can write into either array, and the caller sees those writes.
 */
package com.autonavi.xm.navigation.engine.callback;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;

public interface IGCustomElementCallback {
	public void pfnGetElement(GCustomElement[] pElement, int[] plNumberOfElement);
}
