/*
 * A button that slides sideways while fading to hide or show, using the same four-state status
 * machine as FloatPanel. hide and show move it to the right and back; reverseHide and reverseShow
 * use the left. The setVisibility override keeps status matched to visibility, and
 * GDAnimButtonAnimationListener settles the state when an animation ends.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.R;

/** 动画按钮 */
public class GDAnimButton extends RelativeLayout {
	/**
	 * GDAnimButtonAnimationListener checks these values as the literals 0 to 3.
	 */
	private final int		SHOW			= 0; // 显示中
	private final int		SHOWING			= 1; // 正在显示过程
	private final int		HIDE			= 2; // 隐藏中
	private final int		HIDING			= 3; // 正在隐藏过程

	/**
	 * All slide and fade animations run for 118 ms.
	 */
	private static final int	ANIM_DURATION	= 118; // 动画用时

	int						status;
	private ImageView     mImageView;

	public GDAnimButton(Context context) {
		this(context, null);
	}

	public GDAnimButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.mapshrink_button, this, true);
		
		mImageView = (ImageView)findViewById(R.id.map_shrink_button);
		// The button starts as SHOW, whatever its visibility is.
		status = SHOW;
	}

	/** 移动 */
	private void animationMove(float fromX, float fromY, float toX, float toY) {
		final boolean ANIM_FILLAFTER = false; // 是否在动画结束后继续保持执行后的样式

		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(ANIM_DURATION);
		anim.setFillAfter(ANIM_FILLAFTER);
		anim.setInterpolator(new AccelerateInterpolator(1.0f)); // 开始慢后来变快
		anim.setAnimationListener(new GDAnimButtonAnimationListener(this));

		// alpha动画
		AlphaAnimation alpha;
		// The state was set by the caller, so the fade runs out when hiding and in when showing.
		if (status == HIDING) {
			alpha = new AlphaAnimation(1.0f, 0.0f);
		} else {
			alpha = new AlphaAnimation(0.0f, 1.0f);
		}
		alpha.setDuration(ANIM_DURATION);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(anim);
		set.addAnimation(alpha);

		startAnimation(set);
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	/** 隐藏浮动面板 */
	public void hide() {
		// If already HIDE or HIDING, nothing happens, so repeated calls do not restart the
		// animation.
		if (status == SHOW || status == SHOWING) {
			int w = getWidth();
			status = HIDING;
			// The button slides right by its own width, to 0 px if it has not been laid out yet.
			animationMove(0, 0, w, 0);
		}
	}
	
	/** 取得隐藏状态 */
    public boolean isHide() {
    	return status == HIDE;
    }

	/** 往左隐藏浮动面板 */
	public void reverseHide() {
		if (status == SHOW || status == SHOWING) {
			int w = getWidth();
			status = HIDING;
			// Same as hide, but the button leaves to the left.
			animationMove(0, 0, -w, 0);
		}
	}

	/** 取消隐藏并显示浮动面板 */
	public void reverseShow() {
		if (status == HIDE || status == HIDING) {
			int w = getWidth();
			status = SHOWING;
			// The button comes in from the left, matching reverseHide.
			animationMove(-w, 0, 0, 0);
		}
	}

	public void setImageDrawable(Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Any visibility change resets status, including the calls the listener makes. Making the
		// button VISIBLE at the start of a show turns SHOWING into SHOW right away.
		if (visibility == View.VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	/** 显示浮动面板 */
	public void show() {
		if (status == HIDE || status == HIDING) {
			int w = getWidth();
			status = SHOWING;
			// The button comes in from the right, matching hide.
			animationMove(w, 0, 0, 0);
		}
	}
	
}
