/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCRequest), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

public class RPCRequest extends RPCMessage {
    public RPCRequest(String functionName) {
        super(functionName, "request");
    }

    public void setCorrelationID(Integer correlationID) {
        setValue("correlationID", correlationID);
    }

    public Integer getCorrelationID() {
        return (Integer) getValue("correlationID");
    }
}
