package com.autonavi.xmgd.plugin;

import android.util.Log;

import org.json.JSONObject;

/**
 * Hands a JSON result to page script: run builds a javascript: URL that calls the function named
 * by callback.mCallbacks with the JSON as its argument, and loads that URL in callback.mWebView.
 */
class CallbackRunnable implements Runnable {

	private final JSONObject json;
	final JSBaseCallBack callback;
	
	CallbackRunnable(JSBaseCallBack call,JSONObject j){
		callback=call;
		json=j;
	}
	
	
	@Override
	public void run() {
		if (null != json) {
			String url = "javascript:" + callback.mCallbacks + "(" + json + ")";
			if (callback.mShowLogcat)
				Log.i("Plugin2", url);
			callback.mWebView.loadUrl(url);
		} else {
			if (callback.mShowLogcat)
				Log.i("Plugin2", "json组装错误");
		}

	}

}
