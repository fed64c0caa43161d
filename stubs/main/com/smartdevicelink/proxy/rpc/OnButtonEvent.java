/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.OnButtonEvent), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.ButtonEventMode;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;


public class OnButtonEvent extends RPCNotification {
    public OnButtonEvent() {
        super("OnButtonEvent");
    }

    public ButtonName getButtonName() {
        return (ButtonName) getValue("buttonName");
    }

    public void setButtonName(ButtonName buttonName) {
        setValue("buttonName", buttonName);
    }

    public Integer getCustomButtonID() {
        return (Integer) getValue("customButtonID");
    }

    public void setCustomButtonID(Integer customButtonID) {
        setValue("customButtonID", customButtonID);
    }

    public ButtonEventMode getButtonEventMode() {
        return (ButtonEventMode) getValue("buttonEventMode");
    }

    public void setButtonEventMode(ButtonEventMode buttonEventMode) {
        setValue("buttonEventMode", buttonEventMode);
    }
}
