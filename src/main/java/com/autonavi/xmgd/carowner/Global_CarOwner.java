/*
 * Holds shared car-owner plugin state as a lazily created singleton: a list of plugin locks and
 * three Bundles that other code sets and reads. Static helpers build request parameter maps, map
 * numeric plugin forms to PluginForm, classify plugins by form or status, and append error codes
 * to a size-capped log file on external storage. onDestroy discards the singleton, so the next
 * getInstance starts with an empty lock list and no bundles.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Global_CarOwner {
    /**
     * A plain holder with no equals override, so list add and remove match locks by identity.
     */
    public static class PluginLock {
        public int lock;
        public String pkgName;
    }

    public static final String TAG = "carowner";
    public static final String WEB_PLUGIN_ERROR_PAGE_URL = "file:///android_asset/web_plugin_error_page.html";
    public static final String WEATHER_ERROR_PAGE_URL = "file:///android_asset/carowner_weather_error_page.html";
    public static final String MORE_BUTTON_SERVICEID = "more_button_serviceid";

    private static Global_CarOwner instance = null;
    private Bundle mCarOwnerBundle;
    private ArrayList<PluginLock> lockPluginList;

    private Bundle mCarOwnerDetailBundle;
    private Bundle mCarOwnerTermBundle;

    private Global_CarOwner() {
        lockPluginList = new ArrayList<PluginLock>();
    }

    private void destroy() {

    }

    /**
     * Builds the parameter map sent with plugin requests. It collects OS release, user id, SDK
     * version, IMEI, app version code, map data version and device model, plus a fixed pid of 1, a
     * sign derived from the package name by MD5.getSign, and the assets folder name as resolution.
     */
    public static HashMap getHashMap(String pkg, Context context) {
        HashMap map = new HashMap();
        String os = Build.VERSION.RELEASE;
        map.put("os", "Android" + os);
        map.put("userid", NaviApplication.userid);
        map.put("syscode", RouteAroundHelper.sdkVersion);
        map.put("imei", Tool.getTool().getImei());
        map.put("apkversion", Resource.getResource(context).mVersionCode);
        // Reads the map version from the data subfolder under the navigation data root.
        String strDvStr = StaticNaviBL.getInstance().getMapVersionWithoutV(
                NaviApplication.NAVIDATA + "data/");
        map.put("mapversion", strDvStr);
        map.put("model", Tool.getModel());
        map.put("pid", 1);
        map.put("sign", MD5.getSign(pkg));
        map.put("resolution",
                Resource.getResource(context).mAssetsFolderName);
        Tool.LOG_I("lkx", "Resource.getResource().mAssetsFolderName = "
                + Resource.getResource(context).mAssetsFolderName);
        return map;
    }

    /**
     * Created on first use and kept until onDestroy clears it.
     */
    public static Global_CarOwner getInstance() {
        if (Global_CarOwner.instance == null) {
            Global_CarOwner.instance = new Global_CarOwner();
        }
        return Global_CarOwner.instance;
    }

    /**
     * Maps stored form codes 0 to 7 to plugin forms in order; any other value, such as -1 or 8,
     * gives UNKNOWN. For example, 4 gives WEB_HOST_ASSETS.
     */
    public static PluginForm getPluginForm(int form) {
        PluginForm mForm;
        switch (form) {
            case 0 :
                mForm = PluginForm.APK_SDCARD;
                break;
            case 1 :
                mForm = PluginWrapper.PluginForm.APK_INSTALLED;
                break;
            case 2 :
                mForm = PluginForm.JAR_HOST;
                break;
            case 3 :
                mForm = PluginForm.APK_HOST_ASSETS;
                break;
            case 4 :
                mForm = PluginForm.WEB_HOST_ASSETS;
                break;
            case 5 :
                mForm = PluginForm.WEB_PRIVATE;
                break;
            case 6 :
                mForm = PluginForm.WEB_ONLINE_HOST_ASSETS;
                break;
            case 7 :
                mForm = PluginForm.WEB_ONLINE_PRIVATE;
                break;
            default :
                mForm = PluginWrapper.PluginForm.UNKNOWN;
        }
        return mForm;
    }

    public static boolean isForbiddenPlugin(CarOwnerPluginItem item) {
        return item.status == CarOwnerPluginItem.PluginState.STATE_DISABLE
                || item.status == CarOwnerPluginItem.PluginState.STATE_ILLEGAL;
    }

    public static boolean isInstallPlugin(PluginForm form) {
        return form == PluginForm.APK_INSTALLED;
    }

    /**
     * Counts as not installed when the APK is still a file on the SD card or in the host assets.
     */
    public static boolean isUnInstallPlugin(PluginForm form) {
        return form == PluginForm.APK_SDCARD
                || form == PluginForm.APK_HOST_ASSETS;
    }

    public static boolean isUpdatePlugin(CarOwnerPluginItem item) {
        return item.status == CarOwnerPluginItem.PluginState.STATE_UPDATE
                || item.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED
                || item.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT;
    }

    /**
     * True only when the item is flagged vip (vip == 1) and is in one of the two uninstalled
     * states.
     */
    public static boolean isVipPlugin(CarOwnerPluginItem item) {
        return item.vip == 1
                && (item.status == CarOwnerPluginItem.PluginState.STATE_UNINSTALL || item.status == CarOwnerPluginItem.PluginState.STATE_UNINSTALL_UNSUIT);
    }

    public static boolean isWebPlugin(PluginForm form) {
        return form == PluginForm.WEB_PRIVATE
                || form == PluginForm.WEB_HOST_ASSETS
                || form == PluginForm.WEB_ONLINE_HOST_ASSETS
                || form == PluginForm.WEB_ONLINE_PRIVATE;
    }

    /**
     * Clears the instance even when destroy does nothing, so the bundles and locks are dropped.
     */
    public static void onDestroy() {
        if (Global_CarOwner.instance != null) {
            Global_CarOwner.instance.destroy();
        }
        Global_CarOwner.instance = null;
    }

    /**
     * Appends one line per call: a newline, a timestamp, and the error code. All exceptions while
     * writing are swallowed, so logging never disturbs the caller.
     */
    public static void saveDataUpdateLog(String errorCode) {
        FileOutputStream fos = null;
        try {
            File file = new File("/sdcard/crashreport/carownererror.txt");
            // 1024 * 1024 * 2 = 2097152 bytes. Once the file reaches this size it is deleted and a
            // new one starts, which caps its size.
            long maxSize = 1024 * 1024 * 2; // 2M
            if (file.exists() && file.length() >= maxSize) {
                file.delete();
            }
            // Creates the directory so that opening the stream does not fail the first time.
            file.getParentFile().mkdirs();
            long time = System.currentTimeMillis();
            String logStr = ("\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(time)));

            logStr = logStr + ", errorCode = " + errorCode;
            // true opens the file in append mode, so earlier entries are kept.
            fos = new FileOutputStream(file, true);
            fos.write(logStr.getBytes(), 0, logStr.getBytes().length);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean addLoadPluginLock(PluginLock pl) {
        return lockPluginList.add(pl);
    }

    public Bundle getCarOwnerBundle() {
        return mCarOwnerBundle;
    }

    public Bundle getCarOwnerDetailBundle() {
        return mCarOwnerDetailBundle;
    }

    public Bundle getCarOwnerTermBundle() {
        return mCarOwnerTermBundle;
    }

    /**
     * Returns the live list, so callers see and change the same locks that add and remove use.
     */
    public ArrayList<PluginLock> getLockPluginList() {
        return lockPluginList;
    }

    public boolean removeLoadPluginLock(PluginLock pl) {
        return lockPluginList.remove(pl);
    }

    public void setCarOwneDetailBundle(Bundle bundle) {
        mCarOwnerDetailBundle = bundle;
    }

    public void setCarOwneTermBundle(Bundle bundle) {
        mCarOwnerTermBundle = bundle;
    }

    public void setCarOwnerBundle(Bundle bundle) {
        mCarOwnerBundle = bundle;
    }
}
