/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.OnTouchEvent), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import java.util.List;


public class OnTouchEvent extends RPCNotification {
    public OnTouchEvent() {
        super("OnTouchEvent");
    }

    public List<TouchEvent> getEvent() {
        return (List<TouchEvent>) getValue("event");
    }

    public void setEvent(List<TouchEvent> event) {
        setValue("event", event);
    }
}
