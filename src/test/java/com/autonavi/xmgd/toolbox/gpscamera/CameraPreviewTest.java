package com.autonavi.xmgd.toolbox.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
	public void theSurfaceStartsThePreviewAtItsSizeAndLeavingReleasesTheCamera() throws Exception {
		host.start(CameraPreview.class.getName(), 2);
		SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		java.lang.reflect.Field f = CameraPreview.class.getDeclaredField("mCamera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(host.top());
		assertNotNull("the surface opened the camera", camera);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(preview.getWidth(), camera.getParameters().getPreviewSize().width);
		assertEquals(preview.getHeight(), camera.getParameters().getPreviewSize().height);
		host.perform("back");
		assertTrue(shadowOf(camera).isReleased());
	}
}
