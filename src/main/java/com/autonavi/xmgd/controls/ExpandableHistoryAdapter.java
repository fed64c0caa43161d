/*
 * Backs an expandable list of saved places with up to two groups, favourites and recent
 * destinations, held as lists that setPlaces fills. Every group lookup goes through getGroupId,
 * which turns a list position into a group id from the showFavorites and expandHistory flags.
 * Because of this, the group order, the rows under each header and the header titles always agree.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.data.SavedPlace;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The planner's list of places: a favourites group (id 0, shown when showFavorites is set) and a
 * recent destinations group (id 1). With expandHistory set the recent destinations come first,
 * to be shown open; otherwise the favourites row leads. getGroup gives the group's places.
 */
public class ExpandableHistoryAdapter extends BaseExpandableListAdapter {

	public static final long GROUP_FAVORITES = 0;
	public static final long GROUP_HISTORY = 1;

	Context context;

	private boolean showFavorites = false;

	private boolean expandHistory = false;

	private ArrayList<SavedPlace> history = new ArrayList<SavedPlace>();

	private ArrayList<SavedPlace> favorites = new ArrayList<SavedPlace>();

	/**
	 * Rows and headers are inflated from this context, so it must be set before the list asks for
	 * any view.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setShowFavorites(boolean showFavorites) {
		this.showFavorites = showFavorites;
	}

	public void setExpandHistory(boolean expandHistory) {
		this.expandHistory = expandHistory;
	}

	/** The recent destinations and the favourites to list; null lists none. */
	public void setPlaces(SavedPlace[] historyPlaces, SavedPlace[] favoritePlaces) {
		// New lists are built on each call, so no place from an earlier call remains, and a null
		// array leaves its group empty.
		history = new ArrayList<SavedPlace>();
		if (historyPlaces != null) {
			for (SavedPlace place : historyPlaces) {
				history.add(place);
			}
		}
		favorites = new ArrayList<SavedPlace>();
		if (favoritePlaces != null) {
			for (SavedPlace place : favoritePlaces) {
				favorites.add(place);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Without favourites only the recent destinations group exists, and getGroupId reports it
		// for any position.
		return showFavorites ? 2 : 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		if (!showFavorites) {
			return GROUP_HISTORY;
		}
		// For example, with both flags set, position 0 is history (id 1) and position 1 is
		// favourites (id 0); with expandHistory off the order is reversed.
		if (expandHistory) {
			return groupPosition == 0 ? GROUP_HISTORY : GROUP_FAVORITES;
		}
		return groupPosition == 0 ? GROUP_FAVORITES : GROUP_HISTORY;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Only id 0 gives the favourites; any other id, including the single group shown without
		// favourites, gives the history list.
		return getGroupId(groupPosition) == GROUP_FAVORITES ? favorites : history;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<?>) getGroup(groupPosition)).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList<?>) getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1,
					parent, false);
		}
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		// The title follows the group id rather than the position, so it stays right when
		// expandHistory swaps the order.
		title.setText(getGroupId(groupPosition) == GROUP_FAVORITES ? R.string.title_favorite : R.string.title_history);
		title.setTextColor(SkinManager.getInstance().getColorStateList("navigator_history_head_tip_textcolor"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		SavedPlace place = (SavedPlace) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(place.szName);
		return convertView;
	}
}
