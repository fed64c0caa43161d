/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc.enums;

public enum SpeechCapabilities {
    TEXT;

    /**
     * The capability with the given name, or null for an unknown name.
     */
    public static SpeechCapabilities valueForString(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
