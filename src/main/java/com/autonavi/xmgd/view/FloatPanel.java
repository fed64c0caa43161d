/*
 * A frame panel that shows or hides itself by sliding in or out from one edge while fading. status
 * moves through SHOW, SHOWING, HIDE and HIDING. show and hide set the in-between states before
 * they start an animation, and FloatPanelAnimationListener settles the final state and visibility
 * when it ends. mPopoutDir picks the edge. Every constructor ends in the (Context, int) one, where
 * a layout id of 0 means nothing is inflated.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/** 浮动面板 */
public class FloatPanel extends FrameLayout {
	/**
	 * The listener checks these values as the literals 0 to 3, so the numbers must not change.
	 */
	private final int	SHOW	= 0; // 显示中
	private final int	SHOWING	= 1; // 正在显示过程
	private final int	HIDE	= 2; // 隐藏中
	private final int	HIDING	= 3; // 正在隐藏过程

	/**
	 * Package-visible so that FloatPanelAnimationListener can read and set it.
	 */
	int			status;
	private int					mPopoutDir;
	private Animation			mShakeAnim;
	private Animation			mAnimOpen;
	private Animation			mAnimClose;
	
	public FloatPanel(Context context) {
		this(context, (AttributeSet)null);
	}

	public FloatPanel(Context context, int id) {
		super(context, null);
		init(context, id);
    }
	
	public FloatPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatPanel(Context context, AttributeSet attrs, int defStyle) {
		// attrs and defStyle are not passed on; this calls the id constructor with 0, so no layout
		// is inflated.
		this(context, 0);
	}
	
	/** 移动 */
	private void animationMove(float fromX, float fromY, float toX, float toY) {
		final int ANIM_DURATION = 518; // 动画用时
		final boolean ANIM_FILLAFTER = false; // 是否在动画结束后继续保持执行后的样式

		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(ANIM_DURATION);
		anim.setFillAfter(ANIM_FILLAFTER);
		anim.setInterpolator(new BounceInterpolator()); // 跳跃，跳几跳
		anim.setInterpolator(new AccelerateInterpolator(2.8f)); // 先慢后快
		// Each call replaces the one before, so only the decelerate interpolator takes effect.
		anim.setInterpolator(new DecelerateInterpolator()); // 先快后慢
		anim.setAnimationListener(new FloatPanelAnimationListener(this));

		// alpha动画
		AlphaAnimation alpha;
		// status is set before this call, so the fade runs 1 to 0 when hiding and 0 to 1 when
		// showing.
		if (status == HIDING) {
			alpha = new AlphaAnimation(1.0f, 0.0f);
		} else {
			alpha = new AlphaAnimation(0.0f, 1.0f);
		}
		alpha.setDuration(ANIM_DURATION);

		// false lets each child keep its own interpolator, so the fade uses the default and not
		// the slide's.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(anim);
		set.addAnimation(alpha);

		startAnimation(set);
	}

	private void init(Context c, int id) {
		if (id != 0) {
			LayoutInflater layoutInflater = LayoutInflater.from(c);
	        layoutInflater.inflate(id, this, true);
		}
		
		// The starting state follows the visibility at construction time.
		status = (getVisibility() == VISIBLE ? SHOW : HIDE);
		
		// A 10 px sideways move run through CycleInterpolator(5), which swings back and forth five
		// times in 918 ms.
		mShakeAnim = new TranslateAnimation(0, 10, 0, 0);
		mShakeAnim.setDuration(918);
		mShakeAnim.setInterpolator(new CycleInterpolator(5));
	}
	
    /** 隐藏浮动面板
     ** @param animate 是否动画效果
     **/
    public void hide(boolean animate) {
    	if (animate) {
	    	// If mAnimClose is set, it is played instead and status is left as it is.
	    	if (mAnimClose != null) {
	    		startAnimation(mAnimClose);
	    	} else if (status == SHOW || status == SHOWING) {
	    		// Before layout the size is 0, so the slide does not move, but the fade and
	    		// listener still run.
	    		int h = getHeight();
	    		int w = getWidth();
				status = HIDING;
				switch (mPopoutDir) {
				case 0: // 顶部
					// The panel slides up by its own height until it is off the top.
					animationMove(0, 0, 0, -h);
					break;
					
				case 1: // 底部
					animationMove(0, 0, 0, h);
					break;
					
				case 2: // 左侧
					animationMove(0, 0, -w, 0);
					break;
					
				case 3: // 右侧
					animationMove(0, 0, w, 0);
					break;

				default:
					break;
				}
	    	}
    	} else {
    		// Without animation, the change is immediate and no listener is involved.
    		setVisibility(INVISIBLE);
    		status = HIDE;
    	}
    }
    
    /** 取得隐藏状态 */
    public boolean isHide() {
    	return status == HIDE;
    }
     
    /** 设置动画方向 
     ** 0 顶部		1 底部
     ** 2 左侧		3 右侧
     **/
    public void setPopoutDirection(int direction) {
    	mPopoutDir = direction;
    }
    
    /** 抖动 */
    public void shake() {
    	// Shaking happens only when the panel is fully shown and not while it is moving.
    	if (status == SHOW && mShakeAnim != null) {
    		startAnimation(mShakeAnim);
    	}
    }
    
    /** 显示浮动面板
    ** @param animate 是否动画效果
    **/
    public void show(boolean animate) {
    	if (animate) {
	       	// If mAnimOpen is set, it is played instead and status is left as it is.
	       	if (mAnimOpen != null) {
	       		startAnimation(mAnimOpen);
	       	} else if (status == HIDE || status == HIDING) {
	    		int h = getHeight();
	    		int w = getWidth();
				status = SHOWING;
				
				switch (mPopoutDir) {
				case 0: // 顶部
					// The panel starts one height above its place and slides down into it.
					animationMove(0, -h, 0, 0);
					break;
					
				case 1: // 底部
					animationMove(0, h, 0, 0);
					break;
					
				case 2: // 左侧
					animationMove(-w, 0, 0, 0);
					break;
					
				case 3: // 右侧
					animationMove(w, 0, 0, 0);
					break;

				default:
					break;
				}
	    	}
    	} else {
    		setVisibility(VISIBLE);
    		status = SHOW;
    	}
    }
    
}
