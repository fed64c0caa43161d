/*
 * An ExpandableListView that pages results from a PagedDataSource and shows progress as a footer
 * row: a loading row, a load-more row, or a failure row with the error code and a retry button.
 * Each show method clears all three before adding one. The view registers itself as the source's
 * listener. startSearch, retry clicks and idle scrolling ask the source for data, and dataLoaded
 * removes the footer or switches to the failure row. mPreFootview records which footer is shown
 * and mPreListItemPos the first visible row, so saveInstanceState and restorePreState can rebuild
 * both.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.search.PagedDataSource;
import com.autonavi.xmgd.search.SearchDataListener;
import com.autonavi.xmgd.search.SearchItem;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可滚动的ExpandableListView
 */
public class GDPageableListView <T>
        extends ExpandableListView
        implements View.OnClickListener,AbsListView.OnScrollListener,SearchDataListener<T>,Serializable
{
	
	/**
	 * 状态空
	 */
	private final static int STATE_NULL = 0;
	
	/**
	 * 状态正在加载
	 */
	private final static int STATE_LOADING = 1;
	
	/**
	 * 状态加载失败
	 */
	private final static int STATE_LOADFAILURE = 2;
	
	/**
	 * 表示加载更多数据
	 */
	private final static int STATE_LOADMOREDATA = 3;
	
	/**
	 * 序列化ID
	 */
    private static final long serialVersionUID = 1L;
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
	 * 正在加载界面view
	 */
	private View mLoadingView = null;
	
	/**
	 * 正在加载界面view text
	 */
	private TextView mLoadingViewTv;

	/**
	 * 加载失败界面view
	 */
	private View mLoadfailureView = null;
	
	/**
	 * 加载失败界面view text
	 */
	private TextView mLoadfailureViewTv;
	
	/**
	 * 加载更多数据界面view
	 */
	private View mLoadmoredataView = null;
	
	/**
	 * 加载更多数据界面view text
	 */
	private TextView mLoadmoredataViewTv;
	
	/**
	 * 分页数据加载处理器
	 */
	private PagedDataSource<T> mDataLoaderHandler = null;
	
	/**
     * 是否执行可滚动加载操作，默认是true
     */
    private boolean isNeedLoading=true;
    
    /**
     * Read only in setAdapter, so it must be set before the adapter to take effect.
     */
    private boolean isShowIndicatorBounds=true;

    /**
     * 出错后的错误码
     */
    private String mErrorCode = "[-1]";
    
    /**
     * 当前的footview状态
     */
    private int mPreFootview = 0;
    
    /**
     * 当前所在列表位置
     */
    private int mPreListItemPos = 0;
    
    /**
     * 构造函数
     * context  上下文
     * attrs 属性集合
     */
    public GDPageableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造函数
     * context  上下文
     * attrs 属性集合
     * defStyle 定义样式
     */
	public GDPageableListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * 构造函数
	 * context  上下文
	 * flag 未使用
	 */
	public GDPageableListView(Context context, boolean flag)
    {
        super(context);
        init(context);
    }
	
	/**
	 * 初始化
	 */
	private void init(Context context)
	{
		mContext = context;
		
		//初始化加载界面
		mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.pageable_list_loading, null);

		//初始化加载文字
		mLoadingViewTv = (TextView)(mLoadingView.findViewById(R.id.netload_text));
		mLoadingViewTv.setText(R.string.list_loading);

		//划拉进度条等待加载数据界面
		mLoadmoredataView = LayoutInflater.from(mContext).inflate(R.layout.pageable_list_loading, null);
		
		//初始化加载界面文字
		mLoadmoredataViewTv = (TextView)mLoadmoredataView.findViewById(R.id.netload_text);
		mLoadmoredataViewTv.setText(R.string.list_load_more);

		// The retry button on the failure row sends its clicks to onClick; showLoadFailure
		// inflates a new row and wires it again.
		mLoadfailureView = LayoutInflater.from(mContext).inflate(R.layout.pageable_list_loadfailure, null);
		mLoadfailureViewTv= (TextView)mLoadfailureView.findViewById(R.id.text_netfail);
		Button btnLoadFailureAgain=(Button)mLoadfailureView.findViewById(R.id.button_retry);
		btnLoadFailureAgain.setOnClickListener(this);
		
		// The list starts with the loading footer attached; setAdapter removes it again.
		addFooterView(mLoadingView);
		this.setOnScrollListener(this);
	}

    public boolean getIsNeedLoading()
    {
        return isNeedLoading;
    }
    
    public boolean getIsShowIndicatorBounds()
    {
        return isShowIndicatorBounds;
    }
    
    /**
     * With a bundle, its values replace the fields, and missing keys read as 0 (STATE_NULL) and
     * null. Then the matching footer is shown, or all footers are removed, and the list moves to
     * the saved first row. With a null bundle, the current field values are applied.
     */
    public void restorePreState(Bundle bundle)
    {
        if(bundle != null)
        {
            mPreFootview = bundle.getInt("mPreFootview");
            mPreListItemPos = bundle.getInt("mPreListItemPos");
            mErrorCode = bundle.getString("mErrorCode");
        }
        
        if(mPreFootview == STATE_LOADING)
        {
            showLoading();    
        }else if(mPreFootview == STATE_LOADFAILURE){
            showLoadFailure();  
        }else if(mPreFootview == STATE_LOADMOREDATA){
            showLoadmoredata();  
        }else{
            removeFooterView();
        }
        setSelection(mPreListItemPos);
    }
    
    /**
     * The keys must match those read in restorePreState.
     */
    public Bundle saveInstanceState()
    {
        Bundle outState = new Bundle();
        outState.putInt("mPreFootview", mPreFootview);
        outState.putInt("mPreListItemPos", mPreListItemPos);
        outState.putString("mErrorCode", mErrorCode);
        return outState;
    }
    
    /**
     * Builds a fresh failure row each time, replacing any view given to setLoadfailureView. Its
     * text is the error-code label followed by mErrorCode, "[-1]" by default.
     */
    private void showLoadFailure()
    {
        removeFooterView();
        
        //设置错误码
        String strErrorCode=Tool.getString(Tool.getTool().getApplicationContext(), R.string.list_load_error_code)+mErrorCode;
        
        mLoadfailureView = LayoutInflater.from(mContext).inflate(R.layout.pageable_list_loadfailure, null);
        Button btnLoadFailureAgain = (Button)mLoadfailureView.findViewById(R.id.button_retry);
        btnLoadFailureAgain.setOnClickListener(this);
        mLoadfailureViewTv= (TextView)mLoadfailureView.findViewById(R.id.text_netfail);
        mLoadfailureViewTv.setText(strErrorCode);
        
        addFooterView(mLoadfailureView);
        // Footers count in getCount, so the last position is the footer just added; selecting it
        // scrolls that row into view.
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADFAILURE;
    }
    
    private void showLoading()
    {
        removeFooterView();
        addFooterView(mLoadingView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADING;
    }
    
    private void showLoadmoredata()
    {
        removeFooterView();
        addFooterView(mLoadmoredataView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADMOREDATA;
    }
    
	/**
	 * Retry from the failure row. With at most one row, which is then only the footer, the first
	 * page is requested again under the loading row. Otherwise results are on screen, so the
	 * source is refreshed under the load-more row. A data source must be set before this runs.
	 */
	@Override
	public void onClick(View arg0)
	{
		if(this.getCount()<=1)
        {
		    showLoading();
            mDataLoaderHandler.loadNext();
        }else
        {
            showLoadmoredata();
            mDataLoaderHandler.refresh();
        }
	}
    
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
    }
	
	/**
     * 删除footview的view
     */
   public void removeFooterView()
    {
        // Resets the footer state to STATE_NULL. ListView's removeFooterView returns false for a
        // view that is not attached, so all three can be tried.
        mPreFootview = 0;
        if(mLoadfailureView != null)
        {
            this.removeFooterView(mLoadfailureView);
        }
        
        if(mLoadingView != null)
        {
            this.removeFooterView(mLoadingView);
        }
        
        if(mLoadmoredataView != null)
        {
            this.removeFooterView(mLoadmoredataView);
        }
    }

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (Tool.LOG)
        {
            Tool.LOG_I("autonavi70_hmi", "[GDPageableListView] scrollState" + scrollState);
        }
        // Any scroll state change hides the soft keyboard if an input method is active.
        InputMethodManager imm = (InputMethodManager) Tool.getTool()
                .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
        {
        	imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        
        // Recorded before the isNeedLoading check, so the position is saved for restorePreState
        // even when paging is off.
        mPreListItemPos = this.getFirstVisiblePosition();
        PageStateManager.getInstance().setTaskType(mPreListItemPos);
        
        if(isNeedLoading == false)
        {
            return;
        }
        
        switch(scrollState)
        {
        case OnScrollListener.SCROLL_STATE_IDLE:
            if(mDataLoaderHandler != null)
            {
                int currentPage = mDataLoaderHandler.getCurrentPage();
                int firstVisibleItem = getFirstVisiblePosition();
                int visibleItemCount = this.getChildCount();
                int totalItemCount = getCount();
                
                if (Tool.LOG)
                {
                    Tool.LOG_I("autonavi70_hmi", "[GDPageableListView] first"+ firstVisibleItem
                            + "count"+ visibleItemCount
                            + "total"+ totalItemCount);
                    
                }
                // Refreshes only at the bottom, with hasMore false and a total count below the
                // current page. Example: first 5, 6 children and 11 items gives 11 >= 11, so the
                // bottom test passes.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                        && mDataLoaderHandler.hasMore() == false
                        && mDataLoaderHandler.getTotalCount() < currentPage)
                {
                	showLoadmoredata();
                    mDataLoaderHandler.refresh();
                }
            }
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            break;
        }
    }
	
	/*=============================================================================
	 * SearchDataListener 帮助方法
	 *=============================================================================*/
	
	/**
	 * 开始查询
	 */
	public void startSearch()
	{
		if(isNeedLoading==false)
		{
			return;
		}
		
		//footerview显示
		if(mDataLoaderHandler != null)
		{
	        // The footer goes first and the request second, so a dataLoaded that arrives during
	        // loadNext removes the footer just added.
	        showLoading();
	        mDataLoaderHandler.loadNext();
		}
	}

    /**
     * isEnd true removes the footer; false shows the failure row with errorCode, which is also
     * kept for saveInstanceState.
     */
    @Override
    public void dataLoaded(ArrayList<T> pageData, boolean isEnd, String errorCode)
    {
        mErrorCode = errorCode;
        if(isEnd == true)
        {
            removeFooterView();
        }else
        {
            showLoadFailure();
        }
    }
	
	/**
	 * This one-argument removal does not reset mPreFootview, so the checks below can re-show the
	 * footer that was active before the adapter changed, for example after restorePreState. Group
	 * 0 must exist for getChildrenCount(0).
	 */
	public void setAdapter(BaseExpandableListAdapter adapter)
	{
		super.setAdapter(adapter);
		
		//非搜索结果返回慢状态下，需要隐藏footerview
		removeFooterView(mLoadingView);
		
		// An empty first group hides the expand indicator, and so does
		// setIsShowIndicatorBounds(false).
		if (adapter.getChildrenCount(0) == 0)
        {
            // 如果没有结果，则取消指示位
            setGroupIndicator(null);
        }
        else if (isShowIndicatorBounds == false)
        {
            setGroupIndicator(null);
        }
		
		if(mPreFootview== STATE_LOADING)
        {
		    showLoading();
        }else if(mPreFootview == STATE_LOADMOREDATA)
        {
            showLoadmoredata();
        }else if(mPreFootview == STATE_LOADFAILURE)
        {
            showLoadFailure();
        }
	}

	/**
	 * 设置是否需要执行可滚动加载查询, 如果是true表示执行，false表示不执行
	 * @isNeedLoading 是否执行可滚动加载查询的状态，默认是true，如果是true表示执行，false表示不执行
	 */
    public void setIsNeedLoading(boolean isNeedLoading)
	{
		this.isNeedLoading = isNeedLoading;
	}

    /**
     * 设置是否显示list中的Group展开指示，默认是true显示
     * @isShowIndicatorBounds false表示不显示
     */
    public void setIsShowIndicatorBounds(boolean isShowIndicatorBounds)
    {
        this.isShowIndicatorBounds = isShowIndicatorBounds;
    }

	/**
	 * 设置自定义搜索失败footerview
	 * 
	 * @param view
	 *            要设置的footerview
	 */
	public void setLoadfailureView(View view)
	{
		// Only swaps the reference. The show methods attach it and removeFooterView removes it,
		// but showLoadFailure replaces it with a newly inflated row.
		mLoadfailureView = view;
	}

	/**
	 * 设置自定义搜索进度footerview
	 * 
	 * @param view
	 *            要设置的footerview
	 */
	public void setLoadingView(View view)
	{
		// Only swaps the reference; it takes effect at the next showLoading.
		mLoadingView = view;
	}
	
	/**
	 * 设置数据加载/搜索处理器
	 */
	public void setDataLoaderHandler(PagedDataSource<T> handler)
	{
		// Detaches from the previous source before attaching, so only the current one calls
		// dataLoaded here; null simply detaches.
		if(mDataLoaderHandler != null)
		{
			mDataLoaderHandler.removeListener(this);
		}
		
		mDataLoaderHandler = handler;
		if(mDataLoaderHandler != null)
		{
			mDataLoaderHandler.addListener(this);
		}
	}

    /**
     * Any footer is cleared when such a result arrives.
     */
    @Override
    public void citySearchResult(ArrayList<SearchItem> searchResult)
    {
        //该搜索结果监听事件不监听
        removeFooterView();
    }

}
