/*
 * Wraps a fixed row of three image buttons, inflated from a layout, whose icons and click and
 * long-click listeners are filled in per slot from menu items, and slides the whole bar in or out
 * on request. show and hide drive a four-value status field through a slide-and-fade animation.
 * The animation listener and the setVisibility override together keep status in step with the
 * view's real visibility. The day/night callback only branches between two style hooks.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.autonavi.xmgd.controller.GDAutoHideController;
import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDShortCutActionMenuItem;

import java.util.ArrayList;

public final class GDShortCutBar extends LinearLayout implements GDDayNightController.IDayNight,
        GDAutoHideController.IAutoHide
{
    private final int MAX_BUTTONS = 3;
    /**
     * Slots 0 to 2 in layout order; a slot's index is the position that setShortCutAction takes.
     */
    private ArrayList<ImageButton> btns;

    private void init(Context context)
    {
        // Inflated without a parent, so the root is added to this bar with an explicit
        // WRAP_CONTENT size.
        LinearLayout self = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.shortcut, null);
        addView(self, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        btns = new ArrayList<ImageButton>();

        /**
         * 查找所有ImageButton
         */
        btns.add((ImageButton) self.findViewById(R.id.gdshortcut_btn0));
        btns.add((ImageButton) self.findViewById(R.id.gdshortcut_btn1));
        btns.add((ImageButton) self.findViewById(R.id.gdshortcut_btn2));

        return;
    }

    public GDShortCutBar(Context context)
    {
        this(context, null);
    }

    public GDShortCutBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    private void doLongClick(View v)
    {
        GDActivity.showToast(v.toString());
    }

    /**
     * Positions outside 0 to 2 and a null item are ignored, so that button keeps its current icon
     * and listeners.
     */
    public void setShortCutAction(int postion, GDShortCutActionMenuItem act)
    {
        if (postion >= 0 && postion < btns.size())
        {
            ImageButton btn = btns.get(postion);
            if (null != act)
            {
                btn.setImageResource(act.getIconId());
                btn.setOnClickListener(act.getOnClickListener());
                btn.setOnLongClickListener(act.getOnLongClickListener());
            }
        }
    }

    public void setShortCutAction(View view, GDShortCutActionMenuItem act)
    {
        // indexOf gives -1 for a view that is not one of the slots, and the range check in the
        // other overload turns that into a no-op.
        setShortCutAction(btns.indexOf(view), act);
    }

    private void setDayStyle()
    {
        return;
    }

    private void setNightStyle()
    {
        return;
    }

    @Override
    public void onChanged(int enabled)
    {
        // 0 selects day style; any other value selects night style.
        if (0 == enabled)
        {
            setDayStyle();
        }
        else
        {
            setNightStyle();
        }
        return;
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Keeps status in step with every visibility change, including changes made from the slide
        // listener; INVISIBLE and GONE both count as HIDE.
        super.setVisibility(visibility);

        if (android.view.View.VISIBLE == visibility)
        {
            status = SHOW;
        }
        else
        {
            status = HIDE;
        }
    }

    @Override
    public int getVisibility()
    {
        return super.getVisibility();
    }

    @Override
    public boolean isHide()
    {
        return HIDE == status;
    }

    @Override
    public void show()
    {
        // Ignored while the bar is shown or showing; a hide in progress is reversed.
        if (HIDE == status || HIDING == status)
        {
            int self_height = getHeight();

            status = SHOWING;
            // Slides from one bar height below up into place: with a height of 80 px, the bar
            // starts 80 px lower.
            animationMove(0, self_height, 0, 0);
        }
    }

    @Override
    public void hide()
    {
        if (SHOW == status || SHOWING == status)
        {
            int self_height = getHeight();

            // Set before animationMove, which reads it to pick the fade direction.
            status = HIDING;
            animationMove(0, 0, 0, self_height);
        }
    }

    private final int SHOW = 0;

    private final int SHOWING = 1;

    private final int HIDE = 2;

    private final int HIDING = 3;

    private int status = SHOW;

    private void animationMove(float fromXDelta, float fromYDelta, float toXDelta, float toYDelta)
    {
        final int durationMillis = 918;

        // The arguments are reordered into TranslateAnimation's from-x, to-x, from-y, to-y order.
        // Without fill-after, the view returns to its laid-out position at the end, so a hide
        // depends on GONE being set then.
        Animation move = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        move.setDuration(durationMillis);
        move.setFillAfter(false);
        move.setInterpolator(new BounceInterpolator());
        move.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (SHOWING == status)
                {
                    // The setVisibility override also sets status to SHOW here, so status already
                    // reads SHOW once a show has started.
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (HIDING == status)
                {
                    status = HIDE;
                    setVisibility(GONE);
                }
                else if (SHOWING == status)
                {
                    status = SHOW;
                    setVisibility(VISIBLE);
                }
            }
        });

        AlphaAnimation alpha = null;
        if (HIDING == status)
        {
            alpha = new AlphaAnimation(1, 0);
        }
        else
        {
            alpha = new AlphaAnimation(0, 1);
        }
        alpha.setDuration(durationMillis);

        // false lets the slide keep its bounce interpolator while the fade keeps its own default.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(move);
        set.addAnimation(alpha);

        startAnimation(set);
    }
}
