/*
 * Keeps the last ten GPS fixes and turns them into map overlay markers. The lazy singleton's
 * constructor draws a 30x30 red dot and registers it in ControlIconCache under the GPS_SIGNAL
 * code. recordLocation converts each fix into engine coordinates and repaints the map, and
 * getElements maps the stored points to screen positions using that icon's cache index. Both do
 * nothing unless the gpsLog setting is non-zero and NaviLogic exists.
 */
package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navconfig.ActionCode;

import java.util.ArrayList;

public class GpsTrailOverlay {
	
	private static GpsTrailOverlay instance = null;
	//gps轨迹
	private ArrayList<GCoord> trail = new ArrayList<GCoord>();
	//信号点
	private Bitmap signalBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
	
	private GpsTrailOverlay() {
		Canvas canvas = new Canvas(signalBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		canvas.drawCircle(15, 15, 15, paint);
		
		ControlIconCache.getInstance().addBitmap(ActionCode.GPS_SIGNAL.code, signalBitmap);
	}
	
	public static GpsTrailOverlay getInstance() {
		if (instance == null) {
			instance = new GpsTrailOverlay();
		}
		return instance;
	}
	
	/***
	 * 释放GPS轨迹Overlay
	 */
	public static void release() {
		// Recycles the dot bitmap and empties the trail; the singleton is set to null even if it
		// was never created, so the next getInstance builds a fresh one.
		if (instance != null) {
			if (instance.signalBitmap != null) {
				instance.signalBitmap.recycle();
				instance.signalBitmap = null;
			}
			if (instance.trail != null) {
				instance.trail.clear();
				instance.trail = null;
			}
		}
		instance = null;
	}

	/***
	 * 记录GPS轨迹
	 */
	public void recordLocation(Location location) {
		if (!(NaviSettings.getInstance() == null ||
				NaviSettings.getInstance().getSetting(NaviSettings.gpsLog) == 0 ||
				NaviLogic.shareInstance() == null)) {
			//最前面的那个点去掉
			if (trail.size() >= 10) {
				trail.remove(0);
			}
			
			GCoord[] result = {new GCoord(0, 0)};
			// Degrees are scaled to integer millionths, e.g. 116.397128 becomes 116397128, before
			// WGSToGDCoord converts them and writes the result into the one-element array.
			int longitude = (int) (Double.valueOf(location.getLongitude()) * (1000000));
			int latitude = (int) (Double.valueOf(location.getLatitude()) * (1000000));
			GCoord coord = new GCoord(longitude, latitude);
			NaviLogic.shareInstance().WGSToGDCoord(coord, result);
			trail.add(result[0]);
			
			//刷新地图
			NaviLogic.shareInstance().repaintMap();
		}
	}
	
	/***
	 * 获取GPS轨迹Overlay的Elements
	 */
	public ArrayList<GCustomElement> getElements() {
		if (NaviSettings.getInstance() == null ||
				NaviSettings.getInstance().getSetting(NaviSettings.gpsLog) == 0 ||
				trail == null || trail.size() == 0 ||
				NaviLogic.shareInstance() == null) {
			return null;
		}
		ArrayList<GCustomElement> elements = new ArrayList<GCustomElement>();
		int size = trail.size();
		
		//最大画10个点
		if (size > 10) {
			size = 10;
		}
		for (int i = 0; i < size; i++) {
			GCoord point = trail.get(i);
			GFCoord screenCoord = NaviLogic.shareInstance().geoToScreenCoord(point);
			// Points whose screen conversion returns null are skipped, so the list may hold fewer
			// markers than there are stored points.
			if (screenCoord != null) {
				elements.add(new GCustomElement(ControlIconCache.getInstance().getIndex(ActionCode.GPS_SIGNAL.code),
						(int)screenCoord.x, (int)screenCoord.y));
			}
		}
		return elements;
	}
}
