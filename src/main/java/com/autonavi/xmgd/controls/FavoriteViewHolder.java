/*
 * Keeps one favorite row's icon, name, address, distance and delete-button views so recycled rows
 * skip lookups.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class FavoriteViewHolder {
    ImageView icon          = null;
    TextView  nameText     = null;
    TextView  addressText  = null;
    TextView  distanceText  = null;
    GDImageButton   deleteButton         = null;

    FavoriteViewHolder(FavoriteListAdapter adapter) {
    }
}
