/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.RPCRequestFactory), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import com.smartdevicelink.proxy.rpc.AddCommand;
import com.smartdevicelink.proxy.rpc.Alert;
import com.smartdevicelink.proxy.rpc.DeleteCommand;
import com.smartdevicelink.proxy.rpc.PutFile;
import com.smartdevicelink.proxy.rpc.SetAppIcon;
import com.smartdevicelink.proxy.rpc.SoftButton;
import com.smartdevicelink.proxy.rpc.enums.FileType;

import java.util.Vector;

/**
 * Builds the requests the app sends, each carrying the values it is given.
 */
public class RPCRequestFactory {

    /**
     * The library's factory checks its arguments before setting them; this stub does no checks and
     * sets each one straight on the new Alert.
     */
    public static Alert buildAlert(String alertText1, String alertText2, String alertText3,
            Integer duration, Vector<SoftButton> softButtons, Integer correlationID) {
        Alert alert = new Alert();
        alert.setAlertText1(alertText1);
        alert.setAlertText2(alertText2);
        alert.setAlertText3(alertText3);
        alert.setDuration(duration);
        alert.setSoftButtons(softButtons);
        alert.setCorrelationID(correlationID);
        return alert;
    }

    /**
     * The library wraps ttsText in speech chunks and hands them to the chunk-taking buildAlert;
     * this stub stores the text as given through setTtsText.
     */
    public static Alert buildAlert(String ttsText, String alertText1, String alertText2, String alertText3,
            Boolean playTone, Integer duration, Integer correlationID) {
        Alert alert = new Alert();
        alert.setTtsText(ttsText);
        alert.setAlertText1(alertText1);
        alert.setAlertText2(alertText2);
        alert.setAlertText3(alertText3);
        alert.setPlayTone(playTone);
        alert.setDuration(duration);
        alert.setCorrelationID(correlationID);
        return alert;
    }

    /**
     * The library puts menuText, parentID and position into a MenuParams set on the command; this
     * stub sets them directly on the AddCommand.
     */
    public static AddCommand buildAddCommand(Integer commandID, String menuText, Integer parentID,
            Integer position, Vector<String> vrCommands, Integer correlationID) {
        AddCommand addCommand = new AddCommand();
        addCommand.setCmdID(commandID);
        addCommand.setMenuName(menuText);
        addCommand.setParentID(parentID);
        addCommand.setPosition(position);
        addCommand.setVrCommands(vrCommands);
        addCommand.setCorrelationID(correlationID);
        return addCommand;
    }

    public static DeleteCommand buildDeleteCommand(Integer commandID, Integer correlationID) {
        DeleteCommand deleteCommand = new DeleteCommand();
        deleteCommand.setCmdID(commandID);
        deleteCommand.setCorrelationID(correlationID);
        return deleteCommand;
    }

    public static PutFile buildPutFile(String sdlFileName, FileType fileType, Boolean persistentFile,
            byte[] fileData, Integer correlationID) {
        PutFile putFile = new PutFile();
        putFile.setSdlFileName(sdlFileName);
        putFile.setFileType(fileType);
        putFile.setPersistentFile(persistentFile);
        putFile.setBulkData(fileData);
        putFile.setCorrelationID(correlationID);
        return putFile;
    }

    public static SetAppIcon buildSetAppIcon(String sdlFileName, Integer correlationID) {
        SetAppIcon setAppIcon = new SetAppIcon();
        setAppIcon.setSdlFileName(sdlFileName);
        setAppIcon.setCorrelationID(correlationID);
        return setAppIcon;
    }
}
