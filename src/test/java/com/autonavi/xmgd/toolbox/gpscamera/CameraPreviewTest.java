package com.autonavi.xmgd.toolbox.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old version's GPS camera screen, by an explicit intent after the old start. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {
	private final Host host = new Host();

	@Before
	public void setUp() {
		host.start(Start.class.getName(), 5);
	}

	@After
	public void tearDown() {
		host.exit();
	}

	@Test
	public void opensWithTheCameraPreview() {
		host.start(CameraPreview.class.getName(), 2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof CameraPreview);
		ViewGroup content = (ViewGroup) host.top().findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		assertNotNull(root);
		assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof SurfaceView);
	}

	@Test
	public void theSurfaceStartsThePreviewAtASizeTheCameraSupportsAndLeavingReleasesTheCamera() throws Exception {
		host.start(CameraPreview.class.getName(), 2);
		SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		java.lang.reflect.Field f = CameraPreview.class.getDeclaredField("mCamera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(host.top());
		assertNotNull("the surface opened the camera", camera);
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize(); // the surface (320x470) is no size this camera offers
		assertTrue(size.width + "x" + size.height + " for " + preview.getWidth() + "x" + preview.getHeight(),
				camera.getParameters().getSupportedPreviewSizes().contains(size));
		host.perform("back");
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void theShutterSavesTheCamerasJpegWithThePlaceAndSendsIt() throws Exception {
		host.start(CameraPreview.class.getName(), 2);
		com.meltadex.mek.MapEngine.MEK_MoveMap(1, 116397026, 39918058); // the old map's place
		android.view.View shutter = ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		int[] at = new int[2];
		shutter.getLocationInWindow(at); // the button has no id or word: a finger on its place
		host.perform("tapxy:" + (at[0] + shutter.getWidth() / 2) + "," + (at[1] + shutter.getHeight() / 2));
		Intent sent = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("(geotag)116397026,39918058", sent.getStringExtra("sms_body")); // read back from the picture
		byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
		assertEquals(0xd8ff, (saved[1] & 0xff) << 8 | saved[0] & 0xff); // a JPEG, with the place written into it
		assertTrue(new String(saved, "ISO-8859-1").contains("(geotag)"));
		assertFalse(String.valueOf(host.top()), host.top() instanceof CameraPreview); // the screen closed
	}

	@Test
	public void aNewPhotoKeepsAnEarlierOneWhenAPhotoBeforeItWasDeleted() throws Exception {
		java.io.File folder = new java.io.File(com.autonavi.xmgd.global.Global.NAVIDATA + com.autonavi.xmgd.global.Global.SAVE_JPG);
		folder.mkdirs();
		java.io.File kept = new java.io.File(folder, (folder.list().length + 2) + ".jpg"); // numbered past the count: an earlier photo was deleted
		java.nio.file.Files.write(kept.toPath(), new byte[] {1, 2, 3});
		byte[] jpeg = new byte[24];
		jpeg[5] = 16; // the APP0 segment's length
		java.lang.reflect.Field instance = GpsCamera.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object before = instance.get(null);
		String path = GpsCamera.getInstance(host.top()).saveJepg(jpeg, 116397026, 39918058);
		instance.set(null, before); // it keeps the first context that it is given: leave that to the shutter
		assertNotNull(path);
		assertFalse(path, kept.getPath().equals(path));
		assertEquals(3, kept.length());
	}
}
