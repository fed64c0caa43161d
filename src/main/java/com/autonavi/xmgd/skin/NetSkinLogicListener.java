/*
 * Handles the recommended-skin loader's callbacks and writes the results into NaviSkin's
 * package-visible fields. Both callbacks first split the data with fillNetDataList, then give the
 * non-VIP entries to the adapter. dataChange also sets the VIP thumbnails, and a failed load with
 * no entries replaces the list with the no-network panel.
 */
package com.autonavi.xmgd.skin;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

class NetSkinLogicListener implements
		INetSkinLoadLogic.INetSkinLoadLogicCallback<SkinPluginData> {
	
	final NaviSkin skin;
	
	NetSkinLogicListener( NaviSkin skin ) {
		this.skin = skin;
	}
	
	@Override
	public void dataChange(ArrayList<SkinPluginData> pluginList) {
		
		// dataChange
		skin.fillNetDataList( pluginList );
		
		// vip
		Bitmap bitmap;
		// With only one VIP entry, the second image is left as it was.
		if (skin.mVIPDataList != null && skin.mVIPDataList.size() > 0) {

			bitmap = skin.mVIPDataList.get(0).thumbnail;
			skin.mRecommendView_VIP1.setImageBitmap(bitmap);
			if (skin.mVIPDataList.size() > 1) {
				bitmap = skin.mVIPDataList.get(1).thumbnail;
				skin.mRecommendView_VIP2.setImageBitmap(bitmap);
			}
		}

		// dataChange
		if (skin.mNetSkinAdapter != null) {

			skin.mNetSkinAdapter
					.setData(skin.mRecommendDataList);
			skin.mNetSkinAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dataLoaded(ArrayList<SkinPluginData> pluginList,
			boolean success, String msg) {
		
		skin.fillNetDataList(pluginList);

		// set data
		if (success) {

			// adapter
			if (skin.mNetSkinAdapter != null) {
				skin.mNetSkinAdapter
						.setData(skin.mRecommendDataList);
				skin.mNetSkinAdapter
						.notifyDataSetChanged();
			}
		} else {
			// load failed
			if (pluginList == null || pluginList.size() == 0) {
				skin.mNoNetLayout.setVisibility( View.VISIBLE );
				skin.mRecommendList.setVisibility( View.GONE );
			}
		}
	}
}
