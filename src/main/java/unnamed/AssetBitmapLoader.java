package unnamed;

import android.graphics.Bitmap;

/**
 * Loads the overlay images of the projection (turn background, road name panels, speed signs).
 */
public final class AssetBitmapLoader {

	/**
	 * Returns null when the image is missing.
	 */
	public static ParcelableBitmap loadFromAssets(String name) {
		Bitmap bitmap = BitmapLoader.decode(name);
		if (bitmap == null) {
			return null;
		}
		return new ParcelableBitmap(bitmap);
	}
}
