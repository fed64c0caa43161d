package com.autonavi.xmgd.citydata;

/**
 * Callback for the service's all-completion event, registered through the service binder.
 */
public interface DataUpdateService$IAllCompletionListener {
	void onAllCompletion();
}
