/*
 * Process-wide facade that streams the phone's map as encoded video to a display connected over an
 * SDL proxy. init starts and binds AsdlService and creates the AvcStreamEncoder. start sets the
 * projection size, hands the encoder the SDL proxy and begins encoding. unInit and exit tear all
 * of this down. In between, the app forwards map state (route, road name, zoom, screen and EGL
 * lifecycle, whether the map is showing) to the encoder and, once bound, to the service. Some
 * transitions also send an alert RPC to the display. Most forwarding methods only log when there
 * is no encoder, so before init or after unInit they do nothing.
 */
package com.autonavi.asdl.api.encode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.asdl.api.model.AsdlGuideInfo;
import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.RPCRequestFactory;
import com.smartdevicelink.proxy.SdlProxyALM;
import com.smartdevicelink.proxy.rpc.Alert;

import javax.microedition.khronos.egl.EGLContext;

import unnamed.AsdlCommonUtil;
import unnamed.AsdlLog;
import unnamed.AvcStreamEncoder;
import unnamed.DebugLog;
import unnamed.RecordConfig;
import unnamed.SurfaceRenderer2;

public class AsdlApi {
    private static AsdlApi instance;
    /**
     * Projection size from the last start call. It is static, so it survives unInit.
     */
    public static int mProjectWidth;
    static int projectHeight;
    /**
     * Shared correlation-id counter for every alert sent here. It is incremented before use, so
     * the first id is 1.
     */
    private static int requestId = 0;
    /**
     * Counts init calls. Starting at -1 makes the first init log 0; exit resets it to 0, so the
     * next init logs 1.
     */
    public static int sCountReStart = -1;
    /**
     * Limits the not-on-map alert to one per init cycle; unInit clears it.
     */
    private static boolean alertShown = false;
    private AvcStreamEncoder encodeManager = null;
    private SdlProxyALM sdlProxy;
    private OnAsdlNotifyListener notifyListener;
    private OnAsdlRequestListener requestListener;
    private AsdlService asdlService;
    private Context context;
    /**
     * Set by notifyIsOnMap. notifyScreenState toggles rendering only while it is true.
     */
    private boolean isOnMap = false;

    private boolean initialized = false;
    /**
     * asdlService stays null until binding completes, so every service call before that is
     * skipped. A disconnect is only logged and leaves the reference set.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.info("AsdlApi", "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DebugLog.info("AsdlApi", "onServiceConnected");
            if (binder != null) {
                asdlService = ((AsdlService.LocalBinder) binder).getService();
            }
        }
    };

    static {
        // A missing native library is only logged, so class loading continues without it.
        try {
            System.loadLibrary("GLDraw");
        } catch (UnsatisfiedLinkError e1) {
            DebugLog.print("libGLDraw.so is not found!");
        }
    }

    private AsdlApi() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized AsdlApi getInstance() {
        if (instance == null)
            instance = new AsdlApi();

        return instance;
    }

    public String getApiVersion() {
        // Produces "V1.0.0057", with the last part zero-padded to four digits.
        String version = String.format("V%d.%d.%04d", 1, 0, 57);
        DebugLog.info("AsdlApi", "getApiVersion: " + version);
        return version;
    }

    /**
     * Sets a static flag that unInit does not reset.
     */
    public void setIsSaveH264(boolean saveH264) {
        RecordConfig.saveH264 = saveH264;
    }

    public Context getContext() {
        return context;
    }

    public EGLContext getShareEglContext() {
        return AvcStreamEncoder.getEglContext();
    }

    /**
     * Repeat calls are ignored until unInit, including a changed orientation. The service is
     * started before binding so it outlives the binding.
     */
    public synchronized void init(Context context, int orientation) {
        if (initialized)
            return;

        initialized = true;
        sCountReStart++;
        this.context = context;
        AsdlLog.log("AsdlApi", "===AsdlApi.init count:" + sCountReStart);
        // An encoder surviving from an earlier cycle would be reused, but unInit nulls it, so each
        // cycle normally gets a new one.
        if (encodeManager == null)
            encodeManager = new AvcStreamEncoder(this.context);

        encodeManager.setRenderOrientation(orientation);
        Intent intent = new Intent(this.context, AsdlService.class);
        this.context.startService(intent);
        // Binding is asynchronous; asdlService is filled in later by onServiceConnected.
        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void unInit() {
        if (initialized) {
            AsdlLog.log("AsdlApi", "===unInit count:" + sCountReStart);
            AsdlLog.log("AsdlApi", "===unInit 000");
            if (serviceConnection != null) {
                // Unbinding happens only once the service reference has arrived. stopService runs
                // either way because init always started the service.
                if (asdlService != null)
                    context.unbindService(serviceConnection);
                context.stopService(new Intent(context, AsdlService.class));
            }

            encodeManager.setRenderEnabled(false);
            if (encodeManager != null) {
                encodeManager.stopEncoding();
            }

            SurfaceRenderer2.recycleBitmaps();
        }
        // These resets also run when not initialized, dropping the context, proxy and service
        // references.
        initialized = false;
        alertShown = false;

        encodeManager = null;
        sdlProxy = null;
        asdlService = null;
        context = null;
        AsdlLog.log("AsdlApi", "===unInit 222");
    }

    /**
     * After unInit, also releases the encoder's static resources and resets the restart counter to
     * 0.
     */
    public synchronized void exit() {
        unInit();
        AvcStreamEncoder.releaseAll();
        sCountReStart = 0;
    }

    public void setIsTestMode(boolean isTestMode) {
        AvcStreamEncoder.setProxyStreaming(isTestMode);
    }

    public boolean isRunning() {
        return initialized;
    }

    protected int nextRequestId() {
        return ++requestId;
    }

    /**
     * The size is stored before the encoder check, so it is kept even when encoding cannot start.
     * The encoder receives whatever setSdlProxy stored last, which may be null.
     */
    public void start(int width, int height) {
        mProjectWidth = width;
        projectHeight = height;
        if (encodeManager != null) {
            AsdlLog.log("AsdlApi", "AsdlApi.start setSdlProxyALM");
            encodeManager.setProxy(sdlProxy);
            encodeManager.startEncoding(width, height);
            return;
        }
        AsdlLog.log("AsdlApi", "start, sEncodeAVCManager can not be null!");
    }

    /**
     * Cleared by unInit, so it must be set again for each cycle before start.
     */
    protected void setSdlProxy(SdlProxyALM sdlProxy) {
        this.sdlProxy = sdlProxy;
    }

    /**
     * Listeners are held by the current encoder only. They are lost when unInit discards it and
     * must be registered again after the next init.
     */
    public void addOnShotViewListener(SurfaceRenderer.OverlayListener overlayListener) {
        if (encodeManager != null) {
            encodeManager.addRenderListener(overlayListener);
            return;
        }
        AsdlLog.log("AsdlApi", "addOnShotViewListener, sEncodeAVCManager can not be null!");
    }

    public void removeOnShotViewListener(SurfaceRenderer.OverlayListener overlayListener) {
        if (encodeManager != null) {
            encodeManager.removeRenderListener(overlayListener);
            return;
        }
        AsdlLog.log("AsdlApi", "removeOnShotViewListener, sEncodeAVCManager can not be null!");
    }

    public void addOnDrawTextListener(SurfaceRenderer.FrameListener frameListener) {
        if (encodeManager != null) {
            encodeManager.addSurfaceListener(frameListener);
            return;
        }
        AsdlLog.log("AsdlApi", "addOnDrawTextListener, sEncodeAVCManager can not be null!");
    }

    public void removeOnDrawTextListener(SurfaceRenderer.FrameListener frameListener) {
        if (encodeManager != null) {
            encodeManager.removeSurfaceListener(frameListener);
            return;
        }
        AsdlLog.log("AsdlApi", "removeOnDrawTextListener, sEncodeAVCManager can not be null!");
    }

    public void setOnMapTextureIdListener(SurfaceRenderer.TextureIdSource textureIdSource) {
        if (encodeManager != null) {
            encodeManager.setSurfaceCallback(textureIdSource);
            return;
        }
        AsdlLog.log("AsdlApi", "setOnMapTextureIdListener, sEncodeAVCManager can not be null!");
    }

    public void updateGuideInfo(AsdlGuideInfo guideInfo) {
        if (encodeManager != null) {
            encodeManager.setGuideInfo(guideInfo);
            return;
        }
        AsdlLog.log("AsdlApi", "updateGuideInfo, sEncodeAVCManager can not be null!");
    }

    /**
     * Without a route the guide info is also cleared, so stale guidance is not kept. The service
     * is told only once bound.
     */
    public void notifyMapHasRoute(boolean hasRoute) {
        if (encodeManager != null) {
            encodeManager.setMapModeEnabled(hasRoute);
            if (!hasRoute)
                encodeManager.setGuideInfo(null);

            if (asdlService != null)
                asdlService.setMapHasRoute(hasRoute);

        } else {
            AsdlLog.log("AsdlApi", "notifyMapHasRoute, sEncodeAVCManager can not be null!");
        }
    }

    public void setCurRoadName(String name) {
        if (encodeManager != null) {
            encodeManager.setTextOverlay(name);
            return;
        }
        AsdlLog.log("AsdlApi", "setCurRoadName, sEncodeAVCManager can not be null!");
    }

    public void setMapZoomLevel(int level) {
        if (encodeManager != null) {
            encodeManager.setRenderScale(level);
            return;
        }
        AsdlLog.log("AsdlApi", "setMapZoomLevel, sEncodeAVCManager can not be null!");
    }

    public void notifySafeSpeed(int speed) {
        if (encodeManager != null) {
            encodeManager.setRenderQuality(speed);
            return;
        }
        AsdlLog.log("AsdlApi", "notifySafeSpeed, sEncodeAVCManager can not be null!");
    }

    /**
     * A true screenState is passed to the service as HMI suspended. On false, the service's
     * handleHmiFull runs and the encoder surface is updated. Rendering is switched, opposite to
     * screenState, only while the map is showing. Nothing happens before init.
     */
    public void notifyScreenState(boolean screenState) {
        if (initialized) {
            AsdlLog.log("AsdlApi", "notifyScreenState:" + screenState);
            if (encodeManager != null) {

                if (asdlService != null) {
                    asdlService.setHmiSuspended(screenState);
                }

                if (!screenState) {
                    if (asdlService != null)
                        asdlService.handleHmiFull();

                    encodeManager.updateSurface();
                }
                if (isOnMap) {
                    encodeManager.setRenderEnabled(!screenState);
                    AsdlLog.log("AsdlApi", "notifyScreenState, setIsSurfaceRender:" + !screenState);
                }
            } else {
                AsdlLog.log("AsdlApi", "setIsSurfaceRender, sEncodeAVCManager can not be null!");
            }

            // Only the suspend case alerts the display, using 10000 as the alert duration and a
            // fresh correlation id.
            if (screenState && sdlProxy != null) {
                boolean isChina = AsdlCommonUtil.isChinaLocale(context);
                AsdlLog.log("AsdlApi", "===notifyScreenState isChina:" + isChina);
                Alert alert;
                // The locale check picks between the English and the localized message text.
                if (!isChina)
                    alert = RPCRequestFactory.buildAlert(" ", "Open Autonavi on your phone,", "and running in the foreground", Integer.valueOf(10000), null, Integer.valueOf(++requestId));
                else
                    alert = RPCRequestFactory.buildAlert(" ", "请手机侧开启高德导航并保持在前台运行", " ", Integer.valueOf(10000), null, Integer.valueOf(++requestId));

                try {
                    sdlProxy.sendRPCRequest(alert);
                } catch (SdlException e1) {
                    DebugLog.info("AsdlApi", "notifyScreenState failed!!");
                }
            }
        }
    }

    /**
     * isOnMap is stored even without a proxy, but the encoder and service are updated only when a
     * proxy exists. Leaving the map stops rendering and sends at most one alert per init cycle;
     * returning to the map restarts rendering.
     */
    public void notifyIsOnMap(boolean onMap) {
        isOnMap = onMap;
        AsdlLog.log("AsdlApi", "===notifyIsOnMap isOnMap:" + onMap);
        if (sdlProxy != null) {
            if (!onMap) {
                boolean isChina;
                if (!alertShown) {
                    alertShown = true;
                    isChina = AsdlCommonUtil.isChinaLocale(context);
                    AsdlLog.log("AsdlApi", "===notifyIsOnMap isChina:" + isChina);
                    Alert alert;
                    if (!isChina)
                        alert = RPCRequestFactory.buildAlert(" ", "Back from phone,then do other operation.", " ", Integer.valueOf(10000), null, Integer.valueOf(++requestId));
                    else
                        alert = RPCRequestFactory.buildAlert(" ", "请从手机侧返回地图界面后再操作", " ", Integer.valueOf(10000), null, Integer.valueOf(++requestId));

                    try {
                        sdlProxy.sendRPCRequest(alert);
                    } catch (SdlException e1) {
                        DebugLog.info("AsdlApi", "notifyScreenState failed!!");
                    }
                }

                encodeManager.setRenderEnabled(false);
                if (asdlService != null)
                    asdlService.setOnMap(false);

            } else {
                encodeManager.setRenderEnabled(true);
                if (asdlService != null) {
                    asdlService.setOnMap(true);
                }
            }
        }

    }

    /**
     * Dropped until the service is bound.
     */
    public void notifyMapMoved(boolean isMapMoved) {
        if (asdlService != null)
            asdlService.setMapMoved(isMapMoved);
    }

    /**
     * Ignored before init. On a new EGL surface, orientation is applied, the surface is refreshed
     * and rendering resumes.
     */
    public void notifyEglCreate(int orientation) {
        if (initialized) {
            if (encodeManager != null) {
                encodeManager.setRenderOrientation(orientation);
                encodeManager.updateSurface();
                encodeManager.setRenderEnabled(true);
                AsdlLog.log("AsdlApi", "notifyEglCreate,setIsSurfaceRender:true");
            } else {
                AsdlLog.log("AsdlApi", "notifyEglCreate, sEncodeAVCManager can not be null!");
            }
        }
    }

    /**
     * Ignored before init; only stops rendering and keeps the encoder.
     */
    public void notifyEglDestory() {
        if (initialized) {
            if (encodeManager != null) {
                encodeManager.setRenderEnabled(false);
                AsdlLog.log("AsdlApi", "notifyEglDestory,setIsSurfaceRender:false");
            } else {
                AsdlLog.log("AsdlApi", "notifyEglDestory, sEncodeAVCManager can not be null!");
            }
        }
    }

    /**
     * Sends a 3000-duration alert with fixed marker texts; send failures only print a stack trace.
     * ttsSpeakEnd mirrors this with the end marker.
     */
    public void ttsSpeakStart() {
        if (sdlProxy != null) {
            Alert alert = RPCRequestFactory.buildAlert(null, "MOBILE_NAV", "PROMPT_START", " ", Boolean.valueOf(false), Integer.valueOf(3000), Integer.valueOf(++requestId));
            try {
                sdlProxy.sendRPCRequest(alert);
            } catch (SdlException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void ttsSpeakEnd() {
        if (sdlProxy != null) {
            Alert alert = RPCRequestFactory.buildAlert(null, "MOBILE_NAV", "PROMPT_END", " ", Boolean.valueOf(false), Integer.valueOf(3000), Integer.valueOf(++requestId));
            try {
                sdlProxy.sendRPCRequest(alert);
            } catch (SdlException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Static setters like this one persist across init cycles, unlike the encoder listeners.
     */
    public void setOnDrawTextInfoListener(OnDrawTextInfoListener  drawTextListener) {
        AvcStreamEncoder.setDrawTextListener(drawTextListener);
    }

    /**
     * Returns 0 when there is no encoder.
     */
    public int getFPS() {
        int fps = 0;
        if (encodeManager != null) {
           fps= encodeManager.getFrameRate();
        }
        return fps;
    }

    /**
     * Also passed to AsdlService's static setter, which does not need the bound instance.
     */
    public void setOnAsdlNotifyListener(OnAsdlNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
        AsdlService.setNotifyListener(notifyListener);
    }

    /**
     * Passed to the service and the renderer statically, so it persists across init cycles.
     */
    public void setOnAsdlRequestListener(OnAsdlRequestListener requestListener) {
        this.requestListener = requestListener;
        AsdlService.setRequestListener(requestListener);
        SurfaceRenderer2.setListener(requestListener);
    }

    public void setOnEncodeResultListener(OnEncodeResultListener listener) {
        AvcStreamEncoder.setEncodeResultListener(listener);
    }


    /**
     * Callback for an integer encode status, registered through setOnEncodeResultListener.
     */
    public interface OnEncodeResultListener {
        void onEncodeResult(int code);
    }

}
