package com.autonavi.xmgd.logic;

import java.util.ArrayList;

/**
 * Available and unavailable paths are reported through separate calls, each as a list of strings.
 */
public interface ISelectPathLogic$ISelectPathLogicListener extends ILogic$ILogicCallback {

	public void onAvailablePath(ArrayList<String> list);

	public void onUnavailablePath(ArrayList<String> list);
}
