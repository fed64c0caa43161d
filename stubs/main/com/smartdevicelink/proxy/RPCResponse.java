/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCResponse), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.enums.Result;

public class RPCResponse extends RPCMessage {
    public RPCResponse(String functionName) {
        super(functionName, "response");
    }

    public Boolean getSuccess() {
        return (Boolean) getValue("success");
    }

    public void setSuccess(Boolean success) {
        setValue("success", success);
    }

    public Result getResultCode() {
        return (Result) getValue("resultCode");
    }

    public void setResultCode(Result resultCode) {
        setValue("resultCode", resultCode);
    }

    public Integer getCorrelationID() {
        return (Integer) getValue("correlationID");
    }

    public void setCorrelationID(Integer correlationID) {
        setValue("correlationID", correlationID);
    }
}
