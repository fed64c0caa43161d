/*
 * A vertical panel that shows up to three highway exit signs, each an inflated row with an exit
 * name and a distance. Guide-post updates decide whether the panel may appear, fill the rows and
 * slide single rows in or out, while show and hide slide the whole panel horizontally. The status
 * field moves through SHOW, SHOWING, HIDE and HIDING so that a slide only starts from a settled
 * state. Day/night changes that arrive before the first size change are queued in pending and
 * replayed once the rows have been added.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.controller.GDGuidePostController;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.GUIDEPOST;

import java.text.DecimalFormat;

public class GDHighwayGuide extends LinearLayout implements GDGuidePostController.IGuidePost,
		GDDayNightController.IDayNight {

	/**
	 * Style markers queued while first is true; only the first index entries are valid, and
	 * performPendingAction matches them against the values written by setDayStyle and
	 * setNightStyle.
	 */
	private int[] pending;

	private int index;
	private final int MAX_GUIDE_NUM = 3;

	private boolean canShow;
	/**
	 * Static, so every instance shares it, and init on any new instance resets it to true.
	 */
	private static boolean firstUpdate;
	/**
	 * True until the first onSizeChanged adds the rows; it decides whether a style call is queued
	 * or applied.
	 */
	private boolean first;

	private final int textColorDay = 0xFF181818;
	private final int textColorNight = 0xFFF8F8F8;

	// 位置状态
	private int status;

	// 保存3个item View
	private LinearLayout[] view;

	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;

	/**
	 * The arrays must exist before init, because init fills view.
	 */
	public GDHighwayGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new LinearLayout[MAX_GUIDE_NUM];
		pending = new int[MAX_GUIDE_NUM];
		init(context);
	}

	public GDHighwayGuide(Context context) {
		this(context, null);
	}

	@Override
	public void onChanged(int dayOrNight) {
		if (dayOrNight == 0) {
			setDayStyle();
		} else {
			setNightStyle();
		}
	}

	private void init(Context context) {
		first = true;
		firstUpdate = true;
		canShow = false;
		status = SHOW;
		setOrientation(LinearLayout.VERTICAL);
		setClickable(true);

		LayoutInflater mInflater = LayoutInflater.from(context);

		for (int i = 0; i < MAX_GUIDE_NUM; i++) {
			view[i] = (LinearLayout) mInflater.inflate(
					R.layout.highway_guide_item, null);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Rows are added only on the first size change; later changes return here so the rows are
		// never added twice.
		if (first) {
			first = false;
		} else {
			return;
		}

		// Each row gets an equal share of the height, e.g. h = 300 gives three rows 100 tall.
		int each_h = h / MAX_GUIDE_NUM;
		for (int i = 0; i < MAX_GUIDE_NUM; i++) {
			addView(view[i], w, each_h);
		}

		// first is already false at this point, so the replayed style calls restyle the rows
		// instead of queueing again.
		performPendingAction();

	}

	@Override
	public void onGuidePostUpdate(GUIDEPOST[] data, int num) {
		// Content is shown only when there is at least one post and the map has not been moved.
		if (0 != num && !Global.mapIsMoved) {
			canShow = true;
			if (firstUpdate) {
				show();
				// firstUpdate stays true only if show() did nothing because a hide is running
				// (HIDING), so the next update tries show again; from HIDE show starts a slide
				// (SHOWING) and from SHOW nothing is needed, and both end the retry.
				firstUpdate = (status == HIDING);
			}
			updateContent(data);
		} else {
			canShow = false;
			firstUpdate = true;
			// hide() acts only from SHOW; this guard also skips calls when the panel is already
			// fully hidden.
			if (!isHide()) {
				hide();
			}
		}
	}

	// 执行布局完成前缓存的日夜模式切换
	private void performPendingAction() {
		// Markers are replayed in queue order, so the last queued style is the one left on the
		// rows.
		for (int i = 0; i < index; i++) {
			switch (pending[i]) {
			case 58:
				setDayStyle();
				break;
			case 98:
				setNightStyle();
				break;
			default:
				break;
			}
		}
	}

	private void setDayStyle() {
		// Before the first size change the style is queued. Once three are queued, a later call
		// replaces the last queued style.
		if (first) {
			// Example: four calls before layout raise index to 3 and stop there, so the fourth
			// call overwrites pending[2].
			if (index < MAX_GUIDE_NUM) {
				index++;
			}
			pending[index - 1] = 58;
		} else {
			for (int i = 0; i < MAX_GUIDE_NUM; i++) {
				LinearLayout bg = (LinearLayout) view[i]
						.findViewById(R.id.guide_background);
				bg.setBackgroundResource(R.drawable.guide_day);

				TextView name = (TextView) view[i].findViewById(R.id.exitname);
				name.setTextColor(textColorDay);

				TextView dis = (TextView) view[i]
						.findViewById(R.id.exitdistance);
				dis.setTextColor(textColorDay);
			}

		}
	}

	private void setNightStyle() {
		// Same queueing as setDayStyle, with the night marker.
		if (first) {
			if (index < MAX_GUIDE_NUM) {
				index++;
			}
			pending[index - 1] = 98;
		} else {
			for (int i = 0; i < MAX_GUIDE_NUM; i++) {
				LinearLayout bg = (LinearLayout) view[i]
						.findViewById(R.id.guide_background);
				bg.setBackgroundResource(R.drawable.guide_night);

				TextView name = (TextView) view[i].findViewById(R.id.exitname);
				name.setTextColor(textColorNight);

				TextView dis = (TextView) view[i]
						.findViewById(R.id.exitdistance);
				dis.setTextColor(textColorNight);
			}

		}
	}

	private void updateContent(GUIDEPOST[] data) {
		if (data == null)
			return;

		// Row i shows data[i]; after this loop, visible rows past the end of data are slid out.
		int i = 0;
		for (i = 0; i < data.length; i++) {
			if (view[i] != null) {
				String name = Tool.getString(data[i].szName);
				TextView exit = (TextView) view[i].findViewById(R.id.exitname);
				// The name is written only when it differs from the text already shown.
				if (!exit.getText().toString().equals(name))
					exit.setText(name);

				String dis;
				String unit;
				// Example: 1500 gives "1.5" + "km", 1000 gives "1.0km" and 999 gives "999m".
				if (data[i].lDistance >= 1000) {
					DecimalFormat df = new DecimalFormat("####.0");
					dis = df.format(data[i].lDistance / 1000f);
					// km
					unit = "km";
				} else {
					dis = Integer.toString(data[i].lDistance);
					// m
					unit = "m";
				}
				TextView exitdis = (TextView) view[i]
						.findViewById(R.id.exitdistance);
				exitdis.setText(dis + unit);
				// A hidden row that now has data slides in; snapPost flips its visibility.
				if (view[i].getVisibility() != View.VISIBLE) {
					snapPost(view[i]);
				}
			}
		}
		for (i = data.length; i < MAX_GUIDE_NUM; i++) {
			if (view[i].getVisibility() == View.VISIBLE) {
				snapPost(view[i]);
			}

		}

	}

	@Override
	public void setVisibility(int visibility) {
		// Keeps status in step with visibility: VISIBLE means SHOW and any other value means HIDE.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	public boolean isHide() {
		return status == HIDE;
	}

	public void show() {
		// canShow is set only by an update with posts and an unmoved map.
		if (!canShow) {
			return;
		}

		// Only a fully hidden panel starts a slide in, from one width to the left back to its
		// place; SHOWING, SHOW and HIDING are ignored.
		if (status == HIDE) {
			int w = getWidth();
			status = SHOWING;
			animationMove(-w, 0, 0, 0);
		}

	}

	public void hide() {
		// Only a fully shown panel starts sliding out to the left by its own width.
		if (status == SHOW) {
			int w = getWidth();
			status = HIDING;
			animationMove(0, 0, -w, 0);
		}
	}

	/**
	 * 高速路口视图滑入/滑出动画
	 * 
	 * @param view
	 *            要进行动画的高速路口视图对象
	 */
	private void snapPost(View view) {
		// The direction follows the row's current visibility: a visible row slides left and fades
		// out, and a hidden one slides in from the left and fades in.
		boolean isShow = (view.getVisibility() == View.VISIBLE);

		Animation animTranslate;
		if (isShow) {
			animTranslate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
		} else {
			animTranslate = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
		}
		// 设置时长
		animTranslate.setDuration(918);
		// 反弹效果
		animTranslate.setInterpolator(new BounceInterpolator());

		Animation animAlpha;
		if (isShow) {
			animAlpha = new AlphaAnimation(1, 0);
		} else {
			animAlpha = new AlphaAnimation(0, 1);
		}
		// 动画时长
		animAlpha.setDuration(918);

		AnimationSet pAnimSet = new AnimationSet(false);
		// 加入平移动画
		pAnimSet.addAnimation(animTranslate);
		// 加入透明度变化动画
		pAnimSet.addAnimation(animAlpha);

		// 开始动画
		view.startAnimation(pAnimSet);
		// Visibility flips as soon as the animation starts, so the next call on the same row goes
		// the other way.
		view.setVisibility(isShow ? GONE : VISIBLE);
	}

	/**
	 * Animates the whole panel; callers set status first, because both the listener and the choice
	 * of fade direction read it.
	 */
	private void animationMove(float fromX, float fromY, float toX, float toY) {
		Animation animTranslate = new TranslateAnimation(fromX, toX, fromY, toY);
		animTranslate.setDuration(918);
		animTranslate.setFillAfter(false);
		animTranslate.setInterpolator(new BounceInterpolator());
		animTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (status == SHOWING) {
					// Calls the base setVisibility directly so the override does not turn status
					// into SHOW before the slide ends.
					GDHighwayGuide.super.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end, the setVisibility override also writes status, matching the value
				// set on the line above.
				if (status == HIDING) {
					status = HIDE;
					setVisibility(View.INVISIBLE);
				} else if (status == SHOWING) {
					status = SHOW;
					setVisibility(View.VISIBLE);
				}

			}
		});

		Animation animAlpha;

		// HIDING fades from opaque to clear; any other status fades in.
		if (status == HIDING) {
			// hiding
			animAlpha = new AlphaAnimation(1, 0);
		} else {
			// show
			animAlpha = new AlphaAnimation(0, 1);
		}
		// 动画时长
		animAlpha.setDuration(918);

		AnimationSet pAnimSet = new AnimationSet(false);
		// 加入平移动画
		pAnimSet.addAnimation(animTranslate);
		// 加入透明度变化动画
		pAnimSet.addAnimation(animAlpha);

		startAnimation(pAnimSet);
	}

}
