package com.autonavi.xmgd.service;

/**
 * Told on the main thread when the recorder's state or its list of traces changed.
 */
public interface RecorderListener {
	void onRecorderChanged();
}
