/*
 * A list view that loads skin items page by page through an INetSkinLoadLogic. A footer shows the
 * state: loading, loading more, or failure with an error code and a retry button. startSearch
 * shows the loading footer and starts the search. When scrolling stops at the end and more items
 * remain, it asks for the next page. dataLoaded then removes the footer or shows the failure. The
 * last footer state, scroll position and error code are static, so every instance shares them.
 * setAdapter restores the saved footer, and InitParam resets them. setDataLoaderHandler must be
 * called before a click or refresh.
 */
package com.autonavi.xmgd.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class NetSkinListView<T> extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener, INetSkinLoadLogic.INetSkinLoadLogicCallback<T> {
	private View mLoadingView = null;
	private View mLoadfailureView = null;
	private View mLoadmoredataView = null;
	private Context mContext = null;
	/**
	 * Static, so it is kept across instances. It is updated on each scroll-state change and reset
	 * to 0 by InitParam.
	 */
	private static int mPreListItemPos = 0;
	
	private static final int STATE_LOADING = 1;
	private static final int STATE_LOADFAILURE = 2;
	private static final int STATE_NULL = 3;
	private static final int STATE_LOADMOREDATA = 4;
	
	/**
	 * Static, so a new instance's setAdapter shows again the footer the previous instance left.
	 */
	private static int mPreFootview = STATE_NULL;
	/**
	 * Added to the end of the failure text. InitParam resets it to "[-1]".
	 */
	private static String mErrorCode = "[-1]";
	private INetSkinLoadLogic<T> mDataLoadLogic = null;
	private ArrayList<SkinPluginData> mServiceidList;

	public NetSkinListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public NetSkinListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}
	
	public NetSkinListView(Context context, boolean cyle) {
		super(context);
		this.init(context);
	}
	
	public static void InitParam()
	{
		mPreListItemPos = 0;
		mPreFootview = STATE_NULL;
		mErrorCode = "[-1]";
	}
	private void init(Context context)
	{
		mContext = context;
		mLoadingView = LayoutInflater.from(mContext).inflate(
				R.layout.uilist_loading, null);

		TextView tvNot = (TextView) mLoadingView.findViewById(R.id.txtNaviTip);
		tvNot.setTextColor(SkinManager.getInstance()
				.getColorStateList("net_loading_textcolor"));
		tvNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager
				.getInstance().getDimen("netloading_textview_textsizze"));
		tvNot.setText(R.string.txt_loading);
		
		// A second view from the same layout, text and style as the loading footer, kept apart so
		// each can be added or removed on its own.
		mLoadmoredataView = LayoutInflater.from(mContext).inflate(
				R.layout.uilist_loading, null);

		tvNot = (TextView) mLoadmoredataView.findViewById(R.id.txtNaviTip);
		tvNot.setTextColor(SkinManager.getInstance()
				.getColorStateList("net_loading_textcolor"));
		tvNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager
				.getInstance().getDimen("netloading_textview_textsizze"));
		tvNot.setText(R.string.txt_loading);

		// showLoadFailure replaces this view with a fresh one each time it runs.
		mLoadfailureView = LayoutInflater.from(mContext).inflate(
				R.layout.uilist_loadfailure, null);
		Button btn = (Button) mLoadfailureView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		TextView text = (TextView) mLoadfailureView.findViewById(R.id.txtPercent);
		text.setText(R.string.txt_loadfailure);

		// Added before any adapter is set. setAdapter removes it again and re-adds a footer only
		// for a saved state.
		this.addFooterView(mLoadingView);

		this.setOnScrollListener(this);
	}

	private void showLoadFailure() {
		// Clears every footer first, so only one state footer is shown at a time.
		this.removeFooterView();

		// 显示加载失败，重复加载界面
		Context ctx = Tool.getTool().getApplicationContext();
		String errorStr = Tool.getString(ctx, R.string.txt_loadfailurepercent);
		// With the default code, this is the localized failure text followed by "[-1]".
		String showText = errorStr + mErrorCode;
		mLoadfailureView = LayoutInflater.from(mContext).inflate(
				R.layout.uilist_loadfailure, null);
		Button btn = (Button) mLoadfailureView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		TextView text = (TextView) mLoadfailureView.findViewById(R.id.txtPercent);
		text.setText(showText);
		
		this.addFooterView(mLoadfailureView);

		// Selects the last row, the footer just added, so the state stays in view.
		this.setSelection(this.getCount() - 1);
		mPreFootview = STATE_LOADFAILURE;
	}

	private void showLoading() {
		this.removeFooterView();
		this.addFooterView(mLoadingView);
		this.setSelection(this.getCount() - 1);
		mPreFootview = STATE_LOADING;
	}
	
	private void showLoadmoredata() {
		this.removeFooterView();
		this.addFooterView(mLoadmoredataView);
		this.setSelection(this.getCount() - 1);
		mPreFootview = STATE_LOADMOREDATA;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Saved on every state change, before the switch, including during flings.
		mPreListItemPos = this.getFirstVisiblePosition();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑动停止
			if (mDataLoadLogic != null) {
				int maxItems = mDataLoadLogic.getMaxItems();
				int first = this.getFirstVisiblePosition();
				int count = this.getChildCount();
				int total = this.getCount();

				if (Tool.LOG) {
					Tool.LOG_I("autonavi60", "[GDPageableListView] first" + first
							+ "count" + count + "total" + total);
				}

				// getCount includes the footer row. For example, first 5 with 4 rows on screen and
				// total 9 gives 9 >= 9, so the end counts as reached.
				if (first + count >= total) // 滑到最后一个
				{
					// 如果已加完，或正在加载中，则忽略
					if (!mDataLoadLogic.isLoading()
							&& mDataLoadLogic.getCurItems() < maxItems) {
						// The footer is shown before getNext, so a dataLoaded callback that
						// arrives at once can still remove it.
						this.showLoadmoredata();
						mDataLoadLogic.getNext();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// A count of 1 or less means only the footer row is present. Retry then restarts the
		// search with the last service list; otherwise it asks for the next page.
		if( getCount() <= 1)
		{
			this.showLoading();
			mDataLoadLogic.startSearch(mServiceidList);
		}
		else
		{
			this.showLoadmoredata();
			mDataLoadLogic.getNext();
		}
	}
	
	@Override
	public void dataChange(ArrayList<T> obj) {

	}

	@Override
	public void dataLoaded(ArrayList<T> obj, boolean bLoadMore, String errorCode) {
		// Stored in the static field, so a later showLoadFailure, including one replayed by
		// setAdapter, shows this code.
		mErrorCode = errorCode;
		// A true flag only removes the footer. The list data is not touched here, so the adapter
		// must be updated elsewhere.
		if( bLoadMore ){
			this.removeFooterView();
		}
		else
		{
			this.showLoadFailure();
		}
	}

	public void refresh(ArrayList<SkinPluginData> serviceIDs) {
		// Clears the loader's state before searching again with the given list.
		mDataLoadLogic.clear();
		startSearch(serviceIDs);
	}

	public void removeFooterView() {
		// The state field is static, so clearing it here also stops any other instance's
		// setAdapter from restoring a footer.
		mPreFootview = STATE_NULL;
		
		if( mLoadfailureView != null )
			this.removeFooterView(mLoadfailureView);
		
		if( mLoadingView != null )
			this.removeFooterView(mLoadingView);
		
		if( mLoadmoredataView != null )
			this.removeFooterView(mLoadmoredataView);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Drops the loading footer added in init, then re-adds the footer for the saved state.
		// With STATE_NULL no footer is left.
		this.removeFooterView(mLoadingView);
		if( mPreFootview == STATE_LOADING )
			this.showLoading();
		else if( mPreFootview == STATE_LOADMOREDATA )
			this.showLoadmoredata();
		else if( mPreFootview == STATE_LOADFAILURE )
			this.showLoadFailure();
	}

	public void setDataLoaderHandler(INetSkinLoadLogic<T> dataLoadLogic) {
		mDataLoadLogic = dataLoadLogic;
	}

	public void setLoadfailureView(View loadfailureView) {
		// Only replaces the reference. A footer already in the list stays there, and
		// showLoadFailure inflates its own view anyway.
		mLoadfailureView = loadfailureView;
	}

	public void setLoadingView(View loadingView) {
		mLoadingView = loadingView;
	}

	public void startSearch(ArrayList<SkinPluginData> serviceid) {
		mServiceidList = serviceid;
		// With no loader set, the list is only stored; nothing is shown or loaded.
		if (mDataLoadLogic != null) {
			this.showLoading();
			mDataLoadLogic.startSearch(mServiceidList);
		}
	}
}
