/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCStruct), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import java.util.Hashtable;

/**
 * A structure of named values, as it is carried in a message.
 */
public class RPCStruct {
    protected Hashtable<String, Object> store = new Hashtable<String, Object>();

    public RPCStruct() {
    }

    protected void setValue(String key, Object value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.put(key, value);
        }
    }

    public Object getValue(String key) {
        return store.get(key);
    }

    public Hashtable<String, Object> getStore() {
        return store;
    }
}
