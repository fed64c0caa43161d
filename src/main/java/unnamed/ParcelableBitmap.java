/*
 * Carries a Bitmap through a Parcel: writeToParcel writes it as a Parcelable and CREATOR reads it
 * back into a new wrapper, while width and height are read from the bitmap on each call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A loaded overlay image with its size, which can be handed on in a Parcel.
 */
public final class ParcelableBitmap implements Parcelable {

	private final Bitmap bitmap;

	public ParcelableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		// Needs a non-null bitmap, as getHeight does.
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public static final Parcelable.Creator<ParcelableBitmap> CREATOR = new Parcelable.Creator<ParcelableBitmap>() {
		@Override
		public ParcelableBitmap createFromParcel(Parcel source) {
			// Reads with Bitmap's class loader, matching the single writeParcelable in
			// writeToParcel.
			return new ParcelableBitmap((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
		}

		@Override
		public ParcelableBitmap[] newArray(int size) {
			return new ParcelableBitmap[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
	}
}
