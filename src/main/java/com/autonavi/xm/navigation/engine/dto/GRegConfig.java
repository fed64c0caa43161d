/*
 * Holds a registration mode and a device ID type, each converted from an int code through its
 * enum's valueOf; the no-argument constructor leaves both null.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDeviceId;
import com.autonavi.xm.navigation.engine.enumconst.GRegMode;

public class GRegConfig {
    public GRegMode eRegMode;
    public GDeviceId eDeviceIDType;

    public GRegConfig(int eRegMode, int eDeviceIDType) {
        this.eRegMode = GRegMode.valueOf(eRegMode);
        this.eDeviceIDType = GDeviceId.valueOf(eDeviceIDType);
    }

    public GRegConfig() {

    }
}
