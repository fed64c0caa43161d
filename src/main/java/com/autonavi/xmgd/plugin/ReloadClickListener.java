/*
 * Click handler for the reload button; it reloads the current page of the Plugin2 web view once
 * that view exists.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

	final Plugin2 plugin;
	
	ReloadClickListener(Plugin2 plug) {
		plugin = plug;
	}

	@Override
	public void onClick(View v) {
		if (plugin.mWebView != null)
			plugin.mWebView.reload();
	}
}
