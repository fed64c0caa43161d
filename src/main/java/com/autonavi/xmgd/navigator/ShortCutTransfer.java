package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

/**
 * Target of the home-screen shortcuts made by PoiManager (home / office). The data is
 * "NAVI:" + x + "," + y + "," + name + ",", coordinates in degrees. With the map running, the
 * route to the point is calculated (Map, action set_dest); otherwise the app is started.
 */
public class ShortCutTransfer extends Activity {

	/** The point of a "NAVI:x,y,name," URI, or null when it can't be read. */
	static PoiInfo parse(Uri uri) {
		if (uri == null || !"NAVI".equalsIgnoreCase(uri.getScheme())) {
			return null;
		}
		String[] parts = uri.getSchemeSpecificPart().split(",");
		if (parts.length < 2) {
			return null;
		}
		try {
			int x = (int) Math.round(Double.parseDouble(parts[0]) * 1000000);
			int y = (int) Math.round(Double.parseDouble(parts[1]) * 1000000);
			PoiInfo poi = new PoiInfo(new GCoord(x, y));
			poi.szName = parts.length > 2 ? parts[2] : "";
			return poi;
		} catch (NumberFormatException e) {
			Tool.LOG_D("autonavi70_hmi", "[ShortCutTransfer] bad shortcut data " + uri);
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PoiInfo poi = parse(getIntent().getData());
		if (poi != null && NaviApplication.isMapExist()) {
			Intent intent = new Intent(this, Map.class);
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
			intent.putExtra("atuonavi_action_param_poi", poi);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator",
					"com.autonavi.xmgd.navigator.Warn"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}
		finish();
	}
}
