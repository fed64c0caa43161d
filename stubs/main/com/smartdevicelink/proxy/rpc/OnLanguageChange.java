/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.OnLanguageChange), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;

public class OnLanguageChange extends RPCNotification {
    public OnLanguageChange() {
        super("OnLanguageChange");
    }
}
