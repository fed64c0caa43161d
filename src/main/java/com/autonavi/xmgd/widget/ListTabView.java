/*
 * Stacks children vertically as collapsible tabs: addView wraps each child in an inflated item,
 * and clicking that item's indicator opens it. The open tab gets weight 1 and zero height so its
 * content fills the leftover space, while the previously open tab collapses to wrap_content with
 * its content gone, keeping one tab open at a time. The first size change opens the saved tab or
 * tab 0, and the open index is saved and restored through SavedState.
 */
package com.autonavi.xmgd.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;

import java.util.ArrayList;
import java.util.List;

public class ListTabView extends LinearLayout implements View.OnClickListener {
    private static final int INVALID_TAB = -1;

    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the wrapping items in the order they were added; indicator tags index into this list.
     */
    private final List<View> mTabItems = new ArrayList<View>(2);
    private int mCurrentTab = INVALID_TAB;
    /**
     * Kept from restore until a size change, while no tab is open, uses it to pick the initial
     * tab.
     */
    private SavedState mSavedState;

    public ListTabView(Context context) {
        this(context, null);
    }

    public ListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(true);
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setTitle(int index, int resid) {
        setTitle(index, getResources().getText(resid));
    }

    public void setTitle(int index, CharSequence text) {
        // Indexes outside the items are ignored; setSubtitle below follows the same rule.
        if (index >= 0 && index < mTabItems.size()) {
            TextView txtTitle = (TextView)mTabItems.get(index).findViewById(R.id.title);
            txtTitle.setText(text);
        }
    }

    public void setSubtitle(int index, int resid) {
        setSubtitle(index, getResources().getText(resid));
    }

    public void setSubtitle(int index, CharSequence text) {
        if (index >= 0 && index < mTabItems.size()) {
            TextView txtSubtitle = (TextView)mTabItems.get(index).findViewById(R.id.subtitle);
            txtSubtitle.setText(text);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int index) {
        // Ignores out-of-range indexes and the tab already open; e.g. with tab 0 open, choosing 2
        // collapses 0 and expands 2.
        if (index >= 0 && index < mTabItems.size() && index != mCurrentTab) {
            if (mCurrentTab != INVALID_TAB) {
                View item = mTabItems.get(mCurrentTab);
                closeTab(item);
            }

            View item = mTabItems.get(index);
            openTab(item);
            mCurrentTab = index;

            // Only layout params were changed, so a new layout pass is needed for the new heights
            // to take effect.
            requestLayout();
        }
    }

    private void openTab(View item) {
        // The cast holds because addView attaches the item with params generated by this
        // LinearLayout.
        LayoutParams lparams = (LayoutParams)item.getLayoutParams();
        lparams.height = 0;
        lparams.weight = 1;
        FrameLayout content = (FrameLayout)item.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
    }

    private void closeTab(View item) {
        LayoutParams lparams = (LayoutParams)item.getLayoutParams();
        lparams.height = LayoutParams.WRAP_CONTENT;
        lparams.weight = 0;
        FrameLayout content = (FrameLayout)item.findViewById(R.id.content);
        content.setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The initial choice runs only while no tab is open, so a restored index matters only
        // before the first tab opens.
        if (mCurrentTab == INVALID_TAB) {
            int index = mSavedState != null ? mSavedState.currentTab : 0;
            setCurrentTab(index);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentTab = mCurrentTab;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState)state;
        Parcelable superState = ss.getSuperState();
        super.onRestoreInstanceState(superState);
        // Stored rather than applied here; onSizeChanged reads it while no tab is open.
        mSavedState = ss;
    }

    // Each child is wrapped in an inflated tab item whose indicator toggles it.
    @Override
    public void addView(View child, int index,
            android.view.ViewGroup.LayoutParams params) {
        // Inflating with this as parent, but not attached, gives the item LinearLayout params,
        // which openTab and closeTab later modify.
        View item = mLayoutInflater.inflate(R.layout.list_tab_item, this, false);
        FrameLayout content = (FrameLayout)item.findViewById(R.id.content);
        // Copies the child's width and height into frame params for the content frame.
        FrameLayout.LayoutParams cparams = new FrameLayout.LayoutParams(params);
        content.addView(child, cparams);
        super.addView(item, index, item.getLayoutParams());
        View titleView = item.findViewById(R.id.indicator);
        // The tag is the item's position in mTabItems, which onClick passes to setCurrentTab;
        // every new item starts collapsed.
        titleView.setTag(mTabItems.size());
        titleView.setOnClickListener(this);
        closeTab(item);
        mTabItems.add(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indicator) {
            int index = (Integer)v.getTag();
            setCurrentTab(index);
        }
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * Written after the superclass state and read back in the same order by the Parcel
         * constructor.
         */
        int currentTab = INVALID_TAB;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentTab = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTab);
        }
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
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
