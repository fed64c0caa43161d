/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.SdlMsgVersion), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;

public class SdlMsgVersion extends RPCStruct {

    public Integer getMajorVersion() {
        return (Integer) getValue("majorVersion");
    }

    public void setMajorVersion(Integer majorVersion) {
        setValue("majorVersion", majorVersion);
    }

    public Integer getMinorVersion() {
        return (Integer) getValue("minorVersion");
    }

    public void setMinorVersion(Integer minorVersion) {
        setValue("minorVersion", minorVersion);
    }
}
