/*
 * Holds a map selection request: a view type and a command, each converted from an int code by its
 * enum's valueOf, and a coordinate.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSelectCmd;

/**
 * 选择参数
 */
public class GSelectParam {
    /**
     * 视图子类型
     */
    public GMapViewType eViewType;

    /**
     * 地图左上角坐标
     */
    public GCoord pos;

    /**
     * 选择模式
     */
    public GSelectCmd eCmd;

    public GSelectParam(int eViewType, GCoord pos, int eCmd) {
        this.eViewType = GMapViewType.valueOf(eViewType);
        this.pos = pos;
        this.eCmd = GSelectCmd.valueOf(eCmd);
    }
}
