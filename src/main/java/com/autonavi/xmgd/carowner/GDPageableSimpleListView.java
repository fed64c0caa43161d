/*
 * Shows a list whose last row is a footer that reports paging status: loading, load failed with an
 * error code and a reload button, loading more, or a more-plugins row. The view registers itself
 * as a callback of an IPluginLoaderHandler, which must be set before any search starts.
 * startSearch, a reload click, or scrolling to the bottom when idle asks the handler for data.
 * dataLoaded then picks the footer. The current footer state and error code are static, so they
 * are shared by every instance and carried into a new list when its adapter is set.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.carowner.IPluginLoaderHandler.IPluginLoadedCallback;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the reload button, its own scroll listener for paging, and
 * the loaded-data callback for the handler.
 */
public class GDPageableSimpleListView<T> extends ListView
        implements
            View.OnClickListener,
            OnScrollListener,
            IPluginLoadedCallback<T>,
            Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Footer states recorded in mPreFootview; STATE_NULL means no footer is shown.
     */
    private static final int STATE_LOADING = 1; // 正在加载 A
    private static final int STATE_LOADFAILURE = 2; // 加载失败 A
    private static final int STATE_NULL = 3; // 什么也不显示 A
    private static final int STATE_LOADMOREDATA = 4; // 加载更多
    /* 待加载数据量大于待加载数量， 可以继续加载 */
    private static final int STATE_WAITFOR_MORE_SERVICE = 5;

    private View mLoadingView = null;

    private View mLoadfailureView = null;

    private View mLoadmoredataView = null;

    private View mMorePluginView = null;

    /**
     * The ids from the last startSearch, kept so the reload button can repeat the same search.
     */
    private ArrayList<String> mServiceidList;
    
    /**
     * Static, so it is shared by all instances; onScrollStateChanged updates it and InitParam
     * resets it.
     */
    private  static int mPreListItemPos = 0;
    private  static int mPreFootview = STATE_NULL;

    private Context mContext;

    /**
     * The last error code from dataLoaded, appended to the failure text; "[-1]" is the default
     * until a load reports one.
     */
    private  static String mErrorCode = "[-1]";
    /**
     * Resets the footer state, scroll position and error code that all instances share.
     */
    public static void InitParam(){
    	mPreListItemPos = 0;
    	mPreFootview = STATE_NULL;
    	mErrorCode = "[-1]";
    }
    
    public GDPageableSimpleListView(Context context, boolean isNone) {
        super(context);
        init(context);
    }

    public GDPageableSimpleListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GDPageableSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private IPluginLoaderHandler<T> mDataLoaderHandler = null;

    /**
     * Inflates the footer views once and adds the loading footer, so a new list starts out showing
     * "loading". The failure view built here is replaced in showLoadFailure.
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mContext = context;
        mLoadingView = LayoutInflater.from(context).inflate(
                R.layout.carowner_lineloading, null);
        ((TextView) mLoadingView.findViewById(R.id.LoadingTextInfo))
                .setText(R.string.basemap_loading);

        mLoadmoredataView = LayoutInflater.from(context).inflate(
                R.layout.carowner_lineloading, null);
        ((TextView) mLoadmoredataView.findViewById(R.id.LoadingTextInfo))
                .setText(R.string.basemap_loading);

        mLoadfailureView = LayoutInflater.from(context).inflate(
                R.layout.carowner_lineloaderror, null);
        ((Button) mLoadfailureView.findViewById(R.id.ReLoadButton))
                .setOnClickListener(this);
        ((TextView) mLoadfailureView.findViewById(R.id.text_netfail))
                .setText(R.string.lan_load_failure);

        addFooterView(mLoadingView);

        mMorePluginView = LayoutInflater.from(context).inflate(
                R.layout.carowner_more_plugin, null);
        ((TextView) mMorePluginView.findViewById(R.id.loading_item))
                .setText(R.string.more_plugin_list);

        setOnScrollListener(this);
    }

    /**
     * 加载失败时 显示
     * 
     */
    private void showLoadFailure() {
        // The failure view is inflated again on each call so its text can carry the current
        // mErrorCode.
        removeFooterView();
        String str = Tool.getString(Tool.getTool().getApplicationContext(),
                R.string.list_load_error_code)
                + mErrorCode;
        mLoadfailureView = LayoutInflater.from(mContext).inflate(
                R.layout.carowner_lineloaderror, null);
        ((Button) mLoadfailureView.findViewById(R.id.ReLoadButton))
                .setOnClickListener(this);
        ((TextView) mLoadfailureView.findViewById(R.id.text_netfail))
                .setText(str);
        addFooterView(mLoadfailureView);
        // Selects the last row, which is the footer just added, so it scrolls into view.
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADFAILURE;
    }

    /**
     * 加载数据过程中 显示
     * 
     */
    private void showLoading() {
        removeFooterView();
        addFooterView(mLoadingView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADING;
    }

    private void showLoadmoredata() {
        removeFooterView();
        addFooterView(mLoadmoredataView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADMOREDATA;
    }

    private void showWaitForMore() {
        removeFooterView();
        addFooterView(mMorePluginView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_WAITFOR_MORE_SERVICE;
    }

    /**
     * Drops the loading footer added in init, then restores whichever footer the static state last
     * recorded, so the previous list's footer carries over. With STATE_NULL no footer is shown.
     */
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        removeFooterView(mLoadingView);
        if (mPreFootview == STATE_LOADING)
            showLoading();
        else if (mPreFootview == STATE_LOADMOREDATA)
            showLoadmoredata();
        else if (mPreFootview == STATE_LOADFAILURE)
            showLoadFailure();
        else if (mPreFootview == STATE_WAITFOR_MORE_SERVICE)
            showWaitForMore();
    }

    @Override
    public void onClick(View v) {
        // getCount includes footer rows, so a count of 0 or 1 means there are no data rows. A
        // reload then restarts the search with the saved ids; otherwise it fetches the next page.
        if (this.getCount() <= 1) {
            showLoading();
            mDataLoaderHandler.startSearch(mServiceidList);
        } else {
            showLoadmoredata();
            mDataLoaderHandler.getNext();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers paging, so a load starts once scrolling stops, not on every
        // scroll step.
        mPreListItemPos = getFirstVisiblePosition();
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE :
                if (mDataLoaderHandler != null) {
                    int maxItems = mDataLoaderHandler.getMaxItems();
                    int firstVisibleItem = getFirstVisiblePosition();
                    int visibleItemCount = getChildCount();
                    int totalItemCount = getCount();
                    if (Tool.LOG) {
                        Tool.LOG_I("autonavi70_hmi",
                                "[GDPageableListView] first"
                                        + firstVisibleItem + "count"
                                        + visibleItemCount + "total"
                                        + totalItemCount);
                    }

                    // Checks whether the last row is visible. For example, first 10, 5 visible and
                    // 15 total gives 15 >= 15, so the list is at the bottom.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (!mDataLoaderHandler.isLoading()) {
                            // A new page is requested only when no load is running and fewer items
                            // than the handler's maximum are loaded, so repeated idle events at
                            // the bottom do not stack requests.
                            if (mDataLoaderHandler.getCurItems() < maxItems) {
                                showLoadmoredata();
                                mDataLoaderHandler.getNext();
                            }
                        }
                    }
                }
                break;
        }
    }

    public void setLoadingView(View v) {
        mLoadingView = v;
    }

    public void setLoadfailureView(View v) {
        mLoadfailureView = v;
    }

    public void setDataLoaderHandler(IPluginLoaderHandler<T> p) {
        mDataLoaderHandler = p;
    }

    public void startSearch(ArrayList<String> serviceidList) {
        mServiceidList = serviceidList;
        // Without a handler the ids are stored but nothing is shown or requested.
        if (null != mDataLoaderHandler) {
            showLoading();
            mDataLoaderHandler.startSearch(mServiceidList);
        }
    }

    @Override
    public void dataLoaded(ArrayList<T> datalist, boolean completed,
            String errorCode) {
    	// The code is stored before the branch, so a later failure footer shows the most recent
    	// code.
    	mErrorCode = errorCode;
        if (completed) {
            removeFooterView();
            if (datalist != null && mDataLoaderHandler != null) {
                // A completed page exactly the size of the maximum, such as 20 of 20, shows the
                // more-plugins footer. Any other size leaves no footer.
                if (datalist.size() == mDataLoaderHandler.getMaxItems()) {
                    showWaitForMore();
                }
            }
        } else {
            showLoadFailure();
        }
    }

    @Override
    public void dataChange(ArrayList<T> datalist) {
    }

    public void removeFooterView() {
    	// Removes all four footer candidates, because only one of them is shown at a time and the
    	// caller may not know which.
    	mPreFootview = STATE_NULL;
		if (mLoadfailureView != null) {
			removeFooterView(mLoadfailureView);
		}
		if (mLoadingView != null) {
			removeFooterView(mLoadingView);
		}
		if (mLoadmoredataView != null) {
			removeFooterView(mLoadmoredataView);
		}
		if (mMorePluginView != null) {
			removeFooterView(mMorePluginView);
		}
	}
};
