/*
 * Keyword search entry page. It builds a search box, a history list read from SearchHistoryStore,
 * a city label showing the area name for the current admin code, and a voice button when the voice
 * plugin exists. Admin code, search style and back name come first from the launching intent's
 * "bundle" extra. Any map state left in PageStateManager then overrides them, and that state is
 * consumed and cleared. openSearchResult records the keyword, passes keyword, style, admin code
 * and back name to SearchResult through the route state, saves this page's own state, and replaces
 * this activity. A result with request code 17 changes the city, and voice results arrive through
 * a receiver that lives from onCreate to onDestroy.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.List;

/**
 * 搜索activity
 * 
 * */

public class SearchActivity extends GDActivity {

	ListView historyList;

	EditText keywordInput;

	ImageButton voiceButton;

	SearchResultAdapter historyAdapter;

	SearchHistoryStore historyStore;

	Button searchButton;

	/**
	 * Sent to SearchResult under "name" and saved as "mBackName". It starts empty, but becomes
	 * null if a supplied bundle lacks the key.
	 */
	private String backName = "";

	private TextView areaText;

	/**
	 * 
	 * 用于添加页面脚,清除搜索历史
	 */
	View historyFooter;

	/**
	 * 当前选择城市的admincode
	 * */
	private int adminCode;

	/**
	 * 输入的关键字串
	 * */
	String keyword;

	/**
	 * Stays null when onCreate finishes early; onDestroy checks it before unregistering.
	 */
	private SpeechBroadcastReceiver voiceReceiver;

	/**
	 * Restored from saved page state and applied as the voice button's enabled flag.
	 */
	boolean voiceEnabled = true;
	/**
	 * 搜索类型，默认为10
	 * */
	private int searchStyle = 10;

	/**
	 * Set on the first back press so the history stack is popped only once. Later back presses go
	 * to the default key handling.
	 */
	private boolean exitHandled = false;

	/**
	 * 构建搜索输入框
	 * */
	private void setupSearchInput() {
		// Both the search button and the keyboard's search action get listeners built with this
		// activity. The text watcher is attached before any restored keyword is appended.
		searchButton = (Button) findViewById(R.id.searchpage_find);
		searchButton.setOnClickListener(new SearchClickListener(this));
		keywordInput = (EditText) findViewById(R.id.search_key);
		keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keywordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		keywordInput.setOnEditorActionListener(new SearchKeyListener(this));
		keywordInput.addTextChangedListener(new SearchTextWatcher(this));

		// A keyword restored from page state is appended so the box reopens showing the previous
		// text.
		if (keyword != null && keyword.length() > 0) {
			keywordInput.append(keyword);
		}

		setupHistory();

		// Zero means the intent gave no valid city and no saved state supplied one. The engine's
		// current admin code is then used for the label and for the next search.
		if (adminCode == 0) {
			adminCode = PoiManager.getInstance().getCurrentAdcode();
		}

		areaText.setText(Tool.getAreaString(adminCode, SearchActivity.this));
	}

	/**
	 * 构建搜索历史记录
	 * */
	private void setupHistory() {

		historyList = (ListView) findViewById(R.id.search_history_list);

		historyStore = new SearchHistoryStore(new HistoryStoreListener(this),
				"history_dest");

		// Records of type 0 are read here, and openSearchResult adds new records with the same
		// type.
		List<String> text = historyStore.getEntries(0);
		// The clear-history footer is added only for a non-empty list. A null or empty list gets
		// no footer but is still handed to the adapter.
		if (text != null && text.size() > 0) {
			historyFooter = View.inflate(this,
					R.layout.search_history_footer_page, null);

			TextView footerText = (TextView) historyFooter
					.findViewById(R.id.search_history_footer_text);
			// The click listener goes on the footer's text view, not on the whole footer.
			footerText.setOnClickListener(new ShowDialogClickListener(this));

			historyList.addFooterView(historyFooter);
		}

		historyAdapter = new SearchResultAdapter(this, this, text);
		historyList.setAdapter(historyAdapter);
		historyList.setFastScrollEnabled(true);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/** 隐藏键盘输入法 */
	final void hideKeyboard() {
		// Hiding is attempted only while the input method reports itself active. The keyword
		// field's window token ties the request to this page's window.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive()) {
			im.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
		}
	}

	/** 打开搜索结果 */
	final void openSearchResult() {
		// The chosen city is set on the engine first, before the keyword is stored and the next
		// page's state is built.
		PoiManager.getInstance().setCurrentAdcode(adminCode);

		// The keyword is stored in history type 0, the same type setupHistory reads back.
		historyStore.addRecord(keyword, 0);

		Bundle localSearchBundle = new Bundle();
		localSearchBundle.putString("mKeyWord", keyword);
		localSearchBundle.putInt("mSearchStyle", searchStyle);
		localSearchBundle.putInt("mAdmincode", adminCode);

		localSearchBundle.putString("name", backName);

		// Keyword, style, admin code and back name reach the next page through the route state
		// slot, under keys separate from this page's own map state.
		PageStateManager.getInstance().setRouteState(localSearchBundle);

		// 保存页面状态
		saveSearchState();

		// Clears any stored zoom state before leaving.
		PageStateManager.getInstance().setZoomState(null);

		// SearchResult is pushed on the app's own history stack before it starts, and this
		// activity then finishes. From then on, this page's inputs survive only in the map state
		// saved above.
		IntentHistoryStack.getInstance().pushClass(
				SearchResult.class.getName());
		Intent intent = new Intent(this, SearchResult.class);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 17 with RESULT_OK and non-null data is handled. If the "admincode"
		// extra is missing, the current value is kept.
		if ((requestCode == 17) && (resultCode == RESULT_OK)
				&& (data != null)) {
			adminCode = data.getIntExtra("admincode", adminCode);
			PoiManager.getInstance().setCurrentAdcode(adminCode);

			areaText.setText(Tool.getAreaString(adminCode, SearchActivity.this));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		/** 打点 **/
		ThirdPartyStastics.onEvent("Set_Destination_Search");
		setContentView(R.layout.search_page);

		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras != null) {
			// A missing key yields 0, which behaves like an invalid code.
			adminCode = extras.getInt("admincode");

			// A code PoiManager rejects becomes 0, and setupSearchInput later replaces 0 with the
			// engine's current admin code.
			if (!PoiManager.getInstance().isValidAdcode(adminCode))
				adminCode = 0;

			// A bundle without this key gives 0, which overwrites the default of 10.
			searchStyle = extras.getInt("mSearchStyle");

			backName = extras.getString("name");

			if (adminCode != 0)
				PoiManager.getInstance().setCurrentAdcode(adminCode);
		}

		// Map state saved by saveSearchState on an earlier visit overrides the intent's values,
		// including the admin code, which is not revalidated here. It is cleared right away so it
		// is applied only once.
		Bundle searchBundle = PageStateManager.getInstance().getMapState();
		if (searchBundle != null) {
			keyword = searchBundle.getString("mKeyWord");
			adminCode = searchBundle.getInt("mAdmincode");
			voiceEnabled = searchBundle.getBoolean("isBtnVoiceEnable");
			searchStyle = searchBundle.getInt("mSearchStyle");
			backName=searchBundle.getString("mBackName");

			PageStateManager.getInstance().setMapState(null);
		}

		/** 标题栏 **/
		GDTitleEx title = (GDTitleEx) findViewById(R.id.search_titlebar);
		// Styles 20 and 30 select special titles. Every other style, including the default 10,
		// gets the normal search title.
		if (searchStyle == 20) {
			title.setText(R.string.go_car_wash_shop);
		} else if (searchStyle == 30) {
			title.setText(R.string.go_car_halfway_charge);
		} else {
			title.setText(R.string.search_title);
		}

		/** 城市名按钮 **/
		areaText = title.getRightView();
		areaText.setBackgroundResource(R.drawable.search_concel_up);
		areaText.setTextColor(getResources().getColor(R.color.white));

		// Limits the city label to at most 10 characters.
		areaText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });

		areaText.setOnClickListener(new ChangeCityClickListener(this));

		/** 语音输入按钮 **/
		if (NaviApplication.getPluginExist_Voice()) {
			// The voice button is shown and wired only when the plugin exists; otherwise
			// voiceButton stays null.
			voiceButton = (GDImageButton) findViewById(R.id.voice_txt);
			voiceButton.setVisibility(View.VISIBLE);
			voiceButton.setBackgroundResource(R.drawable.voice_up);
			voiceButton.setEnabled(voiceEnabled);
			voiceButton
					.setOnClickListener(new VoiceSearchClickListener(this));
		}

		// Must come after areaText is obtained, because it writes the area name into it.
		setupSearchInput();

		// 注册广播接收语音返回消息
		voiceReceiver = new SpeechBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.plugin.installapk.speechcommand.sendaction");
		// Registered only when onCreate does not return early, and paired with unregisterReceiver
		// in onDestroy.
		registerReceiver(voiceReceiver, intentFilter);

		initRouteResultListener();
	}

	/**
	 * Only id 1 builds a dialog, the clear-history confirmation, which the back key cannot
	 * dismiss. Other ids return null rather than going to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		CustomDialog clearHistoryDialog = null;
		switch (id) {
		case 1:

			// 新建提示Dialog
			clearHistoryDialog = new CustomDialog(SearchActivity.this, 0,
					new ClearHistoryDialogListener(this));
			clearHistoryDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.prompt));
			clearHistoryDialog.setTextContent(Tool.getString(
					getApplicationContext(),
					R.string.search_clear_history_confirm));
			clearHistoryDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.clear));
			clearHistoryDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			clearHistoryDialog.setCancelable(false);
			break;
		}
		return clearHistoryDialog;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when a reboot is pending, the same check that made onCreate return
		// before registering the receiver.
		if(!isNeedFinishAndReboot()){
			if (voiceReceiver != null)
				unregisterReceiver(voiceReceiver);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press replays the app's history stack instead of the normal back
		// behaviour. It returns true so the default handling does not also finish the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitHandled) {
				exitHandled = true;

				IntentHistoryStack.getInstance().popAndStart(this);
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存退出时的状态
	 * */
	private void saveSearchState() {
		// Uses the same keys onCreate reads from the map state, so the next visit restores
		// keyword, city, voice flag, style and back name.
		Bundle searchState = new Bundle();

		searchState.putString("mKeyWord", keyword);
		searchState.putInt("mAdmincode", adminCode);
		searchState.putBoolean("isBtnVoiceEnable", voiceEnabled);
		searchState.putInt("mSearchStyle", searchStyle);
		searchState.putString("mBackName", backName);

		PageStateManager.getInstance().setMapState(searchState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// State is written to PageStateManager rather than to outState, so onCreate restores it
		// from the manager.
		saveSearchState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves page state on a configuration change and retains no object through the framework.
		saveSearchState();
		return null;
	}

}
