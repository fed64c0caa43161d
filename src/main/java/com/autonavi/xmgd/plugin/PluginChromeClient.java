/*
 * Shows page alerts over Plugin2 as dialogs, and writes the page's console messages to the log
 * when logging is on.
 */
package com.autonavi.xmgd.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页插件界面的 WebChromeClient：网页的 alert 用对话框显示，打开日志时输出网页的控制台消息。
 */
class PluginChromeClient extends WebChromeClient {

	final Plugin2 plugin;

	PluginChromeClient(Plugin2 plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// While the screen is finishing, the alert is cancelled at once; returning true still
		// tells the WebView that the alert was handled, so the page is not left waiting.
		if (plugin.isFinishing()) {
			result.cancel();
			return true;
		}
		// Each way out of the dialog settles the JsResult: OK confirms it, and cancelling the
		// dialog cancels it.
		new AlertDialog.Builder(plugin)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.show();
		return true;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (plugin.mShowLogcat) {
			Log.i("Plugin2", "console: " + consoleMessage.message() + " (" + consoleMessage.sourceId()
					+ ":" + consoleMessage.lineNumber() + ")");
		}
		// Logging does not change the answer; the base class still decides what is returned.
		return super.onConsoleMessage(consoleMessage);
	}
}
