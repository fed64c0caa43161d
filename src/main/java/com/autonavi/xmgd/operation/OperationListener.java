package com.autonavi.xmgd.operation;

import com.autonavi.xmgd.action.ActivityActionCallback;

/**
 * 界面接收操作（设点、收藏、添加电子眼……）结果的监听者：与 ActivityActionCallback 是同一组回调。
 */
public interface OperationListener extends ActivityActionCallback {
}
