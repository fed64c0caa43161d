/*
 * Hands out the location service as IAPS by returning APSImpl.getInstance() on every call.
 */
package com.autonavi.aps.amapapi;

/**
 * 静态工厂类
 */
public class Factory {
    private static IAPS iaps = null;

    /**
     * 私有构造函数
     */
    private Factory() {

    }

    /**
     * 获取实体类
     * 
     * @return 实体类
     */
    public static synchronized IAPS getInstance() {
        iaps = APSImpl.getInstance();
        return iaps;
    }
}
