/*
 * Callback interface with one void method that receives two ints, nValue1 then nValue2.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface GPoiBlCallback {
	public void GetPoiDataFun(int nValue1, int nValue2);
}
