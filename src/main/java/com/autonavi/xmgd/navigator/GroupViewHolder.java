/*
 * Holds the views of one top-level maneuver row, looked up once in getGroupView and stored as the
 * row's tag, including the avoid button that only row 0 shows.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder {
    public TextView descriptionText;
    public ImageView expandIcon;
    public ImageView arrowIcon;
    public TextView distanceText;
    public TextView nextDistanceText;
    public TextView trafficLightText;
    public RelativeLayout container;
    public View divider;
    public ImageButton avoidButton;
}
