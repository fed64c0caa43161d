package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The EGL surface of a NaviSurfaceView: EglHelper's context and window surface, made current
 * before the engine draws a frame and swapped after it, and read back for screen shots.
 */
public class EglSurfaceManager extends EglHelper {
	private Bitmap lastScreenShot;

	/** Creates the context and the window surface of the holder. */
	public void initSurface(SurfaceHolder holder) {
		init();
		createSurface(holder);
	}

	public void beginDraw() {
		makeCurrent();
	}

	public void endDraw() {
		swapBuffers();
	}

	/** The last picture saved by saveScreenShot, or null. */
	public Bitmap getScreenShot() {
		return lastScreenShot;
	}

	/** Reads the given rectangle of the current frame into a bitmap. */
	public void saveScreenShot(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
		buf.rewind();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(buf);
		Matrix flip = new Matrix();
		flip.preScale(1f, -1f);
		lastScreenShot = Bitmap.createBitmap(bmp, 0, 0, width, height, flip, false);
	}

	@Override
	public void release() {
		super.release();
		lastScreenShot = null;
	}
}
