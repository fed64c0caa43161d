/*
 * Click handler that moves the Plugin2 web view forward one page when the view exists and has a
 * forward entry; otherwise it does nothing.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

class GoForwardClickListener implements android.view.View.OnClickListener {

	final Plugin2 plugin;
	
	GoForwardClickListener(Plugin2 plug){
		plugin = plug;
	}
	
	@Override
	public void onClick(View v) {
		if (plugin.mWebView != null && plugin.mWebView.canGoForward()) {
			plugin.mWebView.goForward();
		}
	}

}
