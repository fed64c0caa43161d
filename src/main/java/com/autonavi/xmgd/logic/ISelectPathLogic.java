/*
 * Declares path selection logic: start and doAutoSearch, with a listener that receives available
 * and unavailable paths as string lists.
 */
package com.autonavi.xmgd.logic;

import java.util.ArrayList;

/**
 * 选择路径逻辑
 */
public interface ISelectPathLogic extends ILogic {

	public void start();
	public void doAutoSearch();

public interface ISelectPathLogicListener extends ILogic.ILogicCallback {

	public void onAvailablePath(ArrayList<String> list);

	public void onUnavailablePath(ArrayList<String> list);
}
}
