package com.plugin.installapk.ar.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;

/**
 * Static drawing helpers for map primitives. Most build a new Paint per call; the overloads that
 * take a Paint draw with the caller's.
 */
public final class GraphicCanvas {
    /** Corner radius of the smooth path effect. */
    private static final int mCorner = 2;
    /**
     * rectF is overwritten on every round-rect call, so those methods expect one drawing thread at
     * a time.
     */
    private static Rect rect = new Rect();
    private static RectF rectF = new RectF();

    /**
     * Each segment is drawn with its own drawLine, so the dash pattern restarts at every vertex.
     * pts must be non-null; fewer than 2 points draws nothing.
     */
    public static void drawDashPath(Canvas canvas, GCoord pts[], int penWidth, int color, boolean bAntiAlias)
    {
        Paint dashPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(penWidth);
        dashPaint.setColor(color);
        // 20 px dash, 12 px gap, repeated; phase 0 starts the segment on a dash.
        PathEffect effect = new DashPathEffect(new float[] {20, 12, 20, 12}, 0);        //设置虚线的间隔和点的长度
        dashPaint.setPathEffect(effect);

        for (int i = 0, h = pts.length - 1; i < h; i++) {
            canvas.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, dashPaint);
        }
    }

    /**
     * Draw the bitmap on the canvas.
     * @param canvas wanted canvas.
     * @param bitmap the bitmap will be draw.
     * @param left the left position of the bitmap.
     * @param top the top position of the bitmap.
     * @param paint the paint to draw.
     */
    public static void drawImage(Canvas canvas, Bitmap bitmap, int left, int top, Paint paint) {
        // A null bitmap is a no-op; a null paint is replaced by a default one.
        if (bitmap == null)
            return;
        if (paint == null)
            paint = new Paint();
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    /**
     * Draws the srcRect part of the bitmap at the same size, moved by (x, y). srcRect (10, 10, 50,
     * 30) with x 100, y 5 lands at (110, 15, 150, 35). srcRect must be non-null because its edges
     * are read.
     */
    public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, Rect srcRect, Paint paint) {
        if(bitmap == null)
            return;
        if(paint == null)
            paint = new Paint();

        Rect desRect = new Rect();
        desRect.left = srcRect.left + x;
        desRect.top = srcRect.top + y;
        desRect.right = srcRect.right + x;
        desRect.bottom = srcRect.bottom + y;

        canvas.drawBitmap(bitmap, srcRect, desRect, paint);
    }

    public static void drawImage(Canvas canvas, Bitmap bitmap, Rect srcRect, Rect desRect, Paint paint) {
        if(bitmap == null)
            return;
        if(paint == null)
            paint = new Paint();

        canvas.drawBitmap(bitmap, srcRect, desRect, paint);
    }

    /**
     * Draws the text in clrBack shifted 1 px right and down, then in clrText on top, which gives a
     * one-pixel shadow. paint must be non-null, and it is left set to clrText on return.
     */
    public static void drawMapText(Canvas canvas, String szText, int x, int y, int clrText, int clrBack, Paint paint) {
        paint.setColor(clrBack);
        drawText(canvas, szText, x + 1, y + 1, paint);
        paint.setColor(clrText);
        drawText(canvas, szText, x, y, paint);
    }

    /**
     * Moves the anchor left by nFontSize / 4 + 9 and down by one font size; for nFontSize 16 that
     * is x - 13, y + 16. Names longer than nMaxLen are split into two lines one font size apart.
     */
    public static void drawName(Canvas canvas, String szName, int x, int y, int nFontSize, int nMaxLen,
                                int clrText, int clrBack, Paint paint) {
        int nNameLen = szName.length();
        x = x - (nFontSize >> 2) - 9;
        y += nFontSize;

        if (nNameLen > nMaxLen) {
            // For odd lengths the extra character goes to the second line: 5 characters split as 2
            // and 3.
            int nLen = nNameLen >> 1;

            String[] szNames = new String[2];
            szNames[0] = szName.substring(0, nLen);
            szNames[1] = szName.substring(nLen, nNameLen);

            drawMapText(canvas, szNames[0], x, y, clrText, clrBack, paint);
            drawMapText(canvas, szNames[1], x, y + nFontSize, clrText, clrBack, paint);
        }
        else {
            // A single line is raised by nFontSize / 4 - 2; for nFontSize 16 that is 2 px.
            drawMapText(canvas, szName, x, y - (nFontSize >> 2) + 2, clrText, clrBack, paint);
        }
    }

    /**
     * Draw a path with a solid color on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param penWidth the width of this segment line.
     * @param color the color of this segment line.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void drawPath(Canvas canvas, float[] pts, int penWidth, int color, boolean bAntiAlias) {
        // Every 4 floats (x0, y0, x1, y1) form an independent segment; points are not chained.
        Paint dashPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(penWidth);
        dashPaint.setColor(color);

        canvas.drawLines(pts, dashPaint);
    }

    /**
     * Draw a path with a solid color on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPkgCnt The count of GCoord in pts.
     * @param penWidth the width of this segment line.
     * @param color the color of this segment line.
     * @param xOffset the X offset of this segment line.
     * @param yOffset the Y offset of this segment line.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void drawPath(Canvas canvas, GCoord[] pts, int nPkgCnt, int penWidth, int color,
                                int xOffset, int yOffset, boolean bAntiAlias) {
        // Only the first nPkgCnt coordinates are drawn, so nPkgCnt must not exceed pts.length.
        Paint dashPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(penWidth);
        dashPaint.setColor(color);
        // Each segment is drawn separately, so round caps fill in the joints where adjacent
        // segments meet at an angle.
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        for (int i = 0, iLength = nPkgCnt - 1; i < iLength; i++) {
            canvas.drawLine(pts[i].x + xOffset, pts[i].y + yOffset, pts[i + 1].x + xOffset, pts[i + 1].y + yOffset, dashPaint);
        }
    }

    /**
     * Draw a path with a solid color on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param penWidth the width of this segment line.
     * @param color the color of this segment line.
     * @param xOffset the X offset of this segment line.
     * @param yOffset the Y offset of this segment line.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void drawPath(Canvas canvas, GCoord[] pts, int penWidth,
                                int color, int xOffset, int yOffset, boolean bAntiAlias) {
        // No round cap is set here, so joints between the separately drawn segments keep butt
        // ends.
        Paint dashPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(penWidth);
        dashPaint.setColor(color);

        for (int i = 0, iLength = pts.length - 1; i < iLength; i++) {
            canvas.drawLine(pts[i].x + xOffset, pts[i].y + yOffset, pts[i + 1].x + xOffset, pts[i + 1].y + yOffset,
                    dashPaint);
        }
    }

    /**
     * Draw a path with a paint we have gotten.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPkgCnt The count of GCoord in pts.
     * @param penPaint The Paint we want to draw with.
     */
    public static void drawPath(Canvas canvas, GCoord[] pts, int nPkgCnt, Paint penPaint) {
        // Sets the round cap on the caller's paint, and it stays set after this returns.
        penPaint.setStrokeCap(Paint.Cap.ROUND);

        for (int i = 0, iLength = nPkgCnt - 1; i < iLength; i++) {
            canvas.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, penPaint);
        }
    }

    /**
     * Draw a path with a paint we have gotten.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param penPaint The Paint we want to draw with.
     */
    public static void drawPath(Canvas canvas, GCoord[] pts, Paint penPaint) {
        // A single point draws nothing, since there are no segments.
        if (pts == null || pts.length == 0)
            return;
        for (int i = 0, h = pts.length - 1; i < h; i++) {
            canvas.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, penPaint);
        }
    }

    /**
     * Flattens every line object into one float array so a single drawLines call draws them all.
     * An object with nCount points adds nCount - 1 segments of 4 floats each; objects with 3 and 2
     * points give 3 segments, 12 floats.
     */
    public static void drawPath(Canvas canvas, GLineObject[] lineObject, int penWidth, int color, boolean bAntiAlias){
        Paint dashPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(penWidth);
        dashPaint.setColor(color);

        int nLineObjSize = lineObject.length;
        int nTotalLens = 0;
        for (int nLineObj = 0; nLineObj < nLineObjSize; nLineObj++) {
            nTotalLens += lineObject[nLineObj].nCount - 1;
        }

        float[] pftPts = new float[nTotalLens << 2];

        // 索引序号
        for (int nLineObj = 0, j = 0; nLineObj < nLineObjSize; nLineObj++) {
            // f(x)
            pftPts[j++] = lineObject[nLineObj].pPntArray[0].x;
            // f(y)
            pftPts[j++] = lineObject[nLineObj].pPntArray[0].y;
            // f(x + 1)
            int nPntIndex = 1;
            // The first segment is written straight from points 0 and 1, so every object must hold
            // at least 2 points.
            pftPts[j++] = lineObject[nLineObj].pPntArray[nPntIndex].x;
            // f(y + 1)
            pftPts[j++] = lineObject[nLineObj].pPntArray[nPntIndex++].y;

            int nMaxCount = lineObject[nLineObj].nCount - 1;
            // Each later segment starts where the previous one ended, copied from j - 2 and j - 1,
            // and ends at the next point, so the loop runs nCount - 2 times. For 3 points the
            // segments are p0-p1, then p1-p2.
            for (int nCount = 4, length = nMaxCount << 2; nCount < length; nCount += 4) {
                // f(x + 1)
                pftPts[j] = pftPts[j - 2];
                // f(y + 1)
                pftPts[j + 1] = pftPts[j + 1 - 2];

                // f(x + 2)
                pftPts[j + 2] = lineObject[nLineObj].pPntArray[nPntIndex].x;
                // f(y + 2)
                pftPts[j + 3] = lineObject[nLineObj].pPntArray[nPntIndex++].y;

                // j advances 4 floats per segment, so after the last object it equals
                // pftPts.length.
                j += 4;
            }
        }
        canvas.drawLines(pftPts, dashPaint);
    }

    /**
     * draw the rect.
     * @param canvas wanted canvas.
     * @param nXPos the left of the rect.
     * @param nYPos the top of the rect.
     * @param nWidth the width of the rect.
     * @param nHeight the height of the rect.
     * @param nClr the color of the rect.
     */
    public static void drawRect(Canvas canvas, int nXPos, int nYPos, int nWidth, int nHeight, int nClr) {
        Paint paint = new Paint();
        paint.setColor(nClr);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(nXPos, nYPos, nXPos + nWidth, nYPos + nHeight, paint);
    }

    /**
     * draw the round-rect.
     * @param nPenWidth the pen width of the rect.
     */
    public static void drawRoundRect(Canvas canvas, Rect rect, float rx, float ry, int nFillClr, int nPenWidth) {
        // The outline is stroked in nFillClr; the shape is not filled. A pen width of 0 or less
        // keeps the default stroke width.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //set the color
        paint.setColor(nFillClr);
        paint.setStyle(Paint.Style.STROKE);
        if (nPenWidth > 0)
        {
            paint.setStrokeWidth(nPenWidth);
        }
        // drawRoundRect needs a RectF, so the int rect is copied into the shared rectF.
        rectF.set(rect);
        canvas.drawRoundRect(rectF, rx, ry, paint);
    }

    /**
     * Draw the dash path on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPenWidth the width of this segment line.
     * @param nClr the color of this segment line.
     * @param xOffset the X offset of this segment line.
     * @param yOffset the Y offset of this segment line.
     */
    public static void drawSmoothDashPath(Canvas canvas, GCoord[] pts, int nPenWidth,
                                          int nClr, int xOffset, int yOffset) {
        // The points go into one Path, so the dash pattern (20 on, 20 off) runs on across the
        // vertices instead of restarting at each one. pts must be non-null with at least one
        // point.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(nClr);
        paint.setStrokeWidth(nPenWidth);

        Path path = new Path();
        //at the very first, move the path to the first point;
        path.moveTo(pts[0].x + xOffset, pts[0].y + yOffset);
        //add a line to the path
        for (int i = 1, length = pts.length; i < length; ++i)
            path.lineTo(pts[i].x + xOffset, pts[i].y + yOffset);
        // set path effect for the paint
        paint.setPathEffect(new DashPathEffect(new float[]{20, 20, 20, 20}, 1));
        //draw the path
        canvas.drawPath(path, paint);
    }

    /**
     * intPts holds x, y pairs and must have an even length of at least 2, since intPts[i + 1] is
     * read. Corners are rounded with radius mCorner.
     */
    public static void drawSmoothPath(Canvas canvas, int[] intPts, int nPenWidth,
                                      int nClr, boolean bAntiAlias){
        Paint paint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        Path path = new Path();
        PathEffect pe = new CornerPathEffect(mCorner);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(nPenWidth);

        paint.setPathEffect(pe);
        paint.setColor(nClr);

        int nLength = intPts.length;
        //at the very first, move the path to the first point;
        path.moveTo(intPts[0], intPts[1]);
        //add a line to the path
        for (int i = 2, length = nLength; i < length; i += 2) {
            path.lineTo(intPts[i], intPts[i + 1]);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * draw the poly line on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPenWidth the width of this segment line.
     * @param nClr the color of this segment line.
     * @param xOffset the X offset of this segment line.
     * @param yOffset the Y offset of this segment line.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void drawSmoothPath(Canvas canvas, GCoord[] pts, int nPenWidth,
                                      int nClr, int xOffset, int yOffset, boolean bAntiAlias) {
        if (pts == null || pts.length == 0)
            return;

        Paint paint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(nPenWidth);
        paint.setColor(nClr);
        paint.setStrokeCap(Paint.Cap.ROUND);

        //at the very first, move the path to the first point;
        path.moveTo(pts[0].x + xOffset, pts[0].y + yOffset);
        //add a line to the path
        for (int i = 1, length = pts.length; i < length; i++) {
            path.lineTo(pts[i].x + xOffset, pts[i].y + yOffset);
        }
        canvas.drawPath(path, paint);
    }

    public static void drawSmoothPath(Canvas canvas, GCoord[] pts, int nPenWidth, int nClr,
                                      int xOffset, int yOffset, boolean bAntiAlias, int nAlpha) {
        if (pts == null || pts.length == 0)
            return;

        Paint paint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(nPenWidth);
        paint.setColor(nClr);
        paint.setAlpha(nAlpha);
        paint.setStrokeCap(Paint.Cap.ROUND);

        //at the very first, move the path to the first point;
        path.moveTo(pts[0].x + xOffset, pts[0].y + yOffset);
        //add a line to the path
        for (int i = 1, length = pts.length; i < length; i++) {
            path.lineTo(pts[i].x + xOffset, pts[i].y + yOffset);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * draw the poly line on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPenWidth the width of this segment line.
     * @param nClr the color of this segment line.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void drawSmoothPath(Canvas canvas, GCoord[] pts, int nPenWidth,
                                      int nClr, boolean bAntiAlias) {
        drawSmoothPath(canvas, pts, nPenWidth, nClr, 0, 0, bAntiAlias);
    }

    /**
     * Draw the railway on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nPenWidth the width of this railway.
     * @param nFillClr the fill color when draw the railway.
     * @param nClr the color of the railway.
     * @param xOffset the X offset of this railway.
     * @param yOffset the Y offset of this railway.
     */
    public static void drawSmoothRailway(Canvas canvas, GCoord[] pts, int nPenWidth,
                                         int nFillClr, int nClr, int xOffset, int yOffset) {
        // Draws a solid stroke in nFillClr first, then a dashed stroke in nClr at the same width
        // on top. The order matters: the later pass covers the earlier, so the result is
        // alternating bands of the two colors.
        drawSmoothPath(canvas, pts, nPenWidth, nFillClr, xOffset, yOffset, true);

        drawSmoothDashPath(canvas, pts, nPenWidth, nClr, xOffset, yOffset);
    }

    /**
     * Draw a string on the canvas.
     * @param canvas wanted canvas.
     * @param szText the text we'll draw.
     * @param nPosX the left of the text.
     * @param nPosY the top of the text.
     * @param nClr the color of the text.
     * @param nFontSize the font size of the text.
     * @param nAlignment the text-align way.
     */
    public static void drawText(Canvas canvas, String szText, int nPosX, int nPosY,
                                int nClr, int nFontSize, int nAlignment, boolean bAntiAlias) {
        // nAlignment 0 is left, 1 is center, any other value is right.
        if (szText == null)
            return;

        Paint textPaint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        textPaint.setColor(nClr);

        if (0 == nAlignment) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
        else if (1 == nAlignment) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        }

        textPaint.setTextSize(nFontSize);
        // Canvas.drawText takes a baseline, so half the font size is added; nFontSize 24 at nPosY
        // 100 gives baseline 112.
        canvas.drawText(szText, nPosX, nPosY + (nFontSize >> 1), textPaint);
    }

    /**
     * Draw a string on the canvas.
     * @param canvas wanted canvas.
     * @param szText the text we'll draw.
     * @param nPosX the x position of the text.
     * @param nPosY the top of the text.
     * @param paint the paint to draw with, or null for a default one.
     */
    public static void drawText(Canvas canvas, String szText, int nPosX, int nPosY, Paint paint) {
        if(szText == null)
            return;

        // A null paint gets a new green, centered, size-16 default on every call.
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16);
        }

        // The baseline is moved down by the full text size; size 16 at nPosY 40 gives baseline 56.
        canvas.drawText(szText, nPosX, nPosY + paint.getTextSize(), paint);
    }

    /**
     * Fill a polygon on the canvas.
     * @param canvas wanted canvas.
     * @param ptnum Coordinates as x, y pairs.
     * @param nClr the color of the polygon.
     */
    public static void fillPolygon(Canvas canvas, int[] ptnum, int nClr, boolean bAntiAlias) {
        // ptnum holds x, y pairs and must have an even length of at least 2.
        Path path = new Path();
        path.moveTo(ptnum[0], ptnum[1]);
        int nLength = ptnum.length;
        for (int i = 2; i < nLength; i += 2)
            path.lineTo(ptnum[i], ptnum[i + 1]);

        // Adds an edge back to the first point to close the outline.
        path.lineTo(ptnum[0], ptnum[1]);

        Paint paint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        paint.setColor(nClr);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Fill a polygon on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nClr the color of the polygon.
     * @param xOffset the X offset of the polygon.
     * @param yOffset the Y offset of the polygon.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] pts, int nClr, int xOffset,
                                   int yOffset, boolean bAntiAlias) {
        // pts must be non-empty, since pts[0] is read again after the loop.
        Path path = new Path();
        //at the very first, move the path to the first point;
        for (int i = 0, length = pts.length; i < length; i++)
        {
            if (i == 0)
                path.moveTo(pts[i].x + xOffset, pts[i].y + yOffset);
            else
                path.lineTo(pts[i].x + xOffset, pts[i].y + yOffset);
        }
        path.lineTo(pts[0].x + xOffset, pts[0].y + yOffset);

        Paint paint = bAntiAlias ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint();
        paint.setColor(nClr);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Fill a polygon on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param xOffset the X offset of the polygon.
     * @param yOffset the Y offset of the polygon.
     * @param curPane The paint current use.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] pts, int xOffset, int yOffset, Paint curPane) {
        // The caller's paint is used as given, so a STROKE paint draws the outline, including the
        // closing edge.
        if (pts == null || pts.length == 0)
            return;
        Path path = new Path();
        //at the very first, move the path to the first point;
        for (int i = 0, length = pts.length; i < length; i++) {
            if (i == 0)
                path.moveTo(pts[i].x + xOffset, pts[i].y + yOffset);
            else
                path.lineTo(pts[i].x + xOffset, pts[i].y + yOffset);
        }
        path.lineTo(pts[0].x + xOffset, pts[0].y + yOffset);

        canvas.drawPath(path, curPane);
    }

    /**
     * Fill a polygon on the canvas.
     * @param canvas wanted canvas.
     * @param pts Coordinates on the map.
     * @param nClr the color of the polygon.
     * @param bAntiAlias antialiasing flag for the new paint.
     */
    public static void fillPolygon(Canvas canvas, GCoord[] pts, int nClr, boolean bAntiAlias) {
        fillPolygon(canvas, pts, nClr, 0, 0, bAntiAlias);
    }

    /**
     * fill a rect on the canvas.
     * @param canvas wanted canvas.
     * @param nPosX the left of the rect.
     * @param nPosY the top of the rect.
     * @param nWidth the width of the rect.
     * @param nHeight the height of the rect.
     * @param nClr the color of the rect.
     */
    public static void fillRect(Canvas canvas, int nPosX, int nPosY, int nWidth, int nHeight, int nClr) {
        Paint paint = new Paint();
        paint.setColor(nClr);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(nPosX, nPosY, nPosX + nWidth, nPosY + nHeight, paint);
    }

    /**
     * fill a rect on the canvas.
     * @param canvas wanted canvas.
     * @param nPosX the left of the rect.
     * @param nPosY the top of the rect.
     * @param nWidth the width of the rect.
     * @param nHeight the height of the rect.
     * @param nClr the color of the rect.
     * @param nAlpha the Alpha of the rect.
     */
    public static void fillRect(Canvas canvas, int nPosX, int nPosY, int nWidth, int nHeight,
                                int nClr, int nAlpha) {
        Paint paint = new Paint();
        paint.setColor(nClr);
        paint.setStyle(Paint.Style.FILL);
        // Set after setColor, so nAlpha replaces the alpha carried in nClr.
        paint.setAlpha(nAlpha);
        canvas.drawRect(nPosX, nPosY, nPosX + nWidth, nPosY + nHeight, paint);

    }

    /**
     * fill a round-rect on the canvas.
     * @param canvas wanted canvas.
     * @param rect the rect area.
     * @param rx the x-radius of the oval used to round the corners
     * @param ry the y-radius of the oval used to round the corners
     * @param nClr the color of the rect.
     */
    public static void fillRoundRect(Canvas canvas, Rect rect, float rx, float ry, int nClr) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //set the color
        paint.setColor(nClr);
        paint.setStyle(Paint.Style.FILL);
        rectF.set(rect);
        canvas.drawRoundRect(rectF, rx, ry, paint);
    }

}
