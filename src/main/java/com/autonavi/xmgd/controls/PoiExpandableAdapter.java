/*
 * Shows POI search results as an expandable list in which each POI is a group row, and each group
 * has at most one blank placeholder child. setContext must run before rows are drawn, because it
 * supplies the inflater; setPois replaces the data and refreshes the list. getGroupView fills each
 * row through a PoiViewHolder with the mark icon, name, address and distance to the car. It also
 * tags the row button with its position for PoiButtonListener, which can read the protected
 * listener field because it is in the same package.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiSearchItem;
import com.autonavi.xmgd.poiaction.AddFavoriteAction;
import com.autonavi.xmgd.poiaction.AddWaypointAction;
import com.autonavi.xmgd.poiaction.AvoidAreaAction;
import com.autonavi.xmgd.poiaction.CallPhoneAction;
import com.autonavi.xmgd.poiaction.NavigateToAction;
import com.autonavi.xmgd.poiaction.SearchNearbyAction;
import com.autonavi.xmgd.poiaction.SendToPhoneAction;
import com.autonavi.xmgd.poiaction.SetStartPointAction;
import com.autonavi.xmgd.poiaction.ShareAction;
import com.autonavi.xmgd.poiaction.ShowDetailAction;
import com.autonavi.xmgd.poiaction.ViewOnMapAction;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

import java.io.Serializable;
import java.util.ArrayList;

public class PoiExpandableAdapter extends BaseExpandableListAdapter implements Serializable {

	private ArrayList<PoiSearchItem> pois;
	private LayoutInflater inflater;
	private ArrayList<Class> targetClasses = null;
	private boolean childrenVisible = true;
	protected OnSelectionListener listener;
	private boolean hideButtons = false;

	public PoiExpandableAdapter() {
		targetClasses = new ArrayList<Class>();
		targetClasses.add(NavigateToAction.class);
		targetClasses.add(ViewOnMapAction.class);
		targetClasses.add(SetStartPointAction.class);
		targetClasses.add(AddWaypointAction.class);
		targetClasses.add(AddFavoriteAction.class);
		targetClasses.add(CallPhoneAction.class);
		targetClasses.add(ShowDetailAction.class);
		targetClasses.add(SearchNearbyAction.class);
		targetClasses.add(ShareAction.class);
		targetClasses.add(SendToPhoneAction.class);
		targetClasses.add(AvoidAreaAction.class);
	}

	public void setContext(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setListener(OnSelectionListener listener) {
		this.listener = listener;
	}

	public void setPois(ArrayList<PoiSearchItem> pois) {
		this.pois = pois;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify the list; the new child count takes effect the next time the view asks for
	 * it, for example after setPois.
	 */
	public void setChildrenVisible(boolean flag) {
		this.childrenVisible = flag;
	}

	public void setHideButtons(boolean flag) {
		hideButtons = flag;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children carry no data, so the child position itself is returned as the item.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The child is a blank View created in the parent's context; a recycled view is
			// returned unchanged.
			convertView = new View(parent.getContext());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return !childrenVisible ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return pois == null ? 0 : pois.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PoiViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_search_result_item, null);
			viewHolder = new PoiViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_result_icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_item);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.fuzzy_item_address);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.fuzzy_item_distance);
			viewHolder.button = (GDImageButton) convertView.findViewById(R.id.list_item_button);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (PoiViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because rows are recycled; setting it only when
		// hiding would leave a recycled row's button hidden.
		if (hideButtons) {
			viewHolder.button.setVisibility(View.GONE);
		}
		else {
			viewHolder.button.setVisibility(View.VISIBLE);
		}
		viewHolder.icon.setVisibility(View.VISIBLE);
		// markType 0 selects the blue marker; any other value selects red.
		if (pois.get(groupPosition).markType == 0) {
			viewHolder.icon.setBackgroundResource(R.drawable.markblue);
		}
		else {
			viewHolder.icon.setBackgroundResource(R.drawable.markred);
		}
		final PoiSearchItem poi = pois.get(groupPosition);
		viewHolder.nameView.setText(poi.detail.szName);
		// A focusable button inside a list row would take focus from the row, so it is made
		// non-focusable to keep the row itself clickable.
		viewHolder.button.setFocusable(false);
		// The tag carries the group position that PoiButtonListener reads back on click.
		viewHolder.button.setTag(Integer.valueOf(groupPosition));
		viewHolder.button.setOnClickListener(new PoiButtonListener(this));
		viewHolder.addressView.setText(Tool.showUIPoiAddressInfo(poi.toPoiRecord()));
		// Distance is recomputed from the car's position on every bind through NaviLogic, which
		// must already exist.
		int distance = NaviLogic.shareInstance().calDistanceToCar(pois.get(groupPosition).detail.coord);
		viewHolder.distanceView.setText(Tool.showDistance(distance));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the data is replaced, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
