/*
 * Lets the user pick a province and city from an expandable list. On creation it loads the
 * top-level administrative areas from PoiManager, attaches each one's sub-areas to it, keeps only
 * the entries whose admin code PoiManager accepts, and puts the result in both areas and
 * filteredAreas for the adapter. Group clicks, child clicks, scrolling and typing in the search
 * box are handled by separate listener objects, each built with this activity. The last chosen
 * province index is static, so it outlives a single opening of the page within the same process.
 * onCreate must set the layout before initViews, because initViews looks up views by id.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class CitySelect extends GDActivity {

    private GDTitle titleBar;
    private EditText searchEdit;

    /**
     * 省市区数据列表
     * */
    GAdarea[] areas = null;

    /**
     * 过滤后的省市区数据列表
     * */
    GAdarea[] filteredAreas = null;

    /**
     * 获取输入的文字
     * */
    String searchText = "";

    /**
     * 列表view
     * */
    ExpandableListView cityList;

    /**
     * 列表adapter
     * */
    CityAdapter cityAdapter;

    /**
     * 最后选择的省index
     * */
    static int lastGroupPosition = 0;

    /**
     * 初始化页面
     * */
    private void initViews() {

        // 读取台湾模式设置
        boolean isInTaiwanMode = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);

        // The call with 0 gives the list that the loops below expand. A null result leaves n at 0,
        // so the loops do nothing and both arrays end up empty instead of throwing.
        areas = PoiManager.getInstance().getAdareas(0, true);
        int n = areas != null ? areas.length : 0;

        for (int i = 0; i < n; ++i) {
            // Each top-level entry's admin code is used to fetch its children, which are stored on
            // the entry itself together with their count. A null result leaves that entry's
            // existing sub-area fields as they were.
            GAdarea[] src = PoiManager.getInstance().getAdareas(areas[i].lAdminCode, true);
            if (src != null) {
                areas[i].pSubAdarea = src;
                areas[i].lNumberOfSubAdarea = src.length;
            }
        }

        // Filtering runs after the children are attached. Entries dropped here never reach the
        // adapter, and the kept entries carry their sub-areas with them.
        ArrayList<GAdarea> areasList = new ArrayList<GAdarea>();
        for (int i = 0; i < n; ++i) {
            if (PoiManager.getInstance().isValidAdcode(areas[i].lAdminCode)) {
                areasList.add(areas[i]);
            }
        }

        // Two distinct arrays are built from the same list. Reordering or replacing slots in
        // filteredAreas does not touch areas, but both arrays hold the same GAdarea objects.
        areas = areasList.toArray(new GAdarea[areasList.size()]);
        filteredAreas = areasList.toArray(new GAdarea[areasList.size()]);

        // The adapter is created only after both arrays are filled, and before getGroupCount is
        // queried below.
        cityAdapter = new CityAdapter(CitySelect.this, this);

        titleBar = (GDTitle) findViewById(R.id.searchcity_titlebar);
        titleBar.setText(R.string.search_changecity);

        cityList = (ExpandableListView) findViewById(R.id.city_list);
        cityList.setGroupIndicator(null);
        cityList.setAdapter(cityAdapter);
        cityList.setFastScrollEnabled(true);

        int groupCount = cityAdapter.getGroupCount();
        // Clamps the remembered province index to the current group count. For example, with
        // lastGroupPosition 34 and 30 groups, 29 is selected. With zero groups the value becomes
        // -1.
        int selection = lastGroupPosition >= groupCount ? groupCount - 1 : lastGroupPosition;
        cityList.setSelection(selection);

        // 设置滑动
        CityScrollListener scrollListener = new CityScrollListener(this);
        cityList.setOnScrollListener(scrollListener);
        cityList.setOnGroupClickListener(new CityGroupClickListener(this));
        cityList.setOnChildClickListener(new CityChildClickListener(this));

        searchEdit = (EditText) findViewById(R.id.city_edit);
        CitySearchWatcher watcher = new CitySearchWatcher(this);
        searchEdit.addTextChangedListener(watcher);
    }

    /**
     * Ids 1 and 2 build the same two-button CustomDialog with a prompt title, differing only in
     * message text and listener. Any other id is left to the superclass.
     */
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case 1:
                dialog = new CustomDialog(this, 0, new ConfirmDialogListener(this));
                CustomDialog clearDialog = (CustomDialog) dialog;
                clearDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.prompt));
                clearDialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.routeguidence_real_city_limit_start));
                clearDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.bt_sure));
                clearDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.bt_cancel));
                break;

            case 2:
                dialog = new CustomDialog(this, 0, new CancelDialogListener(this));
                CustomDialog cancelDialog = (CustomDialog) dialog;
                cancelDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.prompt));
                cancelDialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.routeguidence_real_city_limit));
                cancelDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.bt_sure));
                cancelDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.bt_cancel));
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;

    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Returning here, before setContentView, means initViews never runs when a restart is
        // required.
        if (isNeedFinishAndReboot()) {
            finish();
            return;
        }

        // initViews calls PoiManager repeatedly, so the page closes with a toast when no instance
        // exists.
        if(PoiManager.getInstance() == null)
        {
            Tool.getTool().showToast("PoiManager.shareInstance() is not init",
                    getApplicationContext());
            finish();
            return;
        }


        // The layout must be in place before initViews, which finds the title bar, list and edit
        // box by id.
        setContentView(R.layout.city_select_page);

        initViews();
    }

    public void onDestroy() {
        super.onDestroy();
        if(isNeedFinishAndReboot()){

        }
    }
}
