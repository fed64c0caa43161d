/*
 * Shows one child of a frame at a time and moves between children by running an exit animation on
 * the visible child, then an enter animation on the target. A switch request only records
 * mNextLayer and starts the exit. onAnimationEnd, registered on both animations, then hides the
 * old child, starts the enter and promotes the target to mCurrentLayer, while mSwitchState tracks
 * resting, exiting and entering. Before the first layout only an index is stored; onLayout then
 * applies it or the computed default and hides every other child.
 */
package com.autonavi.xmgd.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class LayerSwitcher extends FrameLayout implements Animation.AnimationListener {
    /**
     * Special values for setDefaultLayer; any other value is taken as an index and clamped by
     * computeDefaultLayer.
     */
    public static final int DEFAULT_LAYER_FIRST = 0;
    public static final int DEFAULT_LAYER_LAST = -1;
    public static final int DEFAULT_LAYER_MIDDLE = -2;

    private static final int SWITCH_STATE_REST = 0;
    private static final int SWITCH_STATE_EXITING = 1;
    private static final int SWITCH_STATE_ENTERING = 2;

    /**
     * Shares the value -1 with DEFAULT_LAYER_LAST, so an unset mDefaultLayer resolves to the last
     * child.
     */
    private static final int INVALID_LAYER = -1;

    private int mCurrentLayer = INVALID_LAYER;
    private int mNextLayer = INVALID_LAYER;
    private int mDefaultLayer = INVALID_LAYER;

    private int mSwitchState = SWITCH_STATE_REST;

    /**
     * Cleared on the first onLayout, so the initial layer is applied once, after the children
     * exist.
     */
    private boolean mFirstLayout = true;
    private Animation mAnimationEnter;
    private Animation mAnimationExit;

    public LayerSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LayerSwitcher(Context context) {
        this(context, null);
    }

    public LayerSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setWillNotDraw(false);
    }

    /**
     * Jumps without animation: drops any pending switch, stops running animations and leaves only
     * the child at index visible. An index outside the children is still stored but leaves every
     * child gone.
     */
    public void setCurrentLayerByIndex(int index) {
        mNextLayer = INVALID_LAYER;
        mSwitchState = SWITCH_STATE_REST;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            v.clearAnimation();
            v.setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        mCurrentLayer = index;
    }
    
    public void switchToLayerByIndex(int index) {
        // Clamps to the child range, e.g. with three children 9 becomes 2 and -4 becomes 0. Asking
        // for the current index still proceeds while a switch is pending, which redirects that
        // switch.
        int newIndex = Math.max(0, Math.min(getChildCount() - 1, index));
        if (newIndex != mCurrentLayer || mNextLayer != INVALID_LAYER) {
            mNextLayer = newIndex;
            // With no current layer nothing can exit, so the target's enter animation starts at
            // once.
            if (mCurrentLayer != INVALID_LAYER) {
                exitCurrentLayer();
            } else {
                enterNextLayer();
            }
        }
    }

    /**
     * Only records the index, without changing visibility or animating; onLayout shows it if the
     * first layout is still to come.
     */
    public void setCurrentLayerById(int id) {
        View view = findViewById(id);
        if (view != null) {
            int index = indexOfChild(view);
            // findViewById also finds deeper descendants, for which indexOfChild returns -1, so
            // only direct children are accepted.
            if (index != INVALID_LAYER) {
                mCurrentLayer = index;
            }
        }
    }

    public void switchToLayerById(int id) {
        View view = findViewById(id);
        if (view != null) {
            int index = indexOfChild(view);
            if (index != INVALID_LAYER) {
                switchToLayerByIndex(index);
            }
        }
    }

    public void switchBelow() {
        // Steps from the pending target while a switch runs, so repeated calls keep moving instead
        // of repeating one step.
        int current = mNextLayer != INVALID_LAYER ? mNextLayer : mCurrentLayer;
        if (current > 0) {
            switchToLayerByIndex(current - 1);
        }
    }

    public void switchAbove() {
        int current = mNextLayer != INVALID_LAYER ? mNextLayer : mCurrentLayer;
        if (current < getChildCount() - 1) {
            switchToLayerByIndex(current + 1);
        }
    }

    public int getCurrentLayer() {
        return mCurrentLayer;
    }

    public int getCurrentLayerId() {
        View view = getChildAt(mCurrentLayer);
        return view != null ? view.getId() : 0;
    }

    /**
     * With five children, FIRST gives 0, LAST gives 4, MIDDLE gives 5/2 = 2, and a plain value of
     * 7 is clamped to 4.
     */
    private int computeDefaultLayer() {
        int layer;
        int count = getChildCount();
        switch (mDefaultLayer) {
            case DEFAULT_LAYER_FIRST:
            case DEFAULT_LAYER_LAST:
            case DEFAULT_LAYER_MIDDLE:
                switch (mDefaultLayer) {
                    case DEFAULT_LAYER_LAST:
                        layer = count - 1;
                        break;
                    case DEFAULT_LAYER_MIDDLE:
                        layer = count / 2;
                        break;
                    case DEFAULT_LAYER_FIRST:
                    default:
                        layer = DEFAULT_LAYER_FIRST;
                        break;
                }
                break;
            default:
                layer = Math.max(0, Math.min(count - 1, mDefaultLayer));
                break;
        }
        return layer;
    }

    public int getDefaultLayer() {
        return computeDefaultLayer();
    }

    public void setDefaultLayer(int layer) {
        mDefaultLayer = layer;
    }

    public void showDefaultLayer() {
        setCurrentLayerByIndex(computeDefaultLayer());
    }

    public int getLayerCount() {
        return getChildCount();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFirstLayout) {
            mFirstLayout = false;
            // A layer stored earlier by setCurrentLayerById or by state restore takes priority
            // over the default.
            int current = mCurrentLayer;
            if (current == INVALID_LAYER) {
                current = mCurrentLayer = computeDefaultLayer();
            }
            setCurrentLayerByIndex(current);
        }
    }

    public void setExitAnimation(Animation animation) {
        if (animation != null) {
            // onAnimationEnd tells exit from enter by comparing the instance to these fields, so
            // the switcher must be its listener; a null field falls back to a platform slide
            // animation on next use.
            animation.setAnimationListener(this);
        }
        mAnimationExit = animation;
    }

    private void generateDefaultExitAnimation() {
        mAnimationExit = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        mAnimationExit.setAnimationListener(this);
    }

    private void exitCurrentLayer() {
        int current = mCurrentLayer;
        // While an exit is already running, the caller has only updated mNextLayer, so the running
        // exit finishes and then enters the newest target.
        if (current != INVALID_LAYER && mSwitchState != SWITCH_STATE_EXITING) {
            if (mAnimationExit == null) {
                generateDefaultExitAnimation();
            }
            View view = getChildAt(current);
            view.startAnimation(mAnimationExit);
            mSwitchState = SWITCH_STATE_EXITING;
        }
    }

    public void setEnterAnimation(Animation animation) {
        if (animation != null) {
            animation.setAnimationListener(this);
        }
        mAnimationEnter = animation;
    }

    private void generateDefaultEnterAnimation() {
        mAnimationEnter = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        mAnimationEnter.setAnimationListener(this);
    }

    private void enterNextLayer() {
        int next = mNextLayer;
        if (next != INVALID_LAYER) {
            View view = getChildAt(next);
            if (mAnimationEnter == null) {
                generateDefaultEnterAnimation();
            }
            view.startAnimation(mAnimationEnter);
            view.setVisibility(View.VISIBLE);
            mSwitchState = SWITCH_STATE_ENTERING;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // enterNextLayer must run before mNextLayer is cleared, since it reads that field to pick
        // the child to show.
        if (animation == mAnimationExit) {
            getChildAt(mCurrentLayer).setVisibility(View.GONE);
            enterNextLayer();
            int next = mNextLayer;
            if (next != INVALID_LAYER) {
                mCurrentLayer = next;
                mNextLayer = INVALID_LAYER;
            }
        } else if (animation == mAnimationEnter) {
            mSwitchState = SWITCH_STATE_REST;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentLayer = getCurrentLayer();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState)state;
        Parcelable superState = ss.getSuperState();
        super.onRestoreInstanceState(superState);

        // A saved -1 keeps the layer already stored; otherwise only the field is set, and a first
        // layout still to come shows it.
        if (ss.currentLayer != INVALID_LAYER) {
            mCurrentLayer = ss.currentLayer;
        }
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * Written after the superclass state and read back in the same order by the Parcel
         * constructor.
         */
        protected int currentLayer = INVALID_LAYER;

        private SavedState(Parcel in) {
            super(in);
            currentLayer = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentLayer);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }
                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    }

}
