/*
 * Draws a two-point horizontal line of GFPoints through row 10 of a 20×20 bitmap with this
 * package's GraphicCanvas.drawSmoothPath. It checks that pixel (10, 10) on the line has exactly
 * the alpha 0x80 given as the last argument.
 */
package com.plugin.installapk.zoomview.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.autonavi.xm.navigation.engine.dto.GFPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicCanvasTest {
	@Test
	public void aSmoothPathDrawnWithAnAlphaIsThatTransparent() {
		Bitmap shown = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		GFPoint[] line = { new GFPoint(0, 10), new GFPoint(20, 10) };
		GraphicCanvas.drawSmoothPath(new Canvas(shown), line, 4, Color.RED, 0, 0, false, 0x80);
		assertEquals(0x80, Color.alpha(shown.getPixel(10, 10)));
	}
}
