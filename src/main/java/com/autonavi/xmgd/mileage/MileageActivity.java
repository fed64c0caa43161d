/*
 * Shows mileage figures and two ranking lists, and shares a link to them. onCreate restores state
 * held by the MileageManager singleton, builds the views, applies the skin, registers itself as
 * both listener types and asks for data. The manager answers through onGetMileage, onGetShareUrl
 * or the two error callbacks, which fill the views and close the progress dialog. The fields
 * requesting, mileageData and shareUrl are written to the manager on save and read back on the
 * next create, so a recreated activity resumes them. Small static listener classes hold the
 * activity and route clicks and swipes back into its methods.
 */
package com.autonavi.xmgd.mileage;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.ItemListAdapter;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.Calendar;

public class MileageActivity extends GDActivity implements MileageListener,ShareUrlListener {

	/**
	 * Read by the nested tab listeners to switch pages.
	 */
	ViewPager viewPager;

	private GDTitleEx titleView;

	private MileagePagerAdapter pagerAdapter;

	private Button leftTabButton;

	private Button rightTabButton;

	private TextView titleRightView;

	private Button leftActionButton;

	private Button rightActionButton;

	private SkinManager skinManager;

	private ListView firstListView;
	private ListView secondListView;

	private MileageListAdapter firstAdapter;
	private MileageListAdapter secondAdapter;

	private ArrayList<View> pageViews;
	private TextView todayText;
	private TextView weekText;
	private TextView totalText;
	private TextView rankFirstText;
	private TextView rankSecondText;
	private TextView areaFirstText;
	private TextView areaSecondText;
	/**
	 * Last loading dialog built by onCreateDialog; requestMileageData checks isShowing on it
	 * before calling showDialog again.
	 */
	private CustomDialog progressDialog;

	private int pendingCount = 0;

	/**
	 * Set at the end of initViews; until then showMileage ignores every call, because the text
	 * views and adapters are still null.
	 */
	private boolean viewsReady;
	/**
	 * True once a mileage request has been started, and saved under the key "mIsUpload". While
	 * true, requestMileageData only closes the progress dialog, and initViews redraws the restored
	 * data.
	 */
	private boolean requesting;

	/**
	 * Last data passed to onGetMileage, or the copy restored from the manager's saved bundle.
	 */
	MileageData mileageData;

	/**
	 * Link from onGetShareUrl, empty until then; after a restore it can be null if the bundle
	 * lacked the key, which is why ShareClickListener tests both null and length.
	 */
	String shareUrl = "";

	/**
	 * 保存 里程活动 数据
	 */
	private void saveMileageState() {
		// With no manager instance nothing is saved, and the next onCreate finds nothing to
		// restore.
		if(MileageManager.getInstance()!=null)
		{
			Bundle saveStateBundle = new Bundle();
			saveStateBundle.putString("shareUrl", shareUrl);
			saveStateBundle.putBoolean("mIsUpload", requesting);

			// The bundle goes to the manager rather than the system, and onCreate reads it back
			// through getSavedState; MileageData must be Serializable for this call.
			saveStateBundle.putSerializable("mMileageData", mileageData);

			MileageManager.getInstance().saveState(saveStateBundle);
		}
	}

	/**
	 * 恢复 里程活动 数据
	 * 
	 * @param aBundle
	 */
	private void restoreMileageState(Bundle aBundle) {
		
		// Keys must match saveMileageState. Bundle.getString gives null and getBoolean gives false
		// for an absent key, so a partial bundle leaves requesting false.
		shareUrl = aBundle.getString("shareUrl");
		requesting = aBundle.getBoolean("mIsUpload");

		mileageData = (MileageData) aBundle.getSerializable("mMileageData");
	}

	/**
	 * Each call site passes exactly one true value. The selected tab gets the normal text colour
	 * list and the other the unselect list, and setSelected drives any state-based background of
	 * the tab.
	 */
	private void updateTabState(boolean left, boolean right) {
		leftTabButton.setTextColor(left ? skinManager
				.getColorStateList("viewpager_tab_textcolor")
				: skinManager
						.getColorStateList("viewpager_tab_textcolor_unselect"));
		rightTabButton.setTextColor(right ? skinManager
				.getColorStateList("viewpager_tab_textcolor")
				: skinManager
						.getColorStateList("viewpager_tab_textcolor_unselect"));

		leftTabButton.setSelected(left);
		rightTabButton.setSelected(right);
	}

	private void initViews() {

		titleView = (GDTitleEx) findViewById(R.id.title_mileage);

		titleView.setText(R.string.title_mileage);

		titleRightView = titleView.getRightView();
		titleRightView.setText(R.string.title_mileage_share);
		titleRightView.setOnClickListener(new ShareClickListener(this));

		todayText = (TextView) findViewById(R.id.mileage_today);

		weekText = (TextView) findViewById(R.id.mileage_week);

		totalText = (TextView) findViewById(R.id.mileage_total);

		rankFirstText = (TextView) findViewById(R.id.mileage_first_rank);
		rankSecondText = (TextView) findViewById(R.id.mileage_second_rank);

		areaFirstText = (TextView) findViewById(R.id.mileage_first_area);
		areaSecondText = (TextView) findViewById(R.id.mileage_second_area);

		leftTabButton = (Button) findViewById(R.id.mileage_left_tab);

		leftTabButton.setOnClickListener(new FirstTabClickListener(this));

		rightTabButton = (Button) findViewById(R.id.mileage_right_tab);
		rightTabButton.setOnClickListener(new SecondTabClickListener(this));

		// Inflated with no parent because MileagePagerAdapter adds each list to the pager itself;
		// both lists start empty until showMileage calls setData.
		firstListView = (ListView) getLayoutInflater().inflate(R.layout.mileage_pager, null);
		
		firstAdapter = new MileageListAdapter(MileageActivity.this,null);
		firstListView.setAdapter(firstAdapter);

		secondListView = (ListView) getLayoutInflater().inflate(R.layout.mileage_pager, null);
		
		secondAdapter = new MileageListAdapter(MileageActivity.this,null);
		secondListView.setAdapter(secondAdapter);

		pageViews = new ArrayList<View>();
		pageViews.add(firstListView);
		pageViews.add(secondListView);

		pagerAdapter = new MileagePagerAdapter(MileageActivity.this, pageViews);

		viewPager = (ViewPager) findViewById(R.id.mileage_viewpager);

		viewPager.setAdapter(pagerAdapter);
		// With only two pages this keeps both lists attached, so neither is torn down while the
		// user swipes.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);

		updateTabState(true, false);

		// Swipes go through PageChangeListener, which calls updateTabState just as the tab clicks
		// do.
		viewPager.setOnPageChangeListener(new PageChangeListener(MileageActivity.this));

		leftActionButton = (Button) findViewById(R.id.mileage_left_button);
		leftActionButton.setOnClickListener(new LeftActionClickListener(
				MileageActivity.this));

		rightActionButton = (Button) findViewById(R.id.mileage_right_button);
		rightActionButton.setOnClickListener(new RightActionClickListener(
				MileageActivity.this));

		// The bottom bar's line view is made visible only while the current time is before
		// CutoffDates.endDate; otherwise it keeps the visibility set in the layout.
		if (Calendar.getInstance().getTime().before(CutoffDates.endDate)) {
			findViewById(R.id.mileage_button_line).setVisibility(View.VISIBLE);
		}

		// Set last so that any earlier showMileage call is ignored. If a request was marked before
		// recreation, the restored mileageData, or the manager's copy when that is null, is drawn
		// at once.
		viewsReady = true;
		if(requesting){
			showMileage(mileageData); 
		}
	}

	/**
	 * Fills the three figures, the two rank texts, the first area text and both ranking lists. A
	 * null argument falls back to the manager's current data, which is how onGetMileageError
	 * redraws whatever the manager holds.
	 */
	private void showMileage( MileageData aMileage) {
		if(viewsReady == true){
			if(aMileage == null){
			
				aMileage = MileageManager.getInstance().getMileageData();
				
			}		
			todayText.setText(aMileage.getToday());

			weekText.setText(aMileage.getWeek());

			totalText.setText(aMileage.getTotal());

			rankFirstText.setText(aMileage.getRankFirst());
			rankSecondText.setText(aMileage.getRankSecond());

			// The area text comes from the mileage_format_area format string, with getArea given
			// the application as its context.
			areaFirstText.setText(String.format(
					getString(R.string.mileage_format_area),
					aMileage.getArea(getApplication())));
			firstAdapter.setData( aMileage.getFirstRanking());
			secondAdapter.setData( aMileage.getSecondRanking());
		}
	}

	/**
	 * Hands plain text to any app that accepts ACTION_SEND; when none is installed, startActivity
	 * throws ActivityNotFoundException and the user sees a toast instead.
	 */
	private void shareText(String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Tool.getTool().showToast(R.string.alert_share_error);
		}
	}

	/**
	 * If a request is already marked, this only removes the progress dialog. Otherwise it sets the
	 * flag, asks the manager for data only when hasData is false, then shows the progress dialog
	 * only when hasData is true afterwards and removes it otherwise. LeftActionClickListener
	 * clears the flag first, so a refresh click always takes the second path.
	 */
	private void requestMileageData() {
		if(MileageManager.getInstance()!=null)
		{
			if (requesting) {
				removeDialog(DIALOG_PROGRESS_ID);
			}else{

				requesting = true;

				if(!MileageManager.hasData())
				{
					MileageManager.getInstance().requestMileage(getApplication(), true);
				}

				// 如果有请求，才显示 loading ，否则 不显示
				if(MileageManager.hasData())
				{
					// progressDialog is null only before the first build, since removeDialog does
					// not clear the field; an already showing dialog is not shown again.
					if (progressDialog != null) {
						if (!progressDialog.isShowing()) {
							showDialog(DIALOG_PROGRESS_ID);
						}
					}else{
						showDialog(DIALOG_PROGRESS_ID);
					}
				}else{
					removeDialog(DIALOG_PROGRESS_ID);
				}
			}
		}
	}

	@Override
	public void onGetMileage(MileageData data) {
		if (Tool.LOG) {
			Tool.LOG_I( "mileage","onGetMileage");
		}
		mileageData = data;

		// An empty second ranking makes the activity ask the manager again with the same arguments
		// and leaves the progress dialog up. Only a result that has a second ranking is drawn and
		// closes the dialog.
		if(data.getSecondRanking().size() == 0)
		{
			//结果里没有排行榜，可能是地图的请求，这里需要重新请求
			if (Tool.LOG) {
				Tool.LOG_I( "mileage","[MileageActivity] 结果里没有排行榜，可能是地图的请求，这里需要重新请求");
			}
			MileageManager.getInstance().requestMileage(getApplication(), true);
		}else{
			showMileage( data);
			removeDialog(DIALOG_PROGRESS_ID);
		}
	}

	@Override
	public void onGetShareUrl(String url) {
		if (Tool.LOG) {
			Tool.LOG_I( "mileage","onGetShareUrl url:"+url );
		}

		// The link is stored before sharing, so the next share click reuses it without another
		// request.
		removeDialog(DIALOG_PROGRESS_ID);
		shareUrl = url;
		shareText(url);
	}

	/**
	 * Redraws from the manager's data, closes the progress dialog and maps the error code to a
	 * toast. Matching ignores case. A null code becomes "" and, like any unlisted code, falls
	 * through to alert_record_error. Codes 1001, 1011 and 1015 share the same no-network message.
	 */
	@Override
	public void onGetMileageError(String errorCode, String errorDesc) {
		if (Tool.LOG) {
			Tool.LOG_I( "mileage",
							"onGetMileageError errorCode:" + errorCode
									+ " errorDesc:" + errorDesc);
		}
		showMileage( null);
		removeDialog(DIALOG_PROGRESS_ID);

		if (errorCode == null) {
			errorCode = "";
		}

		if ("1203".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_record_error);
		}
		else if ("1202".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_book_mark_more_than);
		}
		else if ("1201".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_book_mark_short);
		}
		else if ("1001".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1002".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_net_error_try);
		}
		else if ("1003".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_data_net_error);
		}
		else if ("1004".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_signup);
		}
		else if ("1005".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_login_other_device);
		}
		else if ("1006".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_config);
		}
		else if ("1007".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_server_less_stability);
		}
		else if ("1008".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_param);
		}
		else if ("1009".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_trace);
		}
		else if ("1011".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1015".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1099".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_system);
		} else {
			Tool.getTool().showToast( R.string.alert_record_error);
		}
	}

	/**
	 * Uses the same mapping as onGetMileageError but for share-link failures. The 22xx codes take
	 * the place of the 12xx ones, and 1010 is handled here while 1007 is not, so 1007 falls to the
	 * default alert_record_error. The mileage views are not redrawn.
	 */
	@Override
	public void onGetShareUrlError(String errorCode, String errorDesc) {
		if (Tool.LOG) {
			Tool.LOG_I( "mileage",
							"onGetShareUrlError errorCode:" + errorCode
									+ " errorDesc:" + errorDesc);
		}

		removeDialog(DIALOG_PROGRESS_ID);

		if (errorCode == null) {
			errorCode = "";
		}
		if ("2203".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_record_error);
		}
		else if ("2202".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_book_mark_more_than);
		}
		else if ("2201".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_book_mark_short);
		}
		else if ("1001".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1002".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_net_error_try);
		}
		else if ("1003".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_data_net_error);
		}
		else if ("1004".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_signup);
		}
		else if ("1005".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_login_other_device);
		}
		else if ("1006".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_config);
		}
		else if ("1008".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_param);
		}
		else if ("1009".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_trace);
		}
		else if ("1010".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_mosaic);
		}
		else if ("1011".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1015".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_no_net);
		}
		else if ("1099".equalsIgnoreCase(errorCode)) {
			Tool.getTool().showToast( R.string.alert_error_system);
		} else {
			Tool.getTool().showToast( R.string.alert_record_error);
		}

	}

	/**
	 * Order matters here. Saved state is restored before initViews, which reads requesting and
	 * mileageData. initViews runs before updateSkins, which styles the views it sets up. Both
	 * listeners are registered before requestMileageData, so the reply reaches this activity. When
	 * isNeedFinishAndReboot returns true, none of this runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.mileage);
			
			if(MileageManager.getInstance()!=null)
			{
				// 恢复活动数据
				Bundle aBundle = MileageManager.getInstance().getSavedState();

				if (aBundle != null) {
					restoreMileageState(aBundle);
				}
			}

			skinManager = SkinManager.getInstance();

			initViews();

			updateSkins();

			//请求
			if(MileageManager.getInstance()!=null)
			{
				// Registered once for each interface; onDestroy removes both with the same casts.
				MileageManager.getInstance().addListener((MileageListener) this);
				MileageManager.getInstance().addListener((ShareUrlListener) this);
			}

			requestMileageData();
		}

	}

	private static final int DIALOG_PROGRESS_ID = 1;

	/**
	 * Builds the loading dialog for DIALOG_PROGRESS_ID and keeps it in progressDialog; other ids
	 * give null. Every close in this class goes through removeDialog, so each later showDialog
	 * builds a new one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PROGRESS_ID:
			progressDialog = new CustomDialog(this,
					CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.loading));
			// Not cancelable, so the back key cannot dismiss it; it stays until a callback or
			// requestMileageData removes it.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Unregisters both listener roles so the manager stops calling into a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(MileageManager.getInstance()!=null)
		{
			MileageManager.getInstance().removeListener((MileageListener) this);
			MileageManager.getInstance().removeListener((ShareUrlListener) this);
		}
	}

	/**
	 * State goes to the manager instead of being returned here, so null is returned and no object
	 * is carried across the configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// 保存活动数据
		saveMileageState();
		return null;
	}
	/**
	 * Saves to the manager; outState itself gets nothing extra before the framework adds its own
	 * data.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存活动数据
		saveMileageState();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Applies skin colours, drawables and pixel text sizes to the views set up by initViews and to
	 * several looked up by id, so it must run after initViews. The local skinManager shadows the
	 * field.
	 */
	@Override
	protected void updateSkins() {
		SkinManager skinManager = SkinManager.getInstance();
		getContentView().setBackgroundDrawable(skinManager.getDrawable("mileage_background"));
		viewPager.setBackgroundColor(skinManager.getColor("general_back_color"));
		firstListView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
		firstListView.setDivider(skinManager.getDrawable("listview_line_color"));
		// Set after setDivider because ListView.setDivider replaces the divider height with the
		// drawable's intrinsic height.
		firstListView.setDividerHeight(1);
		secondListView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
		secondListView.setDivider(skinManager.getDrawable("listview_line_color"));
		secondListView.setDividerHeight(1);
		leftTabButton.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));
		rightTabButton.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));
		// Sizes are passed as raw pixels taken from the skin dimension, so they are not scaled
		// again as sp.
		leftTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));
		rightTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));

		GDTitleEx title = (GDTitleEx)findViewById(R.id.title_mileage);
		title.updateSkins();

		TextView mileageTitle01 = (TextView) findViewById(R.id.mileage_title_01);
		mileageTitle01.setTextColor(skinManager.getColor("mileage_title_text_color"));
		mileageTitle01.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));

		TextView mileageTitle02 = (TextView) findViewById(R.id.mileage_title_02);
		mileageTitle02.setTextColor(skinManager.getColor("mileage_title_text_color"));
		mileageTitle02.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));

		TextView mileageTitle03 = (TextView) findViewById(R.id.mileage_title_03);
		mileageTitle03.setTextColor(skinManager.getColor("mileage_title_text_color"));
		mileageTitle03.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));

		todayText.setTextColor(skinManager.getColor("mileage_today_text_color"));
		todayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_textsize"));

		totalText.setTextColor(skinManager.getColor("mileage_total_text_color"));
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_textsize"));
		
		weekText.setTextColor(skinManager.getColor("mileage_week_text_color"));
		weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_textsize"));

		findViewById(R.id.mileage_first_line).setBackgroundColor(skinManager.getColor("mileage_line_color"));
		findViewById(R.id.mileage_second_line).setBackgroundColor(skinManager.getColor("mileage_line_color"));
		findViewById(R.id.mileage_third_line).setBackgroundColor(skinManager.getColor("mileage_line_color"));
		findViewById(R.id.mileage_fourth_line).setBackgroundColor(skinManager.getColor("mileage_line_color"));
		
		rankFirstText.setTextColor(skinManager.getColor("mileage_rank_text_color"));
		rankFirstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_rank_textsize"));

		rankSecondText.setTextColor(skinManager.getColor("mileage_rank_text_color"));
		rankSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_rank_textsize"));

		areaFirstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_area_textsize"));
		areaFirstText.setTextColor(skinManager.getColor("mileage_area_text_color"));

		areaSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_area_textsize"));
		areaSecondText.setTextColor(skinManager.getColor("mileage_area_text_color"));

		
		leftActionButton.setTextColor(skinManager.getColor("mileage_button_text_color"));
		leftActionButton.setBackgroundDrawable(skinManager.getDrawable("btn_mileage"));
		leftActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_button_textsize"));


		rightActionButton.setTextColor(skinManager.getColor("mileage_button_text_color"));
		rightActionButton.setBackgroundDrawable(skinManager.getDrawable("btn_mileage"));
		rightActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_button_textsize"));

		findViewById(R.id.mileage_button_line).setBackgroundColor(skinManager.getColor("mileage_button_background"));

		// The last three titles take the total, today and week text colours, in that order.
		TextView mileageTitle04 = (TextView) findViewById(R.id.mileage_title_04);
		mileageTitle04.setTextColor(skinManager.getColor("mileage_total_text_color"));
		mileageTitle04.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));

		TextView mileageTitle05 = (TextView) findViewById(R.id.mileage_title_05);
		mileageTitle05.setTextColor(skinManager.getColor("mileage_today_text_color"));
		mileageTitle05.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));

		TextView mileageTitle06 = (TextView) findViewById(R.id.mileage_title_06);
		mileageTitle06.setTextColor(skinManager.getColor("mileage_week_text_color"));
		mileageTitle06.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("mileage_title_textsize"));
		
	}

	/** Title's share button: shares the link at once if known, else asks the manager for it. */
	static class ShareClickListener implements View.OnClickListener {
		private final MileageActivity activity;

		ShareClickListener(MileageActivity activity) {
			this.activity = activity;
		}

		/**
		 * Shares the stored link when it is non-empty. Otherwise it shows the progress dialog and
		 * asks the manager, whose answer arrives in onGetShareUrl or onGetShareUrlError. With no
		 * manager instance the click does nothing.
		 */
		@Override
		public void onClick(View v) {
			if (activity.shareUrl != null && activity.shareUrl.length() > 0) {
				activity.shareText(activity.shareUrl);
			} else if (MileageManager.getInstance() != null) {
				activity.showDialog(DIALOG_PROGRESS_ID);
				MileageManager.getInstance().requestShareUrl(activity.getApplication());
			}
		}
	}

	/** Left tab: shows the first ranking. */
	static class FirstTabClickListener implements View.OnClickListener {
		private final MileageActivity activity;

		FirstTabClickListener(MileageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// When the page actually changes, PageChangeListener also sets the same tab state.
			activity.viewPager.setCurrentItem(0);
			activity.updateTabState(true, false);
		}
	}

	/** Right tab: shows the second ranking. */
	static class SecondTabClickListener implements View.OnClickListener {
		private final MileageActivity activity;

		SecondTabClickListener(MileageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(1);
			activity.updateTabState(false, true);
		}
	}

	/** Keeps the tabs in step with the page swiped to. */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final MileageActivity activity;

		PageChangeListener(MileageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// With two pages, position 0 selects the left tab and position 1 the right one.
			activity.updateTabState(position == 0, position == 1);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** Left button of the bottom bar: asks the server again for the figures. */
	static class LeftActionClickListener implements View.OnClickListener {
		private final MileageActivity activity;

		LeftActionClickListener(MileageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing the flag makes requestMileageData take its request path instead of only
			// closing the dialog.
			activity.requesting = false;
			activity.requestMileageData();
		}
	}

	/** Right button of the bottom bar: shares the mileage, as the title's share button. */
	static class RightActionClickListener implements View.OnClickListener {
		private final ShareClickListener share;

		RightActionClickListener(MileageActivity activity) {
			// Wraps its own ShareClickListener, so both share buttons follow one code path.
			this.share = new ShareClickListener(activity);
		}

		@Override
		public void onClick(View v) {
			share.onClick(v);
		}
	}

	/** The two pages (the ranking lists). */
	static class MileagePagerAdapter extends PagerAdapter {
		private final ArrayList<View> views;

		MileagePagerAdapter(MileageActivity activity, ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// The same view objects are reused while the pager lives, so destroyItem must remove a
			// page before it can be added again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** One ranking: place and name, and the mileage below. */
	static class MileageListAdapter extends ItemListAdapter<MileageData.RankItem> {

		/**
		 * initViews creates both adapters with null items, and showMileage later supplies them
		 * through setData.
		 */
		MileageListAdapter(MileageActivity activity, ArrayList<MileageData.RankItem> items) {
			super(activity, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds on the platform two-line list item, passing convertView to the
			// ItemListAdapter row helper.
			View view = row(android.R.layout.simple_list_item_2, convertView, parent);
			// For rank 3, name "A" and an integer mileage of 120, the row reads "3  A" over "120",
			// with two spaces between rank and name.
			MileageData.RankItem item = items.get(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(item.rank + "  " + item.name);
			((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(item.mileage));
			return view;
		}
	}
}
