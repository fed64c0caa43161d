/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.SystemRequest), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.rpc.enums.RequestType;


public class SystemRequest extends RPCRequest {
    public SystemRequest() {
        super("SystemRequest");
    }

    public String getFileName() {
        return (String) getValue("fileName");
    }

    public void setFileName(String fileName) {
        setValue("fileName", fileName);
    }

    public RequestType getRequestType() {
        return (RequestType) getValue("requestType");
    }

    public void setRequestType(RequestType requestType) {
        setValue("requestType", requestType);
    }

    public byte[] getBulkData() {
        return (byte[]) getValue("bulkData");
    }

    public void setBulkData(byte[] bulkData) {
        setValue("bulkData", bulkData);
    }
}
