package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;

class ShowHighWayClickListener implements View.OnClickListener {
	
	private GDMapActivity activity;
	
	ShowHighWayClickListener(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The highway overlay is shown only if the map logic instance exists. The button is
		// hidden, config saved and map repainted regardless.
		if(MapLogicImpl.shareInstance() != null){
			MapLogicImpl.shareInstance().getmHighWay().setHighWayVisiblity(true);
		}
		activity.highWayButton.setVisibility(View.INVISIBLE);
		NaviSettings.getInstance().saveConfig();
		NaviLogic.shareInstance().repaintMap();
	}

}
