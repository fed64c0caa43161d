/*
 * Declares the location service's operations. These cover setup through init and setAuth, and
 * options for cache, GPS, offset and upload interval. They also cover getting current, last known,
 * offline and filtered AmapLoc results, and forward and reverse geocoding that return JSONObject.
 * Geofences are added with a PendingIntent and removed by intent or id list, and there are also
 * remote config lookups, last request and motion info, and destroy to release resources.
 * Factory.getInstance returns APSImpl.getInstance() typed as this interface, so callers reach the
 * implementation only through it.
 */
package com.autonavi.aps.amapapi;

import android.app.PendingIntent;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public interface IAPS {
    /** 获取定位信息 */
    public AmapLoc getLocation() throws Exception;

    /** 获取最佳的定位信息 */
    public AmapLoc getLastKnownLocation();

    /** 初始化 */
    public void init(Context Context);

    /** 初始化参数 */
    public void setAuth(String from);

    /*** 设置是否使用缓存 */
    public void setUseCache(boolean iscache);

    public void openWifiOnce();

    /** 释放资源 */
    public void destroy();

    /**
     * 设置额外信息
     **/
    public void setExtra(JSONObject extra);

    /** 获取APS版本号 **/
    public String getVersion();

    /** 是否追加gps纠偏 */
    public void setGpsOffset(boolean isAppend);

    /** 获取到指定位置,是否打开GPS */
    public void setUseGps(boolean isUseGps);

    /** 离线定位 */
    public AmapLoc getOfflineLocation();

    /** 获取APS工作状态 */
    public int checkOp(int code);

    /**
     * 设置上传位置
     * 
     * @param useuploadcgi：是否强制使用联网上传位置
     * @param intervaluploadcgi：upload cgi请求间隔时间
     **/
    public int setUpload(boolean useuploadcgi, int intervaluploadcgi);

    /** 获取离线逆地址解析 */
    public JSONObject offlineReverseGeoCoder(double lon, double lat,
            int classcode);

    /** 获取地址解析 */
    public JSONObject geoCoder(String subPoiName);

    /** 获取逆地址解析 */
    public JSONObject reverseGeoCoder(double lon, double lat, int[] classcodes);

    /**
     * 添加围栏
     * @param fence
     * @param intent
     * @return
     */
    public boolean addFence(Fence fence, PendingIntent intent);

    /**
     * Two removal overloads: one takes the PendingIntent given to addFence, the other takes a list
     * of string ids; both report the result as a boolean.
     */
    public boolean removeFence(PendingIntent intent);

    public boolean removeFence(List<String> idlist);

    /** 获取APS远程配置参数 */
    public String getConfig(String key);

    /** 过滤定位结果 */
    public AmapLoc filter(AmapLoc amaploc, String... keys);

    /**
     *
     * @return 返回上次onLocaiont请求,json结构
     */
    public String getRequest();

    /**
     *
     * @return 返回Motion信息
     */
    public String getMotion();

    /**
     * 停止监听Motion消息
     */
    public void stopMotion();
}
