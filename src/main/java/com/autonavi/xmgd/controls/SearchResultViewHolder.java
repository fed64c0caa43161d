package com.autonavi.xmgd.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

/**
 * Holds the views of one search result row; they are found once when the row is inflated and
 * stored as its tag, so recycled rows skip the lookups.
 */
class SearchResultViewHolder {
    TextView titleView;
    TextView addressView;
    TextView distanceView;
    View divider;
    GDImageButton actionButton;
    TextView badgeView;

    LinearLayout container;
    GDImageButton closeButton;// for compact mode

    SearchResultViewHolder(SearchResultAdapter adapter) {
    }
}
