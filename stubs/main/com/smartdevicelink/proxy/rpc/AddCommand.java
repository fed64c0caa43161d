/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.AddCommand), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;
import java.util.Vector;


public class AddCommand extends RPCRequest {
    public AddCommand() {
        super("AddCommand");
    }

    public Integer getCmdID() {
        return (Integer) getValue("cmdID");
    }

    public void setCmdID(Integer cmdID) {
        setValue("cmdID", cmdID);
    }

    public String getMenuName() {
        return (String) getValue("menuName");
    }

    public void setMenuName(String menuName) {
        setValue("menuName", menuName);
    }

    public Integer getParentID() {
        return (Integer) getValue("parentID");
    }

    public void setParentID(Integer parentID) {
        setValue("parentID", parentID);
    }

    public Integer getPosition() {
        return (Integer) getValue("position");
    }

    public void setPosition(Integer position) {
        setValue("position", position);
    }

    public Vector<String> getVrCommands() {
        return (Vector<String>) getValue("vrCommands");
    }

    public void setVrCommands(Vector<String> vrCommands) {
        setValue("vrCommands", vrCommands);
    }
}
