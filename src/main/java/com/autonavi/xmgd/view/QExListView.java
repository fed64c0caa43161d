/*
 * Keeps a floating copy of the header of the group at the top of an expandable list, laid over the
 * list inside its RelativeLayout parent, and collapses or reopens groups as they scroll past.
 * onScroll runs through the listener the constructor registers on the view itself. It finds the
 * group that owns the top row and rebuilds the floating header through showGroupView when that
 * group changes. onTouchEvent stores whether the finger last moved down in isGoBottom. onScroll
 * reads that flag to decide whether to reopen a group it collapsed earlier, which it keeps in
 * lastOpenGrougIds.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 
 * 嵌套的实现
 */
public class QExListView extends ExpandableListView implements
	AbsListView.OnScrollListener {
    private final String TAG = "QExListView";
    private LinearLayout mGroupLayout;
    /**
     * Group whose header is currently floated, or -1 when none; set by showGroupView and compared
     * in onScroll to spot a change of top group.
     */
    private int mGroupIndex = -1;
    ExpandableListAdapter mAdapter = null;

    public QExListView(Context context) {
	this(context, null);
    }

    public QExListView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public QExListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	
	this.setOnScrollListener(this);
    }

    private void showGroupView(int index) {
	// The parent is cast to RelativeLayout, so the list must sit directly inside one, and the
	// header is added to it as the last child so it draws over the list.
	RelativeLayout parent = (RelativeLayout) this.getParent();
	mGroupIndex = index;
	if (mGroupLayout != null) {
	    // Only one floating header exists at a time: the old view is removed before a new one is
	    // built, since getGroupView is called with no convertView.
	    parent.removeView(mGroupLayout);
	}

	// 获得自定义Group的View
	mGroupLayout = (LinearLayout) getExpandableListAdapter().getGroupView(
		index, true, null, null);

	// 加载到 RelativeLayout 中
	parent.addView(mGroupLayout, parent.getChildCount(),
		new LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
			AbsListView.LayoutParams.WRAP_CONTENT));

	mGroupLayout.setVisibility(View.VISIBLE);
    }

    // 记录每次最上面的元素位置
    private int lastGroupId = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	// 获取当前ListView的第一个Item的位置
	int pointToPosition = view.pointToPosition(0, 0);
	if (pointToPosition != INVALID_POSITION) {
	    QExListView exlistview = (QExListView) view;
	    // 根据PackedPosition获取GroupId
	    long pos = exlistview.getExpandableListPosition(pointToPosition);

	    int index = getPackedPositionGroup(pos);

	    // A negative child index means the top row is a group header, not a child row.
	    if (ExpandableListView.getPackedPositionChild(pos) < 0) {
		if (index != -1 && exlistview.isGroupExpanded(index)) {
		    showGroupView(index);
		} else if (isGoBottom && lastOpenGrougIds.contains(lastGroupId)) {

		    // Probes one pixel above the bottom edge of the top row to find which group that row
		    // belongs to.
		    int lastPoint = view.pointToPosition(0, exlistview
			    .getChildAt(0).getHeight() - 1);
		    int lastindex = -1;
		    if (lastPoint != AbsListView.INVALID_POSITION) {
			lastindex = getPackedPositionGroup(exlistview
				.getExpandableListPosition(lastPoint));
		    }
		    int count = mAdapter.getChildrenCount(lastGroupId);

		    // Reopens a group collapsed on the way down: expand it, select its next-to-last child
		    // (5 children selects child 3), float its header and drop it from the list.
		    if (lastindex == lastGroupId) {
			exlistview.expandGroup(lastGroupId);
			exlistview.setSelectedChild(lastGroupId, count - 2,
				false);
			showGroupView(lastGroupId);
			// The Integer cast selects remove(Object), so the id is removed by value, not by list
			// index.
			lastOpenGrougIds.remove((Integer) lastGroupId);
			lastGroupId = -1;
			return;
		    }
		} else {
		    if (lastGroupId != index && index != -1) {
			lastGroupId = index;
		    }
		    index = -1;
		}
	    }

	    if (index != mGroupIndex) {
		if (index != -1) {
		    showGroupView(index);
		    // A new group gets a rebuilt but hidden header; an expanded group was already shown
		    // above, which set mGroupIndex to index and so skips this branch.
		    mGroupLayout.setVisibility(View.GONE);
		} else {
		    mGroupIndex = -1;
		    if (mGroupLayout != null) {
			mGroupLayout.setVisibility(View.GONE);
		    }
		}
	    } else {
		if (index != -1) {
		    int footer = 0;
		    if (null != mGroupLayout) {
			footer = mGroupLayout.getBottom();
		    }
		    if (footer != 0) {
			pointToPosition = view.pointToPosition(0, footer);
			if (pointToPosition != INVALID_POSITION) {
			    int curindex = getPackedPositionGroup(exlistview
				    .getExpandableListPosition(pointToPosition));
			    // When the row under the floating header belongs to another group, the current
			    // group has scrolled away: it is collapsed, scrolled to and remembered for
			    // reopening.
			    if (curindex != index
				    && exlistview.isGroupExpanded(index)) {
				exlistview.collapseGroup(index);
				exlistview.setSelection(index);
				lastOpenGrougIds.add(index);
			    }
			}
		    }
		}
		if (lastGroupId != index && index != -1) {
		    lastGroupId = index;
		}
	    }
	}
    }

    // 是否上滑的判断变量
    private float mLastY = -1;
    // 是否下滑的判断变量
    private boolean isGoBottom = false;
    private ArrayList<Integer> lastOpenGrougIds = new ArrayList<Integer>();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	// -1 means no reference point, so the first event seeds it and gives a zero delta.
	if (mLastY == -1) {
	    mLastY = ev.getRawY();
	}

	switch (ev.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    mLastY = ev.getRawY();
	    break;
	case MotionEvent.ACTION_MOVE:
	    final float deltaY = ev.getRawY() - mLastY;
	    mLastY = ev.getRawY();
	    // A positive delta means the finger moved down the screen.
	    isGoBottom = deltaY > 0;
	    break;
	default:
	    // Up, cancel and any other action clear the reference so the next gesture starts fresh.
	    mLastY = -1;
	    break;
	}
	return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
	super.setAdapter(adapter);
	// Kept so onScroll can read child counts.
	mAdapter = adapter;
    }
}
