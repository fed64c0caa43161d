/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.TouchCoord), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class TouchCoord extends RPCStruct {

    public Integer getX() {
        return (Integer) getValue("x");
    }

    public void setX(Integer x) {
        setValue("x", x);
    }

    public Integer getY() {
        return (Integer) getValue("y");
    }

    public void setY(Integer y) {
        setValue("y", y);
    }
}
