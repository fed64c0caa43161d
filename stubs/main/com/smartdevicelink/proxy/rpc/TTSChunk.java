/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.TTSChunk), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCStruct;
import com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities;


public class TTSChunk extends RPCStruct {

    public String getText() {
        return (String) getValue("text");
    }

    public void setText(String text) {
        setValue("text", text);
    }

    public SpeechCapabilities getType() {
        return (SpeechCapabilities) getValue("type");
    }

    public void setType(SpeechCapabilities type) {
        setValue("type", type);
    }
}
