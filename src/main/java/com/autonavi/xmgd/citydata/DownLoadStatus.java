/*
 * Pairs each download state with an integer code from 0 to 3; valueOf(int) scans all states and
 * returns null for any other code.
 */
package com.autonavi.xmgd.citydata;

/**
 * 说明：下载的状态，下载中、等待中、暂停、解压中
 * 
 */
// 0：正在下载、1：等待、2：暂停、3：解压
public enum DownLoadStatus {
    DOWNLOADING(0), WAIT(1), PAUSE(2), UNZIP(3);
    public static DownLoadStatus valueOf(int code) {
        for (DownLoadStatus i : DownLoadStatus.values()) {
            if (i.nativeValue == code)
                return i;
        }
        return null;
    }
    
    public int nativeValue;
    
    DownLoadStatus(int nativeInt) {
        this.nativeValue = nativeInt;
    }
    
}
