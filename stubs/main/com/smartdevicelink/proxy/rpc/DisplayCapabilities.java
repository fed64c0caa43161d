/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.DisplayCapabilities), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class DisplayCapabilities extends RPCStruct {

    public ScreenParams getScreenParams() {
        return (ScreenParams) getValue("screenParams");
    }

    public void setScreenParams(ScreenParams screenParams) {
        setValue("screenParams", screenParams);
    }
}
