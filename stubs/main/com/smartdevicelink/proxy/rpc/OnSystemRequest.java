/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.OnSystemRequest), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.FileType;
import com.smartdevicelink.proxy.rpc.enums.RequestType;


public class OnSystemRequest extends RPCNotification {
    public OnSystemRequest() {
        super("OnSystemRequest");
    }

    public FileType getFileType() {
        return (FileType) getValue("fileType");
    }

    public void setFileType(FileType fileType) {
        setValue("fileType", fileType);
    }

    public RequestType getRequestType() {
        return (RequestType) getValue("requestType");
    }

    public void setRequestType(RequestType requestType) {
        setValue("requestType", requestType);
    }
}
