/*
 * Passes the skin logic's local-list callback to NaviSkin.doUpdateLocalList through runOnUiThread,
 * so its view and dialog changes run on the UI thread.
 */
package com.autonavi.xmgd.skin;

import com.autonavi.xmgd.logic.INaviSkinLogic;

class SkinLogicListener implements INaviSkinLogic.INaviSkinLogicCallback {
	
	final NaviSkin skin;
	
	SkinLogicListener( NaviSkin skin ) {
		this.skin = skin;
	}

	@Override
	public void updateLocalList() {
		
		// update list
		skin.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				
				skin.doUpdateLocalList();
			}
		});
	}
}
