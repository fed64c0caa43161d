/*
 * Describes one service area: its distance, arrival time and name, plus a list of flags that the
 * constructor builds from one int through GServiceAreaFlag.getFlags.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;

import java.util.ArrayList;

// 服务区信息
public class GServiceArea {
    public int nDis;
    public int nArrivalTime;
    public ArrayList<GServiceAreaFlag> eSAFlag;
    // 服务区名称，含“服务区”三字
    public String szName;

    public GServiceArea(int nDis, int nArrivalTime, int eSAFlag, String szName) {
        this.nDis = nDis;
        this.nArrivalTime = nArrivalTime;
        this.eSAFlag = GServiceAreaFlag.getFlags(eSAFlag);
        this.szName = szName;
    }

    public GServiceArea() {
    }
}
