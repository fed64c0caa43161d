/*
 * Coordinates the software update check and download. It sends a JSON version request through
 * HttpRequestManager, parses the reply into one shared UpdateInfo, then signals the result on the
 * EventBus and to UpdateListeners or, in data mode, starts the update screen after a delay. One
 * instance is built lazily by getInstance(Context) and registered for protocol 2014 replies;
 * destroyInstance unregisters it and drops the reference, so a later getInstance(Context) builds a
 * fresh one. startDownload hands the same UpdateInfo to a DownloadTask whose UpdateCallback drives
 * the progress notification and installApk. The downloading flag blocks new checks and duplicate
 * downloads until that callback clears it.
 */
package com.autonavi.xmgd.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SoftUpdateManager implements HttpCallback {
    /**
     * Set once a reply parses; cleared again when data mode finds no update.
     */
    private boolean responseReceived = false;
    private static SoftUpdateManager instance = null;
    private UpdateInfo updateInfo;
    Context context;
    /**
     * Static so DownloadTask can read it without a reference to the manager; set by the
     * constructor with a trailing slash that every caller relies on when appending the file name.
     * Null until the first instance is built.
     */
    static String installDir;
    /**
     * Compared with UpdateMode.MODE_DATA to choose between the event-and-launch path and the
     * listener path for replies and errors.
     */
    int updateType = 0;
    private Bundle extras;

    /**
     * 任务栏显示下载进度
     */
    private int progress;
    /**
     * Listeners are kept in order of addition; duplicates are not filtered, so a listener added
     * twice is called twice.
     */
    private ArrayList<UpdateListener> listeners;

    /**
     * Set by startDownload and cleared by UpdateCallback when the task finishes or is cancelled.
     */
    boolean downloading = false;

    /**
     * elapsedRealtime of the last notification refresh; UpdateCallback uses it to throttle updates
     * to about once a second.
     */
    long lastProgressTime = 0;

    /**
     * Id of the outstanding check request; -1987 marks none pending, and replies with any other id
     * are ignored.
     */
    private int pendingRequestId = -1987;

    /**
     * One callback object per manager, reused by each DownloadTask this manager starts.
     */
    private final UpdateCallback callback = new UpdateCallback(this);

    NotificationManager notificationManager;

    Notification.Builder notificationBuilder;

    private String imei;

    /**
     * Returns null before the first getInstance(Context) call and after destroyInstance.
     */
    public static SoftUpdateManager getInstance() {
		return instance;
	}
    
    /**
     * The Context is kept only by the call that creates the instance; later calls return the
     * existing one and ignore theirs.
     */
    public static SoftUpdateManager getInstance(Context context) {
    	if (null == instance) {
    		instance = new SoftUpdateManager(context);
    	}
		return instance;
	}

	private SoftUpdateManager(Context context) {
        this.context = context;

        // Registers for replies tagged 2014, the same protocol id checkUpdate sends with and the
        // reply handlers filter on.
        HttpRequestManager.getInstance().addCallback(this, 2014);

        updateInfo = new UpdateInfo(this);
        listeners = new ArrayList<UpdateListener>();

        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        installDir = context.getFilesDir() + "/plugindownload/";

    }

    public void setUpdateType(int type) {
        updateType = type;
    }

    public void setExtras(Bundle bun) {
        this.extras = bun;
    }

    /**
     * 添加更新状态监听器
     * 
     * @param listener UI层的回调
     */
    public void addListener(UpdateListener listener) {
    	if (Tool.LOG) {
    		Tool.LOG_I("autonavi70_hmi", "[SoftUpdateInstance]  " 
        			+ (listener == null ? "listener == null" : "listener != null"));
		}
        listeners.add(listener);
    }
    
    /**
     * 检查是否有版本更新
     * 
     * @param type 更新方式
     * @param version 驾车版本
     * @param language 导航语言
     * @return true - 请求已发送
     */
    public boolean checkUpdate(int type, int version, String imei, GLanguage language) {
    	// Returns false without sending while a download runs, when the JSON body can't be built,
    	// or when HttpRequestManager refuses the request; true means a reply will reach the
    	// handlers below.
    	if (downloading) {
    		// 下载中
    		return false;
    	}
    	// 记录弹出类型
        updateType = type;
        // Must be stored before buildRequestJson, which reads this.imei rather than its own imei
        // parameter.
        this.imei = imei;

        String buffer = buildRequestJson(version, imei, language);
        if (buffer == null) {
        	return false;
        }
        if (Tool.LOG) {
        	Tool.LOG_I("autonavi70_hmi", "[SoftUpdateInstance]  " + buffer);
        }
        // One-element array that sendRequest fills with the id it assigns to this request.
        int[] requestID = new int[1];

        FileInputStream is = null;
        String localURL = null;
        try {
        	// A softupdateurl.txt in the navigation data directory, if present and non-empty after
        	// trimming, replaces the server URL; read errors are swallowed and fall back to
        	// ServerUrls.apkVersionUrl.
        	File file = new File(NaviApplication.NAVIDATA + "softupdateurl.txt");
        	if (file.exists()) {
        		is = new FileInputStream(file);
        		int length = is.available();
        		byte[] buf = new byte[length];
        		is.read(buf);
        		String content = Tool.getString(buf);
        		if (content != null) {
        			content = content.trim();
        		}
        		is.close();
        		is = null;
        		localURL = content;
        	}
        }catch (Exception e) {
				if (null != is) {
					try {
						is.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
        
        String url = "";
        if (localURL != null && localURL.length() > 0) {
        	if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "软件更新使用测试地址 = " + localURL);
			}
        	url = localURL;
		}else {
			url = ServerUrls.apkVersionUrl;
		}

        // The sign parameter signs sdkVersion followed by the decimal version, the same string as
        // the body's sign field; e.g. version 75 appends "75".
        if (!HttpRequestManager.getInstance().sendRequest(url, buffer.getBytes(), requestID,
                2014, 10,
                buildRequestParams(RouteAroundHelper.sdkVersion + String.valueOf(version), context))) {
            return false;
        }

        pendingRequestId = requestID[0];
        return true;
    }
    
    /**
     * Any exception while building, including from the engine or city data calls, returns null.
     * resolution falls back to alldpi without a context, and language to 0 without a GLanguage.
     */
    private String buildRequestJson(int version, String imei, GLanguage language) {
        String buffer = null;
        try {
            JSONObject jsonObject = new JSONObject();
        	jsonObject.put("syscode", RouteAroundHelper.sdkVersion);
        	jsonObject.put("apkv", version);
        	jsonObject.put("sign", MD5.getSign(RouteAroundHelper.sdkVersion + String.valueOf(version)));
            jsonObject.put("mapvlist", 
            		GlobalCity.getInstance().getReqDataVersion(NaviApplication.NAVIDATA + "data/"));
            String versionres = GlobalCity.getResVersion(NaviApplication.NAVIDATA);
            jsonObject.put("resv", versionres);
            jsonObject.put("imei", this.imei);
            if (this.context != null) {                
            	jsonObject.put("resolution", Resource.getResource(context).mAssetsFolderName);
            }else {
            	jsonObject.put("resolution", "alldpi");
			}
            if (null != language) {
            	jsonObject.put("language", language.ordinal());	
			}else {
				jsonObject.put("language", 0);
			}

            int softVersion = 0;
            // controlv carries the stored update_apk_version preference only in data mode and is 0
            // otherwise; the preferences object is created and cached on NaviApplication when
            // missing.
            if (updateType == UpdateMode.MODE_DATA) {
            	if (null == NaviApplication.cache_autonavi && null != context) {
					NaviApplication.cache_autonavi = context.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
				}
            	if (null != NaviApplication.cache_autonavi) {
					softVersion = NaviApplication.cache_autonavi
						.getInt("update_apk_version", 0);
				}
            }
            jsonObject.put("controlv", softVersion);
            jsonObject.put("osv", Build.VERSION.SDK_INT);
            jsonObject.put("enginev", StaticNaviBL.getInstance().getEngineVersionWithoutV());
            jsonObject.put("pid", 1);
            buffer = jsonObject.toString();
            
            return buffer;
        } catch (Exception e) {
        }
        return null;
    }
    
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * 收到回复
     * 
     * @return true - 收到回复
     */
    public boolean isResponseReceived() {
        return responseReceived;
    }

    public void removeListener(UpdateListener listener) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * Unregisters from HttpRequestManager and clears the singleton; the old object is still
     * reachable through anything holding it, such as a running task's UpdateCallback or a posted
     * UpdateLaunchTask.
     */
    public static void destroyInstance() {
    	Tool.LOG_I("autonavi70_hmi", "------------------SoftUpdateInstance onDestroy");
        if (instance != null) {
            instance.unregisterCallback();
            instance = null;
        }
    }

    /**
     * 解析服务器返回的数据
     * 
     * @param address 服务器返回的JSON字符串
     * @return true - 解析成功
     */
    private boolean parseResponse(String address) {
        // Missing fields get optString's empty string or optInt's 0 instead of failing; only
        // unparsable JSON returns false, and then no field of updateInfo has been changed.
        try {
        	JSONObject jsonObject = new JSONObject(address);
            
            updateInfo.respCode = jsonObject.optString("respcode");
            updateInfo.respDesc = jsonObject.optString("respdesc");
            updateInfo.needUpdate = jsonObject.optInt("update");
            updateInfo.status = jsonObject.optInt("status");
            updateInfo.apkVersion = jsonObject.optInt("apkv");
            updateInfo.apkUrl = jsonObject.optString("apkurl");
            updateInfo.apkLength = jsonObject.optInt("apklen");
            updateInfo.updateDesc = jsonObject.optString("updatedesc");
            updateInfo.mapNotMatch = jsonObject.optJSONArray("mapnotmatch");
            updateInfo.mapMatchDesc = jsonObject.optString("mapmatchdesc");
            updateInfo.resNotMatch = jsonObject.optInt("resnotmatch");
            updateInfo.resMatchDesc = jsonObject.optString("resmatchdesc");
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    // 解绑
    private void unregisterCallback() {
        HttpRequestManager.getInstance().removeCallback(this);
    }

    /**
     * 开始下载
     */
    public void startDownload() {
    	// Ignored while a download runs; the task uses apkUrl and apkLength from the last parsed
    	// reply.
    	if (!downloading) {
    		downloading = true;
    		DownloadTask task = new DownloadTask();
    		task.setListener(callback);
    		task.execute(updateInfo);
		}
    }

    /**
     * 安装软件
     */
    public void installApk() {
    	if (null != context) {
    		String path ="";
        	path = installDir + "autonavi.apk";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
    }

    @Override
    public void onHttpRequestFinish(byte[] buffer, int httpCode, int requestId, int protocolId) {
        String response = Tool.getString(buffer);
        if (Tool.LOG) {
        	Tool.LOG_I("autonavi70_hmirzc", "[SoftUpdateInstance]  " + response);
        }
        // Accepted only when both the pending id and protocol 2014 match; the id is then reset so
        // a repeated reply is ignored.
        if (requestId != pendingRequestId || protocolId != 2014) {
            return;
        }

        pendingRequestId = -1987;

        if (parseResponse(response)) {
            responseReceived = true;
            // Data mode: respcode 0000 with update 1 posts a true state and starts the update
            // screen after 3 s; any other update value posts false, broadcasts a data-update check
            // to the navigator package and destroys this instance. Other modes post false and hand
            // updateInfo to listeners.
            if (updateType == UpdateMode.MODE_DATA) {
            	// respCode comes from optString, so it is an empty string rather than null when
            	// the field is missing.
            	if (updateInfo.respCode.equalsIgnoreCase("0000")) {
            		if (updateInfo.needUpdate == 1) {
                		noticeUpdateState(updateType, true);
                		// 3秒后自动启动Activity
                		if (null != context) {
                			new Handler(Looper.getMainLooper())
                			.postDelayed(new UpdateLaunchTask(this), 3000);
    					}
                    }else {
                    	noticeUpdateState(updateType, false);
                    	// 已经是最新版本，发广播检查数据更新
                    	responseReceived = false;
                    	Intent intent = new Intent("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE");
                		intent.setPackage("com.autonavi.xmgd.navigator");
                		context.sendBroadcast(intent);
                		destroyInstance();
                    }
				}else {
					noticeUpdateState(updateType, false);
				}
            } else {
            	noticeUpdateState(updateType, false);
                notifyUpdateInfo(updateInfo, requestId, protocolId);
            }
        } else {
        	noticeUpdateState(updateType, false);
            notifyError("", requestId, protocolId);
        }
    }

    @Override
    public void onHttpException(Exception e, int requestId, int protocolId, String url) {
        // Listeners are told (or, in data mode, the instance destroyed) for any request id, but
        // the false state event is posted only for the pending check.
        notifyError("[" + url + "]", requestId, protocolId);
        if (requestId == pendingRequestId 
        		&& protocolId == 2014) {
        	noticeUpdateState(updateType, false);
		}
    }

    @Override
    public void onHttpTaskCanceled(byte[] buffer, int httpCode, int requestId, int protocolId) {
        notifyCanceled(buffer, httpCode, requestId, protocolId);
        if (requestId == pendingRequestId 
        		&& protocolId == 2014) {
        	noticeUpdateState(updateType, false);
		}
    }

    @Override
    public void onHttpTimeOut(String url, int requestId, int protocolId) {
        notifyTimeout(url, requestId, protocolId);
        if (requestId == pendingRequestId 
        		&& protocolId == 2014) {
        	noticeUpdateState(updateType, false);
		}
    }

    @Override
    public void onHttpRequestByteReceived(int protocolID, int httpCode, int size) {
        notifyByteReceived(protocolID, httpCode, size);
    }

    private void notifyUpdateInfo(UpdateInfo updateInfo, int protocolID, int sessionId) {
        if (listeners != null && listeners.size() > 0) {
            for (UpdateListener listener : listeners) {
                listener.onUpdateInfo(updateInfo, protocolID, sessionId);
            }
        }
    }

    /**
     * Posts an EventMessage carrying the update type and whether an update is available to
     * whatever subscribes on EventBus.
     */
    private void noticeUpdateState(int type, boolean state) {
    	Tool.LOG_I("autonavi70_hmi rzc", "noticeUpdateState state=" + state + ", type = " + type);
    	EventMessage event = new EventMessage();
    	event.type = type;
    	event.state = state;
    	EventBus.getInstance().post(event);
    }
    
    /**
     * In data mode a cancelled request destroys the instance.
     */
    private void notifyCanceled(byte[] buffer, int httpCode, int protocolID, int sessionId) {
        if (updateType == UpdateMode.MODE_DATA) {
            destroyInstance();
        } else if (listeners != null && listeners.size() > 0) {
            for (UpdateListener listener : listeners) {
            }
        }
    }

    /**
     * In data mode errors destroy the instance instead of reaching listeners; otherwise each
     * listener gets onUpdateFailed.
     */
    private void notifyError(String message, int protocolID, int sessionId) {
        if (updateType == UpdateMode.MODE_DATA) {
            destroyInstance();
        } else if (listeners != null && listeners.size() > 0) {
            for (UpdateListener listener : listeners) {
                listener.onUpdateFailed(message, protocolID, sessionId);
            }
        }
    }

    private void notifyTimeout(String message, int protocolID, int sessionId) {
        if (updateType == UpdateMode.MODE_DATA) {
            destroyInstance();
        } else if (listeners != null && listeners.size() > 0) {
            for (UpdateListener listener : listeners) {
                listener.onUpdateTimeout(message, protocolID, sessionId);
            }
        }
    }

    private void notifyByteReceived(int protocolID, int httpCode, int size) {
        if (listeners != null && listeners.size() > 0) {
            for (UpdateListener listener : listeners) {
            }
        }
    }
   
    /**
     * 取得已下载安装包的版本号
     * 
     * @return 版本号，安装包有问题时返回0
     */
    public int getRemoteVersionCode() {
        // Reads the version code from the downloaded package file; 0 when the file is missing or
        // unparsable, or any step throws.
        try {
            PackageInfo info = null;
            String path = installDir + "autonavi.apk";
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.versionCode;
            }
        } catch (Exception e) {
        }
        return 0;
    }
    
    public String getRemoteVersionName() {
    	// Keeps the first two dot-separated parts of versionName with a V prefix, e.g. 7.5.12
    	// gives V7.5; a name without a dot throws inside the try and yields an empty string.
    	try {
            PackageInfo info = null;
            String path = installDir + "autonavi.apk";
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
            	String strVersionName = info.versionName;
            	String firstVersionName = strVersionName.split("\\.")[0];
            	String lasetVersionName = strVersionName.split("\\.")[1];
            	return "V" + firstVersionName + "." + lasetVersionName;
            }
        } catch (Exception e) {
        }
		return "";
	}

    /**
     * 下载进度
     * 
     * @param percent 完成百分比
     */
    void updateDownloadProgress(int percent) {
        // Does nothing until showDownloadNotification has built the builder. The bar maximum is
        // the max it stored (100 from onDownloadStarted), so percent maps directly; clearing the
        // sound leaves the first post as the only one that plays it.
        if (notificationBuilder != null) {
        	notificationBuilder.setProgress(progress > 0 ? progress : 100, percent, false);
            notificationBuilder.setContentInfo(percent + "%");
        	
            notificationBuilder.setSound(null);
            try {
                notificationManager.notify(14123, notificationBuilder.build());
                
            } catch (Exception e) {
			}
            
        }
    }

    /**
     * 显示下载进度
     */
    void showDownloadNotification(int max, int now) {
        // Stores max for later progress updates and reuses one builder; every post uses
        // notification id 14123, which UpdateCallback cancels when the download ends.
        progress = max;
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(context);
        }
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setProgress(max > 0 ? max : 100, now, false);
        notificationBuilder.setContentTitle("autonavi.apk");
        notificationBuilder.setContentInfo(now + "%");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setTicker("autonavi.apk");
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        try {
            notificationManager.notify(14123, notificationBuilder.build());
        } catch (Exception e) {
        	Tool.LOG_E("autonavi70_hmi", "CarOwnerService showTaskNotification", e);
        }
    }
    
    /**
     * Query parameters sent with the check; content is signed with MD5.getSign for the sign entry,
     * and imei and apkversion are added only with a context.
     */
    public static HashMap buildRequestParams(String content, Context context) {
        HashMap parameters = new HashMap();
        parameters.put("os", "Android" + Build.VERSION.RELEASE);
        parameters.put("userid", NaviApplication.userid);
        parameters.put("syscode", RouteAroundHelper.sdkVersion);
        if (null != context) {
        	parameters.put("imei", Tool.getTool().getImei(context));	
		}
        if (null != context) {
			parameters.put("apkversion", Resource.getResource(context).mVersionCode);
		}
        parameters.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
        parameters.put("model", Tool.getModel());
        parameters.put("pid", 1);
        parameters.put("sign", MD5.getSign(content));
        parameters.put("resolution",Resource.getResource(context).mAssetsFolderName);
        parameters.put("sid", NaviApplication.sessionid);
        return parameters;
    }
}
