/*
 * An ImageButton whose background follows its state: a normal image, a selected image while
 * focused or pressed, and a disabled image while disabled. Each image is given either as a
 * resource id or as a Bitmap, and a nonzero id takes priority over the Bitmap. Focus changes,
 * setEnabled, touch events and setResource all pick the image in that id-then-bitmap order, and
 * leave the background as it was when neither is set. A separate status field tracks a
 * slide-and-fade show/hide animation: show and hide move toward or from the right, and the reverse
 * variants toward or from the left. The overridden setVisibility keeps status in step with direct
 * visibility changes.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public class GDImageButton extends ImageButton
{
	/**
	 * Drawable resource ids, where 0 means none and the matching Bitmap below is used instead.
	 */
	int disable_image ,command_image ,selected_image ;//禁用图片，普通图片，选中图片
	
	private static final int ACTION_DOWN =0;
	private static final int ACTION_UP = 1;
	/**
	 * Used only where the matching resource id is 0; null means that state leaves the background
	 * unchanged.
	 */
	Bitmap disable_bitmap = null ,command_bitmap = null,selected_bitmap =null;

    private final int SHOW = 0;
    private final int SHOWING = 1;
    private final int HIDE = 2;
    private final int HIDING = 3;
    /**
     * One of SHOW, SHOWING, HIDE or HIDING. The show/hide methods start a transition only from the
     * opposite pair, so repeated calls while already showing or hiding do nothing.
     */
    int status;
	
    /**
     * Duration in milliseconds shared by the slide and the fade, so that both end together.
     */
    private static final int ANIM_DURATION = 118;
    
	public GDImageButton(Context context)
	{
		this(context, null);
		// Replaces the focus listener installed by the chained constructor with an identical one.
		// Gaining focus shows the selected image; losing it shows the disabled or normal image,
		// depending on the enabled state.
		setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                	if(selected_image != 0)
                	{
                		setBackgroundResource(selected_image);
                	}
                	else if(selected_bitmap != null)
                	{
                		setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
                	}
                } else
                {
                    if(!isEnabled())
                    {
                    	if(disable_image != 0)
                    	{
                    		setBackgroundResource(disable_image);
                    	}
                    	else if(disable_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
                    	}
                    }
                    else
                    {
                    	if(command_image !=0 )
                    	{
                    		setBackgroundResource(command_image);
                    	}
                    	else if(command_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(command_bitmap));
                    	}
                    }
                }
            }
        });
        status = SHOW;
	}
	/**
	 * this(context) runs first, so its listener and SHOW status are in place before the ids are
	 * stored. Calling setBackgroundResource with a zero command id removes the background.
	 */
	private GDImageButton(Context context, int command_image ,int selected_image ,int disable_image)
	{
		this(context);
		this.command_image = command_image;
		this.selected_image = selected_image;
		this.disable_image = disable_image;
		setBackgroundResource(command_image);
		// With both flags set, the button also takes focus on touch, so the focus listener swaps
		// images for touch as well as key navigation.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                	if(GDImageButton.this.selected_image != 0)
                	{
                		setBackgroundResource(GDImageButton.this.selected_image);
                	}
                	else if(selected_bitmap != null)
                	{
                		setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
                	}
                } else
                {
                    if(!isEnabled())
                    {
                    	if(GDImageButton.this.disable_image != 0)
                    	{
                    		setBackgroundResource(GDImageButton.this.disable_image);
                    	}
                    	else if(disable_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
                    	}
                    }
                    else
                    {
                    	if(GDImageButton.this.command_image !=0 )
                    	{
                    		setBackgroundResource(GDImageButton.this.command_image);
                    	}
                    	else if(command_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(command_bitmap));
                    	}
                    }
                }
            }
        });
        status = SHOW;
		
	}
	public GDImageButton(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
		setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                	if(selected_image != 0)
                	{
                		setBackgroundResource(selected_image);
                	}
                	else if(selected_bitmap != null)
                	{
                		setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
                	}
                } else
                {
                    if(!isEnabled())
                    {
                    	if(disable_image != 0)
                    	{
                    		setBackgroundResource(disable_image);
                    	}
                    	else if(disable_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
                    	}
                    }
                    else
                    {
                    	if(command_image !=0 )
                    	{
                    		setBackgroundResource(command_image);
                    	}
                    	else if(command_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(command_bitmap));
                    	}
                    }
                }
            }
        });
        status = SHOW;
	}
	
	/**
	 * Base constructor that the public ones chain into; it installs the focus listener and starts
	 * in SHOW, treating the button as visible.
	 */
	public GDImageButton(Context context, AttributeSet attrs, int style)
	{
		super(context, attrs, style);
		setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                	if(selected_image != 0)
                	{
                		setBackgroundResource(selected_image);
                	}
                	else if(selected_bitmap != null)
                	{
                		setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
                	}
                } else
                {
                    if(!isEnabled())
                    {
                    	if(disable_image != 0)
                    	{
                    		setBackgroundResource(disable_image);
                    	}
                    	else if(disable_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
                    	}
                    }
                    else
                    {
                    	if(command_image !=0 )
                    	{
                    		setBackgroundResource(command_image);
                    	}
                    	else if(command_bitmap != null)
                    	{
                    		setBackgroundDrawable(new BitmapDrawable(command_bitmap));
                    	}
                    }
                }
            }
        });
        status = SHOW;
	}

	/**
	 * VISIBLE maps to SHOW, and both INVISIBLE and GONE map to HIDE. Calling it during an
	 * animation therefore ends a SHOWING or HIDING state at once.
	 */
	@Override
	public void setVisibility(int visibility) 
	{
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE)
		{
		    status = SHOW;
		}
		else
		{
		    status = HIDE;
		}
	}

    /**
     * Swaps to the disabled or normal image immediately, even while focused, so a focused button
     * that changes enabled state here loses its selected image until focus changes again.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        if (!enabled)
        {
            if (disable_image != 0)
            {
                this.setBackgroundResource(disable_image);
            }
            else if (disable_bitmap != null)
            {
                setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
            }
        }
        else
        {
            if (command_image != 0)
            {
                this.setBackgroundResource(command_image);
            }
            else if (command_bitmap != null)
            {
                setBackgroundDrawable(new BitmapDrawable(command_bitmap));
            }
        }
    }
	/**
	 * Mirrors the press on the background: disabled keeps the disabled image, DOWN shows selected,
	 * and UP or CANCEL return to normal. Other actions such as MOVE leave it as is. The event is
	 * always passed on to ImageButton, so click handling still runs.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
	    if(!isEnabled())
        {
            if(disable_image != 0)
            {
                this.setBackgroundResource(disable_image);
            }
            else if(disable_bitmap != null)
            {
                setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
            }
        }
	    else if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if(selected_image != 0)
            {
                this.setBackgroundResource(selected_image);
            }
            else if(selected_bitmap != null)
            {
                setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
            }
	    }
	    else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            if(command_image != 0)
            {
                this.setBackgroundResource(command_image);
            }
            else if(command_bitmap != null)
            {
                setBackgroundDrawable(new BitmapDrawable(command_bitmap));
            }
	    }
	    return super.onTouchEvent(event);
	}
	/**
	 * 资源文件
	 * @param command_image 普通图片
	 * @param selected_image 选中图片
	 * @param disable_image 禁用图片
	 */
	public void setResource(int command_image ,int selected_image ,int disable_image)
	{
		this.command_image = command_image;
		this.selected_image = selected_image;
		this.disable_image = disable_image;
		// Chooses the image that fits the current focus and enabled state. Bitmaps set earlier stay
		// stored but lose to these ids wherever an id is nonzero.
		if(hasFocus())
		{
			applyBackground(this.selected_image, selected_bitmap);
		}
		else if(!isEnabled())
		{
			applyBackground(this.disable_image, disable_bitmap);
		}
		else
		{
			applyBackground(this.command_image, command_bitmap);
		}
	}
	/**
	 * Stores Bitmaps for the three states and refreshes the background by focus and enabled state.
	 * Any nonzero resource id set earlier still wins: with command_image already a drawable id,
	 * the new normal Bitmap is stored but not shown.
	 */
	public void setResource(Bitmap command_image ,Bitmap selected_image ,Bitmap disable_image)
	{
		this.command_bitmap = command_image;
		this.selected_bitmap = selected_image;
		this.disable_bitmap = disable_image;
		if(hasFocus())
		{
			applyBackground(this.selected_image, this.selected_bitmap);
		}
		else if(!isEnabled())
		{
			applyBackground(this.disable_image, this.disable_bitmap);
		}
		else
		{
			applyBackground(this.command_image, this.command_bitmap);
		}
	}

	/**
	 * A nonzero id wins; otherwise a non-null bitmap is wrapped in a new BitmapDrawable; otherwise
	 * nothing changes.
	 */
	private void applyBackground(int image, Bitmap bitmap)
	{
		if(image != 0)
		{
			this.setBackgroundResource(image);
		}
		else if(bitmap != null)
		{
			setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

    /**
     * Runs a slide and a fade together. Callers must set status to SHOWING or HIDING first,
     * because status picks fade-out versus fade-in and decides what the listener does at the end.
     */
    private void animationMove(float fromX, float fromY, float toX, float toY)
    {
        Animation lateraltranslate = new TranslateAnimation(fromX, toX,
                fromY, toY);
        lateraltranslate.setDuration(ANIM_DURATION);
        // The view snaps back to its layout position when the slide ends, and the end listener
        // then hides it after a hide.
        lateraltranslate.setFillAfter(false);
        lateraltranslate.setInterpolator(new AccelerateInterpolator(1.0f));

        //动画监听
        lateraltranslate.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // After a hide, the view becomes INVISIBLE, so it keeps its layout space;
                // setVisibility sets HIDE again, which matches.
                if (status == HIDING)
                {
                    status = HIDE;
                    GDImageButton.this.setVisibility(View.INVISIBLE);
                }
                else if (status == SHOWING)
                {
                    status = SHOW;
                    GDImageButton.this.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
                // The view must be visible while it slides in. The overridden setVisibility also
                // sets status to SHOW here, so the SHOWING branch of onAnimationEnd finds SHOW
                // afterward.
                if (status == SHOWING)
                {
                    GDImageButton.this.setVisibility(View.VISIBLE);
                }
            }
        });
        //透明度渐变效果
        AlphaAnimation animation = null;

        // HIDING fades from opaque to transparent; any other status fades in.
        if (status == HIDING)
        {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        else
        {
            animation = new AlphaAnimation(0.0f, 1.0f);
        }
        animation.setDuration(ANIM_DURATION);
        
        // false lets each animation keep its own interpolator: the slide accelerates, while the
        // fade uses the default.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(lateraltranslate);
        as.addAnimation(animation);
        GDImageButton.this.startAnimation(as);
    }
    
    /**
     * Slides in from the left: with width 120, the translation runs from -120 to 0. getWidth is 0
     * before layout, and then only the fade shows.
     */
    public void reverseShow()
    {
        if (status == HIDE || status == HIDING)
        {
            int width = getWidth();
            status = SHOWING;
            animationMove(-width, 0, 0, 0);
        }
    }
    
    /**
     * Slides out to the left, from 0 to -width, and the end listener then makes the view
     * invisible.
     */
    public void reverseHide()
    {
        if (status == SHOW || status == SHOWING)
        {
            int width = getWidth();
            status = HIDING;
            animationMove(0, 0, -width, 0);
        }
    }
    
    /**
     * Slides in from the right: with width 120, from 120 to 0.
     */
    public void show()
    {
        if (status == HIDE || status == HIDING)
        {
            int width = getWidth();
            status = SHOWING;
            animationMove(width, 0, 0, 0);
        }
    }
    
    /**
     * Slides out to the right, from 0 to width.
     */
    public void hide()
    {
        if (status == SHOW || status == SHOWING)
        {
            int width = getWidth();
            status = HIDING;
            animationMove(0, 0, width, 0);
        }
    }
    
    /**
     * Returns false during HIDING, so a button still fading out does not count as hidden.
     */
    public boolean isHide()
    {
        return (status == HIDE);
    }
    
	@Override
    public int getVisibility() 
    {
	    return super.getVisibility();
    }

    /**
     * An OutOfMemoryError while setting the drawable is caught and dropped, leaving the previous
     * background. The background changes in this class pass through here or through
     * setBackgroundResource.
     */
    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        try
        {
            super.setBackgroundDrawable(background);
        }
        catch (OutOfMemoryError e)
        {

        }
    }

    /**
     * Same guard for resource ids, where the error would come from decoding the drawable.
     */
    @Override
    public void setBackgroundResource(int resid)
    {
        try
        {
            super.setBackgroundResource(resid);
        }
        catch (OutOfMemoryError e)
        {

        }
    }
}
