/*
 * Shows the car-owner plugins as a pageable list whose data arrives through a
 * CarOwnerLoadPluginHandler. onCreate reads the service id list from the intent, builds the screen
 * and starts a search with those ids. The handler then calls dataLoaded or dataChange, which pass
 * the list to CarOwnerMoreAdapter and keep the same list for click lookups. Tapping a row records
 * its use and opens CarOwnerDetail with the item. An empty first result swaps in a no-network
 * layout that retries on tap, and onDestroy unregisters what initScreen registered.
 */
package com.autonavi.xmgd.carowner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class CarOwnerMore extends GDActivity implements IPluginLoaderHandler.IPluginLoadedCallback<CarOwnerPluginItem>{
	/**
	 * Intent extra holding a Bundle; inside it, the string list stored under
	 * CarOwnerMore_ServiceidList gives the service ids to search.
	 */
	public static final String CarOwnerMore_Bundle = "bundle";
	public static final String CarOwnerMore_ServiceidList = "serviceidList";
	
	GDPageableSimpleListView<CarOwnerPluginItem> mListCarOwnerMore;
	private CarOwnerMoreAdapter mCarOwnerMoreAdapter;
	private CarOwnerLoadPluginHandler mHandler;
	private static final int DIALOG_DEALING = 2;
	
	/**
	 * Stays null when the intent has no such bundle, and is passed unchanged to each startSearch,
	 * including the retry.
	 */
	ArrayList<String> mServiceidList=null;
	
	RelativeLayout mNoNetLayout;
	/**
	 * This is the same reference the adapter displays, set in dataLoaded and dataChange, so a row
	 * position indexes the item shown there.
	 */
	ArrayList<CarOwnerPluginItem> mCarOwnerPluginItemList;

	
    /**
     * The item travels serialized under the key "item" inside a bundle stored as the extra
     * "Bundle".
     */
    final void enterCarOwnerDetail(CarOwnerPluginItem item){
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("item", item);
    	Intent intent = new Intent(this, CarOwnerDetail.class);
    	intent.putExtra("Bundle", bundle);
    	Global_CarOwner.getInstance().setCarOwneDetailBundle(null);//从CarOwnerMore界面进CarOwnerDetail界面，一直置为null，即还原为0
    	startActivity(intent);
    }
    
	private void initScreen() {

		// 设置标题
		GDTitle title = (GDTitle) findViewById(R.id.title);
		title.setText(R.string.carowner_title);
		
		mNoNetLayout=(RelativeLayout)findViewById(R.id.carowner_nonet);
		
		// Retry restores the list and searches again with the same service ids; dataLoaded shows
		// this layout again if the result is still empty.
		mNoNetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoNetLayout.setVisibility(View.GONE);
				mListCarOwnerMore.setVisibility(View.VISIBLE);
				mListCarOwnerMore.startSearch(mServiceidList);
				
			}
		});
		
		
		mHandler = CarOwnerLoadPluginHandler.getInstance(this);
		mCarOwnerMoreAdapter = new CarOwnerMoreAdapter(this, null, null);

		mListCarOwnerMore = (GDPageableSimpleListView<CarOwnerPluginItem>) findViewById(R.id.lv_carowner);
		mListCarOwnerMore.setAdapter(mCarOwnerMoreAdapter);
		mListCarOwnerMore.setFastScrollEnabled(true);
		mListCarOwnerMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is null until the first load, and a position past its end is ignored
				// rather than thrown on.
				if (mCarOwnerPluginItemList != null) {
					if (position < mCarOwnerPluginItemList.size()) {
						CarOwnerPluginItem item = mCarOwnerPluginItemList.get(position);
						if(item != null) {
							if(PluginUsageStats.getInstance() != null) {
								PluginUsageStats.getInstance().recordUsage(item.serviceid);
							}
							enterCarOwnerDetail(item);
						}
					}
				}
			}
		});

		// Both the list view and this activity observe the handler, and the list also loads
		// through it; onDestroy undoes all three.
		mHandler.registerObserver(mListCarOwnerMore);
		mListCarOwnerMore.setDataLoaderHandler(mHandler);
		
		mHandler.registerObserver(this);

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing here skips setContentView and initScreen, so onDestroy checks the same
		// condition before touching the handler.
		if(isNeedFinishAndReboot()) {
			finish();
			return;
		}
		
		setContentView(R.layout.carowner_more);

		Intent i = getIntent();
		if(i!=null){
			Bundle b = i.getBundleExtra(CarOwnerMore_Bundle);
			if(b!=null){
				mServiceidList=b.getStringArrayList(CarOwnerMore_ServiceidList);
			}
		}
		
		Bundle bundle = Global_CarOwner.getInstance().getCarOwnerBundle();
		if (bundle != null) {
			restoreParam(bundle);
		}

		// initScreen must run before the search below, because it sets the list view reference and
		// wires the handler.
		initScreen();
		
		//加载车主数据
		mListCarOwnerMore.startSearch(mServiceidList);
	}
	

	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Builds a non-cancelable progress dialog with no title or buttons; any other id yields
		// null.
		case DIALOG_DEALING:
			CustomDialog tipsDialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
			dialog = tipsDialog;
			tipsDialog.setTitleVisibility(false);
			tipsDialog.setButtonVisibility(false);
			tipsDialog.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.processing));
			tipsDialog.setCancelable(false);
			break;
		}
		return dialog;

	}
	
	

	
	/**
	 * Stores an empty bundle globally, so a recreated activity takes the restore path in onCreate.
	 */
	private void doExitSave() {
		Bundle bundle = new Bundle();
		Global_CarOwner.getInstance().setCarOwnerBundle(bundle);
	}
	
	private void restoreParam(Bundle bundle) {

	}

	protected void onDestroy() {
		super.onDestroy();		
		if(isNeedFinishAndReboot()) return;
		if (mHandler != null) {
			mHandler.removeObserver(mListCarOwnerMore);
			mHandler.removeObserver(this);
		}
		if (mListCarOwnerMore != null) {
			mListCarOwnerMore.setDataLoaderHandler(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the handler's data and the global bundle, then still falls through to the
		// default key handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		    CarOwnerLoadPluginHandler.getInstance(this).removeAll();
		    //退出时置为null
			Global_CarOwner.getInstance().setCarOwnerBundle(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	public Object onRetainNonConfigurationInstance() {
		doExitSave();
		return null;
	}

	protected void onSaveInstanceState(Bundle outState) {

		doExitSave();

		super.onSaveInstanceState(outState);
	}


    /**
     * Rebinding every row lets getView redraw the usage-stats overlay for each item.
     */
    public void updateRedPoints() {
        mCarOwnerMoreAdapter.notifyDataSetChanged();
    }


	@Override
	public void dataLoaded(ArrayList<CarOwnerPluginItem> itemArray,
			boolean append, String msg) {
		// Appended data replaces the whole list; here a non-append result only matters when it is
		// null or empty, which shows the no-network layout.
		if(append){
		    if(mCarOwnerMoreAdapter!=null){
			mCarOwnerPluginItemList = itemArray;
			mCarOwnerMoreAdapter.updatePluginList(itemArray);
		    }
		}else{
			if(null==itemArray || itemArray.size()==0){
					mNoNetLayout.setVisibility(View.VISIBLE);
					mListCarOwnerMore.setVisibility(View.GONE);
			}
			
		}
		
	}


	@Override
	public void dataChange(ArrayList<CarOwnerPluginItem> itemArray) {
		if(mCarOwnerMoreAdapter!=null){
			mCarOwnerPluginItemList = itemArray;
			mCarOwnerMoreAdapter.updatePluginList(itemArray);
		}
		
	}
}
