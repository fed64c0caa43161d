/*
 * Static highway-mode display helpers: one decodes a bitmap from the app's assets, and one formats
 * a distance in metres as a number string with no unit.
 */
package com.plugin.installapk.highwaymode;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.text.DecimalFormat;

public final class HighwayModeTool {
	/**
	 * 加载Assets下的资源文件
	 */
	public static Bitmap loadAssetsImage(Context context, String fileName) {
		Bitmap bm = null;
		// Any Exception or OutOfMemoryError, such as a missing file or an image too large to
		// decode, is swallowed and null is returned.
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			if (is != null) {
				try {
					bm = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
		} catch (OutOfMemoryError ome) {
		} catch (NullPointerException npe) {
		} catch (Exception e) {
		}
		return bm;
	}
	
	/**
	 * 超过1000米时转换为公里（保留一位小数，整数时去掉小数部分），否则返回米数
	 */
	public static String turnToKm(int dis) {
		String disStr;
		// The test is strictly greater: 1000 stays "1000", 1500 gives "1.5", and 2000 formats to
		// "2.0" before the separator and trailing zero are cut, giving "2".
		if (dis > 1000) {
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			disStr = decimalFormat.format(dis / 1000.0f);
			if (disStr.lastIndexOf("0") == (disStr.length() - 1)) {
				disStr = disStr.substring(0, disStr.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
			}
		} else {
			disStr = dis + "";
		}

		return disStr;
	}
}
