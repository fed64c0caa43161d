package com.autonavi.xmgd.logic;

/**
 * 选择路径逻辑
 */
public interface ISelectPathLogic extends ILogic {

	/**
	 * start and doAutoSearch are the only members this interface adds to ILogic.
	 */
	public void start();
	public void doAutoSearch();
}
