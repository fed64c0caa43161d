/*
 * Stand-in for the SmartDeviceLink Android library (com.smartdevicelink.proxy.SdlProxyALM), which is not served.
 * The head unit is a device: this plain stand-in has only what the app's projection code
 * (com.autonavi.asdl.api.encode.AsdlService/AsdlApi, unnamed.RpcMessageDumper) uses.
 */
package com.smartdevicelink.proxy;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;
import com.smartdevicelink.proxy.rpc.SdlMsgVersion;
import com.smartdevicelink.proxy.rpc.TTSChunk;
import com.smartdevicelink.proxy.rpc.enums.AppHMIType;
import com.smartdevicelink.proxy.rpc.enums.Language;
import com.smartdevicelink.transport.USBTransportConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The app's connection to the head unit. With no head unit here, it keeps the registration it is
 * given and records every request the app sends, in order; the head unit's side (a test or the
 * launcher) reads them with getSentRequests() and answers through getListener(), as the head
 * unit's responses and notifications would arrive. current() is the last proxy created and not
 * yet disposed.
 */
public class SdlProxyALM {
    private static SdlProxyALM current;

    private final IProxyListenerALM listener;
    private final String appName;
    private final Vector<TTSChunk> ttsName;
    private final String ngnMediaScreenAppName;
    private final Boolean isMediaApp;
    private final SdlMsgVersion sdlMsgVersion;
    private final Language languageDesired;
    private final Language hmiDisplayLanguageDesired;
    private final Vector<AppHMIType> appType;
    private final String appID;
    private final String hashID;
    private final USBTransportConfig transportConfig;
    private final List<RPCRequest> sentRequests = new ArrayList<RPCRequest>();
    private boolean disposed = false;

    public SdlProxyALM(IProxyListenerALM listener, Object sdlProxyConfigurationResources, String appName,
            Vector<TTSChunk> ttsName, String ngnMediaScreenAppName, Vector<String> vrSynonyms,
            Boolean isMediaApp, SdlMsgVersion sdlMsgVersion, Language languageDesired,
            Language hmiDisplayLanguageDesired, Vector<AppHMIType> appType, String appID,
            String autoActivateID, boolean callbackToUIThread, boolean preRegister, String sHashID,
            USBTransportConfig transportConfig) throws SdlException {
        if (listener == null) {
            throw new SdlException("Provided proxy listener is null");
        }
        if (appName == null || appID == null) {
            throw new SdlException("Application name and id must be given");
        }
        this.listener = listener;
        this.appName = appName;
        this.ttsName = ttsName;
        this.ngnMediaScreenAppName = ngnMediaScreenAppName;
        this.isMediaApp = isMediaApp;
        this.sdlMsgVersion = sdlMsgVersion;
        this.languageDesired = languageDesired;
        this.hmiDisplayLanguageDesired = hmiDisplayLanguageDesired;
        this.appType = appType;
        this.appID = appID;
        this.hashID = sHashID;
        this.transportConfig = transportConfig;
        // Unlike the library's proxy, which opens its transport and registers the app with the
        // head unit as it is built, this stub connects to nothing and sends no registration; it
        // only keeps the values and becomes current().
        synchronized (SdlProxyALM.class) {
            current = this;
        }
    }

    public static synchronized SdlProxyALM current() {
        return current;
    }

    public synchronized void sendRPCRequest(RPCRequest request) throws SdlException {
        if (disposed) {
            throw new SdlException("This object has been disposed, it is no long capable of executing methods.");
        }
        if (request == null) {
            throw new SdlException("RPCRequest cannot be null");
        }
        // The library would send the request to the head unit; here it is only stored, and no
        // response reaches the listener unless the head unit's side calls it.
        sentRequests.add(request);
    }

    public void dispose() throws SdlException {
        if (disposed) {
            throw new SdlException("This object has already been disposed");
        }
        disposed = true;
        synchronized (SdlProxyALM.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public synchronized List<RPCRequest> getSentRequests() {
        return Collections.unmodifiableList(new ArrayList<RPCRequest>(sentRequests));
    }

    public IProxyListenerALM getListener() {
        return listener;
    }

    public String getAppName() {
        return appName;
    }

    public Vector<TTSChunk> getTtsName() {
        return ttsName;
    }

    public String getNgnMediaScreenAppName() {
        return ngnMediaScreenAppName;
    }

    public Boolean getIsMediaApp() {
        return isMediaApp;
    }

    public SdlMsgVersion getSdlMsgVersion() {
        return sdlMsgVersion;
    }

    public Language getLanguageDesired() {
        return languageDesired;
    }

    public Language getHmiDisplayLanguageDesired() {
        return hmiDisplayLanguageDesired;
    }

    public Vector<AppHMIType> getAppType() {
        return appType;
    }

    public String getAppID() {
        return appID;
    }

    public String getHashID() {
        return hashID;
    }

    public USBTransportConfig getTransportConfig() {
        return transportConfig;
    }
}
