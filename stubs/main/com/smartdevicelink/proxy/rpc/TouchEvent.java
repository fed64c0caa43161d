/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.TouchEvent), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import java.util.List;


public class TouchEvent extends RPCStruct {

    public List<TouchCoord> getC() {
        return (List<TouchCoord>) getValue("c");
    }

    public void setC(List<TouchCoord> c) {
        setValue("c", c);
    }
}
