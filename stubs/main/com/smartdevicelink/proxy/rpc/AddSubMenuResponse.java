/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.AddSubMenuResponse), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCResponse;

public class AddSubMenuResponse extends RPCResponse {
    public AddSubMenuResponse() {
        super("AddSubMenu");
    }
}
