/*
 * Groups a POI's gate items and their pictures as two arrays plus one count, all stored as given
 * without checking that their lengths agree.
 */
package com.autonavi.xm.navigation.engine.dto;

// POI出口信息列表
public class GPoiGateInfo {
	// 出口信息个数
    public int lNumberOfItem;
    // 出口信息
    public GPoiGateItem[] pGateItem;
    // 照片
    public GBitmap[] pGatePic;
    
    public GPoiGateInfo(int lNumberOfItem, GPoiGateItem[] pGateItem, GBitmap[] pGatePic) {
        this.lNumberOfItem = lNumberOfItem;
        this.pGateItem = pGateItem;
        this.pGatePic = pGatePic;
    }
    
    public GPoiGateInfo() {
    }
}
