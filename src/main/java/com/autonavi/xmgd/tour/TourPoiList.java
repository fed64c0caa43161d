/*
 * Shows a list of tour POI search results and lets the user narrow them by scenic subtype.
 * onCreate builds the menu icon path, then onScreenChanged inflates the layout, reads the Intent
 * extras, and either runs a new search through TourUtility.submitSearch or redraws the results
 * already held. The results, query, scroll position, title, caller class and filter flags live in
 * static fields, so they outlive finish() and a later instance can show the same list;
 * putSearchResults lets another screen preload them. The filter dialog rewrites the subtype fields
 * of the shared query and searches again, while doBack clears the filter state and may start the
 * calling activity.
 */
package com.autonavi.xmgd.tour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDMapServer;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.ZITEM;
import com.meltadex.tour.ZRESULT;
import com.meltadex.tour.ZSEARCHINFO;

public class TourPoiList extends GDActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Intent extra keys read in onScreenChanged; the keys from EXTRA_ADMIN_CODE to EXTRA_LON fill
	 * the ZSEARCHINFO fields whose names match their string values.
	 */
	public static final String EXTRA_TITLE = "Title";
	
	public static final String EXTRA_INVOKE_CLASS_NAME = "InvokeClassName";
	public static final String EXTRA_NEED_FILTER = "NeedFilter";

	public static final String EXTRA_ADMIN_CODE = "lAdminCode";
	public static final String EXTRA_MAIN_CLASS = "cMainClass";
	public static final String EXTRA_SUBTYPE_NUM = "cSubTypeNum";
	public static final String EXTRA_SUBTYPE_CODE_SET = "szSubTypeCodeSet";
	public static final String EXTRA_SUBLEVEL_NUM = "cSubLevelNum";
	public static final String EXTRA_SUBLEVEL_CODE_SET = "szSubLevelCodeSet";
	public static final String EXTRA_KEYWORD = "wzKeyWord";
	public static final String EXTRA_AROUND = "lAround";
	public static final String EXTRA_LAT = "lLat";
	public static final String EXTRA_LON = "lLon";
	/**
	 * When true, no search runs and the results already stored, for example through
	 * putSearchResults, are shown instead.
	 */
	public static final String EXTRA_WITHOUT_SEARCH = "WithoutSearch";
	
	public static final String EXTRA_SEARCH_RESULTS = "SearchResults";
	
	/**
	 * Format pattern with one %s slot for an icon name, so "subtype_filter" becomes the image path
	 * followed by options_icon/subtype_filter.png.
	 */
	private String mOptionsIconPath;
	
	private ListView lstPOIItem;
	private Button resultsCount;
	private GDTitle ttl_title;

	public TourPoiList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String szPath = TourUtility.getImagePath( getWindowManager().getDefaultDisplay() );
		mOptionsIconPath = szPath + "options_icon/%s.png";
		super.onCreate(savedInstanceState);
		// onScreenChanged can run again on the same instance, and mIsNewActivity keeps those later
		// runs from repeating the search.
		onScreenChanged();
	}

	/**
	 * True only until the first onScreenChanged finishes, so later layouts of this instance
	 * redisplay mSearchResults.
	 */
	private boolean mIsNewActivity = true;
	@Override
	protected void onScreenChanged() {		
		setContentView(R.layout.tour_simple_list);
		
		ttl_title = (GDTitle) findViewById(R.id.tour_simple_list_title);
		// The title's left button is used as a result counter whose text displayResults sets.
		resultsCount = ttl_title.getLeftView();
		resultsCount.setVisibility(View.VISIBLE);
		resultsCount.setBackgroundResource(R.drawable.search_num);
		
		lstPOIItem = (ListView) findViewById(R.id.tour_simple_list_list);
		lstPOIItem.setOnItemClickListener(this);
		
		Intent intent = getIntent();
		// Title and caller class keep their values from earlier instances when the Intent lacks
		// them, because both fields are static.
		if(intent.getStringExtra(EXTRA_TITLE) != null){
			mTitleText = intent.getStringExtra(EXTRA_TITLE);
		}
		ttl_title.setText(mTitleText);
		if(intent.getStringExtra(EXTRA_INVOKE_CLASS_NAME) != null){
			mInvokeClassName = intent.getStringExtra(EXTRA_INVOKE_CLASS_NAME);
		}
		// Read only while null, so the value holds until doBack resets it; a missing extra means
		// filtering is offered.
		if (mNeedFilter == null) {
			mNeedFilter = intent.getBooleanExtra(EXTRA_NEED_FILTER, true);
		}
		// A search runs only on the first layout of a new instance and only when the caller did
		// not ask to skip it.
		if (mIsNewActivity && !intent.getBooleanExtra(EXTRA_WITHOUT_SEARCH, false)) {
			mSearchInfo = new ZSEARCHINFO();
			// Missing numeric extras default to 0.
			mSearchInfo.lAdminCode = intent.getIntExtra(EXTRA_ADMIN_CODE, 0);
			mSearchInfo.cMainClass = (short) intent.getIntExtra(EXTRA_MAIN_CLASS, 0);
			mSearchInfo.cSubTypeNum = (short) intent.getIntExtra(EXTRA_SUBTYPE_NUM, 0);
			mSearchInfo.cSubLevelNum = (short) intent.getIntExtra(EXTRA_SUBLEVEL_NUM, 0);
			TourUtility.fillSubTypeCodeSet(mSearchInfo, intent.getByteArrayExtra(EXTRA_SUBTYPE_CODE_SET));
			TourUtility.fillSubLevelCodeSet(mSearchInfo, intent.getByteArrayExtra(EXTRA_SUBLEVEL_CODE_SET));
			// An empty keyword becomes null before conversion, so an empty string and a missing
			// extra give the same query.
			mSearchInfo.wzKeyWord = TourUtility.string2Bytes("".equals(intent.getStringExtra(EXTRA_KEYWORD)) ? null : intent.getStringExtra(EXTRA_KEYWORD));
			mSearchInfo.lAround = intent.getIntExtra(EXTRA_AROUND, 0);
			mSearchInfo.lLat = intent.getIntExtra(EXTRA_LAT, 0);
			mSearchInfo.lLon = intent.getIntExtra(EXTRA_LON, 0);
			doSearch(mSearchInfo);
		} else {
			displayResults();
		}
		
		mIsNewActivity = false;
	}
	
	/**
	 * mScrollY holds a list item position, not pixels; it is saved in onItemClick and applied by
	 * setSelection in displayResults.
	 */
	private static int mScrollY = 0;
	private static String mTitleText = null;
	private static ZSEARCHINFO mSearchInfo = null;
	private static ZRESULT[] mSearchResults = null;
	private static String mInvokeClassName = null;
	private static Boolean mNeedFilter = null;
	
	/**
	 * A null info is replaced by an empty query so the filter dialog always has an object to write
	 * into, and the list restarts at the top.
	 */
	public static void putSearchResults(ZRESULT[] results, ZSEARCHINFO info) {
		mSearchResults = results;
		mSearchInfo = info != null ? info : new ZSEARCHINFO();
		mScrollY = 0;
	}
	
	/**
	 * With no results it shows a toast and calls doBack; otherwise it fills the list and the
	 * counter.
	 */
	private void displayResults() {
		if (mSearchResults == null || mSearchResults.length <= 0) {
			Toast.makeText(this, R.string.toast_tour_noinfomation, Toast.LENGTH_SHORT).show();
			doBack();
		}
		lstPOIItem.setAdapter(new TourPOIListAdapter());
		lstPOIItem.setSelection(mScrollY);
		// 设置计数
		resultsCount.setText(    Tool.getString(this, R.string.text_numtotal) + lstPOIItem.getCount()
				+ Tool.getString(this, R.string.text_numunit));
	}
	
	/**
	 * Shows the loading dialog, submits the query, and on completion stores the results, redraws
	 * the list and dismisses the dialog.
	 */
	private void doSearch(ZSEARCHINFO info) {
		// New results start at the top; only a return from the detail screen restores mScrollY.
		mScrollY = 0;
		showDialog(DIALOG_LOADING);
		TourUtility.submitSearch(info, new TourUtility.SearchListener() {
			@Override
			public void onComplete(ZRESULT[] result) {
				mSearchResults = result;
				displayResults();
				dismissDialog(DIALOG_LOADING);
			}
			
		});
	}
	
	/**
	 * The adapter of list of poi items. To show the item information in each title.
	 */
	private class TourPOIListAdapter extends BaseAdapter {
		/**
		 * Two-slot pattern passed to TourUtility.getAreaName; when that returns null the row shows
		 * the result's city bytes instead.
		 */
		private final static String mAreaFormater = "%s,%s";
		
		@Override
		public int getCount() {
			// An absent result array gives an empty list rather than an error.
			return mSearchResults != null ? mSearchResults.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mSearchResults != null ? mSearchResults[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mSearchResults == null) {
				return null;
			}
			
			// Rows are recycled, so every view below is set on each call and nothing from a
			// previous row stays visible.
			if (convertView == null) {
				convertView = View.inflate(TourPoiList.this, R.layout.tour_poi_list_item, null);
			}

			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.tour_poi_list_item_icon);
			TextView txtText = (TextView) convertView.findViewById(R.id.tour_poi_list_item_text);
			TextView txtArea = (TextView) convertView.findViewById(R.id.tour_poi_list_item_area);
			TextView txtLevel = (TextView) convertView.findViewById(R.id.tour_poi_list_item_level);
			TextView txtDis = (TextView) convertView.findViewById(R.id.tour_poi_list_item_distance);

			imgIcon.setBackgroundResource(R.drawable.list_icon);
			txtText.setText(TourUtility.bytes2String(mSearchResults[position].wzName));

			String strArea = TourUtility.getAreaName(mSearchResults[position].lAdcode, mAreaFormater);
			txtArea.setText(strArea != null ? strArea : TourUtility.bytes2String(mSearchResults[position].wzCity));

			String strlevel = null;
			// A level label is shown only for main type 1; other rows get null, which clears text
			// left in a recycled view.
			if (mSearchResults[position].cMainType == 1) {
				strlevel = TourUtility.getScenicLevelName(mSearchResults[position].cSubLevel);
			}
			txtLevel.setText(strlevel);
			// If the map server throws IllegalAccessException the distance stays 0 and is still
			// formatted and shown.
			int dis = 0;
			try {
				dis = GDMapServer.getServer().calcDistance(mSearchResults[position].lLon,
						mSearchResults[position].lLat);
			} catch (IllegalAccessException e) {
			}
			txtDis.setText(TourUtility.formatDistance(dis));

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The first visible position is saved before finishing, so the next instance reopens the
		// list at the same row.
		mScrollY = lstPOIItem.getFirstVisiblePosition();
		Intent intent = new Intent(this, TourPoiDetail.class);
		// The ZRESULT is wrapped in the Serializable TourPoiResult so it can travel as an Intent
		// extra.
		intent.putExtra("PoiResult", new TourPoiResult(mSearchResults[position]));
		startActivity(intent);
		finish();
	}
	private final int DIALOG_LOADING = 0;
	private final int DIALOG_FILTER = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case DIALOG_LOADING: {
			ProgressDialog pdlgLoading = new ProgressDialog(this);
			pdlgLoading.setCancelable(false);
			pdlgLoading.setIndeterminate(true);	
			pdlgLoading.setMessage(Tool.getString(this, R.string.text_tour_loading));
			dlg = pdlgLoading;
			break;
		}
		case DIALOG_FILTER: {
			// Names are built once per instance: index 0 is the all entry and index i+1 is scenic
			// subtype i.
			if (mSubTypesStrings == null) {
				ZITEM[] items = TourUtility.getScenicSubTypes();
				mSubTypesStrings = new String[items.length + 1];
				mSubTypesStrings[0] =Tool.getString(this, R.string.text_tour_all);
				for (int i = 0; i < items.length; i++) {
					mSubTypesStrings[i + 1] = TourUtility.bytes2String(items[i].wzName);
				}
			}
			
			ScrollView sclSubTypes = new ScrollView(this);
			
			// One flag per subtype, without the all entry, starting all true; being static, the
			// choice lasts across instances until doBack clears it.
			if (mSubTypesChecked == null) {
				mSubTypesChecked = new boolean[mSubTypesStrings.length - 1];
				for (int i = 0; i < mSubTypesChecked.length; i++) {
					mSubTypesChecked[i] = true;
				}
			}
			if (mSubTypesButtons == null) {
				LinearLayout llytSubTypes = new LinearLayout(this);
				llytSubTypes.setOrientation(LinearLayout.VERTICAL);
				mSubTypesButtons = new CheckedTextView[mSubTypesStrings.length];
				// Clicking all sets every subtype to its state; unchecking any subtype clears all,
				// and checking the last unchecked one sets all again, e.g. with three subtypes and
				// two checked, checking the third checks all.
				View.OnClickListener lsn = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckedTextView cktxt = (CheckedTextView) v;
						cktxt.toggle();
						if (cktxt == mSubTypesButtons[0]) {
							for (int i = 1; i < mSubTypesButtons.length; i++) {
								mSubTypesButtons[i].setChecked(cktxt.isChecked());
							}
						} else {
							if (!cktxt.isChecked()) {
								mSubTypesButtons[0].setChecked(false);
							}
							boolean allchecked = true;
							for (int i = 1; i < mSubTypesButtons.length; i++) {
								if (!mSubTypesButtons[i].isChecked()) {
									allchecked = false;
									break;
								}
							}
							if (allchecked) {
								mSubTypesButtons[0].setChecked(true);
							}
						}
					}
				};
				// allchecked stays true only if every stored flag is true, so all starts checked
				// just in that case.
				boolean allchecked = true;
				for (int i = 0; i < mSubTypesButtons.length; i++) {
					View view = View.inflate(this, android.R.layout.select_dialog_multichoice, null);
					CheckedTextView cktxt = (CheckedTextView) view.findViewById(android.R.id.text1);
					cktxt.setTextColor( Color.WHITE );
					cktxt.setText(mSubTypesStrings[i]);
					cktxt.setClickable(true);
					cktxt.setOnClickListener(lsn);
					mSubTypesButtons[i] = cktxt;
					if (i > 0) {
						boolean isChecked = mSubTypesChecked[i - 1];
						allchecked = allchecked && isChecked;
						mSubTypesButtons[i].setChecked(isChecked);
					}
					llytSubTypes.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					
					// A divider goes between rows, not after the last one.
					if (i < mSubTypesButtons.length - 1) {
						ImageView imgDivider = new ImageView(this);
						imgDivider.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
						llytSubTypes.addView(imgDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
				mSubTypesButtons[0].setChecked(allchecked);
				
				sclSubTypes.addView(llytSubTypes);
			}
			
			AlertDialog adlgSubTypesFilter = new AlertDialog.Builder(this).setView(sclSubTypes)
			.setTitle(R.string.text_tour_choosefiltertype).setPositiveButton(R.string.alert_dialog_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deal with the different types
							boolean[] subTypesChecked = new boolean[mSubTypesButtons.length - 1];
							for (int j = 0; j < subTypesChecked.length; j++) {
								// While all is checked every subtype counts as selected, whatever
								// its own box shows.
								subTypesChecked[j] = mSubTypesButtons[0].isChecked() ? true : mSubTypesButtons[j + 1].isChecked();
							}
							// The search reruns only when the selection differs from the stored
							// flags, but the flags are updated either way.
							boolean nochange = true;
							for (int j = 0; j < mSubTypesChecked.length; j++) {
								if (mSubTypesChecked[j] != subTypesChecked[j]) {
									nochange = false;
									break;
								}
							}
							for (int j = 0; j < mSubTypesChecked.length; j++) {                 
								mSubTypesChecked[j] = subTypesChecked[j];
							}
							if (!nochange) {
								// One byte per subtype starting at index 1, with index 0 left 0;
								// flags {true,false,true} give {0,1,0,1} and a count of 2.
								byte[] subTypeCodeSet = new byte[subTypesChecked.length + 1];
								int subTypeNum = 0;
								for (int j = 0; j < subTypesChecked.length; j++) {
									if (subTypesChecked[j]) {
										subTypeNum++;
									}
									subTypeCodeSet[j + 1] = (byte) (subTypesChecked[j] ? 1 : 0);
								}
								
								// Selecting every subtype is stored as a count of 0, the same
								// value a query gets when the Intent gives no subtype count.
								mSearchInfo.cSubTypeNum = (short) (subTypeNum >= subTypesChecked.length ? 0 : subTypeNum);
								TourUtility.fillSubTypeCodeSet(mSearchInfo, subTypeCodeSet);
								
								doSearch(mSearchInfo);
							}
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, null).create();
			dlg = adlgSubTypesFilter;
			break;
		}
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
	
	/**
	 * Strings and buttons belong to one instance, while the checked flags below are static and
	 * shared.
	 */
	private String[] mSubTypesStrings;
	private CheckedTextView[] mSubTypesButtons;
	private static boolean[] mSubTypesChecked;
	
	private final int MENU_ITEM_SUBTYPE_FILTER = 0;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// mNeedFilter is null once doBack has cleared it, and then no menu is shown.
		return Boolean.TRUE.equals(mNeedFilter);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false hides the menu whenever filtering is off or has been cleared by doBack.
		if (!Boolean.TRUE.equals(mNeedFilter)) {
			return false;
		}
		
		// The item is removed and added again each time the menu opens, so it never appears twice.
		menu.removeItem(MENU_ITEM_SUBTYPE_FILTER);
		menu.add(0, MENU_ITEM_SUBTYPE_FILTER, 0, R.string.menu_tour_typefilter)
		.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "subtype_filter"))));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case MENU_ITEM_SUBTYPE_FILTER:
			showDialog(DIALOG_FILTER);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private boolean isFirstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The options menu opens automatically the first time the window gains focus, once per
		// instance.
		if (hasFocus && isFirstFocus) {
			isFirstFocus = false;
			openOptionsMenu();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // KEYCODE_BACK == 4
			// Back is fully consumed here, and doBack decides which screen follows.
			doBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Clears the static filter flags so the next list re-reads EXTRA_NEED_FILTER and starts
	 * unfiltered, starts the activity named by mInvokeClassName when it is non-empty, then
	 * finishes; title, query and results stay in their static fields.
	 */
	private void doBack() {
		mNeedFilter = null;
		mSubTypesChecked = null;
		if( mInvokeClassName != null && !mInvokeClassName.equals("") ){
			Intent intent = new Intent();
			intent.setClassName(this, mInvokeClassName);
			startActivity( intent );
		}
		finish();
	}
	@Override
	protected void initOnScreenChanged(int screenStat) {
	}

}
