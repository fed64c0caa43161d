/*
 * Builds the parameter Bundles that the Plugin2 web activity reads, and starts that activity with
 * them under the "web_bundle" extra. getPluginParamsBundle supplies resource names and device,
 * user and position values, and getH5ParamsBundle adds the entry and two button flags on top. For
 * packaged web plugins, startWebPlugin first parses the package's h5.xml with a SAX handler into a
 * per-instance cache, then takes the toolbar and back-press flags from that cache. The cache lives
 * on the singleton from getInstance, so destroy discards it and the next getInstance starts empty.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PluginTool {
	/**
	 * Name of the per-package settings file, looked up under plugins/web/<package>/ either in
	 * assets or in the app files directory.
	 */
	private static final String PARMS_FILE_NAME = "h5.xml";
	private static final String PARMS_BACKPRESSED = "backpressed";
	private static final String PARMS_SHOW_TOOLBAR = "show_toolbar";
	private static final String PARMS_PACKAGE_NAME = "package";
	private static PluginTool instance = null;

	/**
	 * 网页资源包参数
	 */
	private class H5parms {
		/**
		 * Read from the XML text rather than taken from the caller, so cache lookups only match
		 * when the two names agree, ignoring case.
		 */
		public String packageName;
		public boolean showToolbar;
		public boolean backPressed;
		/**
		 * Set by parseH5Parms from the caller's versionCode after parsing; h5.xml itself does not
		 * supply it.
		 */
		public int versionCode;
	}

	/**
	 * One handler is reused for every parse, but its startDocument creates a fresh H5parms, so an
	 * object already in the cache is not changed by later parses.
	 */
	private final ParseParmsHandler mParseParmsHandler = new ParseParmsHandler();
	/**
	 * Entries whose name matches the requested package are dropped before a newly parsed one is
	 * added; lookups scan in order and use the first case-insensitive match.
	 */
	private ArrayList<H5parms> mParmsCache = new ArrayList<H5parms>();

	private PluginTool() {
	}

	/**
	 * Drops the singleton and with it the parsed cache; a later getInstance builds a new one with
	 * an empty cache.
	 */
	public static void destroy() {
		instance = null;
	}

	public static Bundle getH5ParamsBundle(Context context, String entry) {
		return getH5ParamsBundle(context, entry, "", "", "", false, false);
	}

	public static Bundle getH5ParamsBundle(Context context, String entry,
			String title_cn, String title_tw, String title_en,
			boolean needFunctionButton, boolean backPressFinish) {
		// Starts from the shared plugin bundle, so these three keys are the only difference from
		// getPluginParamsBundle.
		Bundle bundle = getPluginParamsBundle(context, title_cn, title_tw,
				title_en);
		bundle.putBoolean("need_function_button", needFunctionButton);
		bundle.putBoolean("back_press_finish", backPressFinish);
		bundle.putString("entry", entry);
		return bundle;
	}

	public static Bundle getH5ParamsBundle(Context context, String entry,
			boolean needFunctionButton, boolean backPressFinish) {
		return getH5ParamsBundle(context, entry, "", "", "",
				needFunctionButton, backPressFinish);
	}

	/**
	 * Creates the instance on the first call and returns that same one until destroy is called.
	 */
	public static PluginTool getInstance() {
		if (null == instance)
			instance = new PluginTool();
		return instance;
	}

	public static Bundle getPluginParamsBundle(Context context, String title_cn,
			String title_tw, String title_en) {
		Bundle bundle = new Bundle();
		bundle.putString("title_cn_text", title_cn);
		bundle.putString("title_tw_text", title_tw);
		bundle.putString("title_en_text", title_en);
		// Most values below are resource names passed as plain strings; the error page is a file
		// URL into the app's assets.
		bundle.putString("activity_background_color",
				"general_back_color");
		bundle.putString("titlebar_height", "gdtitle_height");
		bundle.putString("titlebar_background_drawable",
				"titlebar_background_day");
		bundle.putString("title_padding", "gdtitle_padding");
		bundle.putString("title_back_background_drawable",
				"gdtitle_back");
		bundle.putString("title_back_image_drawable", "ic_btn_list_back");
		bundle.putString("title_text_color", "gdtitle_textcolor");
		bundle.putString("title_text_size", "gdtitle_text_size");
		bundle.putString("progressbar_anim",
				"h5_title_refresh");
		bundle.putString("h5_back_button",
				"h5_back_button");
		bundle.putString("h5_front_button",
				"h5_front_button");
		bundle.putString("h5_refresh_button",
				"h5_refresh_button");
		bundle.putString("h5_fuction_bar_background",
				"h5_fuction_bar_background");
		bundle.putString("h5_fuction_bar_button",
				"h5_fuction_bar_button");
		bundle.putString("web_plugin_error_page",
				"file:///android_asset/web_plugin_error_page.html");
		Resource res = Resource.getResource(context);
		bundle.putInt("version", res.mVersionCode);
		bundle.putInt("pid", 1);
		bundle.putInt("pform", 0);
		bundle.putString("userid", NaviApplication.userid);
		bundle.putString("imei", Tool.getTool().getImei());
		bundle.putString("syscode", String
				.valueOf(RouteAroundHelper.sdkVersion));
		// x, y and adcode are added only when the navigation logic and its car info both exist,
		// and adcode also needs PoiManager; otherwise those keys are absent.
		if (NaviLogic.shareInstance() != null) {
			GCarInfo cargps = NaviLogic.shareInstance().getCarInfo();
			if (cargps != null) {
				// Coordinates are held as integers scaled by one million; casting before dividing
				// keeps the fraction, e.g. 116397128 becomes 116.397128.
				double x = (double) cargps.Coord.x / 1e6;
				double y = (double) cargps.Coord.y / 1e6;

				bundle.putDouble("x", x);
				bundle.putDouble("y", y);
				if (PoiManager.getInstance() != null) {
					bundle.putString("adcode", String.valueOf(PoiManager.getInstance().getFirstAdcode(cargps.Coord)));
				}
			}
		}
		bundle.putBoolean("show_logcat", false);
		return bundle;
	}

	private Bundle getWebPluginParamsBundle(Context context, String packageName,
			PluginForm form, int versionCode, String entry, String title_cn,
			String title_tw, String title_en) {
		// Parsing must come first so that the two lookups below see the entry for this version.
		parseH5Parms(context, form, packageName, versionCode);
		// The toolbar setting is passed as needFunctionButton and the back-press setting as
		// backPressFinish.
		return getH5ParamsBundle(context, entry, title_cn, title_tw, title_en,
				isShowToolBar(packageName), isBackPressFinish(packageName));
	}

	/**
	 * Returns the cached entry for the package, which holds its most recently read version.
	 * Returns false when no entry is cached.
	 */
	private boolean isBackPressFinish(String packageName) {
		// Compares against the name read from h5.xml, ignoring case.
		for (H5parms parms : mParmsCache) {
			if (parms.packageName.equalsIgnoreCase(packageName))
				return parms.backPressed;
		}
		return false;
	}

	/**
	 * Same lookup as isBackPressFinish, returning the toolbar flag, or false when nothing matches.
	 */
	private boolean isShowToolBar(String packageName) {
		for (H5parms parms : mParmsCache) {
			if (parms.packageName.equalsIgnoreCase(packageName))
				return parms.showToolbar;
		}
		return false;
	}

	private void parseH5Parms(Context context, PluginForm form,
			String packageName, int versionCode) {
		if (packageName == null || form == null)
			return;
		// Skips re-reading when an entry for the same package and version is already cached; a
		// different version forces a new parse.
		for (H5parms parms : mParmsCache) {
			if (parms.packageName.equalsIgnoreCase(packageName)
					&& parms.versionCode == versionCode)
				return;
		}
		InputStream stream = null;
		// The two asset forms read from the APK assets and the two private forms from the app
		// files directory; any other form leaves stream null.
		if (form == PluginForm.WEB_HOST_ASSETS
				|| form == PluginForm.WEB_ONLINE_HOST_ASSETS) {
			try {
				stream = context.getAssets().open(
						"plugins/web/" + packageName + "/" + PARMS_FILE_NAME);
			} catch (Exception e) {
			}
		} else if (form == PluginForm.WEB_ONLINE_PRIVATE
				|| form == PluginForm.WEB_PRIVATE) {
			try {
				String directory = context.getFilesDir().getAbsolutePath();
				String fileName = directory + "/plugins/web/" + packageName
						+ "/" + PARMS_FILE_NAME;
				stream = new FileInputStream(new File(fileName));
			} catch (Exception e) {
			}
		}
		// A missing file or an unhandled form ends here and keeps any earlier cached entry, so the
		// flags come from that entry or default to false.
		if (stream == null)
			return;

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // element names are read from localName
		// 不解析外部实体，不支持时忽略
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		try {
			SAXParser parser = factory.newSAXParser();
			parser.parse(stream, mParseParmsHandler);
			// The version is stamped only after a successful parse; if parse throws, the catch
			// below leaves the cache untouched.
			mParseParmsHandler.parms.versionCode = versionCode;
			// Removes every entry matching the requested name through the iterator, so removing
			// during the loop does not throw ConcurrentModificationException.
			Iterator<H5parms> it = mParmsCache.iterator();
			while (it.hasNext()) {
				if (it.next().packageName.equalsIgnoreCase(packageName))
					it.remove();
			}
			// A file without a package element is parsed but not cached, and the older entries for
			// this name are already gone, so both flags then read as false.
			if (mParseParmsHandler.parms.packageName != null)
				mParmsCache.add(mParseParmsHandler.parms);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs after success and failure alike; stream cannot be null here because of the
				// early return above.
				stream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 启动网页。
	 * 
	 * @param context
	 * @param entry
	 */
	public void startSimpleH5(Context context, String entry) {
		startSimpleH5(context, entry, "", "", "", false, false);
	}

	/**
	 * 启动网页。
	 * 
	 * @param needFunctionButton
	 *            显示功能按钮
	 * @param backPressFinish
	 *            按返回键结束页面
	 */
	public void startSimpleH5(Context context, String entry, String title_cn,
			String title_tw, String title_en, boolean needFunctionButton,
			boolean backPressFinish) {
		Bundle bundle = getH5ParamsBundle(context, entry, title_cn, title_tw,
				title_en, needFunctionButton, backPressFinish);

		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
		// application.
		Intent intent = new Intent(context, Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void startWebPlugin(Context context, String packageName,
			PluginForm form, int versionCode, String entry, String title_cn,
			String title_tw, String title_en) {
		// Same launch as startSimpleH5, except that the two flags come from the package's h5.xml
		// instead of from the caller.
		Bundle bundle = getWebPluginParamsBundle(context, packageName, form,
				versionCode, entry, title_cn, title_tw, title_en);

		Intent intent = new Intent(context, Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 执行解析XML的操作的类
	 */
	private class ParseParmsHandler extends DefaultHandler {
		/**
		 * Text of one element can arrive in several characters calls, so it is appended here and
		 * cleared at each end tag.
		 */
		private StringBuilder mStringBuilder;
		H5parms parms;

		@Override
		public void characters(char[] ch, int start, int length) {
			mStringBuilder.append(ch, start, length);
		}

		@Override
		public void endDocument() {
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// localName is filled because the factory is namespace aware; tag matching ignores
			// case.
			if (PARMS_PACKAGE_NAME.equalsIgnoreCase(localName)) {
				parms.packageName = mStringBuilder.toString();
			} else if (PARMS_SHOW_TOOLBAR.equalsIgnoreCase(localName)) {
				try {
					// Only the text 1 gives true; other numbers, non-numeric text, and text with
					// surrounding whitespace (which is not trimmed) give false.
					int showTb = Integer.parseInt(mStringBuilder.toString());
					parms.showToolbar = showTb == 1 ? true : false;
				} catch (Exception e) {
					parms.showToolbar = false;
				}
			} else if (PARMS_BACKPRESSED.equalsIgnoreCase(localName)) {
				try {
					int backpressed = Integer.parseInt(mStringBuilder
							.toString());
					parms.backPressed = backpressed == 1 ? true : false;
				} catch (Exception e) {
					parms.backPressed = false;
				}
			}
			// Clearing at every end tag keeps one element's text from leaking into the next.
			mStringBuilder.setLength(0);
		}

		@Override
		public void startDocument() {
			// A fresh H5parms per document means fields absent from the file keep their defaults:
			// a null name and both flags false.
			mStringBuilder = new StringBuilder();
			parms = new H5parms();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
		}
	}
}
