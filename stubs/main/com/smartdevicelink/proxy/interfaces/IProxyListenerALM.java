/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.interfaces.IProxyListenerALM), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy.interfaces;

import com.smartdevicelink.proxy.rpc.AddCommandResponse;
import com.smartdevicelink.proxy.rpc.AddSubMenuResponse;
import com.smartdevicelink.proxy.rpc.AlertResponse;
import com.smartdevicelink.proxy.rpc.ChangeRegistrationResponse;
import com.smartdevicelink.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.DeleteCommandResponse;
import com.smartdevicelink.proxy.rpc.DeleteFileResponse;
import com.smartdevicelink.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.DeleteSubMenuResponse;
import com.smartdevicelink.proxy.rpc.DiagnosticMessageResponse;
import com.smartdevicelink.proxy.rpc.EndAudioPassThruResponse;
import com.smartdevicelink.proxy.rpc.GenericResponse;
import com.smartdevicelink.proxy.rpc.GetDTCsResponse;
import com.smartdevicelink.proxy.rpc.GetVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.ListFilesResponse;
import com.smartdevicelink.proxy.rpc.OnAppInterfaceUnregistered;
import com.smartdevicelink.proxy.rpc.OnAudioPassThru;
import com.smartdevicelink.proxy.rpc.OnButtonEvent;
import com.smartdevicelink.proxy.rpc.OnButtonPress;
import com.smartdevicelink.proxy.rpc.OnCommand;
import com.smartdevicelink.proxy.rpc.OnDriverDistraction;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.OnHashChange;
import com.smartdevicelink.proxy.rpc.OnKeyboardInput;
import com.smartdevicelink.proxy.rpc.OnLanguageChange;
import com.smartdevicelink.proxy.rpc.OnLockScreenStatus;
import com.smartdevicelink.proxy.rpc.OnPermissionsChange;
import com.smartdevicelink.proxy.rpc.OnSystemRequest;
import com.smartdevicelink.proxy.rpc.OnTBTClientState;
import com.smartdevicelink.proxy.rpc.OnTouchEvent;
import com.smartdevicelink.proxy.rpc.OnVehicleData;
import com.smartdevicelink.proxy.rpc.PerformAudioPassThruResponse;
import com.smartdevicelink.proxy.rpc.PerformInteractionResponse;
import com.smartdevicelink.proxy.rpc.PutFileResponse;
import com.smartdevicelink.proxy.rpc.ReadDIDResponse;
import com.smartdevicelink.proxy.rpc.RegisterAppInterfaceResponse;
import com.smartdevicelink.proxy.rpc.ResetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.ScrollableMessageResponse;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.SetAppIconResponse;
import com.smartdevicelink.proxy.rpc.SetDisplayLayoutResponse;
import com.smartdevicelink.proxy.rpc.SetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.SetMediaClockTimerResponse;
import com.smartdevicelink.proxy.rpc.ShowResponse;
import com.smartdevicelink.proxy.rpc.SliderResponse;
import com.smartdevicelink.proxy.rpc.SpeakResponse;
import com.smartdevicelink.proxy.rpc.SubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.SubscribeVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.SystemRequestResponse;
import com.smartdevicelink.proxy.rpc.UnregisterAppInterfaceResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeVehicleDataResponse;

/**
 * Receives what the head unit sends through the proxy: its responses to the app's requests,
 * its notifications, and the opening and closing of the connection.
 */
public interface IProxyListenerALM {
    void onOnHMIStatus(OnHMIStatus onHMIStatus);
    /**
     * In the library, onError and the response callbacks are declared in a base listener interface
     * that this one extends; this stub declares every callback directly on this interface.
     */
    void onError(String s, Exception e);
    void onGenericResponse(GenericResponse response);
    void onOnCommand(OnCommand onCommand);
    void onAddCommandResponse(AddCommandResponse addCommandResponse);
    void onAddSubMenuResponse(AddSubMenuResponse response);
    void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response);
    void onAlertResponse(AlertResponse alertResponse);
    void onDeleteCommandResponse(DeleteCommandResponse deleteCommandResponse);
    void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response);
    void onDeleteSubMenuResponse(DeleteSubMenuResponse response);
    void onPerformInteractionResponse(PerformInteractionResponse response);
    void onResetGlobalPropertiesResponse(ResetGlobalPropertiesResponse response);
    void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response);
    void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response);
    void onShowResponse(ShowResponse response);
    void onSpeakResponse(SpeakResponse response);
    void onOnButtonEvent(OnButtonEvent onButtonEvent);
    void onOnButtonPress(OnButtonPress press);
    void onSubscribeButtonResponse(SubscribeButtonResponse response);
    void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response);
    void onOnPermissionsChange(OnPermissionsChange change);
    void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response);
    void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response);
    void onGetVehicleDataResponse(GetVehicleDataResponse response);
    void onReadDIDResponse(ReadDIDResponse response);
    void onGetDTCsResponse(GetDTCsResponse response);
    void onOnVehicleData(OnVehicleData data);
    void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response);
    void onEndAudioPassThruResponse(EndAudioPassThruResponse response);
    void onOnAudioPassThru(OnAudioPassThru thru);
    void onPutFileResponse(PutFileResponse putFileResponse);
    void onDeleteFileResponse(DeleteFileResponse response);
    void onListFilesResponse(ListFilesResponse response);
    void onSetAppIconResponse(SetAppIconResponse setAppIconResponse);
    void onScrollableMessageResponse(ScrollableMessageResponse response);
    void onChangeRegistrationResponse(ChangeRegistrationResponse response);
    void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response);
    void onOnLanguageChange(OnLanguageChange change);
    void onSliderResponse(SliderResponse response);
    void onOnDriverDistraction(OnDriverDistraction distraction);
    void onOnTBTClientState(OnTBTClientState state);
    void onOnTouchEvent(OnTouchEvent onTouchEvent);
    void onOnKeyboardInput(OnKeyboardInput input);
    void onOnHashChange(OnHashChange change);
    void onOnSystemRequest(OnSystemRequest onSystemRequest);
    void onSystemRequestResponse(SystemRequestResponse response);
    void onDiagnosticMessageResponse(DiagnosticMessageResponse response);
    void onProxyOpened();
    void onRegisterAppInterfaceResponse(RegisterAppInterfaceResponse registerAppInterfaceResponse);
    void onOnAppInterfaceUnregistered(OnAppInterfaceUnregistered unregistered);
    void onUnregisterAppInterfaceResponse(UnregisterAppInterfaceResponse response);
    void onProxyClosed(String s, Exception e, SdlDisconnectedReason sdlDisconnectedReason);
    void onOnLockScreenNotification(OnLockScreenStatus status);
}
