/*
 * Static helpers draw map graphics onto an android.graphics.Canvas: polylines (solid, dashed, or
 * two-colour "railway"), filled polygons, bitmaps, rectangles and shadowed labels. Most methods
 * build a fresh Paint from a stroke width, colour and anti-alias flag, then draw a point array one
 * of three ways: as separate drawLine calls, as one flat float array passed to drawLines, or as a
 * single Path. Overloads that take a Paint from the caller draw with it as given, though some
 * change its colour or stroke cap first. drawRoundRect and fillRoundRect share one static scratch
 * RectF, so each call overwrites the value the other left there.
 */
package com.plugin.installapk.zoomview.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFPoint;
import com.autonavi.xm.navigation.engine.dto.GLineObject;

public final class GraphicCanvas {
    private static final int mCorner = 2;
    private static Rect rect = new Rect();
    /**
     * Scratch rectangle for the round-rect methods, each of which sets it from the bounds argument
     * just before drawing; it is shared by every caller on every thread.
     */
    private static RectF rectF = new RectF();

    /**
     * Each consecutive pair of points is drawn as its own line, so the dash pattern restarts at
     * phase 0 on every segment rather than flowing around corners. Coordinates are truncated to
     * int first. An array of fewer than two points draws nothing, because lastIndex is then 0 or
     * -1.
     */
    public static void drawDashPath(Canvas canvas, GFPoint[] points, int strokeWidth, int color, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // 20 px dash, 12 px gap, repeated, starting at phase 0.
        PathEffect dashEffect = new DashPathEffect(new float[]{20.0F, 12.0F, 20.0F, 12.0F}, 0.0F);
        paint.setPathEffect(dashEffect);
        int lastIndex = points.length - 1;

        for(int index = 0; index < lastIndex; ++index) {
            canvas.drawLine((int)points[index].x, (int)points[index].y, (int)points[index + 1].x, (int)points[index + 1].y, paint);
        }

    }

    /**
     * A null bitmap draws nothing, and a null paint is replaced by a default Paint.
     */
    public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint) {
        if(bitmap != null) {
            Paint drawPaint = paint;
            if(paint == null) {
                drawPaint = new Paint();
            }

            canvas.drawBitmap(bitmap, x, y, drawPaint);
        }

    }

    /**
     * The destination is the source rectangle shifted by (x, y), so the region keeps its size and
     * lands at its own bitmap position plus the offset, not at (x, y). Example: source
     * (10,20,50,60) with x=100, y=5 gives destination (110,25,150,65).
     */
    public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, Rect source, Paint paint) {
        if(bitmap != null) {
            Paint drawPaint = paint;
            if(paint == null) {
                drawPaint = new Paint();
            }

            canvas.drawBitmap(bitmap, source, new Rect(source.left + x, source.top + y, source.right + x, source.bottom + y), drawPaint);
        }

    }

    public static void drawImage(Canvas canvas, Bitmap bitmap, Rect source, Rect destination, Paint paint) {
        if(bitmap != null) {
            Paint drawPaint = paint;
            if(paint == null) {
                drawPaint = new Paint();
            }

            canvas.drawBitmap(bitmap, source, destination, drawPaint);
        }

    }

    /**
     * Draws the shadow first, one pixel down and right, then the text over it. The caller's paint
     * is left with textColor. Both passes go through drawText(Canvas, String, int, int, Paint),
     * which places the baseline one text size below y.
     */
    public static void drawMapText(Canvas canvas, String text, int x, int y, int textColor, int shadowColor, Paint paint) {
        paint.setColor(shadowColor);
        drawText(canvas, text, x + 1, y + 1, paint);
        paint.setColor(textColor);
        drawText(canvas, text, x, y, paint);
    }

    /**
     * The anchor moves left by lineHeight/4 + 9 and down by lineHeight. Example: with lineHeight
     * 20 and (100,50) the anchor becomes (86,70). A single line is then raised by lineHeight/4 -
     * 2, to y=67. A too-long name is split once at length/2, so "ABCDE" gives "AB" at y and "CDE"
     * at y+lineHeight; the name is never split into more than two lines.
     */
    public static void drawName(Canvas canvas, String name, int x, int y, int lineHeight, int maxLength, int textColor, int shadowColor, Paint paint) {
        int length = name.length();
        x -= (lineHeight >> 2) + 9;
        y += lineHeight;
        if(length > maxLength) {
            // Long names are split in half and drawn on two lines
            int half = length >> 1;
            String[] parts = new String[]{name.substring(0, half), name.substring(half, length)};
            drawMapText(canvas, parts[0], x, y, textColor, shadowColor, paint);
            drawMapText(canvas, parts[1], x, y + lineHeight, textColor, shadowColor, paint);
        } else {
            drawMapText(canvas, name, x, y - (lineHeight >> 2) + 2, textColor, shadowColor, paint);
        }

    }

    /**
     * lines follows the Canvas.drawLines layout: four floats (x0, y0, x1, y1) per independent
     * segment.
     */
    public static void drawPath(Canvas canvas, float[] lines, int strokeWidth, int color, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawLines(lines, paint);
    }

    /**
     * Only the first count coords are used, so count of 1 or less draws nothing, and a count above
     * the array length throws ArrayIndexOutOfBoundsException. Round caps hide the gaps at joints
     * between the separately drawn segments.
     */
    public static void drawPath(Canvas canvas, GCoord[] coords, int count, int strokeWidth, int color, int offsetX, int offsetY, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStrokeCap(Cap.ROUND);

        for(int index = 0; index < count - 1; ++index) {
            canvas.drawLine(coords[index].x + offsetX, coords[index].y + offsetY, coords[index + 1].x + offsetX, coords[index + 1].y + offsetY, paint);
        }

    }

    /**
     * Uses the whole array, with the default butt cap, so sharp joints between segments can show
     * notches at wide stroke widths.
     */
    public static void drawPath(Canvas canvas, GCoord[] coords, int strokeWidth, int color, int offsetX, int offsetY, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        int lastIndex = coords.length - 1;

        for(int index = 0; index < lastIndex; ++index) {
            canvas.drawLine(coords[index].x + offsetX, coords[index].y + offsetY, coords[index + 1].x + offsetX, coords[index + 1].y + offsetY, paint);
        }

    }

    /**
     * Changes the caller's paint to a round stroke cap and leaves it that way after returning.
     * Only the first count coords are drawn.
     */
    public static void drawPath(Canvas canvas, GCoord[] coords, int count, Paint paint) {
        paint.setStrokeCap(Cap.ROUND);

        for(int index = 0; index < count - 1; ++index) {
            canvas.drawLine(coords[index].x, coords[index].y, coords[index + 1].x, coords[index + 1].y, paint);
        }

    }

    /**
     * A null or empty array draws nothing, and the caller's paint is used unchanged.
     */
    public static void drawPath(Canvas canvas, GCoord[] coords, Paint paint) {
        if(!(coords == null || coords.length == 0)) {
            int lastIndex = coords.length - 1;

            for(int index = 0; index < lastIndex; ++index) {
                canvas.drawLine(coords[index].x, coords[index].y, coords[index + 1].x, coords[index + 1].y, paint);
            }
        }

    }

    /**
     * Builds every segment of every line object into one float array and draws them all with a
     * single drawLines call. A line with nCount points adds nCount - 1 segments of four floats
     * each.
     */
    public static void drawPath(Canvas canvas, GLineObject[] lines, int strokeWidth, int color, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        int lineCount = lines.length;
        int segmentCount = 0;

        for(int index = 0; index < lineCount; ++index) {
            segmentCount += lines[index].nCount - 1;
        }

        // Four floats (x0, y0, x1, y1) per segment.
        float[] segments = new float[segmentCount << 2];
        int offset = 0;

        for(int index = 0; index < lineCount; ++index) {
            // The first segment of each line runs from point 0 to point 1.
            segments[offset] = lines[index].pPntArray[0].x;
            segments[offset + 1] = lines[index].pPntArray[0].y;
            segments[offset + 2] = lines[index].pPntArray[1].x;
            segments[offset + 3] = lines[index].pPntArray[1].y;
            int pointIndex = 2;
            offset += 4;
            // Shift binds looser than subtraction, so this is (nCount - 1) * 4, the float count
            // for this line. position starts at 4 because the first segment is already written.
            // Example: nCount 4 gives end 12, so the loop runs at positions 4 and 8 and adds
            // segments ending at points 2 and 3.
            int end = lines[index].nCount - 1 << 2;

            // Each further segment starts at the end point of the previous one
            for(int position = 4; position < end; offset += 4) {
                // offset-2 and offset-1 hold the previous segment's end x and y, so each segment
                // starts where the last one ended.
                segments[offset] = segments[offset - 2];
                segments[offset + 1] = segments[offset + 1 - 2];
                segments[offset + 2] = lines[index].pPntArray[pointIndex].x;
                segments[offset + 3] = lines[index].pPntArray[pointIndex].y;
                ++pointIndex;
                position += 4;
            }
        }

        canvas.drawLines(segments, paint);
    }

    /**
     * Outline only, with the Paint's default width of 0, which Android draws as a one-pixel
     * hairline. The right and bottom edges are left+width and top+height.
     */
    public static void drawRect(Canvas canvas, int left, int top, int width, int height, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    public static void drawRoundRect(Canvas canvas, Rect bounds, float radiusX, float radiusY, int color, int strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Style.STROKE);
        // A non-positive width keeps the default hairline.
        if(strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
        }

        rectF.set(bounds);
        canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
    }

    /**
     * Builds one continuous Path, so, unlike drawDashPath, the dash pattern carries on across
     * vertices. Requires at least one point; an empty array throws at points[0]. The pattern is 20
     * px on and 20 px off, with phase 1.
     */
    public static void drawSmoothDashPath(Canvas canvas, GFPoint[] points, int strokeWidth, int color, int offsetX, int offsetY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        path.moveTo((int)points[0].x + offsetX, (int)points[0].y + offsetY);
        int length = points.length;

        for(int index = 1; index < length; ++index) {
            path.lineTo((int)points[index].x + offsetX, (int)points[index].y + offsetY);
        }

        PathEffect dashEffect = new DashPathEffect(new float[]{20.0F, 20.0F, 20.0F, 20.0F}, 1.0F);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }

    /**
     * coords holds flat x/y pairs and must have an even length of at least two. CornerPathEffect
     * with radius 2 rounds each sharp vertex slightly.
     */
    public static void drawSmoothPath(Canvas canvas, int[] coords, int strokeWidth, int color, boolean antiAlias) {
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        Path path = new Path();
        CornerPathEffect cornerEffect = new CornerPathEffect(2.0F);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(cornerEffect);
        paint.setColor(color);
        int length = coords.length;
        path.moveTo(coords[0], coords[1]);

        // coords holds x/y pairs
        for(int index = 2; index < length; index += 2) {
            path.lineTo(coords[index], coords[index + 1]);
        }

        canvas.drawPath(path, paint);
    }

    /**
     * A null or empty array draws nothing, and a single point only moves the pen, so nothing
     * visible is drawn. Round caps finish the ends of the stroke.
     */
    public static void drawSmoothPath(Canvas canvas, GFPoint[] points, int strokeWidth, int color, int offsetX, int offsetY, boolean antiAlias) {
        if(!(points == null || points.length == 0)) {
            Paint paint;
            if(antiAlias) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            } else {
                paint = new Paint();
            }

            Path path = new Path();
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            paint.setStrokeCap(Cap.ROUND);
            int length = points.length;
            path.moveTo((int)points[0].x + offsetX, (int)points[0].y + offsetY);

            for(int index = 1; index < length; ++index) {
                path.lineTo((int)points[index].x + offsetX, (int)points[index].y + offsetY);
            }

            canvas.drawPath(path, paint);
        }

    }

    /**
     * setAlpha runs after setColor, so alpha (0 to 255) replaces the colour's own alpha byte.
     */
    public static void drawSmoothPath(Canvas canvas, GFPoint[] points, int strokeWidth, int color, int offsetX, int offsetY, boolean antiAlias, int alpha) {
        if(!(points == null || points.length == 0)) {
            Paint paint;
            if(antiAlias) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            } else {
                paint = new Paint();
            }

            Path path = new Path();
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStrokeCap(Cap.ROUND);
            int length = points.length;
            path.moveTo((int)points[0].x + offsetX, (int)points[0].y + offsetY);

            for(int index = 1; index < length; ++index) {
                path.lineTo((int)points[index].x + offsetX, (int)points[index].y + offsetY);
            }

            canvas.drawPath(path, paint);
        }

    }

    /**
     * Same as the offset overload with both offsets set to 0.
     */
    public static void drawSmoothPath(Canvas canvas, GFPoint[] points, int strokeWidth, int color, boolean antiAlias) {
        drawSmoothPath(canvas, points, strokeWidth, color, 0, 0, antiAlias);
    }

    /**
     * Draws a solid stroke in baseColor, then a dash stroke of the same width and points on top.
     * The result alternates 20 px stretches of dashColor and baseColor.
     */
    public static void drawSmoothRailway(Canvas canvas, GFPoint[] points, int strokeWidth, int baseColor, int dashColor, int offsetX, int offsetY) {
        drawSmoothPath(canvas, points, strokeWidth, baseColor, offsetX, offsetY, true);
        drawSmoothDashPath(canvas, points, strokeWidth, dashColor, offsetX, offsetY);
    }

    /**
     * A null text draws nothing. align 0 means left, 1 means center, and any other value means
     * right. The baseline goes half the text size below y, so with textSize 24 and y=100 it lands
     * at 112, placing y near the vertical middle of the glyphs.
     */
    public static void drawText(Canvas canvas, String text, int x, int y, int color, int textSize, int align, boolean antiAlias) {
        if(text != null) {
            Paint paint;
            if(antiAlias) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            } else {
                paint = new Paint();
            }

            paint.setColor(color);
            // 0 = left, 1 = center, anything else = right
            if(align == 0) {
                paint.setTextAlign(Align.LEFT);
            } else if(align == 1) {
                paint.setTextAlign(Align.CENTER);
            } else {
                paint.setTextAlign(Align.RIGHT);
            }

            paint.setTextSize(textSize);
            canvas.drawText(text, x, y + (textSize >> 1), paint);
        }

    }

    /**
     * The baseline goes one full text size below y, so y is near the top of the text. A null paint
     * becomes anti-aliased green text, 16 px and centred on x.
     */
    public static void drawText(Canvas canvas, String text, int x, int y, Paint paint) {
        if(text != null) {
            Paint drawPaint = paint;
            if(paint == null) {
                drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                drawPaint.setColor(Color.GREEN);
                drawPaint.setTextAlign(Align.CENTER);
                drawPaint.setTextSize(16.0F);
            }

            canvas.drawText(text, x, y + drawPaint.getTextSize(), drawPaint);
        }

    }

    /**
     * coords holds flat x/y pairs and needs an even length of at least two. The path is closed by
     * a line back to the first vertex before it is filled.
     */
    public static void fillPolygon(Canvas canvas, int[] coords, int color, boolean antiAlias) {
        Path path = new Path();
        path.moveTo(coords[0], coords[1]);
        int length = coords.length;

        for(int index = 2; index < length; index += 2) {
            path.lineTo(coords[index], coords[index + 1]);
        }

        path.lineTo(coords[0], coords[1]);
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Every vertex is shifted by the offset. An empty array throws at coords[0]. The path is
     * closed explicitly back to the shifted first vertex.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] coords, int color, int offsetX, int offsetY, boolean antiAlias) {
        Path path = new Path();
        path.moveTo(coords[0].x + offsetX, coords[0].y + offsetY);
        int length = coords.length;

        for(int index = 1; index < length; ++index) {
            path.lineTo(coords[index].x + offsetX, coords[index].y + offsetY);
        }

        path.lineTo(coords[0].x + offsetX, coords[0].y + offsetY);
        Paint paint;
        if(antiAlias) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            paint = new Paint();
        }

        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * A null or empty array draws nothing. The caller's paint is used as is, so its style decides
     * whether the shape is filled or outlined.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] coords, int offsetX, int offsetY, Paint paint) {
        if(!(coords == null || coords.length == 0)) {
            Path path = new Path();
            path.moveTo(coords[0].x + offsetX, coords[0].y + offsetY);
            int length = coords.length;

            for(int index = 1; index < length; ++index) {
                path.lineTo(coords[index].x + offsetX, coords[index].y + offsetY);
            }

            path.lineTo(coords[0].x + offsetX, coords[0].y + offsetY);
            canvas.drawPath(path, paint);
        }

    }

    /**
     * Same as the offset overload with both offsets set to 0.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] coords, int color, boolean antiAlias) {
        fillPolygon(canvas, coords, color, 0, 0, antiAlias);
    }

    public static void fillRect(Canvas canvas, int left, int top, int width, int height, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * setAlpha after setColor replaces the colour's alpha with the given 0 to 255 value.
     */
    public static void fillRect(Canvas canvas, int left, int top, int width, int height, int color, int alpha) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        paint.setAlpha(alpha);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * Overwrites the shared rectF from bounds before drawing.
     */
    public static void fillRoundRect(Canvas canvas, Rect bounds, float radiusX, float radiusY, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        rectF.set(bounds);
        canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
    }
}
