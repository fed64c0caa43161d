/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.TTSChunkFactory), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.TTSChunk;
import com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities;

public class TTSChunkFactory {
    public static TTSChunk createChunk(SpeechCapabilities type, String text) {
        TTSChunk chunk = new TTSChunk();
        chunk.setType(type);
        chunk.setText(text);
        return chunk;
    }
}
