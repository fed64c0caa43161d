/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.ImageResolution), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class ImageResolution extends RPCStruct {

    public Integer getResolutionWidth() {
        return (Integer) getValue("resolutionWidth");
    }

    public void setResolutionWidth(Integer resolutionWidth) {
        setValue("resolutionWidth", resolutionWidth);
    }

    public Integer getResolutionHeight() {
        return (Integer) getValue("resolutionHeight");
    }

    public void setResolutionHeight(Integer resolutionHeight) {
        setValue("resolutionHeight", resolutionHeight);
    }
}
