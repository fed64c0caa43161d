/*
 * Receives thumbnail bytes from LoadImageThread, decodes them into each matching entry of the
 * owner's accumulated list, and calls dataChange on every non-null observer after each match.
 */
package com.autonavi.xmgd.skin;

import com.autonavi.xmgd.skin.INetSkinLoadLogic.INetSkinLoadLogicCallback;
import com.autonavi.xmgd.skin.LoadImageThread.ILoadImageListener;
import com.autonavi.xmgd.utility.Tool;

class PictureLoadListener implements ILoadImageListener {
	final NetSkinLoadLogicImpl owner;

	PictureLoadListener(NetSkinLoadLogicImpl impl) {
		owner = impl;
	}

	@Override
	public void loadFinish(String serviceid, int index, byte[] imagedata) {
		// Matches serviceid ignoring case and only index 0; observers are notified once per
		// matching entry, so duplicate serviceids produce several dataChange calls.
		for (SkinPluginData itemData : owner.mNetDataList) {
			if (itemData != null
					&& itemData.serviceid.equalsIgnoreCase(serviceid)
					&& index == 0) {
				itemData.thumbnail = Tool.Bytes2Bimap(imagedata);
				for (int i = 0; i < owner.observers.size(); i++) {
					INetSkinLoadLogicCallback<SkinPluginData> obs = owner.observers
							.get(i);
					if (obs != null) {
						obs.dataChange(owner.mNetDataList);
					}
				}
			}
		}
	}

}
