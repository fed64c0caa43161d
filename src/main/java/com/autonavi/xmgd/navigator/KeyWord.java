/*
 * Runs a keyword search for points of interest in the currently selected area, and remembers typed
 * keywords for autocomplete. onCreate opens the keyword preferences, loads them into the adapter
 * through fillAutoCache, builds the layout (which calls init through initOnScreenChanged), then
 * restores the last saved input. doSearch stores a new keyword in the next numbered slot, runs
 * NaviPoi.searchPoi on TaskService behind a progress dialog, and opens SearchResult when the
 * result lists are set. The slot position pref_statu and the keywords are kept in shared
 * preferences, so they survive restarts.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.voicesearch.GoogleVoiceSearchService;
import com.autonavi.xmgd.voicesearch.IVoiceSearch;
import com.meltadex.controls.AreaSelector;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;
import java.util.Map;

public final class KeyWord extends GDActivity {
	/**
	 * Highest slot index used: keywords fill slots 0 to 50, so up to 51 are kept before the oldest
	 * is overwritten.
	 */
	private final int PREF_NUM_KEY = 50;
	/**
	 * Used both as the keyword preferences file name and as the key of the slot position in
	 * Global.cache_Statu.
	 */
	private final String PREF_KEYWORD = "CACHE_KEYWORD";

	private GDImageButton btnSearch;
	private GDImageButton btnArea;
	private GDImageButton btnVoice;
	private Dialog loadProgress;
	private IVoiceSearch IVS;
	private static final int REQUEST_CODE = 11;
	/**
	 * Current keyword; the search task reads this field when it runs, not a copy.
	 */
	private String s;

	// Shared by servel methods
	private AutoCompleteTextView actv;
	private TextView textArea;
	private ArrayAdapter<String> adapter; // autoCoplete's adapter which
	// contains cached texts
	private int pref_statu; // position for the next cached text.
	private String[] autoCache = null; // cached texts.

	private int size;// number of cached texts

	/**
	 * Holds whatever TaskService.submit returns for the running search.
	 */
	private Object taskKeywordSearch; // task id for search poi.

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Nothing is built when Global.settings_LowMemory is null, so the view fields stay null.
		if (Global.settings_LowMemory != null) {
			Global.cache_Keyword = getSharedPreferences(PREF_KEYWORD,
					Context.MODE_PRIVATE);

			// Use an adapter to cached texts for autocomplete
			fillAutoCache();

			// Must follow fillAutoCache, because init hands the adapter field to the text box.
			onScreenChanged();

			// RESTORE ACTIVITY'S STATUS
			restorePrefs();

			// Must follow onScreenChanged, because restorePrefs writes into actv, which init
			// creates.
			IVS = GoogleVoiceSearchService.getService();
		}
	}

	private void init() {

		((GDTitle) findViewById(R.id.title_keyword))
				.setText(R.string.title_keyword);

		AreaSelector areaSelector = (AreaSelector) findViewById(R.id.areaSelector);
		areaSelector.setAdminCode(Global.m_lAdminCode);
		areaSelector.setOnAreaSelectedListener(new AreaSelector.OnAreaSelectedListener() {
			@Override
			public void onAreaSelected(int iAdminCode) {
				NaviPoi.getInstance().setCurrentAdminCode(iAdminCode);
			}
		});

		btnSearch = (GDImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setResource(R.drawable.search_button,
				R.drawable.search_button_1, 0);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});

		btnArea = (GDImageButton) findViewById(R.id.btn_area_keyword);
		btnArea.setResource(R.drawable.cityselect_button,
				R.drawable.cityselect_button_1, 0);
		btnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				s = actv.getText().toString();
				Global.settings.edit().putString(Global.PREF_Search, s)
						.commit();
				showAdmin();
			}
		});

		textArea = (TextView) findViewById(R.id.text_area_keyword);

		// Read before actv is replaced by the newly inflated view, so typed text survives a layout
		// change; on the first call actv is null and the box starts empty.
		String keyWord = (actv != null) ? actv.getText().toString() : "";

		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);
		actv.setAdapter(adapter);
		actv.setText(keyWord);
		actv.setHint(R.string.hint_keyword);
		actv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actv.showDropDown(); // show the cached texts
			}
		});
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btnSearch.performClick();
					return true;
				}

				return false;
			}
		});

		showSoftInput(actv);
		actv.setFocusable(true);
		actv.requestFocus();

		ADMININFOEX adminInfo = new ADMININFOEX();
		String text = "";
		// Admin code 0 shows the text_nonadmin string; any other code shows the province and city
		// names, joined by a space, from MapEngine.
		if (Global.m_lAdminCode == 0)
			text = Tool.getString(this, R.string.text_nonadmin);
		else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			text = Tool.getString(adminInfo.szProvName) + " "
					+ Tool.getString(adminInfo.szCityName);
		}

		textArea.setText(text);
	}

	@Override
	protected void initOnScreenChanged(int orientation) {
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.keyword_query, R.layout.keyword_query);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		loadProgress = new Dialog(this);
		loadProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadProgress.setContentView(R.layout.progress_dlg);
		((TextView) loadProgress.findViewById(R.id.message))
				.setText(R.string.dialog_message_searching);
		loadProgress.setCancelable(false);
		return loadProgress;
	}

	public void doSearch() {

		// Newlines are removed so a pasted multi-line value becomes one keyword.
		s = actv.getText().toString().replaceAll("\n", ""); // keyword.

		// if not in the cached texts list,save it.
		if (!s.equalsIgnoreCase("") && isTextReinput(s) == false) {
			// pref_statu reaches 51 after slot 50 is written, and is then reset here to overwrite
			// slot 0; the reset is stored, as fillAutoCache reloads it.
			if (pref_statu > PREF_NUM_KEY) {
				pref_statu = 0;// reset its postion;
				Global.cache_Statu.edit().putInt(PREF_KEYWORD, pref_statu).commit();
			}
			if (Global.cache_Keyword != null) {
				// This check is exact and case-sensitive, unlike isTextReinput.
				boolean found = false;
				// make sure won't save word twice
				if (autoCache != null && autoCache.length > 0) {
					for (String cache : autoCache) {// s->current pref keyword
						if (s.equals(cache)) {
							found = true;
							break;
						}
					}
				}

				if (!found) {
					// save in order to compare later.
					Global.cache_Keyword.edit()
							.putString(String.valueOf(pref_statu), s).commit();
					// fill the cache again
					fillAutoCache();
					// fillAutoCache made a new adapter object, so it has to be attached again.
					actv.setAdapter(adapter); // build autocomplete with new
					// adapter
					pref_statu++;
					Global.cache_Statu.edit()
							.putInt(KeyWord.this.PREF_KEYWORD, pref_statu)
							.commit();
				}
			}
		}

		// The SBC conversion happens after caching, so the cache holds the text as typed.
		s = Tool.convertToSBC(s);
		// Dialog id 1 goes through onCreateDialog, which sets loadProgress; onTaskFinish dismisses
		// that same field.
		showDialog(1);

		Global.isSearchingPoi = true;
		taskKeywordSearch = TaskService.getService().submit(
				1, new TaskService.ILongTimeTask() {
					@Override
					public Object doLongTimeTask() {
						NaviPoi.getInstance().searchPoi(0, s);
						return null;
					}

					@Override
					public void onTaskFinish(int taskID, Object result) {
						Global.isSearchingPoi = false;
						loadProgress.dismiss();
						// Success needs both Global.m_iPOINameList and Global.m_pPOIList.pois to
						// be non-null; otherwise a no-data toast is shown and the user stays on
						// this screen.
						if (null != Global.m_iPOINameList
								&& null != Global.m_pPOIList.pois) {
							Intent intent = new Intent();
							intent.putExtra("EXTRA_NEW_SEARCH", true);
							// The caller's class name is passed as the intent data.
							intent.setData(Uri.parse(getComponentName()
									.getClassName()));
							intent.setClass(KeyWord.this, SearchResult.class);
							startActivity(intent);
							Global.flag_SearchPoi = 1;
							KeyWord.this.finish();
						} else {
							GDActivity.showToast(Tool.getString(KeyWord.this,
									R.string.toast_nodata));
						}
					}
				});
	}

	private void showAdmin() {
		// The keyword is saved by the area button before this runs, so restorePrefs can refill it
		// when the activity is created again.
		startActivityForResult(new Intent(this, CitySelectManager
				.getCitySelectActivity()), REQUEST_CODE);
		Global.flag_SearchPoi = 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			data.getExtras().getInt("AdminCode");
		}

		// The area label is rebuilt from Global.m_lAdminCode whatever the result code, using the
		// same rules as init.
		textArea = (TextView) findViewById(R.id.text_area_keyword);
		ADMININFOEX adminInfo = new ADMININFOEX();
		String text = "";
		if (Global.m_lAdminCode == 0)
			text = Tool.getString(this, R.string.text_nonadmin);
		else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			text = Tool.getString(adminInfo.szProvName) + " "
					+ Tool.getString(adminInfo.szCityName);
		}

		textArea.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back always opens PoiSearch and finishes this activity rather than returning to the
			// previous one.
			startActivity(new Intent(this, PoiSearch.class));
			finish();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			doSearch();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	private void restorePrefs() { // restore the input saved last time.

		s = Global.settings.getString(Global.PREF_Search, "");
		if (!"".equals(s)) {
			// An empty saved value leaves the text box as init set it.
			actv.setText(s);
		}

	}

	private void fillAutoCache() {
		if (Global.cache_Keyword != null) {
			// get size and status if in shared preferences,first.
			pref_statu = Global.cache_Statu.getInt(PREF_KEYWORD, 0);
			Map<String, ?> maps = Global.cache_Keyword.getAll();
			int maxSize = maps.size();

			ArrayList<Object> temp = new ArrayList<Object>();
			int count = 0;
			String tmp = "";
			// Only keys "0" up to the entry count minus one are read; null or empty values are
			// skipped, so count can be less than maxSize.
			for (int i = 0; i < maxSize; i++) {
				tmp = (String) maps.get(String.valueOf(i));

				if (tmp != null && tmp.length() > 0) {
					temp.add(tmp);
					count++;
				}
			}
			size = count;
			autoCache = new String[count];
			temp.toArray((Object[]) autoCache);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, autoCache);

		}
	}

	private boolean isTextReinput(String s) {

		if (autoCache != null) {
			int length = autoCache.length;
			for (int i = 0; i < length; i++) {
				// Matching ignores case, so "Bank" and "bank" count as the same keyword; a null
				// cache returns false.
				if (autoCache[i].equalsIgnoreCase(s)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}
}
