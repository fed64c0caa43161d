/*
 * Runs the keyword search screen: the user types a term, the term is remembered in a numbered
 * history that feeds the drop-down suggestions, and a background POI search is started. onCreate
 * binds Global.cache_Spell before fillAutoCache reads it, and fillAutoCache builds the adapter
 * that init later attaches to the text box. doSearch writes new terms under the key pref_statu,
 * stores that index in Global.cache_Statu, then submits the engine search through TaskService.
 * When the task ends, the screen either opens SearchResult and closes, or shows a no-data toast.
 * The area button saves the typed text to Global.settings so restorePrefs can put it back later.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.AreaSelector;
import com.meltadex.controls.AreaSelector.OnAreaSelectedListener;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;
import java.util.Map;

public final class Spell extends GDActivity {
	private static final int REQUEST_CODE = 12;
	private AutoCompleteTextView actv;
	private TextView textArea;
	private GDImageButton btnSearch, btnArea;
	private Dialog loadProgress;
	private ArrayAdapter<String> adapter;

	private Object taskSpellSearch;

	/**
	 * Highest write index before the history wraps back to key "0"; keys are the decimal strings
	 * of the index.
	 */
	private final int PREF_NUM_SPELL = 50;
	private final String PREF_SPELL = "CACHE_SPELL";
	private String[] autoCache = null;
	/**
	 * Count of non-empty history entries loaded by the last fillAutoCache call.
	 */
	private int size;
	/**
	 * Current search text, shared with the background task, which reads it when the task runs
	 * rather than when it is submitted.
	 */
	private String s;
	/**
	 * Next history key to write, reloaded from Global.cache_Statu by fillAutoCache and saved back
	 * after every write.
	 */
	private int pref_statu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Global.settings_LowMemory is set only by Start on a fresh launch, so a null value means
		// the launch chain was skipped and nothing is set up.
		if (Global.settings_LowMemory == null)
			return;
		Global.cache_Spell = getSharedPreferences(PREF_SPELL,
				Activity.MODE_PRIVATE);
		fillAutoCache();
		onScreenChanged();
		// restorePrefs dereferences actv, so it depends on the layout having been inflated and
		// init having assigned actv.
		restorePrefs();
	}

	private void init() {
		AreaSelector areaSelector = (AreaSelector) findViewById(R.id.areaSelector);
		areaSelector.setAdminCode(Global.m_lAdminCode);
		areaSelector.setOnAreaSelectedListener(new OnAreaSelectedListener() {
			@Override
			public void onAreaSelected(int adminCode) {
				NaviPoi.getInstance().setCurrentAdminCode(adminCode);
			}
		});

		btnSearch = (GDImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setResource(R.drawable.search_button,
				R.drawable.search_button_1, 0);
		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		btnArea = (GDImageButton) findViewById(R.id.btn_area_keyword);
		btnArea.setResource(R.drawable.cityselect_button,
				R.drawable.cityselect_button_1, 0);
		btnArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				s = actv.getText().toString();
				Global.settings.edit().putString(Global.PREF_Search, s).commit();
				showAdmin();
			}
		});
		GDTitle title = (GDTitle) findViewById(R.id.title_keyword);
		title.setText(R.string.title_spell);
		textArea = (TextView) findViewById(R.id.text_area_keyword);
		// The old box's text is read before findViewById replaces actv with the newly inflated
		// view, so typed text survives a layout change.
		String key = "";
		if (actv != null) {
			key = actv.getText().toString();
		}
		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);
		actv.setAdapter(adapter);
		actv.append(key);
		actv.setHint(R.string.hint_spell);
		actv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actv.showDropDown();
			}
		});
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnEditorActionListener(new OnEditorActionListener() {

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
		actv.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_URI);
		showSoftInput(actv);
		actv.setFocusable(true);
		actv.requestFocus();

		// 设置城市
		String text;
		ADMININFOEX outAdminInfo = new ADMININFOEX();
		// Admin code 0 shows the no-area text; otherwise the province, city and town names from
		// the map engine are joined with single spaces.
		if (Global.m_lAdminCode == 0) {
			text = Tool.getString(Spell.this, R.string.text_nonadmin);
		} else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, outAdminInfo);
			text = Tool.getString(outAdminInfo.szProvName) + " "
					+ Tool.getString(outAdminInfo.szCityName) + " "
					+ Tool.getString(outAdminInfo.szTownName);
		}
		textArea.setText(text);
	}

	@Override
	protected void initOnScreenChanged(int init) {
		// Each layout rebuild re-runs init, which re-finds every view and re-attaches the
		// listeners.
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.keyword_query, R.layout.keyword_query);
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every showDialog call gets the same non-cancelable progress
		// dialog; doSearch's task dismisses it through the loadProgress field.
		loadProgress = new Dialog(this);
		loadProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadProgress.setContentView(R.layout.progress_dlg);
		TextView tvMessage = (TextView) loadProgress.findViewById(R.id.message);
		tvMessage.setText(R.string.dialog_message_searching);
		loadProgress.setCancelable(false);

		return loadProgress;
	}

	private void doSearch() {
		s = actv.getText().toString();
		// Blank text is never stored, and isTextReinput rejects case-insensitive repeats, but the
		// search below still runs for both.
		if (!s.equalsIgnoreCase("") && isTextReinput(s) == false) {
			// The write index runs from 0 to 50 and then wraps to 0 (stored, as fillAutoCache
			// reloads it). That gives at most 51 slots, and new entries overwrite the oldest slot.
			if (pref_statu > PREF_NUM_SPELL) {
				pref_statu = 0;
				Global.cache_Statu.edit().putInt(PREF_SPELL, pref_statu).commit();
			}
			if (Global.cache_Spell != null) {
				boolean bInCache = false;
				// This exact-match scan only rejects terms that isTextReinput already let through,
				// so in practice it does not change the outcome.
				if (autoCache != null && autoCache.length > 0) {
					for (String str : autoCache) {
						if (s.equals(str)) {
							bInCache = true;
							break;
						}
					}
				}

				if (!bInCache) {
					Global.cache_Spell.edit()
							.putString(String.valueOf(pref_statu), s).commit();
					// fillAutoCache builds a new adapter, so it has to be attached again or the
					// drop-down keeps showing the old list.
					fillAutoCache();
					actv.setAdapter(adapter);
					pref_statu += 1;
					Global.cache_Statu.edit()
							.putInt(PREF_SPELL, pref_statu).commit();
				}
			}
		}
		// The history keeps the text as typed; only the engine query is upper-cased and stripped
		// of newlines.
		s = s.toUpperCase().replaceAll("\n", "");
		showDialog(1);
		Global.isSearchingPoi = true;
		// 调用引擎进行搜索

		taskSpellSearch = TaskService.getService().submit(
				1, new TaskService.ILongTimeTask() {

					@Override
					public Object doLongTimeTask() {
						NaviPoi.getInstance().searchPoi(2, s);
						return null;
					}

					@Override
					public void onTaskFinish(int opID, Object data) {
						Global.isSearchingPoi = false;
						loadProgress.dismiss();
						if (Global.m_iPOINameList != null
								&& Global.m_pPOIList.pois != null) {

							Intent intent = new Intent(Spell.this,
									SearchResult.class);
							intent.putExtra("EXTRA_NEW_SEARCH", true);
							// The data URI carries this activity's class name, so SearchResult can
							// tell which screen started it.
							intent.setData(Uri.parse(Spell.this
									.getComponentName().getClassName()));
							startActivity(intent);
							Global.flag_SearchPoi = 0;
							finish();
						} else {
							showToast(Tool.getString(Spell.this,
									R.string.toast_nodata));
						}
					}
				});
	}

	/**
	 * 搜索条件设置
	 */
	private void showAdmin() {
		Intent intent = new Intent(this, CitySelectManager.getCitySelectActivity());
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			data.getExtras().getInt("AdminCode");
		}
		
		
		// Whenever any result returns, the area label is rebuilt from Global.m_lAdminCode; unlike
		// init, it shows only the province and city.
		textArea = (TextView) findViewById(R.id.text_area_keyword);

		/**
		 * *******************设置当前城市名*********************
		 */
		String text = "";
		ADMININFOEX outAdminInfo = new ADMININFOEX();
		if (Global.m_lAdminCode == 0) {
			text = Tool.getString(this, R.string.text_nonadmin);
		} else {
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, outAdminInfo);
			text = Tool.getString(outAdminInfo.szProvName) + " "
					+ Tool.getString(outAdminInfo.szCityName);
		}
		textArea.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PoiSearch directly instead of returning through the task stack, and it
		// consumes the key the same way the search key does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, PoiSearch.class));
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// 启动搜索
			doSearch();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void restorePrefs() {
		s = Global.settings.getString(Global.PREF_Search, "");
		if (!"".equals(s)) {
			actv.setText(s);
		}
	}

	private void fillAutoCache() {
		if (Global.cache_Spell != null) {
			// The write index is reloaded here so that doSearch continues from the stored
			// position.
			pref_statu = Global.cache_Statu.getInt(PREF_SPELL, 0);
			Map<String, ?> spells = Global.cache_Spell.getAll();
			int num = spells.size();
			ArrayList<String> names = new ArrayList<String>();
			int navigator_size = 0;
			// Only keys "0" to num-1 are looked up, where num is the number of stored entries. For
			// example, entries under "0", "1" and "2" give num 3, so all three are read in key
			// order.
			for (int i = 0; i < num; i++) {
				String key = String.valueOf(i);
				String name = (String) spells.get(key);
				if (name != null && name.length() > 0) {
					names.add(name);
					navigator_size++;
				}
			}
			this.size = navigator_size;
			// The array is sized to the exact number of entries, so toArray fills it in place.
			autoCache = new String[size];
			autoCache = (String[]) names.toArray(autoCache);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, autoCache);
		}
	}

	private boolean isTextReinput(String str) {
		if (autoCache != null) {
			final int length = autoCache.length;
			for (int index = 0; index < length; index++) {
				// The match ignores case, so "Park" counts as a repeat of "park"; a null cache
				// never matches.
				if (autoCache[index].equalsIgnoreCase(str)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
