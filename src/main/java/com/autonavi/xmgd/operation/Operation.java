/*
 * Base class of the point operations; the callback may be null, so subclasses check it before each
 * use.
 */
package com.autonavi.xmgd.operation;

import com.autonavi.xmgd.action.ActivityActionCallback;

/**
 * 对点的一种操作。执行过程经 callback 通知界面（开始、结束、提示、要启动的界面）。
 */
public abstract class Operation {

	protected ActivityActionCallback callback;

	public void setCallback(ActivityActionCallback callback) {
		this.callback = callback;
	}

	public abstract void execute(OperationParam param);
}
