/*
 * Runs an Android service that connects the phone to a vehicle head unit through a SmartDeviceLink
 * proxy over USB and registers as a navigation app. onStartCommand calls startProxy2, which builds
 * the proxy from SharedPreferences and the device locale. The proxy then calls back into the
 * IProxyListener and IProxyListenerALM methods here: registration stores the head-unit screen size
 * and uploads a logo, and the first-run HMI_FULL status installs a voice and menu command set.
 * Menu picks and soft-button releases become message codes on messageHandler, which runs on the
 * main looper and either calls the static notify listener or sends Alert RPCs. The flags
 * hmiFullReached, firstRunDone and currentMenu are shared between proxy callbacks and the setters
 * that outside code calls.
 */
package com.autonavi.asdl.api.encode;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.IProxyListener;
import com.smartdevicelink.proxy.RPCRequestFactory;
import com.smartdevicelink.proxy.SdlProxyALM;
import com.smartdevicelink.proxy.TTSChunkFactory;
import com.smartdevicelink.proxy.interfaces.IProxyListenerALM;
import com.smartdevicelink.proxy.rpc.AddCommand;
import com.smartdevicelink.proxy.rpc.AddCommandResponse;
import com.smartdevicelink.proxy.rpc.AddSubMenuResponse;
import com.smartdevicelink.proxy.rpc.Alert;
import com.smartdevicelink.proxy.rpc.AlertResponse;
import com.smartdevicelink.proxy.rpc.ChangeRegistrationResponse;
import com.smartdevicelink.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.DeleteCommand;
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
import com.smartdevicelink.proxy.rpc.PutFile;
import com.smartdevicelink.proxy.rpc.PutFileResponse;
import com.smartdevicelink.proxy.rpc.ReadDIDResponse;
import com.smartdevicelink.proxy.rpc.RegisterAppInterfaceResponse;
import com.smartdevicelink.proxy.rpc.ResetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.ScrollableMessageResponse;
import com.smartdevicelink.proxy.rpc.SdlMsgVersion;
import com.smartdevicelink.proxy.rpc.SetAppIcon;
import com.smartdevicelink.proxy.rpc.SetAppIconResponse;
import com.smartdevicelink.proxy.rpc.SetDisplayLayoutResponse;
import com.smartdevicelink.proxy.rpc.SetGlobalPropertiesResponse;
import com.smartdevicelink.proxy.rpc.SetMediaClockTimerResponse;
import com.smartdevicelink.proxy.rpc.ShowResponse;
import com.smartdevicelink.proxy.rpc.SliderResponse;
import com.smartdevicelink.proxy.rpc.SoftButton;
import com.smartdevicelink.proxy.rpc.SpeakResponse;
import com.smartdevicelink.proxy.rpc.SubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.SubscribeVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.SystemRequest;
import com.smartdevicelink.proxy.rpc.SystemRequestResponse;
import com.smartdevicelink.proxy.rpc.TTSChunk;
import com.smartdevicelink.proxy.rpc.UnregisterAppInterfaceResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeButtonResponse;
import com.smartdevicelink.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.smartdevicelink.proxy.rpc.enums.AppHMIType;
import com.smartdevicelink.proxy.rpc.enums.ButtonEventMode;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.FileType;
import com.smartdevicelink.proxy.rpc.enums.Language;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.SoftButtonType;
import com.smartdevicelink.proxy.rpc.enums.SpeechCapabilities;
import com.smartdevicelink.transport.USBTransportConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.AsdlCommonUtil;
import unnamed.AsdlLog;
import unnamed.BitmapLoader;
import unnamed.DebugLog;
import unnamed.LooperThread;
import unnamed.SpeechDefaults;

/**
 * One object serves as both listener interfaces, so the single proxy built in startProxy2 delivers
 * every RPC response and notification here. Most callbacks only log. The ones that act are status,
 * command, button, file, system-request and registration events.
 */
public class AsdlService extends Service implements IProxyListener, IProxyListenerALM {

    private final boolean isTestMode = false;

    /**
     * Stays null until startProxy2 constructs the proxy, and becomes null again in
     * disposeSyncProxy. The handler cases test it before sending an alert. The menu, logo and icon
     * methods dereference it directly, so they must only run from proxy callbacks, which come
     * after construction.
     */
    private SdlProxyALM proxy = null;

    private final LooperThread mBridgeThread = null;
    /**
     * Ids sent as cmdID in AddCommand and DeleteCommand and matched again in onOnCommand when the
     * head unit reports a menu or voice pick. An id must be the same in the add, delete and
     * dispatch code. RESUME_GUIDE and EXIT_NAVI are dispatched in onOnCommand, but no menu method
     * in this class adds them.
     */
    private static final int COMMAND_ID_START_GUIDE = 100;
    private static final int COMMAND_ID_RESUME_GUIDE = 101;
    private static final int COMMAND_ID_STOP_GUIDE = 102;
    private static final int COMMAND_ID_GO_TO_CAR = 103;
    private static final int COMMAND_ID_TMC = 104;
    private static final int COMMAND_ID_GO_HOME = 105;
    private static final int COMMAND_ID_GO_COMPANY = 106;
    private static final int COMMAND_ID_EXIT_NAVI = 107;

    /**
     * Only compared against the custom button id of incoming button events. No soft button in this
     * class is created with 3 or 4, and they must not collide with the YES and NO ids.
     */
    private final int COMMAND_CUSTOM_BUTTON_ID_ZOOM_IN = 3;
    private final int COMMAND_CUSTOM_BUTTON_ID_ZOOM_OUT = 4;

    /**
     * Given to the two soft buttons of the stop-navigation confirmation alert and matched in
     * onOnButtonEvent when either one is released.
     */
    private final int COMMAND_CUSTOM_BUTTON_ID_YES = 200;
    private final int COMMAND_CUSTOM_BUTTON_ID_NO = 201;

    /**
     * Records which command set is currently installed on the head unit. removeMenuByType deletes
     * commands only for DEFAULT and ROUTE. currentMenu is only ever set to DEFAULT, ROUTE or NONE,
     * so the two MOVE values are never reached.
     */
    public enum MenuType {
        DEFAULT,
        DEFAULT_MOVE,
        ROUTE,
        ROUTE_MOVE,
        NONE
    }

    public AsdlService() {
    }

    private final LocalBinder binder = new LocalBinder();

    /**
     * Returned from onBind so in-process clients can get this service instance and call setOnMap,
     * getScreenSize and the other public methods.
     */
    public class LocalBinder extends Binder {
        public AsdlService getService()
        {
            return AsdlService.this;
        }
    }

    /**
     * Head-unit image resolution in pixels. Both fields stay 0 until
     * onRegisterAppInterfaceResponse fills them.
     */
    public class ScreenSize {
        public int width;
        public int height;
    }

    /**
     * A single mutable instance. getScreenSize hands out this same object, so a caller holding it
     * sees the values written later at registration.
     */
    private final ScreenSize screenSize = new ScreenSize();

    /**
     * Static, so it is shared by every instance of the service. Each use checks it for null, so
     * events that arrive before a listener is set are dropped without any error.
     */
    private static OnAsdlNotifyListener notifyListener;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the service, which for an Android Service is the main thread. It only runs
     * startTaskRunnable.
     */
    final Handler mainHandler = new Handler();

    /**
     * Posted 1500 ms after the proxy-open message is handled. It starts AsdlApi with a fixed 800
     * by 480 size rather than the screenSize reported at registration.
     */
    final Runnable startTaskRunnable = new Runnable() {
        @Override
        public void run() {
            AsdlLog.log( "AsdlService", "Runnable startTask");

            AsdlApi.getInstance().start(800, 480);
        }
    };

    private final double defaultZoom = 0;

    /**
     * -1 marks the scale as not yet computed. toScreenPoint fills both values on first use and
     * keeps them for the life of the service.
     */
    private float scaleX = -1;
    private float scaleY = -1;

    /**
     * firstRunDone becomes true once the first HMI_FULL is handled, and it gates setMapMoved.
     * hmiFullReached also gates menu refreshes and the background and close messages. mapHasRoute
     * is read by the start-guide case, and isOnMap starts true.
     */
    private boolean firstRunDone = false;
    private boolean mapMoved = false;
    private boolean hmiFullReached = false;
    private boolean mapHasRoute = false;
    private boolean isOnMap = true;

    /**
     * Starts at NONE, so the first updateMenuForState adds a menu without deleting anything first.
     */
    private MenuType currentMenu = MenuType.NONE;
    private static OnAsdlRequestListener requestListener;

    /**
     * Replaces the shared static listener. Passing null turns off every callback, because each use
     * is guarded by a null check.
     */
    public static void setNotifyListener(OnAsdlNotifyListener listener) {
        notifyListener = listener;
    }

    public static void setRequestListener(OnAsdlRequestListener listener) {
        requestListener = listener;
    }

    /**
     * Message codes for messageHandler use their own number space, separate from the command ids.
     * For example, onOnCommand turns COMMAND_ID_GO_HOME (105) into WHAT_ID_GO_HOME (8).
     * WHAT_ID_RESUME_GUIDE has no case in handleMessage, so that message has no effect.
     */
    private final int  WHAT_ID_ZOOM_OUT = 1;
    private final int  WHAT_ID_ZOOM_IN = 2;

    private final int WHAT_ID_START_GUIDE = 3;
    private final int WHAT_ID_STOP_GUIDE = 4;
    private final int WHAT_ID_RESUME_GUIDE = 5;
    private final int WHAT_ID_TMC = 6;
    private final int WHAT_ID_GO_TO_CAR = 7;
    private final int WHAT_ID_GO_HOME = 8;
    private final int WHAT_ID_GO_COMPANY = 9;
    private final int WHAT_ID_EXIT_NAVI = 10;
    private final int WHAT_ID_SYNC_PROXY_YES = 11;     //SyncProxy结果回调
    private final int WHAT_ID_SYNC_PROXY_OPEN = 12;     //SyncProxyOpen
    private final int WHAT_ID_SYNC_PROXY_CLOSE = 13;    //SyncProxyClose
    private final int WHAT_ID_HMI_BACKGROUND = 14;      //HMI_BACKGROUND

    /**
     * Proxy callbacks post here so that listener calls and alert sends run one at a time on the
     * main looper instead of on the proxy's threads.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ID_ZOOM_OUT:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.zoomOut();
                    }
                    break;
                case WHAT_ID_ZOOM_IN:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.zoomIn();
                    }
                    break;
                case WHAT_ID_START_GUIDE:
                    // Uses the local mapHasRoute field together with the request listener's
                    // isMapMoved, not the local mapMoved field. If either is true, the listener's
                    // startGuide runs. Otherwise the driver gets a 3-second alert to enter a
                    // destination on the phone, and only if the proxy exists.
                    if (mapHasRoute || (requestListener != null && requestListener.isMapMoved())) {
                        if (AsdlService.this.notifyListener != null) {
                            AsdlService.this.notifyListener.startGuide();
                        }
                    } else {
                        if (proxy != null) {
                            AsdlLog.log("AsdlService", "WHAT_ID_START_GUIDE");
                            boolean isChina = AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext());
                            AsdlLog.log("AsdlService", "===WHAT_ID_START_GUIDE isChina:" + isChina);
                            String content;
                            if (!isChina) {
                                content = "Please stop your car, then enter your destination on your phone.";
                            } else {
                                content = "请停车后在手机上输入目的地";
                            }
                            // Lines one and three of the alert are a single space and line two
                            // carries the message. The alert times out after 3000 ms, has no soft
                            // buttons and takes a fresh correlation id from nextRequestId. A
                            // failed send is swallowed, so nothing is shown and nothing is logged.
                            Alert alert = RPCRequestFactory.buildAlert(" ", content, " ", 3000, null, AsdlApi.getInstance().nextRequestId());
                            try {
                                proxy.sendRPCRequest(alert);
                            } catch (SdlException e) {
                            }
                        }
                    }
                    break;
                case WHAT_ID_STOP_GUIDE:
                    // Does not stop guidance itself. It shows a Yes/No alert, and guidance stops
                    // only when the Yes soft button's release comes back through onOnButtonEvent
                    // as WHAT_ID_SYNC_PROXY_YES. With no proxy, the command does nothing.
                    if (proxy != null) {
                        AsdlLog.log("AsdlService", "WHAT_ID_STOP_GUIDE");
                        String prompt;
                        String agreeText;
                        String declineText;
                        if (!AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext())) {
                            prompt = "Do you want to stop navigation?";
                            agreeText = "Yes";
                            declineText = "No";
                        } else {
                            prompt = "确定要停止导航吗?";
                            agreeText = "是";
                            declineText = "否";
                        }
                        // Yes is added before No, and each button carries the id that
                        // onOnButtonEvent later matches.
                        Vector<SoftButton> softButtons = new Vector<SoftButton>();
                        SoftButton softYesButton = new SoftButton();
                        softYesButton.setType(SoftButtonType.SBT_TEXT);
                        softYesButton.setText(agreeText);
                        softYesButton.setSoftButtonID(COMMAND_CUSTOM_BUTTON_ID_YES);
                        softButtons.add(softYesButton);

                        SoftButton softNoButton = new SoftButton();
                        softNoButton.setType(SoftButtonType.SBT_TEXT);
                        softNoButton.setText(declineText);
                        softNoButton.setSoftButtonID(COMMAND_CUSTOM_BUTTON_ID_NO);
                        softButtons.add(softNoButton);

                        Alert alert = RPCRequestFactory.buildAlert(" ", prompt, " ", 3000, softButtons, AsdlApi.getInstance().nextRequestId());
                        try {
                            proxy.sendRPCRequest(alert);
                        } catch (SdlException e) {
                        }
                    }
                    break;
                case WHAT_ID_TMC:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.tmcEnabled();
                    }
                    break;
                case WHAT_ID_GO_TO_CAR:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.gotoCar();
                    }
                    break;
                case WHAT_ID_GO_HOME:
                    // With no request listener, the home command does nothing. When a home address
                    // is enabled, a route-planning alert is sent and then goHome runs. Otherwise
                    // the driver is told to set the home address on the phone. Both branches also
                    // require a proxy.
                    if (requestListener != null) {
                        boolean isHomeEnable = requestListener.isHomeEnabled();
                        AsdlLog.log("AsdlService", "mOnAsdlRequestListener.isHomeEnabled: " + isHomeEnable);
                        if (isHomeEnable) {
                            if (proxy != null) {
                                String content;
                                if (!AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext())) {
                                    content = "Route planning…";
                                } else {
                                    content = "正在规划路线...";
                                }
                                Alert alert = RPCRequestFactory.buildAlert(" ", content, " ", 3000, null, AsdlApi.getInstance().nextRequestId());
                                try {
                                    proxy.sendRPCRequest(alert);
                                } catch (SdlException e) {
                                } finally {
                                    // Sits in finally so that goHome still runs when the alert
                                    // send throws SdlException. It runs only inside the proxy null
                                    // check, though, so with no proxy goHome is never called.
                                    if (AsdlService.this.notifyListener != null) {
                                        AsdlService.this.notifyListener.goHome();
                                    }
                                }
                            }
                        } else {
                            if (proxy != null) {
                                String content;
                                if (!AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext())) {
                                    content = "Please stop,then enter home address on the phone.";
                                } else {
                                    content = "请停车后在手机上设置家的地址";
                                }
                                Alert alert = RPCRequestFactory.buildAlert(" ", content, " ", 3000, null, AsdlApi.getInstance().nextRequestId());
                                try {
                                    proxy.sendRPCRequest(alert);
                                } catch (SdlException e) {
                                }
                            }
                        }
                    }
                    break;
                // Same flow as the home case but uses isCompanyEnabled, goCompany and the
                // office-address prompt.
                case WHAT_ID_GO_COMPANY:
                    if (requestListener != null) {
                        boolean isCompanyEnable = requestListener.isCompanyEnabled();
                        if (isCompanyEnable) {
                            if (proxy != null) {
                                String content;
                                if (!AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext())) {
                                    content = "Route planning…";
                                } else {
                                    content = "正在规划路线...";
                                }
                                Alert alert = RPCRequestFactory.buildAlert(" ", content, " ", 3000, null, AsdlApi.getInstance().nextRequestId());
                                try {
                                    proxy.sendRPCRequest(alert);
                                } catch (SdlException e) {
                                } finally {
                                    if (AsdlService.this.notifyListener != null) {
                                        AsdlService.this.notifyListener.goCompany();
                                    }
                                }
                            }
                        } else {
                            if (proxy != null) {
                                String content;
                                if (!AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext())) {
                                    content = "Please stop,then enter office address on the phone." ;
                                } else {
                                    content = "请停车后在手机上设置公司的地址";
                                }
                                Alert alert = RPCRequestFactory.buildAlert(" ", content, " ", 3000, null, AsdlApi.getInstance().nextRequestId());
                                try {
                                    proxy.sendRPCRequest(alert);
                                } catch (SdlException e) {

                                }
                            }
                        }
                    }
                    break;
                case WHAT_ID_EXIT_NAVI:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.exitNavi();
                    }
                    break;
                // Reached only from the Yes button of the stop-navigation confirmation, and it is
                // what actually calls stopGuide.
                case WHAT_ID_SYNC_PROXY_YES:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.stopGuide();
                    }
                    break;

                // Tells the listener the proxy is open and then schedules startTaskRunnable 1500
                // ms later on mainHandler. No earlier pending post is removed first.
                case WHAT_ID_SYNC_PROXY_OPEN:
                    if (AsdlService.this.notifyListener != null) {
                        AsdlService.this.notifyListener.sdlProxyOpen();
                    }
                    mainHandler.postDelayed(startTaskRunnable, 1500);
                    break;
                // The close and background codes only log. Their senders in onOnHMIStatus only
                // post them after HMI_FULL has been reached.
                case WHAT_ID_SYNC_PROXY_CLOSE:
                    AsdlLog.log( "AsdlService", "syncProxy WHAT_ID_SDL_PROXY_CLOSE");
                    break;
                case WHAT_ID_HMI_BACKGROUND:
                    AsdlLog.log( "AsdlService", "syncProxy WHAT_ID_HMI_BACKGROUND");
                    break;

            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.info("AsdlService", "AsdlService onBind!");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.info("AsdlService", "AsdlService onUnbind!");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        AsdlLog.log( "AsdlService", "AsdlService onCreate!");

        super.onCreate();
    }

    /**
     * Creates the proxy only when AsdlApi reports it is running. Both paths return START_STICKY,
     * so the system may restart the service with a null intent, which this method never reads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!AsdlApi.getInstance().isRunning()) {
            AsdlLog.log( "AsdlService", "===onStartCommand, not running !");
            return Service.START_STICKY;
        }

        AsdlLog.log( "AsdlService", "===onStartCommand!");

        startProxy2();

        return Service.START_STICKY;
    }

    /**
     * Creates the proxy only when the field is null, so repeated start commands reuse the existing
     * connection. Registration values come from the SyncProxyPrefs preferences, with
     * locale-dependent defaults. If the constructor throws SdlException, the field stays null and
     * the service stops itself.
     */
    public void startProxy2() {
        if (proxy == null) {
            AsdlLog.log( "AsdlService", "startProxy and mSdlProxyALM is null, SDL Register Start!");

            try {
                SharedPreferences prefs = getSharedPreferences("SyncProxyPrefs", MODE_PRIVATE);

                boolean mediaApp = prefs.getBoolean("isMediaApp", false);

                String appName;
                String ttsName;
                String ngnMediaScreenAppName;
                boolean isChina = AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext());
                AsdlLog.log( "AsdlService", "===startProxy isChina:" + isChina);
                // The locale picks only the defaults. A stored appName, appTTSName or ngnName
                // preference overrides them in either language.
                if(!isChina) {
                    appName = prefs.getString("appName", "RoadGuide");
                    ttsName = prefs.getString("appTTSName", "RoadGuide");
                    ngnMediaScreenAppName = prefs.getString("ngnName", "RoadGuide");
                } else {
                    appName = prefs.getString("appName", "路行助手");
                    ttsName = prefs.getString("appTTSName", "路行助手");
                    ngnMediaScreenAppName = prefs.getString("ngnName", "路行助手");
                }

                String appSynonym1 = prefs.getString("appSynonym1", "Synonym1");
                String appSynonym2 = prefs.getString("appSynonym2", "Synonym2");

                // The TTS type falls back to SpeechDefaults.SPEECH_CAPABILITY_TEXT. The one speech
                // chunk is built from ttsName, so the spoken app name follows the same preference
                // and locale rules as the display name.
                String ttsType = prefs.getString("appTTSType", SpeechDefaults.SPEECH_CAPABILITY_TEXT);

                final SpeechCapabilities ttsCap = SpeechCapabilities.valueForString(ttsType);
                final Vector<TTSChunk> ttsChunks = new Vector<TTSChunk>();
                ttsChunks.add(TTSChunkFactory.createChunk(ttsCap, ttsName));

                String mAppId;
                Language languageDesired;
                Language hmiLanguage;

                // The app id comes from the appId preference, with the literal default used when
                // that key is absent. The desired and HMI languages are both EN_US, or both ZH_CN
                // under a China locale.
                mAppId = prefs.getString("appId", "YOUR_APP_ID");
                languageDesired = Language.EN_US;
                hmiLanguage = Language.EN_US;
                if (isChina) {
                    languageDesired = Language.ZH_CN;
                    hmiLanguage = Language.ZH_CN;
                }

                // Enum valueOf throws IllegalArgumentException for a stored name that is not an
                // AppHMIType constant. The catch below handles only SdlException, so that error
                // escapes startProxy2.
                AppHMIType desiredHMIType = AppHMIType.valueOf(prefs.getString("desiredHMIType", "NAVIGATION"));

                // Null when no resume hash has been saved.
                String appResumeHash = prefs.getString("appResumeHash", null);

                final Vector<AppHMIType> hmiTypes = new Vector<AppHMIType>();
                hmiTypes.add(desiredHMIType);
                final Vector<String> synonyms = new Vector<String>();
                synonyms.add(appSynonym1);
                synonyms.add(appSynonym2);

                // Declares SDL message protocol version 2.2 to the head unit.
                SdlMsgVersion sdlMsgVersion = new SdlMsgVersion();
                sdlMsgVersion.setMajorVersion(2);
                sdlMsgVersion.setMinorVersion(2);

                // The USB transport uses the application context and a 6000 ms heartbeat timeout.
                USBTransportConfig transport = new USBTransportConfig(getApplicationContext());
                transport.setHeartBeatTimeout(6000);

                // Passes this service as the listener, so callbacks can start arriving from here
                // on. The same proxy is then handed to AsdlApi, which keeps its own reference.
                proxy = new SdlProxyALM(AsdlService.this, null, appName, ttsChunks, ngnMediaScreenAppName, null, mediaApp, sdlMsgVersion, languageDesired, hmiLanguage, hmiTypes, mAppId, null, false, false, appResumeHash, transport);
                AsdlApi.getInstance().setSdlProxy(proxy);

                AsdlLog.log( "AsdlService", "AsdlService.startProxy");
                if (proxy == null) {
                    AsdlLog.log( "AsdlService", "AsdlService mSdlProxyALM is null");
                }
                AsdlLog.log( "AsdlService", "AsdlService.startProxy end!");
            } catch (SdlException e) {
                AsdlLog.log( "AsdlService", "AsdlService.startProxy");
                if (proxy == null) {
                    stopSelf();
                }
            }
        } else {
            AsdlLog.log( "AsdlService", "===startProxy(), mSdlProxyALM is not null!");
        }

    }


    /**
     * Disposes the proxy before the framework teardown so the head-unit connection is closed while
     * the service is still alive.
     */
    @Override
    public void onDestroy() {
        DebugLog.info("AsdlService", "onDestroy disposeSyncProxy");

        AsdlLog.log( "AsdlService", "onDestroy disposeSyncProxy 000");
        disposeSyncProxy();
        AsdlLog.log( "AsdlService", "onDestroy disposeSyncProxy 111");

        super.onDestroy();
    }

    /**
     * The field is cleared even if dispose throws, so a later startProxy2 always builds a fresh
     * proxy.
     */
    private void disposeSyncProxy() {
        if (this.proxy != null) {
            try {
                this.proxy.dispose();
            } catch (SdlException e) {
                e.printStackTrace();
            }

            this.proxy = null;
        }
    }

    /**
     * Adds five top-level commands at positions 0 to 4. The ids must stay in step with
     * deleteDefaultMenu. The whole block shares one catch, so a failed send skips the commands
     * after it; the partial set is then deleted and NONE recorded, so the next update adds it again.
     */
    private void addDefaultMenu() {
        try {
            String mGoStr;
            String  mCarStr;
            String mTmcStr;
            String mHomeStr;
            String mCompanyStr;

            // The locale changes only the labels. Ids and positions 0 to 4 are the same in both
            // branches, so deleteDefaultMenu removes the set whichever language added it.
            boolean isChina = AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext());
            AsdlLog.log( "AsdlService", "===deFaultMenuAddCommand isChina:" + isChina);
            if(!isChina) {
                AsdlLog.log( "AsdlService", "deFaultMenuAddCommand start");
                mGoStr = "Go";
                mCarStr = "Car Position";
                mTmcStr = "Open/Close Road Condition";
                mHomeStr = "Home";
                mCompanyStr = "Office";

                // Arguments are command id, label, null, menu position, null and a fresh
                // correlation id. Position 0 puts this entry first.
                AddCommand addCommandNaviGo = RPCRequestFactory.buildAddCommand(COMMAND_ID_START_GUIDE, mGoStr, null, 0, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_START_GUIDE");
                proxy.sendRPCRequest(addCommandNaviGo);

                AddCommand addCommandNaviCar = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_TO_CAR, mCarStr, null, 1, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_TO_CAR");
                proxy.sendRPCRequest(addCommandNaviCar);

                AddCommand addCommandNaviTmc = RPCRequestFactory.buildAddCommand(COMMAND_ID_TMC, mTmcStr, null, 2, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_TMC");
                proxy.sendRPCRequest(addCommandNaviTmc);

                AddCommand addCommandNaviHome = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_HOME, mHomeStr, null, 3, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_HOME");
                proxy.sendRPCRequest(addCommandNaviHome);

                AddCommand addCommandNaviCompany = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_COMPANY, mCompanyStr, null, 4, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_COMPANY");
                proxy.sendRPCRequest(addCommandNaviCompany);

                AsdlLog.log( "AsdlService", "deFaultMenuAddCommand end");
            } else {
                AsdlLog.log( "AsdlService", "deFaultMenuAddCommand start");
                mGoStr = "开始导航";
                mCarStr = "回车位";
                mTmcStr = "开启/关闭路况";
                mHomeStr = "回家";
                mCompanyStr = "去公司";


                AddCommand addCommandNaviGo = RPCRequestFactory.buildAddCommand(COMMAND_ID_START_GUIDE, mGoStr, null, 0, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_START_GUIDE");
                proxy.sendRPCRequest(addCommandNaviGo);

                AddCommand addCommandNaviCar = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_TO_CAR, mCarStr, null, 1, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_TO_CAR");
                proxy.sendRPCRequest(addCommandNaviCar);

                AddCommand addCommandNaviTmc = RPCRequestFactory.buildAddCommand(COMMAND_ID_TMC, mTmcStr, null, 2, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_TMC");
                proxy.sendRPCRequest(addCommandNaviTmc);

                AddCommand addCommandNaviHome = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_HOME, mHomeStr, null, 3, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_HOME");
                proxy.sendRPCRequest(addCommandNaviHome);

                AddCommand addCommandNaviCompany = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_COMPANY, mCompanyStr, null, 4, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_COMPANY");
                proxy.sendRPCRequest(addCommandNaviCompany);
                AsdlLog.log( "AsdlService", "deFaultMenuAddCommand end");
            }

        } catch (SdlException e) {
            AsdlLog.log( "AsdlService", "deFaultMenuAddCommand error!");
            deleteDefaultMenu();
            this.currentMenu = MenuType.NONE;
        }
    }

    /**
     * Deletes the five ids added by addDefaultMenu, in the same order. A single catch means a
     * failed send skips the remaining deletes, and the exception is swallowed. This method does
     * not change currentMenu; its callers do that.
     */
    private void deleteDefaultMenu() {
        try {
            AsdlLog.log( "AsdlService", "deleteDefaultMenu start");
            DeleteCommand deleteCommandNaviGo = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_START_GUIDE, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_START_GUIDE");
            proxy.sendRPCRequest(deleteCommandNaviGo);

            DeleteCommand deleteCommandNaviCar = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_GO_TO_CAR, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_GO_TO_CAR");
            proxy.sendRPCRequest(deleteCommandNaviCar);

            DeleteCommand deleteCommandNaviTmc = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_TMC, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_TMC");
            proxy.sendRPCRequest(deleteCommandNaviTmc);

            DeleteCommand deleteCommandNaviHome = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_GO_HOME, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_GO_HOME");
            proxy.sendRPCRequest(deleteCommandNaviHome);

            DeleteCommand deleteCommandNaviCompany = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_GO_COMPANY, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_GO_COMPANY");
            proxy.sendRPCRequest(deleteCommandNaviCompany);
            AsdlLog.log( "AsdlService", "deleteDefaultMenu end");
        } catch (SdlException e) {

        }
    }

    /**
     * Adds three commands: stop guidance at position 0, then car position and road condition at 1
     * and 2. The last two reuse the ids from the default set, which is why updateMenuForState
     * deletes the old set before adding this one. On a failed send, the partial set is deleted and
     * NONE is recorded.
     */
    private void addRouteStateMenu() {
        try {
            String mStopStr;
            String  mCarStr;
            String mTmcStr;
            boolean isChina = AsdlCommonUtil.isChinaLocale(AsdlApi.getInstance().getContext());
            AsdlLog.log( "AsdlService", "===routeStateMenuAddCommand isChina:" + isChina);
            if(!isChina) {
                AsdlLog.log( "AsdlService", "routeStateMenuAddCommand start");
                mStopStr = "Stop";
                mCarStr = "Car Position";
                mTmcStr = "Open/Close Road Condition";

                AddCommand addCommandNaviStop = RPCRequestFactory.buildAddCommand(COMMAND_ID_STOP_GUIDE, mStopStr, null, 0, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_STOP_GUIDE");
                proxy.sendRPCRequest(addCommandNaviStop);

                AddCommand addCommandNaviCar = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_TO_CAR, mCarStr, null, 1, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_TO_CAR");
                proxy.sendRPCRequest(addCommandNaviCar);

                AddCommand addCommandNaviTmc = RPCRequestFactory.buildAddCommand(COMMAND_ID_TMC, mTmcStr, null, 2, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_TMC");
                proxy.sendRPCRequest(addCommandNaviTmc);

                AsdlLog.log( "AsdlService", "routeStateMenuAddCommand end");
            } else {
                AsdlLog.log( "AsdlService", "routeStateMenuAddCommand start");
                mStopStr = "停止导航";
                mCarStr = "回车位";
                mTmcStr = "开启/关闭路况";

                AddCommand addCommandNaviStop = RPCRequestFactory.buildAddCommand(COMMAND_ID_STOP_GUIDE, mStopStr, null, 0, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_STOP_GUIDE");
                proxy.sendRPCRequest(addCommandNaviStop);

                AddCommand addCommandNaviCar = RPCRequestFactory.buildAddCommand(COMMAND_ID_GO_TO_CAR, mCarStr, null, 1, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_GO_TO_CAR");
                proxy.sendRPCRequest(addCommandNaviCar);

                AddCommand addCommandNaviTmc = RPCRequestFactory.buildAddCommand(COMMAND_ID_TMC, mTmcStr, null, 2, null, AsdlApi.getInstance().nextRequestId());
                AsdlLog.log( "AsdlService", "AddCommand COMMAND_ID_TMC");
                proxy.sendRPCRequest(addCommandNaviTmc);

                AsdlLog.log( "AsdlService", "routeStateMenuAddCommand end");
            }

        } catch (SdlException e) {
            AsdlLog.log( "AsdlService", "routeStateMenuAddCommand error!");
            deleteRouteStateMenu();
            this.currentMenu = MenuType.NONE;
        }

    }

    /**
     * Deletes the three route-set ids. A failed send skips the rest and is swallowed.
     */
    private void deleteRouteStateMenu() {
        try {
            AsdlLog.log( "AsdlService", "deleteRouteStateMenu start");
            DeleteCommand deleteCommandNaviStop = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_STOP_GUIDE, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_STOP_GUIDE");
            proxy.sendRPCRequest(deleteCommandNaviStop);

            DeleteCommand deleteCommandNaviCar = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_GO_TO_CAR, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_GO_TO_CAR");
            proxy.sendRPCRequest(deleteCommandNaviCar);

            DeleteCommand deleteCommandNaviTmc = RPCRequestFactory.buildDeleteCommand(COMMAND_ID_TMC, AsdlApi.getInstance().nextRequestId());
            AsdlLog.log( "AsdlService", "DeleteCommand COMMAND_ID_TMC");
            proxy.sendRPCRequest(deleteCommandNaviTmc);
            AsdlLog.log( "AsdlService", "deleteRouteStateMenu end");
        } catch (SdlException e) {

        }

    }

    /**
     * Only DEFAULT and ROUTE have commands to delete. Every other value does nothing.
     */
    private void removeMenuByType(MenuType menuType) {
        switch (menuType) {
            case DEFAULT:
                deleteDefaultMenu();
                break;
            case DEFAULT_MOVE:

                break;
            case ROUTE:
                deleteRouteStateMenu();
                break;
            case ROUTE_MOVE:
                break;
            case NONE:
                break;
        }
    }

    /**
     * Stores the flag and refreshes the menu once HMI_FULL has been reached. updateMenuForState
     * chooses the set from the request listener's isHaveRoute, not from this field.
     */
    protected void setMapHasRoute(boolean mapHasRoute) {
        this.mapHasRoute = mapHasRoute;
        if (this.hmiFullReached) {
            updateMenuForState("notifyMapHasRoute");
        }

    }

    /**
     * Refreshes the menu only after the first full HMI status has been handled, which is a
     * stricter gate than setMapHasRoute uses.
     */
    protected void setMapMoved(boolean moved) {
        this.mapMoved = moved;
        if (this.firstRunDone && this.hmiFullReached) {
            updateMenuForState("notifyMapMoved");
        }


    }

    /**
     * Leaving the map deletes whatever command set is installed and records NONE. Returning to the
     * map after HMI_FULL calls updateMenuForState, which sees NONE and installs the right set
     * again.
     */
    public void setOnMap(boolean isOnMap) {
        this.isOnMap = isOnMap;
        if (this.isOnMap) {
            if (this.hmiFullReached) {
                updateMenuForState("notifyIsOnMap");
            }
        } else {
            if (this.currentMenu != MenuType.NONE) {
                this.removeMenuByType(this.currentMenu);
            }

            this.currentMenu = MenuType.NONE;
        }

    }

    /**
     * Picks ROUTE when the request listener reports a route, and DEFAULT otherwise or when there
     * is no listener. It acts only when the target differs from currentMenu, so repeated calls
     * send no RPCs. currentMenu is assigned before the add so that the add's catch can reset it to
     * NONE. Example: with DEFAULT installed and a route appearing, five deletes go out, then three
     * adds.
     */
    private void updateMenuForState(String logPrefix) {
        if (requestListener != null) {
            if (requestListener.isHaveRoute()) {
                if (this.currentMenu != MenuType.ROUTE) {
                    this.removeMenuByType(this.currentMenu);
                    AsdlLog.log( "AsdlService", logPrefix + " routeStateMenuAddCommand");
                    this.currentMenu = MenuType.ROUTE;
                    this.addRouteStateMenu();
                }
            } else if (this.currentMenu != MenuType.DEFAULT) {
                this.removeMenuByType(this.currentMenu);
                AsdlLog.log( "AsdlService", logPrefix + " onOnHMIStatus deFaultMenuAddCommand");
                this.currentMenu = MenuType.DEFAULT;
                this.addDefaultMenu();
            }
        } else if (this.currentMenu != MenuType.DEFAULT) {
            this.removeMenuByType(this.currentMenu);
            AsdlLog.log( "AsdlService", logPrefix + " onOnHMIStatus deFaultMenuAddCommand");
            this.currentMenu = MenuType.DEFAULT;
            this.addDefaultMenu();
        }

    }

    /**
     * Reads the logo from the classpath and sends it as a binary PutFile named c490_logo.png with
     * the third build argument set to true. The matching onPutFileResponse then sets it as the app
     * icon. If the resource is missing, nothing is sent.
     */
    protected void uploadLogo() {
        InputStream is = BitmapLoader.class.getResourceAsStream("/assets/resources/c490_logo.png");
        if (is != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];


            try {
                int size = 0;

                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((size = is.read(temp)) > 0) {
                    bos.write(temp, 0, size);
                }

                bos.flush();

                PutFile logoFile = RPCRequestFactory.buildPutFile("c490_logo.png", FileType.BINARY, true, bos.toByteArray(), AsdlApi.getInstance().nextRequestId());
                bos.close();
                this.proxy.sendRPCRequest(logoFile);
            } catch (IOException e) {
                AsdlLog.log( "AsdlService", "onOnHMIStatus InputStream error!");
            } catch (SdlException e) {
                AsdlLog.log( "AsdlService", "onOnHMIStatus buildPutFile error!");
            } finally {
                // Closes the input stream on every path. A failure while closing is ignored.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * While true, onOnHMIStatus ignores HMI_FULL. handleHmiFull does not check it.
     */
    private boolean hmiSuspended = false;

    protected void setHmiSuspended(boolean suspended) {
        this.hmiSuspended = suspended;
    }

    /**
     * Acts only in the MAIN, VRSESSION and MENU system contexts with an AUDIBLE or NOT_AUDIBLE
     * audio state. Every other combination is logged or ignored.
     */
    @Override
    public void onOnHMIStatus(OnHMIStatus onHMIStatus) {

        AsdlLog.log( "AsdlService", "AsdlService.onOnHMIStatus getSystemAppContext:" + onHMIStatus.getSystemContext());
        switch (onHMIStatus.getSystemContext()) {
            case SYSCTXT_MAIN:
            case SYSCTXT_VRSESSION:
            case SYSCTXT_MENU:
                AsdlLog.log( "AsdlService", "AsdlService.onOnHMIStatus getAudioStreamingState:" + onHMIStatus.getAudioStreamingState());
                switch (onHMIStatus.getAudioStreamingState()) {
                    case AUDIBLE:
                    case NOT_AUDIBLE:
                        AsdlLog.log( "AsdlService", "AsdlService.onOnHMIStatus getHmiLevel:" + onHMIStatus.getHmiLevel());
                        switch (onHMIStatus.getHmiLevel()) {
                            case HMI_FULL:
                                // Handles HMI_FULL at most once per service instance. Once
                                // hmiFullReached is set, later full statuses return here.
                                if (this.hmiSuspended || this.hmiFullReached) {
                                    return;
                                }

                                // The flag is set before the first-run check. A first HMI_FULL
                                // with firstRun false therefore marks the state as reached without
                                // posting the open message or building a menu, and handleHmiFull
                                // skips for the same reason.
                                this.hmiFullReached = true;
                                AsdlLog.log( "AsdlService", "onOnHMIStatus getFirstRun:" + onHMIStatus.getFirstRun());

                                if (onHMIStatus.getFirstRun()) {
                                    AsdlLog.log( "AsdlService", "onOnHMIStatus HMI_FULL");
                                    this.messageHandler.sendEmptyMessage(WHAT_ID_SYNC_PROXY_OPEN);
                                    this.updateMenuForState("onOnHMIStatus");
                                    this.firstRunDone = true;
                                }
                                break;
                            case HMI_LIMITED:
                                AsdlLog.log( "AsdlService", "onOnHMIStatus HMI_LIMITED");
                                break;
                            case HMI_BACKGROUND:
                                AsdlLog.log( "AsdlService", "onOnHMIStatus HMI_BACKGROUND");
                                // Background and none statuses post a message only after HMI_FULL
                                // has been reached. The handler for both just logs.
                                if (this.hmiFullReached) {
                                    this.messageHandler.sendEmptyMessage(WHAT_ID_HMI_BACKGROUND);
                                }
                                break;
                            // Case order inside a Java switch does not matter, so HMI_NONE still
                            // gets its own branch even though it follows default.
                            default:
                                break;
                            case HMI_NONE:
                                AsdlLog.log( "AsdlService", "onOnHMIStatus HMI_NONE");
                                if(this.hmiFullReached) {
                                    messageHandler.sendEmptyMessage(WHAT_ID_SYNC_PROXY_CLOSE);
                                }
                                break;
                        }
                        break;
                    default:
                }
                break;
            default:
        }
    }

    /**
     * Does the same work as the first-run HMI_FULL branch but checks neither hmiSuspended nor the
     * first-run flag. Like that branch, it runs at most once because of hmiFullReached.
     */
    protected void handleHmiFull() {
        if (!this.hmiFullReached) {
            this.hmiFullReached = true;
            AsdlLog.log( "AsdlService", "onOnHMIStatus HMI_FULL");
            this.messageHandler.sendEmptyMessage(WHAT_ID_SYNC_PROXY_OPEN);
            this.updateMenuForState("hmiFull");
            this.firstRunDone = true;
        }

    }

    @Override
    public void onError(String s, Exception e) {
        DebugLog.info("AsdlService", "onError");
        AsdlLog.log( "AsdlService", "AsdlService.onError");
    }

    @Override
    public void onGenericResponse(GenericResponse response) {
        DebugLog.info("AsdlService", "onGenericResponse");

    }

    /**
     * Runs on the proxy's thread and only turns the command id into a message code for
     * messageHandler. Ids not listed are ignored.
     */
    @Override
    public void onOnCommand(OnCommand onCommand) {
        AsdlLog.log( "AsdlService", "onOnCommand ID: " + onCommand.getCmdID());
        switch (onCommand.getCmdID()) {
            case COMMAND_ID_START_GUIDE:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_START_GUIDE");
                this.messageHandler.sendEmptyMessage(WHAT_ID_START_GUIDE);
                break;
            case COMMAND_ID_RESUME_GUIDE:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_RESUME_GUIDE");
                this.messageHandler.sendEmptyMessage(WHAT_ID_RESUME_GUIDE);
                break;
            case COMMAND_ID_STOP_GUIDE:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_STOP_GUIDE");
                this.messageHandler.sendEmptyMessage(WHAT_ID_STOP_GUIDE);
                break;
            case COMMAND_ID_GO_TO_CAR:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_GO_TO_CAR");
                this.messageHandler.sendEmptyMessage(WHAT_ID_GO_TO_CAR);
                break;
            case COMMAND_ID_TMC:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_TMC");
                this.messageHandler.sendEmptyMessage(WHAT_ID_TMC);
                break;
            case COMMAND_ID_GO_HOME:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_GO_HOME");
                this.messageHandler.sendEmptyMessage(WHAT_ID_GO_HOME);
                break;
            case COMMAND_ID_GO_COMPANY:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_GO_COMPANY");
                this.messageHandler.sendEmptyMessage(WHAT_ID_GO_COMPANY);
                break;
            case COMMAND_ID_EXIT_NAVI:
                AsdlLog.log( "AsdlService", "onOnCommand COMMAND_ID_EXIT_ANVI");
                this.messageHandler.sendEmptyMessage(WHAT_ID_EXIT_NAVI);
                break;

        }
    }

    @Override
    public void onAddCommandResponse(AddCommandResponse addCommandResponse) {
        AsdlLog.log( "AsdlService", "onAddCommandResponse isSuc:" + addCommandResponse.getSuccess()
                    + ", resultCode:" + addCommandResponse.getResultCode());
    }

    @Override
    public void onAddSubMenuResponse(AddSubMenuResponse response) {
        DebugLog.info("AsdlService", "onAddSubMenuResponse");
    }

    @Override
    public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {
        DebugLog.info("AsdlService", "onCreateInteractionChoiceSetResponse");
    }

    @Override
    public void onAlertResponse(AlertResponse alertResponse) {
        DebugLog.info("AsdlService", "onAlertResponse");
        AsdlLog.log( "AsdlService", "onAlertResponse isSuc:" + alertResponse.getSuccess()
                + ", resultCode:" + alertResponse.getResultCode());
    }

    @Override
    public void onDeleteCommandResponse(DeleteCommandResponse deleteCommandResponse) {
        AsdlLog.log( "AsdlService", "onDeleteCommandResponse isSuc:" + deleteCommandResponse.getSuccess()
                + ", resultCode:" + deleteCommandResponse.getResultCode());
    }

    @Override
    public void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response) {
        DebugLog.info("AsdlService", "onDeleteInteractionChoiceSetResponse");
    }

    @Override
    public void onDeleteSubMenuResponse(DeleteSubMenuResponse response) {
        DebugLog.info("AsdlService", "onDeleteSubMenuResponse");
    }

    @Override
    public void onPerformInteractionResponse(PerformInteractionResponse response) {
        DebugLog.info("AsdlService", "onPerformInteractionResponse");
    }

    @Override
    public void onResetGlobalPropertiesResponse(ResetGlobalPropertiesResponse response) {
        DebugLog.info("AsdlService", "onResetGlobalPropertiesResponse");
    }

    @Override
    public void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response) {
        DebugLog.info("AsdlService", "onSetGlobalPropertiesResponse");
    }

    @Override
    public void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response) {
        DebugLog.info("AsdlService", "onSetMediaClockTimerResponse");
    }

    @Override
    public void onShowResponse(ShowResponse response) {
        DebugLog.info("AsdlService", "onShowResponse");
    }

    @Override
    public void onSpeakResponse(SpeakResponse response) {
        DebugLog.info("AsdlService", "onSpeakResponse");
    }

    @Override
    public void onOnButtonEvent(OnButtonEvent onButtonEvent) {
        DebugLog.info("AsdlService", "onOnButtonEvent");
        // Only CUSTOM_BUTTON release events are handled. The custom id decides between zoom and
        // the stop-guide confirmation.
        if (onButtonEvent.getButtonName().equals(ButtonName.CUSTOM_BUTTON)
                && onButtonEvent.getButtonEventMode() == ButtonEventMode.BUTTONUP) {
            int customButtonID = onButtonEvent.getCustomButtonID();
            AsdlLog.log( "AsdlService", "onOnButtonEvent getCustomButtonID:" + customButtonID);
            // Zoom ids forward straight to the listener. Yes triggers stopGuide, and No only lets
            // the alert close.
            switch (customButtonID) {
                case COMMAND_CUSTOM_BUTTON_ID_ZOOM_IN:
                    AsdlLog.log( "AsdlService", "onOnButtonEvent zoomIn");
                    this.messageHandler.sendEmptyMessage(WHAT_ID_ZOOM_IN);
                    break;
                case COMMAND_CUSTOM_BUTTON_ID_ZOOM_OUT:
                    AsdlLog.log( "AsdlService", "onOnButtonEvent zoomOut");
                    this.messageHandler.sendEmptyMessage(WHAT_ID_ZOOM_OUT);
                    break;
                case COMMAND_CUSTOM_BUTTON_ID_YES:
                    AsdlLog.log( "AsdlService", "onOnButtonEvent STOP_GUIDE_SOFT_BUTTON_ID_YES");
                    // With no break, execution falls into the empty No case, which adds nothing.
                    this.messageHandler.sendEmptyMessage(WHAT_ID_SYNC_PROXY_YES);
                case COMMAND_CUSTOM_BUTTON_ID_NO:
            }
        }

    }

    @Override
    public void onOnButtonPress(OnButtonPress press) {
        DebugLog.info("AsdlService", "onOnButtonPress");
    }

    @Override
    public void onSubscribeButtonResponse(SubscribeButtonResponse response) {
        DebugLog.info("AsdlService", "onSubscribeButtonResponse");
    }

    @Override
    public void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response) {
        DebugLog.info("AsdlService", "onUnsubscribeButtonResponse");
    }

    @Override
    public void onOnPermissionsChange(OnPermissionsChange change) {
        DebugLog.info("AsdlService", "onOnPermissionsChange");
    }

    @Override
    public void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response) {
        DebugLog.info("AsdlService", "onSubscribeVehicleDataResponse");
    }

    @Override
    public void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response) {
        DebugLog.info("AsdlService", "onUnsubscribeVehicleDataResponse");
    }

    @Override
    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
        DebugLog.info("AsdlService", "onGetVehicleDataResponse");
    }

    @Override
    public void onReadDIDResponse(ReadDIDResponse response) {
        DebugLog.info("AsdlService", "onReadDIDResponse");
    }

    @Override
    public void onGetDTCsResponse(GetDTCsResponse response) {
        DebugLog.info("AsdlService", "onGetDTCsResponse");
    }

    @Override
    public void onOnVehicleData(OnVehicleData data) {
        DebugLog.info("AsdlService", "onOnVehicleData");
    }

    @Override
    public void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response) {
        DebugLog.info("AsdlService", "onPerformAudioPassThruResponse");
    }

    @Override
    public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {
        DebugLog.info("AsdlService", "onEndAudioPassThruResponse");
    }

    @Override
    public void onOnAudioPassThru(OnAudioPassThru thru) {
        DebugLog.info("AsdlService", "onOnAudioPassThru");
    }

    /**
     * Sends SetAppIcon for c490_logo.png on every PutFile response, whether or not it succeeded
     * and whichever file it was for. That includes the PolicyTableUpdate PutFile from
     * onOnSystemRequest.
     */
    @Override
    public void onPutFileResponse(PutFileResponse putFileResponse) {
        AsdlLog.log( "AsdlService", "onSetAppIconResponse isSuc:" + putFileResponse.getSuccess() + ", resultCode:" + putFileResponse.getResultCode());

            SetAppIcon setAppIcon = RPCRequestFactory.buildSetAppIcon("c490_logo.png", AsdlApi.getInstance().nextRequestId());

        try {
            proxy.sendRPCRequest(setAppIcon);
        } catch (SdlException e) {
            AsdlLog.log( "AsdlService", "onPutFileResponse buildSetAppIcon error!");
        }
    }

    @Override
    public void onDeleteFileResponse(DeleteFileResponse response) {
        DebugLog.info("AsdlService", "onDeleteFileResponse");
    }

    @Override
    public void onListFilesResponse(ListFilesResponse response) {
        DebugLog.info("AsdlService", "onListFilesResponse");
    }

    @Override
    public void onSetAppIconResponse(SetAppIconResponse setAppIconResponse) {
        AsdlLog.log( "AsdlService", "onSetAppIconResponse isSuc:" + setAppIconResponse.getSuccess() + ", resultCode:" + setAppIconResponse.getResultCode());
    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
        DebugLog.info("AsdlService", "onScrollableMessageResponse");
    }

    @Override
    public void onChangeRegistrationResponse(ChangeRegistrationResponse response) {
        DebugLog.info("AsdlService", "onChangeRegistrationResponse");
    }

    @Override
    public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {
        DebugLog.info("AsdlService", "onSetDisplayLayoutResponse");
    }

    @Override
    public void onOnLanguageChange(OnLanguageChange change) {
        DebugLog.info("AsdlService", "onOnLanguageChange");
    }

    @Override
    public void onSliderResponse(SliderResponse response) {
        DebugLog.info("AsdlService", "onSliderResponse");
    }

    @Override
    public void onOnDriverDistraction(OnDriverDistraction distraction) {
        DebugLog.info("AsdlService", "onOnDriverDistraction");
    }

    @Override
    public void onOnTBTClientState(OnTBTClientState state) {
        DebugLog.info("AsdlService", "onOnTBTClientState");
    }

    @Override
    public void onOnTouchEvent(OnTouchEvent onTouchEvent) {
        DebugLog.info("AsdlService", "onOnTouchEvent");
        AsdlLog.log( "AsdlService", "onOnTouchEvent start!");
        // Takes only the first coordinate of the first touch event. An empty event or coordinate
        // list throws from get(0).
        Point point = this.toScreenPoint(onTouchEvent.getEvent().get(0).getC().get(0).getX().intValue(), onTouchEvent.getEvent().get(0).getC().get(0).getY().intValue());
        if (point == null) {
        }
    }

    // Maps a touch position on the head unit screen to phone screen pixels.
    private Point toScreenPoint(int touchX, int touchY) {
        Point point = new Point();
        // Computed once from the phone's display pixels divided by the head-unit resolution.
        // Example: 1080 phone pixels over an 800-pixel-wide head unit gives 1.35, so touch x 400
        // becomes (int) 540.0, which is 540. Before registration the width is 0, so the float
        // division gives Infinity and that value is cached.
        if (this.scaleX == -1.0F || this.scaleY == -1.0F) {
            int displayWidth = AsdlCommonUtil.getDisplayMetrics2(AsdlApi.getInstance().getContext()).widthPixels;
            int displayHeight = AsdlCommonUtil.getDisplayMetrics2(AsdlApi.getInstance().getContext()).heightPixels;
            ScreenSize headUnitSize = this.getScreenSize();
            this.scaleX = (float)displayWidth / headUnitSize.width;
            this.scaleY = (float)displayHeight / headUnitSize.height;
        }

        point.x = (int)(touchX * this.scaleX);
        point.y = (int)(touchY * this.scaleY);
        return point;
    }

    @Override
    public void onOnKeyboardInput(OnKeyboardInput input) {
        DebugLog.info("AsdlService", "onOnKeyboardInput");
    }

    @Override
    public void onOnHashChange(OnHashChange change) {
        DebugLog.info("AsdlService", "onOnHashChange");
    }

    /**
     * A BINARY request is answered with a PutFile named PolicyTableUpdate, typed JSON. A JSON
     * request is answered with a SystemRequest that echoes the request type. Both carry the
     * zero-length jsonData array and the fixed correlation id 65535 instead of nextRequestId.
     * Other file types get no reply.
     */
    @Override
    public void onOnSystemRequest(OnSystemRequest onSystemRequest) {

        DebugLog.info("AsdlService", "onOnSystemRequest");
        AsdlLog.log( "AsdlService", "onOnSystemRequest");
        byte[] jsonData = new byte[0];

        try {
            if(onSystemRequest.getFileType() == FileType.BINARY) {
                PutFile putFile = new PutFile();
                putFile.setSdlFileName("PolicyTableUpdate");
                putFile.setFileType(FileType.JSON);
                putFile.setBulkData(jsonData);
                putFile.setCorrelationID(65535);
                this.proxy.sendRPCRequest(putFile);
            } else if(onSystemRequest.getFileType() == FileType.JSON) {
                SystemRequest systemRequest = new SystemRequest();
                systemRequest.setFileName("PolicyTableUpdate");
                systemRequest.setBulkData(jsonData);
                systemRequest.setCorrelationID(65535);
                systemRequest.setRequestType(onSystemRequest.getRequestType());
                this.proxy.sendRPCRequest(systemRequest);
            }
        } catch (SdlException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSystemRequestResponse(SystemRequestResponse response) {
        DebugLog.info("AsdlService", "onSystemRequestResponse");
    }

    @Override
    public void onDiagnosticMessageResponse(DiagnosticMessageResponse response) {
        DebugLog.info("AsdlService", "onDiagnosticMessageResponse");
    }

    @Override
    public void onProxyOpened() {
        DebugLog.info("AsdlService", "onProxyOpened");
        AsdlLog.log( "AsdlService", "onProxyOpened");
    }

    /**
     * Stores the head-unit resolution before uploading the logo, so later touch scaling can use
     * it. A null anywhere in the display-capabilities chain throws NullPointerException, and then
     * no logo is uploaded.
     */
    @Override
    public void onRegisterAppInterfaceResponse(RegisterAppInterfaceResponse registerAppInterfaceResponse) {

        AsdlLog.log( "AsdlService", "onRegisterAppInterfaceResponse: " + registerAppInterfaceResponse.getResultCode());

        this.screenSize.height = registerAppInterfaceResponse.getDisplayCapabilities().getScreenParams().getImageResolution().getResolutionHeight().intValue();
        this.screenSize.width = registerAppInterfaceResponse.getDisplayCapabilities().getScreenParams().getImageResolution().getResolutionWidth().intValue();
        this.uploadLogo();
    }

    @Override
    public void onOnAppInterfaceUnregistered(OnAppInterfaceUnregistered unregistered) {
        DebugLog.info("AsdlService", "onOnAppInterfaceUnregistered");
    }

    @Override
    public void onUnregisterAppInterfaceResponse(UnregisterAppInterfaceResponse response) {
        DebugLog.info("AsdlService", "onUnregisterAppInterfaceResponse");
    }

    /**
     * Only logs. The proxy field is kept, so startProxy2 will not build a new proxy until
     * disposeSyncProxy clears it.
     */
    @Override
    public void onProxyClosed(String s, Exception e, SdlDisconnectedReason sdlDisconnectedReason) {
        AsdlLog.log( "AsdlService", "onProxyClosed");
    }

    @Override
    public void onOnLockScreenNotification(OnLockScreenStatus status) {
        DebugLog.info("AsdlService", "onOnLockScreenNotification");
    }

    /**
     * Returns the live shared instance, not a copy. Its fields are 0 until registration fills
     * them.
     */
    public ScreenSize getScreenSize() {
        return this.screenSize;
    }

}
