/*
 * Runs the nearby-search screen: it works out a centre point and place name, builds a two-level
 * POI category tree for a grid, and hands a keyword or category search on to the result screen.
 * Values come first from the launching intent's "bundle" extra, then from the saved POI state in
 * PageStateManager, which overrides them, and finally from the map centre for any that are still
 * empty. startSearchResult saves this screen's state, writes the search request as route state,
 * pushes the result activity onto IntentHistoryStack and finishes, and the back key pops that
 * stack instead. State is also saved to PageStateManager when the activity is recreated or saves
 * its instance state, and onCreate reads it back.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GPoiCategory;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.CategoryAdapter;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.LayerTreeNode;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Locale;

public class AroundSearch extends GDActivity
{
    /**
     * Package-visible fields such as this one can be read and changed by other classes in this
     * package.
     */
    GDImageButton btnSound = null;
    Button btnSearch = null;
    EditText editKeyword = null;
    private TextView textNearby = null;
    private GridView gridView = null;
    private CategoryAdapter adapter = null;

    /**
     * Filled in onCreate before initViews, and the grid's adapter is built over this same list.
     */
    ArrayList<LayerTreeNode> categories = new ArrayList<LayerTreeNode>();

    /**
     * Saved and restored with the page state; nothing in this class changes it after that.
     */
    boolean mBtnVoiceEnable = true;
    String mKeyWord = "";
    /**
     * Written into the route-state bundle by startSearchResult.
     */
    LayerTreeNode mAroundClass = null;

    /**
     * Zero in either value is treated as missing in onCreate and replaced by the map-centre
     * coordinate.
     */
    private int lon, lat;
    private String localName;
    /**
     * Default 10 has no case of its own in startSearchResult and so becomes search type 2.
     */
    private int mSearchStyle = 10;

    private AroundSearchSpeechReceiver mReceiver;
    /**
     * Set on the first back press so a repeated press while finishing does not pop the history
     * stack twice.
     */
    private boolean mbFinishing = false;
    
    /**
     * Must run after localName and categories are set, because it builds the hint text and the
     * grid adapter from them.
     */
    private void initViews() {
        GDTitle title = (GDTitle) findViewById(R.id.aroundsearch_header);
        title.setText(R.string.StrAroundSearch);
        
        // The voice button is looked up and shown only when the voice plugin exists; otherwise
        // btnSound stays null.
        if (NaviApplication.getPluginExist_Voice())
        {
            btnSound = (GDImageButton) findViewById(R.id.aroundsearch_btn_voice);
            btnSound.setVisibility(View.VISIBLE);
            btnSound.setOnClickListener(new SpeechSearchClickListener(this));
        }
        
        btnSearch = (Button) findViewById(R.id.aroundsearch_btn);
        btnSearch.setOnClickListener(new AroundSearchClickListener(this));
        
        editKeyword = (EditText) findViewById(R.id.aroundsearch_edit);
        // Clearing and then appending leaves the cursor after the restored keyword.
        editKeyword.setText("");
        editKeyword.append(mKeyWord);
        editKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editKeyword.setInputType(InputType.TYPE_CLASS_TEXT);
        editKeyword.setOnEditorActionListener(new AroundSearchEditorActionListener(this));
        
        textNearby = (TextView) findViewById(R.id.aroundsearch_textview_nearby);
        setNearbyHint(localName);

        adapter = new CategoryAdapter(this, categories);
        gridView = (GridView) findViewById(R.id.aroundsearch_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AroundSearchItemClickListener(this));
    }

    /**
     * Maps a top-level category's position to a fixed icon, so the icons follow list order, not
     * category IDs; for example position 2 gives the gas icon, and 14 or more gives the "others"
     * icon.
     */
    private int getCategoryIcon(int position)
    {
    	int ret = 0;
    	switch(position)
    	{
    	case 0:
    		ret = R.drawable.poicategory_food;
    		break;
    	case 1:
    		ret = R.drawable.poicategory_hotel;
    		break;
    	case 2:
    		ret = R.drawable.poicategory_gas;
    		break;
    	case 3:
    		ret = R.drawable.poicategory_bank;
    		break;
    	case 4:
    		ret = R.drawable.poicategory_carservice;
    		break;
    	case 5:
    		ret = R.drawable.poicategory_reststop;
    		break;
    	case 6:
    		ret = R.drawable.poicategory_parking;
    		break;
    	case 7:
    		ret = R.drawable.poicategory_toilet;
    		break;
    	case 8:
    		ret = R.drawable.poicategory_tichet;
    		break;
    	case 9:
    		ret = R.drawable.poicategory_clinics;
    		break;
    	case 10:
    		ret = R.drawable.poicategory_landmark;
    		break;
    	case 11:
    		ret = R.drawable.poicategory_shopping;
    		break;
    	case 12:
    		ret = R.drawable.poicategory_relax;
    		break;
    	case 13:
    		ret = R.drawable.poicategory_entertainment;
    		break;
    	default:
    		ret = R.drawable.poicategory_others;
    	}
    	return ret;
    }
    
    /**
     * Highlights the place name inside the formatted "nearby" hint; no span is set when localName
     * is null.
     */
    private void setNearbyHint(String localName) {
        SpannableString showString = new SpannableString(getString(R.string.StrNearbyPosPrefix, localName));
        if (null != localName) {
            Configuration cf = this.getResources().getConfiguration();
            Locale locale = cf.locale;
            if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                // For Chinese the colour covers characters 1 to length + 1, so the name is taken
                // to start one character into the text; a 3-character name colours indices 1 to 4.
                showString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resultitem_dis_text_normal)), 1, localName
                    .length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (locale.equals(Locale.TRADITIONAL_CHINESE) || locale.toString().equals("zh_HK")) {
                showString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resultitem_dis_text_normal)), 1, localName
                    .length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                // For other locales everything from index 6 to the end is coloured.
                int show_length = showString.length();
                showString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.resultitem_dis_text_normal)), 6, show_length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textNearby.setText(showString);
    }

    final void startSearchResult() {
        // 进入搜索结果
        saveSearchState();
        
        Bundle bundle = new Bundle();
        bundle.putString("mKeyWord", mKeyWord);
        // Maps mSearchStyle to the result screen's search type: 40 gives 32, 30 gives 22, 20 gives
        // 12, and any other value, such as 10 or 0, gives 2.
        int searchType = 2;
        if(mSearchStyle == 40){
        	searchType = 32;
        } else if(mSearchStyle == 30){
            searchType = 22;
        } else if(mSearchStyle == 20){
            searchType = 12;
        }
        bundle.putInt("mSearchType", searchType);        
        bundle.putSerializable("mAroundClass", mAroundClass);
        bundle.putInt("mLon", lon);
        bundle.putInt("mLat", lat);
        PageStateManager.getInstance().setRouteState(bundle);
        
        // Clears the search state so the result screen reads only the route state set above.
        PageStateManager.getInstance().setSearchState(null);
        IntentHistoryStack.getInstance().pushClass(AroundSearchResultActivity.class.getName());
        startActivity(new Intent(AroundSearch.this, AroundSearchResultActivity.class));
        finish();
    }

 
    /**
     * 保存界面状态
     */
    final void saveSearchState() {
        Bundle bundle = new Bundle();
        bundle.putString("mKeyWord", mKeyWord);
        bundle.putInt("mLon", lon);
        bundle.putInt("mLat", lat);
        bundle.putString("mLocalName", localName);
        bundle.putBoolean("isBtnVoiceEnable", this.mBtnVoiceEnable);
        bundle.putInt("mSearchStyle", this.mSearchStyle);
        PageStateManager.getInstance().setPoiState(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Finishes before setting any layout; onDestroy checks the same condition so it does not
        // unregister a receiver that was never registered.
        if (isNeedFinishAndReboot())
        {
            finish();
            return;
        }
        
        // Without PoiManager no categories can be loaded, so the screen shows a toast and closes;
        // mReceiver stays null, which onDestroy checks.
        if(null == PoiManager.getInstance())
        {
        	Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
            finish();
            return;	
        }

        ThirdPartyStastics.onEvent("Set_Destination_Map_NearbyButton");
		        
        setContentView(R.layout.activity_aroundsearch);

        // Bundle.getInt returns 0 for missing keys, so a launch bundle without "mSearchStyle" sets
        // the style to 0, which becomes search type 2.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            lon = bundle.getInt("lon");
            lat = bundle.getInt("lat");
            localName = bundle.getString("name");
            mSearchStyle = bundle.getInt("mSearchStyle");
        }
        // Saved state is read after the launch bundle, so values from an earlier visit win over
        // the intent.
        Bundle stateBundle = PageStateManager.getInstance().getPoiState();
        if (null != stateBundle) {
            mKeyWord = stateBundle.getString("mKeyWord");
            lon = stateBundle.getInt("mLon");
            lat = stateBundle.getInt("mLat");
            localName = stateBundle.getString("mLocalName");
            mBtnVoiceEnable = stateBundle.getBoolean("isBtnVoiceEnable");
            mSearchStyle = stateBundle.getInt("mSearchStyle");
        }
        
        // Needs NaviLogic to exist; its map-centre POI fills in a name or coordinates that are
        // still missing.
        PoiInfo curPos = NaviLogic.shareInstance().getMapCenterPoi();
        if ((localName == null || localName.length() == 0) && curPos != null) {
            localName = curPos.szName; // 默认使用图区中心点名称
        }
        if ((lon == 0 || lat == 0) && curPos != null && null != curPos.Coord) {
            lon = curPos.Coord.x;
            lat = curPos.Coord.y;
        }

        // Level 0 gives the top-level categories; each one becomes a node whose state is its
        // category index, whose type is its ID count and whose childIndexes copy its IDs.
        GPoiCategoryList lists = PoiManager.getInstance().getPoiCategoryList(0);

        if (lists != null)
        {
        int n = lists.lNumberOfCategory;
        for (int i = 0; i < n; i++)
        {
            LayerTreeNode data = new LayerTreeNode();
            data.checked = false;
            GPoiCategory c = lists.pCategory[i];
            data.title = c.szName; // 分类名称
            data.layerId = getCategoryIcon(i);

            data.plugin = null;
            data.state = c.nCategoryIndex;
            data.type = c.nCategoryIDNum; // 分类ID的个数
            if (c.pnCategoryID != null && c.pnCategoryID.length > 0) {
                data.childIndexes = new int[c.pnCategoryID.length]; // 新建数组
                for (int k = 0; k < data.childIndexes.length; k++)
                    data.childIndexes[k] = c.pnCategoryID[k];
            }
            // Sub-categories are fetched by the parent's own category index.
            GPoiCategoryList completeChildren = PoiManager.getInstance().getPoiCategoryList(c.nCategoryIndex); // 获取下一层的分类
            if (completeChildren != null && completeChildren.lNumberOfCategory > 0)
            {
                data.children = new ArrayList<LayerTreeNode>();
                int m = completeChildren.lNumberOfCategory;
                for (int j = 0; j < m; j++) {
                	GPoiCategory cs = completeChildren.pCategory[j];
                    // The first sub-category's ID count and IDs replace the parent's; a parent
                    // with 5 IDs whose first child has 2 ends with type 2 and those 2 IDs.
                    if (j == 0) {
                        
                        data.type = cs.nCategoryIDNum;
                        if (cs.pnCategoryID != null && cs.pnCategoryID.length > 0) {
                            data.childIndexes = new int[cs.pnCategoryID.length];
                            for (int k = 0; k < data.childIndexes.length; k++)
                                data.childIndexes[k] = cs.pnCategoryID[k];
                        }
                    }
                    LayerTreeNode layerData = new LayerTreeNode();
                    layerData.checked = false;
                    layerData.title = cs.szName;
                    layerData.type = cs.nCategoryIDNum;
                    layerData.state = cs.nCategoryIndex;
                    if (cs.pnCategoryID != null && cs.pnCategoryID.length > 0) {
                        layerData.childIndexes = new int[cs.pnCategoryID.length];
                        for (int k = 0; k < layerData.childIndexes.length; k++)
                            layerData.childIndexes[k] = cs.pnCategoryID[k];
                    }

                    layerData.plugin = null;
                    layerData.children = null;

                    data.children.add(layerData);
                }
            }
            else
            {
                // A category with no sub-level is a leaf with null children.
                data.children = null;
            }

            categories.add(data);
        }
        }

        initViews();
        // Listens for the speech-command action while the screen exists; onDestroy unregisters it.
        mReceiver = new AroundSearchSpeechReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.plugin.installapk.speechcommand.sendaction");
        this.registerReceiver(mReceiver, filter);
    }
    /**
     * 生命周期，摧毁
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!isNeedFinishAndReboot())
        {
            if (mReceiver != null)
            {
                unregisterReceiver(mReceiver);
            }            
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // The first back press pops the history stack, starts the previous screen and finishes,
        // and the key is consumed; later back presses and all other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !mbFinishing)
        {
            mbFinishing = true;
            IntentHistoryStack.getInstance().popAndStart(this);
            finish();            
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // State is kept in PageStateManager, and null is returned, so the framework carries no
        // object over; onCreate restores from that state.
        saveSearchState();
        return null;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the page state before the framework stores its own instance state.
        saveSearchState();
        super.onSaveInstanceState(outState);
    }
    
}
