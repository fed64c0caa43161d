/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCNotification), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

public class RPCNotification extends RPCMessage {
    public RPCNotification(String functionName) {
        super(functionName, "notification");
    }
}
