/*
 * Holds one row's icon and label views so SearchResultAdapter looks them up once per inflated row;
 * the constructor keeps nothing.
 */
package com.autonavi.xmgd.search;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    ImageView icon;
    TextView label;

    public ViewHolder(SearchResultAdapter searchResultAdapter) {
    }
}
