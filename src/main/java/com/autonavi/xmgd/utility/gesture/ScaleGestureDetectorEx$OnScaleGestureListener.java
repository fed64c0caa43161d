package com.autonavi.xmgd.utility.gesture;

/**
 * 缩放手势回调接口。
 * 
 */
public interface ScaleGestureDetectorEx$OnScaleGestureListener {
    /**
     * 两手指缩放手势回调函数
     * 
     * @param factor
     *            缩放系数，与比例尺的缩放一致
     * @return 消息是否已被处理，为false则继续传递
     */
    boolean onScale(float factor);
}
