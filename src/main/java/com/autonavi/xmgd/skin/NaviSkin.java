/*
 * Skin-selection screen with a ViewPager of two pages: local installed skins under a default-skin
 * header row, and recommended skins loaded through the shared NetSkinLoadLogicImpl. onCreate
 * creates the INaviSkinLogic, gets SkinManager, builds the views and then applies skin resources.
 * onStart shows a progress dialog and starts a local scan, and SkinLogicListener later calls
 * doUpdateLocalList on the UI thread to refresh the list and close that dialog. Network results
 * arrive through NetSkinLogicListener, which splits them into VIP and ordinary lists that the
 * click handlers here read. A skin index of -1 means the built-in default skin, and list positions
 * are one higher than data indexes because of the header rows.
 */
package com.autonavi.xmgd.skin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.logic.INaviSkinLogic;
import com.autonavi.xmgd.logic.NaviSkinLogicImpl;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;
import com.autonavi.xmgd.view.GeneralBackgroundView;

import java.util.ArrayList;
import java.util.List;

public class NaviSkin extends GDActivity {

	private final static String TAG = NaviSkin.class.getName();
	/**
	 * Ids passed to showDialog, onCreateDialog and removeDialog; both ids must stay distinct.
	 */
	private final static int DEL_SKIN_DLG = 0;
	private final static int DEALING_DLG = 1;

	private SkinManager mSkinManager = null;

	private GDTitleEx mTitle;
	private TextView mTitleRight;

	private Button mBtnLocal;
	private Button mBtnRecommend;

	ViewPager mViewPager;
	private ViewListPagerAdapter mPagerAdapter;

	/**
	 * ViewPager page indexes, matching the order createViews adds the two views.
	 */
	private final static int ITEM_LOCAL = 0;
	private final static int ITEM_RECOMMEND = 1;
	
	// local view
	private View mLocalView;
	private ListView mLocalList;
	
	/**
	 * Check mark on the default-skin header row; doUpdateLocalList shows it only while the current
	 * index is -1.
	 */
	private ImageView mDefaultCheck;

	// local adapter
	SkinPluginAdapter mLocalAdapter;

	// recommend view
	private View mRecommendView;
	RelativeLayout mNoNetLayout;
	NetSkinListView<SkinPluginData> mRecommendList;

	// recommend head view
	private View mRecommendHeadView;
	ImageView mRecommendView_VIP1;
	ImageView mRecommendView_VIP2;

	// recommend adapter
	NetSkinAdapter mNetSkinAdapter;

	private NetSkinLoadLogicImpl mNetSkinLogic;

	// skin data
	INaviSkinLogic mNaviSkinLogic = null;

	// delete skin dialog
	private CustomDialog dlgDelSkinApp;

	// scanner skin dialog
	private CustomDialog dlgScanSkin;
	
	LinearLayout mLytip;
	
	private ImageButton btn_closeTip;
	
	/**
	 * Holds this activity from construction; it is registered with the shared loader in
	 * initRecommendView and removed again in destroyLogic.
	 */
	private NetSkinLogicListener mNetSkinLogicListener = new NetSkinLogicListener( this );
	
	/**
	 * Both stay null until fillNetDataList first runs, which is why the VIP click handlers test
	 * for null.
	 */
	ArrayList<SkinPluginData> mRecommendDataList;
	ArrayList<SkinPluginData> mVIPDataList;
	

	// current item, default 0
	int mCurrentItem = 0;
	// last deleted item, default -1
	int lastDelItemIndex = -1;
	
	/**
	 * Builds new lists on every call and sorts entries by their vip flag, keeping input order. For
	 * example, vip values [1, 0, 1, 0] put entries 0 and 2 in mVIPDataList and entries 1 and 3 in
	 * mRecommendDataList. A null input leaves both lists empty.
	 */
	final void fillNetDataList( ArrayList<SkinPluginData> pluginList ) {
		mRecommendDataList = new ArrayList<SkinPluginData>();
		mVIPDataList = new ArrayList<SkinPluginData>();

		if (pluginList != null) {
			for (SkinPluginData plugin : pluginList) {
				
				// Only a value of exactly 1 counts as VIP; any other value goes to the ordinary
				// list.
				if (plugin.vip == 1) {
					mVIPDataList.add(plugin);
				} else {
					mRecommendDataList.add(plugin);
				}
				
			}
		} else {
			mVIPDataList.clear();
			mRecommendDataList.clear();
		}
	}
	
	/**
	 * Must run after mNaviSkinLogic and mSkinManager are set, because initLocalView, the page
	 * listener and updateButtonStatus all use them.
	 */
	private void createViews() {

		// 第一行
		mTitle = (GDTitleEx) findViewById(R.id.title);
		mTitle.setText(R.string.activity_skin);
		mTitleRight = mTitle.getRightView();
		mTitleRight.setText(R.string.skin_recommand_refresh);
		// The title's right text acts as a refresh button, and updateButtonStatus shows it only on
		// the recommend page. A click hides the no-network panel and reloads the list.
		mTitleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mNoNetLayout.setVisibility( View.GONE );
				mRecommendList.setVisibility( View.VISIBLE );
				
				// load net data
				mRecommendList.refresh( mNaviSkinLogic.getLocalSkinList() );
			}
		});
		

		// 第二行
		mBtnLocal = (Button) findViewById(R.id.button_local);
		mBtnLocal.setText( R.string.skin_local );
		mBtnLocal.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLocalClicked();
			}
		});

		mBtnRecommend = (Button) findViewById(R.id.button_recommend);
		mBtnRecommend.setText( R.string.skin_recommend );
		mBtnRecommend.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				doRecommendClicked();
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		initLocalView();
		initRecommendView();
		
		// The add order fixes the page indexes: the local view is page 0 and the recommend view is
		// page 1.
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(mLocalView);
		viewList.add(mRecommendView);
		mPagerAdapter = new ViewListPagerAdapter(viewList);
		mViewPager.setAdapter(mPagerAdapter);
		// A limit equal to the page count keeps both pages alive, so swiping never rebuilds either
		// list.
		mViewPager.setOffscreenPageLimit(viewList.size());
		mViewPager.setCurrentItem(mCurrentItem);
		updateButtonStatus(mCurrentItem);
	
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				mCurrentItem = pos;
				updateButtonStatus(pos);

				// With no connection, the handler jumps back to page 0. That jump fires
				// onPageSelected again with 0, which refreshes the local list.
				if (pos == ITEM_RECOMMEND) {

					// recommend item, check network
					if (Tool.getTool().isConnectInternet()) {

						// startSearch
						mRecommendList.startSearch( mNaviSkinLogic.getLocalSkinList() );
					} else {

						// return localItem
						mViewPager.setCurrentItem(0);
						Tool.getTool().showToast(
								R.string.dlg_tip_no_internet_connect);
					}
				} else if (pos == ITEM_LOCAL) {
					
					// Reloads the list and the current index each time the local page is selected,
					// so changes made elsewhere show up.
					int currentIndex = mNaviSkinLogic.getCurrentIndex();
					ArrayList<SkinPluginData> skinList = mNaviSkinLogic.getLocalSkinList();
					mLocalAdapter.setData(skinList, currentIndex);
					mLocalAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Goes through the pager so that onPageSelected does the actual refresh.
	 */
	final void doLocalClicked() {
		
		// local selected
		mViewPager.setCurrentItem(0);
	}

	/**
	 * The header row stands for the default skin, so it uses index -1.
	 */
	final void doLocalHeaderViewClicked() {
		
		doLocalItemClicked(-1);
	}
	
	final void doLocalHeaderViewLongClicked() {
		
		Tool.getTool().showToast(R.string.skin_tips_is_default);
	}
	
	/**
	 * The index is a data index: a list position minus one, or -1 for the default skin. Nothing
	 * happens if the index is already current. For example, if the current index is 2 and the user
	 * taps the header, index -1 shows the check mark, the adapter marks -1, and selectSkin(-1) is
	 * called. If the current skin is the default and the user taps index 3, the check mark is
	 * hidden instead.
	 */
	final void doLocalItemClicked(int index) {
		
		int currentIndex = mNaviSkinLogic.getCurrentIndex();
		if (currentIndex != index) {
			if (currentIndex == -1) {
				mDefaultCheck.setVisibility(View.INVISIBLE);
			} else {
				if (index == -1) {
					mDefaultCheck.setVisibility(View.VISIBLE);
				}
			}

			ArrayList<SkinPluginData> localSkinList = mNaviSkinLogic.getLocalSkinList();
			mLocalAdapter.setData(localSkinList, index);
			mLocalAdapter.notifyDataSetChanged();

			// 1. set default skin -1
			// 2. user skin
			mNaviSkinLogic.selectSkin(index);
		}
	}
	
	/**
	 * showDialog takes no argument, so the index is stored in lastDelItemIndex for the dialog's
	 * confirm handler to read.
	 */
	final void doLocalItemLongClicked(int index) {
		
		// delete skin
		if ( mNaviSkinLogic.getCurrentIndex() != index ) {
			
			lastDelItemIndex = index;
			showDialog(DEL_SKIN_DLG);
		} else {
			// cannot delete current skin
			Tool.getTool().showToast(R.string.skin_tips_is_default);
		}
	}
	
	/**
	 * Switches to the recommend page only when a connection exists; otherwise the page stays where
	 * it is.
	 */
	final void doRecommendClicked() {
		
		// START SEARCH, check network
		if (Tool.getTool().isConnectInternet()) {

			// recommend
			mViewPager.setCurrentItem(1);
		} else {

			// remain lastItem
			Tool.getTool().showToast(R.string.dlg_tip_no_internet_connect);
		}
	}
	
	/**
	 * The index counts only non-VIP entries, because VIP entries are shown in the header images.
	 * The skin data goes to the detail screen through the application object, and the intent
	 * carries only whether the skin's serviceid is already installed.
	 */
	final void doRecommendItemClicked(int index) {
		
		SkinPluginData skinData = mRecommendDataList.get( index );

		Intent intent = new Intent(NaviSkin.this,
				NaviSkinDetail.class);
		((NaviApplication)getApplication()).setSkinPluginData( skinData );
		intent.putExtra("skin_downladed",
				mNaviSkinLogic.isLocal(skinData.serviceid));
		startActivity( intent );
	}
	
	/**
	 * Runs on the UI thread through SkinLogicListener. It closes and removes the scan dialog so
	 * that the next onStart builds a new one.
	 */
	final void doUpdateLocalList() {
		
		Tool.LOG_I(TAG, "doUpdateLocalList");
		
		// dismiss dlg
		if (dlgScanSkin != null && dlgScanSkin.isShowing()) {
			dlgScanSkin.dismiss();
			removeDialog( DEALING_DLG );
		}
		
		int currentIndex = mNaviSkinLogic.getCurrentIndex();
		ArrayList<SkinPluginData> localSkinList = mNaviSkinLogic.getLocalSkinList();
		// The adapter is refreshed only while the local page is showing; otherwise onPageSelected
		// refreshes it when the user returns to that page.
		if ( mCurrentItem == ITEM_LOCAL ) {
			mLocalAdapter.setData(localSkinList, currentIndex);
			mLocalAdapter.notifyDataSetChanged();
		}
		
		// The check mark is updated whichever page is showing, since the header view keeps
		// existing on the hidden page too.
		if (currentIndex != -1) {
			mDefaultCheck.setVisibility(View.INVISIBLE);
		} else {
			mDefaultCheck.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the first VIP entry; does nothing if there are no VIP entries.
	 */
	final void doVIP1Clicked() {
		
		if (mVIPDataList != null && mVIPDataList.size() > 0) {
			SkinPluginData skinData = mVIPDataList.get(0);
			Intent intent = new Intent(NaviSkin.this, NaviSkinDetail.class);
			((NaviApplication)getApplication()).setSkinPluginData( skinData );
			intent.putExtra("skin_downladed", mNaviSkinLogic
					.isLocal(skinData.serviceid));
			startActivity(intent);
		}
	}
	
	final void doVIP2Clicked() {
		
		// Opens the second VIP entry; needs at least two VIP entries.
		if (mVIPDataList != null && mVIPDataList.size() > 1) {
			SkinPluginData skinData = mVIPDataList.get(1);
			Intent intent = new Intent(NaviSkin.this, NaviSkinDetail.class);
			((NaviApplication)getApplication()).setSkinPluginData( skinData );
			intent.putExtra("skin_downladed", mNaviSkinLogic
					.isLocal(skinData.serviceid));
			startActivity(intent);
		}
	}
	
	/**
	 * Reads the colors from SkinManager on every call, so the tabs follow the active skin.
	 */
	final void updateButtonStatus(int pos) {
		
		int selectedColor = mSkinManager
				.getColor("viewpager_tab_textcolor");
		int unselectedColor = mSkinManager
				.getColor("viewpager_tab_textcolor_unselect");
		int disableColor = mSkinManager
				.getColor("viewpager_tab_textcolor_disenable");
		
		mBtnLocal.setTextColor(pos == ITEM_LOCAL ? selectedColor
				: unselectedColor);
		mBtnRecommend.setTextColor(pos == ITEM_RECOMMEND ? selectedColor
				: unselectedColor);
		
		mBtnLocal.setSelected(pos == ITEM_LOCAL);
		mBtnRecommend.setSelected(pos == ITEM_RECOMMEND);

		// The refresh action only makes sense on the recommend page, so it is hidden on the local
		// page.
		mTitleRight.setVisibility(pos == ITEM_RECOMMEND ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * Pass true only when the activity is really finishing. That tears down the shared
	 * NetSkinLoadLogicImpl instance, while a plain destroy only removes this activity's observers
	 * from it and calls onDestory.
	 */
	public void destroyLogic(boolean finish) {

		// Runs whether or not the activity is finishing, so the shared loader keeps no reference
		// to this activity's list or listener.
		if (mNetSkinLogic != null) {
			mNetSkinLogic.removeObserver(mRecommendList);
			mNetSkinLogic.removeObserver(mNetSkinLogicListener);
		}
		if (finish) {
			if (mNaviSkinLogic != null) {
				mNaviSkinLogic.finish(getApplicationContext());
			}
			NetSkinLoadLogicImpl.destroy();
		}
		// onDestory runs on every destroy, after finish when the activity is finishing.
		if (mNaviSkinLogic != null) {
			mNaviSkinLogic.onDestory(getApplicationContext());
		}
	}
	
	public void initLocalView() {
		
		mNaviSkinLogic.getCurrentIndex();
		
		// local view
		mLocalView = View.inflate(this,
				R.layout.skin_local_view, null);
		mLocalList = (ListView) mLocalView.findViewById(R.id.id_left_list);

		// add default item
		View headview = View.inflate(this, R.layout.skin_head_view, null);
		// change ICON
		ImageView defaultIcon = (ImageView) headview
				.findViewById(R.id.icon);
		mDefaultCheck = (ImageView) headview
				.findViewById(R.id.check);

		defaultIcon.setBackgroundResource( R.drawable.default_skin_icon );
		headview.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLocalHeaderViewClicked();
			}

		});
		headview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				doLocalHeaderViewLongClicked();
				return true;
			}
		});
		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		mLocalList.addHeaderView(headview);

		mLocalAdapter = new SkinPluginAdapter(getApplicationContext());
		mLocalList.setAdapter(mLocalAdapter);
		
		// 设置ListView item 选中状态为null。
		ColorDrawable colorDrawable = new ColorDrawable(0);
		mLocalList.setSelector(colorDrawable);

		mLocalList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Subtracting one removes the header row, so data item 0 is at list position 1.
				doLocalItemClicked( position - 1 );
			}
		});
		mLocalList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				doLocalItemLongClicked( position - 1 );
				return true;
			}
		});
		
		btn_closeTip = (ImageButton) mLocalView
		.findViewById(R.id.ibtn_close_tip);
		btn_closeTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLytip.setVisibility(View.GONE);
				// Saving the dismissal under "skin_local_tip" is what keeps the tip hidden when
				// the screen is created later.
				Editor ed = NaviApplication.cache_autonavi.edit();
				ed.putBoolean("skin_local_tip", true).commit();
			}
		});
		mLytip = (LinearLayout) mLocalView.findViewById(R.id.ll_cloud_tip);
		if (NaviApplication.cache_autonavi.getBoolean("skin_local_tip", false)) {
			mLytip.setVisibility(View.GONE);
		}
		TextView tipText = (TextView)mLocalView.findViewById(R.id.tv_tip);
		tipText.setText(R.string.skin_local_guide);
	}
	
	public void initRecommendView() {

		// getInstance returns the process-wide loader, which may outlive this activity until
		// destroyLogic calls destroy.
		mNetSkinLogic = NetSkinLoadLogicImpl.getInstance();
		
		// 推荐布局视图
		mRecommendView = View.inflate(this, R.layout.skin_recommend_view, null);
		mNoNetLayout = (RelativeLayout) mRecommendView.findViewById(R.id.no_net_layout);
		// Tapping the no-network panel retries the load with startSearch.
		mNoNetLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mNoNetLayout.setVisibility( View.GONE );
				mRecommendList.setVisibility( View.VISIBLE );
				
				// load net data
				mRecommendList.startSearch( mNaviSkinLogic.getLocalSkinList() );
			}
		});
		
		mRecommendList = (NetSkinListView<SkinPluginData>) mRecommendView
				.findViewById(R.id.id_right_list);

		mRecommendHeadView = View.inflate(this,
				R.layout.skin_recommend_listheader, null);
		mRecommendView_VIP1 = (ImageView) mRecommendHeadView
				.findViewById(R.id.vip1_iv);
		mRecommendView_VIP1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doVIP1Clicked();
			}
		});

		mRecommendView_VIP2 = (ImageView) mRecommendHeadView
				.findViewById(R.id.vip2_iv);
		mRecommendView_VIP2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doVIP2Clicked();
			}
		});

		mRecommendList.addHeaderView(mRecommendHeadView);

		// The adapter starts with no data; NetSkinLogicListener fills it from mRecommendDataList.
		mNetSkinAdapter = new NetSkinAdapter(NaviSkin.this,
				null, null);
		mRecommendList.setAdapter(mNetSkinAdapter);
		mRecommendList.setFastScrollEnabled( true );

		// 设置ListView item 选中状态为null。
		ColorDrawable colorDrawable = new ColorDrawable(0);
		mRecommendList.setSelector(colorDrawable);

		mRecommendList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// header view exists
				if (position == 0)
					return;
				doRecommendItemClicked( position - 1 );
			}
		});
		
		// The list observes the loader and also uses it to load data, and the listener gets the
		// same results to fill the VIP and recommended lists. Both registrations are undone in
		// destroyLogic.
		mNetSkinLogic.registerObserver(mRecommendList);
		mRecommendList.setDataLoaderHandler(mNetSkinLogic);
		mNetSkinLogic.registerObserver(mNetSkinLogicListener);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An early return leaves every view field null; onStart repeats the same check so it never
		// touches them.
		if ( isNeedFinishAndReboot() ) {
			// need return
			return;
		}
		
		// set view
		setContentView(R.layout.skin_main_view);
		
		// skin data logic
		mNaviSkinLogic = NaviSkinLogicImpl.createInstance();
		// Created before createViews because the view setup and the listeners call mNaviSkinLogic.
		mNaviSkinLogic.onCreate(getApplication(), new SkinLogicListener( this ) );
		
		// skin manager
		mSkinManager = SkinManager.getInstance();
		
		// createViews
		createViews();
		
		// Runs last because it styles the views that createViews built.
		updateSkins();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DEL_SKIN_DLG:
			dlgDelSkinApp = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT,
					new ADialogListener() {

						@Override
						public void onSureClicked(List<String> argList) {
							// Removing the dialog, rather than only dismissing it, makes the next
							// showDialog build a new one.
							removeDialog(DEL_SKIN_DLG);
							// Deletes the index stored by doLocalItemLongClicked, then resets it
							// to -1.
							mNaviSkinLogic.deleteSkin(lastDelItemIndex);
							lastDelItemIndex = -1;
						}
						
						@Override
						public void onCancelClicked() {
							removeDialog(DEL_SKIN_DLG);
						}
					});

			dlgDelSkinApp.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dlg_title_delete_title));
			dlgDelSkinApp.setTextContent(Tool.getString(
					getApplicationContext(), R.string.skin_dlg_delete_msg));
			dlgDelSkinApp.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.dlg_btn_sure));
			dlgDelSkinApp.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.dlg_btn_cancle));
			return dlgDelSkinApp;
		// No buttons and not cancelable, so the dialog stays until doUpdateLocalList dismisses it.
		case DEALING_DLG:
			
			// progress-bar dialog type
			dlgScanSkin = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR,
					null);
			dlgScanSkin.setTitleVisibility(false);
			dlgScanSkin.setButtonVisibility(false);
			dlgScanSkin.setProgressBarContent(Tool.getString(getApplicationContext(),
					R.string.skin_scan_tips_msg));
			
			dlgScanSkin.setCancelable(false);
			return dlgScanSkin;
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		
		// isFinishing tells a real exit, which tears down the shared loader, apart from a destroy
		// where the activity is not finishing.
		destroyLogic(isFinishing());
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Tool.LOG_I(TAG, "onStart");
		
		if ( isNeedFinishAndReboot() ) {
			// need return
			return;
		}
		// Every start shows the scan dialog and rescans, so the local list is reloaded whenever
		// the screen becomes visible again.
		showDialog( DEALING_DLG );
		mNaviSkinLogic.scanLocalSkinList();
	}
	
	@Override
	protected void updateSkins() {
		super.updateSkins();
		
		// delete dialog
		removeDialog( DEL_SKIN_DLG );
		
		mTitle.updateSkins();
		mDefaultCheck.setBackgroundDrawable( mSkinManager.getDrawable("skin_checked") );
		GeneralBackgroundView bgView = (GeneralBackgroundView) findViewById( R.id.bk_view );
		bgView.updateSkin();
		
		// tip
		View img = mLytip.findViewById( R.id.iv_icon );
		img.setBackgroundDrawable( mSkinManager.getDrawable("ic_bottom_tip") );
		View imgBtn = mLytip.findViewById( R.id.ibtn_close_tip );
		imgBtn.setBackgroundDrawable( mSkinManager.getDrawable("btn_del_bottom_tip") );
		TextView tipText = (TextView)mLytip.findViewById(R.id.tv_tip);
		tipText.setTextColor( mSkinManager.getColorStateList("activity_bottom_tip_text_color"));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSkinManager.getDimen("textSize_tip"));
		
		mBtnLocal.setBackgroundDrawable( mSkinManager.getDrawable("tab_button_background") );
		mBtnRecommend.setBackgroundDrawable( mSkinManager.getDrawable("tab_button_background") );
		mBtnLocal.setTextSize( TypedValue.COMPLEX_UNIT_PX, mSkinManager.getDimen("viewpager_textsize") );
		mBtnRecommend.setTextSize( TypedValue.COMPLEX_UNIT_PX, mSkinManager.getDimen("viewpager_textsize") );
		
		// vip1/vip2
		mRecommendView_VIP1.setBackgroundDrawable( mSkinManager.getDrawable( "skin_recommend_thumbnail_noskin" ) );
		mRecommendView_VIP2.setBackgroundDrawable( mSkinManager.getDrawable( "skin_recommend_thumbnail_noskin" ) );
		
		// notify
		mLocalAdapter.notifyDataSetChanged();
		mNetSkinAdapter.notifyDataSetChanged();
		 
		// Reapplies the tab colors from the current skin for the page that is showing.
		updateButtonStatus( mCurrentItem );
	}
	
}
