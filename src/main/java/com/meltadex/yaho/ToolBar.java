/*
 * Base for a bar of views that slides or fades in and out. The constructor stores the screen and
 * title sizes and calls createLayoutParams. The subclass then sets bar and builds animShow and
 * animHide with one of the create methods, before any show, hide or layout call. While a show or
 * hide animation runs, barAnimationPlaying stays set, and visibility switches at the animation's
 * ends.
 */
package com.meltadex.yaho;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

public abstract class ToolBar
{
	protected Animation animShow;
	protected Animation animHide;
	protected ViewGroup bar;
	protected Context context;
	protected AbsoluteLayout.LayoutParams barLayoutParam_port;
	protected AbsoluteLayout.LayoutParams barLayoutParam_land;
	protected int screenWidth;
	protected int screenHeight;
	protected int titleBarHeight;
	protected boolean barAnimationPlaying;
	
	public ToolBar(Context context, int screenW, int screenH, int titleBarH)
	{
		this.context = context;
		screenWidth = screenW;
		screenHeight = screenH;
		titleBarHeight = titleBarH;
		// Runs before the subclass constructor body and field initialisers, so implementations may
		// use only the fields set above.
		createLayoutParams();
	}

	protected abstract void createLayoutParams();
	
	/**
	 * Applies to the bar and its direct children only.
	 */
	protected void setEnabled(boolean enable)
	{
		bar.setEnabled(enable);
		int cc = bar.getChildCount();
		for(int i = 0; i < cc; i++)
		{
			bar.getChildAt(i).setEnabled(enable);
		}
	}
	
	protected void createTranslateAnimation()
	{
		// Slides 69 px up from below, and fill-after keeps the bar at its end position.
		animShow = new TranslateAnimation(0, 0, 69f, 0);
		animShow.setDuration(518);
		animShow.setFillAfter(true);
		animShow.setInterpolator(new AccelerateInterpolator(2.8f));
		animShow.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				barAnimationPlaying = false;
				// Children are enabled only once the bar has slid in, so taps do nothing while it
				// is moving.
				setEnabled(true);
			}
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			public void onAnimationStart(Animation animation)
			{
				barAnimationPlaying = true;
				bar.setVisibility(View.VISIBLE);
			}
		});
		animHide = new TranslateAnimation(0, 0, 0, 69f);
		animHide.setDuration(518);
		animHide.setFillAfter(true);
		animHide.setInterpolator(new AccelerateInterpolator(2.8f));
		animHide.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				barAnimationPlaying = false;
				bar.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			public void onAnimationStart(Animation animation)
			{
				barAnimationPlaying = true;
				// Disabled as soon as hiding starts, and made invisible once it ends.
				setEnabled(false);
			}
		});
	}
	
	protected void createAlphaAnimation()
	{
		// Unlike the slide variant, fading never changes the enabled state and sets no fill-after.
		animShow = new AlphaAnimation(0, 1);
		animShow.setDuration(518);
		animShow.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				barAnimationPlaying = false;
			}
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			public void onAnimationStart(Animation animation)
			{
				barAnimationPlaying = true;
				bar.setVisibility(View.VISIBLE);
			}
		});
		animHide = new AlphaAnimation(1, 0);
		animHide.setDuration(518);
		animHide.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				barAnimationPlaying = false;
				bar.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			public void onAnimationStart(Animation animation)
			{
				barAnimationPlaying = true;
			}
		});
	}
	
	protected boolean isLandscape()
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	public ViewGroup getLayout()
	{
		return bar;
	}
	
	public void reLayout()
	{
		// An undefined orientation matches neither branch and leaves the params unchanged.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			bar.setLayoutParams(barLayoutParam_land);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			bar.setLayoutParams(barLayoutParam_port);
		}
	}
	
	/**
	 * True from the start of a show or hide animation until its end.
	 */
	public boolean barAnimationPlaying()
	{
		return barAnimationPlaying;
	}
	
	public void addView(View v)
	{
		bar.addView(v);
	}
	
	public void removeView(View v)
	{
		bar.removeView(v);
	}
	
	public int getViewCount()
	{
		return bar.getChildCount();
	}

	public int getVisibility()
	{
		return bar.getVisibility();
	}
	
	public void startShowAnimation()
	{
		bar.startAnimation(animShow);
	}
	
	public void startHideAnimation()
	{
		bar.startAnimation(animHide);
	}
}
