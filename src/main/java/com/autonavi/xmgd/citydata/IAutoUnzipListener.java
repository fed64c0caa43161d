/*
 * Callbacks reporting that an unzip has finished, or that it failed with two integer codes.
 */
package com.autonavi.xmgd.citydata;

public interface IAutoUnzipListener {
	void onUnzipCompletion();

	void onUnzipError(int erroCode, int operCode);
}
