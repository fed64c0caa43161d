/*
 * Expandable list that shows a loading or retry footer and asks an IDataLoaderHandler for more
 * data when scrolling stops at the end. It also serves as the handler's callback: each dataLoaded
 * call clears the footer, and a failure puts up a retry view whose button asks for the next page
 * again. Footer state and scroll position live in static fields shared by every instance, so
 * restorePreState can rebuild them after the view is recreated.
 */
package com.autonavi.xmgd.networkapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;

import java.util.ArrayList;

public class GDPageableListView<T> extends ExpandableListView 
							implements AbsListView.OnScrollListener,IDataLoaderHandler.IDataLoadedCallback<T>,View.OnClickListener {
	private View mLoadingView = null;
	private View mLoadfailureView = null;
	
	private IDataLoaderHandler<T> mDataLoaderHandler = null;
	
	//当前listitem位置，用于恢复浏览时的上次状态
	private static int mPreListItemPos = 0;
	/**
	 * Static like the position above, so all instances share one saved footer state; it starts as
	 * STATE_NULL.
	 */
	private static int mPreFootview = 3;
	
	private static final int STATE_LOADING = 1;
	private static final int STATE_LOADFAILURE = 2;
	private static final int STATE_NULL = 3;
	
	public GDPageableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GDPageableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GDPageableListView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		mLoadingView = LayoutInflater.from(context).inflate(R.layout.net_loading, null);
		mLoadfailureView = LayoutInflater.from(context).inflate(R.layout.net_loadfail, null);
		((Button) mLoadfailureView.findViewById(R.id.button_retry)).setOnClickListener(this);
		
		// A loading footer is added at construction; setAdapter removes it again, and showLoading
		// puts it back when a load starts.
		addFooterView(mLoadingView);
		setOnScrollListener(this);
	}
	
	public void getValues(){
		if(mDataLoaderHandler!= null)
		{
			// The footer is shown first because the handler may answer at once with stored values,
			// and dataLoaded then clears it.
			showLoading();
			mDataLoaderHandler.getValues();
		}
	}

	public void setDataLoaderHandler(IDataLoaderHandler<T> datahandler) {
		mDataLoaderHandler = datahandler;
	}

	public void setAdapter(AbsPageableAdapter<T> adapter) {
		super.setAdapter(adapter);
		if (mLoadingView != null)
			removeFooterView(mLoadingView);
		
		//先判断子listview数目是否为0，若为0时，不为其设置groupindicator；否则重新设置。
		if (adapter.getChildrenCount(0)==0) {
			setGroupIndicator(null);
		}else {
			int nWidth = getResources().getDimensionPixelSize(R.dimen.poi_list_view_indicator_width);
			int nRightPadding = getResources().getDimensionPixelSize(R.dimen.poi_list_view_indicator_right_padding);
			
			// Places the indicator at the right edge: with a 480 px screen, 10 px padding and a 30
			// px width, it spans 440 to 470.
			int nStart = Global.ScreenWidth-nRightPadding-nWidth;
			int nEnd = Global.ScreenWidth-nRightPadding;
	 
			setIndicatorBounds(nStart,nEnd);
		}
	}
	
	//加载中显示的布局
	public void setLoadingView(View loadingView) {
		mLoadingView = loadingView;
	}
	//加载失败显示的布局
	public void setLoadfailureView(View loadfailureView) {
		mLoadfailureView = loadfailureView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			mPreListItemPos = getFirstVisiblePosition(); //记录当前位置
			if (mDataLoaderHandler != null) {		
				int nMaxItems = mDataLoaderHandler.getMaxItems();
				int nFirstItem = getFirstVisiblePosition();
				int nVisibleItems = getChildCount();
				int nCurTotalItems = getCount();
				// Loads more only when the last visible row is the last row, no load is pending
				// and the total is below the handler's maximum; for example, first row 20, 8
				// visible and 28 in total triggers a load if the maximum exceeds 28.
				if (nFirstItem + nVisibleItems >= nCurTotalItems && !mDataLoaderHandler.isLoading() && nCurTotalItems < nMaxItems) {
					showLoading();
					mDataLoaderHandler.getNext();
				}
			}
			break;
		}
	}
	
	//显示加载视图
	private void showLoading() {
		// removeFooterView resets the state to STATE_NULL, so the new state must be set after it.
		removeFooterView();
		addFooterView(mLoadingView);
		// Scrolls to the last row so the new footer is visible.
		setSelection(getCount() - 1);
		mPreFootview = STATE_LOADING;
	}
	
	//显示失败视图
	private void showLoadFailure() {
		removeFooterView();
		addFooterView(mLoadfailureView);
		setSelection(getCount() - 1);
		mPreFootview = STATE_LOADFAILURE;
	}
	
	//清除视图
	private void removeFooterView() {
		mPreFootview = STATE_NULL;
		if (mLoadfailureView != null)
			removeFooterView(mLoadfailureView);
		if (mLoadingView != null)
			removeFooterView(mLoadingView);
	}
	
	//恢复之前的底部视图和列表位置
	public void restorePreState(){
		if(mPreFootview == STATE_LOADING){
			showLoading();
		}
		else if(mPreFootview == STATE_LOADFAILURE){
			showLoadFailure();
			}

		// The saved position is applied even when no footer was restored.
		setSelection(mPreListItemPos);
	}

	@Override
	public void dataLoaded(ArrayList<T> newValues, boolean success) {
		//这里完成移除之前显示的布局、在没有加载成功时显示加载失败的布局
		removeFooterView();
		// On success the footer simply disappears; this method adds no rows itself.
		if (!success)
			showLoadFailure();		
	}

	@Override
	public void onClick(View view) {
		//重试加载
		showLoading();
		// With NetPoiDataLoaderHandler this repeats the failed page, since its page number
		// advances only on success.
		mDataLoaderHandler.getNext();
	}

}
