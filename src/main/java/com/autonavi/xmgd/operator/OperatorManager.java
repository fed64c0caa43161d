/*
 * Runs operations for a screen and attaches the screen's current listener to each one as it runs.
 */
package com.autonavi.xmgd.operator;

import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.operation.Operation;
import com.autonavi.xmgd.operation.OperationParam;

/**
 * 执行界面发起的点操作，结果回调给界面设置的监听者；界面销毁时把监听者设为 null，之后的结果不再回调。
 */
public class OperatorManager {

	private ActivityActionCallback listener;

	public OperatorManager() {
	}

	public void setListener(ActivityActionCallback listener) {
		this.listener = listener;
	}

	public void execute(Operation operation, OperationParam param) {
		if (operation == null) {
			return;
		}
		// The listener is read at each execute, so once it has been set to null, later operations
		// run with no callback.
		operation.setCallback(listener);
		operation.execute(param);
	}
}
