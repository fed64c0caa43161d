/*
 * Base for draggable widgets hosted in an absolute layout and managed by their context. Touches
 * split on a 50 px top-left corner: a tap there runs the close animation, while a press elsewhere
 * brings the widget to front and drags it. Subclasses set width, height and screen size, then pick
 * one of the create animation methods. The open animation ends in doStart and the close animation
 * ends in doStop.
 */
package com.meltadex.yaho;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

public abstract class GDWidget extends View implements IContainerListener
{
	protected Context context;
	protected IWidgetListener container;
	protected int screenWidth;
	protected int screenHeight;
	protected boolean isActive;
	protected GDIcon icon;
	protected int lastx, downx;
	protected int lasty, downy;
	protected int[] anchorPos;
	protected Animation animActive;
	protected Animation animClose;
	private final Message msg = new Message();
	protected int width, height;

	public GDWidget(Context context)
	{
		this(context, null);
	}
	
	public GDWidget(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GDWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Throws ClassCastException unless the context implements IWidgetListener.
		container = (IWidgetListener)context;
		icon = new GDIcon(context);
		icon.setFocusable(false);
		icon.setLayoutParams(new LinearLayout.LayoutParams(58, 58));
		listenOnTouchListener(true);
	}
	
	private static final int DO_STOP = 8;
	
	/**
	 * Passing false removes the listener, so the widget stops reacting to drags and corner taps.
	 */
	protected final void listenOnTouchListener(boolean listen)
	{
		if(listen)
		{
			setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					return onGDTouchEvent(event);
				}
			});
		}
		else
		{
			setOnTouchListener(null);
		}
	}
	
	/**
	 * Returns true for down, move and up so the widget keeps receiving the gesture; other actions
	 * go to the View default.
	 */
	public boolean onGDTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN)
		{
			return onDownAction(event);
		}
		else if(action == MotionEvent.ACTION_MOVE)
		{
			return onMoveAction(event);
		}
		else if(action == MotionEvent.ACTION_UP)
		{
			return onUpAction(event);
		}
		else return super.onTouchEvent(event);
	}
	
	protected boolean onDownAction(MotionEvent event)
	{
		int ry = (int)event.getRawY();
		lastx = (int)event.getX();
		// lastx is the finger's x within the view and lasty is the raw y minus the widget top.
		// onMoveAction subtracts them from raw coordinates to keep the widget under the finger.
		lasty = ry - getTop();
		downx = (int)event.getX();
		downy = (int)event.getY();
		if(downx > 50 || downy > 50)
		{
			container.onGDWidgetRequestToFront(this);
		}
		return true;
	}
	
	protected boolean onUpAction(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		// A tap that starts and ends in the top-left corner closes the widget
		if(x > 0 && x < 50 && y > 0 && y < 50)
		{
			// The press must also have started in the corner, so a drag from elsewhere that ends
			// there does not close the widget.
			if(downx < 50 && downy < 50)
				startCloseAnimation();
		}
		return true;
	}
	
	protected boolean onMoveAction(MotionEvent event)
	{
		int rx = (int)event.getRawX();
		int ry = (int)event.getRawY();
		if(downx > 50 || downy > 50)
		{
			// Rebuilds absolute params with the current width and height. A press that started in
			// the corner never moves the widget.
			setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, rx - lastx, ry - lasty));
		}
		return true;
	}
	
	protected final void startActiveAnimation()
	{
		startAnimation(animActive);
	}
	
	protected final void startCloseAnimation()
	{
		startAnimation(animClose);
	}
	
	protected abstract void doStart();
	protected abstract void doStop();
	
	/**
	 * Reads width, height and screen size at this moment, so they must be set first, and later
	 * changes do not alter the animation. Example: a 480 x 800 screen and a 200 x 300 widget give
	 * offsets -340 and -550, which move a centred widget at (140, 250) fully off screen above and
	 * to the left.
	 */
	protected void createTranslateAnimation()
	{
		animActive = new TranslateAnimation(-width - ((screenWidth - width) >> 1), 0, -height - ((screenHeight - height) >> 1), 0);
		animActive.setDuration(518);
		animActive.setInterpolator(new AccelerateInterpolator(2.8f));
		animActive.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStart();
			}
		});
		animClose = new TranslateAnimation(0, -width - ((screenWidth - width) >> 1), 0, -height - ((screenHeight - height) >> 1));
		animClose.setDuration(518);
		animClose.setInterpolator(new AccelerateInterpolator(2.8f));
		animClose.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStop();
			}
		});
	}
	
	protected void createScaleAnimation()
	{
		// Grows from zero size with the pivot at the widget's top-left pixel.
		animActive = new ScaleAnimation(0, 1, 0, 1, 0, 0);
		animActive.setDuration(518);
		animActive.setInterpolator(new AccelerateInterpolator(2.8f));
		animActive.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStart();
			}
		});
		animClose = new ScaleAnimation(1, 0, 1, 0, 0, 0);
		animClose.setDuration(518);
		animClose.setInterpolator(new AccelerateInterpolator(2.8f));
		animClose.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStop();
			}
		});
	}

	protected void createAlphaAnimation()
	{
		// Fades only and uses the default interpolator, so no size or screen value is read.
		animActive = new AlphaAnimation(0, 1);
		animActive.setDuration(518);
		animActive.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStart();
			}
		});
		animClose = new AlphaAnimation(1, 0);
		animClose.setDuration(518);
		animClose.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation arg0)
			{
				
			}
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			public void onAnimationEnd(Animation arg0)
			{
				doStop();
			}
		});
	}
	
	/**
	 * Only stores the new size; animations built earlier keep their old offsets.
	 */
	public void onScreenChanged(int orientation, int screenW, int screenH)
	{
		screenWidth = screenW;
		screenHeight = screenH;
	}
	
	public final GDIcon getIcon()
	{
		return icon;
	}

	public final GDWidget getGDWidget()
	{
		return this;
	}

	public final Rect getRect()
	{
		// Uses anchorPos when it is set, otherwise centres on the screen. Example: a 480 x 800
		// screen and a 200 x 300 widget give Rect(140, 250, 340, 550).
		return anchorPos != null ? new Rect(anchorPos[0], anchorPos[1], anchorPos[0] + width, anchorPos[1] + height) : new Rect((screenWidth - width) >> 1, (screenHeight - height) >> 1, ((screenWidth - width) >> 1) + width, ((screenHeight - height) >> 1) + height);
	}

	public final boolean isActive()
	{
		return isActive;
	}
	
	protected final void repaint()
	{
		invalidate();
	}
}
