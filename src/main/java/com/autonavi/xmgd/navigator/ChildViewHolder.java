/*
 * Caches the views of one sub-maneuver row, so getChildView can reuse a recycled row without
 * looking its views up again.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    public TextView descriptionText;
    public ImageView arrowIcon;
    public ImageView turnIcon;
    public TextView distanceText;
    public View divider;
    public ImageView turnImage;
}
