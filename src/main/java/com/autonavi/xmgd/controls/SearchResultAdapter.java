/*
 * Shows network search results as group rows of an expandable list, one row per NetPoi in the
 * array given to setResults, with no child rows. Each row shows a name chosen by display language
 * and passed with the keyword to Tool.getHighLightString, the address, and the distance from the
 * car. displayMode switches between the default, compact and detail layouts. A click on a row's
 * divider area reaches selectionListener through SearchResultClickListener. The constructor builds
 * the inflater from its context, so rows can be built right after construction.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.search.NetPoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

public class SearchResultAdapter extends GroupedListAdapter {
    /**
     * Used until setResults reads the system language; it picks both the name and the address
     * language.
     */
    private GLanguage language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
    private Context context;
    private NetPoi[] results;
    private String keyword;
    private int displayMode = DisplayModeConstants.MODE_DEFAULT;
    /**
     * Protected, so SearchResultClickListener in the same package can read it when a row is
     * clicked.
     */
    protected OnSelectionListener selectionListener;
    private LayoutInflater resultInflater;

    public SearchResultAdapter(Context context) {
        super();

        this.itemClasses.add(com.autonavi.xmgd.listitems.FirstListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.SecondListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.ThirdListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.FourthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.FifthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.SixthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.SeventhListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.EighthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.NinthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.TenthListItem.class);
        this.itemClasses.add(com.autonavi.xmgd.listitems.EleventhListItem.class);

        this.context = context;
        this.resultInflater = LayoutInflater.from(context);
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public void setSelectionListener(OnSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Keeps the array and keyword by reference and refreshes the language on each call, so a
     * language change shows once the next results arrive.
     */
    public void setResults(NetPoi[] results, String keyword) {
        this.results = results;
        this.keyword = keyword;

        if (context != null) {
            this.language = Tool.getSystemLanguage(context);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null result array gives zero rows; otherwise each group maps to one array slot.
        return this.results == null ? 0 : this.results.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group gets id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;

        if (convertView == null) {
            convertView = resultInflater.inflate(R.layout.poi_list_result_item, null);
            holder = new SearchResultViewHolder(this);

            convertView.findViewById(R.id.item_icon);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_text);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.item_area);
            holder.distanceView = (TextView) convertView
                    .findViewById(R.id.item_dis);
            holder.divider = convertView.findViewById(R.id.btn_detail_layout);
            holder.actionButton = (GDImageButton) convertView
                    .findViewById(R.id.btn_detail);
            holder.badgeView = (TextView) convertView
                    .findViewById(R.id.item_navi_text);

            convertView.findViewById(R.id.search_group_item_poiinfo_line);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.item_ly);
            holder.closeButton = (GDImageButton) convertView
                    .findViewById(R.id.btn_select);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        // The compact layout is applied before the row is filled, and the divider area gets a
        // minimum width from resources.
        if (displayMode == DisplayModeConstants.MODE_COMPACT) {
            holder.container.setVisibility(View.GONE);
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.closeButton.setFocusable(false);
            holder.divider.setMinimumWidth((int) context.getResources()
                    .getDimension(R.dimen.poi_list_divider_min_width));
        }

        NetPoi poi = this.results[groupPosition];
        String name = null;
        // The English name is used only when the language is English and englishName is non-empty;
        // for example, an empty englishName falls back to name.
        if (language == GLanguage.GLANGUAGE_ENGLISH) {
            if (poi.englishName != null && poi.englishName.length() > 0) {
                name = poi.englishName;
            } else {
                name = poi.name;
            }
        } else {
            name = poi.name;
        }

        // The address comes from the PoiInfo converted in the same language as the name.
        String address = Tool.showUIPoiAddressInfo(poi.toPoiInfo(language));
        holder.addressView.setText(address);
        holder.titleView.setText(Tool.getHighLightString(name, keyword,
                context));

        // The NetPoi's x and y become a GCoord for the distance from the car.
        int distance = NaviLogic.shareInstance().calDistanceToCar(
                new GCoord(results[groupPosition].x, results[groupPosition].y));
        holder.distanceView.setText(Tool.showDistance(distance));

        holder.actionButton.setFocusable(false);
        holder.actionButton.setImageResource(R.drawable.ic_poi_action_go);
        holder.closeButton.setImageResource(R.drawable.ic_poi_close);
        // The else branch restores the badge, so a recycled row last bound in detail mode shows it
        // again.
        if (displayMode == DisplayModeConstants.MODE_DETAIL) {
            holder.badgeView.setVisibility(View.GONE);
            holder.actionButton.setImageResource(R.drawable.ic_poi_action_detail);
        } else {
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        // The position is boxed into the tag, and a new click listener is attached on each bind.
        holder.divider.setTag(groupPosition);
        holder.divider.setOnClickListener(new SearchResultClickListener(this));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child row is selectable, and getChildrenCount reports none.
        return false;
    }

}
