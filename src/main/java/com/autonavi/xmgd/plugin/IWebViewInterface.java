/*
 * Implemented by the activity; JSBaseCallBack reads the web view from it in its constructor.
 */
package com.autonavi.xmgd.plugin;

import android.webkit.WebView;
import android.widget.TextView;

/**
 * 显示网页插件的界面：JS 回调经它取得网页视图与标题视图。
 */
public interface IWebViewInterface {

	WebView getWebView();

	TextView getTitleTextView();
}
