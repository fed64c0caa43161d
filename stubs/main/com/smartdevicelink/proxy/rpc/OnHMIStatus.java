/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.OnHMIStatus), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCNotification;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.SystemContext;


public class OnHMIStatus extends RPCNotification {
    public OnHMIStatus() {
        super("OnHMIStatus");
    }

    public HMILevel getHmiLevel() {
        return (HMILevel) getValue("hmiLevel");
    }

    public void setHmiLevel(HMILevel hmiLevel) {
        setValue("hmiLevel", hmiLevel);
    }

    public AudioStreamingState getAudioStreamingState() {
        return (AudioStreamingState) getValue("audioStreamingState");
    }

    public void setAudioStreamingState(AudioStreamingState audioStreamingState) {
        setValue("audioStreamingState", audioStreamingState);
    }

    public SystemContext getSystemContext() {
        return (SystemContext) getValue("systemContext");
    }

    public void setSystemContext(SystemContext systemContext) {
        setValue("systemContext", systemContext);
    }

    public Boolean getFirstRun() {
        return (Boolean) getValue("firstRun");
    }

    public void setFirstRun(Boolean firstRun) {
        setValue("firstRun", firstRun);
    }
}
