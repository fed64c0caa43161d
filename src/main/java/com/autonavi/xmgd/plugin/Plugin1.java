/*
 * Hosts a UI plugin that has already been loaded. It finds the plugin through the newest lock in
 * the Global_CarOwner list and builds a title bar above a content frame. It then forwards each
 * lifecycle, key, menu, dialog and result callback to the plugin together with the plugin's
 * package name. The setContentView overrides place the plugin's views into the frame once it
 * exists. On destroy, the plugin is told first, then its wrapper is unloaded with the lock's token
 * and the lock is removed.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.carowner.Global_CarOwner;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 本地插件(安装包/dex)界面的宿主Activity：插件通过 IUIPlugin.runUI(father, Plugin1.class, param) 启动它，
 * 其生命周期逐一转给插件。插件由最近一次加载时登记的锁(Global_CarOwner)找到，退出时释放该锁。
 */
public class Plugin1 extends Activity {

	/**
	 * Stays null when no UI plugin was found, and is set to null on destroy; every forwarding
	 * method checks it.
	 */
	private IUIPlugin mPlugin;
	private PluginWrapper mWrapper;
	/**
	 * Kept so that onDestroy releases exactly the lock that was taken in onCreate.
	 */
	private Global_CarOwner.PluginLock mLock;
	private String mName;
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Global_CarOwner.PluginLock> locks = Global_CarOwner.getInstance().getLockPluginList();
		if (locks != null && !locks.isEmpty()) {
			// The last entry of the list is taken as the plugin being launched; if the manager no
			// longer exists, mWrapper stays null.
			mLock = locks.get(locks.size() - 1);
			if (PluginManager.shareInstance() != null) {
				mWrapper = PluginManager.shareInstance().queryPluginWithPackageName(mLock.pkgName);
			}
		}
		if (mWrapper == null || !(mWrapper.getPlugin() instanceof IUIPlugin)) {
			if (Tool.LOG) Tool.LOG_I("plugin", "Plugin1 no loaded ui plugin");
			// The activity finishes without calling the plugin; any lock found above is still
			// unloaded and removed in onDestroy.
			finish();
			return;
		}
		mPlugin = (IUIPlugin) mWrapper.getPlugin();
		mName = mWrapper.getPackageName();
		Bundle data = getIntent().getExtras();
		// super is needed here because createContentLayout has already set mContent, so this
		// class's own override would put the layout inside its own frame.
		super.setContentView(createContentLayout(data));
		// The plugin is created after the frame exists, so its setContentView calls land below the
		// title bar.
		mPlugin.activityOnCreate(this, mName, savedInstanceState, data);
	}

	private View createContentLayout(Bundle data) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titlebar = new LinearLayout(this);
		titlebar.setBackgroundColor(Color.GRAY);
		ImageButton back = new ImageButton(this);
		back.setImageResource(android.R.drawable.ic_menu_revert);
		back.setOnClickListener(new Plugin1KeyClickListener(this));
		titlebar.addView(back, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(this);
		// Without extras the wrapper's title for the default locale is used; otherwise the title
		// comes from the extras.
		title.setText(data == null ? mWrapper.getTitle(Locale.getDefault()) : getTitle(data));
		titlebar.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout.addView(titlebar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = new FrameLayout(this);
		// A height of 0 with weight 1 lets the frame fill all the space under the title bar.
		layout.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		return layout;
	}

	private String getTitle(Bundle data) {
		Locale locale = Locale.getDefault();
		// Locale.equals needs both language and country to match, so only zh_CN and zh_TW get a
		// Chinese title; any other locale, zh_HK included, uses the English key.
		if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
			return data.getString("title_cn_text");
		} else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
			return data.getString("title_tw_text");
		}
		return data.getString("title_en_text");
	}

	/** 插件的界面放在标题栏下 */
	@Override
	public void setContentView(View view) {
		if (mContent == null) {
			super.setContentView(view);
		} else {
			// Views already in the frame are removed first, so each call replaces the previous
			// content instead of stacking on it.
			mContent.removeAllViews();
			mContent.addView(view, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (mContent == null) {
			super.setContentView(layoutResID);
		} else {
			mContent.removeAllViews();
			getLayoutInflater().inflate(layoutResID, mContent, true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mPlugin != null) mPlugin.activityOnStart(this, mName);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mPlugin != null) mPlugin.activityOnRestart(this, mName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPlugin != null) mPlugin.activityOnResume(this, mName);
	}

	@Override
	protected void onPause() {
		// On the way down (pause, stop, destroy, detach) the plugin is told before super; on the
		// way up it is told after super.
		if (mPlugin != null) mPlugin.activityOnPause(this, mName);
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (mPlugin != null) mPlugin.activityOnStop(this, mName);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mPlugin != null) {
			mPlugin.activityOnDestroy(this, mName);
			// Set to null so that callbacks arriving after destroy are not forwarded.
			mPlugin = null;
		}
		if (mLock != null) {
			if (mWrapper != null) {
				// The wrapper is unloaded only when one was found, but the lock is removed from
				// the global list in both cases.
				mWrapper.unload(mLock.lock);
			}
			Global_CarOwner.getInstance().removeLoadPluginLock(mLock);
			mLock = null;
		}
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlugin != null) mPlugin.activityOnAttachedToWindow(this, mName);
	}

	@Override
	public void onDetachedFromWindow() {
		if (mPlugin != null) mPlugin.activityOnDetachedFromWindow(this, mName);
		super.onDetachedFromWindow();
	}

	@Override
	public void onBackPressed() {
		if (mPlugin == null) {
			super.onBackPressed();
			return;
		}
		// The plugin handles back first and super is never called; the activity finishes only when
		// the plugin reports that its stack is empty.
		mPlugin.activityOnBackPressed(this, mName);
		if (mPlugin.stackEmpty()) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key goes to the activity's default handling only when the plugin does not consume
		// it.
		if (mPlugin != null && mPlugin.activityOnKeyDown(this, mName, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (mPlugin != null && mPlugin.activityOnContextItemSelected(this, mName, item)) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mPlugin != null) {
			// The plugin's return value decides whether the menu is shown, and super is skipped.
			return mPlugin.activityOnCreateOptionsMenu(this, mName, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mPlugin != null) mPlugin.activityOnActivityResult(this, mName, requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (mPlugin != null) {
			// The plugin's dialog is returned as it is, even when it is null.
			return mPlugin.activityOnCreateDialog(this, mName, id, args);
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		if (mPlugin != null) mPlugin.activityOnPrepareDialog(this, mName, id, dialog, args);
	}
}
