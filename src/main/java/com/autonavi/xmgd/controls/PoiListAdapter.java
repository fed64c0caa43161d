/*
 * Fills the group rows of an expandable POI list from the inherited items array, one row per
 * PoiInfo, and builds no child views. Each row shows the name passed with the inherited title to
 * Tool.getHighLightString, the address, and the distance from the car computed through NaviLogic.
 * The mode set with setMode switches a row between the default, compact and detail layouts, and
 * setHideDivider hides the clickable divider area. initInflater must run before the first
 * getGroupView, because it supplies both the inflater and the context used for resources.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

public class PoiListAdapter extends GroupedListAdapter {

    private Context context;
    /**
     * Compared with PoiListModeConstants in getGroupView; any value other than compact or detail
     * gives the default row.
     */
    private int mode = PoiListModeConstants.MODE_DEFAULT;
    private boolean hideDivider;

    public PoiListAdapter() {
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
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void initInflater(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        PoiListViewHolder holder;

        // A row is inflated only when no recycled view is offered; its views are found once and
        // kept in the holder, which is set as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poi_list_result_item, null);
            holder = new PoiListViewHolder(this);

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
            holder = (PoiListViewHolder) convertView.getTag();
        }

        // groupPosition indexes the inherited items array directly, so it must be within that
        // array's bounds.
        PoiInfo poi = this.items[groupPosition];
        holder.titleView.setText(Tool.getHighLightString(poi.szName, title,
                context));

        holder.actionButton.setFocusable(false);
        // The position is stored as a boxed Integer, and PoiListClickListener casts the divider's
        // tag back to report the index.
        holder.actionButton.setTag(groupPosition);
        holder.divider.setTag(groupPosition);
        holder.divider.setOnClickListener(new PoiListClickListener(this));

        // Compact rows hide the detail container, show the close button and give the divider area
        // a minimum width taken from resources.
        if (mode == PoiListModeConstants.MODE_COMPACT) {
            holder.container.setVisibility(View.GONE);
            holder.closeButton.setVisibility(View.VISIBLE);
            holder.closeButton.setFocusable(false);

            holder.divider.setMinimumWidth((int) context.getResources()
                    .getDimension(R.dimen.poi_list_divider_min_width));
        }

        holder.addressView.setText(Tool.showUIPoiAddressInfo(poi));

        // The distance is measured from the car to the POI coordinate and formatted by
        // Tool.showDistance.
        int distance = NaviLogic.shareInstance().calDistanceToCar(poi.Coord);
        holder.distanceView.setText(Tool.showDistance(distance));

        // Both icons are set on every bind, so a recycled row starts from the default look before
        // detail mode swaps the action icon.
        holder.actionButton.setImageResource(R.drawable.ic_poi_action_go);
        holder.closeButton.setImageResource(R.drawable.ic_poi_close);

        if (this.hideDivider) {
            holder.divider.setVisibility(View.GONE);
        }

        if (mode == PoiListModeConstants.MODE_DETAIL) {
            holder.badgeView.setVisibility(View.GONE);
            holder.actionButton.setImageResource(R.drawable.ic_poi_action_detail);
        }

        return convertView;
    }

}
