/*
 * Shows the introduction text for one province or city chosen by admin code, and from there opens
 * tour POI lists by main class. The code comes from a city-selection activity started from the
 * menu, on Back, on the repick extra, or when a code has no tour data; onActivityResult passes the
 * result to setAdminCode, which queries the tour engine and fills the area and intro views. A
 * setAdminCode call that gets past its code check re-arms isFirstFocus, so the options menu opens
 * by itself on the next window focus. The last good code is kept in a static field, so a later
 * instance can show the same area without asking again.
 */
package com.autonavi.xmgd.tour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.TourEngine;
import com.meltadex.tour.ZCITY;
import com.meltadex.tour.ZCityDetail;
import com.meltadex.tour.ZITEM;
import com.meltadex.tour.ZPROV;
import com.meltadex.tour.ZProvDetail;

/**
 * 旅游信息业务类。
 */
public class TourBrowse extends GDActivity {
	/** 需重新选择城市。 */
	public static final String EXTRA_REPICK_CITY = "RepickCity";
	
	private GDTitle ttlTitle;
	private TextView txtArea;
	private TextView txtIntro;
	/**
	 * True until the first onScreenChanged run, so the repick extra is honoured once and later
	 * layout rebuilds restore mAdminCode instead.
	 */
	private boolean mIsNewActivity = true;
	
	private final int MENU_ITEM_SELECT_CITY = 0;
	private final int MENU_ITEM_SCENIC_LIST = 1;
	private final int MENU_ITEM_TOUR_INFORMATION = 2;
	
	private final int REQUEST_CODE_CITY_SELECT = 0;
	
	/**
	 * Static, so it outlives this activity; updated only when the engine returns a province name
	 * for the code.
	 */
	private static int mAdminCode;
	/**
	 * Reset by setAdminCode and consumed by onWindowFocusChanged to open the options menu once per
	 * area change.
	 */
	private boolean isFirstFocus = true;
	
	private String mOptionsIconPath;
	private String mInfoIconPath;

	private final int DIALOG_LOADING = 0;
	private final int DIALOG_TOUR_INFORMATION = 1;
	/**
	 * Built by the adapter when the information dialog is first created and reused by
	 * onPrepareDialog, so row state can be refreshed without rebuilding the list.
	 */
	private View[] mTourInfoViews;
	private static int mScrollY;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Display display = getWindowManager().getDefaultDisplay();
		// Templates with a %s slot for the icon name, filled in when the menu items and dialog
		// rows load their images.
		mOptionsIconPath = TourUtility.getImagePath(display) + "options_icon/%s.png";
		mInfoIconPath = TourUtility.getImagePath(display) + "info_icon/%s.png";
		super.onCreate(savedInstanceState);
		onScreenChanged();
	}
	
	protected void onScreenChanged() {
		setContentView(R.layout.tour_area_introduction);
		
		ttlTitle = (GDTitle) findViewById(R.id.ttl_title);
		ttlTitle.setText(R.string.title_tourintroduction);
		txtArea = (TextView) findViewById(R.id.txt_area);
		txtIntro = (TextView) findViewById(R.id.txt_intro);
		
		// 重新选择城市
		if (mIsNewActivity && getIntent().getBooleanExtra(EXTRA_REPICK_CITY, false)) {
			doSelectCity();
		} else {
			setAdminCode(mAdminCode);
		}
		mIsNewActivity = false;
	}
	
	/**
	 * 根据行政区号设置旅游信息。
	 * @param admincode 区号。
	 */
	private void setAdminCode(int admincode) {
		// Covers the -1 that onActivityResult passes when the result has no AdminCode extra.
		if (admincode <= 0) return;
		// 设置默认信息
		txtIntro.setText(getString(R.string.toast_tour_noinfomation));
		ZPROV ppZProv = new ZPROV();
		ZCITY ppZCity = new ZCITY();
		boolean succeed = TourEngine.ZEK_ZGetPCByAdcode(ppZProv, ppZCity, admincode) == 1;
		if (succeed) {
			String area;
			if (succeed && ppZProv.wzName != null) {
				// With no city name the area is the province name plus a trailing space, such as
				// "Prov ".
				area = String.format("%s %s", TourUtility.bytes2String(ppZProv.wzName), 
						ppZCity.wzName != null ? TourUtility.bytes2String(ppZCity.wzName) : "");
			} else {
				area = Tool.getString(this, R.string.text_tour_unkownarea);
			}
			if(ppZProv.wzName!=null){
				// A named city uses the city detail; otherwise the province detail gives the
				// intro. If no text comes back, the default no-information message set above
				// stays.
				if (ppZCity.wzName != null) {
					ZCityDetail ppZCityDetail = new ZCityDetail();
					boolean isok = TourEngine.ZEK_ZGetCitysDetail(ppZCity, ppZCityDetail) == 1;
					if (isok && ppZCityDetail.wzIntro1 != null) {
						String intro = TourUtility.bytes2String(ppZCityDetail.wzIntro1);
						txtIntro.setText(intro != null && !"".equals(intro) 
							? intro : getString(R.string.toast_tour_noinfomation));
					}
				} else {
					ZProvDetail ppZProvDetail = new ZProvDetail();
					boolean isok = TourEngine.ZEK_ZGetProvsDetail(ppZProv, ppZProvDetail) == 1;
					if (isok) {
						String intro = TourUtility.bytes2String(ppZProvDetail.wzIntro1);
						txtIntro.setText(intro != null && !"".equals(intro) 
							? intro : getString(R.string.toast_tour_noinfomation));
					}
				}
				mAdminCode = admincode;
				txtArea.setText(area);
			}
		}
		// A failed lookup or a missing province name shows a toast and sends the user back to city
		// selection without changing mAdminCode.
		if(!succeed||ppZProv.wzName==null){
			Toast.makeText(this, R.string.toast_tour_notourdata, Toast.LENGTH_SHORT).show();
			doSelectCity();
		}
		isFirstFocus = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Items are removed before being added again so repeated menu opening does not stack
		// duplicates.
		menu.removeItem(MENU_ITEM_SCENIC_LIST);
		menu.removeItem(MENU_ITEM_TOUR_INFORMATION);
		
		menu.add(0, MENU_ITEM_SCENIC_LIST, 0, R.string.menu_tour_tourlist)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "scenic_list"))));
		menu.add(0, MENU_ITEM_TOUR_INFORMATION, 0, R.string.menu_tour_tourinfo)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "tour_information"))));
		return true;
	}
	
	/**
	 * 跳转到旅游信息列表。
	 * @param mainclass 类别。
	 */
	private void showPoiList(int mainclass) {
		Intent intent = new Intent(this, TourPoiList.class);
		intent.putExtra("InvokeClassName", TourBrowse.class.getName());
		intent.putExtra("Title", txtArea.getText());
		intent.putExtra("lAdminCode", mAdminCode);
		intent.putExtra("cMainClass", mainclass);
		// Class 1 is the scenic list from the menu; the information classes from the dialog are
		// sent with filtering turned off.
		if (mainclass != 1) {
			intent.putExtra("NeedFilter", false);
		}
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case MENU_ITEM_SELECT_CITY:
			doSelectCity();
			break;
		case MENU_ITEM_SCENIC_LIST:
			showPoiList(1);
			break;
		case MENU_ITEM_TOUR_INFORMATION:
			showDialog(DIALOG_TOUR_INFORMATION);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Does not call the superclass; only the first focus after creation or after setAdminCode
		// opens the menu.
		if (hasFocus && isFirstFocus) {
			isFirstFocus = false;
			openOptionsMenu();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CITY_SELECT) {
			// A null result, such as a cancelled selection, leaves the tour area and goes back to
			// the tour menu; the result code is not checked.
			if (data == null) 
				doBack();
			else {
				int admincode = data.getIntExtra("AdminCode", -1);
				setAdminCode(admincode);
			}				
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case DIALOG_LOADING:
			ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.setMessage(Tool.getString(this, R.string.text_tour_loading));
			dlg = pDialog;
			break;
		case DIALOG_TOUR_INFORMATION:
			// 加载视图
			View viewSelect = View.inflate(this, R.layout.tour_simple_list, null);
			viewSelect.findViewById(R.id.tour_simple_list_title).setVisibility(View.GONE);
			ListView lst = (ListView) viewSelect.findViewById(R.id.tour_simple_list_list);
			// A cache colour hint of 0 lets the list background show through while scrolling.
			lst.setCacheColorHint(0);
			lst.setAdapter(new TourMainClassListAdapter());
			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showPoiList(position + 2);
				}
			});
			AlertDialog adlgTourInfo = new AlertDialog.Builder(this)
				.setView(viewSelect)
				.setTitle(R.string.menu_tour_tourinfo)
				.create();
			dlg = adlgTourInfo;
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time the cached dialog is shown, so row colours and enabled state follow the
		// current mAdminCode: rows with sub-items are white and enabled, the others grey and
		// disabled.
		switch (id) {
		case DIALOG_LOADING:
			break;
		case DIALOG_TOUR_INFORMATION:
			for (int i = 0; i < mTourInfoViews.length; i++) {
				int subcount = TourEngine.ZEK_ZGetSubNum(mAdminCode, i + 2);
				TextView txtText = (TextView) mTourInfoViews[i]
					.findViewById(R.id.tour_simple_list_item_text);
				txtText.setTextColor(subcount > 0 ? Color.WHITE : Color.GRAY);
				mTourInfoViews[i].setClickable(subcount <= 0);
				mTourInfoViews[i].setEnabled(subcount > 0);
			}
			break;
		}
	}
	
	protected void initOnScreenChanged(int orientation) {}
	
	/** 显示城市选择框。 */
	private void doSelectCity() {
		startActivityForResult(new Intent(this, CitySelectManager.getCitySelectActivity()), 
				REQUEST_CODE_CITY_SELECT);
	}
	
	private void doBack() {
		Intent intent = new Intent(this, TourMenu.class);
        startActivity(intent);
        finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back reopens city selection instead of leaving; leaving happens only when that selection
		// returns no data.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doSelectCity();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Lists the tour main classes except the first item the engine returns, each row as a prebuilt
	 * view stored in mTourInfoViews.
	 */
	private class TourMainClassListAdapter extends BaseAdapter {
		private final String[] mMainClasses;
		private final String[] mIconNames;
		
		public TourMainClassListAdapter() {
			ZITEM[] ppItem = TourUtility.getMainClasses();
			// Item 0 is skipped, so six items give five rows, one per icon name below; the icon
			// array requires getMainClasses to return at most six items.
			mMainClasses = new String[ppItem.length - 1];
			for (int i = 1; i < ppItem.length; i++) {
				mMainClasses[i - 1] = TourUtility.bytes2String(ppItem[i].wzName);
			}
			mIconNames = new String[] {"food", "hotel", "shopping", "entertainment", "traffic"};
			mTourInfoViews = new View[mMainClasses.length];
			
			for (int i = 0; i < mTourInfoViews.length; i++) {
				mTourInfoViews[i] = View.inflate(TourBrowse.this, R.layout.tour_simple_list_item, null);
				
				ImageView imgIcon = (ImageView)mTourInfoViews[i].findViewById(R.id.tour_simple_list_item_icon);
				TextView txtText = (TextView)mTourInfoViews[i].findViewById(R.id.tour_simple_list_item_text);
				imgIcon.setImageBitmap(Tool.loadImage(String.format(mInfoIconPath, mIconNames[i])));
				txtText.setText(mMainClasses[i]);
				// Row i is the engine's class i + 2, the same number the dialog's click handler
				// passes to showPoiList.
				int subcount = TourEngine.ZEK_ZGetSubNum(mAdminCode, i + 2);
				mTourInfoViews[i].setEnabled(subcount > 0);				
			}
		}
		
		@Override
		public int getCount() {
			return mMainClasses.length;
		}

		@Override
		public Object getItem(int position) {
			return mMainClasses[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the prebuilt view and ignores convertView, so each row keeps the state
			// onPrepareDialog set.
			return mTourInfoViews[position];
		}
	}
}
