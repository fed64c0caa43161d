/*
 * A FrameLayout that starts in the COLLAPSED state and shows a long toast whenever it is clicked.
 * During construction it builds two vertical slide animations of 69 pixels: a show that rises into
 * place, after which the view is enabled, and a hide that drops down by the same distance. Both
 * last 518 ms and keep their end position.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

public class GDQuadrant extends FrameLayout {

	/**
	 * Kept for the toast shown in the click listener.
	 */
	private Context context;

	private int status;
	private final int EXPANDING = 0;
	private final int EXPANDED = 1;
	private final int COLLAPSING = 2;
	private final int COLLAPSED = 3;

	public GDQuadrant(Context context) {
		this(context, null);
	}

	public GDQuadrant(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDQuadrant(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		this.context = context;
		// Four states are defined for this view, and it starts collapsed.
		this.status = COLLAPSED;

		createTranslateAnimation();

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(GDQuadrant.this.context, "OnClick",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private Animation animShow, animHide;

	protected void createTranslateAnimation() {

		// Moves from 69 pixels below to the resting position; fillAfter keeps the final offset
		// once it ends.
		animShow = new TranslateAnimation(0, 0, 69, 0);
		animShow.setDuration(518);
		animShow.setFillAfter(true);
		// A factor of 2.8 makes the motion start slowly and speed up sharply toward the end.
		animShow.setInterpolator(new AccelerateInterpolator(2.8f));
		animShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画完成处理
				GDQuadrant.this.setEnabled(true);
			}
		});

		// The mirror of animShow: from the resting position down by 69 pixels, with the same
		// duration and easing.
		animHide = new TranslateAnimation(0, 0, 0, 69);
		animHide.setDuration(518);
		animHide.setFillAfter(true);
		animHide.setInterpolator(new AccelerateInterpolator(2.8f));
		animHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

	}

}
