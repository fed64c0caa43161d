/*
 * Activity that shows search results on two swipeable pages, a SearchDest page and a SearchCross
 * page, which report back through the SearchResultCallback methods. In the progress and failure
 * callbacks, way 0 means the destination page and any other value means the cross page. onCreate
 * first restores fields from PageStateManager's zoom state. On a first visit it instead reads the
 * keyword, style and back name from the route state and starts a destination search. Picking a
 * result acts by searchStyle: 10 sets the route destination, 20 and 30 store the point, and 40
 * hands it to ControlsCleaner. saveState writes every field back to the zoom state before leaving,
 * so a later instance can resume.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.Locale;

public class SearchResult extends GDActivity implements ActivityActionCallback, SearchResultCallback {

    /**
     * Fully qualified class name of the activity to return to after a pick, read from the route
     * state's "name" key; a null or empty value skips that return step.
     */
    private String backName = "";
    String keyword;
    /**
     * Sort type of the destination page; 1 and 2 make updateRightView show the right button, and
     * any other value hides it.
     */
    int destSortType = 0;
    /**
     * Same as destSortType, but for the cross page, used when currentItem is not 0.
     */
    int crossSortType = 0;
    /**
     * Last point chosen for navigation or as a destination, saved under "mPoi_nodata".
     */
    private PoiInfo selectedPoi = null;
    /**
     * Items listed in suggestion dialog 2, set by showSuggestions.
     */
    ArrayList<SearchItem> searchResults;
    /**
     * Stays true until the first destination search starts; because it is persisted as false, a
     * resumed instance does not search again.
     */
    private boolean isFirst = true;
    ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * Pager page index, 0 for the destination page and 1 for the cross page, restored from saved
     * state and read by updateRightView.
     */
    int currentItem = 0;
    private GDTitleEx titleView;
    private TextView rightView;
    private Button destTabButton;
    private String destTabName;
    private Button crossTabButton;
    private String crossTabName;
    /**
     * Saved state of the destination page from the zoom state; it stays null on a fresh start.
     */
    private Bundle destViewBundle = null;
    private Bundle crossViewBundle = null;
    /**
     * Set false by showProgress and onSearchFailed and true by hideProgress, for the cross page;
     * the same holds for isDestSearch and the destination page.
     */
    boolean isCrossSearch = false;
    boolean isDestSearch = false;
    /**
     * Chooses the result action and navigator title: 10, 20, 30 or 40, taken from the route or
     * zoom state.
     */
    private int searchStyle;
    /**
     * Sort type passed to the first destination search; it is 1 unless restored.
     */
    int currentSortType = 1;
    /**
     * Suggested words from the last search; only the first is shown, as the retry header in dialog
     * 2.
     */
    ArrayList<String> suggestWords;
    
    SearchDest destSearch;
    SearchCross crossSearch;
    /**
     * Set on the first back press so exitSearch runs once even if back is pressed again while
     * finishing.
     */
    private boolean exiting = false;

    /**
     * Falls back to the localized unknown string when the keyword is null or empty, so the title
     * is never blank.
     */
    private String getDisplayKeyword()
    {
        if (keyword == null || keyword.length() <=0)
        {
            return Tool.getString(SearchResult.this, R.string.str_unknown);
        }
        else
        {
            return keyword;
        }
    }

    /**
     * A null union does nothing. Without map data at the point's coordinates, it shows dialog 217
     * with the coordinates and name and stays here. Otherwise it sets a title and poi_type by
     * searchStyle, hands the union to the navigator's show_map_pois action, records the intent in
     * the history stack and finishes. For example, style 40 with control type 6 gets the second
     * control title and poi_type 2.
     */
    private void sendPoisToNavigator(PoiUnion poiUnion)
    {
    	int poi_type = 0;
        if (poiUnion != null)
        {
            // State is saved before either branch, so coming back to this screen restores the same
            // results.
            saveState();
            selectedPoi = poiUnion.getCurrentPoi();
            if(!PoiManager.getInstance().hasMapData(selectedPoi.Coord))
            {
            	Bundle bundle = new Bundle();
                bundle.putSerializable("latLng", selectedPoi.Coord);
                bundle.putString("poiName", selectedPoi.getName());
            	showDialog(217, bundle);      			
            }
            else
            {
            	// Style 10 keeps poi_type 0 and uses the search keyword as the title.
            	if (searchStyle == 10) {
            		poiUnion.setTitle(getDisplayKeyword());
        		} else if (searchStyle == 20) {
    				poiUnion.setTitle(Tool.getString(getApplicationContext(),R.string.str_waypoint));
    				poi_type = 4;
        		} else if (searchStyle == 30) {
    				poiUnion.setTitle(Tool.getString(getApplicationContext(),R.string.str_tarmac));
    				poi_type = 5;
        		} else if (searchStyle == 40) {
        			// Control type 0 maps to poi_type 1 and 6 maps to 2; every other value falls
        			// through to 3.
        			int controlType = ControlsCleaner.getInstance().getControlType();
        			if(controlType == 0){
        				poiUnion.setTitle(Tool.getString(getApplicationContext(),R.string.str_control_type_0));
        				poi_type = 1;
        			}else if(controlType == 6){
        				poiUnion.setTitle(Tool.getString(getApplicationContext(),R.string.str_control_type_1));
        				poi_type = 2;
        			}else{
        				poiUnion.setTitle(Tool.getString(getApplicationContext(),R.string.str_control_type_2));
        				poi_type = 3;
        			}
            	}
            	
                Intent intent = new Intent();
                intent.setPackage("com.autonavi.xmgd.navigator");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
                Bundle bundle = new Bundle();
                bundle.putSerializable("poi_union", poiUnion);
                bundle.putInt("poi_type",poi_type);
                bundle.putString("poi_back_name", backName);
                intent.putExtras(bundle);
                startActivity(intent);
                // The intent is pushed onto IntentHistoryStack so later back navigation can return
                // through it.
                IntentHistoryStack.getInstance().push(intent);
                finish();
            }
        }
    }

    private void updateTitle()
    {
        titleView.setText(getDisplayKeyword());
    }

    /**
     * Builds the title bar, the tabs and the pager. Both pages are created and restored with
     * searchStyle before they are added, so searchStyle and the saved bundles must already be set
     * when this runs.
     */
    private void initViews(){
        titleView = (GDTitleEx)findViewById(R.id.acc_view_title_bar);
        titleView.setText(getDisplayKeyword());
        rightView = titleView.getRightView();
        
        // The right button starts hidden; updateRightView shows it once a sort type of 1 or 2 is
        // known.
        rightView.setVisibility(View.GONE);
        rightView.setBackgroundResource(R.drawable.drawable_search_right_btn);
        rightView.setTextColor(getResources().getColor(R.color.acc_title_right_txt));
        rightView.setOnClickListener(new SearchResultToggleClickListener(this));

        destTabName = getString(R.string.str_results_dest);
        crossTabName = getString(R.string.str_results_cross);
        destTabButton = (Button)findViewById(R.id.search_results_title_dest);
        destTabButton.setText(destTabName);

        destTabButton.setOnClickListener(new SearchResultFirstTabClickListener(this));

        crossTabButton = (Button)findViewById(R.id.search_results_title_cross);
        crossTabButton.setText(crossTabName);

        crossTabButton.setOnClickListener(new SearchResultSecondTabClickListener(this));

        initDestSearch();
        initCrossSearch();

        // List order fixes the page indices: 0 is the destination page and 1 is the cross page,
        // matching updateTabs and currentItem.
        ArrayList<View> views = new ArrayList<View>();
        views.add(destSearch);
        views.add(crossSearch);

        pagerAdapter = new ViewListPagerAdapter(views);
        viewPager = (ViewPager)findViewById(R.id.search_results_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages attached, so neither page's view is torn down when swiping
        // between them.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the restored page and highlights the matching tab.
        viewPager.setCurrentItem(currentItem);
        updateTabs(currentItem);
        
        viewPager.setOnPageChangeListener(new SearchResultPageChangeListener(this));
    }
    
    private void initDestSearch()
    {
        destSearch = new SearchDest(this);
    	destSearch.setListener(this);
        destSearch.restoreState(searchStyle, destViewBundle);
    }
    
    /**
     * Position 0 highlights the destination tab and 1 the cross tab; any other value leaves both
     * unselected.
     */
    final void updateTabs(int position) {
        destTabButton.setTextColor(position == 0 ? getResources().getColor(R.color.tab_text_color_selected) : getResources().getColor(R.color.tab_text_color_unselected));
        crossTabButton.setTextColor(position == 1 ? getResources().getColor(R.color.tab_text_color_selected) : getResources().getColor(R.color.tab_text_color_unselected));
        destTabButton.setSelected((position == 0));
        crossTabButton.setSelected((position == 1));
    }
    
    private void initCrossSearch()
    {
        crossSearch = new SearchCross(this);
		crossSearch.setListener(this);
        crossSearch.restoreState(searchStyle, crossViewBundle);
    }

    /**
     * Returns to the activity popped from the history stack, then closes this one.
     */
    private void exitSearch(){
    	IntentHistoryStack.getInstance().popAndStart(this);
        finish();
    }

    /**
     * Writes every field under the keys onCreate reads back, including each page's own saved
     * bundle. Both pages must already exist, so this cannot run before initViews. The state goes
     * to PageStateManager rather than the framework bundle, and onCreate clears it after one use.
     */
    private void saveState()
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsFirst", isFirst);
        bundle.putString("mKeyWord", keyword);
        bundle.putInt("mSortTypeDest", destSortType);
        bundle.putInt("mSortTypeCross", crossSortType);
        bundle.putString("mBackName", backName);
        bundle.putSerializable("mPoi_nodata", selectedPoi);
        bundle.putSerializable("mSearchResultInfoList", searchResults);
        bundle.putInt("mCurrentItem", currentItem);
        bundle.putBoolean("mIsCrossSearch", isCrossSearch);
        bundle.putBundle("mDestViewBundle", destSearch.saveState());
        bundle.putBundle("mCrossViewBundle", crossSearch.saveState());
        bundle.putInt("mSearchStyle", searchStyle);
        bundle.putBoolean("mIsDestSearch", isDestSearch);
        bundle.putInt("mCurrenSortType", currentSortType);
        bundle.putSerializable("mSuggestWord", suggestWords);
        PageStateManager.getInstance().setZoomState(bundle);
    }

    /**
     * Picks the current page's sort type. Type 2 shows the distance text, type 1 shows the default
     * text, and any other value hides the button. For example, currentItem 1 with crossSortType 1
     * shows the default text.
     */
    final void updateRightView()
    {
    	if(currentItem == 0)
        {
   			if(destSortType == 2)
	        {
	            rightView.setVisibility(View.VISIBLE);
	            rightView.setText(R.string.str_distance);
	        }
	        else if(destSortType == 1)
	        {
	            rightView.setVisibility(View.VISIBLE);
	            rightView.setText(R.string.str_default);
	        }
	        else
	        {
	            rightView.setVisibility(View.GONE);
	        }
        }
    	else
    	{
	        if(crossSortType == 2)
	        {
	            rightView.setVisibility(View.VISIBLE);
	            rightView.setText(R.string.str_distance);
	        }
	        else if(crossSortType == 1)
	        {
	            rightView.setVisibility(View.VISIBLE);
	            rightView.setText( R.string.str_default);
	        }
	        else
	        {
	            rightView.setVisibility(View.GONE);
	        }
    	}
    }


    @Override
	public void hideProgress(int way) {
    	// removeDialog discards progress dialog 1, so the next showDialog(1) builds it again
    	// through onCreateDialog.
    	removeDialog(1);
    	if(way == 0)
        {
    		isDestSearch = true;
        }
        else
        {
        	isCrossSearch = true;
        }
	}

	@Override
	public void showProgress(int way, int searchStyle) {
        // Progress dialog 1 cannot be cancelled, so it stays up until hideProgress removes it.
        showDialog(1);

        if(way == 0)
        {
        	isDestSearch = false;
        }
        else
        {
        	isCrossSearch = false;
        }
	}

	@Override
	public void showResultDetail(int way, PoiInfo[] poiList) {
        ThirdPartyStastics.onEvent("set_destination_search_result_detail");
        // way becomes the union's index, and the whole list goes with it to the navigator.
        PoiUnion poiUnion = new PoiUnion();
        poiUnion.setIndex(way);
        poiUnion.setPoiList(poiList);
        sendPoisToNavigator(poiUnion);
	}

	@Override
	public void setKeyword(String kwd) {
		keyword = kwd;
        updateTitle();
	}

	@Override
	public void showSuggestions(ArrayList<SearchItem> searchItems,
			ArrayList<String> words) {
        // The words are stored even when no items came back, but dialog 2 opens only when at least
        // one item exists.
        suggestWords = words;
        if(searchItems == null || searchItems.size() <= 0)
        {
            return;
        }
        else
        {
        	searchResults = searchItems;
            showDialog(2);
        }
	}

	@Override
	public void showConfirmDialog(int way) {
		showDialog(4);
	}

	@Override
	public void setSortType(int way, int type) {
        // way 0 updates the destination sort and any other value the cross sort; the right button
        // is then refreshed to match.
        if(way == 0)
        {
            destSortType = type;
        }
        else
        {
        	crossSortType = type;
        }
        updateRightView();
	}

	/**
	 * way is used as an index into poiList. Style 10 clears the route and adds the chosen point as
	 * its destination. Styles 20 and 30 add it to a stored list, show a success or failure toast
	 * and, on success, return to backName. Style 40 hands the point to ControlsCleaner and returns
	 * to backName. Any other style does nothing.
	 */
	@Override
	public void onResultSelected(int way, PoiInfo[] poiList) {
        if (searchStyle == 10) {
            saveState();
            ThirdPartyStastics.onEvent("Set_Destination_ResultDest");
            selectedPoi = poiList[way];
            // The existing route is deleted first, so the chosen point becomes the only
            // destination added here.
            RouteManager.getInstance().deleteRoute();
    		GStatus mapIsChanged = RouteManager.getInstance().addDest(selectedPoi);
    		doAfterAddJounryPoint(mapIsChanged);
        } else if (searchStyle == 20) {
    		if (PoiManager.getInstance().addPoiWithNotify(
    				FavoriteAddress.fromPoiInfo(poiList[way]), NaviApplication.userid)) {
    			Tool.getTool().showToast(R.string.add_ponits_success, this);
    			if (backName != null && backName.length() > 0) {
    				// The history stack is trimmed by backName before that activity is started
    				// from its class name.
    				IntentHistoryStack.getInstance().trimToOne(backName);
    				Intent currIntent;
    				try {
    					currIntent = new Intent(this, Class.forName(backName));
    					startActivity(currIntent);
    				} catch (ClassNotFoundException e) {
    					// A class name that does not resolve only prints the stack trace; finish
    					// still runs, so this screen closes without opening a new one.
    					e.printStackTrace();
    				}
    				finish();
    			}
    		} else {
    			Tool.getTool().showToast(R.string.add_ponits_fail, this);
    		}
    	} else if (searchStyle == 30) {
    		if (PoiManager.getInstance().addPoiToSafe(
    				FavoriteAddress.fromPoiInfo(poiList[way]), NaviApplication.userid)) {
    			Tool.getTool().showToast(R.string.add_safe_trip_success, this);
    			if (backName != null && backName.length() > 0) {
    				IntentHistoryStack.getInstance().trimToOne(backName);
    				Intent currIntent;
    				try {
    					currIntent = new Intent(this, Class.forName(backName));
    					startActivity(currIntent);
    				} catch (ClassNotFoundException e) {
    					e.printStackTrace();
    				}
    				finish();
    			}
    		} else {
    			Tool.getTool().showToast(R.string.add_safe_trip_fail, this);
    		}
    	} else if (searchStyle == 40) {
    		// With no backName, style 40 neither stores the point nor leaves the screen.
    		if (backName != null && backName.length() > 0) {
    			ControlsCleaner addPoi = ControlsCleaner.getInstance();
    			addPoi.setSelectedPoi(poiList[way]);
    			IntentHistoryStack.getInstance().trimToOne(backName);
				Intent currIntent;
				try {
					currIntent = new Intent(this, Class.forName(backName));
					startActivity(currIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				finish();
			}
    	}
	}

	@Override
	public void onSearchFailed(int way) {
		Tool.getTool().showToast(R.string.str_search_no_result, this);
		// Clearing the flag marks that page's search as not completed.
		if(way == 0)
        {
        	isDestSearch = false;
        }
        else
        {
        	isCrossSearch = false;
        }
	}

	@Override
	public void doStartActivity(int nSPSID, Intent intent) {
		// Only explicit intents with a target component are recorded in the history stack;
		// implicit ones are started but not recorded.
		ComponentName target = intent.getComponent();
		if(target != null)
		{
			IntentHistoryStack.getInstance().pushClass(target.getClassName());
		}
		startActivity(intent);
        finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a restart is needed, the activity closes before any layout or page is built;
        // onDestroy checks the same condition, so it never touches the missing pages.
        if (isNeedFinishAndReboot())
        {
            finish();
        }
        else
        {
        	setContentView(R.layout.search_results);

        	// A saved zoom state wins over defaults and is cleared at once, so it is consumed by
        	// only one instance. Missing int keys read as 0.
        	Bundle bundle = PageStateManager.getInstance().getZoomState();
            if (bundle != null)
            {
            	isFirst = bundle.getBoolean("mIsFirst");
                keyword = bundle.getString("mKeyWord");
                destSortType = bundle.getInt("mSortTypeDest");
                crossSortType = bundle.getInt("mSortTypeCross");
                backName = bundle.getString("mBackName");
                selectedPoi = (PoiInfo)bundle.getSerializable("mPoi_nodata");
                searchResults = (ArrayList<SearchItem>)bundle.getSerializable("mSearchResultInfoList");
                currentItem = bundle.getInt("mCurrentItem");
                isCrossSearch = bundle.getBoolean("mIsCrossSearch");
                destViewBundle = bundle.getBundle("mDestViewBundle");
                crossViewBundle = bundle.getBundle("mCrossViewBundle");
                searchStyle = bundle.getInt("mSearchStyle");
                isDestSearch = bundle.getBoolean("mIsDestSearch");
                currentSortType = bundle.getInt("mCurrenSortType");
                suggestWords = (ArrayList<String>) bundle.getSerializable("mSuggestWord");
                PageStateManager.getInstance().setZoomState(null);
            }
            
 	        // Only a first visit reads the route state; a resumed instance keeps its saved
 	        // keyword, style and back name. These must be set before initViews, which passes
 	        // searchStyle to both pages and shows the keyword as the title.
 	        if (isFirst)
 	        {
 	        	bundle = PageStateManager.getInstance().getRouteState();
 	        	if(bundle != null)
            	{
            		keyword = bundle.getString("mKeyWord");
                    searchStyle = bundle.getInt("mSearchStyle");
                    backName = bundle.getString("name");
            	}
 	        }           
            initViews();

            // isFirst drops to false before searching, so a later saveState prevents a repeat
            // search when the screen is resumed.
            if(isFirst)
            {
                isFirst = false;
                isDestSearch = true;	
                destSearch.search(keyword, currentSortType);
            }

            updateRightView();
            initRouteResultListener();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id) {
        case 1:
        {
            // Progress dialog with no title or buttons that the user cannot cancel.
            CustomDialog dialog = new CustomDialog(SearchResult.this, 2, null);
            dialog.setTitleVisibility(false);
            dialog.setButtonVisibility(false);
            dialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.str_sending_query));
            dialog.setCancelable(false);
            return dialog;
        }
        case 2:
        {
        	// Suggestion dialog: a highlighted city-and-keyword title, an optional retry
        	// suggestion, and the list of searchResults.
        	CustomDialog dialog 
        		= new CustomDialog(SearchResult.this, 3,
        				new SearchResultMidButtonDialogListener(this));

             dialog.setOnCancelListener(new SearchResultCancelListener(this));
             dialog.setBtnMidText(Tool.getString(SearchResult.this, R.string.backtologv));
             
             View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.search_result_delegate, null);
             
             // Name of the current area, inserted with the keyword into the criteria_search_result
             // text.
             String city = PoiManager.getInstance().getAreaName(PoiManager.getInstance().getCurrentAdcode(), 0);
             int len1 = city.length();
             int len2 = keyword.length();
             SpannableString ss = new SpannableString(getString(R.string.criteria_search_result, city, keyword));
             Locale locale = getResources().getConfiguration().locale;
             int color = getResources().getColor(R.color.gold_light);
             // The span offsets assume fixed positions of the city and keyword inside the
             // localized string, so they must change whenever that text changes. In the zh_CN,
             // zh_TW and zh_HK branch, a 3-character city and 2-character keyword color 4 to 7 and
             // 12 to 14. Elsewhere, with keyword length 5 and city length 7, the keyword spans 12
             // to 17 and the city 27 to 34.
             if (locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE) || locale.toString().equals("zh_HK")) {
            	 ss.setSpan(new ForegroundColorSpan(color), 4, 4+len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	 ss.setSpan(new ForegroundColorSpan(color), 4+len1+5, 4+len1+5+len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 			} else {
 				ss.setSpan(new ForegroundColorSpan(color), len2+22, len1+22+len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 				ss.setSpan(new ForegroundColorSpan(color), 12, len2+12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 			}
             dialog.setTitleName(ss,16);
             dialog.setSignBtnDouble(false);

             // title
             View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.searchiteminfo, null);
             // The list header repeats the same highlighted text as the dialog title.
             TextView searchTitle = (TextView)header.findViewById(R.id.item_search_result_title);
             searchTitle.setText(ss);
             
             ListView lView = (ListView)view.findViewById(R.id.search_result_listview);
             
             View suggest = LayoutInflater.from(getApplicationContext()).inflate(R.layout.search_suggestion, null);
             TextView retry = (TextView)suggest.findViewById(R.id.txt_retry);
             retry.setOnClickListener(new SearchResultRetryClickListener(this));
             
             if(suggest != null)
             {
            	 // The suggestion row is added only when there is at least one suggested word, and
            	 // it shows just the first one.
            	 if(suggestWords != null && suggestWords.size() > 0)
            	 {
            		 lView.addHeaderView(suggest);
            		 retry.setText(suggestWords.get(0));
            	 }
            	 else
            	 {
            		 lView.removeHeaderView(suggest);
            	 }
             }

             // Added after the suggestion row, this header comes second and is not selectable, so
             // tapping it gives no item click; list positions still count both headers.
             lView.addHeaderView(header, null, false);
             SearchItemAdapter adapter = new SearchItemAdapter(this, searchResults);
             lView.setAdapter(adapter);
             lView.setOnItemClickListener(new SearchResultItemClickListener(this, lView));
             
             Display currentDisplay = dialog.getWindow().getWindowManager().getDefaultDisplay();
             // The height allows the items plus 2 extra rows of Tool.dip2px(60) each, capped at
             // 80% of the display height in portrait and 70% in landscape. For example, 5 items at
             // 120 px per row on a 1280 px portrait display need 840 px, which is under the 1024
             // cap, so 840 is used.
             if (currentDisplay.getHeight() > currentDisplay.getWidth()) {
     		 	// 竖屏
     		 	if ((adapter.getCount()+2) * Tool.dip2px(60, this) > currentDisplay.getHeight() * 0.8) {
     		 		dialog.setCustomViewHeight((int)(currentDisplay.getHeight() * 0.8));
     		 	} else {
     		 		dialog.setCustomViewHeight((adapter.getCount()+2) * Tool.dip2px(60, this));
     		 	}
     		} else {
     			// 横屏
     			if ((adapter.getCount()+2) * Tool.dip2px(60, this) > currentDisplay.getHeight() * 0.7) {
     		 		dialog.setCustomViewHeight((int)(currentDisplay.getHeight() * 0.7));
     		 	} else {
     		 		dialog.setCustomViewHeight((adapter.getCount()+2) * Tool.dip2px(60, this));
     		 	}
     		}
             
             dialog.setPushCustomView(view);
             dialog.setTitleVisibility(false);

             return dialog;
        }
        case 4:
        {
        	// Confirmation for a changed route destination, with route and cancel buttons; it
        	// cannot be dismissed without choosing.
        	CustomDialog dialog 
				= new CustomDialog(SearchResult.this, 0, 
						new SearchResultConfirmDialogListener(this));
	        dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.str_inquiry));
            dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.str_route_dest_changed));
            dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.str_route));
            dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.str_cancel));
            dialog.setCancelable(false);
            return dialog;
        }

		case 5:
		{
			// Dialogs 5 and 6 offer a map change with different texts and listeners; unlike
			// dialogs 1 and 4, they do not call setCancelable(false).
			CustomDialog dialog 
				= new CustomDialog(SearchResult.this, 0, 
						new SearchResultChangeMapFirstDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.str_inquiry));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.str_navigate_change_map_item));
            dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.str_change_map));
            dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.str_cancel_change_map));
			return dialog;
		}
		case 6:
		{
			CustomDialog dialog 
				= new CustomDialog(SearchResult.this, 0, 
						new SearchResultChangeMapSecondDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.str_inquiry));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.str_change_map_dialog));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.str_change_map));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.str_cancel_change_map));
			return dialog;
		}
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy()
    {
    	// In the restart case onCreate built no pages, so only the superclass cleanup runs.
    	if (isNeedFinishAndReboot())
        {
    		super.onDestroy();
        }
        else
        {
	        // Each page loses its listener before it is released, so it no longer calls back into
	        // this activity.
	        destSearch.setListener(null);
	        destSearch.release();
	        
	        crossSearch.setListener(null);
	        crossSearch.release();
	        super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The first back press exits through the history stack; later presses reach the superclass
        // once exiting is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
            exiting = true;
            exitSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOperaEnd(int id, int errCode)
    {
    }

    @Override
    public void onOperaStart(int id)
    {
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // On a configuration change, state is kept through PageStateManager; returning null
        // retains nothing through the framework.
        saveState();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// State goes to PageStateManager, not outState, which is passed on untouched.
    	saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showToast(int resId) {
        // The toast uses the application context.
        Tool.getTool().showToast(resId, getApplicationContext());
    }

}
