/*
 * Reloads the callback's web view: it loads callback.reloadUrl when that is set, and otherwise
 * reloads the current page.
 */
package com.autonavi.xmgd.plugin;

class ReloadRunnable implements Runnable {
	final JSBaseCallBack callback;
	
	ReloadRunnable(JSBaseCallBack call){
		callback=call;
	}
	
	@Override
	public void run() {
		if (callback.reloadUrl != null) {
			callback.mWebView.loadUrl(callback.reloadUrl);
		} else {
			callback.mWebView.reload();
		}
	}
	
}
