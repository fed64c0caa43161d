/*
 * Draws one engine junction-view object onto a new ARGB bitmap whose size is fixed at
 * construction. getZoomViewBitmap paints the background first. When the object carries a picture
 * that decodes, it stretches that picture over the whole bitmap and adds only the car. Otherwise
 * it layers road tiles, the guide path, the arrow tail and head, and the car last, each over the
 * one before. drawLines keeps only lines with at least two points and draws them in one
 * GraphicCanvas call, and drawTriangle draws the rotated marker used for both the arrow and the
 * car, with coordinates taken as bitmap pixels.
 */
package com.plugin.installapk.zoomview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GLineObject;
import com.autonavi.xm.navigation.engine.dto.GLineTile;
import com.autonavi.xm.navigation.engine.dto.GPathObject;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;

import java.util.ArrayList;

/**
 * 把引擎的路口放大图（GZoomObject）画成一张指定大小的图片：有路口图数据时直接用该图，
 * 否则依次画道路、导航路径、路口箭头和车标（坐标为放大图内的像素坐标）。
 */
public class GZoomObjectDrawer {

	private static final int BACKGROUND_COLOR = Color.rgb(0x3c, 0x46, 0x50);
	private static final int ROAD_COLOR = Color.rgb(0xd2, 0xd7, 0xdc);
	private static final int PATH_COLOR = Color.rgb(0x1e, 0x78, 0xf0);
	private static final int ARROW_COLOR = Color.WHITE;
	private static final int CAR_COLOR = Color.rgb(0xf0, 0x50, 0x28);
	private static final int ROAD_WIDTH = 12;
	private static final int PATH_WIDTH = 8;
	/**
	 * The triangle's tip sits size pixels from the center, and its base corners sit 0.7 of that
	 * down and to each side: for 14 the tip is at (0, -14) and the corners at (±9.8, 9.8).
	 */
	private static final int ARROW_SIZE = 14;
	private static final int CAR_SIZE = 12;

	private final int width;
	private final int height;

	public GZoomObjectDrawer(int width, int height) {
		// Bitmap.createBitmap throws for a zero or negative size, so such sizes become 1.
		this.width = width > 0 ? width : 1;
		this.height = height > 0 ? height : 1;
	}

	public Bitmap getZoomViewBitmap(GZoomObject zoom) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(BACKGROUND_COLOR);
		if (zoom == null) {
			return bitmap;
		}
		if (zoom.pstPicData != null && zoom.nPicSize > 0) {
			// The stated size can exceed the array; for example, nPicSize 5000 with a 4096-byte
			// array decodes 4096 bytes.
			int size = Math.min(zoom.nPicSize, zoom.pstPicData.length);
			Bitmap picture = BitmapFactory.decodeByteArray(zoom.pstPicData, 0, size);
			// A picture that fails to decode falls through to the vector drawing below.
			if (picture != null) {
				canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
				// The decoded picture is only needed until it has been copied onto the canvas.
				picture.recycle();
				drawCar(canvas, zoom.stCarPos, zoom.nCarAngle);
				return bitmap;
			}
		}
		if (zoom.pstLineTile != null) {
			int tiles = Math.min(zoom.nLineTileNum, zoom.pstLineTile.length);
			for (int i = 0; i < tiles; i++) {
				GLineTile tile = zoom.pstLineTile[i];
				if (tile != null) {
					drawLines(canvas, tile.pstLine, tile.nLineNum, ROAD_WIDTH, ROAD_COLOR);
				}
			}
		}
		GPathObject path = zoom.stPath;
		if (path != null) {
			drawLines(canvas, path.pstLine, path.nLineNum, PATH_WIDTH, PATH_COLOR);
			drawLines(canvas, path.pstArrowTail, path.nTailNum, PATH_WIDTH, ARROW_COLOR);
			if (path.stArrow != null) {
				drawTriangle(canvas, path.stArrow, path.nAngle, ARROW_SIZE, ARROW_COLOR);
			}
		}
		drawCar(canvas, zoom.stCarPos, zoom.nCarAngle);
		return bitmap;
	}

	/**
	 * 画有至少两个点的线
	 */
	private static void drawLines(Canvas canvas, GLineObject[] lines, int count, int strokeWidth, int color) {
		if (lines == null) {
			return;
		}
		ArrayList<GLineObject> valid = new ArrayList<GLineObject>();
		// A negative count gives a negative n, so nothing is drawn.
		int n = Math.min(count, lines.length);
		for (int i = 0; i < n; i++) {
			GLineObject line = lines[i];
			if (line != null && line.pPntArray != null && line.nCount >= 2 && line.pPntArray.length >= line.nCount) {
				valid.add(line);
			}
		}
		if (!valid.isEmpty()) {
			GraphicCanvas.drawPath(canvas, valid.toArray(new GLineObject[valid.size()]), strokeWidth, color, true);
		}
	}

	private static void drawCar(Canvas canvas, GFCoord pos, int angle) {
		if (pos != null) {
			drawTriangle(canvas, pos, angle, CAR_SIZE, CAR_COLOR);
		}
	}

	/**
	 * 以 center 为中心、指向 angle（度，0 为向上，顺时针）的三角形
	 */
	private static void drawTriangle(Canvas canvas, GFCoord center, int angle, int size, int color) {
		Path triangle = new Path();
		triangle.moveTo(0, -size);
		triangle.lineTo(size * 0.7f, size * 0.7f);
		triangle.lineTo(-size * 0.7f, size * 0.7f);
		triangle.close();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.save();
		canvas.translate((float) center.x, (float) center.y);
		// Positive degrees turn clockwise on the y-down canvas, so angle 90 points the tip to the
		// right.
		canvas.rotate(angle);
		canvas.drawPath(triangle, paint);
		// restore undoes the translate and rotate, so the next triangle starts from the
		// untransformed canvas.
		canvas.restore();
	}
}
