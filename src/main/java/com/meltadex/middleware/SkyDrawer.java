/*
 * Draws a sky bitmap across the top of the map, but only when the map direction mode is 2. Without
 * weather, the image is a day or night sky chosen by palette type and orientation. With weather,
 * the image matches the latest forecast, with today's conditions and temperatures written over it.
 * Creating the singleton registers it as a weather observer, and updateWeather stores today's
 * forecast and its index for the draw path. skyImg is a cached bitmap that is dropped whenever the
 * palette, orientation or weather setting changes, so the next draw reloads it.
 */
package com.meltadex.middleware;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.weather.WeatherInterface;
import com.autonavi.xmgd.weather.WeatherReport;

public final class SkyDrawer implements WeatherInterface.IWeatherObserver {

	private static SkyDrawer instance;
	private int weatherIndex;
	private WeatherInterface.DayWeather today;
	/**
	 * Pixel heights of the sky area in portrait and landscape, used to place the weather text
	 * lines.
	 */
	private final int skyHeight = 228;
	private final int skyHeightLand = 98;
	private Bitmap skyImg;
	/**
	 * The last palette type, orientation and weather setting seen, compared on each draw to decide
	 * whether the cached image is out of date.
	 */
	private int oldPaletteMode;
	private boolean oldIsLandscape;
	private boolean oldWithWeather;

	public static SkyDrawer getDrawer() {
		if (instance == null)
			instance = new SkyDrawer();
		return instance;
	}

	public void draw(Canvas canvas) {
		// In any other direction mode the cache is dropped, so returning to mode 2 loads a fresh
		// image.
		if (Global.m_iMapDirection == 2) {
			boolean withWeather = Global.m_iWeather != 0;
			// Turning the weather setting on or off switches between the two image sets, so the
			// cached bitmap is cleared.
			if (oldWithWeather != withWeather)
				skyImg = null;
			oldWithWeather = withWeather;
			if (Global.m_iWeather == 0)
				drawSky(canvas);
			else
				drawSkyWithWeather(canvas);
		} else {
			skyImg = null;
		}
	}

	private void drawSky(Canvas canvas) {
		Paint p = null;
		String bitmapName = "";
		int opt = Theme50.getPaletteType();

		if ((oldPaletteMode != opt) || (oldIsLandscape != Global.isLandscape())) {
			skyImg = null;
		}
		oldPaletteMode = opt;
		oldIsLandscape = Global.isLandscape();
		if (skyImg == null) {
			if (Global.isLandscape()) {
				// Palette 1 selects the night sky; 0 and every other value use the day sky.
				switch (opt) {
				case 0:
					bitmapName = "sky_day_land";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				case 1:
					bitmapName = "sky_night_land";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				default:
					bitmapName = "sky_day_land";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				}
			} else {
				switch (opt) {
				case 0:
					bitmapName = "sky_day_port";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				case 1:
					bitmapName = "sky_night_port";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				default:
					bitmapName = "sky_day_port";
					skyImg = Tool.loadImage(Global.NAVIDATA
							+ Global.ImageOnSDCard + bitmapName + ".PNG");
					break;
				}
			}
		}
		if (skyImg != null)
			canvas.drawBitmap(skyImg, null, new Rect(0, 0, Global.MapWidth,
					skyImg.getHeight()), p);
	}

	private void drawSkyWithWeather(Canvas canvas) {
		// This image reloads only on an orientation change, new weather or a weather display switch.
		if (oldIsLandscape != Global.isLandscape()) {
			skyImg = null;
		}
		oldIsLandscape = Global.isLandscape();

		if (skyImg == null) {
			// Uses the index from the last weather update, which is 0 until any update arrives.
			skyImg = loadWeatherSkyImage(weatherIndex);
		}
		if (skyImg != null)
			canvas.drawBitmap(skyImg, null, new Rect(0, 0, Global.MapWidth,
					skyImg.getHeight()), null);

		drawWeatherText(canvas);
	}

	private void drawWeatherText(Canvas canvas) {
		if (today != null) {
			// The three text lines are 28 pixels apart, ending 8 pixels above the sky's bottom
			// edge, at x = ScreenWidth - 88; in portrait (h = 228) they sit at y 136, 164 and 192.
			int h = Global.isLandscape() ? skyHeightLand : skyHeight;
			int w = Global.ScreenWidth;
			GraphicCanvas.drawText(canvas, today.winfo + ","
					+ today.wind, w - 88, h - 28 - 28 - 28 - 8, 0xff008800,
					28, 2, true);
			GraphicCanvas.drawText(canvas, today.ltemperature, w - 88, h - 28
					- 28 - 8, 0xff008800, 28, 2, true);
			GraphicCanvas.drawText(canvas, today.htemperature, w - 88, h
					- 28 - 8, 0xff008800, 28, 2, true);
		}
	}

	private SkyDrawer() {
		// Registering here means the first getDrawer call is what subscribes to weather updates.
		WeatherReport.getService().registerOberver((WeatherInterface.IWeatherObserver) this);
	}

	private Bitmap loadWeatherSkyImage(int index) {
		// Column 1 of the weather table holds the base image name; landscape adds a "_land"
		// suffix.
		String name = WeatherInterface.WeatherArray[index][1] + ".png";
		if (Global.isLandscape())
			name = WeatherInterface.WeatherArray[index][1] + "_land.png";
		return Tool.loadImage(Global.NAVIDATA + Global.ImageOnSDCard
				+ "weather/" + name);
	}

	@Override
	public void updateWeather(WeatherInterface.DayWeather[] days, int weather) {
		if (days != null) {
			today = days[0];

			int index = WeatherInterface.findWeatherIndex(days[0].winfo);
			// Weather text that is not found (index -1) keeps the previous index and image.
			if (index > -1) {
				weatherIndex = index;

				// While the weather setting is off the cache is cleared instead, so drawSky loads
				// the plain sky.
				skyImg = (Global.m_iWeather != 0) ? loadWeatherSkyImage(index) : null;
			}
		}
	}

}
