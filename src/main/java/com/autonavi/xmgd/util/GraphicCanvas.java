/*
 * Static helpers that draw map graphics on an Android Canvas: rectangles, polygons, polylines,
 * dashed and corner-rounded strokes, bitmaps, text, a direction arrow with an optional drop
 * shadow, and a railway drawn as dashes that alternate between two colours. Most methods build a
 * fresh Paint from colour, width and antialias arguments, while the Paint overloads draw with the
 * caller's paint. drawArrow combines fillPolygon, drawPolyLineBorder, drawCircleFill, drawPath and
 * drawSmoothPath. DrawPolyRailwayContent sends each polyline segment to DrawRailway or
 * DrawRailwayNegative, which rasterise it into the static lArrayCoor buffer and cut it into
 * 15-point dashes, carrying dash progress and colour across segments and calls in two static
 * counters.
 */
package com.autonavi.xmgd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.LINEOBJECT;
import com.meltadex.mek.MAPPOINT;

/**
 * Graphic draw functions used in this project.
 * 
 */
public final class GraphicCanvas {
	/**
	 * the Corner Path Effect use it
	 */
	public static int mCorner = 2;

	/**
	 * Scratch buffer that DrawRailway and DrawRailwayNegative fill with interleaved x,y pixel
	 * coordinates of the segment being drawn, overwritten for each segment; 8000 ints hold 4000
	 * points, so one segment may record at most 4000 in-bounds points.
	 */
	private static int[] lArrayCoor = new int[8000];

	/**
	 * Colour of the dash in progress: 0 draws with mtclrBlack and 1 with mtclrWhite; it flips each
	 * time a full 15-point dash is completed and is reset only when DrawPolyRailwayContent is
	 * called with lRailwayCtrl 0.
	 */
	private static int g_MTlClrSwitch = 0;

	/**
	 * Number of points already laid down for the unfinished dash, carried from one segment (or
	 * call) to the next so a dash can continue around a vertex; the next segment first draws 15
	 * minus this many points.
	 */
	private static int g_MTlSegmentAlreadyDrawRailway = 0;

	/**
	 * Draw filled rectangle
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param color
	 */
	public static void fillRect(Canvas g, int x, int y, int w, int h, int color) {
		// A new Paint is made per call; the right and bottom edges are x + w and y + h, so w or h
		// of 0 gives an empty fill.
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		g.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Draw rectangle
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param color
	 */
	public static void drawRect(Canvas g, int x, int y, int w, int h, int color) {
		// Same geometry as fillRect but stroked, using the default zero (hairline) stroke width.
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.STROKE);
		g.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Draw filled polygon
	 * 
	 * @param g
	 * @param xy
	 * @param color
	 * @param antialias
	 */
	public static void fillPolygon(Canvas g, int[] xy, int color,
			boolean antialias) {

		// xy holds interleaved x,y pairs, so it must have an even length of at least 2; an odd
		// length reads past the end at xy[i + 1].
		Path path = new Path();
		path.moveTo(xy[0], xy[1]);
		for (int i = 2, len = xy.length; i < len; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}

		// Returning to the first vertex closes the outline explicitly before the fill is applied.
		path.lineTo(xy[0], xy[1]);

		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setColor(color);
		paint.setStyle(Style.FILL);
		g.drawPath(path, paint);
	}

	/**
	 * Draw filled polygon
	 * 
	 * @param g
	 * @param pts
	 * @param color
	 * @param antialias
	 */
	public static void fillPolygon(Canvas g, MAPPOINT[] pts, int color,
			boolean antialias) {

		// pts must be non-null and non-empty since pts[0] is read without a check; drawArrow
		// passes its four arrowhead vertices here.
		Path path = new Path();
		path.moveTo(pts[0].x, pts[0].y);
		for (int i = 1, count = pts.length; i < count; i++) {
			path.lineTo(pts[i].x, pts[i].y);
		}

		path.lineTo(pts[0].x, pts[0].y);

		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setColor(color);
		paint.setStyle(Style.FILL);
		g.drawPath(path, paint);
	}

	public static void fillPolygon(Canvas g, MAPPOINT[] pts, Paint paint) {
		// Null or empty input draws nothing; fill or stroke style comes entirely from the caller's
		// paint.
		if (pts == null || pts.length == 0) {
			return;
		}
		Path path = new Path();
		path.moveTo(pts[0].x, pts[0].y);
		for (int i = 1, count = pts.length; i < count; i++) {
			path.lineTo(pts[i].x, pts[i].y);
		}

		path.lineTo(pts[0].x, pts[0].y);

		g.drawPath(path, paint);
	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param pts
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawPath(Canvas g, float[] pts, int width, int color,
			boolean antialias) {
		// A new paint is set up for each call from the width, colour and antialias arguments.
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// Canvas.drawLines treats pts as independent segments of four floats (x0, y0, x1, y1), not
		// as a connected polyline, so shared vertices must be repeated by the caller.
		g.drawLines(pts, paint);
	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param lines
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawPath(Canvas g, LINEOBJECT[] lines, int width,
			int color, boolean antialias) {
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);

		// Each line of nCount points yields nCount - 1 segments, and every segment needs four
		// floats; every line must have at least two points.
		int nCount = 0;
		int linecount = lines.length;
		for (int i = 0; i < linecount; i++) {
			nCount += lines[i].nCount - 1;
		}
		float[] pts = new float[(nCount) << 2];
		int index = 0, index2 = 0, count = 0;
		for (int i = 0; i < linecount; i++) {
			index2 = 0;
			// The first segment of each line takes points 0 and 1 directly, after which index2
			// points at the third point.
			pts[index] = lines[i].pPntArray[index2].x;
			pts[index + 1] = lines[i].pPntArray[index2].y;
			pts[index + 2] = lines[i].pPntArray[index2 + 1].x;
			pts[index + 3] = lines[i].pPntArray[index2 + 1].y;
			index2 += 2;
			index += 4;

			count = (lines[i].nCount - 1) << 2;
			// Each later segment starts at the previous segment's end (the two floats just before
			// index) and ends at the next point; for points A, B, C this writes A-B, then B-C, so
			// count = (3 - 1) << 2 = 8 gives one loop pass at j = 4.
			for (int j = 4; j < count; index += 4, j += 4, index2++) {
				pts[index] = pts[index - 2];
				pts[index + 1] = pts[index + 1 - 2];
				pts[index + 2] = lines[i].pPntArray[index2].x;
				pts[index + 3] = lines[i].pPntArray[index2].y;
			}
		}
		g.drawLines(pts, paint);
	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param pts
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawPath(Canvas g, MAPPOINT[] pts, int width, int color,
			boolean antialias) {
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// Consecutive points are drawn as separate lines; an empty array gives count -1 and draws
		// nothing, while null throws.
		for (int i = 0, count = pts.length - 1; i < count; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, paint);
		}
	}
	
	public static void drawDashPath(Canvas  g, MAPPOINT[] pts, int width, int color, boolean antialias)
	{
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// On 8, off 8 pixels; because each piece is a separate drawLine, the dash pattern restarts
		// at phase 0 at every vertex.
		paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 0));
		for (int i = 0, count = pts.length - 1; i < count; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, paint);
		}

	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param pts
	 * @param count
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawPath(Canvas g, MAPPOINT[] pts, int count, int width,
			int color, boolean antialias) {
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// Round caps fill the gaps where separate line pieces meet at a vertex.
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Only the first count points are used, so count may be smaller than pts.length but not
		// larger.
		for (int i = 0; i < count - 1; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, paint);
		}
	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param pts
	 * @param p
	 */
	public static void drawPath(Canvas g, MAPPOINT[] pts, Paint p) {
		// Uses the caller's paint unchanged; null or empty input draws nothing.
		if (pts == null || pts.length == 0) {
			return;
		}
		for (int i = 0, count = pts.length - 1; i < count; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, p);
		}
	}

	/**
	 * Draw path
	 * 
	 * @param g
	 * @param pts
	 * @param count
	 * @param p
	 */
	public static void drawPath(Canvas g, MAPPOINT[] pts, int count, Paint p) {
		// This changes the caller's Paint, so the round cap remains on it after the call.
		p.setStrokeCap(Paint.Cap.ROUND);
		for (int i = 0; i < count - 1; i++) {
			g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, p);
		}
	}

	/**
	 * Draw smooth path
	 * 
	 * @param g
	 * @param xy
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawSmoothPath(Canvas g, int[] xy, int width, int color,
			boolean antialias) {

		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}
		Path path = new Path();
		

		// CornerPathEffect rounds each corner with radius mCorner, read at call time, so changing
		// the public field affects later calls; the path is left open.
		PathEffect effect = new CornerPathEffect(mCorner);

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setPathEffect(effect);
		paint.setColor(color);

		// The same even-length rule as fillPolygon(int[]) applies to xy.
		path.moveTo(xy[0], xy[1]);
		for (int i = 2, len = xy.length; i < len; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		g.drawPath(path, paint);
	}

	/**
	 * Draw smooth path
	 * 
	 * @param g
	 * @param pts
	 * @param width
	 * @param color
	 * @param antialias
	 */
	public static void drawSmoothPath(Canvas g, MAPPOINT[] pts, int width,
			int color, boolean antialias) {
		if (pts == null || pts.length == 0) {
			return;
		}
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}
		Path path = new Path();

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// All points go into one Path, so joins are handled by the stroke itself rather than by
		// overlapping separate lines.
		for (int i = 0, count = pts.length; i < count; i++) {
			if (i == 0) {
				path.moveTo(pts[i].x, pts[i].y);
			} else {
				path.lineTo(pts[i].x, pts[i].y);
			}
		}
		g.drawPath(path, paint);
	}

	public static void drawSmoothPath(Canvas g, MAPPOINT[] pts, int count,
			int width, int color, int alpha, boolean antialias) {
		if (pts == null || pts.length == 0) {
			return;
		}
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}
		Path path = new Path();

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// setAlpha comes after setColor and replaces the alpha byte of color, so the alpha
		// argument decides transparency.
		paint.setAlpha(alpha);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				path.moveTo(pts[i].x, pts[i].y);
			} else {
				path.lineTo(pts[i].x, pts[i].y);
			}
		}
		g.drawPath(path, paint);
	}

	/**
	 * Draw smooth path with the given paint
	 * 
	 * @param g
	 * @param pts
	 * @param count
	 * @param paint
	 */
	public static void drawSmoothPath(Canvas g, MAPPOINT[] pts, int count,
			Paint paint) {
		if (pts == null || pts.length == 0) {
			return;
		}
		Path path = new Path();
		path.moveTo(pts[0].x, pts[0].y);
		// Only the first count points are joined; count 1 produces a path with just a starting
		// point.
		for (int i = 1; i < count; i++) {
			path.lineTo(pts[i].x, pts[i].y);
		}
		g.drawPath(path, paint);
	}

	/**
	 * Draw image
	 * 
	 * @param g
	 * @param bitmap
	 * @param x
	 * @param y
	 * @param p
	 */
	public static void drawImage(Canvas g, Bitmap bitmap, int x, int y, Paint p) {
		if (bitmap == null) {
			return;
		}
		// A null bitmap is a no-op, and a null paint is replaced with a default one.
		g.drawBitmap(bitmap, x, y, p == null ? new Paint() : p);
	}

	/**
	 * Draw image
	 * 
	 * @param g
	 * @param bitmap
	 * @param x
	 * @param y
	 * @param clip
	 * @param p
	 */
	public static void drawImage(Canvas g, Bitmap bitmap, int x, int y,
			Rect clip, Paint p) {
		if (bitmap == null) {
			return;
		}

		if (p == null) {
			p = new Paint();
		}

		// clip is the source rectangle in the bitmap, and it is drawn at its own position shifted
		// by (x, y): clip (10, 20, 30, 40) with x = 5, y = 5 gives dst (15, 25, 35, 45), so x, y
		// is where the bitmap's origin would land.
		Rect dst = new Rect(clip.left + x, clip.top + y, clip.right + x,
				clip.bottom + y);
		g.drawBitmap(bitmap, clip, dst, p);
	}

	/**
	 * Draw image
	 * 
	 * @param g
	 * @param bitmap
	 * @param src
	 * @param dst
	 * @param p
	 */
	public static void drawImage(Canvas g, Bitmap bitmap, Rect src, Rect dst,
			Paint p) {
		if (bitmap == null) {
			return;
		}

		g.drawBitmap(bitmap, src, dst, p == null ? new Paint() : p);
	}

	/**
	 * Draw text
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param p
	 */
	public static void drawText(Canvas g, String str, int x, int y, Paint p) {
		if (str == null) {
			return;
		}
		// With no paint, text is drawn antialiased in opaque green, left aligned, at size 16.
		if (p == null) {
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xff00ff00);
			p.setTextAlign(Paint.Align.LEFT);
			p.setTextSize(16);
		}
		g.drawText(str, x, y, p);
	}

	/**
	 * Draw text
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param color
	 * @param fontsize
	 * @param layout
	 * @param antialias
	 */
	public static void drawText(Canvas g, String str, int x, int y, int color,
			int fontsize, int layout, boolean antialias) {
		if (str == null) {
			return;
		}

		Paint p = null;
		if (antialias) {
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			p = new Paint();
		}

		p.setColor(color);
		// layout 0 anchors the text's left edge at x, 1 its centre, and any other value its right
		// edge.
		if (layout == 0) {
			p.setTextAlign(Paint.Align.LEFT);
		} else if (layout == 1) {
			p.setTextAlign(Paint.Align.CENTER);
		} else {
			p.setTextAlign(Paint.Align.RIGHT);
		}
		p.setTextSize(fontsize);
		g.drawText(str, x, y, p);
	}

	public static int drawPolyLineShadowNoBorder(Canvas g,
			boolean bIsBottomUp, boolean bIsLittleEndian,
			MAPPOINT[] lpmtptArray, int ulNumInArray, int ulWidth,
			int mtclrShadow) {
		// Returns 0 for a null array or fewer than two points, and 1 after drawing.
		if (lpmtptArray == null) {
			return 0;
		}

		int lIndex;
		MAPPOINT[] mtptTmp = new MAPPOINT[2];
		mtptTmp[0] = new MAPPOINT();
		mtptTmp[1] = new MAPPOINT();

		if (ulNumInArray < 2) {
			return 0;
		}

		boolean antialias = true;
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(ulWidth);
		paint.setColor(mtclrShadow);

		// thin lines get a smaller shadow offset
		int offset;
		// The shadow is the polyline shifted down and right: widths 0 to 3 shift by 2 pixels,
		// every other width (negative ones included) by 3.
		switch (ulWidth) {
		case 0:
		case 1:
		case 2:
		case 3:
			offset = 2;
			break;

		default:
			offset = 3;
			break;
		}

		// The count is decremented before the first test, so n points give n - 1 segment draws,
		// each through the two-element scratch array.
		for (lIndex = 0, ulNumInArray--; ulNumInArray > 0; lIndex += 1, ulNumInArray--) {
			mtptTmp[0].x = (lpmtptArray[lIndex].x + offset);
			mtptTmp[0].y = (lpmtptArray[lIndex].y + offset);
			mtptTmp[1].x = (lpmtptArray[(lIndex + 1)].x + offset);
			mtptTmp[1].y = (lpmtptArray[(lIndex + 1)].y + offset);
			drawPath(g, mtptTmp, paint);
		}

		return (1);
	}

	/**
	 * Draw polygon border
	 * 
	 * @param bIsBottomUp
	 * @param bIsLittleEndian
	 * @param lpmtptArray
	 * @param ulNumInArray
	 * @param ulWidth
	 * @param mtclrBorder
	 * @return
	 */
	public static int drawPolyLineBorder(Canvas g, boolean bIsBottomUp,
			boolean bIsLittleEndian, MAPPOINT[] lpmtptArray, int ulNumInArray,
			int ulWidth, int mtclrBorder) {
		int lIndex;

		MAPPOINT[] mtptTmp = new MAPPOINT[2];
		for (int i = 0; i < 2; i++) {
			mtptTmp[i] = new MAPPOINT();
		}

		// Returns 0 for fewer than two points; lpmtptArray is not null-checked, so it must be
		// non-null whenever ulNumInArray is at least 2.
		if (ulNumInArray < 2) {
			return (0);
		}

		boolean antialias = true;
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(ulWidth);
		paint.setColor(mtclrBorder);

		// The pre-decrement makes n points produce n - 1 one-segment draws with the
		// caller-supplied width and colour.
		for (lIndex = 0; --ulNumInArray > 0; lIndex += 1) {
			mtptTmp[0].x = (lpmtptArray[lIndex].x);
			mtptTmp[0].y = (lpmtptArray[lIndex].y);
			mtptTmp[1].x = (lpmtptArray[(lIndex + 1)].x);
			mtptTmp[1].y = (lpmtptArray[(lIndex + 1)].y);

			drawPath(g, mtptTmp, paint);
		}
		return (1);
	}

	/**
	 * Draw railway
	 * 
	 * @param bIsBottomUp
	 * @param bIsLittleEndian
	 * @param lpmtptArray
	 * @param ulNumInArray
	 * @param ulWidth
	 * @param mtclrBlack
	 * @param mtclrWhite
	 * @return
	 */
	public static int drawRailway(Canvas g, boolean bIsBottomUp,
			boolean bIsLittleEndian, int lRailwayCtrl,
			MAPPOINT[] lpmtptArray, int ulNumInArray, int ulWidth,
			int mtclrBlack, int mtclrWhite) {
		int lIndex;

		MAPPOINT[] mtptTmp = new MAPPOINT[2];
		for (int i = 0; i < 2; i++) {
			mtptTmp[i] = new MAPPOINT();
		}

		// Returns 0 for fewer than two points and -2 for widths of 10 or more, otherwise 1.
		if (ulNumInArray < 2) {
			return 0;
		}

		if (ulWidth >= 10) {
			return -2;
		}

		boolean antialias = true;
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(ulWidth);

		for (lIndex = 0, ulNumInArray--; ulNumInArray > 0; lIndex += 1, ulNumInArray--) {
			mtptTmp[0].x = (lpmtptArray[lIndex].x);
			mtptTmp[0].y = (lpmtptArray[lIndex].y);
			mtptTmp[1].x = (lpmtptArray[(lIndex + 1)].x);
			mtptTmp[1].y = (lpmtptArray[(lIndex + 1)].y);
			// Only steep segments are drawn: one going left and down with |dy| > |dx| in
			// mtclrBlack, one going right or straight up with |dy| > |dx| in mtclrWhite;
			// (10,10)->(8,20) is black, (10,10)->(12,0) is white, and (0,0)->(10,1) is skipped.
			if (mtptTmp[1].x < mtptTmp[0].x) {
				if (mtptTmp[1].y > mtptTmp[0].y
						&& Math.abs(mtptTmp[1].y - mtptTmp[0].y) > Math
								.abs(mtptTmp[1].x - mtptTmp[0].x)) {
					paint.setColor(mtclrBlack);
					drawPath(g, mtptTmp, paint);
				}
			} else if (mtptTmp[1].y < mtptTmp[0].y
					&& Math.abs(mtptTmp[1].y - mtptTmp[0].y) > Math
							.abs(mtptTmp[1].x - mtptTmp[0].x)) {
				paint.setColor(mtclrWhite);
				drawPath(g, mtptTmp, paint);
			}
		}
		return (1);
	}

	public static void drawArrow(Canvas g, boolean bIsBottomUp,
			boolean bIsLittleEndian, boolean bIsShadow, int lSize,
			MAPPOINT ptCenter, int lDegree, MAPPOINT[] ptArrayTail,
			int ulNumInArrayTail, int pclrArrow, int pclrBorder) {

		MAPPOINT[] ptVertexArray = new MAPPOINT[4];
		for (int i = 0; i < 4; i++) {
			ptVertexArray[i] = new MAPPOINT();
		}

		MAPPOINT[] ptEdgeBorderArray = new MAPPOINT[2];
		for (int i = 0; i < 2; i++) {
			ptEdgeBorderArray[i] = new MAPPOINT();
		}

		MAPPOINT[] ptVertexArrayS = new MAPPOINT[4];
		for (int i = 0; i < 4; i++) {
			ptVertexArrayS[i] = new MAPPOINT();
		}

		MAPPOINT[] ptEdgeBorderArrayS = new MAPPOINT[2];
		for (int i = 0; i < 2; i++) {
			ptEdgeBorderArrayS[i] = new MAPPOINT();
		}

		MAPPOINT[] ptArrayTailS = new MAPPOINT[512];
		for (int i = 0; i < 512; i++) {
			ptArrayTailS[i] = new MAPPOINT();
		}

		int clrShadow = 0xff000000;
		
		int lDrawTimes = 1;
		boolean drawBorder = bIsShadow;
		// All three arms of the arrowhead are lSize long, and the wings sit 130 degrees either
		// side of the pointing direction lDegree.
		int lLengthCenterEdge = lSize;
		int lLengthTwoEdges = lSize;
		int lDegreeAppearance = 130;
		int lDegreeLeft = lDegree + lDegreeAppearance;
		int lDegreeRight = lDegree - lDegreeAppearance;

		if (bIsShadow)
			lDrawTimes = 2;
		
		// 0.017453 converts degrees to radians; angles count counter-clockwise with y pointing up,
		// which is why the sine terms below are negated for screen coordinates.
		double dAngleCenterEdge = (0.017453 * lDegree); // 0.0174532925199
		double dAngleLeftEdge = (0.017453 * lDegreeLeft);
		double dAngleRightEdge = (0.017453 * lDegreeRight);

		// The vertices in order are tip, left wing, centre and right wing, giving an arrowhead
		// notched at the centre; for lDegree 0 and lSize 10 the tip is (cx + 10, cy) and the wings
		// are (cx - 6, cy - 7) and (cx - 6, cy + 7), since the int casts truncate toward zero.
		ptVertexArray[0].x = ptCenter.x + ((int) (Math.cos(dAngleCenterEdge) * lLengthCenterEdge));
		ptVertexArray[0].y = ptCenter.y + ((int) (Math.sin(dAngleCenterEdge) * lLengthCenterEdge) * (-1));

		ptVertexArray[1].x = ptCenter.x + ((int) (Math.cos(dAngleLeftEdge) * lLengthTwoEdges));
		ptVertexArray[1].y = ptCenter.y + ((int) (Math.sin(dAngleLeftEdge) * lLengthTwoEdges) * (-1));

		ptVertexArray[2].x = ptCenter.x;
		ptVertexArray[2].y = ptCenter.y;

		ptVertexArray[3].x = ptCenter.x + ((int) (Math.cos(dAngleRightEdge) * lLengthTwoEdges));
		ptVertexArray[3].y = ptCenter.y + ((int) (Math.sin(dAngleRightEdge) * lLengthTwoEdges) * (-1));

		// This tip-to-right-wing edge closes the outline, because drawPath on the four vertices
		// stops at the right wing.
		ptEdgeBorderArray[0].x = ptVertexArray[0].x;
		ptEdgeBorderArray[0].y = ptVertexArray[0].y;

		ptEdgeBorderArray[1].x = ptVertexArray[3].x;
		ptEdgeBorderArray[1].y = ptVertexArray[3].y;

		int lWidthTail;
		// Tail width grows by 1 for every 3 steps of lSize: 5 to 7 give 1 and 32 to 34 give 10,
		// which equals (lSize - 2) / 3 in that range; sizes outside 5 to 34 fall back to 1.
		switch (lSize) {
		case 5:
		case 6:
		case 7:
			lWidthTail = 1;
			break;

		case 8:
		case 9:
		case 10:
			lWidthTail = 2;
			break;

		case 11:
		case 12:
		case 13:
			lWidthTail = 3;
			break;

		case 14:
		case 15:
		case 16:
			lWidthTail = 4;
			break;

		case 17:
		case 18:
		case 19:
			lWidthTail = 5;
			break;

		case 20:
		case 21:
		case 22:
			lWidthTail = 6;
			break;

		case 23:
		case 24:
		case 25:
			lWidthTail = 7;
			break;

		case 26:
		case 27:
		case 28:
			lWidthTail = 8;
			break;

		case 29:
		case 30:
		case 31:
			lWidthTail = 9;
			break;

		case 32:
		case 33:
		case 34:
			lWidthTail = 10;
			break;

		default:
			lWidthTail = 1;
			break;
		}

		MAPPOINT ptCenterCircle = new MAPPOINT();
		int ulRadius;
		// With a shadow the loop runs twice: the first pass draws everything offset in clrShadow,
		// then bIsShadow is cleared and the second pass draws the arrow in pclrArrow on top;
		// otherwise it runs once. ulRadius is reset here because the border loop below reuses it
		// as an index.
		do {
			ulRadius = 1;

			// drawBorder keeps the original bIsShadow, so border lines are drawn in both passes,
			// before the fill and outline of that pass.
			if (drawBorder) {
				drawPolyLineBorder(g, false, true, ptVertexArray, 4, 1, pclrBorder);
				drawPolyLineBorder(g, false, true, ptVertexArray, 4, 1, pclrBorder);
				drawPolyLineBorder(g, false, true, ptEdgeBorderArray, 2, 1, pclrBorder);
				drawPolyLineBorder(g, false, true, ptEdgeBorderArray, 2, 1, pclrBorder);
				// ptArrayTail is not null-checked here, so with a shadow requested it must be
				// non-null whenever ulNumInArrayTail is at least 2.
				drawPolyLineBorder(g, false, true, ptArrayTail, ulNumInArrayTail, lWidthTail, pclrBorder);
				drawPolyLineBorder(g, false, true, ptArrayTail, ulNumInArrayTail, lWidthTail, pclrBorder);
			}

			// The shadow offset is 2 pixels for lSize below 11 and 3 pixels otherwise, the same
			// rule used for the centre dot and the tail.
			if (bIsShadow) {
				int lIndex;
				for (lIndex = 0; lIndex < 4; lIndex++) {
					if (lSize < 11) {
						ptVertexArrayS[lIndex].x = ptVertexArray[lIndex].x + 2;
						ptVertexArrayS[lIndex].y = ptVertexArray[lIndex].y + 2;
					} else {
						ptVertexArrayS[lIndex].x = (ptVertexArray[lIndex].x + 3);
						ptVertexArrayS[lIndex].y = (ptVertexArray[lIndex].y + 3);
					}
				}

				for (lIndex = 0; lIndex < 2; lIndex++) {
					if (lSize < 11) {
						ptEdgeBorderArrayS[lIndex].x = (ptEdgeBorderArray[lIndex].x + 2);
						ptEdgeBorderArrayS[lIndex].y = (ptEdgeBorderArray[lIndex].y + 2);
					} else {
						ptEdgeBorderArrayS[lIndex].x = (ptEdgeBorderArray[lIndex].x + 3);
						ptEdgeBorderArrayS[lIndex].y = (ptEdgeBorderArray[lIndex].y + 3);
					}
				}
				lIndex = 1;
				fillPolygon(g, ptVertexArrayS, clrShadow, lIndex != 0);
			} else {
				fillPolygon(g, ptVertexArray, pclrArrow, true);	
			}

			// When the tip lies strictly in one quadrant around the centre, a radius-1 dot is
			// drawn at the notch, nudged one pixel toward the tip's side in x; a tip exactly on
			// the horizontal or vertical through the centre gets no dot.
			if ((ptVertexArray[0].x > ptCenter.x) && (ptVertexArray[0].y < ptCenter.y)) {
				ptCenterCircle.x = ptVertexArray[2].x + 1;
				ptCenterCircle.y = ptVertexArray[2].y;
				if (bIsShadow) {
					if (lSize < 11) {
						ptCenterCircle.x += 2;
						ptCenterCircle.y += 2;
					} else {
						ptCenterCircle.x += 3;
						ptCenterCircle.y += 3;
					}
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, clrShadow);
				} else {
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, pclrArrow);
				}
			}

			if ((ptVertexArray[0].x < ptCenter.x) && (ptVertexArray[0].y < ptCenter.y)) {
				ptCenterCircle.x = ptVertexArray[2].x - 1;
				ptCenterCircle.y = ptVertexArray[2].y;
				if (bIsShadow) {
					if (lSize < 11) {
						ptCenterCircle.x += 2;
						ptCenterCircle.y += 2;
					} else {
						ptCenterCircle.x += 3;
						ptCenterCircle.y += 3;
					}
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, clrShadow);
				} else {
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, pclrArrow);
				}
			}

			if ((ptVertexArray[0].x < ptCenter.x) && (ptVertexArray[0].y > ptCenter.y)) {
				ptCenterCircle.x = ptVertexArray[2].x - 1;
				ptCenterCircle.y = ptVertexArray[2].y;
				if (bIsShadow) {
					if (lSize < 11) {
						ptCenterCircle.x += 2;
						ptCenterCircle.y += 2;
					} else {
						ptCenterCircle.x += 3;
						ptCenterCircle.y += 3;
					}
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, clrShadow);
				} else {
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, pclrArrow);
				}
			}

			if ((ptVertexArray[0].x > ptCenter.x) && (ptVertexArray[0].y > ptCenter.y)) {
				ptCenterCircle.x = ptVertexArray[2].x + 1;
				ptCenterCircle.y = ptVertexArray[2].y;
				if (bIsShadow) {
					if (lSize < 11) {
						ptCenterCircle.x += 2;
						ptCenterCircle.y += 2;
					} else {
						ptCenterCircle.x += 3;
						ptCenterCircle.y += 3;
					}
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, clrShadow);
				} else {
					drawCircleFill(g, false, true, ptCenterCircle, ulRadius, pclrArrow);
				}
			}

			
			boolean antialias = true;
			Paint paint = null;
			if (antialias) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			} else {
				paint = new Paint();
			}
			paint.setStyle(Style.STROKE);
			// The shadow outline uses clrShadow, the same colour as the shadow fill.
			if (bIsShadow) {
				paint.setStrokeWidth(1);
				paint.setColor(clrShadow);
				drawPath(g, ptVertexArrayS, paint);
				drawPath(g, ptEdgeBorderArrayS, paint);
			} else {
				paint.setStrokeWidth(1);
				paint.setColor(pclrArrow);
				drawPath(g, ptVertexArray, paint);
				drawPath(g, ptEdgeBorderArray, paint);
			}

			// Border dots go on the arrowhead vertices; vertex 2 always equals ptCenter and is
			// skipped, and the others are skipped only when they coincide with it.
			if (drawBorder) {
				for (ulRadius = 0; ulRadius < 4; ulRadius++) {
					if ((ptVertexArray[ulRadius].x == ptCenter.x) && (ptVertexArray[ulRadius].y == ptCenter.y))
						continue;
					paint.setColor(pclrBorder);
					g.drawPoint(ptVertexArray[ulRadius].x, ptVertexArray[ulRadius].y, paint);
				}
			}

			int ulIndex;
			if (ptArrayTail != null) {
				if (bIsShadow) {
					// ptArrayTailS has 512 entries, so in the shadow pass ulNumInArrayTail must
					// not exceed 512.
					for (ulIndex = 0; ulIndex < ulNumInArrayTail; ulIndex++)
						if (lSize < 11) {
							ptArrayTailS[ulIndex].x = ptArrayTail[ulIndex].x + 2;
							ptArrayTailS[ulIndex].y = ptArrayTail[ulIndex].y + 2;
						} else {
							ptArrayTailS[ulIndex].x = (ptArrayTail[ulIndex].x + 3);
							ptArrayTailS[ulIndex].y = (ptArrayTail[ulIndex].y + 3);
						}

					paint.setStrokeWidth(lWidthTail);
					paint.setColor(clrShadow);
					// This overload sets round caps on paint, and that cap stays set for the rest
					// of the pass.
					drawPath(g, ptArrayTailS, ulNumInArrayTail, paint);
				} else {//箭尾绘制
					paint.setStrokeWidth(lWidthTail);
					paint.setColor(pclrArrow);
					// The visible tail is drawn as one connected round-capped path with its own
					// paint, in the arrow colour and tail width.
					drawSmoothPath(g, ptArrayTail, lWidthTail, pclrArrow, true);
				}
			}

			// Clearing the flag makes the second pass draw the unshifted arrow in pclrArrow.
			bIsShadow = false;
		} while ((lDrawTimes -= 1) > 0);

	}

	/**
	 * Plots a small filled disc pixel by pixel with the midpoint circle algorithm, hairline and
	 * antialiased. For each octant point it also plots the pixel one step toward the centre in x,
	 * so the ring is two pixels thick. Radius 1 traces to lx = 1, ly = 0 in one pass and, with the
	 * eight axis points after the loop, covers the whole 3x3 block around the centre.
	 */
	private static int drawCircleFill(Canvas g, boolean bIsBottomUp,
			boolean bIsLittleEndian, MAPPOINT mtptCenter, int ulRadius,
			int mtclrClr) {
		int ly, lp1;
		int lx = 0;
		ly = ulRadius;
		lp1 = 1 - ulRadius;
		
		MAPPOINT ptTmp = new MAPPOINT();
		float ptX = 0;
		float ptY = 0;
		
		boolean antialias = true;
		Paint paint = null;
		if (antialias) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		} else {
			paint = new Paint();
		}

		paint.setStyle(Style.STROKE);
		paint.setColor(mtclrClr);
		
		// lp1 is the midpoint decision value: while it is negative the next pixel keeps the same
		// ly, otherwise ly moves one step inward.
		while (lx < ly) {
			lx += 1;
			if (lp1 < 0) {
				lp1 += (lx << 1) + 1;
			} else {
				ly -= 1;
				lp1 += (((lx - ly) << 1) + 1);
			}
			ptTmp.x = (mtptCenter.x + lx);
			ptTmp.y = (mtptCenter.y + ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + lx - 1);
			ptTmp.y = (mtptCenter.y + ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - lx);
			ptTmp.y = (mtptCenter.y + ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - lx + 1);
			ptTmp.y = (mtptCenter.y + ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + lx);
			ptTmp.y = (mtptCenter.y - ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);
			
			ptTmp.x = (mtptCenter.x + lx - 1);
			ptTmp.y = (mtptCenter.y - ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - lx);
			ptTmp.y = (mtptCenter.y - ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - lx + 1);
			ptTmp.y = (mtptCenter.y - ly);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + ly);
			ptTmp.y = (mtptCenter.y + lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + ly - 1);
			ptTmp.y = (mtptCenter.y + lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - ly);
			ptTmp.y = (mtptCenter.y + lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - ly + 1);
			ptTmp.y = (mtptCenter.y + lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + ly);
			ptTmp.y = (mtptCenter.y - lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x + ly - 1);
			ptTmp.y = (mtptCenter.y - lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - ly);
			ptTmp.y = (mtptCenter.y - lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);

			ptTmp.x = (mtptCenter.x - ly + 1);
			ptTmp.y = (mtptCenter.y - lx);
			ptX = ptTmp.x;
			ptY = ptTmp.y;
			g.drawPoint(ptX, ptY, paint);
		}

		// The loop never plots the four axis extremes at full radius, so they and the pixel just
		// inside each are drawn here.
		ptTmp.x = (mtptCenter.x - ulRadius);
		ptTmp.y = mtptCenter.y;
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = (mtptCenter.x - ulRadius + 1);
		ptTmp.y = mtptCenter.y;
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = mtptCenter.x;
		ptTmp.y = (mtptCenter.y - ulRadius);
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = (mtptCenter.x);
		ptTmp.y = (mtptCenter.y - ulRadius + 1);
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = (mtptCenter.x + ulRadius);
		ptTmp.y = mtptCenter.y;
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = (mtptCenter.x + ulRadius - 1);
		ptTmp.y = mtptCenter.y;
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = mtptCenter.x;
		ptTmp.y = (mtptCenter.y + ulRadius);
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		ptTmp.x = (mtptCenter.x);
		ptTmp.y = (mtptCenter.y + ulRadius - 1);
		ptX = ptTmp.x;
		ptY = ptTmp.y;
		g.drawPoint(ptX, ptY, paint);

		return (1);
	}

	/**
	 * 画铁路
	 * 
	 * @param lRailwayCtrl
	 * @param lpmtptArray
	 * @param ulNumInArray
	 * @param ulWidth
	 * @param mtclrBlack
	 * @param mtclrWhite
	 * @return
	 */
	public static int DrawPolyRailwayContent(Canvas g, int lRailwayCtrl,
			MAPPOINT[] lpmtptArray, int ulNumInArray, int ulWidth,
			int mtclrBlack, int mtclrWhite) {
		// Draws a polyline as a railway of 15-point dashes alternating between mtclrBlack and
		// mtclrWhite. Returns 0 for null input or fewer than two points, -2 for widths of 10 or
		// more, and otherwise 1, whatever the per-segment calls return.
		int lIndex;
		MAPPOINT mtptFirst, mtptNext;

		if (lpmtptArray == null) {
			return 0;
		}

		// The segment end points are copied into scratch points because DrawRailway and
		// DrawRailwayNegative swap their arguments in place, which would otherwise reorder the
		// caller's array.
		mtptFirst = new MAPPOINT();
		mtptNext = new MAPPOINT();

		if (ulNumInArray < 2) {
			return 0;
		}

		if (ulWidth >= 10) {
			return -2;
		}

		// lRailwayCtrl 0 starts a new railway with no carried dash and the black colour; any other
		// value continues the dash phase left by the previous call, so a railway split across
		// calls keeps its pattern.
		if (lRailwayCtrl == 0) {
			g_MTlSegmentAlreadyDrawRailway = 0;
			g_MTlClrSwitch = 0;
		}

		for (lIndex = 0, ulNumInArray--; ulNumInArray > 0; lIndex += 1, ulNumInArray--) {
			mtptFirst.x = (lpmtptArray[lIndex].x);
			mtptFirst.y = (lpmtptArray[lIndex].y);
			mtptNext.x = (lpmtptArray[(lIndex + 1)].x);
			mtptNext.y = (lpmtptArray[(lIndex + 1)].y);
			// Left-and-steeply-down segments, and segments that are not right-and-steeply-up, go
			// to DrawRailway; the remaining ones go to DrawRailwayNegative, which lays the dash
			// pattern from the segment's other end.
			if (mtptNext.x < mtptFirst.x) {
				if (mtptNext.y > mtptFirst.y
						&& Math.abs(mtptNext.y - mtptFirst.y) > Math
								.abs(mtptNext.x - mtptFirst.x)) {
					DrawRailway(g, mtptFirst, mtptNext, ulWidth, mtclrBlack, mtclrWhite);
				} else {
					DrawRailwayNegative(g, mtptFirst, mtptNext, ulWidth, mtclrBlack, mtclrWhite);
				}
			} else if (mtptNext.y < mtptFirst.y
					&& Math.abs(mtptNext.y - mtptFirst.y) > Math.abs(mtptNext.x
							- mtptFirst.x)) {
				DrawRailwayNegative(g, mtptFirst, mtptNext, ulWidth, mtclrBlack, mtclrWhite);
			} else {
				DrawRailway(g, mtptFirst, mtptNext, ulWidth, mtclrBlack, mtclrWhite);
			}
		}
		return (1);
	}

	/**
	 * Rasterises one segment with a Bresenham-style integer walk into lArrayCoor, keeping only
	 * pixels within 0..Global.MapWidth and 0..Global.MapHeight inclusive, then draws it as dashes
	 * through drawPath and advances the shared dash counters. Returns -1 when no pixel falls
	 * inside the map, otherwise 1. mtptStart and mtptEnd may be swapped in place.
	 */
	private static int DrawRailway(Canvas g, MAPPOINT mtptStart, MAPPOINT mtptEnd, int ulWidth,
			int mtclrBlack, int mtclrWhite) {
		MAPPOINT[] pts = new MAPPOINT[2];

		pts[0] = new MAPPOINT();
		pts[1] = new MAPPOINT();

		int dx = mtptEnd.x - mtptStart.x;
		int dy = mtptEnd.y - mtptStart.y;

		int i;
		int iSrc, iDest;
		int lCoordinateNum = 0;
		int lPointNum = 0;
		int x, y;
		int lIndex = 0;
		int slSegmentNeedDraw;
		int lRet = 0;

		// A zero width is raised to 1 before being used as the stroke width of every dash.
		if (ulWidth == 0)
		{
			ulWidth = 1;
		}

		// The axis with the larger change is stepped one pixel at a time; ties (|dx| == |dy|) step
		// along x.
		if (Math.abs(dx) >= Math.abs(dy)) {
			int e = 0;
			// Swapping makes the walk always go toward increasing x, and dx and dy are negated to
			// match the new order.
			if (mtptStart.x > mtptEnd.x) {
				i = mtptStart.x;
				mtptStart.x = mtptEnd.x;
				mtptEnd.x = i;
				i = mtptStart.y;
				mtptStart.y = mtptEnd.y;
				mtptEnd.y = i;
				dx = -dx;
				dy = -dy;
			}

			if (dy >= 0) {
				x = mtptStart.x;
				y = mtptStart.y;

				// e starts at -dx and gains 2 * dy each step; once it reaches 0, y steps and 2 *
				// dx is taken off. For (0,0)->(4,2) this records (0,0), (1,1), (2,1), (3,2),
				// (4,2).
				e = -dx;
				for (i = x; i <= mtptEnd.x; i++) {
					if (i >= 0 && i <= Global.MapWidth && y >= 0
							&& y <= Global.MapHeight) {
						lArrayCoor[lIndex++] = i;
						lArrayCoor[lIndex++] = y;
					}

					e = e + (dy << 1);

					if (e >= 0) {
						y++;

						e = e - (dx << 1);
					}
				}

				// A segment entirely off the map returns before drawing, leaving the dash counters
				// unchanged.
				if (lIndex <= 0)
					return -1;

				// The point count is the x span from the first to the last recorded pixel plus
				// one, and lCoordinateNum is twice that, so lCoordinateNum - 2 indexes the last
				// point's x.
				lCoordinateNum = lArrayCoor[lIndex - 2] - lArrayCoor[0] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			} else {
				// Falling lines mirror the rising case: e starts at +dx and y steps down whenever
				// e drops to 0 or below.
				x = mtptStart.x;
				y = mtptStart.y;

				e = dx;
				for (i = x; i <= mtptEnd.x; i++) {
					if (i >= 0 && i <= Global.MapWidth && y >= 0
							&& y <= Global.MapHeight) {
						lArrayCoor[lIndex++] = i;
						lArrayCoor[lIndex++] = y;
					}

					e = e + (dy << 1);

					if (e <= 0) {
						y--;

						e = e + (dx << 1);
					}
				}

				if (lIndex <= 0)
					return -1;

				lCoordinateNum = lArrayCoor[lIndex - 2] - lArrayCoor[0] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			}
		} else {
			int temp = 0;
			int e;

			// In the y-major case the points are ordered so the walk goes toward increasing y, and
			// x steps by the same error rule with the roles of dx and dy exchanged.
			if (mtptStart.y > mtptEnd.y) {
				temp = mtptStart.x;
				mtptStart.x = mtptEnd.x;
				mtptEnd.x = temp;
				temp = mtptStart.y;
				mtptStart.y = mtptEnd.y;
				mtptEnd.y = temp;
				dx = -dx;
				dy = -dy;
			}

			if (dx >= 0) {
				x = mtptStart.x;
				y = mtptStart.y;
				lCoordinateNum = 0;
				e = -dy;

				for (i = y; i <= mtptEnd.y; i++) {
					if (x >= 0 && x <= Global.MapWidth && i >= 0
							&& i <= Global.MapHeight) {
						lArrayCoor[lIndex++] = x;
						lArrayCoor[lIndex++] = i;
					}

					e = e + (dx << 1);

					if (e >= 0) {
						x++;

						e = e - (dy << 1);
					}
				}
				if (lIndex <= 0)
					return -1;

				// For y-major walks the count comes from the y coordinates (odd indices) of the
				// first and last recorded points.
				lCoordinateNum = lArrayCoor[lIndex - 1] - lArrayCoor[1] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			} else {
				x = mtptStart.x;
				y = mtptStart.y;

				e = dy;
				for (i = y; i <= mtptEnd.y; i++) {
					if (x >= 0 && x <= Global.MapWidth && i >= 0
							&& i <= Global.MapHeight) {
						lArrayCoor[lIndex++] = x;
						lArrayCoor[lIndex++] = i;
					}

					e = e + (dx << 1);

					if (e <= 0) {
						x--;

						e = e + (dy << 1);
					}
				}

				if (lIndex <= 0)
					return -1;

				lCoordinateNum = lArrayCoor[lIndex - 1] - lArrayCoor[1] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			}
		}
		// Points still needed to finish the dash begun in an earlier segment; with nothing carried
		// this is a full 15.
		slSegmentNeedDraw = 15 - g_MTlSegmentAlreadyDrawRailway;

		// When the segment can complete that dash, the dash is finished, full dashes follow, and
		// any remainder starts a new dash to be continued by the next segment.
		if (lPointNum >= slSegmentNeedDraw) {
			pts[0].x = lArrayCoor[iSrc = 0];
			pts[0].y = lArrayCoor[iSrc + 1];
			// The first piece runs from point 0 to point slSegmentNeedDraw - 1; with nothing
			// carried that is points 0 to 14, and the colour flips afterwards.
			pts[1].x = lArrayCoor[iDest = iSrc + ((slSegmentNeedDraw - 1) << 1)];
			pts[1].y = lArrayCoor[iDest + 1];
			switch (g_MTlClrSwitch) {
			case 0x0:
				drawPath(g, pts, ulWidth, mtclrBlack, true);
				g_MTlClrSwitch = 0x1;
				break;

			case 0x1:
				drawPath(g, pts, ulWidth, mtclrWhite, true);
				g_MTlClrSwitch = 0x0;
				break;

			default:
				break;
			}
			// The next dash starts at the point after the first piece's end.
			iSrc = iDest + 2;

			lPointNum -= slSegmentNeedDraw;

			if (lPointNum <= 0) {
				g_MTlSegmentAlreadyDrawRailway = 0;
				return (1);
			}

			do {
				if (lPointNum >= 15) {
					pts[0].x = lArrayCoor[iSrc];
					pts[0].y = lArrayCoor[iSrc + 1];
					// Advancing 28 ints moves 14 points, so each full dash spans 15 points from
					// start to end. Example: 40 points with nothing carried draws points 0 to 14
					// black, 15 to 29 white, then 29 to 39 black and carries 10.
					iSrc += 28;
					pts[1].x = lArrayCoor[iSrc];
					pts[1].y = lArrayCoor[iSrc + 1];
					switch (g_MTlClrSwitch) {
					case 0x0:
						drawPath(g, pts, ulWidth, mtclrBlack, true);
						g_MTlClrSwitch = 0x1;
						break;

					case 0x1:
						drawPath(g, pts, ulWidth, mtclrWhite, true);
						g_MTlClrSwitch = 0x0;
						break;

					default:
						break;
					}

					lPointNum -= 15;

					if (lPointNum <= 0) {
						g_MTlSegmentAlreadyDrawRailway = 0;
						lRet = 1;
						break;
					}
				} else {
					// A remainder shorter than 15 is drawn to the last point in the current colour
					// without flipping it, and its length is saved so the next segment draws only
					// 15 minus that many points to finish the dash.
					pts[0].x = lArrayCoor[iSrc];
					pts[0].y = lArrayCoor[iSrc + 1];
					pts[1].x = lArrayCoor[lCoordinateNum - 2];
					pts[1].y = lArrayCoor[lCoordinateNum - 1];
					switch (g_MTlClrSwitch) {
					case 0x0:
						drawPath(g, pts, ulWidth, mtclrBlack, true);
						break;

					case 0x1:
						drawPath(g, pts, ulWidth, mtclrWhite, true);
						break;

					default:
						break;
					}

					g_MTlSegmentAlreadyDrawRailway = lPointNum;

					lPointNum = 0;
					lRet = 1;
					break;
				}
			} while (lPointNum > 0);
		} else {
			// The whole segment is shorter than the dash still needed, so it is drawn entirely in
			// the current colour and its points are added to the carried count.
			pts[0].x = lArrayCoor[0];
			pts[0].y = lArrayCoor[1];
			pts[1].x = lArrayCoor[lCoordinateNum - 2];
			pts[1].y = lArrayCoor[lCoordinateNum - 1];
			switch (g_MTlClrSwitch) {
			case 0x0:
				drawPath(g, pts, ulWidth, mtclrBlack, true);
				break;

			case 0x1:
				drawPath(g, pts, ulWidth, mtclrWhite, true);
				break;

			default:
				break;
			}

			g_MTlSegmentAlreadyDrawRailway += lPointNum;

			if (g_MTlSegmentAlreadyDrawRailway >= 15) {
				g_MTlSegmentAlreadyDrawRailway -= 15;
				if (g_MTlClrSwitch == 0x0) {
					g_MTlClrSwitch = 0x1;
				} else {
					g_MTlClrSwitch = 0x0;
				}
			}
			lRet = 1;
		}
		return (lRet);

	}
	
	/**
	 * Mirror of DrawRailway: after the same ordering swap, the walk starts at mtptEnd and moves
	 * toward decreasing x or y, so lArrayCoor runs from the far end back to the start and the
	 * dashes are laid from that end. Return values and use of the shared counters match
	 * DrawRailway.
	 */
	private static int DrawRailwayNegative(Canvas g, MAPPOINT mtptStart, MAPPOINT mtptEnd, int ulWidth,
			int mtclrBlack, int mtclrWhite) {
		MAPPOINT[] pts = new MAPPOINT[2];

		pts[0] = new MAPPOINT();
		pts[1] = new MAPPOINT();

		int dx = mtptEnd.x - mtptStart.x;
		int dy = mtptEnd.y - mtptStart.y;

		int i;
		int iSrc, iDest;
		int lCoordinateNum = 0;
		int lPointNum = 0;
		int x, y;
		int lIndex = 0;
		int slSegmentNeedDraw;
		int lRet = 0;

		if (ulWidth == 0)
		{
			ulWidth = 1;
		}

		if (Math.abs(dx) >= Math.abs(dy)) {
			int e = 0;
			if (mtptStart.x > mtptEnd.x) {
				i = mtptStart.x;
				mtptStart.x = mtptEnd.x;
				mtptEnd.x = i;
				i = mtptStart.y;
				mtptStart.y = mtptEnd.y;
				mtptEnd.y = i;
				dx = -dx;
				dy = -dy;
			}

			if (dy >= 0) {
				// The error term is the same as in DrawRailway, but with the walk reversed y now
				// steps down for a rising line and up for a falling one.
				x = mtptEnd.x;
				y = mtptEnd.y;

				e = -dx;
				for (i = x; i >= mtptStart.x; i--) {
					if (i >= 0 && i <= Global.MapWidth && y >= 0
							&& y <= Global.MapHeight) {
						lArrayCoor[lIndex++] = i;
						lArrayCoor[lIndex++] = y;
					}

					e = e + (dy << 1);

					if (e >= 0) {
						y--;

						e = e - (dx << 1);
					}
				}

				if (lIndex <= 0)
					return -1;

				// Coordinates decrease along the buffer, so the span is the first point minus the
				// last, plus one.
				lCoordinateNum = lArrayCoor[0] - lArrayCoor[lIndex - 2] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			} else {
				x = mtptEnd.x;
				y = mtptEnd.y;

				e = dx;
				for (i = x; i >= mtptStart.x; i--) {
					if (i >= 0 && i <= Global.MapWidth && y >= 0
							&& y <= Global.MapHeight) {
						lArrayCoor[lIndex++] = i;
						lArrayCoor[lIndex++] = y;
					}

					e = e + (dy << 1);

					if (e <= 0) {
						y++;

						e = e + (dx << 1);
					}
				}

				if (lIndex <= 0)
					return -1;

				lCoordinateNum = lArrayCoor[0] - lArrayCoor[lIndex - 2] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			}
		} else {
			int temp = 0;
			int e;

			if (mtptStart.y > mtptEnd.y) {
				temp = mtptStart.x;
				mtptStart.x = mtptEnd.x;
				mtptEnd.x = temp;
				temp = mtptStart.y;
				mtptStart.y = mtptEnd.y;
				mtptEnd.y = temp;
				dx = -dx;
				dy = -dy;
			}

			if (dx >= 0) {
				x = mtptEnd.x;
				y = mtptEnd.y;
				lCoordinateNum = 0;
				e = -dy;

				for (i = y; i >= mtptStart.y; i--) {
					if (x >= 0 && x <= Global.MapWidth && i >= 0
							&& i <= Global.MapHeight) {
						lArrayCoor[lIndex++] = x;
						lArrayCoor[lIndex++] = i;
					}

					e = e + (dx << 1);

					if (e >= 0) {
						x--;

						e = e - (dy << 1);
					}
				}
				if (lIndex <= 0)
					return -1;

				lCoordinateNum = lArrayCoor[1] - lArrayCoor[lIndex - 1] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			} else {
				x = mtptEnd.x;
				y = mtptEnd.y;

				e = dy;
				for (i = y; i >= mtptStart.y; i--) {
					if (x >= 0 && x <= Global.MapWidth && i >= 0
							&& i <= Global.MapHeight) {
						lArrayCoor[lIndex++] = x;
						lArrayCoor[lIndex++] = i;
					}

					e = e + (dx << 1);

					if (e <= 0) {
						x++;

						e = e + (dy << 1);
					}
				}

				if (lIndex <= 0)
					return -1;

				lCoordinateNum = lArrayCoor[1] - lArrayCoor[lIndex - 1] + 1;
				lCoordinateNum = lCoordinateNum << 1;
				lPointNum = lCoordinateNum >> 1;
			}
		}
		// From here on, the dash cutting is identical to DrawRailway's.
		slSegmentNeedDraw = 15 - g_MTlSegmentAlreadyDrawRailway;

		if (lPointNum >= slSegmentNeedDraw) {
			pts[0].x = lArrayCoor[iSrc = 0];
			pts[0].y = lArrayCoor[iSrc + 1];
			pts[1].x = lArrayCoor[iDest = iSrc + ((slSegmentNeedDraw - 1) << 1)];
			pts[1].y = lArrayCoor[iDest + 1];
			switch (g_MTlClrSwitch) {
			case 0x0:
				drawPath(g, pts, ulWidth, mtclrBlack, true);
				g_MTlClrSwitch = 0x1;
				break;

			case 0x1:
				drawPath(g, pts, ulWidth, mtclrWhite, true);
				g_MTlClrSwitch = 0x0;
				break;

			default:
				break;
			}
			iSrc = iDest + 2;

			lPointNum -= slSegmentNeedDraw;
			if (lPointNum <= 0) {
				g_MTlSegmentAlreadyDrawRailway = 0;
				return (1);
			}

			do {
				if (lPointNum >= 15) {
					pts[0].x = lArrayCoor[iSrc];
					pts[0].y = lArrayCoor[iSrc + 1];
					iSrc += 28;
					pts[1].x = lArrayCoor[iSrc];
					pts[1].y = lArrayCoor[iSrc + 1];
					switch (g_MTlClrSwitch) {
					case 0x0:
						drawPath(g, pts, ulWidth, mtclrBlack, true);
						g_MTlClrSwitch = 0x1;
						break;

					case 0x1:
						drawPath(g, pts, ulWidth, mtclrWhite, true);
						g_MTlClrSwitch = 0x0;
						break;

					default:
						break;
					}

					lPointNum -= 15;

					if (lPointNum <= 0) {
						g_MTlSegmentAlreadyDrawRailway = 0;
						lRet = 1;
						break;
					}
				} else {
					pts[0].x = lArrayCoor[iSrc];
					pts[0].y = lArrayCoor[iSrc + 1];
					pts[1].x = lArrayCoor[lCoordinateNum - 2];
					pts[1].y = lArrayCoor[lCoordinateNum - 1];
					switch (g_MTlClrSwitch) {
					case 0x0:
						drawPath(g, pts, ulWidth, mtclrBlack, true);
						break;

					case 0x1:
						drawPath(g, pts, ulWidth, mtclrWhite, true);
						break;

					default:
						break;
					}

					g_MTlSegmentAlreadyDrawRailway = lPointNum;
					lPointNum = 0;
					lRet = 1;
					break;
				}
			} while (lPointNum > 0);
		} else {
			pts[0].x = lArrayCoor[0];
			pts[0].y = lArrayCoor[1];
			pts[1].x = lArrayCoor[lCoordinateNum - 2];
			pts[1].y = lArrayCoor[lCoordinateNum - 1];
			switch (g_MTlClrSwitch) {
			case 0x0:
				drawPath(g, pts, ulWidth, mtclrBlack, true);
				break;

			case 0x1:
				drawPath(g, pts, ulWidth, mtclrWhite, true);
				break;

			default:
				break;
			}

			g_MTlSegmentAlreadyDrawRailway += lPointNum;

			if (g_MTlSegmentAlreadyDrawRailway >= 15) {
				g_MTlSegmentAlreadyDrawRailway -= 15;
				if (g_MTlClrSwitch == 0x0) {
					g_MTlClrSwitch = 0x1;
				} else {
					g_MTlClrSwitch = 0x0;
				}
			}
			lRet = 1;
		}
		return (lRet);

	}
	
	/**
	 * Plots the same two-pixel-thick midpoint circle pattern as drawCircleFill, using a
	 * non-antialiased paint with FILL style; it is an instance method, unlike the rest of the
	 * class.
	 */
	int DrawCircleFillRailway(Canvas g, MAPPOINT mtptCenter, int ulRadius,
			int mtclrClr) {
		int ly, lp1;
		int lx = 0;
		ly = ulRadius;
		lp1 = 1 - ulRadius;
		float ptsX = 0;
		float ptsY = 0;
		
		Paint paint = new Paint();
		paint.setColor(mtclrClr);
		paint.setStyle(Style.FILL);
		
		while (lx < ly) {
			lx++;
			if (lp1 < 0) {
				lp1 += (lx << 1) + 1;
			} else {
				ly -= 1;
				lp1 += (((lx - ly) << 1) + 1);
			}
			
			ptsX = (mtptCenter.x + lx);
			ptsY = (mtptCenter.y + ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + lx - 1);
			ptsY = (mtptCenter.y + ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - lx);
			ptsY = (mtptCenter.y + ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - lx + 1);
			ptsY = (mtptCenter.y + ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + lx);
			ptsY = (mtptCenter.y - ly);
			g.drawPoint(ptsX, ptsY, paint);
			
			ptsX = (mtptCenter.x + lx - 1);
			ptsY = (mtptCenter.y - ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - lx);
			ptsY = (mtptCenter.y - ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - lx + 1);
			ptsY = (mtptCenter.y - ly);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + ly);
			ptsY = (mtptCenter.y + lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + ly - 1);
			ptsY = (mtptCenter.y + lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - ly);
			ptsY = (mtptCenter.y + lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - ly + 1);
			ptsY = (mtptCenter.y + lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + ly);
			ptsY = (mtptCenter.y - lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x + ly - 1);
			ptsY = (mtptCenter.y - lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - ly);
			ptsY = (mtptCenter.y - lx);
			g.drawPoint(ptsX, ptsY, paint);

			ptsX = (mtptCenter.x - ly + 1);
			ptsY = (mtptCenter.y - lx);
			g.drawPoint(ptsX, ptsY, paint);
		}

		ptsX = (mtptCenter.x - ulRadius);
		ptsY = mtptCenter.y;
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = (mtptCenter.x - ulRadius + 1);
		ptsY = mtptCenter.y;
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = mtptCenter.x;
		ptsY = (mtptCenter.y - ulRadius);
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = (mtptCenter.x);
		ptsY = (mtptCenter.y - ulRadius + 1);
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = (mtptCenter.x + ulRadius);
		ptsY = mtptCenter.y;
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = (mtptCenter.x + ulRadius - 1);
		ptsY = mtptCenter.y;
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = mtptCenter.x;
		ptsY = (mtptCenter.y + ulRadius);
		g.drawPoint(ptsX, ptsY, paint);

		ptsX = (mtptCenter.x);
		ptsY = (mtptCenter.y + ulRadius - 1);
		g.drawPoint(ptsX, ptsY, paint);

		return (1);
	}
}
