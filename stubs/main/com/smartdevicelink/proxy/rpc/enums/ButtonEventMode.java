/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.enums.ButtonEventMode), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService) uses.
 */
package com.smartdevicelink.proxy.rpc.enums;

public enum ButtonEventMode {
    BUTTONUP,
    BUTTONDOWN;
}
