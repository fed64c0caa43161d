/*
 * Runs the keyword search screen, with one history page for destinations and one for crossings in
 * a ViewPager. onCreate takes the launch values from the intent bundle, lets any state saved in
 * SearchStateHolder override them, builds the title and voice button, then calls initViews and
 * updateSkins, which need the views those steps create. doSearch writes the keyword into the
 * current page's history, maps the page and searchStyle to a numeric search type, and hands
 * everything to SearchStateHolder before it starts SearchResultActivity and closes this screen.
 * BACK reopens whatever class name ActivityStack pops.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends GDActivity {
    View searchButton;
    View voiceButton;
    private TextView areaView;
    private ViewListPagerAdapter pagerAdapter;
    EditText keywordEdit;
    SearchHistoryStore historyCross;
    private Button destTab;
    ViewPager pager;
    /**
     * Read from the launch bundle's "name" and handed to the results screen under "name"; it
     * becomes null if that key is absent.
     */
    private String backName = "";
    /**
     * Zero means no area chosen yet; initViews then takes the area from AdCodeResolver.
     */
    private int adminCode;
    /**
     * Only 20, 30 and 40 change the title and the search type; 10 and any other value fall through
     * to the defaults in onCreate and doSearch.
     */
    private int searchStyle = 10;
    boolean voiceEnabled = true;
    /**
     * The page shown first (0 destinations, 1 crossings); restored from "mCurrentItem", so it
     * tracks the page that was showing when state was saved.
     */
    private int searchType = 0;
    private ImageButton voiceImageButton;
    private GDImageButton searchIcon;
    private Button crossTab;
    String keyword;
    private View historyDestView;
    HistoryListAdapter historyCrossAdapter;
    SearchHistoryStore historyDest;
    HistoryListAdapter historyDestAdapter;
    private SearchSpeechReceiver speechReceiver;
    ListView historyDestList;
    private View historyCrossView;
    SkinManager skinManager;
    /**
     * Set on the first BACK press so that later BACK presses, before finish takes effect, do not
     * pop ActivityStack again.
     */
    private boolean keyHandled = false;
    ListView historyCrossList;

    private void initViews() {
        searchIcon = (GDImageButton) findViewById(R.id.search_searchicon);
        searchButton = findViewById(R.id.search_search);
        searchButton.setOnClickListener(new SearchBackClickListener(this));

        keywordEdit = (EditText) findViewById(R.id.keyword);
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        keywordEdit.setOnEditorActionListener(new KeywordEditorActionListener(this));
        keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
        // append rather than setText leaves the cursor after the restored keyword.
        if ((keyword != null) && (keyword.length() > 0))
            keywordEdit.append(keyword);

        // Both history pages are built before the adapter because ViewListPagerAdapter receives the
        // finished views. Page 0 is destinations and page 1 is crossings, and later code relies on
        // that order.
        initDestHistory();
        initCrossHistory();
        ArrayList<View> pageList = new ArrayList<View>();
        pageList.add(historyDestView);
        pageList.add(historyCrossView);
        pagerAdapter = new ViewListPagerAdapter(pageList);

        int[] titleArray = new int[] {R.string.search_tab_dest, R.string.search_tab_cross, R.string.search_tab_city};
        destTab = (Button)findViewById(R.id.dest);
        destTab.setText(titleArray[0]);
        destTab.setOnClickListener(new DestTabClickListener(this));

        crossTab = (Button)findViewById(R.id.cross);
        crossTab.setText(titleArray[1]);
        crossTab.setOnClickListener(new CrossTabClickListener(this));

        pager = (ViewPager)findViewById(R.id.search_page);
        pager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both history pages alive, so switching tabs does not rebuild their
        // lists.
        pager.setOffscreenPageLimit(2);
        // The page is chosen and the tabs are coloured before the change listener is attached, so
        // the listener does not run for this first selection.
        pager.setCurrentItem(searchType);
        updateTabColors(searchType);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));

        if (searchType == 0)
            keywordEdit.setHint(R.string.search_keyword_hint);
        else if (searchType == 1)
            keywordEdit.setHint(R.string.search_cross_hint);
        else if (searchType == 2)
            keywordEdit.setHint(R.string.search_city_hint);

        // Example: when neither the intent nor the saved state gives an area code, adminCode is 0
        // and the resolver's current code is used, so the area label is never built from 0.
        if (adminCode == 0)
            adminCode = AdCodeResolver.getInstance().getAdminCode();
        areaView.setText(Tool.getAreaString(adminCode));
    }

    /**
     * Shows the tab at index as selected and the other as unselected; any index other than 0 or 1
     * leaves both tabs unselected.
     */
    final void updateTabColors(int index) {
        ColorStateList textColor = skinManager.getColorStateList("viewpager_tab_textcolor");
        ColorStateList textColor2 = skinManager.getColorStateList("viewpager_tab_textcolor_unselect");
        destTab.setTextColor(index == 0 ? textColor :textColor2);
        crossTab.setTextColor(index == 1? textColor :textColor2);

        destTab.setSelected(index == 0);
        crossTab.setSelected(index == 1);
    }

    // 目的地搜索历史列表
    private void initDestHistory() {
        historyDestView = View.inflate(this, R.layout.search_history, null);
        historyDestList = (ListView) historyDestView.findViewById(R.id.history_list);
        // The history name "history_dest" keeps these entries apart from the crossing history
        // under "history_cross".
        historyDest = new SearchHistoryStore(new DestHistoryCallback(this), "history_dest");



        historyDestList.setBackgroundDrawable(skinManager.getDrawable("general_list_backgrounud_all"));

        // 设置列表项之间的分隔线
        historyDestList.setDivider(skinManager.getDrawable("listview_line_color"));
        historyDestList.setDividerHeight(1);

        TextView historyTip2 = (TextView)historyDestView.findViewById(R.id.historytip);
        historyTip2.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSizeMedium"));

        List<String> records = historyDest.getEntries(0);
        // The footer is added only when there are records, and before setAdapter, because ListView
        // on older platform versions rejects footers added after the adapter is set.
        if ((records != null) && (records.size() > 0)) {
            View footerView = View.inflate(this, R.layout.footer, null);
            TextView textView = (TextView) footerView.findViewById(R.id.f_text);
            // 设置listview_footer背景
            textView.setBackgroundDrawable(skinManager.getDrawable("list_item_background"));
            // 设置listview_footer字体颜色
            textView.setTextColor(skinManager.getColorStateList("listview_footer_textview_textcolor"));
            // 设置listview_footer字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("listview_footer_textview_textsize"));
            textView.setOnClickListener(new DestHistoryFooterClickListener(this, footerView));
            historyDestList.addFooterView(footerView);
        }

        // records may be null or empty here; the adapter gets the same list the footer check used.
        historyDestAdapter = new HistoryListAdapter(this, this, records);
        historyDestList.setAdapter(historyDestAdapter);
        historyDestList.setFastScrollEnabled(true);
        historyDestList.setOnItemClickListener(new DestHistoryItemClickListener(this));
    }

    // 路口搜索历史列表
    private void initCrossHistory() {
        historyCrossView = View.inflate(this, R.layout.search_cross, null);
        historyCrossList = (ListView) historyCrossView.findViewById(R.id.cross_list);
        historyCrossList.setBackgroundDrawable(skinManager.getDrawable("general_list_backgrounud_all"));
        TextView historyTip = (TextView)historyCrossView.findViewById(R.id.crosshistorytip);
        historyTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSizeMedium"));

        // 设置列表项之间的分隔线
        historyCrossList.setDivider(skinManager.getDrawable("listview_line_color"));
        historyCrossList.setDividerHeight(1);

        historyCross = new SearchHistoryStore(new CrossHistoryCallback(this), "history_cross");
        // Same steps as the destination list: the footer appears only with at least one record and
        // is attached before the adapter.
        List<String> records = historyCross.getEntries(0);
        if ((records != null) && (records.size() > 0)) {
            View footerView = View.inflate(this, R.layout.footer, null);
            TextView textView = (TextView) footerView.findViewById(R.id.f_text);
            // 设置listview_footer背景
            textView.setBackgroundDrawable(skinManager.getDrawable("list_item_background"));
            // 设置listview_footer字体颜色
            textView.setTextColor(skinManager.getColorStateList("listview_footer_textview_textcolor"));
            // 设置listview_footer字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("listview_footer_textview_textsize"));
            textView.setOnClickListener(new CrossHistoryFooterClickListener(this, footerView));
            historyCrossList.addFooterView(footerView);
        }

        historyCrossAdapter = new HistoryListAdapter(this, this, records);
        historyCrossList.setAdapter(historyCrossAdapter);
        historyCrossList.setFastScrollEnabled(true);
        historyCrossList.setOnItemClickListener(new CrossHistoryItemClickListener(this));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the keyword field's window, but only while the input method
        // is active.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
    }

    /**
     * Caller must have put the current text into keyword; it is written to history and sent as
     * "mKeyWord".
     */
    final void doSearch() {
        ThirdPartyStastics.onEvent("Set_Destination_Search");
        // Publishes the chosen area before searching, so the resolver and the results screen see
        // the same code.
        AdCodeResolver.getInstance().setAdminCode(adminCode);

        if (pager.getCurrentItem() == 0)
            historyDest.addRecord(keyword, 0);
        else if (pager.getCurrentItem() == 1)
            historyCross.addRecord(keyword, 0);

        Bundle bd = new Bundle();
        bd.putString("mKeyWord", keyword);
        // 根据当前页和搜索方式确定搜索类型
        if (pager.getCurrentItem() == 0) {
            int mSearchType = 0;
            if (searchStyle == 40)
                mSearchType = 30;
            else if(searchStyle == 30)
                mSearchType = 20;
            else if(searchStyle == 20)
                mSearchType = 10;
            bd.putInt("mSearchType", mSearchType);
        } else {
            int mSearchType = 1;
            if(searchStyle == 40)
                mSearchType = 31;
            else if(searchStyle == 30)
                mSearchType = 21;
            else if(searchStyle == 20)
                mSearchType = 11;
            bd.putInt("mSearchType", mSearchType);
        }
        bd.putInt("mAdmincode", adminCode);
        bd.putString("name", backName);

        // The parameters travel through SearchStateHolder rather than the intent, so they must be
        // stored before the results screen is started.
        SearchStateHolder.getInstance().setSearchParams(bd);
        saveSearchState();
        SearchStateHolder.getInstance().setState(null);
        // Records this screen on the shared back stack, which the results screen pops on back.
        ActivityStack.getInstance().push(SearchActivity.class.getName());
        Intent intent = new Intent(this, SearchResultActivity.class);
        startActivity(intent);
        // This screen closes; the way back is the class name just pushed onto ActivityStack.
        finish();
    }

    /**
     * Writes the keys that onCreate reads back through loadState; "mCurrentItem" is restored into
     * searchType, which picks the starting page.
     */
    private void saveSearchState() {
        Bundle bd = new Bundle();
        bd.putString("mKeyWord", keyword);
        bd.putInt("mCurrentItem", pager.getCurrentItem());
        bd.putInt("mAdmincode", adminCode);
        bd.putBoolean("isBtnVoiceEnable", voiceEnabled);
        bd.putInt("mSearchStyle", searchStyle);
        bd.putString("mBackName", backName);
        SearchStateHolder.getInstance().saveState(bd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On request code 17 with RESULT_OK the area comes from AdCodeResolver, not from data, and
        // the label is redrawn.
        if ((requestCode == 17) && (resultCode == RESULT_OK)) {
            adminCode = AdCodeResolver.getInstance().getAdminCode();
            areaView.setText(Tool.getAreaString(adminCode));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedFinishAndReboot())
            return;
        setContentView(R.layout.search);
        skinManager = SkinManager.getInstance();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Bundle.getInt returns 0 for missing keys, so a bundle without "mSearchStyle" gives style
        // 0 and the default title.
        if (bundle != null) {
            searchType = bundle.getInt("searchType");
            adminCode = bundle.getInt("admincode");
            searchStyle = bundle.getInt("mSearchStyle");
            backName = bundle.getString("name");
            // A non-zero area code from the caller is published to the resolver at once, even if
            // saved state replaces adminCode below.
            if (adminCode != 0)
                AdCodeResolver.getInstance().setAdminCode(adminCode);
        }

        Bundle state = SearchStateHolder.getInstance().loadState();
        // Saved state wins over the intent for every field it holds, so returning to this screen
        // restores the last keyword, page and area.
        if (state != null) {
            keyword = state.getString("mKeyWord");
            searchType = state.getInt("mCurrentItem");
            adminCode = state.getInt("mAdmincode");
            voiceEnabled = state.getBoolean("isBtnVoiceEnable");
            searchStyle = state.getInt("mSearchStyle");
            backName = state.getString("mBackName");
        }

        // 设置搜索标题
        GDTitleEx title = (GDTitleEx)findViewById(R.id.title);
        if (searchStyle == 20) {
            title.setText(R.string.search_othercity_title);
        } else if (searchStyle == 30) {
            title.setText(R.string.search_here_title);
        } else{
            title.setText(R.string.search_title);
        }
        areaView = title.getRightView();
        areaView.setBackgroundDrawable(skinManager.getDrawable("searchactivity_righttitle_btn_current_area"));
        // setText passes through this filter, so the area label is cut to its first three
        // characters: a five-character area name shows as three.
        InputFilter inputFilter[] = new InputFilter[] { new InputFilter.LengthFilter(3) };
        areaView.setFilters(inputFilter);
        areaView.setOnClickListener(new AreaClickListener(this));

        // The voice controls are wired only when the voice plugin is present; otherwise
        // voiceImageButton stays null.
        if (NaviApplication.getPluginExist_Voice()) {
            voiceImageButton = (GDImageButton) findViewById(R.id.dest_speech);
            voiceImageButton.setVisibility(View.VISIBLE);
            voiceImageButton.setImageDrawable(skinManager.getDrawable("ic_btn_search_speak"));
            // voiceEnabled comes from saved state, so the button's enabled state carries over from
            // the last visit.
            voiceImageButton.setEnabled(voiceEnabled);
            voiceButton = findViewById(R.id.destspeech);
            voiceButton.setOnClickListener(new VoiceClickListener2(this));
        }

        // 初始化界面
        initViews();
        speechReceiver = new SearchSpeechReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.plugin.installapk.speechcommand.sendaction");
        registerReceiver(speechReceiver, filter);

        // Called last because it styles views that initViews looks up, such as the tabs,
        // keywordEdit and searchIcon.
        updateSkins();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNeedFinishAndReboot())
            return;

        // The receiver is unregistered only when onCreate got far enough to register it.
        if (speechReceiver != null) {
            unregisterReceiver(speechReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first BACK press acts; other keys and repeat presses go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyHandled == false) {
            keyHandled = true;
            try {
                String className = (String) ActivityStack.getInstance().pop();
                if (className != null && className.length() != 0) {
                    // The popped class is started by name; if the class does not exist the stack
                    // trace is printed and the screen still closes.
                    Intent i = new Intent(this, Class.forName(className));
                    startActivity(i);
                } else
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public Object onRetainNonConfigurationInstance () {
        saveSearchState();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The state goes to SearchStateHolder, not to savedInstanceState; onCreate reads it back
        // through loadState.
        saveSearchState();
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void updateSkins() {
        super.updateSkins();
        //更新搜索标题
        GDTitleEx title = (GDTitleEx)findViewById(R.id.title);
        title.updateSkins();

        getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));
        destTab.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));
        crossTab.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));

        // Both buttons are looked up again here rather than taken from the fields, because
        // voiceButton is assigned only when the voice plugin exists.
        voiceButton = findViewById(R.id.destspeech);
        voiceButton.setBackgroundDrawable(skinManager.getDrawable("button_background_voice"));
        searchButton = findViewById(R.id.search_search);
        searchButton.setBackgroundDrawable(skinManager.getDrawable("button_background_search"));

        // 设置tab标签文字大小
        destTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));
        crossTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));
        areaView.setBackgroundDrawable(skinManager.getDrawable("searchactivity_righttitle_btn_current_area"));
        // 语音插件不存在时语音按钮未初始化
        if (voiceImageButton != null)
            voiceImageButton.setImageDrawable(skinManager.getDrawable("ic_btn_search_speak"));
        searchIcon.setImageDrawable(skinManager.getDrawable("ic_btn_search"));

        keywordEdit.setBackgroundDrawable(skinManager.getDrawable("edittext_background"));
        keywordEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
        keywordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("edittext_text_size"));
        keywordEdit.setHintTextColor(skinManager.getColorStateList("edittext_hint"));

    }
}
