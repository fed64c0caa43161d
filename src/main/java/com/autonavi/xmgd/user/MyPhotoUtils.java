package com.autonavi.xmgd.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Where the account photos are kept, and the gallery request that crops a picked photo into
 * that place.
 */
public class MyPhotoUtils {
	/** Folder of the saved account photos, one file per user name. */
	public static final String NEW_PHOTO_DIR_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/autonavi/photo";

	/** File name (in NEW_PHOTO_DIR_PATH) of the photo of the given user. */
	public static String getPhotoFileName(String username) {
		return "photo_" + (username == null ? "" : username) + ".jpg";
	}

	/** Full path for a new photo of the given file name; the folder is made if missing. */
	public static String pathForNewCameraPhoto(String photoName) {
		File dir = new File(NEW_PHOTO_DIR_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, photoName).getAbsolutePath();
	}

	/** Asks the gallery to crop the picked picture to a square of photoSize and save it to uri. */
	public static void addGalleryIntentExtras(Intent intent, Uri uri, int photoSize) {
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", photoSize);
		intent.putExtra("outputY", photoSize);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}
}
