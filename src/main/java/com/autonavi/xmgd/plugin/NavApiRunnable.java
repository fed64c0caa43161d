/*
 * Calls the page's navAPI function named by callback.navApiFunction, with no arguments, by loading
 * a javascript: URL into the web view.
 */
package com.autonavi.xmgd.plugin;

class NavApiRunnable implements Runnable {

	final JSBaseCallBack callback;
	
	NavApiRunnable(JSBaseCallBack call){
		callback=call;
	}
	
	@Override
	public void run() {
		String url = "javascript:" + "navAPI." + callback.navApiFunction +"()";
		callback.mWebView.loadUrl(url);
	}

}
