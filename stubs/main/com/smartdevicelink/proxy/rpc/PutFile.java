/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.PutFile), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.rpc.enums.FileType;


public class PutFile extends RPCRequest {
    public PutFile() {
        super("PutFile");
    }

    public String getSdlFileName() {
        return (String) getValue("sdlFileName");
    }

    public void setSdlFileName(String sdlFileName) {
        setValue("sdlFileName", sdlFileName);
    }

    public FileType getFileType() {
        return (FileType) getValue("fileType");
    }

    public void setFileType(FileType fileType) {
        setValue("fileType", fileType);
    }

    public Boolean getPersistentFile() {
        return (Boolean) getValue("persistentFile");
    }

    public void setPersistentFile(Boolean persistentFile) {
        setValue("persistentFile", persistentFile);
    }

    public byte[] getBulkData() {
        return (byte[]) getValue("bulkData");
    }

    public void setBulkData(byte[] bulkData) {
        setValue("bulkData", bulkData);
    }
}
