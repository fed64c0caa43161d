/*
 * A vertical pair of image buttons, zoom-in above zoom-out, keeps a zoom scale within a range
 * chosen by view mode (2D, 2.5D or 3D) and enables or disables each button at that range's edges.
 * Scale, view mode, saved scale and the first-run flag are static, so every instance shares them.
 * Clicks move the scale by one and then notify the listener, while setViewMode and setScale clamp
 * it. Show and hide slide and fade the control horizontally, tracked by a four-state status, and
 * day/night changes swap the button images.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.autonavi.xmgd.controller.GDAutoHideController;
import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;

public class GDZoomButton extends LinearLayout implements GDAutoHideController.IAutoHide
,GDDayNightController.IDayNight
{
	public interface IZBClickListener
	{
		void onZoomInClick();
		void onZoomOutClick();
	}
	public static final int _2D = 0;
	public static final int _25D = 1;
	public static final int _3D = 2;
	
	/**
	 * SHOWING and HIDING mark an animation in progress, so show() and hide() can reverse a running
	 * transition but ignore a repeat of the same one.
	 */
	private final int SHOW=0,SHOWING=1,HIDE=2,HIDING=3;
	private int status;
	private IZBClickListener who;
	private ImageView sub,plus;
	private int subid,plusid;
	/**
	 * All six bounds default to zero until setRange is called.
	 */
	private int max2d,min2d,max25d,min25d,max3d,min3d;
	private static int scale;	
	private static int backupScale;
	private static int _2d_25d_3d;
	private static boolean notfirstRun = false;
	
	public GDZoomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GDZoomButton(Context c)
	{
		this(c, null);
	}
	
	private void init(Context c)
	{
		setOrientation(LinearLayout.VERTICAL);
		plus = new ImageView(c);
		sub = new ImageView(c);
		addView(plus);
		addView(sub);
		
		plus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doPlus();
			}});
		sub.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doSub();
			}});
		status = SHOW;
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{				 
		plus.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        sub.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT));
        // An id of zero means setImageResource has not supplied an image yet, so solid placeholder
        // colours keep the buttons visible.
        if(plusid==0)
        	plus.setBackgroundColor(0xff008800);
        if(subid==0)
        	sub.setBackgroundColor(0xff880000);
 	
	}
	
	public void setRange(int min2d, int max2d, int min25d, int max25d, int min3d, int max3d)
	{
		this.min2d = min2d;
		this.max2d = max2d;
		this.min25d = min25d;
		this.max25d = max25d;
		this.min3d = min3d;
		this.max3d = max3d;		
	}
	
	public boolean canZoomIn()
	{
		switch(_2d_25d_3d)
		{
		case _2D:
			return scale < max2d;
		case _25D:
			return scale < max25d;
		case _3D:
			return scale < max3d;
		default:
			return false;
		}
	}
	
	public boolean canZoomOut()
	{
		switch(_2d_25d_3d)
		{
		case _2D:
			return scale > min2d;
		case _25D:
			return scale > min25d;
		case _3D:			
			return scale > min3d;
		default:
			return false;
		}
	}
		
	public void setInitScale(int sca, int vm)
	{
		// Because the flag is static, only the first call by any instance seeds the shared state;
		// a backupScale of -1 means no scale has been saved.
		if(!notfirstRun)
		{
			notfirstRun = true;
			_2d_25d_3d = vm;
			scale = sca;
			backupScale = -1;
		}
	}

	public void setScale(int scale)
	{
		GDZoomButton.scale = scale;
		// Re-applying the current mode clamps the new scale and refreshes the buttons, e.g. with a
		// 2D range of 1..10, setScale(15) leaves scale 10 with zoom-in disabled.
		setViewMode(_2d_25d_3d);
	}
	
	public int getScale()
	{
		return scale;
	}
	
	public int getViewMode()
	{
		return _2d_25d_3d;
	}
	
	public void setViewMode(int View_2d_25d_3d)
	{
		if(View_2d_25d_3d<0||View_2d_25d_3d>2)
			return;
		
		// Scale is saved when switching to 2.5D or 3D and restored when dropping back out of 3D or
		// 2.5D to 2D or 2.5D. For example, 2D at 8 then 3D saves 8, and returning to 2D restores 8
		// before clamping. Setting the same mode touches neither branch.
		if(View_2d_25d_3d!=_3D&&_2d_25d_3d!=_2D&&_2d_25d_3d!=View_2d_25d_3d)
		{
			// restore the scale saved when leaving this mode
			if(backupScale!=-1)
			{
				scale = backupScale;
			}
		}
		else if(View_2d_25d_3d!=_2D&&_2d_25d_3d!=View_2d_25d_3d)
		{
			backupScale = scale;
		}
		_2d_25d_3d = View_2d_25d_3d;
				
		int min,max;
		switch(_2d_25d_3d)
		{
		case _2D:
			min = min2d;
			max = max2d;
			break;
		case _25D:
			min = min25d;
			max = max25d;
			break;
		default:
			min = min3d;
			max = max3d;
			break;
		}
		
		// The lower bound is checked first, so if min is not below max, as with all-zero bounds
		// before setRange, scale becomes min and only zoom-in stays enabled.
		if(scale<=min)
		{			
			scale = min;			
			plus.setEnabled(true);
			sub.setEnabled(false);
		}
		else if(scale>=max)
		{
			scale = max;
			plus.setEnabled(false);
			sub.setEnabled(true);
		}
		else
		{
			plus.setEnabled(true);
			sub.setEnabled(true);
		}	
	}
	
	public void setImageResource(int plus, int sub)
	{
		this.plus.setImageResource(plus);
		this.sub.setImageResource(sub);
		plusid = plus;
		subid = sub;
	}
	
	public void setIZBClickListener(IZBClickListener who)
	{
		this.who = who;
	}
	
	public void performZoomInClick()
	{
		plus.performClick();
	}
	
	public void performZoomOutClick()
	{
		sub.performClick();
	}
	
	/**
	 * implement the GDAutoHideController.IAutoHide
	 */
	@Override
	public boolean isHide() {
		return status == HIDE;
	}

	@Override
	public void show() {
		// Starting from HIDING, the slide restarts at full width rather than from the current
		// animated offset.
		if(status != HIDE && status != HIDING) return;
		final int w = getWidth();
		status = SHOWING;
		animationMove(w, 0, 0 , 0);
	}

	@Override
	public void hide() {
		if(status != SHOW && status != SHOWING) return;
		final int w = getWidth();
		status = HIDING;
		animationMove(0, 0 , w, 0);
	}	
	
	/**
	 * Callers must set status first, because the fade direction and the end handler both read it.
	 */
	private void animationMove(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta)
	{
		TranslateAnimation ta = new TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta);
		ta.setDuration(918);
		// Without fill-after, the view snaps back when the animation ends, so the end handler sets
		// visibility to fix the final state.
		ta.setFillAfter(false);
		ta.setInterpolator(new BounceInterpolator());
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(status==SHOWING)
				{
					setVisibility(VISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The handler reads status when the animation ends, so if a later show or hide has
				// changed it, that state decides the outcome.
				if(status==HIDING){
					status = HIDE;
					plus.setClickable(false);
					sub.setClickable(false);
					setVisibility(GONE);					
				}
				else if(status == SHOWING){
					status = SHOW;
					plus.setClickable(true);
					sub.setClickable(true);
					setVisibility(VISIBLE);
				}
			}
		});
		Animation aa;
		if(status==HIDING)
			aa = new AlphaAnimation(1.0f, 0.0f);
		else
			aa = new AlphaAnimation(0.0f, 1.0f);
			
		aa.setDuration(918);
		// Passing false keeps each child's own interpolator, so only the slide bounces and the
		// fade stays linear.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(ta);
		as.addAnimation(aa);
		startAnimation(as);
	}
	
	private void doPlus()
	{
		int max;
		switch(_2d_25d_3d)
		{
		case _2D:
			max = max2d;
			break;
		case _25D:
			max = max25d;
			break;
		case _3D:
			max = max3d;
			break;
		default:
			return;
		}
		
		// The listener is still called when scale is already at max. From 9 with max 10, one click
		// reaches 10 and disables zoom-in.
		if(scale<max)
		{
			scale++;
			if(!sub.isEnabled())
				sub.setEnabled(true);
			if(scale==max)
			{
				plus.setEnabled(false);
				sub.setEnabled(true);
			}
		}
		
		if(who!=null)
			who.onZoomInClick();		
	}
	
	private void doSub()
	{
		int min;
		switch(_2d_25d_3d)
		{
		case _2D:
			min = min2d;
			break;
		case _25D:
			min = min25d;
			break;
		case _3D:
			min = min3d;
			break;
		default:
			return;
		}
		// Mirrors doPlus: at min the scale stays put but the listener still hears the click.
		if(scale>min)
		{
			scale--;
			if(!plus.isEnabled())
				plus.setEnabled(true);
			if(scale==min)
			{
				sub.setEnabled(false);
				plus.setEnabled(true);
			}
		}
		
		if(who!=null)
			who.onZoomOutClick();
	}
	
	@Override
	public void onChanged(int dn) {
		// A value of 0 selects the day images and any other value selects the night images.
		// Recording the ids also stops onSizeChanged from painting placeholder colours.
		if(dn==0)
			setImageResource(R.drawable.zoomin_day,R.drawable.zoomout_day);
		else
			setImageResource(R.drawable.zoomin_night, R.drawable.zoomout_night);
	}
}
