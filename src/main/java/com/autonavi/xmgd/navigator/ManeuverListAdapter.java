/*
 * Feeds an expandable list of one route's maneuvers: each group row is one maneuver of the
 * GManeuverTextList, and its children are that maneuver's sub-maneuvers. Rows read the list
 * directly by index, so group and child counts come from nNumberOfManeuver and
 * nNumberOfSubManeuver. requestManeuverText swaps in the text list of another guide route and
 * refreshes. Tapping a row's description stores its position Bundle through the avoid-index
 * listeners, which reach the owning screen through mode. Row 0's button toggles the shared
 * show_list flag, and turn bitmaps are cached by turn ID.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.HashMap;

public class ManeuverListAdapter extends BaseExpandableListAdapter {

    /**
     * The list currently shown; requestManeuverText replaces it and also copies it to the screen's
     * maneuverTextList.
     */
    private GManeuverTextList maneuverTextList;
    private LayoutInflater inflater;
    /**
     * Turn bitmaps keyed by turn ID. A put happens only while the map holds 20 or fewer entries,
     * so it stops at 21, and later IDs are rebuilt on every call.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    /**
     * The owning screen; the click listeners reach its avoid indexes, dialogs and route view
     * through this field.
     */
    final MapWholeViewMode mode;

    public ManeuverListAdapter(MapWholeViewMode activity, Context context,
            GManeuverTextList data) {
        this.mode = activity;
        maneuverTextList = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Used only for group rows; child rows apply the turn ID checks but not the object ID check.
     */
    private boolean isLinkVisible(int unTurnID, GObjectId stObjectId) {
        // 链接可见条件：
        // 1、转向ID不为1、5、6
        // 2、不是隐藏转向
        // 3、stObjectId不为空且不全为0
        return !(unTurnID == 1 || unTurnID == 5 || unTurnID == 6
                || isHiddenTurn(unTurnID) || stObjectId == null
                || stObjectId.u16AdareaID == 0 && stObjectId.u8LayerID == 0
                && stObjectId.u8Rev == 0 && stObjectId.unMeshID == 0
                && stObjectId.unObjectID == 0 && stObjectId.unRev == 0);
    }

    /**
     * Turn IDs 306 through 310 inclusive count as hidden. Both row builders hide the description
     * for them.
     */
    private boolean isHiddenTurn(int unTurnID) {
        return unTurnID >= 306 && unTurnID <= 310;
    }

    /**
     * Returns the cached bitmap when present; otherwise builds it with Tool.getDirBitmap(unTurnID,
     * 0) and caches it while room remains. A stored null fails the check below, so it is built
     * again on the next call.
     */
    private Bitmap getTurnBitmap(int unTurnID) {
        Bitmap bitmap;
        if (bitmapCache.get(unTurnID) != null) {
            bitmap = bitmapCache.get(unTurnID);
        } else {
            bitmap = Tool.getDirBitmap(unTurnID, 0);
            if (bitmapCache.size() <= 20) {
                bitmapCache.put(unTurnID, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Loads the maneuver text for guide route i through a one-element out array. Only GD_ERR_OK
     * replaces the adapter's list and the screen's copy; on any other status the old list stays,
     * but notifyDataSetChanged runs either way.
     */
    public void requestManeuverText(int i) {
        GManeuverTextList[] manTextList = new GManeuverTextList[1];
        GStatus res = RouteManager.getInstance().getManeuverTextList(
                ((RouteItem) mode.guideRoutes.get(i)).guideRouteHandle, manTextList);
        if (res == GStatus.GD_ERR_OK) {
            maneuverTextList = manTextList[0];
            mode.maneuverTextList = maneuverTextList;
        }

        notifyDataSetChanged();
    }

    /**
     * getChild and getGroup return null; rows read the maneuver list by position instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * IDs are plain positions and hasStableIds is false, so they carry no identity across data
     * changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // A new row inflates mapviewer_view and keeps its views in a ChildViewHolder set as its
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mapviewer_view, null);
            holder = new ChildViewHolder();
            holder.descriptionText = (TextView) convertView
                    .findViewById(R.id.maneuver_description_text);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.maneuver_icon);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.maneuver_distance_text);
            holder.turnIcon = (ImageView) convertView
                    .findViewById(R.id.sub_maneuver_bkg);
            holder.turnImage = (ImageView) convertView
                    .findViewById(R.id.sub_maneuver_image);
            holder.divider = convertView.findViewById(R.id.sub_maneuver_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The arrow icon is hidden in every child row.
        holder.arrowIcon.setVisibility(View.INVISIBLE);

        // The sub-maneuver text goes into distanceText. descriptionText gets no text here and
        // serves only as the tap target carrying the position Bundle.
        if (maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription != null) {
            if (Tool.LOG)  Tool.LOG_D("navi.debug", " 【MapWholeViewMode】"
                            + maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription);

            // The regex removes each bracketed segment with at least one character, brackets
            // included: "A[b]C" becomes "AC", while an empty "[]" stays.
            String desp = maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].szDescription
                    .replaceAll("\\[[^]]+\\]", "");

            holder.distanceText.setText(desp);
        } else {
            holder.distanceText.setText("");
        }

        holder.turnIcon.setBackgroundResource(R.drawable.navi_turn_icon);
        holder.turnImage
                .setImageBitmap(getTurnBitmap(maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].unTurnID));

        // The divider shows only under a group's last child; with 3 sub-maneuvers, only
        // childPosition 2 shows it.
        if (childPosition == maneuverTextList.pManeuverText[groupPosition].nNumberOfSubManeuver - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        // The row's position is read back by AvoidIndexChildClickListener, which stores it as the
        // avoid indexes.
        Bundle bundle = new Bundle();
        bundle.putInt("groupPosition", groupPosition);
        bundle.putInt("childPosition", childPosition);
        holder.descriptionText.setTag(bundle);

        holder.descriptionText
                .setOnClickListener(new AvoidIndexChildClickListener(this));

        int turnID = maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[childPosition].unTurnID;

        // Turn IDs 1, 5 and 6 hide the tap target. The hidden-turn check after it can only hide
        // it, never show it again.
        if (turnID == 1 || turnID == 5 || turnID == 6) {
            holder.descriptionText.setVisibility(View.INVISIBLE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
        }

        if (isHiddenTurn(turnID)) {
            holder.descriptionText.setVisibility(View.INVISIBLE);
        }

        convertView.setBackgroundResource(R.drawable.default_selector);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes up to these counts minus one are read, so pManeuverText and pstSubManeuverText
        // must be at least that long.
        return maneuverTextList.pManeuverText[groupPosition].nNumberOfSubManeuver;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return maneuverTextList.nNumberOfManeuver;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds one maneuver row. The expand icon and divider follow the expanded state, and the text
     * and next distance come from the maneuver. A red-highlighted traffic light count shows when
     * it is nonzero, and the row's position picks header, destination or normal styling.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mapviewer_discription, null);
            holder = new GroupViewHolder();
            holder.descriptionText = (TextView) convertView
                    .findViewById(R.id.maneuver_description_text);
            holder.expandIcon = (ImageView) convertView
                    .findViewById(R.id.maneuver_icon);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.maneuver_distance_text);
            holder.nextDistanceText = (TextView) convertView
                    .findViewById(R.id.maneuver_next_text);
            holder.trafficLightText = (TextView) convertView
                    .findViewById(R.id.maneuver_light_text);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.maneuver_group_bkg);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.maneuver_arrow);
            holder.divider = convertView.findViewById(R.id.div);
            holder.avoidButton = (ImageButton) convertView
                    .findViewById(R.id.close_list);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // 上翻和下翻的图标
        if (isExpanded) {
            holder.expandIcon.setBackgroundResource(R.drawable.list_top);
        } else {
            holder.expandIcon.setBackgroundResource(R.drawable.list_bottom);
        }

        // 如果分组没有子项图标（上分、下分）不显示
        if (maneuverTextList.pManeuverText[groupPosition].nNumberOfSubManeuver == 0) {
            holder.expandIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
        }

        // 如果分组展开，隐藏分割符
        if (isExpanded) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (maneuverTextList.pManeuverText[groupPosition].szDescription != null) {

            // Same bracket stripping as in child rows, shown in distanceText.
            String desp = maneuverTextList.pManeuverText[groupPosition].szDescription
                    .replaceAll("\\[[^]]+\\]", "");

            holder.distanceText.setText(desp);
        } else {
            holder.distanceText.setText("");
        }

        holder.nextDistanceText.setText(Tool
                .getEnUnitStr(maneuverTextList.pManeuverText[groupPosition].nNextDis));

        if (maneuverTextList.pManeuverText[groupPosition].nTrafficLightNum != 0) {
            // The text is built as prefix string, then count, then suffix string.
            String lightNum = mode.getResources().getString(
                    R.string.strInNavigationGuidanceTrafficLight)
                    + maneuverTextList.pManeuverText[groupPosition].nTrafficLightNum
                    + mode.getResources().getString(
                            R.string.strInNavigationGuidanceTrafficIndividual);

            SpannableString strBuffer = new SpannableString(lightNum);
            // The span covers only the count: it starts at the prefix length and ends at the
            // length of prefix plus count. Example: a 2-character prefix and count 12 color
            // characters 2 and 3.
            strBuffer.setSpan(new ForegroundColorSpan(Color.RED), mode
                    .getResources().getString(
                            R.string.strInNavigationGuidanceTrafficLight)
                    .length(), (mode
                    .getResources()
                    .getString(R.string.strInNavigationGuidanceTrafficLight)
                    + maneuverTextList.pManeuverText[groupPosition].nTrafficLightNum)
                    .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.trafficLightText.setText(strBuffer);

            holder.trafficLightText.setVisibility(View.VISIBLE);
        } else {
            holder.trafficLightText.setVisibility(View.INVISIBLE);
        }

        // Row 0 is the header and is the only row showing the show_list button. The button is made
        // non-focusable, since a focusable child in a list row can keep the row itself from
        // getting clicks.
        if (groupPosition == 0) {
            holder.avoidButton.setOnClickListener(new ShowListToggleClickListener(this));
            holder.avoidButton.setFocusableInTouchMode(false);
            holder.avoidButton.setFocusable(false);
            holder.avoidButton.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.head);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else if (groupPosition == maneuverTextList.nNumberOfManeuver - 1) {
            holder.container.setBackgroundResource(R.drawable.destination_selector);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.avoidButton.setVisibility(View.GONE);
        } else {
            holder.container.setBackgroundResource(R.drawable.maneuver_item_selector);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // With sub-maneuvers, the arrow shows the first sub-maneuver's turn instead of the
            // group's own turn ID.
            if (maneuverTextList.pManeuverText[groupPosition].nNumberOfSubManeuver == 0)
                holder.arrowIcon.setImageBitmap(getTurnBitmap(maneuverTextList.pManeuverText[groupPosition].unTurnID));
            else
                holder.arrowIcon
                        .setImageBitmap(getTurnBitmap(maneuverTextList.pManeuverText[groupPosition].pstSubManeuverText[0].unTurnID));

            holder.avoidButton.setVisibility(View.GONE);
        }

        // childPosition -1 marks a group-level position for AvoidIndexGroupClickListener.
        Bundle bundle = new Bundle();
        bundle.putInt("groupPosition", groupPosition);
        bundle.putInt("childPosition", -1);
        holder.descriptionText.setTag(bundle);
        holder.descriptionText
                .setOnClickListener(new AvoidIndexGroupClickListener(this));

        GObjectId stObjectId = maneuverTextList.pManeuverText[groupPosition].stObjectId;

        if (isLinkVisible(
                maneuverTextList.pManeuverText[groupPosition].unTurnID, stObjectId))
            holder.descriptionText.setVisibility(View.VISIBLE);
        else
            holder.descriptionText.setVisibility(View.INVISIBLE);
        convertView.setBackgroundResource(R.drawable.default_selector);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
