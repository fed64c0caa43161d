/*
 * Caches a grid cell's background and check-mark ImageViews so SkinPluginAdapter can reuse
 * recycled cells.
 */
package com.autonavi.xmgd.skin;

import android.widget.ImageView;

class ViewHolder
{	
    ImageView mBackground = null; 		// 背景
    ImageView mChecked = null; 			// 选中
    final SkinPluginAdapter adapter;
    ViewHolder(SkinPluginAdapter adapter1){
		this.adapter = adapter1;
	}
}
