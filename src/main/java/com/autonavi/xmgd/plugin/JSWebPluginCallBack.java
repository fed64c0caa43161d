/*
 * A JavaScript interface for Plugin2 whose back key closes the screen while the error page is
 * shown.
 */
package com.autonavi.xmgd.plugin;

import android.os.Bundle;

/**
 * 网页插件界面（Plugin2）的 JS 接口：显示出错页时，返回键直接关闭界面，而不是回到加载失败的页面。
 */
class JSWebPluginCallBack extends JSBaseCallBack {

	final Plugin2 plugin;

	JSWebPluginCallBack(Plugin2 plugin, Bundle bundle) {
		super(plugin, bundle);
		this.plugin = plugin;
	}

	@Override
	public void onBackPressed() {
		// The check compares the URL currently shown in the web view; on any other page, the base
		// class order applies.
		if (mWebView != null && plugin.errorPageUrl != null
				&& plugin.errorPageUrl.equals(mWebView.getUrl())) {
			plugin.finish();
			return;
		}
		super.onBackPressed();
	}
}
