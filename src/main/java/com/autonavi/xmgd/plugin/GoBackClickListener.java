/*
 * Click handler that moves the Plugin2 page back one entry in its history, or finishes the
 * activity when there is no earlier page; it does nothing while mWebView is null.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

class GoBackClickListener implements android.view.View.OnClickListener {

	final Plugin2 plugin;
	GoBackClickListener(Plugin2 plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(View v) {
		if(plugin.mWebView != null) {
			if (plugin.mWebView.canGoBack()) {
				plugin.mWebView.goBack();
			} else {
				plugin.finish();
			}
		}
	}

}
