/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.transport.USBTransportConfig), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.transport;

import android.content.Context;

/**
 * The USB (accessory) connection to the head unit.
 */
public class USBTransportConfig {
    private final Context context;
    private int heartBeatTimeout;

    public USBTransportConfig(Context context) {
        this.context = context;
    }

    public void setHeartBeatTimeout(int heartBeatTimeout) {
        this.heartBeatTimeout = heartBeatTimeout;
    }

    public int getHeartBeatTimeout() {
        return heartBeatTimeout;
    }

    public Context getContext() {
        return context;
    }
}
