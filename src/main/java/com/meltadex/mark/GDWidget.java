/*
 * Abstract draggable widget built on AbsoluteLayout that animates itself in and out and reports
 * its lifecycle to an IWidgetListener container. Construction assigns an id, installs a touch
 * listener and builds scale animations. Subclasses then call initialize to run doInitialize and
 * announce creation. A press asks the container to bring the widget to front, a drag moves it
 * through new layout params, and the end of each animation runs the subclass hook and then the
 * container callback. Screen size comes from onScreenChanged and the widget's own size from
 * onSizeChanged; getRect and the translate animation use both.
 */
package com.meltadex.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

public abstract class GDWidget extends AbsoluteLayout implements IContainerListener
{
	private static final int DO_STOP = 8;

	/**
	 * Shared by every instance and pre-incremented in init, so the first widget gets id 1, the
	 * next 2, and so on.
	 */
	private static int idCounter = 0;
	private IWidgetListener container;
	private final Message  msg = new Message();

	protected Context		 context;
	protected GDIconImage    icon;
	protected int		     screenWidth;
	protected int		     screenHeight;
	protected int		     defaultWidth;
	protected int		     defaultHeight;
	protected int		     realWidth;
    protected int		     realHeight;
    protected Animation animActive;
    protected Animation animClose;
	protected int		           lastx;
	protected int		    	   lasty;
	protected boolean		       isActive;
	private int		    	   id;
	protected int 	    	       downx;
	protected int 	    	       downy;
	/**
	 * When set, getRect places the widget at anchorPos[0], anchorPos[1]; when null, getRect
	 * centers it on the screen.
	 */
	protected int[] anchorPos;

	public GDWidget(Context context, IWidgetListener c)
	{
		super(context);
		init(context, c);
	}

	private final void init(Context c, IWidgetListener container)
	{
		context = c;
		this.container = container;

		// getId is final and overrides View.getId to return this counter value, so calling setId
		// on the view does not change what getId reports.
		id = ++idCounter;

		listenOnTouchListener(true);
		icon = new GDIconImage(this);
		icon.setBackgroundColor(0xFF888800);
		
		// Scale animations are the default; calling createTranslateAnimation or
		// createAlphaAnimation afterwards replaces both animActive and animClose.
		createScaleAnimation();
	}

	/**
	 * Passing false removes the listener, which stops both dragging and the bring-to-front request
	 * on press.
	 */
	protected final void listenOnTouchListener(boolean stat)
	{
		if(stat)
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
	 * Down, move and up go to overridable handlers that each return true, so the rest of the
	 * gesture keeps arriving; any other action, such as cancel, falls back to the view's default
	 * onTouchEvent.
	 */
	protected boolean onGDTouchEvent(MotionEvent event)
	{
		final int etype = event.getAction();

		if(MotionEvent.ACTION_DOWN == etype)
		{
			return onDownAction(event);
		}
		else if(MotionEvent.ACTION_MOVE == etype)
		{
			return onMoveAction(event);
		}
		else if(MotionEvent.ACTION_UP == etype)
		{
			return onUpAction(event);
		}

		return super.onTouchEvent(event);
	}

	protected boolean onDownAction(MotionEvent event)
	{
		// lastx and lasty are the grab point's offset from the widget's left and top; the y offset
		// is the raw screen y minus getTop, so with top 100 and raw y 130 lasty is 30.
		// onMoveAction subtracts these offsets to keep the finger on the same spot.
		int y = (int) event.getRawY();
		lastx = (int) event.getX();
		lasty = y - getTop();
		downx = (int) event.getX();
		downy = (int) event.getY();
		
		if(container != null)
		{
			// Bring-to-front is requested on every press, before any move happens.
			container.onGDWidgetRequestToFront(this);
		}
		
		return true;
	}

	protected boolean onUpAction(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		return true;
	}
	
	protected boolean onMoveAction(MotionEvent event)
	{
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		
		// With left 100, lastx 20 and raw x 123, the target left is 103, a change of 3. If y is
		// also within 5 pixels nothing moves, so small jitter does not relayout the widget.
		if(Math.abs(getLeft() - (x - lastx)) > 5
		|| Math.abs(getTop() - (y - lasty)) > 5)
		{
			// The new params reuse realWidth and realHeight from onSizeChanged, so the widget
			// keeps its measured size while only x and y change.
			setLayoutParams(new AbsoluteLayout.LayoutParams(realWidth, realHeight, x - lastx, y - lasty));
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
	
	protected void createTranslateAnimation()
	{
		TranslateAnimation anim;

		// Each start offset is a full size plus the centered margin. With a screen width of 480
		// and a widget width of 218, the margin is 131 and the start x is -349, which puts a
		// centered widget just past the left edge. The same holds on y.
		anim = new TranslateAnimation(-(realWidth + ((screenWidth - realWidth) >> 1)), 0, -(realHeight + ((screenHeight - realHeight) >> 1)), 0);
		anim.setDuration(518);
		anim.setInterpolator(new AccelerateInterpolator(2.8f));
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetShowed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animActive = anim;
		
		// The close animation runs the same path in reverse, ending just off the top-left.
		anim = new TranslateAnimation(0, -(realWidth + ((screenWidth - realWidth) >> 1)), 0, -(realHeight + ((screenHeight - realHeight) >> 1)));
		anim.setDuration(518);
		anim.setInterpolator(new AccelerateInterpolator(2.8f));
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetClosed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animClose = anim;
	}
	
	protected void createScaleAnimation()
	{
		Animation anim = null;
		// Scales from 0 to full size about the absolute pivot (0,0), the widget's top-left corner,
		// so it grows out of that corner; the closing animation below shrinks back into it.
		anim = new ScaleAnimation(0, 1, 0, 1, 0, 0);
		anim.setDuration(518);
		anim.setInterpolator(new AccelerateInterpolator(2.8f));
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetShowed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animActive = anim;
		
		anim = new ScaleAnimation(1, 0, 1, 0, 0, 0);
		anim.setDuration(518);
		anim.setInterpolator(new AccelerateInterpolator(2.8f));
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetClosed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animClose = anim;
	}
	
	protected void createAlphaAnimation()
	{
		Animation anim = null;
		// Fades the widget in; unlike the other two builders, no interpolator is set here.
		anim = new AlphaAnimation(0, 1);
		anim.setDuration(518);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetShowed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animActive = anim;
		
		anim = new AlphaAnimation(1, 0);
		anim.setDuration(518);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				doWidgetClosed();
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationStart(Animation animation)
			{

			}
		});
		animClose = anim;
	}
	
	
	/**
	 * The subclass hook runs before the container is told, so subclass work finishes before the
	 * container reacts.
	 */
	private final void doWidgetShowed()
	{
		onWidgetShowed();
		
		if(container != null)
		{
			container.onGDWidgetShowed(this);
		}
	}
	private final void doWidgetClosed()
	{
		onWidgetClosed();
		
		if(container != null)
		{
			container.onGDWidgetClosed(this);
		}
	}
	
	protected abstract void doInitialize();
	
	protected abstract void onWidgetShowed();
	
	protected abstract void onWidgetClosed();

	
	protected final void created()
	{
		
	}
	
	/**
	 * Subclasses must call this once their own fields are ready, as ColorWidget does from its
	 * constructor. GDWidget never calls it itself, so omitting the call skips doInitialize and the
	 * creation callback.
	 */
	protected final void initialize()
	{
		doInitialize();
		
		if(container != null)
		{
			container.onGDWidgetCreated(this);
		}
	}
	
	public final int getId()
	{
		return id;
	}
	public final GDIconImage getIcon()
	{
		return icon;
	}
	public final int getDefaultWidth()
	{
		return defaultWidth;
	}
	public final int getDefaultHeight()
	{
		return defaultHeight;
	}
	
	/**
	 * Centered case: a 480 by 800 screen and a 218 by 186 widget give left 131, top 307, right
	 * 349, bottom 493. Before onScreenChanged and onSizeChanged run, every value is 0 and the rect
	 * is empty. A widget larger than the screen gets a negative left, rounded down by the shift.
	 */
	public final Rect getRect()
	{
		if(anchorPos != null)
		{
			return new Rect(anchorPos[0]	
			              , anchorPos[1]
			              , anchorPos[0] + realWidth
			              , anchorPos[1] + realHeight);
		}
		else
		{
			return new Rect(((screenWidth - realWidth) >> 1)
	                  , ((screenHeight - realHeight) >> 1)
	                  , ((screenWidth - realWidth) >> 1) + realWidth
	                  , ((screenHeight - realHeight) >> 1) + realHeight);
		}
	}
	public final boolean isActive()
	{
		return isActive;
	}
	
	protected final void repaint()
	{
		invalidate();
	}
	
	/**
	 * posx and posy are ignored here; anchoring just starts the show animation, whose end triggers
	 * doWidgetShowed.
	 */
	public void onGDWidgetAnchored(int posx, int posy)
	{
		startActiveAnimation();
	}
	public void onScreenClosed()
	{
	}
	/**
	 * Only the size is recorded and the animations are not rebuilt, so createTranslateAnimation
	 * must be called again for its offsets to follow a new screen size.
	 */
	public void onScreenChanged(int orientation, int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// These values feed the layout params in onMoveAction, getRect and the translate offsets.
		realWidth = w;
		realHeight = h;
	}
	
	protected void onDrawBackground(Canvas canvas)
	{
	}	
}
