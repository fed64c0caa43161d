/*
 * Shows an expandable list with one paging footer at its bottom: an end notice, a loading notice,
 * or a retry button with an error message. Reaching the last row while the list is idle, or
 * pressing retry, shows the loading footer and asks the DataLoaderHandler for the next page. The
 * result comes back through onItemsLoaded, which clears the footer on success or shows retry on
 * failure. The footer state is static and shared by every instance, so applyAdapter can restore
 * the last footer on a newly created list. setDataLoader must be called before a retry click can
 * be handled.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class GDPageableListView<T> extends ExpandableListView implements
		View.OnClickListener, AbsListView.OnScrollListener,
		PageableDataListener<T>, Serializable {

	private Context context;
	private View endFooter = null;
	private View retryFooter = null;
	private View loadingFooter = null;
	private DataLoaderHandler<T> dataLoader = null;
	/**
	 * 上一次footer的状态，属于静态变量，跨页保存
	 * (1 = end, 2 = retry, 3 = none, 4 = loading)
	 */
	private static int footerState = 3;
	private boolean scrollLoadEnabled = true;
	/**
	 * This text is added to the end of the retry message; it stays "[-1]" until onItemsLoaded
	 * first supplies a value.
	 */
	private String extraInfo = "[-1]";

	public GDPageableListView(Context context) {
		super(context);
		init(context);
	}

	public GDPageableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GDPageableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		endFooter = LayoutInflater.from(context).inflate(
				R.layout.xm_speechcmd_list_page_footer, null);
		((TextView) endFooter.findViewById(R.id.loadingFootTxt))
				.setText(R.string.load_page_end_msg);

		loadingFooter = LayoutInflater.from(context).inflate(
				R.layout.xm_speechcmd_list_page_footer, null);
		((TextView) loadingFooter.findViewById(R.id.loadingFootTxt))
				.setText(R.string.load_page_msg);

		retryFooter = LayoutInflater.from(context).inflate(
				R.layout.xm_speechcmd_list_load_retry, null);
		((Button) retryFooter.findViewById(R.id.footerRetryButton))
				.setOnClickListener(this);

		// The end footer is attached at the start. applyAdapter removes it again after setting the
		// adapter and adds back only the footer named by the saved state.
		addFooterView(endFooter);

		// 设置滑动监听
		setOnScrollListener(this);
	}
	
	public static void resetFooterState() {
		// Sets the shared state to none, so the next applyAdapter call on any instance shows no
		// footer.
		footerState = 3;
	}

	private void showLoadingFooter() {
		clearFooters();
		addFooterView(loadingFooter);
		// getCount includes footers, so the last position is the footer just added, and the list
		// scrolls to it.
		setSelection(getCount() - 1);
		footerState = 4;
	}

	private void showEndFooter() {
		clearFooters();
		addFooterView(endFooter);
		setSelection(getCount() - 1);
		footerState = 1;
	}

	/**
	 * 显示重连
	 * 
	 */
	private void showRetryFooter() {
		clearFooters();
		String errMsg = Global_SpeechCommand.getString(context,
				R.string.retry_request_format) + extraInfo;

		// A new retry view is inflated each time, so the message is set on a fresh view;
		// clearFooters above has already removed the previous one.
		retryFooter = LayoutInflater.from(context).inflate(
				R.layout.xm_speechcmd_list_load_retry, null);
		((Button) retryFooter.findViewById(R.id.footerRetryButton))
				.setOnClickListener(this);
		TextView msgTxt = ((TextView) retryFooter
				.findViewById(R.id.footerRetryTxt));
		msgTxt.setText(errMsg);
		addFooterView(retryFooter);
		setSelection(getCount() - 1);
		footerState = 2;
	}

	/**
	 * Clear out (remove) the additional views from the listView.
	 */
	public void clearFooters() {
		// Each show method calls this first and sets its own state afterwards, so the state must
		// be reset here, before the removals, and not later.
		footerState = 3;
		if (retryFooter != null)
			removeFooterView(retryFooter);
		if (endFooter != null)
			removeFooterView(endFooter);
		if (loadingFooter != null)
			removeFooterView(loadingFooter);
	}

	/* 在装载listview时，应采用本方法代替setListAdapter进行装载 */
	/* 本方法能保证翻页footer的连续性 */
	public void applyAdapter(GroupListAdapter adapter) {
		super.setAdapter(adapter);
		removeFooterView(endFooter);	
		setGroupIndicator(null);

		// 恢复footer的原始状态
		if (footerState == 1) {
			showEndFooter();
		} else if (footerState == 4) {
			showLoadingFooter();
		} else if (footerState == 2) {
			showRetryFooter();
		}

		
	}

	public void setDataLoader(DataLoaderHandler<T> dataLoader) {
		this.dataLoader = dataLoader;
	}

	/**
	 * request data返回，清除页边底部lable显示，失败时显示重连
	 */
	@Override
	public void onItemsLoaded(ArrayList<T> items, boolean success, String exInfo) {
		extraInfo = exInfo;
		if (success) {
			clearFooters();
		} else {
			showRetryFooter();
		}
	}

	@Override
	public void onClick(View v) {
		// getCount includes the attached footer, so a count of 1 or less means there are no data
		// rows. The end footer is shown, but the next page is still requested.
		if (getCount() <= 1) {
			showEndFooter();
		} else {
			showLoadingFooter();
		}
		dataLoader.loadNextPage(); 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
	            Context.INPUT_METHOD_SERVICE);
	    // The soft keyboard is hidden on every scroll state change, before the idle check runs.
	    if(imm.isActive()){
	        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);                
	    }   		
		getFirstVisiblePosition();
		if (this.scrollLoadEnabled) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (dataLoader!= null) {
						int maxItems = dataLoader.getMaxItems();
						int first = getFirstVisiblePosition();
						int count = getChildCount();
						int total = getCount();
						if(Global_SpeechCommand.LOG) Global_SpeechCommand.LOG_D("speechcommand", "[GDPageableListView] first"+ first +"count"+ count +"total" + total);
						
						// This is true when the last row is on screen: first 10 with 5 children
						// and a total of 15 gives 15 >= 15. A load then starts only if none is
						// running and fewer than maxItems items are loaded.
						if ((first + count >= total)
								&& (dataLoader.isLoading() == false)) {
							Global_SpeechCommand.LOG_D("speechcommand",
									"mDataLoaderHandler.getCurItems() = "
											+ dataLoader.getCurItems()
											+ "   maxItems = "
											+ maxItems);
							if (dataLoader.getCurItems() < maxItems) {
								showLoadingFooter();
								dataLoader.loadNextPage(); 
							}
						}
				}
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
