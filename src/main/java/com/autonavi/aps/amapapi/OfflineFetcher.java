package com.autonavi.aps.amapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Downloads offline location data around a place, one piece (index) at a time, from the location
 * server: GET ServerUrls.defaultUrl?type=offline&key=K&idx=N&tile=T&lat=..&lon=..&cell=0|1, the
 * reply body stored as dataDir/offline/K_T_N. Pieces already stored are not fetched again.
 */
public class OfflineFetcher {

	/**
	 * @param wifiOnly true: fetch only over a non-mobile network
	 * @param cellData true: the cell part of the data, false: the wifi part
	 */
	public static void fetch(String key, int idx, AmapLoc loc, Object context, boolean wifiOnly, boolean cellData) {
		if (key == null || !LocationUtil.isValidLocation(loc) || !(context instanceof Context)) {
			return;
		}
		Context ctx = (Context) context;
		NetworkInfo info = LocationUtil.getNetworkInfo(ctx);
		if (info == null || !info.isConnected()) {
			return;
		}
		if (wifiOnly && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return;
		}
		String tile = TileUtils.latLonToTile(loc.getLat(), loc.getLon());
		File dir = new File(dataDir(ctx), "offline");
		File file = new File(dir, key + "_" + tile + "_" + idx);
		if (file.exists()) {
			return;
		}
		try {
			byte[] data = APSImpl.callServer("?type=offline&key=" + URLEncoder.encode(key, "UTF-8")
					+ "&idx=" + idx + "&tile=" + URLEncoder.encode(tile, "UTF-8") + "&lat=" + loc.getLat()
					+ "&lon=" + loc.getLon() + "&cell=" + (cellData ? 1 : 0), null);
			if (data.length == 0) {
				return;
			}
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
				out.close();
			} catch (Exception e) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
				file.delete();
			}
		} catch (Exception e) {
		}
	}

	/** The same for the current position, when there is one. */
	public static void fetchCurrent(Object key, int idx, Object loc, Object context, boolean wifiOnly, boolean cellData) {
		if (key instanceof String && loc instanceof AmapLoc) {
			fetch((String) key, idx, (AmapLoc) loc, context, wifiOnly, cellData);
		}
	}

	static File dataDir(Context ctx) {
		if (Const.dataDirPath != null) {
			return new File(Const.dataDirPath);
		}
		return ctx.getFilesDir();
	}
}
