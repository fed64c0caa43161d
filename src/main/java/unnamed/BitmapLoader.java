package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the images packed with the projection classes, under /assets/resources/ on the class path.
 */
public final class BitmapLoader {

	static final String RESOURCE_DIR = "/assets/resources/";

	/**
	 * Returns null when the image is not packed or cannot be decoded.
	 */
	static Bitmap decode(String name) {
		InputStream is = BitmapLoader.class.getResourceAsStream(RESOURCE_DIR + name);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
