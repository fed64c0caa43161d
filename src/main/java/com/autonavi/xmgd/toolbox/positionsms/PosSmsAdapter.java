/*
 * Feeds an expandable list of position messages. Each group row is one PosSMSPOI with a type icon,
 * place name, date and unread marker, and each group has exactly one child row holding the
 * contact, phone, area and action buttons. Child buttons keep their group position as a tag and
 * read it back on click, so each handler looks up the item in whichever list is current at click
 * time. Send opens PosSmsSend with the item, delete goes to the manager service, and view, start
 * and destination hand coordinates to NaviPoi and then open the Map screen.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;

public class PosSmsAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list, indexed by group position; setList replaces it, and getGroupCount swaps in an
	 * empty list if it is null.
	 */
	private ArrayList<PosSMSPOI> alist;

	public PosSmsAdapter(Context context, ArrayList<PosSMSPOI> arraylist) {
		mContext = context;
		alist = arraylist;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the reference; rows redraw when the caller then calls notifyDataSetChanged, as
	 * PositionSmsActivity.updateList does.
	 */
	public void setList(ArrayList<PosSMSPOI> arrayList) {
		alist = arrayList;
	}

	/**
	 * Returns the boxed child index rather than a data object; with one child per group the list
	 * only asks for index 0.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild = null;
		// Views are looked up once per inflated row and cached in a ViewHolderChild stored in the
		// row's tag, so a recycled convertView skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.child_item_possms, null);
			holderChild = new ViewHolderChild();
			holderChild.itemContactName = (TextView) convertView.findViewById(R.id.contact_content_possms);
			holderChild.itemPhone = (TextView) convertView.findViewById(R.id.tel_content_possms);
			holderChild.itemArea = (TextView) convertView.findViewById(R.id.area_content_possms);
			holderChild.btnSend = (Button) convertView.findViewById(R.id.send_possms);
			holderChild.btnDel = (Button) convertView.findViewById(R.id.delete_possms);
			holderChild.btnEdit = (Button) convertView.findViewById(R.id.edit_possms);
			holderChild.btnView = (Button) convertView.findViewById(R.id.view_map_possms);
			holderChild.btnStart = (Button) convertView.findViewById(R.id.setStart_possms);
			holderChild.btnTarget = (Button) convertView.findViewById(R.id.setDest_possms);
			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		// The fields are read from the group's item because the single child is that group's
		// detail row.
		holderChild.itemContactName.setText(alist.get(groupPosition).getContactName());
		holderChild.itemPhone.setText(alist.get(groupPosition).getPhoneNumber());
		holderChild.itemArea.setText(alist.get(groupPosition).getPpoiArea());
		// The tag is rewritten on every bind because a recycled row may now belong to a different
		// group; the listeners rely on it to find their item.
		holderChild.btnSend.setTag(groupPosition);
		holderChild.btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(mContext, PosSmsSend.class);
				it.putExtra(PosSmsSend.INTENTKEY_POSPOI, alist.get((Integer) v.getTag()));
				mContext.startActivity(it);
			}
		});
		holderChild.btnDel.setTag(groupPosition);
		holderChild.btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the item through the manager service; alist is not changed here, so the
				// rows change only once a new list arrives through setList.
				PositionSmsManager.getService(mContext).deletePosSMSPOI(alist.get((Integer) v.getTag()));
			}
		});
		holderChild.btnEdit.setTag(groupPosition);
		holderChild.btnEdit.setEnabled(false);
		holderChild.btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		holderChild.btnView.setTag(groupPosition);
		holderChild.btnView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Builds a POI from the item's name, converted with Tool.getBytes for copyName,
				// and from its longitude and latitude, then hands it to NaviPoi before opening the
				// Map screen.
				POI poi = new POI();
				poi.copyName(Tool.getBytes(alist.get((Integer) v.getTag()).getPpoiName()));
				poi.lLon = alist.get((Integer) v.getTag()).getLongitude();
				poi.lLat = alist.get((Integer) v.getTag()).getLatitude();
				NaviPoi.getInstance().poiToDisplay(poi, 8);

				Intent it = new Intent(mContext, Map.class);
				mContext.startActivity(it);
			}
		});
		holderChild.btnStart.setTag(groupPosition);
		holderChild.btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting the start passes only the coordinates, while view and destination also
				// carry the name inside a POI.
				NaviPoi.getInstance().poiToSetStart(alist.get((Integer) v.getTag()).getLongitude(), alist.get((Integer) v.getTag()).getLatitude());

				Intent it = new Intent(mContext, Map.class);
				mContext.startActivity(it);
			}
		});
		holderChild.btnTarget.setTag(groupPosition);
		holderChild.btnTarget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same POI construction as the view button, but the POI goes to poiToSetDest.
				POI poi = new POI();
				poi.copyName(Tool.getBytes(alist.get((Integer) v.getTag()).getPpoiName()));
				poi.lLon = alist.get((Integer) v.getTag()).getLongitude();
				poi.lLat = alist.get((Integer) v.getTag()).getLatitude();
				NaviPoi.getInstance().poiToSetDest(poi, 8);

				Intent it = new Intent(mContext, Map.class);
				mContext.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * Each message has exactly one detail row.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * Child rows are not selectable; interaction goes through their buttons.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * IDs are plain positions, which shift when an item is removed, so they are not stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A type other than 0 or 1 sets no icon, so a recycled row keeps whatever icon it showed
	 * before.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holderGroup = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item_possms, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon_possms);
			holderGroup.itemPpoiName = (TextView) convertView.findViewById(R.id.item_name_possms);
			holderGroup.itemDate = (TextView) convertView.findViewById(R.id.item_date_possms);
			holderGroup.itemIsRead = (ImageView) convertView.findViewById(R.id.item_isread_possms);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
		// type 0: received message, type 1: sent message
		if (alist.get(groupPosition).getType() == 0) {
			holderGroup.itemIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.incoming_sms));
		} else if (alist.get(groupPosition).getType() == 1) {
			holderGroup.itemIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.outgoing_sms));
		}
		holderGroup.itemPpoiName.setText(alist.get(groupPosition).getPpoiName());
		holderGroup.itemDate.setText(alist.get(groupPosition).getSmsDate());
		// Read items clear the marker explicitly, because a recycled row may still show the unread
		// image.
		if (alist.get(groupPosition).isRead()) {
			holderGroup.itemIsRead.setImageDrawable(null);
		} else {
			holderGroup.itemIsRead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unread_sms));
		}

		return convertView;
	}

	@Override
	public int getGroupCount() {
		// A null list becomes an empty one, so the view sees zero groups and the other getters
		// read the same empty list.
		if (alist == null) {
			alist = new ArrayList<PosSMSPOI>();
		}
		return alist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed position rather than the PosSMSPOI; callers that need the item index
		// into the list themselves.
		return groupPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Cached views of a group row, kept in the row's tag.
	 */
	class ViewHolderGroup {
		ImageView itemIcon;
		TextView itemPpoiName;
		TextView itemDate;
		ImageView itemIsRead;
	}

	/**
	 * Cached views of a child row, kept in the row's tag.
	 */
	class ViewHolderChild {
		TextView itemContactName;
		TextView itemPhone;
		TextView itemArea;
		Button btnSend;
		Button btnDel;
		Button btnEdit;
		Button btnView;
		Button btnStart;
		Button btnTarget;
	}
}
