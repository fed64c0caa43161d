/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCMessage), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import java.util.Hashtable;

/**
 * A named message (request, response or notification) with its parameters.
 */
public class RPCMessage extends RPCStruct {
    protected Hashtable<String, Object> parameters = new Hashtable<String, Object>();
    private String functionName;
    private String messageType = "request";

    public RPCMessage(String functionName) {
        this.functionName = functionName;
    }

    public RPCMessage(String functionName, String messageType) {
        this.functionName = functionName;
        this.messageType = messageType;
    }

    public RPCMessage(RPCMessage message) {
        this.functionName = message.functionName;
        this.messageType = message.messageType;
        this.parameters = message.parameters;
    }

    /**
     * A structure is read as a message whose parameters are the structure's values.
     */
    public RPCMessage(RPCStruct struct) {
        this.functionName = struct.getClass().getSimpleName();
        this.messageType = "struct";
        this.parameters = struct.store;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getMessageType() {
        return messageType;
    }

    @Override
    protected void setValue(String key, Object value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
    }

    @Override
    public Object getValue(String key) {
        return parameters.get(key);
    }
}
