/*
 * Opens a URL for a JSBaseCallBack. Action 0 starts a new Plugin2 activity that shows the URL
 * under the given title. Action 1 hands the URL to any app that can view it. Any other action does
 * nothing.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class LaunchRunnable implements Runnable {

	private final int action;
	private final String url;
	private final String title;
	private final int showFunctionButtons;
	final JSBaseCallBack callback;
	
	LaunchRunnable(JSBaseCallBack call, int action, String url, String title,
			int showBt) {
		this.callback = call;
		this.action = action;
		this.url = url;
		this.title = title;
		this.showFunctionButtons = showBt;
	}

	@Override
	public void run() {
		// Writes the entry URL into the shared callback.mBundle, and the one title under all three
		// locale keys. Plugin2 reads this bundle back as its web_bundle extra. The bundle is
		// changed in place, so keys written by earlier launches stay in it.
		if (action == 0) {
			callback.mBundle.putString("entry", url);
			callback.mBundle.putString("title_cn_text", title);
			callback.mBundle.putString("title_tw_text", title);
			callback.mBundle.putString("title_en_text", title);
			// A showFunctionButtons of 0 tells the launched Plugin2 to leave out the bottom
			// back/forward/reload bar; any other value, such as 1, makes it build the bar.
			// back_press_finish always gets the same value as need_function_button.
			if (showFunctionButtons == 0) {
				callback.mBundle.putBoolean("need_function_button", false);
				callback.mBundle.putBoolean("back_press_finish", false);
			} else {
				callback.mBundle.putBoolean("need_function_button", true);
				callback.mBundle.putBoolean("back_press_finish", true);
			}
			Intent intent = new Intent(callback.mActivity, Plugin2.class);
			intent.putExtra("web_bundle", callback.mBundle);
			callback.mActivity.startActivity(intent);
		} else if (action == 1) {
			Intent intent = new Intent();
			// Unlike the action 0 path, this one catches ActivityNotFoundException, for example
			// when no installed app handles the URL's scheme.
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				callback.mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(callback.mActivity, "无法启动活动！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
