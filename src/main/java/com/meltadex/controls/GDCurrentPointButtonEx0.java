/*
 * Relative layout for the current-position control that builds its two buttons in code. The main
 * button is centred and the extra one is placed to its right. Clicks go to one registered
 * listener, and onChanged picks backgrounds from the day or night mode and the extra button's
 * visibility. show and hide run a bounce-and-fade slide tracked by a four-state field that starts
 * at SHOW.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.controller.GDAutoHideController;
import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;

/**
 * 当前位置按钮扩展版<br>
 * 支持自动隐藏及日夜模式切换
 * 
 */
public final class GDCurrentPointButtonEx0 extends RelativeLayout implements
		GDDayNightController.IDayNight, GDAutoHideController.IAutoHide
{
	private int currentPointDayResId;
	private int currentPointNightResId;
	private int extraDayResId;
	private int extraNightResId;
	private int currentPointExtraDayResId;
	private int currentPointExtraNightResId;

	private Button btnCurrentPoint;
	/**
	 * Holds a View visibility constant. Its default 0 equals View.VISIBLE, so until
	 * setExtraVisible is called, onChanged treats the extra button as shown.
	 */
	private int extraVisibility;
	private Button btnExtra;

	private ICPClickListener who;

	public GDCurrentPointButtonEx0(Context context)
	{
		this(context, null);
	}

	public GDCurrentPointButtonEx0(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * init:初始化相关信息. <br/>
	 * 
	 * @param c
	 *            上下文环境
	 */
	private void init(Context c)
	{
		status = SHOW;

		currentPointDayResId = R.drawable.currentpoint_day;
		currentPointExtraDayResId = R.drawable.currentpoint_extra_day;
		currentPointNightResId = R.drawable.currentpoint_night;
		currentPointExtraNightResId = R.drawable.currentpoint_extra_night;
		extraDayResId = R.drawable.extra_day;
		extraNightResId = R.drawable.extra_night;

		btnCurrentPoint = new Button(c);
		// The day drawable's resource ID is reused as this view's ID so the RIGHT_OF rule below
		// can refer to this button.
		btnCurrentPoint.setId(currentPointDayResId);

		btnExtra = new Button(c);

		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(btnCurrentPoint, lp);

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// RIGHT_OF resolves through the ID set above, so setId must stay before this rule.
		lp.addRule(RelativeLayout.RIGHT_OF, currentPointDayResId);
		addView(btnExtra, lp);

		btnCurrentPoint.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clicks made before a listener is set are dropped.
				if (who != null)
					who.onCurrentPointClick();
			}
		});
		btnExtra.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (who != null)
					who.onExtraClick();
			}
		});

		// extraVisibility is still 0 (VISIBLE) here, so both buttons get the paired day
		// backgrounds.
		onChanged(0);
	}

	/**
	 * 设置当前位置按钮和extra按钮的点击监听
	 * 
	 * @param who
	 */
	public void setICPClickListener(ICPClickListener who)
	{
		this.who = who;

	}

	public interface ICPClickListener
	{
		public void onCurrentPointClick();

		public void onExtraClick();
	}

	@Override
	public void onChanged(int mode)
	{
		// Only 0 selects day; every other mode, including 1, selects night.
		if (mode == 0)
		{
			// With the extra button counted as visible, both buttons take paired backgrounds.
			// Otherwise only the main button changes.
			if (extraVisibility == View.VISIBLE)
			{
				btnCurrentPoint
						.setBackgroundResource(currentPointExtraDayResId);
				btnExtra.setBackgroundResource(extraDayResId);
			}
			else
			{
				btnCurrentPoint.setBackgroundResource(currentPointDayResId);
			}
		}
		else
		{
			if (extraVisibility == View.VISIBLE)
			{
				btnCurrentPoint
						.setBackgroundResource(currentPointExtraNightResId);
				btnExtra.setBackgroundResource(extraNightResId);
			}
			else
				btnCurrentPoint.setBackgroundResource(currentPointNightResId);
		}
	}

	public void setExtraVisible(boolean vis)
	{
		// Backgrounds are not redrawn here; they follow the new value on the next onChanged call.
		extraVisibility = vis ? View.VISIBLE : View.GONE;
		btnExtra.setVisibility(extraVisibility);
	}
	
	@Override
	public void setVisibility(int vis)
	{
		super.setVisibility(vis);
		// Any value other than VISIBLE is recorded as HIDE.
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
	 * Has no initializer, so the SHOW set in init is kept.
	 */
	private int status;

	@Override
	public boolean isHide()
	{
		return status == HIDE;
	}

	@Override
	public void show()
	{
		if (status == HIDE)
		{
			int w = this.getHeight();
			status = SHOWING;
			// Slides up from one view height below into place, while fading in.
			animationMove(0, w, 0, 0);
		}
	}

	@Override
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
	 * Runs only after status is set to SHOWING or HIDING; that state picks the fade direction
	 * below.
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
					// Calls the superclass directly so status stays SHOWING and hide keeps
					// ignoring calls until the end.
					GDCurrentPointButtonEx0.super.setVisibility(VISIBLE);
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
	
		// false keeps each child's own interpolator, so the bounce applies only to the slide; both
		// parts last 918 ms.
		AnimationSet ant = new AnimationSet(false);
		ant.addAnimation(mTransAniToEx);
		ant.addAnimation(alphaanim);
		
		this.startAnimation(ant); 
	}

}
