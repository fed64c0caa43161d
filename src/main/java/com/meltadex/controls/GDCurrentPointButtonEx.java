/*
 * Frame layout for the current-position control that inflates a two-button layout. The left button
 * reports onCurrentPointClick and the right one onExtraClick, both to a single registered
 * listener. Whether the extra (right) button shows is kept in a static field, so all instances
 * share it and a new instance starts with the last value any instance set. onChanged picks
 * backgrounds from the day or night mode and that flag, and setExtraVisible reapplies them through
 * it. show and hide run a bounce-and-fade slide tracked by a four-state field that starts at SHOW.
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
import android.widget.Button;
import android.widget.FrameLayout;

import com.autonavi.xmgd.controller.GDAutoHideController;
import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;

/**
 * 当前位置按钮扩展版<br>
 * 支持自动隐藏及日夜模式切换
 * 
 */
public final class GDCurrentPointButtonEx extends FrameLayout implements
		GDDayNightController.IDayNight, GDAutoHideController.IAutoHide
{
	private int currentPointDayResId;
	private int currentPointNightResId;
	private int extraDayResId;
	private int extraNightResId;
	private int currentPointExtraDayResId;
	private int currentPointExtraNightResId;
	/**
	 * Last mode passed to onChanged, reused by setExtraVisible to redraw; starts at 0, which is
	 * day.
	 */
	private int dayOrNight;
	private Button left;
	private Button right;
	private static boolean extraVisibility;
	/**
	 * One listener serves both buttons; while it is null, clicks are ignored.
	 */
	private ICPClickListener who;

	public GDCurrentPointButtonEx(Context context)
	{
		this(context, null);
	}

	public GDCurrentPointButtonEx(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GDCurrentPointButtonEx(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * init:初始化相关信息. <br/>
	 * 
	 * @param context
	 *            上下文环境
	 */
	private void init(Context context)
	{
		// Starts shown, so a show call is ignored until hide or a non-VISIBLE setVisibility has
		// run.
		status = SHOW;

		currentPointDayResId = R.drawable.currentpoint_day;
		currentPointExtraDayResId = R.drawable.currentpoint_extra_day;
		currentPointNightResId = R.drawable.currentpoint_night;
		currentPointExtraNightResId = R.drawable.currentpoint_extra_night;
		extraDayResId = R.drawable.extra_day;
		extraNightResId = R.drawable.extra_night;

		View v = LayoutInflater.from(context).inflate(
				R.layout.current_point, null);
		left = (Button) v.findViewById(R.id.current_point_left);
		left.setFocusable(false);
		left.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (who != null)
				{
					who.onCurrentPointClick();
				}

			}
		});

		right = (Button) v.findViewById(R.id.current_point_right);
		right.setFocusable(false);
		right.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (who != null)
				{
					who.onExtraClick();
				}
			}
		});

		// Must come after both buttons exist, because it touches right and then calls onChanged,
		// which touches left. It reads the static flag so this instance matches the others.
		setExtraVisible(extraVisibility);
		addView(v);

		// Applies day mode; dayOrNight is still 0 at this point.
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

	/**
	 * Receiver for the two buttons: the left one reports onCurrentPointClick and the right one
	 * onExtraClick.
	 */
	public interface ICPClickListener
	{
		public void onCurrentPointClick();

		public void onExtraClick();
	}

	@Override
	public void onChanged(int mode)
	{
		// Stored before the branch, so a mode other than 0 or 1 is still kept even though
		// backgrounds change only for 0 and 1.
		dayOrNight = mode;
		if (mode == 0)
		{
			// With the extra button showing, the left button takes its paired background and the
			// right one gets its own. Otherwise only the left button changes, and the hidden right
			// button keeps its last background.
			if (extraVisibility)
			{
				left.setBackgroundResource(currentPointExtraDayResId);
				right.setBackgroundResource(extraDayResId);
			}
			else
			{
				left.setBackgroundResource(currentPointDayResId);
			}
		}
		else if (mode == 1)
		{
			if (extraVisibility)
			{
				left.setBackgroundResource(currentPointExtraNightResId);
				right.setBackgroundResource(extraNightResId);
			}
			else
				left.setBackgroundResource(currentPointNightResId);
		}
	}

	/**
	 * setExtraVisible:设置extra是否显示. <br/>
	 * 
	 * @param vis
	 *            设置为true表示显示
	 */
	public void setExtraVisible(boolean vis)
	{
		// Updates the shared flag first, because onChanged reads it to choose backgrounds.
		extraVisibility = vis;
		int r = vis ? View.VISIBLE : View.GONE;
		this.right.setVisibility(r);
		// Redraws right away, so the left button switches between its standalone and paired
		// images.
		onChanged(this.dayOrNight);
	}

	/**
	 * getExtraVisible: 得到extra的显示状态. <br/>
	 * 
	 * @return 为true时表示是显示状态
	 */
	public boolean getExtraVisible()
	{
		return extraVisibility;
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

	/** 
	 * isHide:当前是否为隐藏状态. <br/> 
	 * 
	 * @return 是隐藏时返回true
	 */
	@Override
	public boolean isHide()
	{
		return status == HIDE;
	}

	/** 
	 * show:进行显示动作. <br/> 
	 */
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

	/** 
	 * hide:进行隐藏动作. <br/> 
	 */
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
	 * Runs only after show or hide has set status to SHOWING or HIDING; that state picks the fade
	 * direction below.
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
					// Calls the superclass directly so status stays SHOWING until the animation
					// ends.
					GDCurrentPointButtonEx.super.setVisibility(VISIBLE);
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
	
		// false keeps each child's own interpolator, so only the slide bounces; both parts last
		// 918 ms.
		AnimationSet ant = new AnimationSet(false);
		ant.addAnimation(mTransAniToEx);
		ant.addAnimation(alphaanim);
		
		this.startAnimation(ant); 
	}
}
