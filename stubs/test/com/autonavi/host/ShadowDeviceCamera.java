package com.autonavi.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Host part: the device's camera takes a picture. There, takePicture calls the shutter callback,
 * then hands the raw callback no data and the JPEG callback a JPEG (JFIF) of the picture size the
 * app set, later on the looper of the thread that called it; Robolectric's own shadow hands both
 * an empty array at once. The picture is made here (the upper half sky, the lower half road).
 * Everything else is Robolectric's.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		final Camera.Size size = camera.getParameters().getPictureSize();
		new Handler(Looper.myLooper()).post(new Runnable() {
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (raw != null) {
					raw.onPictureTaken(null, camera);
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(picture(size.width, size.height), camera);
				}
			}
		});
	}

	private static byte[] picture(int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, y < h / 2 ? 0x87ceeb : 0x555555);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		return out.toByteArray();
	}
}
