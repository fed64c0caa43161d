/*
 * Shares a map position through an ACTION_SEND intent and turns a received link back into a
 * show-map intent. share builds text from the POI's name, SP code and area name. It can also
 * compose a snapshot from base map, centre mark and logo, save it as a PNG in NAVIDATA and attach
 * its file URI. buildShowMapIntent reads name and q from such a link to produce lon and lat
 * extras. One instance is kept in a static field.
 */
package com.autonavi.xmgd.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.SPCodeConvert;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SharePosition {

	private static SharePosition sInstance = null;

	/**
	 * 将图片保存为临时文件
	 * 
	 * @param image
	 *            要保存的图片
	 * @return 临时文件的uri
	 */
	private Uri saveBitmapTemp(Bitmap image) {
		// Always the same temp.png, so each share overwrites the previous image.
		String filePath = NaviApplication.NAVIDATA;

		File tempImage = new File(filePath, "temp.png");
		FileOutputStream tempStream = null;
		try {
			tempStream = new FileOutputStream(tempImage);
		} catch (FileNotFoundException e) {
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[SharePositionService]Error: " + e);
			e.printStackTrace();
			return null;
		}
		BufferedOutputStream bos = new BufferedOutputStream(tempStream);

		// The quality argument has no effect on PNG output, which is lossless.
		image.compress(Bitmap.CompressFormat.PNG, 1, bos);
		try {
			bos.flush();
			bos.close();
			tempStream.flush();
			tempStream.close();
		} catch (IOException e) {
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "[SharePositionService]Error: " + e);
			e.printStackTrace();
		}

		return Uri.parse("file://" + tempImage.getAbsolutePath());
	}

	/**
	 * 构造SharePosition实例
	 */
	SharePosition() {

	}

	public static SharePosition getInstance() {
		// Created lazily; after resetInstance, the next call builds a new object.
		if (sInstance == null) {
			sInstance = new SharePosition();
		}
		return sInstance;
	}

	/**
	 * 清除实例，供外部释放实例资源
	 */
	public void resetInstance() {
		sInstance = null;
	}

	/**
	 * 构造分享文本
	 * 
	 * @param poiInfo
	 *            中心点信息
	 * @return 分享文本
	 */
	private String buildShareText(PoiInfo poiInfo) {
		String poiName = poiInfo.szName;
		String sp = SPCodeConvert.WorldToSPCode(poiInfo.Coord.x,
				poiInfo.Coord.y);

		int adcode = PoiManager.getInstance().getFirstAdcode(poiInfo.Coord);
		String areaName;
		// An adcode of 0 means no area was found, so a fixed placeholder name is used instead.
		if (adcode != 0) {
			areaName = PoiManager.getInstance().getAreaName(adcode, 0);
		} else {
			areaName = "未知区域";
		}

		// The first line is a link whose q parameter carries the SP code and whose name parameter
		// carries the URL-encoded POI name; the second line names the area and the POI.
		return "http://mo.amap.com/?q=" + sp + "&name="
				+ URLEncoder.encode(poiName) + "\n" + "位于\"" + areaName + " "
				+ poiName + "\"" + "附近";
	}

	/**
	 * 通过一个收到的uri构传一个显示地图的intent
	 * 
	 * @param content
	 *            intent的内容
	 * @return 返回的显示地图intent
	 */
	public Intent buildShowMapIntent(Context context, Uri content) {
		Intent intent = null;
		// Without a link there is no intent, and the caller gets null.
		if (content == null) {
			return intent;
		}
		String poiName = content.getQueryParameter("name");
		if (poiName != null)
			poiName = URLDecoder.decode(poiName);
		// q is converted back to world coordinates; element 0 becomes lon and element 1 becomes
		// lat.
		int[] geoPoint = SPCodeConvert.SPCodeToWorld(content
				.getQueryParameter("q"));

		intent = new Intent(
				"com.autonavi.xmgdplugin.shareposition.action.showmap");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("name", poiName);
		intent.putExtra("lon", geoPoint[0]);
		intent.putExtra("lat", geoPoint[1]);
		return intent;
	}

	/**
	 * 分享信息，页面之间传递信息调用此接口
	 * 
	 * @param context
	 *            App Context
	 * @param poiInfo
	 *            中心点
	 * @param bg
	 *            底图
	 * @param mark
	 *            中心点标示图标
	 * @param logo
	 *            标志图标
	 * @return true： 已发起分享 False： 分享失败
	 */
	public boolean share(Context context, PoiInfo poiInfo, Bitmap bg,
			Bitmap mark, Bitmap logo) {

		if (poiInfo == null) {
			if (Tool.LOG)
				Tool.LOG_E("autonavi70_hmi", "[SharePositionService]The position for share is null!!!");
			return false;
		}

		// share text
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		String shareText = buildShareText(poiInfo);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.setType("text/plain");

		shareIntent.putExtra("sms_body", shareText);

		if (bg != null) {
			// add image to intent
			Bitmap newBmp = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(),
					Bitmap.Config.RGB_565);
			// Drawing onto a new RGB_565 bitmap leaves bg untouched and drops any alpha.
			Canvas cvs = new Canvas(newBmp);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			cvs.drawBitmap(bg, 0, 0, paint);

			if (mark != null) {
				// Centres the mark: a 480x320 bg with a 40x60 mark gives (220, 130).
				cvs.drawBitmap(mark,
						(bg.getWidth() - mark.getWidth()) >> 1,
						(bg.getHeight() - mark.getHeight()) >> 1, paint);
			}

			if (logo != null) {
				// Places the logo near the bottom-right corner, with a gap of one eighth of its
				// width and one quarter of its height: a 480x320 bg with an 80x40 logo gives (390,
				// 270).
				cvs.drawBitmap(
						logo,
						bg.getWidth() - (logo.getWidth() * 9 / 8),
						bg.getHeight() - (logo.getHeight() * 5 / 4),
						paint);

			}

			Uri uri = saveBitmapTemp(newBmp);
			// If saving fails, the intent stays text/plain with no image.
			if (uri != null) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setType("image/png");
			}
		}

		// Needed because context may be a non-Activity context, which can't start an activity
		// without a new task.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(shareIntent);
		return true;
	}

}
