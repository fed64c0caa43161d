/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.SetAppIcon), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;

public class SetAppIcon extends RPCRequest {
    public SetAppIcon() {
        super("SetAppIcon");
    }

    public String getSdlFileName() {
        return (String) getValue("sdlFileName");
    }

    public void setSdlFileName(String sdlFileName) {
        setValue("sdlFileName", sdlFileName);
    }
}
