/*
 * Connects the app to a DALink plugin and keeps the connection flag and screen orientation it
 * reports. init builds the plugin, starts the link with the app's package name and version, and
 * queries the orientation once (msg_id 1); replies come back through LinkCallback into the
 * package-private setters. The plugin, context and package name are static, so they outlive the
 * instance that destroy clears.
 */
package com.autonavi.xmgd.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.event.OrientationNotifier;
import com.plugin.installapk.dalink.DALink;

public class LinkPluginManager {
	private static LinkPluginManager instance = null;
	private static DALink linkPlugin;
	private static Context context = null;
	private static String packageName;
	private int screenOrient = 0;
	private boolean connected = false;
	
	private LinkPluginManager() {
		new Handler(Looper.getMainLooper());
	}

	public static LinkPluginManager getInstance() {
		if (instance == null) {
			instance = new LinkPluginManager();
		}

		return instance;
	}
	
	void setScreenOrient(int screenOrient) {
		this.screenOrient = screenOrient;
		
		// The new orientation is also sent through OrientationNotifier so its listeners receive
		// it.
		final EventMessage msg = new EventMessage();
		msg.value = screenOrient;
		OrientationNotifier.getInstance().send(msg);
	}

	void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * The link is left alone unless init created a plugin; the package name stored at start is
	 * sent again on quit.
	 */
	public static void destroy() {
		if(linkPlugin != null) {
			Bundle data = new Bundle();
			data.putString("app_pkg_name", packageName);
			linkPlugin.unload();
			linkPlugin.quitLink(context, data);
		}

		instance = null;
	}

	/**
	 * A null context leaves no plugin, so the notify methods and destroy skip the link.
	 */
	public void init(Context ctx) {
		if (ctx == null) {
			return;
		}

		context = ctx;

		linkPlugin = new DALink();

		if (linkPlugin == null) {
			return;
		}
		
		Bundle data = new Bundle();
		packageName = ctx.getPackageName();
		data.putString("app_pkg_name", packageName);
		try {
			PackageInfo pinfo = ctx.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			data.putString("app_version_name", pinfo.versionName);
			data.putString("app_version_code", "" + pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		linkPlugin.setLinkCallback(new LinkCallback(this));
		linkPlugin.startLink(ctx, data);
		
		data = new Bundle();
		data.putInt("msg_id", 1);
		linkPlugin.queryLinkData(data);
	}
	
	/**
	 * Start and stop both send msg_id 0, with sound_play_state 1 for start and 0 for stop; they
	 * rely on init having stored the context.
	 */
	public void notifySoundPlayStart() {
		if(linkPlugin != null) {
			Bundle data = new Bundle();
			data.putInt("msg_id", 0);
			data.putString("sound_play_pkg_name", context.getPackageName());
			data.putInt("sound_play_state", 1);
			linkPlugin.sendLinkData(data);
		}
	}
	
	public void notifySoundPlayStop() {
		if(linkPlugin != null) {
			Bundle data = new Bundle();
			data.putInt("msg_id", 0);
			data.putString("sound_play_pkg_name", context.getPackageName());
			data.putInt("sound_play_state", 0);
			linkPlugin.sendLinkData(data);
		}
	}
	
	public int getScreenOrient() {
		return screenOrient;
	}

	public boolean isConnected() {
		return connected;
	}
}
