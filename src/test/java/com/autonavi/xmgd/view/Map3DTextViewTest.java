/*
 * Draws a Map3DTextView into a 400×450 bitmap after it has been added to a frame, idled and
 * removed. It then lets ten seconds of looper time pass and checks that a second drawing matches
 * the first pixel for pixel.
 */
package com.autonavi.xmgd.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes draw() produce real pixels, so sameAs compares actual output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Map3DTextViewTest {
	private static Bitmap drawn(Map3DTextView view) {
		Bitmap shown = Bitmap.createBitmap(400, 450, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	@Test
	public void aRemovedViewsTextStaysWhereItWas() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout frame = new FrameLayout(activity);
		activity.setContentView(frame);
		Map3DTextView view = new Map3DTextView(activity);
		frame.addView(view);
		// Runs the messages queued while the view is attached, so removal comes after them.
		shadowOf(Looper.getMainLooper()).idle();
		frame.removeView(view);
		Bitmap before = drawn(view);
		// Ten seconds of looper time runs any delayed message posted to the main looper before the
		// second drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(before.sameAs(drawn(view)));
	}
}
