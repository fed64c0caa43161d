/*
 * Supplies fixed-layout drawing instructions: each getter returns a RenderInfo or DrawTextInfo
 * carrying a bitmap or string, a hard-coded Rect, and either a layer or a text style. Background
 * bitmaps are loaded lazily from assets into static fields and reused on later calls until
 * recycleBitmaps releases them, after which the next getter loads them again. Speed-limit bitmaps
 * are cached per speed in a map. Text getters format numbers through AsdlCommonUtil and place the
 * text over the bounds of the matching background panel. All of this state is static and shared by
 * every caller.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.autonavi.asdl.api.encode.OnAsdlRequestListener;

import java.util.HashMap;
import java.util.Map;

public final class SurfaceRenderer2 {

	/**
	 * Read only by getRemainDistanceHint to pick the text colour; while null, the day-mode colour
	 * is used.
	 */
	private static OnAsdlRequestListener listener;

	private static Bitmap turningBackground = null;// 下一路口转弯背景底板
	private static Bitmap nextRoadNameBitmap = null;// 下一路口路名

	private static Bitmap currentRoadNameBitmap = null;// 当前路名
	private static Bitmap reminderBitmap = null;// 提醒信息
	private static Bitmap reminTimeBitmap = null;// 提醒信息

	/**
	 * Speed-limit bitmaps keyed by speed value; only successful loads are stored, so a missing
	 * asset is retried on every call.
	 */
	private static Map<Integer, Bitmap> safeSpeedBitmaps = new HashMap<Integer, Bitmap>();

	private static Bitmap turnBitmap = null;

	public static int state = 0;
	
	/**
	 * One bitmap placement: the Rect holds left, top, right and bottom, and in this class layer is
	 * 2 for the background panels and 1 for the turn and speed icons.
	 */
	public static class RenderInfo {
		public Bitmap bitmap;
		public Rect bounds;
		public int layer = 0;
		public boolean visible = false;
	}

	/**
	 * Text placement with a size, an RGBA colour split into 0 to 255 components, a line spacing
	 * and the Rect the text is drawn in.
	 */
	public static class DrawTextInfo {
		public String text;
		public int textSize;
		public int red;
		public int green;
		public int blue;
		public int alpha;
		public int lineSpacing;
		public Rect bounds;
	}

	/**
	 * Builds the asset name from the speed, e.g. 60 gives limitspeed_60.png, and returns null when
	 * the loader yields nothing.
	 */
	private static Bitmap loadSafeSpeedBitmap(int speedLimit) {
		ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("limitspeed_" + speedLimit + ".png");

		Bitmap result = null;
		if (bitmap != null) {
			result = bitmap.getBitmap();
			DebugLog.info("SurfaceRenderer", "bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
		}

		return result;
	}

	/**
	 * Recycles every cached bitmap and resets the fields and the map so later getters reload from
	 * assets. Any RenderInfo handed out earlier still points at the recycled bitmaps and must not
	 * be drawn afterwards. Turn icons from getTurnIcon are not cached here and are left untouched.
	 */
	public static void recycleBitmaps() {
		if (turningBackground != null) {
			turningBackground.recycle();
			turningBackground = null;
		}

		if (nextRoadNameBitmap != null) {
			nextRoadNameBitmap.recycle();
			nextRoadNameBitmap = null;
		}

		if (currentRoadNameBitmap != null) {
			currentRoadNameBitmap.recycle();
			currentRoadNameBitmap = null;
		}

		if (reminderBitmap != null) {
			reminderBitmap.recycle();
			reminderBitmap = null;
		}
		
		if (reminTimeBitmap != null) {
			reminTimeBitmap.recycle();
			reminTimeBitmap = null;
		}
		
		if (turnBitmap != null) {
			turnBitmap.recycle();
			turnBitmap = null;
		}

		if (safeSpeedBitmaps != null && !safeSpeedBitmaps.isEmpty()) {
			for (Map.Entry<Integer, Bitmap> entry : safeSpeedBitmaps.entrySet()) {
				if (entry != null && entry.getValue() != null) {
					entry.getValue().recycle();
				}
			}

			safeSpeedBitmaps.clear();
		}

		safeSpeedBitmaps = new HashMap<Integer, Bitmap>();
	}

	/**
	 * Any exception during loading is ignored; the finally block decides the result, returning the
	 * cached bitmap at 10,10 to 140,140 (130 square) on layer 2, or null when nothing is cached.
	 */
	public static RenderInfo getTurningBackground() {
		RenderInfo info = new RenderInfo();
		try {

			if (turningBackground == null) {
				ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("bg_next_road_turning_icon.png");

				if (bitmap != null) {
					turningBackground = bitmap.getBitmap();
					DebugLog.info("SurfaceRenderer", "turningBackground bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
				}

			}
		} catch (final Exception e) {
			
		} finally {
			
			// returning here swallows any pending error once a bitmap is available
			if (turningBackground != null) {
				info.bitmap = turningBackground;
				info.bounds = new Rect(10, 10, 140, 140);
	
				DebugLog.info("turningBackground newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
				info.layer = 2;
				info.visible = true;
				return info;
			}
		}
		
		return null;
	}

	/**
	 * Same load-once pattern, placing the panel at 140,10 to 638,85, a 498 by 75 area that
	 * getNextRoadNameText also uses.
	 */
	public static RenderInfo getNextRoadName() {
		RenderInfo info = new RenderInfo();
		try{
			
			if (nextRoadNameBitmap == null) {
				ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("bg_next_road_name.png");
				if (bitmap != null) {
					nextRoadNameBitmap = bitmap.getBitmap();
					DebugLog.info("SurfaceRenderer", "nextRoadName bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
				}
	
			}
		}catch (final Exception e) {

		} finally {

			if (nextRoadNameBitmap != null) {
				info.bitmap = nextRoadNameBitmap;
				info.bounds = new Rect(140, 10, 638, 85);
	
				DebugLog.info("nextRoadName newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
				info.layer = 2;
				info.visible = true;
				return info;
			}
		}
		return null;
	}

	/**
	 * Not cached: each call takes the result of Bitmap.createBitmap on the caller's bitmap and
	 * places it 76 by 76 at 37,20 to 113,96, inside the turning background area, on layer 1.
	 * Returns null for a null input.
	 */
	public static RenderInfo getTurnIcon(Bitmap b){
		RenderInfo info=new RenderInfo();
		if(b!=null){
		 info.bitmap = Bitmap.createBitmap(b);
		 if(info.bitmap!=null){
			
		info.bounds = new Rect(37, 20, 113, 96);
		DebugLog.info("turn newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		info.layer=1;
		info.visible = true;
		return info;
		 }
		}
		
		return null;
		
	}
	/**
	 * Loads bg_current_road_name.png once into its own field, placed at 155,392 to 638,447, where
	 * getCurrentRoadNameText draws its text.
	 */
	public static RenderInfo getCurrentRoadName() {
		RenderInfo info = new RenderInfo();
		try{
			if (currentRoadNameBitmap == null) {
				ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("bg_current_road_name.png");
				if (bitmap != null) {
					currentRoadNameBitmap = bitmap.getBitmap();
					DebugLog.info("SurfaceRenderer", "CurrentRoadName bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
				}
	
			}
		}catch (final Exception e) {

		} finally {

			if (currentRoadNameBitmap != null) {
				info.bitmap = currentRoadNameBitmap;
				info.bounds = new Rect(155, 392, 638, 447);
	
				DebugLog.info("CurrentRoadName newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
				info.layer = 2;
				info.visible = true;
				return info;
			}
		}
		return null;
	}

	/**
	 * Loads the same asset as the current road name but into reminderBitmap, a separately cached
	 * object, placed at 655,319 to 785,374 to match getRemainDistanceText.
	 */
	public static RenderInfo getReminderDistance() {
		RenderInfo info = new RenderInfo();
		try{
			if (reminderBitmap == null) {
				ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("bg_current_road_name.png");
				if (bitmap != null) {
					reminderBitmap = bitmap.getBitmap();
					DebugLog.info("SurfaceRenderer", "ReminDistance bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
				}
	
			}
		}catch (final Exception e) {

		} finally {

			if (reminderBitmap != null) {
				info.bitmap = reminderBitmap;
				info.bounds = new Rect(655, 319, 785, 374);
	
				DebugLog.info("ReminDistance newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
				info.layer = 2;
				info.visible = true;
				return info;
			}
		}
		return null;
	}
	
	/**
	 * Shares reminderBitmap with getReminderDistance, so whichever runs first loads it; only the
	 * bounds differ, 655,392 to 785,447, matching getRemainTimeText.
	 */
	public static RenderInfo getReminderTime() {
		RenderInfo info = new RenderInfo();
		try{
			if (reminderBitmap == null) {
				ParcelableBitmap bitmap = AssetBitmapLoader.loadFromAssets("bg_current_road_name.png");
				if (bitmap != null) {
					reminderBitmap = bitmap.getBitmap();
					DebugLog.info("SurfaceRenderer", "ReminTime bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
				}
	
			}
		}catch (final Exception e) {

		} finally {

			if (reminderBitmap != null) {
				info.bitmap = reminderBitmap;
				info.bounds = new Rect(655, 392, 785, 447);
	
				DebugLog.info("ReminTime newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
				info.layer = 2;
				info.visible = true;
				return info;
			}
		}
		return null;
	}

	/**
	 * Looks up the per-speed cache and loads and stores the bitmap on a miss. On a failed load,
	 * the return null inside try still runs the finally block, which sees bitmap as null and lets
	 * that null stand. On success, the finally block returns the info at 567,304 to 635,372 on
	 * layer 1.
	 */
	public static RenderInfo getSafeSpeed(int speed) {
		RenderInfo info = new RenderInfo();
		
		Bitmap bitmap=null;
		try{
			bitmap=safeSpeedBitmaps.get(speed);
		if(bitmap==null){
			bitmap=loadSafeSpeedBitmap(speed);
			if (bitmap != null) {
				safeSpeedBitmaps.put(speed, bitmap);
			}else{
				DebugLog.info( "SurfaceRenderer", "getSafeSpeedBitmapAndRect:" + speed + " failed!");
			}
		}

		if (bitmap == null) {
			return null;
		}
		}catch (final Exception e) {

		} finally {

			if (bitmap != null) {
				info.bitmap = bitmap;

				info.bounds = new Rect(567, 304, 635, 372);
		
				DebugLog.info("safe speed newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
				info.layer = 1;
				info.visible = true;
				return info;
			}
		}
		return null;
	}

	/**
	 * The text sits in the lower strip, 10,96 to 140,140, of the turning background area; e.g.
	 * 2500 becomes "2.5km".
	 */
	public static DrawTextInfo getNextRoadDistanceText(int leftDistance) {
		DrawTextInfo info = new DrawTextInfo();
		info.text = AsdlCommonUtil.formatDistance(leftDistance);
		info.textSize = 22;
		info.red = 32;
		info.green = 32;
		info.blue = 32;
		info.alpha = 255;
		info.lineSpacing = 18;
		info.bounds = new Rect(10, 96, 140, 140);
		DebugLog.info("NextRoadDistanceDrawTextInfo newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
		return info;
	}

	/**
	 * The bounds equal those of the next-road-name background, so the name is drawn on that panel.
	 */
	public static DrawTextInfo getNextRoadNameText(String strName) {
		DrawTextInfo info = new DrawTextInfo();
		info.text = strName;
		info.textSize = 24;
		info.red = 32;
		info.green = 32;
		info.blue = 32;
		info.alpha = 255;
		info.lineSpacing = 82;
		info.bounds = new Rect(140, 10, 638, 85);

		DebugLog.info("nextRoadNameDrawTextInfo newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
		return info;
	}

	public static DrawTextInfo getCurrentRoadNameText(String curRoadName) {
		DrawTextInfo info = new DrawTextInfo();
		info.text = curRoadName;
		info.textSize = 24;
		info.red = 32;
		info.green = 32;
		info.blue = 32;
		info.alpha = 255;
		info.lineSpacing = 82;
		info.bounds = new Rect(155, 392, 638, 447);

		DebugLog.info("mCurrentRoadTV newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
		return info;
	}

	/**
	 * Same style as the next-road distance text, drawn over the reminder-distance panel.
	 */
	public static DrawTextInfo getRemainDistanceText(int remainDistance){
		DrawTextInfo info=new DrawTextInfo();
		
		info.text = AsdlCommonUtil.formatDistance(remainDistance);
		info.textSize = 22;
		info.red = 32;
		info.green = 32;
		info.blue = 32;
		info.alpha = 255;
		info.lineSpacing = 18;
		info.bounds = new Rect(655, 319, 785, 374);

		DebugLog.info("RemainDiatence newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
		return info;
	}
	
/**
 * Formats through formatTime, e.g. 125 becomes "02:05", and is drawn over the reminder-time panel.
 */
public static DrawTextInfo getRemainTimeText(int remainTime){
	DrawTextInfo info=new DrawTextInfo();
		
		info.text = AsdlCommonUtil.formatTime(remainTime);
		info.textSize = 22;
		info.red = 32;
		info.green = 32;
		info.blue = 32;
		info.alpha = 255;
		info.lineSpacing = 18;
		info.bounds = new Rect(655, 392, 785, 447);

		DebugLog.info( "RemainTime newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
	
	return info;
}
	
	/**
	 * Uses truncated whole kilometres, e.g. 2500 gives "2km". The text is white only when a
	 * listener is set and reports that it is not in day mode; otherwise it is dark grey, including
	 * when no listener is set.
	 */
	public static DrawTextInfo getRemainDistanceHint(int distance){
		DrawTextInfo info=new DrawTextInfo();
		info.text=AsdlCommonUtil.formatShortDistance(distance);
		info.textSize=20;
		if (listener != null && !listener.isMapDayMode()) {
			info.red=255;
			info.green=255;
			info.blue=255;
			info.alpha=255;
		}
		else
		{
			info.red=32;
			info.green=32;
			info.blue=32;
			info.alpha=255;
		}
		
		info.lineSpacing = 18;
		info.bounds = new Rect(34, 356, 99, 390);

		DebugLog.info("RemainTime newRect: " + "left:" + info.bounds.left + ", right:" + info.bounds.right + ", " + "top:" + info.bounds.top + ", bottom:" + info.bounds.bottom);
		
		return info;
	}

	/**
	 * Replaces the shared listener for all later colour choices; passing null restores the dark
	 * grey default.
	 */
	public static void setListener(OnAsdlRequestListener l) {
		listener = l;
	}
}
