/*
 * Map zoom control whose zoom-in and zoom-out image buttons forward clicks to an IZBClickListener,
 * and which can slide out to the right and back in. A status field holds one of four states:
 * shown, showing, hidden or hiding. hide and show set the transitional state before starting a
 * combined slide and fade, and the animation callbacks or the overridden setVisibility settle it.
 * Clicks are ignored while status is transitional. Night and day sets of image and background
 * resources are kept, and isNight decides which set is on the buttons.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GDZoomButton extends LinearLayout {
    /**
     * Status values. init sets status to SHOW.
     */
    private final int SHOW = 0;

    private final int SHOWING = 1;

    private final int HIDE = 2;

    private final int HIDING = 3;

    /**
     * Length in milliseconds of both the slide and the fade.
     */
    private static final int ANIM_DURATION = 118;

    private Context mContext;

    private LayoutInflater mInflater;

    ImageView plus; // 放大

    ImageView sub;// 缩小

    int status;

    int index = 0;

    /**
     * True selects the resource fields without Day in their names, false the Day ones.
     */
    boolean isNight = false;

    private int upImageResource = R.drawable.map_plus_enable;
    private int downImageResource = R.drawable.map_minus_enable;
    private int upDayImageResource = R.drawable.map_plus_enable_d;
    private int downDayImageResource = R.drawable.map_minus_enable_d;
    private int upBackgroundResource = R.drawable.plus_minus_common;
    private int downBackgroundResource = R.drawable.minus_common;
    private int upDayBackgroundResource = R.drawable.plus_minus_common_day;
    private int downDayBackgroundResource = R.drawable.minus_common_day;

    private ClickRepeater plusClickRepeater;
    private ClickRepeater subClickRepeater;

    public GDZoomButton(Context context) {
        this(context, null);
    }

    public GDZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores all four images but shows only the pair for the current mode; a later
     * onDayNightChanged switches between the stored pairs.
     */
    public void setImageResource(int upImageResource, int downImageResource,
            int upDayImageResource, int downDayImageResource) {
        this.upImageResource = upImageResource;
        this.downImageResource = downImageResource;
        this.upDayImageResource = upDayImageResource;
        this.downDayImageResource = downDayImageResource;
        if(isNight){
        	plus.setImageResource(upImageResource);
        	sub.setImageResource(downImageResource);
        } else {
        	plus.setImageResource(upDayImageResource);
        	sub.setImageResource(downDayImageResource);
        }
    }

    /**
     * Four-argument overload, separate from View's single-resource method; it stores both pairs
     * and applies the one matching isNight.
     */
    public void setBackgroundResource(int upBackgroundResource,
            int downBackgroundResource, int upDayBackgroundResource,
            int downDayBackgroundResource) {
        this.upBackgroundResource = upBackgroundResource;
        this.downBackgroundResource = downBackgroundResource;
        this.upDayBackgroundResource = upDayBackgroundResource;
        this.downDayBackgroundResource = downDayBackgroundResource;
        if(isNight){
        	plus.setBackgroundResource(upBackgroundResource);
        	sub.setBackgroundResource(downBackgroundResource);
        } else {
        	plus.setBackgroundResource(upDayBackgroundResource);
        	sub.setBackgroundResource(downDayBackgroundResource);
        }
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.xmgd_zoom_button, null);
        addView(rootView);
        plus = (ImageView) rootView.findViewById(R.id.iv_plus);
        plus.setFocusable(true);
        sub = (ImageView) rootView.findViewById(R.id.iv_sub);
        sub.setFocusable(true);

        plus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while status is SHOWING or HIDING.
                if (status != SHOWING && status != HIDING) {
                    doPlus();
                }
            }
        });
        plusClickRepeater = ClickRepeater.attach(plus);
        sub.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (status != SHOWING && status != HIDING) {
                    doSub();
                }
            }
        });
        subClickRepeater = ClickRepeater.attach(sub);
        status = SHOW;
    }

    public boolean getPlusEnable(){
    	return plus.isEnabled();
    }
    
    public boolean getSubEnable(){
    	return sub.isEnabled();
    }
    
    
    public void setPlusEnable(boolean able){
    	plus.setEnabled(able);
    }
    
    public void setSubEnable(boolean able){
    	sub.setEnabled(able);
    }
    
    
    
    /**
     * 设置消失时和显示时的动画
     */
    private void animationMove(float fromXDelta, float fromYDelta,
            float toXDelta, float toYDelta) {
        // The caller must set status to HIDING or SHOWING before this call, since the fade
        // direction below and the end callback both read it. Deltas are pixels from the laid-out
        // position; hiding a 120-pixel-wide control moves it from 0 to 120 to the right.
        Animation move = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        move.setDuration(ANIM_DURATION);
        // Without fill-after the view returns to its laid-out position when the animation ends;
        // after a hide, the end callback makes it invisible at that moment.
        move.setFillAfter(false);
        move.setInterpolator(new AccelerateInterpolator(1.0f));

        move.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // For a show, onAnimationStart has already called the overridden setVisibility,
                // which sets status to SHOW. The show animation therefore runs with clicks
                // accepted, and this callback finds SHOW and takes neither branch.
                if (status == HIDING) {
                    status = HIDE;
                    plus.setClickable(false);
                    sub.setClickable(false);
                    GDZoomButton.this.setVisibility( View.INVISIBLE);
                } else if (status == SHOWING) {
                    status = SHOW;
                    plus.setClickable(true);
                    sub.setClickable(true);
                    GDZoomButton.this.setVisibility( View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                // The view must be visible when the slide-in starts from the hidden state, or
                // nothing would be seen.
                if (status == SHOWING) {
                    GDZoomButton.this.setVisibility( View.VISIBLE);
                }
            }
        });

        Animation fade;
        if (status == HIDING) {
            fade = new AlphaAnimation(1, 0);
        } else {
            fade = new AlphaAnimation(0, 1);
        }
        fade.setDuration(ANIM_DURATION);
        // With false, each child keeps its own interpolator, so only the slide accelerates and the
        // fade keeps its default.
        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(move);
        anim.addAnimation(fade);
        startAnimation(anim);
    }

    public void hide() {
        // Allowed from SHOW or mid-show; a call while status is HIDING or HIDE does nothing.
        if (status == SHOW || status == SHOWING) {
            // getWidth is 0 before layout, and then the control only fades.
            int w = getWidth();
            status = HIDING;
            animationMove(0, 0, w, 0);
        }
    }

    public boolean isHide() {
        return (status == HIDE);
    }

    /**
     * Applies the image and background pair for the mode and records the mode for later resource
     * setters.
     */
    public void onDayNightChanged(boolean isNight) {
        this.isNight = isNight;
        if (isNight) {
            plus.setImageResource(upImageResource);
            sub.setImageResource(downImageResource);
            plus.setBackgroundResource(upBackgroundResource);
            sub.setBackgroundResource(downBackgroundResource);
        } else {
        	plus.setImageResource(upDayImageResource);
            sub.setImageResource(downDayImageResource);
            plus.setBackgroundResource(upDayBackgroundResource);
            sub.setBackgroundResource(downDayBackgroundResource);
        }
        
    }

    /**
     * Asks each repeater whether a press is down and only then calls its removeHandler; a repeater
     * not pressed is left alone.
     */
    public void removeClickRepeater(){
		if(plusClickRepeater.getIsPressDown()){
			plusClickRepeater.removeHandler();
		}
		
		if(subClickRepeater.getIsPressDown()){
			subClickRepeater.removeHandler();
		}
		
	}
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void show() {
        // Allowed from HIDE or mid-hide, and slides back in from one full width to the right.
        if (status == HIDE || status == HIDING) {
            int w = getWidth();
            status = SHOWING;
            animationMove(w, 0, 0, 0);
        }
    }

    /**
     * With no listener set, clicks do nothing.
     */
    final void doPlus() {
        if (who != null) {
            who.onZoomInClick();
        }
    }

    final void doSub() {
        if (who != null) {
            who.onZoomOutClick();
        }
    }

    /**
     * Any call sets status directly to SHOW or HIDE and sets clickability to match, so a direct
     * call ends a transitional state; GONE counts as hidden, like INVISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
    	
        if (visibility == View.VISIBLE) {
            status = SHOW;
            plus.setClickable(true);
            sub.setClickable(true);
        } else {
            status = HIDE;
            plus.setClickable(false);
            sub.setClickable(false);
        }
        super.setVisibility(visibility);
    }

    public void setIZBClickListener(IZBClickListener who) {
        this.who = who;

    }

    /**
     * Receiver of zoom clicks, null until setIZBClickListener is called.
     */
    private IZBClickListener who;

    public interface IZBClickListener {
        void onZoomInClick();

        void onZoomOutClick();
    }
    
}
