package com.autonavi.xmgd.asdl;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * What the head unit asks of the map screen. AsdlManager calls these on the main thread; the
 * statuses are those of adding the destination (home, office or map centre) to the journey.
 */
public interface NaviEventListener {
	public void onMoveMap(int x, int y);

	public void onGoHome(GStatus status);

	public void onGoCompany(GStatus status);

	public void onGoCar();

	public void onExitNavi();

	public void onStartGuide(GStatus status);

	public void onStopGuide();

	public void onTmcEnabled();

	/**
	 * The head unit link is closed.
	 */
	public void onUninit();
}
