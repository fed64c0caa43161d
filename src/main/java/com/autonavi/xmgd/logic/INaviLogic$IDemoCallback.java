package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * Registered through the INaviLogic.addCallback overload. The engine status arrives as the
 * message.
 */
public interface INaviLogic$IDemoCallback {
	
	void onDemoing(GStatus message);

}
