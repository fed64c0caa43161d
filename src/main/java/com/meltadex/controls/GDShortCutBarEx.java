/*
 * Lays out a list of menu items as image buttons spread across the pages of a GDMultiScreen
 * workspace, routes button clicks back to the items, and animates a page indicator and a separator
 * while the user pages. setMenuItems stores the list and rebuilds every page. Each button's view
 * id is set to its item's position, and onClick and getButtonByIndex rely on that. This view
 * listens to all four indicator and separator fades and tells them apart by identity. Showing and
 * hiding the whole bar uses a four-value status with a bouncing slide plus a fade.
 */
package com.meltadex.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.controller.GDAutoHideController;
import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDShortCutActionMenuItem;

import java.util.ArrayList;

public class GDShortCutBarEx extends RelativeLayout
        implements View.OnClickListener, GDMultiScreen.OnScreenChangeListener,
        Animation.AnimationListener, GDDayNightController.IDayNight,
        GDAutoHideController.IAutoHide
{
    private GDMultiScreen mWorkspace;
    private GDSimpleIndicator mIndicator;
    private View mSeparaterView;
    /**
     * Held by reference from setMenuItems; button ids are positions in this list, and onClick
     * reads it by that index.
     */
    private ArrayList<GDShortCutActionMenuItem> mItems;
    private boolean mIndicatorEnabled = true;
    private AlphaAnimation mAniIndicatorFadeIn;
    private AlphaAnimation mAniIndicatorFadeOut;
    private AlphaAnimation mAniSpearaterFadeIn;
    private AlphaAnimation mAniSpearaterFadeOut;

    public GDShortCutBarEx(Context context)
    {
        super(context);

        init();
    }

    private void init()
    {
        // Inflating with this as the root attaches the layout's children directly to this bar.
        inflate(getContext(), R.layout.shortcutbar, this);
        mIndicator = (GDSimpleIndicator) findViewById(R.id.shortcutbar_indicator);
        mWorkspace = (GDMultiScreen) findViewById(R.id.shortcutbar_workspace);
        mWorkspace.setOnScreenChangedListener(this);

        // Only children of the separator template tagged with the separator string are made
        // visible; the others keep their layout visibility.
        mSeparaterView = findViewById(R.id.shortcutbar_template);
        ViewGroup separater_template = (ViewGroup) mSeparaterView;
        int child_cnt = separater_template.getChildCount();
        for (int i = 0; i < child_cnt; i++)
        {
            View v = separater_template.getChildAt(i);
            if ("shortcutbar_workspace_separater".equals(v.getTag()))
            {
                v.setVisibility(View.VISIBLE);
            }
        }

        // The background view only carries a drawable: the drawable is moved onto this bar, the
        // view is removed, and onMeasure later sizes the bar from the drawable.
        View tmp = findViewById(R.id.shortcutbar_background);
        Drawable bkg = tmp != null ? tmp.getBackground() : null;
        /**
         * 获取背景，并显示
         */
        setBackgroundDrawable(bkg);
        /**
         * 将背景相关widget从视图中删除
         */
        this.removeView(tmp);

        // The indicator fades take 500 ms each way; the separator fades out in 100 ms (500 / 5)
        // and back in over 500 ms. Alpha stops at 0.1, so onAnimationEnd sets GONE to hide the
        // view completely.
        final int DURATION = 500;

        AlphaAnimation ai = new AlphaAnimation(0.1f, 1.0f);
        mAniIndicatorFadeIn = ai;
        ai.setDuration(DURATION);
        ai.setAnimationListener(this);

        ai = new AlphaAnimation(1.0f, 0.1f);
        mAniIndicatorFadeOut = ai;
        ai.setDuration(DURATION);
        ai.setAnimationListener(this);

        ai = new AlphaAnimation(1.0f, 0.1f);
        mAniSpearaterFadeOut = ai;
        ai.setDuration(DURATION / 5);
        ai.setAnimationListener(this);

        ai = new AlphaAnimation(0.1f, 1.0f);
        mAniSpearaterFadeIn = ai;
        ai.setDuration(DURATION);
        ai.setAnimationListener(this);
        return;
    }

    public void setMenuItems(ArrayList<GDShortCutActionMenuItem> items)
    {
        mItems = items;

        appendWorkspaces();
        return;
    }

    private void appendWorkspaces()
    {
        GDMultiScreen ws = mWorkspace;
        ArrayList<GDShortCutActionMenuItem> items = mItems;
        if (ws != null && items != null)
        {
            /**
             * 首先清空所有视图
             */
            ws.removeAllViews();

            final int COUNT_MENUITEM = items.size();
            int index = 0;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int index_button = -1;
            // Each pass inflates one page, and its buttons take items in order until the list runs
            // out. For example, if a page held four buttons, ten items would give pages with 4, 4
            // and 2 filled buttons, and the last page's other buttons stay as the layout defines
            // them. An empty list adds no page.
            while (index < COUNT_MENUITEM)
            {
                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.shortcutbar_workspace,
                        null);
                ws.addView(container);

                int count = container.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View v = container.getChildAt(i);

                    if (v instanceof ImageButton)
                    {
                        ImageButton btn = (ImageButton) v;
                        // Ids count up from 0 across all pages, so each id equals the item's
                        // position in mItems.
                        btn.setId(++index_button);
                        btn.setOnClickListener(this);
                        btn.setImageResource(items.get(index_button).getIconId());
                        btn.setVisibility(View.VISIBLE);
                        // index counts the items placed so far; once every item has a button,
                        // break skips the page's later children and the while condition then ends
                        // the loop.
                        if (++index < COUNT_MENUITEM)
                        {
                        }
                        else
                        {
                            break;
                        }
                    }
                }
            }

            // end while loop
            mIndicator.setTotal(ws.getScreenCount());
        }
        return;
    }

    public void setIndicatorEnabled(boolean enabled)
    {
        mIndicatorEnabled = enabled;
    }

    public ImageButton getButtonByIndex(int index)
    {
        // index is the id set in appendWorkspaces, which is the item's position; the search covers
        // this bar's whole view tree.
        return (ImageButton) this.findViewById(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The spec sizes are replaced by the background's minimum width and height, while the
        // parent's modes are kept. For example, an EXACTLY 720 px width becomes EXACTLY the
        // drawable's minimum width. Without a background, the parent's specs pass through
        // unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        Drawable bkg = getBackground();
        if (bkg != null)
        {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(bkg.getMinimumWidth(), widthMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(bkg.getMinimumHeight(), heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 处理各个按钮的点击事件
     */
    public void onClick(View v)
    {
        // The id is the item position assigned in appendWorkspaces; a NullPointerException from a
        // missing list or item is caught and the click then does nothing.
        int id = v.getId();
        try
        {
            mItems.get(id).onItemClick();
        }
        catch (NullPointerException ex)
        {
        }
        return;
    }

    // ----------------------------
    // 在workspace改变时，显示指示图标动画
    // ----------------------------
    @Override
    public void onScreenChangeStart(int newscreen)
    {
        // Each page change restarts the flash: the indicator is set to the new page, shown and
        // faded in, and onAnimationEnd then chains the fade-out and GONE, about one second in all.
        GDSimpleIndicator indicator = mIndicator;
        if (mIndicatorEnabled && indicator != null)
        {
            indicator.setCurrent(newscreen);
            indicator.setVisibility(View.VISIBLE);
            indicator.startAnimation(mAniIndicatorFadeIn);
        }
    }

    @Override
    public void onScreenChangeEnd(int currentscreen)
    {
        // do nothing
    }

    @Override
    public void onScreenScrollStart()
    {
        // While pages scroll, the separator fades out quickly and is set GONE when that fade ends;
        // onScreenScrollEnd fades it back in.
        View separater = mSeparaterView;
        if (separater != null)
        {
            separater.startAnimation(mAniSpearaterFadeOut);
        }
    }

    @Override
    public void onScreenScrollEnd()
    {
        View separater = mSeparaterView;
        if (separater != null)
        {
            separater.startAnimation(mAniSpearaterFadeIn);
        }
    }

    // ----------------------------
    // 动画帧监听函数，屏幕指示图标动画
    // ----------------------------
    @Override
    public void onAnimationStart(Animation animation)
    {
        // The separator is GONE after its fade-out, so it has to be made visible before its
        // fade-in can be seen.
        if (animation == mAniSpearaterFadeIn)
        {
            View separater = mSeparaterView;
            if (separater != null)
            {
                separater.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // All four fades share this listener and are told apart by reference.
        if (animation == mAniIndicatorFadeIn)
        {
            // 淡入动画结束，淡出
            View indicator = mIndicator;
            if (indicator != null)
            {
                indicator.startAnimation(mAniIndicatorFadeOut);
            }
        }
        else if (animation == mAniIndicatorFadeOut)
        {
            // 淡出动画结束，隐藏
            View indicator = mIndicator;
            if (indicator != null)
            {
                indicator.setVisibility(View.GONE);
            }
        }

        // Checked separately from the indicator chain above, because separator and indicator
        // animations end independently of each other.
        if (animation == mAniSpearaterFadeOut)
        {
            // 淡出动画结束，隐藏
            View separater = mSeparaterView;
            if (separater != null)
            {
                separater.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        /**
         * do nth
         */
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
        // 0 means day; any non-zero value means night.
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
        // Ties status to visibility, so changes made by callers and by the slide listener both
        // update it; GONE and INVISIBLE both map to HIDE.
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
        // A hide still in progress (HIDING) reports false; only a finished hide counts.
        return HIDE == status;
    }

    @Override
    public void show()
    {
        // A hide in progress can be reversed; repeated calls while the bar is shown or showing do
        // nothing.
        if (HIDE == status || HIDING == status)
        {
            int self_height = getHeight();

            status = SHOWING;
            // Starts one bar height below its place and moves up into it.
            animationMove(0, self_height, 0, 0);
        }
    }

    @Override
    public void hide()
    {
        if (SHOW == status || SHOWING == status)
        {
            int self_height = getHeight();

            // Set before animationMove so that it builds the fade-out.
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

        // The y-values are passed in TranslateAnimation's from-x, to-x, from-y, to-y order. With
        // fill-after off, the view returns to its layout position after the slide, so a hide
        // relies on GONE being set at the end.
        Animation move = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        move.setDuration(durationMillis);
        move.setFillAfter(false);
        move.setInterpolator(new BounceInterpolator());
        move.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Making the view VISIBLE here also sets status to SHOW through the override, so
                // status already reads SHOW once a show has begun.
                if (SHOWING == status)
                {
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

        // false keeps each child's own interpolator: the slide bounces and the fade keeps its
        // default.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(move);
        set.addAnimation(alpha);

        startAnimation(set);
    }
}
