/*
 * Lists saved places, each with its visit time, as group rows of an expandable list built on
 * GroupedListAdapter, from which it uses itemClasses, inflater and title. The constructor adds
 * twelve action classes to itemClasses in a fixed order. setData supplies the PlaceItem array and
 * title, and getGroupView binds each entry's mark icon, name, time, address and distance to the
 * car through a TimedPoiViewHolder. This class draws no children: getChildView hands back the
 * convertView it receives.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poiaction.AddFavoriteAction;
import com.autonavi.xmgd.poiaction.AddWaypointAction;
import com.autonavi.xmgd.poiaction.AvoidAreaAction;
import com.autonavi.xmgd.poiaction.CallPhoneAction;
import com.autonavi.xmgd.poiaction.ClearRecordsAction;
import com.autonavi.xmgd.poiaction.DeleteRecordAction;
import com.autonavi.xmgd.poiaction.SearchNearbyAction;
import com.autonavi.xmgd.poiaction.SendToPhoneAction;
import com.autonavi.xmgd.poiaction.SetStartPointAction;
import com.autonavi.xmgd.poiaction.ShareAction;
import com.autonavi.xmgd.poiaction.ShowDetailAction;
import com.autonavi.xmgd.poiaction.ViewOnMapAction;
import com.autonavi.xmgd.utility.Tool;

public class TimedPoiListAdapter extends GroupedListAdapter {

	private PlaceItem[] places;
	private boolean firstLoad = true;
	private boolean expandChildren = false;
	
	public TimedPoiListAdapter() {
		itemClasses.add(ShowDetailAction.class);
		itemClasses.add(DeleteRecordAction.class);
		itemClasses.add(ViewOnMapAction.class);
		itemClasses.add(CallPhoneAction.class);
		itemClasses.add(ClearRecordsAction.class);
		itemClasses.add(SetStartPointAction.class);
		itemClasses.add(AddWaypointAction.class);
		itemClasses.add(AddFavoriteAction.class);
		itemClasses.add(SearchNearbyAction.class);
		itemClasses.add(ShareAction.class);
		itemClasses.add(SendToPhoneAction.class);
		itemClasses.add(AvoidAreaAction.class);
	}

	public void setData(PlaceItem[] items, String title) {
		// The first call only stores the array; later calls also notify the list so it redraws. A
		// null title becomes an empty string.
		if (firstLoad) {
			places = items;
			firstLoad = false;
		}
		else {
			places = items;
			this.notifyDataSetChanged();
		}
		this.title = title == null ? "" : title;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Returns the recycled view as given, which may be null.
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return places == null ? 0 : places.length;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TimedPoiViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_searchresult_item, null);
			viewHolder = new TimedPoiViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_result_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_item);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.fuzzy_item_address);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.fuzzy_item_distance);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.fuzzy_item_time);
			viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.item_detail_layout);
			convertView.findViewById(R.id.xmgd_clearstacked_item);
			convertView.findViewById(R.id.xmgd_modifyselected_item);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (TimedPoiViewHolder) convertView.getTag();
		}

		viewHolder.icon.setVisibility(View.VISIBLE);
		// markType 0 selects the blue marker and any other value selects red; this is set on every
		// bind so recycled rows are updated.
		if (places[groupPosition].markType == 0) {
			viewHolder.icon.setBackgroundResource(R.drawable.markblue);
		}
		else {
			viewHolder.icon.setBackgroundResource(R.drawable.markred);
		}
		// The history record is used as a PoiInfo for name, address and coordinate.
		final PoiInfo poi = places[groupPosition];
		viewHolder.nameView.setText(poi.szName);
		
		// The time field is formatted by Tool.getPoiDisplayTime, and the distance is recomputed
		// from the car position on each bind.
		viewHolder.timeView.setText(Tool.getPoiDisplayTime((places[groupPosition].time)));
		viewHolder.addressView.setText(Tool.showUIPoiAddressInfo(poi));
		int distance = NaviLogic.shareInstance().calDistanceToCar(poi.Coord);
		viewHolder.distanceView.setText(Tool.showDistance(distance));
		
		return convertView;
	}
	
}
