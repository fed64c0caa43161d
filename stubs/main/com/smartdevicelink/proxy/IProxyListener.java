/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.IProxyListener), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;

/**
 * The older name of the proxy listener; it receives the same callbacks.
 */
public interface IProxyListener extends IProxyListenerALM {
}
