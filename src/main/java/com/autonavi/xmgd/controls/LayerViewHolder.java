/*
 * Keeps the title and icon views of one layer row between getView calls.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class LayerViewHolder {
    TextView titleView;
    ImageView iconView;

    LayerViewHolder(LayerListAdapter adapter) {
    }
}
