package com.autonavi.xmgd.utility;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling and saving of pictures (screenshots sent with a feedback).
 */
public class BitmapTool {

	/**
	 * The bitmap scaled down, keeping its shape, so that its longer side is at most maxSize pixels;
	 * a smaller bitmap is given back as it is.
	 */
	public static Bitmap zoomToSize(Bitmap bitmap, double maxSize) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= maxSize || longer == 0) {
			return bitmap;
		}
		double scale = maxSize / longer;
		int w = Math.max(1, (int) Math.round(width * scale));
		int h = Math.max(1, (int) Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Saves the bitmap to path, as PNG when the name ends with ".png" and as JPEG otherwise; the
	 * folder is made when missing. False when it couldn't be written.
	 */
	public static boolean saveImage(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean ok = bitmap.compress(format, 85, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			Tool.LOG_E(Tool.TAG, "[BitmapTool] saveImage " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
