/*
 * Wraps the UT analytics SDK behind one lazily created shared object, so screens can report page
 * visits, user accounts and custom events. Every reporting call does nothing until setUseUT(true,
 * ...) has been called, so setUseUT must come before initUT and before any tracking call. initUT
 * sets up the security guard SDK, configures UT with the application, channel and request
 * authentication, and registers this object as UT's crash listener. destroy undoes that
 * registration and drops the shared object, so the next getInstance starts with all flags false
 * again.
 */
package com.autonavi.xmgd.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.Map;

/**
 * UT封装类
 */
public class UTTool implements IUTCrashCaughtListner {
    private final static String TAG = "sdf";
    /**
     * Default channel, replaced by the argument of each initUT call that runs while UT is enabled.
     */
    private String channel = "3047";
    /**
     * Passed to UTSecuritySDKRequestAuthentication in initUT and written to the debug log after
     * initialisation.
     */
    private String appKey = "YOUR_APP_KEY";
    private static UTTool instance = null;
    private boolean mIsDebug = false;
    /**
     * Master switch set by setUseUT; every public reporting method checks it first and returns
     * silently when false.
     */
    private boolean mIsUseUT = false;
    /**
     * Set only at the end of initUT, so destroy knows whether a crash listener was registered and
     * must be cleared.
     */
    private boolean mIsInitUT = false;//是否有初始化UT

    /**
     * Creates the instance on first call and returns the same one until destroy clears it.
     */
    public static UTTool getInstance(){
        if (instance == null){
            instance = new UTTool();
        }
        return instance;
    }

    /**
     * 设置是否输出调试日志
     */
    private void setDebug(boolean val) {
        mIsDebug = val;
    }
    public static void destroy(){
        if (instance == null){
            return;
        }
        if (instance.mIsDebug){
            Log.d(TAG, "[UTTool] destory : mIsInitUT = " + instance.mIsInitUT);
        }
        /**设置UT没有Crash异常捕获监听*/
        if (instance.mIsInitUT) {
            UTAnalytics.getInstance().setCrashCaughtListener(null);
        }
        if (instance != null){
            instance = null;
        }
    }

    /**安全保镖SDK初始化*/
    private void initSecurityGuard(Context context) {
        SecurityGuardManager.getInitializer().initialize(context);
    }

    /**记录页面消失*/
    public void pageDisappear(Activity activity){
        if (mIsUseUT){
            if (mIsDebug)
                Log.d(TAG, "[UTTool] pageDisAppear : mIsUseUT = " + mIsUseUT);
            UTPageHitHelper.getInstance().pageDisAppear(activity);
        }
    }
    /**初始化UT*/
    public void initUT(final Application application,String newChannel){
        // The security guard SDK is initialised first because the request authentication set below
        // is built on it.
        if (mIsUseUT){
            /**安全保镖SDK初始化*/
            initSecurityGuard(application);
            channel = newChannel;
            if (mIsDebug)
                Log.d(TAG, "[UTTool] initUT : " + "UT开始初始化...");
            if (mIsDebug) {
                Log.i(TAG, "[UTTool] initUT : turnOnDebug...");
                UTAnalytics.getInstance().turnOnDebug();
            }
            UTAnalytics.getInstance().setContext(application);
            UTAnalytics.getInstance().setAppApplicationInstance(application);
            //关闭UT SDK的自动埋点
            UTPageHitHelper.getInstance().turnOffAutoPageTrack();
            UTAnalytics.getInstance().setChannel(channel);
            UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(appKey));

            /**设置UT有Crash异常捕获监听*/
            UTAnalytics.getInstance().setCrashCaughtListener(this);

            mIsInitUT = true;
            if (mIsDebug)
                Log.d(TAG, "[UTTool] initUT : UT初始化成功,channel = " + channel + ",appkey = " + appKey);
        }
    }
    /**设置用户信息
     * 用户注册ID:userRegister；
     * 登录用户：updateUserAccount；*/
    public void userRegister(String userNick){
        if (mIsUseUT){
            if (mIsDebug){
                Log.d(TAG, "[UTTool] userRegister : mIsUseUT = " + mIsUseUT);
                Log.i(TAG, "[UTTool] userRegister : userNick = " + userNick);
            }
            UTAnalytics.getInstance().userRegister(userNick);//用户定义userNick
        }
    }
    public void updateUserAccount(String userNick,String userId){
        if (mIsUseUT){
            if (mIsDebug){
                Log.d(TAG, "[UTTool] updateUserAccount : mIsUseUT = " + mIsUseUT);
                Log.i(TAG, "[UTTool] updateUserAccount : userNick = " + userNick + " ,userID = " + userId);
            }
            UTAnalytics.getInstance().updateUserAccount(userNick, userId);//用户定义userNick，userId
        }
    }
    /**发送自定义事件，以及自定义事件的扩展参数（duration即为时长，也是扩展参数的一种）
     * eventId：事件ID
     * params: 事件参数，数据类型(Map<String,String>）*/
    public void sendCustomEvent(String eventId,Map<String, String> params){
        if (mIsUseUT){
            // A null or empty map sends no event at all, even though an event ID was given.
            if (params != null && !params.isEmpty()){
                if (mIsDebug)
                    Log.d(TAG, "[UTTool] 自定义事件统计信息 : EVENT_PAGE_CUSTOME = " + eventId);
                UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventId);
                utCustomHitBuilder.setEventPage("page_custom");
                if (mIsDebug){
                    Log.d(TAG, "[UTTool] 自定义事件统计信息 : " + "EVENT_PAGE_CUSTOME = " + "page_custom");
                }
                for(String key : params.keySet()){
                    if (mIsDebug){
                        Log.d(TAG, "[UTTool] 自定义事件统计信息 : key = " + key + " ,value = " + params.get(key));
                    }
                    // Every entry becomes an event property except "duration", which is read as
                    // seconds and stored as the event duration in milliseconds.
                    if(key.equals("duration")) {//自定义参数
                        long duration;
                        try {
                            // For example "5" gives 5000; a non-numeric or missing value throws
                            // NumberFormatException and the duration becomes 0.
                            duration = Long.valueOf(params.get(key))*1000;//秒换算为毫秒
                        } catch (NumberFormatException e) {
                            if (mIsDebug)
                                Log.d(TAG, "[UTTool] 自定义事件统计信息 : " + "时长转化失败，时长设置为  " + "0" + "，NumberFormatException = "+e);
                            duration = 0;
                        }
                        utCustomHitBuilder.setDurationOnEvent(duration);
                    }
                    else
                        utCustomHitBuilder.setProperty(key, params.get(key));
                }
                // The event is sent once, after all parameters have been copied onto the builder.
                UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
            }
            else {
                if (mIsDebug){
                    Log.d(TAG, "[UTTool] 自定义事件统计失败 : params = " + params);
                }
            }
        }
    }
    /**
     * Also sets the debug flag, so logging and UT's own debug mode are switched together.
     */
    public void setUseUT(boolean isUseUT, boolean isLog) {
        mIsUseUT = isUseUT;
        setDebug(isLog);
    }
    /**记录页面出现*/
    public void pageAppear(Activity activity){
        if (mIsUseUT){
            if (mIsDebug)
                Log.d(TAG, "[UTTool] pageAppear : mIsUseUT = " + mIsUseUT);
            UTPageHitHelper.getInstance().pageAppear(activity);
        }
    }

    /*--------下面两个方法Crash异常捕获相关------*/
    @Override
    public void onCrashCaught(Thread thread, Throwable throwable) {
    }

    /**
     * Returning null adds no extra data to the crash report.
     */
    @Override
    public Map<String, String> onCrashCaughting(Thread thread, Throwable throwable) {
        return null;
    }

}
