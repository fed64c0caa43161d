/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.SoftButton), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;


public class SoftButton extends RPCStruct {

    public SoftButtonType getType() {
        return (SoftButtonType) getValue("type");
    }

    public void setType(SoftButtonType type) {
        setValue("type", type);
    }

    public String getText() {
        return (String) getValue("text");
    }

    public void setText(String text) {
        setValue("text", text);
    }

    public Integer getSoftButtonID() {
        return (Integer) getValue("softButtonID");
    }

    public void setSoftButtonID(Integer softButtonID) {
        setValue("softButtonID", softButtonID);
    }
}
