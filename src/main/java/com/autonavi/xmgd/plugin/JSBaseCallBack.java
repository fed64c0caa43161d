/*
 * Bridges calls from the page to the host activity. Each JavaScript method wraps its work in a
 * Runnable and passes it to post, which runs it on the UI thread only while the activity is not
 * finishing, so calls that arrive during finishing are dropped. navApiFunction is set by
 * registerBackHandler, cleared by doBeforePageStart and read by onBackPressed to decide who
 * handles the back key. getParams builds its JSON from the launch bundle on the calling thread and
 * posts only the delivery.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页插件的 JS 接口：网页经它拨打电话、打开新页面或外部链接、导航到某点、前进后退、刷新、
 * 设置标题、取得宿主参数，以及登记由网页自己处理返回键的函数（navAPI.xxx）。
 * 网页的调用在 JS 线程中到达，实际动作都交给界面线程执行。
 */
public class JSBaseCallBack {

	/** 网页中 JS 对象的名字 */
	public static final String JS_CALLBACK_NAME = "jsInterface";

	Activity mActivity;
	Bundle mBundle;
	WebView mWebView;
	/** 网页登记的接收宿主参数的 JS 函数名 */
	String mCallbacks;
	boolean mShowLogcat;
	/** 网页登记的处理返回键的 navAPI 函数名；为 null 时由宿主处理返回键 */
	String navApiFunction;
	/** 加载失败的地址，刷新时重新加载它 */
	String reloadUrl;

	public JSBaseCallBack(Activity activity, Bundle bundle) {
		mActivity = activity;
		// A null bundle becomes an empty one, so the later getBoolean and keySet calls need no
		// null check.
		mBundle = bundle != null ? bundle : new Bundle();
		mShowLogcat = mBundle.getBoolean("show_logcat", false);
		// mWebView stays null unless the activity implements IWebViewInterface; with no web view,
		// onBackPressed can only finish the activity.
		if (activity instanceof IWebViewInterface) {
			mWebView = ((IWebViewInterface) activity).getWebView();
		}
	}

	public String getJSCallBackName() {
		return JS_CALLBACK_NAME;
	}

	private void post(Runnable r) {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(r);
		}
	}

	/**
	 * 新页面开始加载：上一页登记的返回键处理不再有效
	 */
	public void doBeforePageStart() {
		navApiFunction = null;
	}

	public void setFailingUrl(String url) {
		reloadUrl = url;
	}

	/**
	 * 返回键：网页登记了处理函数时交给网页；否则可后退时后退（除非设为返回即关闭），再否则关闭界面
	 */
	public void onBackPressed() {
		// The order is page handler first, then history, then finishing. For example, with
		// back_press_finish set to true, a page that can go back still closes the activity.
		if (navApiFunction != null && mWebView != null) {
			post(new NavApiRunnable(this));
		} else if (mWebView != null && mWebView.canGoBack()
				&& !mBundle.getBoolean("back_press_finish", false)) {
			mWebView.goBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * @param mode 0 直接拨打，其他为打开拨号界面
	 */
	@JavascriptInterface
	public void callPhone(int mode, String number) {
		post(new CallPhoneRunnable(this, mode, number));
	}

	/**
	 * @param action 0 在新的插件页中打开 url，1 用外部浏览器打开
	 * @param showFunctionButtons 0 不显示前进/后退/刷新按钮条
	 */
	@JavascriptInterface
	public void launch(int action, String url, String title, int showFunctionButtons) {
		post(new LaunchRunnable(this, action, url, title, showFunctionButtons));
	}

	@JavascriptInterface
	public void navi(double latitude, double longitude, String label) {
		post(new NaviRunnable(this, latitude, longitude, label));
	}

	/**
	 * @param action 0 加载 url，1 关闭页面，2 后退（不能后退时关闭）
	 */
	@JavascriptInterface
	public void navigate(int action, String url) {
		post(new NavigateRunnable(this, action, url));
	}

	@JavascriptInterface
	public void reload() {
		post(new ReloadRunnable(this));
	}

	@JavascriptInterface
	public void setTitle(String title) {
		post(new SetTitleRunnable(this, title));
	}

	@JavascriptInterface
	public void registerBackHandler(final String function) {
		// The assignment is posted rather than made on the JavaScript thread, so it is dropped if
		// the activity is finishing.
		post(new Runnable() {
			@Override
			public void run() {
				navApiFunction = function;
			}
		});
	}

	/**
	 * 把宿主参数（版本、用户、位置等）以 JSON 交给网页的 callback 函数
	 */
	@JavascriptInterface
	public void getParams(String callback) {
		mCallbacks = callback;
		JSONObject json = new JSONObject();
		try {
			for (String key : mBundle.keySet()) {
				Object value = mBundle.get(key);
				// Keys with a null value are skipped, an int[] becomes a JSON array, and every
				// other value is put as it is.
				if (value instanceof int[]) {
					// A list of numbers (e.g. the cities along a route) goes to the page as a JSON array.
					JSONArray list = new JSONArray();
					for (int v : (int[]) value) {
						list.put(v);
					}
					value = list;
				}
				if (value != null) {
					json.put(key, value);
				}
			}
		} catch (JSONException e) {
			if (mShowLogcat) {
				Log.i("Plugin2", "getParams: " + e);
			}
			// If any put fails, json becomes null and is still posted, so the page's callback runs
			// with no parameters.
			json = null;
		}
		post(new CallbackRunnable(this, json));
	}
}
