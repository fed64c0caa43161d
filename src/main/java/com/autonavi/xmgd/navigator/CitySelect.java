/*
 * Shows a city picker as an expandable list of administrative areas taken from AdCodeResolver,
 * with a search box above it. onCreate records a statistics event, sets the layout, runs initViews
 * to load the areas and wire the list, then applies skins. Scrolling, clicks and text changes are
 * handled by listener objects that receive this activity, and they work on the fields shared here.
 * onCreateDialog builds the two prompts for a city that is not found and for an input error.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

/**
 * 
 * <br>功能简述:城市选择界面
 */
public class CitySelect extends GDActivity
{
    private GDTitle titleView;

    /**
     * Top-level areas as returned by AdCodeResolver for level 0.
     */
    GAdarea[] provinces = null;

    /**
     * A separate array holding the same area objects as provinces, filled in initViews.
     */
    GAdarea[] allAreas = null;

    private EditText searchEdit;

    CityListAdapter listAdapter;

    ExpandableListView cityList;

    String searchText = "";

    SkinManager skinManager;

    /**
     * Static, so the last group position outlives this activity and a new instance reopens the
     * list at the same place.
     */
    static int lastGroupPosition = 0;
    
    private void initViews()
    {
    	
    	boolean taiwanMode = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
    	// The loop copies element references into a new array, so replacing entries in allAreas
    	// leaves provinces unchanged.
    	provinces = AdCodeResolver.getInstance().getAdAreas(0);
    	int proCount =provinces.length;
    	Tool.hasTaiwanData();
    	Tool.hasMainLandData();
    	allAreas = new GAdarea[proCount];
    	for (int i=0;i<proCount;i++)
    	{
    		allAreas[i] = provinces[i];
    	}
        
        // The adapter receives the activity as its data source, so the area arrays must be filled
        // before this line.
        listAdapter = new CityListAdapter(this, this);

        titleView = (GDTitle) findViewById(R.id.switch_title);
        titleView.setText(R.string.navi_change_city_title);

        cityList = (ExpandableListView) findViewById(R.id.switch_expand_list);
        cityList.setGroupIndicator(null);
        cityList.setAdapter(listAdapter);

        cityList.setFastScrollEnabled(true);

        int groupCount = listAdapter.getGroupCount();
        // A stored position past the end is clamped to the last group, e.g. position 40 with 34
        // groups selects group 33.
        cityList.setSelection(lastGroupPosition >= groupCount ? groupCount -1 : lastGroupPosition);

        cityList.setOnScrollListener(new CityListScrollListener(this));

        cityList.setOnGroupClickListener(new CityGroupClickListener(this));

        cityList.setOnChildClickListener(new CityChildClickListener(this));

        searchEdit = (EditText) findViewById(R.id.city_input_text);

        searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isNeedFinishAndReboot())
        {
            return;
        }
        
        ThirdPartyStastics.onEvent("Navi_Change_City");

        setContentView(R.layout.city_select);

        initViews();
        // skinManager is assigned only here, after initViews, so initViews must not use it;
        // updateSkins needs it and the views made in initViews.
        skinManager = SkinManager.getInstance();

        this.updateSkins();
    }
    

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 1 is the city-not-found prompt and id 2 is the input-error prompt. Each has OK and
        // Cancel buttons and its own listener; any other id goes to the default handling.
        switch (id)
        {
            case 1:
            {
                CustomDialog dialog = new CustomDialog(this, 0,
                        new CityNotFoundDialogListener(this));
                dialog.setTitleName(Tool.getString(getApplicationContext(),
                        R.string.navi_dialog_title));
                dialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.city_edit_not_found));
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.ok));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.cancel));
                return dialog;
            }

            case 2:
            {
                CustomDialog dialog = new CustomDialog(this, 0,
                        new CityErrorDialogListener(this));
                dialog.setTitleName(Tool.getString(getApplicationContext(),
                        R.string.navi_dialog_title));
                dialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.city_edit_error));
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.ok));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.cancel));
                return dialog;
            }

            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (isNeedFinishAndReboot())
        {
            return;
        }
    }
    
    @Override
    protected void updateSkins()
    {
        super.updateSkins();

        titleView.updateSkins();
        this.getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));
        this.findViewById(R.id.switch_expand_list).setBackgroundColor(skinManager.getColor("general_list_back_color"));
        cityList.setDivider(skinManager.getDrawable("listview_line_color"));
        cityList.setChildDivider(skinManager.getDrawable("listview_line_color"));
        // The divider height is set after the divider drawables, in pixels.
        cityList.setDividerHeight(1);
        listAdapter.notifyDataSetChanged();

        searchEdit
                .setBackgroundDrawable(skinManager.getDrawable("textfield_search"));
        searchEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager
                .getDimen("edittext_text_size"));
        searchEdit.setHintTextColor(skinManager.getColorStateList("edittext_hint"));
    }
}
