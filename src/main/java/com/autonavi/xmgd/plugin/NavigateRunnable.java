/*
 * Carries out a page navigation request for a JSBaseCallBack. Action 0 loads the given URL, 1
 * finishes the activity, and 2 goes back in history or finishes when there is no earlier page.
 * Other values do nothing.
 */
package com.autonavi.xmgd.plugin;

class NavigateRunnable implements Runnable {

	private final String url;
	private final int action;
	final JSBaseCallBack callback;
	
	NavigateRunnable(JSBaseCallBack call, int act,String u){
		callback=call;
		action=act;
		url=u;
	}
	
	@Override
	public void run() {
		if(action==0){
			callback.mWebView.loadUrl(url);
		}
		else if(action==1){
			callback.mActivity.finish();
		}
		else if(action==2){
			if(callback.mWebView.canGoBack()){
				callback.mWebView.goBack();
			}else{
				callback.mActivity.finish();
			}
		}

	}

}
