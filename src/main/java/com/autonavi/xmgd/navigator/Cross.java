/*
 * Runs a crossing keyword search screen: the user types a keyword, can change the administrative
 * area, and starts a background POI search whose results open in SearchResult. Setup needs a fixed
 * order: fillAutoCache builds the history adapter first, init (run through initOnScreenChanged)
 * attaches it to the text box, and restorePrefs fills that box last. doSearch strips the text,
 * records it in a history of numbered preference slots, then submits NaviPoi.searchPoi on
 * TaskService behind a progress dialog. The field s is shared between the UI thread and the
 * background task.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.AreaSelector;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;

/**
 * 关键字查询
 */
public final class Cross extends GDActivity {
	/**
	 * Passed to startActivityForResult in showAdmin and matched in onActivityResult.
	 */
	private static final int REQUEST_CODE = 13;

	/**
	 * Rebuilt by every fillAutoCache call, so any holder of the old adapter must be handed the new
	 * one.
	 */
	private ArrayAdapter<String> adapter;

	/**
	 * Handle returned by TaskService.submit for the running search.
	 */
	private Object taskKeywordSearch;

	/**
	 * Created by onCreateDialog and dismissed in onTaskFinish, so the finish callback relies on
	 * showDialog having built it.
	 */
	private Dialog loadProgress;

	private AutoCompleteTextView actv;

	private GDImageButton btnSearch;

	private GDImageButton btnArea;

	// 行政区划TextView
	private TextView textArea;
	/**
	 * Current query text: set from the box by doSearch, the area button and restorePrefs, and read
	 * later by the background search task.
	 */
	private String s;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup is skipped when Global.settings_LowMemory is null. fillAutoCache must run
		// before onScreenChanged because init hands the adapter to actv, and restorePrefs must
		// come last because it writes into actv.
		if (Global.settings_LowMemory != null) {
			Global.cache_Cross = getSharedPreferences(PREF_CROSS, Context.MODE_PRIVATE);
			fillAutoCache();
			onScreenChanged();
			restorePrefs();
		}
	}

	/**
	 * Runs on every layout change, so it must rebuild listeners and view references each time
	 * instead of assuming a fresh activity.
	 */
	private void init() {
		GDTitle title = (GDTitle) findViewById(R.id.title_keyword);
		title.setText(R.string.title_cross);

		AreaSelector areaSelector = (AreaSelector) findViewById(R.id.areaSelector);
		// The selector starts at the global admin code, and each new pick is pushed to NaviPoi for
		// later searches.
		areaSelector.setAdminCode(Global.m_lAdminCode);
		areaSelector.setOnAreaSelectedListener(new AreaSelector.OnAreaSelectedListener() {
			public void onAreaSelected(int nAdminCode) {
				NaviPoi.getInstance().setCurrentAdminCode(nAdminCode);
			}
		});

		btnSearch = (GDImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setResource(R.drawable.search_button, R.drawable.search_button_1, 0);
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doSearch();
			}
		});

		btnArea = (GDImageButton) findViewById(R.id.btn_area_keyword);
		btnArea.setResource(R.drawable.cityselect_button, R.drawable.cityselect_button_1, 0);
		btnArea.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The typed text is saved under PREF_Search before leaving for city selection, so
				// restorePrefs can put it back if the screen is recreated.
				s = actv.getText().toString();
				Global.settings.edit().putString(Global.PREF_Search, s).commit();
				showAdmin();
			}
		});

		textArea = (TextView) findViewById(R.id.text_area_keyword);

		// At this point actv still points at the view from the previous layout, which carries the
		// typed text into the new one. On the first call it is null and the box starts empty.
		String preText = null;
		if (actv != null) {
			preText = actv.getText().toString();
		} else {
			preText = "";
		}

		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);
		actv.setAdapter(adapter);
		actv.setText(preText);
		actv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				actv.showDropDown();
			}
		});
		// The keyboard's search action goes through btnSearch.performClick, so the keyboard and
		// the button share the doSearch path.
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btnSearch.performClick();
					return true;
				}
				return false;
			}
		});

		// 显示输入法
		showSoftInput(actv);
		actv.setFocusable(true);
		actv.requestFocus();

		actv.setHint(R.string.hint_cross);

		String sAdmin = null;
		ADMININFOEX adminInfo = new ADMININFOEX();
		// Admin code 0 shows the text_nonadmin string. Any other code shows the province and city
		// names from the map engine, joined by a space.
		if (Global.m_lAdminCode == 0) {
			sAdmin = Tool.getString(this, R.string.text_nonadmin);
		} else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			sAdmin = Tool.getString(adminInfo.szProvName) + " " + Tool.getString(adminInfo.szCityName);
		}
		textArea.setText(sAdmin);
	}

	@Override
	protected void initOnScreenChanged(int screenMode) {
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

	/**
	 * The id is ignored, so every id yields the same non-cancelable searching dialog. It is stored
	 * in loadProgress so the task callback can dismiss it.
	 */
	protected Dialog onCreateDialog(int id) {
		loadProgress = new Dialog(Cross.this);
		loadProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadProgress.setContentView(R.layout.progress_dlg);
		TextView progress_mes = (TextView) loadProgress.findViewById(R.id.message);
		progress_mes.setText(R.string.dialog_message_searching);
		loadProgress.setCancelable(false);

		return loadProgress;
	}

	public void doSearch() {
		// Newlines and spaces are removed before the empty check, so "  \n" counts as empty and
		// only shows the hint toast. For example, " main st" becomes "mainst".
		s = actv.getText().toString().replaceAll("\n", "");
		s = s.replaceAll(" ", "");
		if (s.equals("")) {
			GDActivity.showToast(Tool.getString(Cross.this, R.string.hint_cross));
		} else {
			// 如果输入为空，则不存入缓存
			if ((!s.equalsIgnoreCase("")) && !isTextReinput(s)) {
				// The history is a ring of keys "0" to "50": a slot is written and then the
				// counter moves on, and a counter of 51 wraps to 0 (stored, as fillAutoCache
				// reloads it). Once the ring is full, the oldest entry is overwritten.
				if (pref_statu > PREF_NUM_KEY) {
					pref_statu = 0;
					Global.cache_Statu.edit().putInt(PREF_CROSS, pref_statu).commit();
				}
				if (Global.cache_Cross != null) {

					// 是输入新字符串时再进行保存
					if (autoCache != null && autoCache.length > 0) {
						boolean isIn = false;

						for (String v : autoCache) {
							if (s.equals(v) == true) {
								isIn = true;
								break;
							}
						}
						if (isIn == false) {
							// fillAutoCache reloads pref_statu from cache_Statu, which still holds
							// the slot just written. The increment must therefore come after it,
							// or the counter would fall back a step. The adapter is reattached
							// because fillAutoCache made a new one.
							Global.cache_Cross.edit().putString(String.valueOf(pref_statu), s).commit();
							fillAutoCache();
							actv.setAdapter(adapter);
							pref_statu++;
							Global.cache_Statu.edit().putInt(PREF_CROSS, pref_statu).commit();
						}

					} else {
						// With no history loaded, the first entry is written directly, using the
						// same steps as above.
						Global.cache_Cross.edit().putString(String.valueOf(pref_statu), s).commit();
						fillAutoCache();
						actv.setAdapter(adapter);
						pref_statu++;
						Global.cache_Statu.edit().putInt(PREF_CROSS, pref_statu).commit();
					}
				}
			}

			// The full-width conversion is applied only after the history save, so history keeps
			// the stripped text as typed while the engine receives the converted form.
			s = Tool.convertToSBC(s);
			showDialog(1);
			// Stays true from here until onTaskFinish clears it.
			Global.isSearchingPoi = true;
			taskKeywordSearch = TaskService.getService().submit(1, new TaskService.ILongTimeTask() {
				public Object doLongTimeTask() {
					NaviPoi.getInstance().searchPoi(999, s);
					return null;
				}

				// A result screen opens only when both Global.m_iPOINameList and
				// Global.m_pPOIList.pois are non-null; otherwise the no-data toast shows. The
				// intent's data carries this class name, and this screen finishes after launching
				// SearchResult.
				public void onTaskFinish(int attachment, Object result) {

					Global.isSearchingPoi = false;

					loadProgress.dismiss();

					if (Global.m_iPOINameList != null) {
						if (Global.m_pPOIList.pois != null) {
							Intent res = new Intent(Cross.this, SearchResult.class);
							res.putExtra("EXTRA_NEW_SEARCH", true);
							res.setData(Uri.parse(Cross.this.getComponentName().getClassName()));
							startActivity(res);
							Global.flag_SearchPoi = 4;
							finish();

						} else {
							showToast(Tool.getString(Cross.this, R.string.toast_nodata));
						}
					} else {
						showToast(Tool.getString(Cross.this, R.string.toast_nodata));
					}
				}
			});
		}
	}

	/**
	 * 打开城市选择界面
	 */
	private void showAdmin() {
		// The city picker class comes from CitySelectManager, and flag_SearchPoi is set to 4 just
		// as before a result screen is opened.
		Intent intent = new Intent(this, CitySelectManager.getCitySelectActivity());
		startActivityForResult(intent, REQUEST_CODE);
		Global.flag_SearchPoi = 4;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			data.getExtras().getInt("AdminCode");
		}

		// The area label is refreshed from Global.m_lAdminCode whatever the request or result
		// code, so a cancelled pick still shows the current global area.
		textArea = (TextView) findViewById(R.id.text_area_keyword);
		// 如果行政区划为0（受限） 直接显示受限，如果不是 则显示具体行政区划名称

		String sAdmin = null;
		ADMININFOEX adminInfo = new ADMININFOEX();
		if (Global.m_lAdminCode == 0) {// 为0显示受限字符串
			sAdmin = Tool.getString(this, R.string.text_nonadmin);
		} else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			sAdmin = Tool.getString(adminInfo.szProvName) + " " + Tool.getString(adminInfo.szCityName);
		}
		textArea.setText(sAdmin);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;
		// Back goes explicitly to PoiSearch and closes this screen, and the hardware search key
		// runs doSearch directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, PoiSearch.class));
			finish();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			doSearch();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	/**
	 * With the wrap test "> PREF_NUM_KEY", the ring holds 51 slots, keyed "0" through "50".
	 */
	private final int PREF_NUM_KEY = 50;

	/**
	 * Used both as the history preferences file name and as the key of the slot counter in
	 * cache_Statu.
	 */
	private final String PREF_CROSS = "CACHE_CROSS";
	/**
	 * Next history slot to write. fillAutoCache loads it and doSearch advances and stores it.
	 */
	private int pref_statu;
	/** Key词条缓存 */
	private String[] autoCache = null;

	/** 恢复偏好 */
	private void restorePrefs() {
		// An empty saved value leaves the box as init left it.
		s = Global.settings.getString(Global.PREF_Search, "");
		if (!"".equals(s)) {
			actv.setText(s);
		}
	}

	/** 填充联想词缓存 */
	private void fillAutoCache() {
		if (Global.cache_Cross != null) {
			// The slot counter is reloaded here too, so every call to this method resets
			// pref_statu to the stored value.
			pref_statu = Global.cache_Statu.getInt(PREF_CROSS, 0);
			java.util.Map<String, ?> map = Global.cache_Cross.getAll();
			int n = map.size();

			ArrayList<String> is = new ArrayList<String>();
			int len = 0;
			// Keys are probed as "0" up to size-1, so the array follows slot order, not recency.
			// For example, slots "0", "1", "2" give n=3 and three entries. Null or empty values
			// are skipped.
			for (int i = 0; i < n; i++) {
				String v = (String) map.get(String.valueOf(i));
				if (v != null && v.length() > 0) {
					is.add(v);
					len++;
				}
			}

			size = len;
			autoCache = new String[len];
			is.toArray(autoCache);

			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autoCache);
		}
	}

	// 用于记录数组中元素的个数
	private int size;

	/** 如果是缓存中包含的词条，不予以保存 */
	private boolean isTextReinput(String s) {
		// Matching ignores case, so "Main" is treated as already stored when "main" is in history.
		// A null cache counts as no match.
		if (autoCache != null) {
			int length = autoCache.length;

			for (int i = 0; i < length; i++) {
				String v = autoCache[i];
				if (v.equalsIgnoreCase(s) == true) // 如果找到说明输入的string和历史记录中的string有相同的
					return true;
			}
			return false;
		} else {
			return false;
		}
	}
}
