/*
 * Image button for the current position that swaps between day and night images and slides in or
 * out with a bounce and a fade. A status field tracks four states: SHOW, SHOWING, HIDE and HIDING.
 * show and hide act only from the settled opposite state, and the animation listener moves the
 * in-between state to its settled one. The setVisibility override keeps the field in step with
 * direct visibility changes.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;

/**
 * ClassName: GDCurrentPointButton <br/>
 * Function: 当前位置按钮 <br/>
 * 
 */
public final class GDCurrentPointButton extends GDImageButton implements GDDayNightController.IDayNight
{
	public GDCurrentPointButton(Context context)
	{
		this(context, null);
	}

	public GDCurrentPointButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GDCurrentPointButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * onChanged: 当日夜改变. <br/>
	 * 
	 * @param dayOrNight 0为白天，其他为黑夜
	 */
	@Override
	public void onChanged(int dayOrNight)
	{
		// 0 picks the day image pair; any other value picks the night pair.
		if (dayOrNight == 0)
			setResource(R.drawable.current_point_day, R.drawable.current_point_day_1, 0);
		else
			setResource(R.drawable.current_point_night, R.drawable.current_point_night_1, 0);
	}
	
	@Override
	public void setVisibility(int vis)
	{
		super.setVisibility(vis);
		// Any value other than VISIBLE, including INVISIBLE, is recorded as HIDE.
		if (vis == VISIBLE) status = SHOW;
		else status = HIDE;
	}
	
	@Override
	public int getVisibility()
	{
		return super.getVisibility();
	}

	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	
	/**
	 * Starts hidden, so the first show call animates the button in.
	 */
	private int status = HIDE;
	
	/** 
	 * isHide:当前是否为隐藏状态. <br/> 
	 * 
	 * @return 是隐藏时返回true
	 */
	public boolean isHide()
	{
		return status == HIDE;
	}

	/** 
	 * show:进行显示动作. <br/> 
	 */
	public void show()
	{
		// Calls made while SHOWING or HIDING are ignored, so a second call during an animation
		// does nothing.
		if (status == HIDE)
		{
			int w = this.getHeight();
			status = SHOWING;
			// Slides up from one view height below its place, while fading in.
			animationMove(0, w, 0, 0);
		}
	}

	/** 
	 * hide:进行隐藏动作. <br/> 
	 */
	public void hide()
	{
		if (status == SHOW)
		{
			int w = this.getHeight();
			status = HIDING;
			animationMove(0, 0, 0, w);
		}
	}
	
	/**
	 * Both parts last 918 ms. The set does not share interpolators, so the bounce applies only to
	 * the slide.
	 */
	private void animationMove(float xfrom, float yfrom, float xto, float yto)
	{
		TranslateAnimation mTransAniToEx = new TranslateAnimation(xfrom, xto, yfrom, yto); 
		mTransAniToEx.setDuration(918); 
		mTransAniToEx.setFillAfter(false); 
		mTransAniToEx.setInterpolator(new BounceInterpolator()); 
		mTransAniToEx.setAnimationListener(new Animation.AnimationListener(){ 
			@Override 
			public void onAnimationEnd(Animation animation) 
			{ 
				if (status == HIDING)
				{
					status = HIDE;
					// Fill-after is off, so the view returns to its layout place when the
					// animation ends. Setting GONE here removes it, and the override records HIDE.
					setVisibility(GONE);
				}
				else if (status == SHOWING)
				{
					status = SHOW;
					setVisibility(VISIBLE);
				}
			} 
			@Override 
			public void onAnimationRepeat(Animation animation) 
			{ 
			} 
			@Override 
			public void onAnimationStart(Animation animation) 
			{
				if (status == SHOWING)
				{
					// Calls the superclass directly so status stays SHOWING until the end, and
					// hide keeps ignoring calls until then.
					GDCurrentPointButton.super.setVisibility(VISIBLE);
				}
			} 
		}); 
		
		AlphaAnimation alphaanim;
		if (status == HIDING)
		{
			alphaanim = new AlphaAnimation(1, 0);
		}
		else
		{
			alphaanim = new AlphaAnimation(0, 1);
		}
		alphaanim.setDuration(918); 
	
		AnimationSet ant = new AnimationSet(false);
		ant.addAnimation(mTransAniToEx);
		ant.addAnimation(alphaanim);
		
		this.startAnimation(ant); 
	}
	
}
