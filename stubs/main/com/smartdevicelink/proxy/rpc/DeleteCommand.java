/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.DeleteCommand), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;

public class DeleteCommand extends RPCRequest {
    public DeleteCommand() {
        super("DeleteCommand");
    }

    public Integer getCmdID() {
        return (Integer) getValue("cmdID");
    }

    public void setCmdID(Integer cmdID) {
        setValue("cmdID", cmdID);
    }
}
