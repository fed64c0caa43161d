/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.rpc.Alert), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.rpc;

import com.smartdevicelink.proxy.RPCRequest;
import java.util.Vector;


public class Alert extends RPCRequest {
    public Alert() {
        super("Alert");
    }

    public String getTtsText() {
        return (String) getValue("ttsText");
    }

    /**
     * This stub stores speech as one plain string under "ttsText"; the SmartDeviceLink Alert has
     * no such field and carries spoken text as a list of TTSChunk objects under "ttsChunks".
     */
    public void setTtsText(String ttsText) {
        setValue("ttsText", ttsText);
    }

    public String getAlertText1() {
        return (String) getValue("alertText1");
    }

    public void setAlertText1(String alertText1) {
        setValue("alertText1", alertText1);
    }

    public String getAlertText2() {
        return (String) getValue("alertText2");
    }

    public void setAlertText2(String alertText2) {
        setValue("alertText2", alertText2);
    }

    public String getAlertText3() {
        return (String) getValue("alertText3");
    }

    public void setAlertText3(String alertText3) {
        setValue("alertText3", alertText3);
    }

    public Boolean getPlayTone() {
        return (Boolean) getValue("playTone");
    }

    public void setPlayTone(Boolean playTone) {
        setValue("playTone", playTone);
    }

    public Integer getDuration() {
        return (Integer) getValue("duration");
    }

    public void setDuration(Integer duration) {
        setValue("duration", duration);
    }

    public Vector<SoftButton> getSoftButtons() {
        return (Vector<SoftButton>) getValue("softButtons");
    }

    public void setSoftButtons(Vector<SoftButton> softButtons) {
        setValue("softButtons", softButtons);
    }
}
