/*
 * Keeps the list of owner-service plugins shown to the user, fetches their server-side details,
 * and downloads and installs new versions. requestLocalPluginList builds the list from
 * PluginManager and orders it by ranks stored in SharedPreferences. startRequestLocalPluginInfo
 * sends an XML request; the reply is parsed by ParseLocalInfoHandler, which merges server fields
 * into matching entries and puts VIP entries first. Downloads run one at a time: addTaskToDownload
 * queues items, DownloadFile fetches each on an AsyncTask, and the finished file is installed,
 * unzipped or copied. mPluginActionListener then updates the list, saves the order and notifies
 * outside listeners. createManager must run before shareInstance returns non-null, and freeManager
 * undoes its registrations.
 */
package com.autonavi.xmgd.carowner;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.ZipUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * 车主服务管理器
 *
 */
public class CarOwnerManage implements HttpCallback {
    /**
     * 插件管理器
     */
    private static CarOwnerManage instance = null;

    /**
     * 创建单例类
     * 
     * @param context
     * @return
     */
    public static CarOwnerManage createManager(Context context) {
        // Lazily builds the one instance. Later calls ignore the context they pass and return the
        // existing object, so the first caller's context is the one the manager keeps.
        if (instance == null) {
            instance = new CarOwnerManage(context);
        }
        return instance;
    }

    /**
     * 释放单例类，清理资源
     */
    public static void freeManager() {
        // destroy runs before the reference is dropped, so the receiver and HTTP callback are
        // unregistered. A later createManager then builds and registers a fresh instance.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * 获取单例类
     * 
     * @return
     */
    public static CarOwnerManage shareInstance() {
        // Returns null before the first createManager call and after freeManager, so callers must
        // check the result.
        return instance;
    }

    // 最小通知间隔时间
    private static final int MIN_NOTIFY_TIME = 1000;

    // mHandler 消息类型
    private static final int MSG_LOADIMAGEFINISH = 1;
    /**
     * Codes posted by UnZipRunner from its worker thread to mHandler. handleMessage turns each one
     * into an onFinishCallBack result on the main thread.
     */
    private static final int MSG_ZIP_FINISH = 2;
    private static final int MSG_ZIP_EXCEPTION = 3;
    private static final int MSG_NO_MEMORY = 4;
    private static final int MSG_ZIP_ZIPEXCEPTION = 5;

    /**
     * 上下文
     */
    Context mContext;
    /**
     * 是否正在执行下载任务 true : 正在下载 false : 停止下载（只有正在下载时才有效）
     */
    boolean mIsRunning;
    /**
     * unlicense插件存放路径
     */
    String mPluginsPath = "";
    /**
     * 通知下载进度专用
     */
    Notification.Builder mBuilder;
    /**
     * 通知下载进度专用
     */
    NotificationManager mNotificationManager;
    /**
     * web版插件存放路径
     */
    String private_files_dir;
    /**
     * 排序存放
     */
    SharedPreferences sortPreferences;

    /** 统一插件下载存放路径 */
    static String mDownloadPath;

    // 排序规则文件
    private static final String PLUGIN_SORT_RULE_FILE = "plugin_sort_rule";
    
    //车主插件更多按钮的服务id
    private static final String MORE_BUTTON_SERVICEID = "more_button_serviceid";

    // 可安装apk插件的包名前缀
    private final String APK_NAME_PREFIX = "com.plugin.installapk";

    /**
     * 插件文件后缀
     */
    public static final String INSTALL_PLUGIN_SUFFIX = ".apk";
    /**
     * 插件文件后缀
     */
    public static final String UNINSTALL_PLUGIN_SUFFIX = ".jar";
    /**
     * 插件文件后缀
     */
    public static final String UNKONWN_PLUGIN_SUFFIX = ".zip";
    /**
     * 插件文件后缀
     */
    public static final String WEB_PLUGIN_SUFFIX = ".zip";

    /**
     * The AsyncTask for the download in progress. A new one is created for each item, because an
     * AsyncTask can run only once.
     */
    private DownloadFile mDownloadFile;

    // 当前下载项目
    CarOwnerPluginItem mCurrentDownloadItem;

    /**
     * 本地插件信息列表
     */
    ArrayList<CarOwnerPluginItem> mCarOwnerLocalList = new ArrayList<CarOwnerPluginItem>();

    /**
     * Registered with HttpRequestManager in the constructor and passed with every request. The
     * HTTP callbacks ignore any reply whose listener id differs.
     */
    private final int PLUGIN_LISTENER_ID = 3333;
    /**
     * One-element arrays handed to sendRequest. The callbacks compare the incoming request id with
     * element zero to tell a local-info reply from a detail reply.
     */
    private final int mRequestPluginDetail[] = new int[1];
    private final int mRequestLocalInfo[] = new int[1];
    /**
     * Both SAX handlers are reused for every reply. Their startDocument resets the text buffer,
     * but the response fields they expose stay as the last reply left them.
     */
    private final ParseLocalInfoHandler mParseLocalInfoHandler = new ParseLocalInfoHandler();
    private final ParsePluginDetailHandler mParsePluginDetailHandler = new ParsePluginDetailHandler();
    private CarOwnerServiceBroadcast mCarOwnerServiceBroadcast;
    private ArrayList<IGetPluginDetailListener> mGetPluginDetailListener;
    private ArrayList<IGetPluginLocalInfo> mGetLocalInfoListener;
    /**
     * Maximum passed to the last showTaskNotification, reused by updateTaskProgressNotification so
     * later updates keep the same scale.
     */
    private int progressMax;
	private LoadingPicture.ILoadingPictureListener mLoadingPictureListener;

    private CarOwnerManage(Context context) {
        mContext = context;

        // Touches the Global_CarOwner singleton at construction, before any of its static helpers
        // are called from this class.
        Global_CarOwner.getInstance();

        // Private preferences mapping serviceid to a sort rank. saveSort writes them and
        // SortByRuleFile reads them.
        sortPreferences = mContext.getSharedPreferences(PLUGIN_SORT_RULE_FILE,
                Context.MODE_PRIVATE);

        // Web plugins are unzipped beneath this directory, one subfolder per serviceid.
        // deleteWebPlugin removes that subfolder.
        private_files_dir = mContext.getFilesDir().getAbsolutePath()
                + "/plugins/web";

        // Registered before any request can be sent, so replies reach onHttpRequestFinish,
        // onHttpException and onHttpTimeOut.
        HttpRequestManager.getInstance().registerCallback(this,
                PLUGIN_LISTENER_ID);

        mGetPluginDetailListener = new ArrayList<IGetPluginDetailListener>();
        mGetLocalInfoListener = new ArrayList<IGetPluginLocalInfo>();

        // Listens for package install, removal and replacement so that installable-APK plugins
        // added outside the app update the list.
        mCarOwnerServiceBroadcast = new CarOwnerServiceBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs. An IntentFilter with actions but no data scheme
        // would not match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(mCarOwnerServiceBroadcast, intentFilter);

        // Unlicensed jar plugins are copied here as serviceid.versionCode.jar.
        // removeUnInstallPlugin and deleteOldVersionUnInstallPlugin scan this folder.
        mPluginsPath = NaviApplication.NAVIDATA
        + Resource.getResource(mContext).mPluginDir;

        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Static because the static DownloadFile class builds its output paths from it. It is set
        // only here, so no download may start before the manager exists.
        mDownloadPath = NaviApplication.NAVIDATA + "plugindownload/";
        File path = new File(mDownloadPath);
        // Both folders are created up front so that FileOutputStream in DownloadFile and the jar
        // copy do not fail on a missing directory.
        if (!path.exists()) {
            path.mkdirs();
        }
        File plugins = new File(mPluginsPath);
        if (!plugins.exists()) {
            plugins.mkdirs();
        }

    }

    /**
     * 添加更多btn到列表末尾 title： 更多
     */
    private void addMoreButton() {
        // Builds a placeholder entry without a plugin wrapper, so getRequestPluginList leaves it
        // out. Its sentinel serviceid lets removeMoreButton find it and makes saveSort give it
        // rank 9999. That rank sorts it after every unranked entry, which defaults to 9998.
        CarOwnerPluginItem morebtn = new CarOwnerPluginItem();
        morebtn.title_zw = "更多";
        morebtn.title_ft = "更多";
        morebtn.title_yw = "More";
        morebtn.serviceid = MORE_BUTTON_SERVICEID;
        mCarOwnerLocalList.add(morebtn);
    }

    /**
     * 枚举本地安装的服务
     */
    private void collectLocalPlugin() {

        // Each plugin reported by PluginManager becomes an item with status INSTALL and the
        // package name as serviceid. An item is added only when filterPlugin accepts its wrapper.
        List<PluginWrapper> plugins = PluginManager.shareInstance()
                .queryPlugin();

        if (plugins != null) {

            for (PluginWrapper p : plugins) {

                CarOwnerPluginItem item = new CarOwnerPluginItem();
                item.setPluginWrapper(p);
                item.serviceid = p.getPackageName();
                // INSTALL is kept when both minimum versions are met. For example, a plugin
                // needing SDK 14 on an SDK 19 device with a high enough host version stays
                // installed.
                item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;

                // 判断本地安装但无授权的服务
                if (p.getVersionSDKMin() <= Build.VERSION.SDK_INT
                        && p.getVersionHostMin() <= Resource
                                .getResource(mContext).mVersionCode) {

                } else {
                    // Reached when the device SDK or the host version code is below the plugin's
                    // minimum. The item is still listed, but disabled, with a warning in the three
                    // languages the UI uses.
                    item.status = CarOwnerPluginItem.PluginState.STATE_DISABLE;
                    item.warning_zw = "服务已被禁用";
                    item.warning_yw = "Service is disabled";
                    item.warning_ft = "服務已被禁用";
                }

                if (filterPlugin(p)) {
                    mCarOwnerLocalList.add(item);
                }

            }

        }
    }

    /**
     * 将作废的下载文件进行删除
     * 
     * @param item
     */
    final void deleteDownloadFile(CarOwnerPluginItem item) {
        // The file name is rebuilt with the scheme DownloadFile uses for each form. APKs are
        // serviceid.apk, jars are serviceid.version.jar and web plugins are serviceid.zip. The
        // wrapper's package name and form win over the item's own fields when a wrapper exists.
        if (item == null) {
            return;
        }
        String packageName = null;
        PluginWrapper.PluginForm form = null;

        PluginWrapper wrapper = item.getPluginWrapper();
        if (wrapper != null) {
            packageName = wrapper.getPackageName();
            form = wrapper.getPluginForm();
        }
        if (packageName == null) {
            packageName = item.serviceid;
        }
        if (form == null) {
            form = item.form;
        }

        // Only one branch runs. A form matching none of the three deletes nothing.
        if (Global_CarOwner.isInstallPlugin(form)) {// apk安装包
            File file = new File(mDownloadPath + packageName
                    + INSTALL_PLUGIN_SUFFIX);
            if (file.exists()) {
                file.delete();
            }
        } else if (Global_CarOwner.isUnInstallPlugin(form)) {// unlicence jar包
                                                             // packageName.版本号.jar
                                                             // 不区分版本，只需要判断包名
            File downloadpath = new File(mDownloadPath);
            // Jar downloads carry a version in the name, so every file that begins with the
            // package name is removed, whatever its version.
            if (downloadpath != null && downloadpath.list() != null) {
                for (String f : downloadpath.list()) {
                    if (f.startsWith(packageName)) {
                        File file = new File(mDownloadPath + f);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

            }
        } else if (Global_CarOwner.isWebPlugin(form)) {
            File file = new File(mDownloadPath + packageName
                    + WEB_PLUGIN_SUFFIX);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 仅删除unlicence旧版本插件，不删除相同版本的插件
     * 
     * @param item
     */
    final void deleteOldVersionUnInstallPlugin(CarOwnerPluginItem item) {
        // Jar names are expected as serviceid.version.jar, so the second-to-last dot part is the
        // version. For example, with item.versionCode 13, "com.x.y.12.jar" parses to 12 and is
        // deleted, while "com.x.y.13.jar" is kept. A name whose part does not parse gives 0 and is
        // never deleted.
        if (item != null) {
            File file = new File(mPluginsPath + "/");
            if (file != null && file.list() != null) {
                for (String f : file.list()) {
                    if (f.startsWith(item.serviceid)) {// 包名开头
                        String[] strs = f.split("\\.");
                        int versioncode = 0;
                        try {
                            versioncode = Integer.parseInt(strs[strs.length - 2]);// 获取文件名中的版本号
                        } catch (Exception e) {
                        }
                        if (versioncode != 0 && versioncode < item.versionCode) {// 只删除低版本的插件组件
                            File f1 = new File(mPluginsPath + "/" + f);
                            if (f1.exists()) {
                                f1.delete();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 删除web版插件
     * 
     * @param item
     * @return
     */
    final boolean deleteWebPlugin(CarOwnerPluginItem item) {
        // Returns true only if the serviceid folder existed. The result of Tool.deleteFile is not
        // checked.
        boolean result = false;
        if (item != null) {
            String serviceid = private_files_dir + File.separator
                    + item.serviceid;
            File file = new File(serviceid);
            if (file.exists()) {
                Tool.deleteFile(file);
                result = true;
            }
        }
        return result;
    }

    /**
     * The receiver and HTTP callback go first so no new events arrive during teardown. The
     * download listener is detached before cancel, so the cancelled task's onCancelled does not
     * call back into a manager being destroyed.
     */
    private void destroy() {
        mContext.unregisterReceiver(mCarOwnerServiceBroadcast);
        HttpRequestManager.getInstance().unregisterCallback(this);

        Global_CarOwner.onDestroy();
        PluginTool.destroy();
        if (mDownloadFile != null) {
            mDownloadFile.setListener(null);
            mDownloadFile.cancel(true);
        }

        CarOwnerLoadPluginHandler.destroy();
    }

    /**
     * 插件过滤器
     * 
     * @param wrapper
     * @return {true: 有效插件 false: 无效插件}
     */
    private boolean filterPlugin(PluginWrapper wrapper) {
        // A null wrapper is rejected. Any form other than unlicensed is accepted at once. An
        // unlicensed plugin is accepted only when it implements IUIPlugin and does not implement
        // ISkinPlugin.
        if (wrapper != null) {
            // 不是unlicence插件
            if (!Global_CarOwner.isUnInstallPlugin(wrapper.getPluginForm())) {
                return true;
            }
            if (!filterUIPlugin(wrapper)) {
                return false;
            }
            if (filterSkin(wrapper)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 校验皮肤插件
     * 
     * @param wrapper
     * @return
     */
    private boolean filterSkin(PluginWrapper wrapper) {
        // True when the wrapper's interface list names ISkinPlugin. The list is assumed non-null.
        ArrayList<String> list = wrapper.getInterfaceList();

        return list.contains(ISkinPlugin.class.getName());
    }

    /**
     * 检验是否是固定界面插入
     * 
     * @param wrapper
     * @return
     */
    private boolean filterUIPlugin(PluginWrapper wrapper) {
        // True when the plugin declares IUIPlugin among its interfaces.
        ArrayList<String> list = wrapper.getInterfaceList();

        if (list.contains(IUIPlugin.class.getName())) {
            return true;
        }

        return false;
    }

    /**
     * 获取车主版插件数量（钻石插件）
     * 
     * @return
     */
    final int getVipCount() {

        // Counts VIP entries anywhere in the list. VIP entries are kept at the front, so the count
        // is also the first index after them, which setTop and the add action use for insertion.
        // For example, with two VIP entries an item inserted at getVipCount() lands at index 2.
        int count = 0;
        for (CarOwnerPluginItem item : mCarOwnerLocalList) {
            if (Global_CarOwner.isVipPlugin(item)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 下载结束回调
     * 
     * @param item 下载项目
     * @param error 结果类型 {@link IAsyncTaskListener}
     */
    final void onFinishCallBack(CarOwnerPluginItem item, int error) {
        // The current item is cleared first, so isInDownloadTask no longer matches it. Then every
        // download listener is told the result. PLUGIN_DOWNLOAD_FINISH shows no toast; each listed
        // error code shows a toast in the system language.
        mCurrentDownloadItem = null;
        for (IAsyncTaskListener task : mAsyncTaskListenerList) {
            task.onFinish(item, error);
        }
        // Each branch builds "title:message" from the title for the system language: simplified
        // Chinese uses title_zw, traditional uses title_ft, and any other language uses title_yw.
        if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zipexception) {
            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_exception);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_exception);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_exception);
            }

            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception) {
            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_ioexception);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_ioexception);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_unzip_ioexception);
            }

            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory) {

            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_no_memory);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_no_memory);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_no_memory);
            }
            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception) {

            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_exception);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_exception);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_exception);
            }
            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error) {

            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_filelength_exception);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_filelength_exception);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_filelength_exception);
            }
            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception) {

            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md_error);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md_error);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md_error);
            }
            Tool.getTool().showToast(msg, mContext);
        } else if (error == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Different) {

            String msg = "";
            if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                msg = item.title_zw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md5_different);
            } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                msg = item.title_ft
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md5_different);
            } else {
                msg = item.title_yw
                        + ':'
                        + mContext
                                .getString(R.string.plugin_download_md5_different);
            }
            Tool.getTool().showToast(msg, mContext);
        }

        // 开始下一项
        if (allDownloadTasks != null && allDownloadTasks.size() > 0) {
            // The next queued item starts only if mIsRunning was already cleared, which onFinish
            // and onCancelled do before reaching here. Otherwise startDownloadTask returns false.
            startDownloadTask(allDownloadTasks.remove(0));
        }
    }

    /**
     * 删除列表中的更多btn
     */
    private void removeMoreButton() {
        int removePosition = -1;
        for (int i = 0; i < mCarOwnerLocalList.size(); i++) {
            // Case-insensitive match on the sentinel id. Only the first matching entry is removed.
            if (mCarOwnerLocalList.get(i).serviceid
                    .equalsIgnoreCase(MORE_BUTTON_SERVICEID)) {
                removePosition = i;
                break;
            }
        }
        if (removePosition > -1) {
            mCarOwnerLocalList.remove(removePosition);
        }
    }

    /**
     * 移除插件
     * 
     * @param packageName
     * @return
     */
    private boolean removePlugin(String packageName) {
        // Returns false when the PluginManager singleton has not been created.
        if (PluginManager.shareInstance() != null) {
            return PluginManager.shareInstance().removePlugin(packageName);
        }
        return false;
    }

    /**
     * 请求本地插件的相关信息
     * 
     * @param version_And_datelist 本地已安装的插件列表
     * @return {@code true: 指令发送成功  false: 指令发送失败}
     */
    private boolean requestLocalPluginInfo(
            ArrayList<CarOwnerPluginItem> version_And_datelist) {
        // Builds an opg XML envelope with the activity code, timestamp, protocol version and the
        // language's enum ordinal. svccont carries the car position, one item per installed plugin
        // and the OS, host and plugin-xml versions. Returns the result of sendRequest, or false if
        // serialization throws.
        boolean commit = false;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {

            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "opg");

            serializer.startTag("", "activitycode");
            serializer.text("0004");
            serializer.endTag("", "activitycode");

            serializer.startTag("", "processtime");
            serializer.text(Tool.getStringTime());
            serializer.endTag("", "processtime");

            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");

            serializer.startTag("", "protversion");
            serializer.text("2");
            serializer.endTag("", "protversion");

            serializer.startTag("", "language");
            serializer.text(Tool.getSystemLanguage(mContext).ordinal() + "");
            serializer.endTag("", "language");

            serializer.startTag("", "svccont");

            // 根据坐标获取adcode
            if (null != NaviLogic.shareInstance()) {
                // Position elements are written only when NaviLogic exists. With no car info they
                // are written empty. With no NaviLogic they are left out entirely.
                GCarInfo mCarInfo = NaviLogic.shareInstance().getCarInfo();
                if (null != mCarInfo) {
                    int mAX = mCarInfo.Coord.x;
                    int mAY = mCarInfo.Coord.y;
                    serializer.startTag("", "adcode");
                    // If PoiManager is missing, the adcode element is still written, but with no
                    // text.
                    if (null != PoiManager.getInstance()) {
                        serializer
                                .text(String.valueOf(PoiManager.getInstance()
                                        .getFirstAdcode(mCarInfo.Coord)));
                    }
                    serializer.endTag("", "adcode");

                    serializer.startTag("", "x");
                    serializer.text(String.valueOf(mAX));
                    serializer.endTag("", "x");

                    serializer.startTag("", "y");
                    serializer.text(String.valueOf(mAY));
                    serializer.endTag("", "y");
                } else {
                    serializer.startTag("", "adcode");
                    serializer.text("");
                    serializer.endTag("", "adcode");
                    serializer.startTag("", "x");
                    serializer.text("");
                    serializer.endTag("", "x");

                    serializer.startTag("", "y");
                    serializer.text("");
                    serializer.endTag("", "y");
                }
            }

            serializer.startTag("", "service");
            // Every entry needs a plugin wrapper here. getRequestPluginList supplies only such
            // entries, which keeps the More button out of the request.
            if (version_And_datelist != null && version_And_datelist.size() > 0) {
                int len = version_And_datelist.size();

                for (int i = 0; i < len; i++) {
                    serializer.startTag("", "item");

                    serializer.startTag("", "serviceid");
                    serializer.text(version_And_datelist.get(i).getPluginWrapper().getPackageName());
                    serializer.endTag("", "serviceid");

                    serializer.startTag("", "versioncode");
                    serializer.text(String.valueOf(version_And_datelist.get(i).getPluginWrapper().getVersionCode()));
                    serializer.endTag("", "versioncode");

                    serializer.startTag("", "installtime");
                    if (version_And_datelist.get(i).installtime == null) {
                        serializer.text("");
                    } else {
                        serializer.text(version_And_datelist.get(i).installtime);
                    }
                    serializer.endTag("", "installtime");

                    serializer.endTag("", "item");
                }
            }
            serializer.endTag("", "service");

            serializer.startTag("", "osversion");
            serializer.text(String.valueOf(Build.VERSION.SDK_INT));
            serializer.endTag("", "osversion");

            serializer.startTag("", "hostversion");
            serializer.text(String.valueOf(Resource.getResource(mContext).mVersionCode));
            serializer.endTag("", "hostversion");

            serializer.startTag("", "pluginxmlv");
            // Assumes PluginManager has been created. The call is inside the try, so a failure
            // there is caught and returns false.
            serializer.text(String.valueOf(PluginManager.shareInstance().getPluginXmlVersionCode()));
            serializer.endTag("", "pluginxmlv");

            serializer.endTag("", "svccont");

            serializer.endTag("", "opg");
            serializer.endDocument();
        } catch (Exception e) {

            e.printStackTrace();
            return commit;
        }

        String request = writer.toString();
        String urlString = ServerUrls.ownerServiceUrl;
        // The header map is built from the concatenated SDK version, device SDK level and host
        // version code. For example, values "3", 19 and 120 give "319120".
        return HttpRequestManager
                .getInstance()
                .sendRequest(
                        urlString,
                        request.getBytes(),
                        mRequestLocalInfo,
                        PLUGIN_LISTENER_ID,
                        5,
                        Global_CarOwner.getHashMap(
                                String.valueOf(RouteAroundHelper.sdkVersion)
                                        + String.valueOf(Build.VERSION.SDK_INT)
                                        + String.valueOf(Resource.getResource(
                                                mContext).mVersionCode),
                                mContext));
    }

    /**
     * 保存排序关系
     */
    final void saveSort() {
        // Clearing first drops ranks of entries no longer in the list. Then each non-VIP entry
        // gets rank index+1, and the More entry gets 9999. For example, [VIP, A, B, More] saves
        // A=2, B=3, More=9999. VIP entries get no rank because they are always placed at the
        // front.
        sortPreferences.edit().clear().commit();
        int len = mCarOwnerLocalList.size();
        for (int i = 0; i < len; i++) {
            CarOwnerPluginItem item = mCarOwnerLocalList.get(i);
            // VIP entries are skipped, but the index still counts them, so ranks start after the
            // VIP block.
            if (Global_CarOwner.isVipPlugin(item)) {
                continue;// 钻石不参与排序规则
            }
            if(item.serviceid.equalsIgnoreCase(MORE_BUTTON_SERVICEID)){
                sortPreferences.edit().putInt(item.serviceid, 9999).commit();
            }else{
                sortPreferences.edit().putInt(item.serviceid, i + 1)
                .commit(); // 需要保证唯一性
            }
        }
    }

    /**
     * 通知栏消息提醒
     * 
     * @param item 插件图标项目
     * @param maxCount 进度最大值
     * @param progress 当前进度
     */
    final void showTaskNotification(CarOwnerPluginItem item, int maxCount,
            int progress) {
        String title = "";
        if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
            title = item.title_zw;
        } else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
            title = item.title_ft;
        } else {
            title = item.title_yw;
        }
        progressMax = maxCount;

        // The builder is reused between showTaskNotification and updateTaskProgressNotification.
        // onFinish sets it to null so the next download starts a new notification.
        if (mBuilder == null) {
            mBuilder = new Notification.Builder(mContext);
        }
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        // A non-positive maximum falls back to 100, so the bar always has a range.
        mBuilder.setProgress(maxCount <= 0 ? 100 : maxCount, progress, false);
        mBuilder.setContentTitle(title);
        mBuilder.setContentInfo(progress + "%");

        mBuilder.setAutoCancel(true);// 被强制移除
        mBuilder.setTicker(title);

        // Sound is set only here. updateTaskProgressNotification clears it, so later updates of
        // the same notification stay silent.
        mBuilder.setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // The content intent wraps an empty Intent. FLAG_CANCEL_CURRENT replaces any pending
        // intent left from an earlier download.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentIntent);

        try {
            // The same id is used for updates and for the cancel in onFinish, so all three act on
            // one notification. Failures are logged and not rethrown.
            mNotificationManager.notify(14123, mBuilder.build());
        } catch (Exception e) {
            Tool.LOG_E("autonavi70_hmi",
                    "CarOwnerService showTaskNotification", e);
        }
    }

    /**
     * 对列表进行排序
     */
    private void sortPlugin() {
        // Collections.sort is stable, so entries with equal ranks, such as several unranked ones
        // at 9998, keep the order PluginManager gave them.
        Collections.sort(mCarOwnerLocalList, new SortByRuleFile());
    }

    /***************************************************************
     * {@code true}指令启动成功 {@code false}指令启动失败
     ***************************************************************/
    private boolean startDownloadTask(CarOwnerPluginItem item) {
        // Only one download runs at a time. When busy it returns false and does not queue the
        // item; queuing is done by addTaskToDownload.
        if (!mIsRunning) {
            mIsRunning = true;
            // The old task's listener is detached so a late callback from it cannot change the new
            // download's state.
            if (mDownloadFile != null) {
                mDownloadFile.setListener(null); // 清空之前下载项目的情况
            }
            mCurrentDownloadItem = item;
            mDownloadFile = new DownloadFile(mCurrentDownloadItem);
            mDownloadFile.setListener(mAsyncTaskListener);
            mDownloadFile.execute(item);
            return true;
        }
        return false;
    }

    /**
     * 解压服务插件数据
     * 
     * @param zipFilePath 待解压文件
     * @param destPath 解压目标路径
     */
    final void unzipData(String zipFilePath, String destPath) {
        // Unzipping runs on its own thread. The result comes back through mHandler on the main
        // looper, which then finishes the download.
        new Thread(new UnZipRunner(zipFilePath, destPath)).start();
    }

    /**
     * 更新任务通知的状态
     * 
     * @param progress 任务进度
     * */
    final void updateTaskProgressNotification(int progress) {

        // Does nothing before showTaskNotification or after onFinish has dropped the builder.
        if (mBuilder != null) {

            Tool.LOG_I("carowner", "updateTaskProgressNotification:" + progress);

            mBuilder.setProgress(progressMax > 0 ? progressMax : 100, progress,
                    false);
            mBuilder.setContentInfo(progress + "%");
            // Clearing the sound keeps each progress update from replaying the first
            // notification's sound.
            mBuilder.setSound(null);
            try {
                mNotificationManager.notify(14123, mBuilder.build());
            } catch (Exception e) {
                Tool.LOG_E("autonavi70_hmi",
                        "CarOwnerService updateTaskProgressNotification", e);
            }
        }
    }

    /**
     * 下载任务列表
     */
    private ArrayList<CarOwnerPluginItem> allDownloadTasks = new ArrayList<CarOwnerPluginItem>();

    /**
     * 添加下载监控
     * 
     * @param listener 下载监控
     */
    public void addDownloadListener(IAsyncTaskListener listener) {
        // Null is ignored. A listener added twice is notified twice, because the list keeps
        // duplicates.
        if (listener != null) {
            mAsyncTaskListenerList.add(listener);
        }
    }

    /**
     * 添加获取插件详情监控
     * 
     * @param detailListener
     */
    public void addGetPluginDetailListener(
            IGetPluginDetailListener detailListener) {
        // Listeners receive every detail reply, not only replies to requests they made.
        if (detailListener != null) {
            mGetPluginDetailListener.add(detailListener);
        }
    }

    /**
     * 添加获取本机插件信息监控
     * 
     * @param localInfoListener
     */
    public void addGetPluginLocalInfoListener(
            IGetPluginLocalInfo localInfoListener) {
        // Receives the list after each successful local-info reply. Null is ignored.
        if (localInfoListener != null) {
            mGetLocalInfoListener.add(localInfoListener);
        }
    }

    /**
     * When adding a plug-in, the shared handler
     */
    final ArrayList<IPluginActionListener> mPluginActionListenerList = new ArrayList<IPluginActionListener>();

    /**
     * The central handler for install, remove and replace. It updates PluginManager and
     * mCarOwnerLocalList, saves the order and then forwards the event to the registered listeners.
     * The early returns for an unknown added package or an unlisted replaced item skip the
     * forwarding.
     */
    final IPluginActionListener mPluginActionListener = new IPluginActionListener() {

        @Override
        public void onPluginAction(String serviceid, int action, PluginWrapper.PluginForm form) {

            if (serviceid != null) {
                CarOwnerPluginItem item = null;
                // Case-insensitive search for an existing list entry with this serviceid. item
                // stays null when none exists.
                for (CarOwnerPluginItem citem : mCarOwnerLocalList) {
                    if (serviceid.equalsIgnoreCase(citem.serviceid)) {
                        item = citem;
                        break;
                    }
                }

                // Remove uninstalls from PluginManager even when no list entry exists. The order
                // is saved only when an entry was actually removed.
                if (action == PluginAction_Remove) {
                    ThirdPartyStastics.carOwnerPluginStatistics(serviceid, 1);
                    PluginManager mManager = PluginManager.shareInstance();
                    if (mManager != null) {
                        mManager.uninstallPlugin(serviceid);
                    }
                    if (item != null) {
                        mCarOwnerLocalList.remove(item);
                        saveSort();
                    }
                } else if (action == PluginAction_Add) {
                    PluginManager mManager = PluginManager.shareInstance();
                    if (mManager != null) {
                        // Add registers the plugin with PluginManager before the list is touched,
                        // so the wrapper query below can find it.
                        mManager.installPlugin(serviceid, form, mPluginsPath);
                    }
                    if (item != null) {
                        // An existing non-VIP entry keeps its position. Only a VIP entry is
                        // refreshed and moved.
                        if (Global_CarOwner.isVipPlugin(item)) {
                            item.setPluginWrapper(PluginManager.shareInstance()
                                    .queryPluginWithPackageName(
                                            item.serviceid));
                            item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
                            mCarOwnerLocalList.remove(item);
                            // The count is taken after removal. For example, with VIPs at 0, 1 and
                            // 2, moving the one at 1 gives a count of 2, so it is reinserted at
                            // index 2, the end of the VIP block.
                            mCarOwnerLocalList.add(getVipCount(), item);// 删除数据添加到钻石位置
                        }
                    } else {
                        item = new CarOwnerPluginItem();
                        PluginWrapper wrapper = PluginManager.shareInstance()
                                .queryPluginWithPackageName(serviceid);
                        // If PluginManager does not know the package, the method returns without a
                        // toast, a saved order or forwarding to listeners.
                        if (wrapper == null) {
                            return;
                        }
                        item.setPluginWrapper(wrapper);
                        item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
                        item.serviceid = wrapper.getPackageName();

                        // Inserted before the last entry, which keeps a trailing More button last.
                        // In an empty list the new entry is not added at all.
                        int mLastIndex = mCarOwnerLocalList.size() - 1;// 添加到列表最后一项之前
                        if (mLastIndex >= 0) {
                            mCarOwnerLocalList.add(mLastIndex, item);
                        }
                    }
                    // The downloaded file is no longer needed once the plugin is installed, so it
                    // is deleted.
                    if (item != null) {
                        deleteDownloadFile(item);
                    }
                    // The second argument of the statistics call is 0 for add, 1 for remove and 2
                    // for replace, the same values as the action constants.
                    ThirdPartyStastics.carOwnerPluginStatistics(serviceid, 0);
                    saveSort();
                    Tool.getTool().showToast(R.string.carowner_plugin_installed, mContext);

                } else if (action == PluginAction_Replaced) {
                    // Replacing requires a list entry. Without one the event is dropped before
                    // PluginManager is called.
                    if (item == null) {
                        return;
                    }
                    PluginManager mManager;
                    mManager = PluginManager.shareInstance();
                    if (mManager != null) {
                        mManager.replacePlugin(serviceid, form, mPluginsPath);
                    }

                    // The entry gets the new wrapper so later requests report the new version
                    // code.
                    item.setPluginWrapper(mManager.queryPluginWithPackageName(serviceid));
                    item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;

                    if (item != null) {
                        deleteDownloadFile(item);
                    }
                    ThirdPartyStastics.carOwnerPluginStatistics(serviceid, 2);
                    Tool.getTool().showToast(R.string.carowner_plugin_replaced, mContext);
                }

                // Outside listeners are told only after the list and stored order reflect the
                // change.
                for (IPluginActionListener listener : mPluginActionListenerList) {
                    listener.onPluginAction(serviceid, action, form);
                }
            }
        }
    };

    /**
     * 添加插件行为监控器
     * 
     * @param listener
     */
    public void addPluginActionListener(IPluginActionListener listener) {
        // Listeners are called from mPluginActionListener, after the manager has updated its own
        // state.
        if (listener != null) {
            mPluginActionListenerList.add(listener);
        }
    }

    /**
     * 优先添加到下载任务列表的最后面
     * 
     * @param item {@code true：任务添加成功 false：任务添加失败}
     */
    public boolean addTaskToDownload(CarOwnerPluginItem item) {

        // Always appends the item. When idle, the head of the queue starts at once; otherwise it
        // waits for onFinishCallBack. Duplicates are not checked, so callers can use
        // isInDownloadTask first. Returns false only for a null item.
        if (item != null) {

            allDownloadTasks.add(item);
            if (!mIsRunning) {
                startDownloadTask(allDownloadTasks.remove(0));
            }

            return true;
        }
        return false;
    }

    /**
     * 获取本机服务插件列表
     * 
     * @return {@code mCarOwnerLocalList 集合}
     */
    public ArrayList<CarOwnerPluginItem> getLocalPluginList() {
        // Returns the live list, not a copy. Changes made by the caller change the manager's list.
        return mCarOwnerLocalList;
    }

    /**
     * Keeps only entries with a plugin wrapper. This leaves out the More button and any VIP
     * entries that came only from the server.
     */
    public ArrayList<CarOwnerPluginItem> getRequestPluginList() {
        ArrayList<CarOwnerPluginItem> result = new ArrayList<CarOwnerPluginItem>();
        for (CarOwnerPluginItem item : mCarOwnerLocalList) {
            if (item.getPluginWrapper() != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 验证插件是否是下载任务项目
     * 
     * @param serviceid 插件ID
     * @return {true: 当前或者等待下载的任务 false: 没有此项目的下载任务}
     */
    public boolean isInDownloadTask(String serviceid) {
        // Null or empty ids are never in a task.
        if (serviceid == null || serviceid.length() == 0) {
            return false;
        }

        // Checks the running item first, then the queue. Both comparisons ignore case.
        if (mCurrentDownloadItem != null
                && mCurrentDownloadItem.serviceid.equalsIgnoreCase(serviceid)) {
            return true;
        }

        if (allDownloadTasks == null || allDownloadTasks.size() == 0) {
            return false;
        }

        for (CarOwnerPluginItem mAllDownloadTask : allDownloadTasks) {
            if (mAllDownloadTask.serviceid.equalsIgnoreCase(serviceid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * e is used without a null check, so callers must pass an exception.
     */
    @Override
    public void onHttpException(Exception e, int requestIndex, int listenerIndex,
            String response) {
        Tool.LOG_I("carowner", "onHttpException =  " + e.toString()
                + "  errorStr = " + response);
        if (listenerIndex == PLUGIN_LISTENER_ID) {
            e.printStackTrace();
            // The request id is matched against the stored ids to decide which listener group gets
            // the error. Replies to other requests are ignored.
            if (requestIndex == mRequestLocalInfo[0]) {
                for (IGetPluginLocalInfo info : mGetLocalInfoListener) {
                    info.onGetPluginLocalInfoError(
                            IGetPluginLocalInfo.ErrorCode_LOCAL_INFO_Exception,
                            response);
                }
            } else if (requestIndex == mRequestPluginDetail[0]) {
                for (IGetPluginDetailListener info : mGetPluginDetailListener) {
                    info.onGetPluginDetailError(
                            IGetPluginDetailListener.ErrorCode_PLUGIN_DETAIL_Exception,
                            response);
                }
            }
        }

    }

    @Override
    public void onHttpRequestByteReceived(int receivedSize, int totalSize,
            int requestIndex) {

    }

    /**
     * The fourth argument is compared with the listener id and the third with the stored request
     * ids.
     */
    @Override
    public void onHttpRequestFinish(byte[] recbytes, int totalLength, int msgID,
            int requestIndex) {
        if (requestIndex == PLUGIN_LISTENER_ID) {
            if (msgID == mRequestLocalInfo[0]) {
                // Namespace-aware parsing is needed because both handlers match on localName,
                // which a plain parser may leave empty.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true); // element names are read from localName
                try {
                    SAXParser parser = factory.newSAXParser();
                    // The bytes are turned into a string with Tool.getString and back into bytes
                    // with the platform default charset before parsing.
                    ByteArrayInputStream in = new ByteArrayInputStream(
                            Tool.getString(recbytes).getBytes());
                    // While parsing, the handler merges server data into matching entries and
                    // prepends VIP entries to the list in endDocument, before rspcode is checked.
                    parser.parse(in, mParseLocalInfoHandler);

                    // rspcode is not reset between replies. If a reply has no rspcode, the
                    // previous value is used; on the first reply it is still null, and the
                    // resulting exception is reported as a parse error.
                    if (mParseLocalInfoHandler.rspcode
                            .equalsIgnoreCase("0000")) {
                        // The More button is added only when at least one local-info listener is
                        // registered and the reply did not hide it with more set to 0.
                        if (mGetLocalInfoListener != null
                                && mGetLocalInfoListener.size() > 0) {
                            // isShowMore为true时添加"更多"按钮
                            if(mParseLocalInfoHandler.isShowMore){
                                addMoreButton();
                            }
                            for (IGetPluginLocalInfo info : mGetLocalInfoListener) {
                                info.onGetPluginLocalInfo(mCarOwnerLocalList);
                            }
                        }

                        // 为钻石插件加载图标
                        for (CarOwnerPluginItem item : mCarOwnerLocalList) {
                            // Icon loads start only for VIP entries and report to the listener
                            // given to setLoadingPictureListener, which may be null.
                            if (Global_CarOwner.isVipPlugin(item)) {
                                new LoadingPicture(item.serviceid,item.iconurl, mLoadingPictureListener).start();
                            }
                        }
                    } else {
                        // A non-success rspcode and repdesc are passed through to listeners
                        // unchanged.
                        if (mGetLocalInfoListener != null
                                && mGetLocalInfoListener.size() > 0) {
                            for (IGetPluginLocalInfo info : mGetLocalInfoListener) {
                                info.onGetPluginLocalInfoError(
                                        mParseLocalInfoHandler.rspcode,
                                        mParseLocalInfoHandler.repdesc);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse or processing failure is reported as ErrorCode_LOCAL_INFO_Parse.
                    // By then the list may already hold partly merged data.
                    e.printStackTrace();
                    if (mGetLocalInfoListener != null
                            && mGetLocalInfoListener.size() > 0) {
                        for (IGetPluginLocalInfo info : mGetLocalInfoListener) {
                            info.onGetPluginLocalInfoError(
                                    IGetPluginLocalInfo.ErrorCode_LOCAL_INFO_Parse,
                                    "解析异常");
                        }
                    }
                }
            } else if (msgID == mRequestPluginDetail[0]) {
                    // Same parsing path as the local-info reply, with the detail handler. It
                    // creates a new CarOwnerPluginDetail when the service element opens.
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true); // element names are read from localName
                    try {
                        SAXParser parser = factory.newSAXParser();
                        ByteArrayInputStream in = new ByteArrayInputStream(
                                Tool.getString(recbytes).getBytes());
                        parser.parse(in, mParsePluginDetailHandler);

                        // On success every listener receives the same detail object the handler
                        // built.
                        if (mParsePluginDetailHandler.rspcode
                                .equalsIgnoreCase("0000")) {
                            if (mGetPluginDetailListener != null
                                    && mGetPluginDetailListener.size() > 0) {
                                for (IGetPluginDetailListener info : mGetPluginDetailListener) {
                                    info.onGetPluginDetail(mParsePluginDetailHandler.item);
                                }
                            }
                        } else {
                            if (mGetPluginDetailListener != null
                                    && mGetPluginDetailListener.size() > 0) {
                                for (IGetPluginDetailListener info : mGetPluginDetailListener) {
                                    info.onGetPluginDetailError(
                                            mParsePluginDetailHandler.rspcode,
                                            mParsePluginDetailHandler.repdesc);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mGetPluginDetailListener != null
                                && mGetPluginDetailListener.size() > 0) {
                            for (IGetPluginDetailListener info : mGetPluginDetailListener) {
                                info.onGetPluginDetailError(
                                        IGetPluginDetailListener.ErrorCode_PLUGIN_DETAIL_Parse,
                                        "解析异常");
                            }
                        }
                    }
            }
        }

    }

    /**
     * Cancelled requests are not reported to any listener.
     */
    @Override
    public void onHttpTaskCanceled(byte[] bytes, int length, int requestID,
            int listenerID) {

    }

    /**
     * The third argument is matched against the stored request ids, the fourth against the
     * listener id. Timeouts reach listeners with ErrorCode_*_Timeout.
     */
    @Override
    public void onHttpTimeOut(String url, int requestID, int listenerID) {

        Tool.LOG_I("carowner", "onHttpTimeOut =  " + url);
        if (listenerID == PLUGIN_LISTENER_ID) {
            if (requestID == mRequestLocalInfo[0]) {
                for (IGetPluginLocalInfo info : mGetLocalInfoListener) {
                    info.onGetPluginLocalInfoError(
                            IGetPluginLocalInfo.ErrorCode_LOCAL_INFO_Timeout,
                            "网络超时");
                }
            } else if (requestID == mRequestPluginDetail[0]) {
                for (IGetPluginDetailListener info : mGetPluginDetailListener) {
                    info.onGetPluginDetailError(
                            IGetPluginDetailListener.ErrorCode_PLUGIN_DETAIL_Timeout,
                            "网络超时");
                }
            }
        }
    }

    /**
     * 去除下载监控
     * 
     * @param listener 下载监控
     */
    public void removeDownloadListener(IAsyncTaskListener listener) {
        // ArrayList.remove removes only the first occurrence, so a listener added twice needs two
        // removals.
        if (listener != null && mAsyncTaskListenerList.size() > 0) {
            mAsyncTaskListenerList.remove(listener);
        }
    }

    /**
     * 去除获取插件详情监控
     * 
     * @param detailListener
     */
    public void removeGetPluginDetailListener(
            IGetPluginDetailListener detailListener) {
        if (mGetPluginDetailListener != null
                && mGetPluginDetailListener.size() > 0) {
            // Removes only the first occurrence. Removing an unknown or null listener changes
            // nothing.
            mGetPluginDetailListener.remove(detailListener);
        }
    }

    /**
     * 去除获取本机插件信息监控
     * 
     * @param localInfoListener
     */
    public void removeGetPluginLocalInfoListener(
            IGetPluginLocalInfo localInfoListener) {
        if (mGetLocalInfoListener != null && mGetLocalInfoListener.size() > 0) {
            // Same rule as the other removal methods: only the first occurrence is removed.
            mGetLocalInfoListener.remove(localInfoListener);
        }
    }

    /**
     * Remove the plug-in action listener
     * 
     * @param listener
     */
    public void removePluginActionListener(IPluginActionListener listener) {
        // Removes the first occurrence of the listener.
        if (listener != null) {
            mPluginActionListenerList.remove(listener);
        }
    }

    /**
     * 删除unlicence插件的所有版本
     * 
     * @param item 车主插件项目
     */
    public void removeUnInstallPlugin(CarOwnerPluginItem item) {

        // Deletes every jar in the plugin folder whose name starts with the serviceid, whatever
        // its version. The Remove action then uninstalls the plugin from PluginManager and drops
        // its list entry.
        if (item != null) {
            String path = mPluginsPath;
            File file = new File(path);
            if (file != null && file.list() != null) {
                for (String f : file.list()) {
                    // A prefix match, so any file whose name begins with this serviceid is
                    // deleted.
                    if (f.startsWith(item.serviceid)) {// 包名开头
                        File f1 = new File(mPluginsPath + "/" + f);// 将全部版本删除
                        if (f1.exists()) {
                            f1.delete();
                        }
                    }
                }
            }
            // Routed through the shared action handler so the list, stored order and outside
            // listeners all update the same way as for other removals.
            if (mPluginActionListener != null) {
                mPluginActionListener.onPluginAction(item.serviceid,
                        IPluginActionListener.PluginAction_Remove, item.form);
            }
        }
    }

    /**
     * 删除PLF服务插件
     * 
     * @param item PLF服务条目
     */
    public void removeWebPlugin(CarOwnerPluginItem item) {
        // item must not be null: deleteWebPlugin accepts null, but the action call reads
        // item.serviceid.
        deleteWebPlugin(item);
        if (mPluginActionListener != null) {
            mPluginActionListener.onPluginAction(item.serviceid,
                    IPluginActionListener.PluginAction_Remove, item.form);
        }
    }

    /**
     * 请求服务插件详情
     * 
     * @param item
     * @return {@code true:请求成功 false:请求失败}
     */
    public boolean requestCarOwnerPluginDetail(CarOwnerPluginItem item) {
        // Builds a detail request for one serviceid and its version, with a different activity
        // code and protocol version from the local-info request. Returns false for a null item or
        // a serialization error, otherwise the result of sendRequest.
        boolean commit = false;
        if (item != null) {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);
                // The envelope has the same shape as requestLocalPluginInfo's, but svccont carries
                // one serviceid instead of a service list.
                serializer.startTag("", "opg");

                // 设置行为代码
                serializer.startTag("", "activitycode");
                serializer.text("0002");
                serializer.endTag("", "activitycode");

                serializer.startTag("", "processtime");
                serializer.text(Tool.getStringTime());
                serializer.endTag("", "processtime");

                serializer.startTag("", "actioncode");
                serializer.text("0");
                serializer.endTag("", "actioncode");

                // 设置协议版本
                serializer.startTag("", "protversion");
                serializer.text("1");
                serializer.endTag("", "protversion");

                // 设置语言
                serializer.startTag("", "language");
                serializer.text(Tool.getSystemLanguage(mContext).ordinal()
                        + "");
                serializer.endTag("", "language");

                // 设置service content
                serializer.startTag("", "svccont");

                // 设置serviceid
                serializer.startTag("", "serviceid");
                serializer.text(String.valueOf(item.serviceid));
                serializer.endTag("", "serviceid");

                // 设置当前宿主版本
                serializer.startTag("", "hostversion");
                serializer.text(String.valueOf(Resource
                        .getResource(mContext).mVersionCode));
                serializer.endTag("", "hostversion");

                // 设置对应服务ID的版本号
                serializer.startTag("", "versioncode");
                // The version comes from the item's own versionCode field, not from a plugin
                // wrapper, so entries without a wrapper can be requested too.
                serializer.text(String.valueOf(item.versionCode));
                serializer.endTag("", "versioncode");

                // 设置操作系统版本号
                serializer.startTag("", "osversion");
                serializer.text(String.valueOf(Build.VERSION.SDK_INT));
                serializer.endTag("", "osversion");

                // 插件xml版本号
                serializer.startTag("", "pluginxmlv");
                serializer.text(String.valueOf(PluginManager.shareInstance()
                        .getPluginXmlVersionCode()));
                serializer.endTag("", "pluginxmlv");
                // 根据坐标获取adcode
                if (null != NaviLogic.shareInstance()) {
                    // Only adcode is sent here, with no x or y. It is written empty when no car
                    // info exists and left out when NaviLogic is missing.
                    GCarInfo mCarInfo = NaviLogic.shareInstance().getCarInfo();
                    if (null != mCarInfo) {
                        serializer.startTag("", "adcode");
                        if (null != PoiManager.getInstance()) {
                            serializer.text(String.valueOf(PoiManager.getInstance()
                                    .getFirstAdcode(mCarInfo.Coord)));
                        }
                        serializer.endTag("", "adcode");
                    }else{// 没获取到位置时下发空的adcode结点
                        serializer.startTag("", "adcode");
                        serializer.text("");
                        serializer.endTag("", "adcode");
                    }
                }

                // 结束service content
                serializer.endTag("", "svccont");

                serializer.endTag("", "opg");
                serializer.endDocument();
            } catch (Exception e) {
                e.printStackTrace();

                return commit;
            }

            String request = writer.toString();
            String urlString = ServerUrls.ownerServiceUrl;
            // The header map is keyed on the SDK version joined with the serviceid.
            commit = HttpRequestManager
                    .getInstance()
                    .sendRequest(
                            urlString,
                            request.getBytes(),
                            mRequestPluginDetail,
                            PLUGIN_LISTENER_ID,
                            10,
                            Global_CarOwner.getHashMap(
                                    String.valueOf(RouteAroundHelper.sdkVersion)
                                            + item.serviceid, mContext));
        }
        return commit;
    }

    /**
     * 车主版本插件列表初始化， 枚举本地插件并按排序规则更新本地列表
     * 
     * @return {@code 更新后的车主版插件列表}
     */
    public ArrayList<CarOwnerPluginItem> requestLocalPluginList() {
        // Clearing first keeps each call from adding duplicate entries.
        mCarOwnerLocalList.clear();
        collectLocalPlugin(); // 枚举本地服务插件
        // Sorting uses the ranks saved last time. Plugins with no saved rank default to 9998 and
        // sort after ranked ones.
        sortPlugin(); // 根据排序规则进行排序
        // Saving renumbers the ranks without gaps. For example, stored A=5 and B=2 with a new C
        // gives the order B, A, C, saved as B=1, A=2, C=3.
        saveSort(); // 保存排序
        return mCarOwnerLocalList;
    }

     /**
      * Set before startRequestLocalPluginInfo so VIP icon loads started by the reply report to
      * this listener.
      */
     public void setLoadingPictureListener(LoadingPicture.ILoadingPictureListener loadingPictureListener){

         mLoadingPictureListener = loadingPictureListener;

     }

    /**
     * 保存当前插件到优先级最高的位置
     * 
     * @param item
     */
    public void setTop(CarOwnerPluginItem item) {
        // Inserted just after the VIP block. For example, [V, A, B, C] with setTop(C) becomes [V,
        // C, A, B], saved as C=2, A=3, B=4. An item not in the list is not inserted, but the order
        // is still saved.
        if (mCarOwnerLocalList.remove(item)) {

            mCarOwnerLocalList.add(getVipCount(), item);
        }
        saveSort();
    }

    /**
     * 初始化请求插件信息
     */
    public void startRequestLocalPluginInfo() {
        // The boolean from requestLocalPluginInfo is not returned, so a request that could not be
        // sent is not reported to the caller.
        requestLocalPluginInfo(getRequestPluginList());
    }

    /***************************************************************
     * 终止任务执行
     * 
     * @param item 下载项目
     * @return {@code true 终止执行成功} {@code false:终止执行失败}
     ***************************************************************/
    public boolean stopDownloadTask(CarOwnerPluginItem item) {
        // Stops whatever download is current. The flag is cleared at once so a new task can start
        // before the AsyncTask's onCancelled arrives.
        if (mIsRunning) {
            mIsRunning = false;
            // cancel(true) makes isCancelled() true, which ends DownloadFile's read loop, and
            // AsyncTask calls onCancelled instead of onPostExecute.
            mDownloadFile.cancel(true);
            // The partly written file is deleted. Queued tasks stay queued; nothing here starts
            // the next one.
            if (mCurrentDownloadItem != null) {// 删除正在下载的中间文件
                deleteDownloadFile(mCurrentDownloadItem);
            }

            return true;
        }
        return false;
    }

    /**
     * Outside download listeners, told about every event from the internal listener.
     */
    final ArrayList<IAsyncTaskListener> mAsyncTaskListenerList = new ArrayList<IAsyncTaskListener>();

    /**
     * Time of the last progress callback, used to throttle callbacks. It is not reset between
     * downloads.
     */
    long lastDownloadSizeTimestamp = 0;
    /**
     * 插件下载处理进度通知
     */
    private final IAsyncTaskListener mAsyncTaskListener = new IAsyncTaskListener() {

        // Internal listener on every DownloadFile; all of its methods run on the main thread
        // through AsyncTask. onCancelled clears the running flag and forwards the event. It does
        // not call onFinishCallBack, so the current item stays set and the queue does not advance.
        @Override
        public void onCancelled(CarOwnerPluginItem item) {

            mIsRunning = false;

            for (IAsyncTaskListener listener : mAsyncTaskListenerList) {
                listener.onCancelled(item);
            }
        }

        /**
         * 下载调用
         * 
         * @param item {@link CarOwnerPluginItem}
         * @param error {@link IAsyncTaskListener}
         */
        @Override
        public void onFinish(CarOwnerPluginItem item, int error) {

            // The flag is cleared before any onFinishCallBack so the next queued task can start.
            mIsRunning = false;

            // 取消下载进度通知
            mNotificationManager.cancel(14123);
            // Dropped together with cancelling the notification, so the next download's
            // showTaskNotification builds a new one.
            mBuilder = null;

            // Non-success codes go straight to onFinishCallBack. Success continues by plugin form.
            if (error == IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH) {
                if (Global_CarOwner.isInstallPlugin(item.form)) {// install

                    // APKs are handed to the system installer through ACTION_VIEW with the
                    // package-archive MIME type. NEW_TASK is needed because the start comes from a
                    // non-activity context.
                    String filePath = CarOwnerManage.mDownloadPath
                            + item.serviceid + INSTALL_PLUGIN_SUFFIX;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + filePath),
                            "application/vnd.android.package-archive");
                    // The download is reported finished right away. The list changes later, when
                    // the package broadcast reaches CarOwnerServiceBroadcast.
                    mContext.startActivity(intent);

                    // 回调插件下载完成
                    onFinishCallBack(item, error);

                } else if (Global_CarOwner.isWebPlugin(item.form)) {// plf

                    // The old unpacked folder is removed before unzipping so files from the
                    // previous version do not remain.
                    deleteWebPlugin(item);

                    // onFinishCallBack is left to mHandler after unzipping. mCurrentDownloadItem
                    // stays set until then, which MSG_ZIP_FINISH relies on.
                    unzipData(CarOwnerManage.mDownloadPath + item.serviceid
                            + WEB_PLUGIN_SUFFIX, private_files_dir
                            + File.separator);

                } else if (Global_CarOwner.isUnInstallPlugin(item.form)) {// unlicence

                    // Older jar versions are removed, but a file with the same version is kept, so
                    // it can be overwritten by the copy.
                    deleteOldVersionUnInstallPlugin(item);

                    // The copy uses the name DownloadFile wrote, serviceid.versionCode.jar, in
                    // both folders.
                    Tool.copyFile(
                            new File(CarOwnerManage.mDownloadPath
                                    + item.serviceid + "." + item.versionCode
                                    + UNINSTALL_PLUGIN_SUFFIX),
                            new File(mPluginsPath + File.separator
                                    + item.serviceid + "." + item.versionCode
                                    + UNINSTALL_PLUGIN_SUFFIX));

                    // The callback comes before the action, so the next queued download may start
                    // before this plugin is added to the list.
                    onFinishCallBack(item, error);

                    // An update fires Replaced, which requires an existing list entry. A new
                    // plugin fires Add.
                    if (Global_CarOwner.isUpdatePlugin(item)) {
                        // 2: 替换更新
                        mPluginActionListener.onPluginAction(item.serviceid,
                                IPluginActionListener.PluginAction_Replaced,
                                item.form);
                    } else {
                        // 0: 安装
                        mPluginActionListener.onPluginAction(item.serviceid,
                                IPluginActionListener.PluginAction_Add,
                                item.form);
                    }

                }

            } else {
                // Failure codes from DownloadFile, such as MD5 mismatch or an empty file, reach
                // listeners and toasts here.
                onFinishCallBack(item, error);
            }
        }

        // Outside listeners are notified before the progress notification appears at 0 of 100.
        @Override
        public void onPreExecute(CarOwnerPluginItem item) {

            for (IAsyncTaskListener listener : mAsyncTaskListenerList) {
                listener.onPreExecute(item);
            }

            showTaskNotification(item, 100, 0);
        }

        // Forwards at most about once per MIN_NOTIFY_TIME milliseconds, but always forwards when
        // progress equals total so the final state is reported.
        @Override
        public void onUpdateProgress(String serviceid, int progress, int total) {

            long nows = SystemClock.elapsedRealtime();// 获取当前时间
            if (nows - lastDownloadSizeTimestamp > MIN_NOTIFY_TIME
                    || progress == total) {
                lastDownloadSizeTimestamp = nows;
                for (IAsyncTaskListener listener : mAsyncTaskListenerList) {
                    listener.onUpdateProgress(serviceid, progress, total);
                }
                // Percent = 100 × progress / total in float. For example, 512000 of 1024000 gives
                // 50. With total 0 the quotient is infinite or NaN, and the int cast gives
                // Integer.MAX_VALUE or 0.
                updateTaskProgressNotification((int) (100f * progress / total));
            }
        }

    };

    /**
     * Bound to the main looper, so unzip results change the list and call listeners on the UI
     * thread, as the download callbacks do.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The install action runs before onFinishCallBack, because onFinishCallBack clears
            // mCurrentDownloadItem.
            case MSG_ZIP_FINISH:
                if (mCurrentDownloadItem != null) {
                    if (Global_CarOwner.isUpdatePlugin(mCurrentDownloadItem)) {
                        // 将新版本，替换了旧版本
                        mPluginActionListener
                                .onPluginAction(
                                        mCurrentDownloadItem.serviceid,
                                        IPluginActionListener.PluginAction_Replaced,
                                        mCurrentDownloadItem.form);
                    } else {
                        mPluginActionListener.onPluginAction(
                                mCurrentDownloadItem.serviceid,
                                IPluginActionListener.PluginAction_Add,
                                mCurrentDownloadItem.form);
                    }
                }
                // Runs even when mCurrentDownloadItem is null, passing null to the listeners.
                onFinishCallBack(mCurrentDownloadItem,
                        IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH);
                break;
            // The unzip error codes map to the matching IAsyncTaskListener codes, so
            // onFinishCallBack shows the right toast.
            case MSG_ZIP_EXCEPTION:
                onFinishCallBack(mCurrentDownloadItem,
                        IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception);
                break;
            case MSG_ZIP_ZIPEXCEPTION:
                onFinishCallBack(mCurrentDownloadItem,
                        IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zipexception);
                break;
            case MSG_NO_MEMORY:
                onFinishCallBack(mCurrentDownloadItem,
                        IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Used to receive messages from the system plugin
     * 
     */
    public class CarOwnerServiceBroadcast extends BroadcastReceiver {

        /**
         * Created and registered by the constructor, and unregistered by destroy.
         */
        public CarOwnerServiceBroadcast() {
        }

        /**
         * Only packages whose names start with APK_NAME_PREFIX are handled. During an upgrade,
         * Android sends REMOVED, then ADDED, then REPLACED for the same package. The two fields
         * below stop that sequence from becoming a remove followed by an add.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Tool.LOG)
                Tool.LOG_I("autonavi70_hmi",
                        "[CarOwnerManage] CarOwnerServiceBroadcast onReceive intent.getAction():"
                                + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // The package name is the scheme-specific part of the package: URI.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName != null
                        && packageName.startsWith(APK_NAME_PREFIX)) {
                    // GET_UNINSTALLED_PACKAGES also lists packages whose data is kept. A
                    // just-removed package still listed here is treated as an upgrade in progress,
                    // so no Remove fires.
                    List<PackageInfo> packagelist = context.getPackageManager()
                            .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                    for (PackageInfo p : packagelist) {
                        if (p.packageName.equalsIgnoreCase(packageName)) {
                            isUpgrade = true;
                            upgradePkgName = packageName;
                            break;
                        }
                    }
                    // isUpgrade is not reset here, so once set it blocks Add events until a
                    // REPLACED broadcast clears it.
                    if (isUpgrade == false) {
                        // 1: 删除
                        mPluginActionListener.onPluginAction(packageName,
                                IPluginActionListener.PluginAction_Remove,
                                PluginWrapper.PluginForm.APK_INSTALLED);
                    }
                }

            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName != null
                        && packageName.startsWith(APK_NAME_PREFIX)) {
                    // Add fires only when no upgrade is pending and the name differs from the
                    // package being upgraded.
                    if (isUpgrade == false
                            && !packageName.equalsIgnoreCase(upgradePkgName)) {
                        // 0: 安装
                        mPluginActionListener.onPluginAction(packageName,
                                IPluginActionListener.PluginAction_Add,
                                PluginWrapper.PluginForm.APK_INSTALLED);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName != null
                        && packageName.startsWith(APK_NAME_PREFIX)) {
                    // The upgrade sequence ends here. Both fields are reset before Replaced fires.
                    isUpgrade = false;
                    upgradePkgName = "";
                    // 2: 替换更新
                    mPluginActionListener.onPluginAction(packageName,
                            IPluginActionListener.PluginAction_Replaced,
                            PluginWrapper.PluginForm.APK_INSTALLED);
                }
            }
        }

        /**
         * Set on an upgrade-style REMOVED and cleared on REPLACED; together with upgradePkgName it
         * carries state between broadcasts.
         */
        boolean isUpgrade;
        String upgradePkgName;
    }

    /**
     * 下载服务插件文件
     * 
     */
    static class DownloadFile extends AsyncTask<CarOwnerPluginItem, Integer, Integer>
            implements Serializable {
        /**
         * Static nested, so it holds no reference to the manager. It reads only the static
         * mDownloadPath and reports through the listener it is given.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Cleared on cancel or on an exception. The read loop checks it together with
         * isCancelled().
         */
        private boolean running = true;
        private CarOwnerPluginItem mItem;

        public DownloadFile(CarOwnerPluginItem item) {
            mItem = item;
        }

        /**
         * Streams item[0].url into mDownloadPath under a form-specific name. Returns
         * PLUGIN_DOWNLOAD_FINISH or an ErrorCode value, which onPostExecute passes to the
         * listener.
         */
        private int download(CarOwnerPluginItem... item) {
            String filePath;
            InputStream input = null;
            OutputStream output = null;

            try {
                // Replaces the item from the constructor with the one passed to execute.
                // startDownloadTask passes the same object to both.
                mItem = item[0];

                URL url = new URL(mItem.url);
                URLConnection connection = url.openConnection();
                // Connect and read each time out after 10 seconds. A timeout reaches the catch
                // block as an exception.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();

                // lenghtOfFile is used for calculating download progress
                int lenghtOfFile = mItem.size;
                // Progress is measured against the server-supplied item.size, not the connection's
                // content length.
                int total = 0;
                Tool.LOG_I("autonavi70_hmi", "lenghtOfFile = " + lenghtOfFile);
                Tool.LOG_I("autonavi70_hmi", "mItem.size = " + mItem.size);
                
                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                // The file name depends on the form, and any form not recognised is saved as a
                // .zip.
                int count = 0;
                // 根据类型命名
                if (Global_CarOwner.isInstallPlugin(mItem.form)) {// install
                    filePath = CarOwnerManage.mDownloadPath + mItem.serviceid
                            + INSTALL_PLUGIN_SUFFIX;
                } else if (Global_CarOwner.isUnInstallPlugin(mItem.form)) {// unlicence
                    filePath = CarOwnerManage.mDownloadPath + mItem.serviceid
                            + "." + mItem.versionCode
                            + UNINSTALL_PLUGIN_SUFFIX;
                } else if (Global_CarOwner.isWebPlugin(mItem.form)) {// plf
                    filePath = CarOwnerManage.mDownloadPath + mItem.serviceid
                            + WEB_PLUGIN_SUFFIX;
                } else {
                    filePath = CarOwnerManage.mDownloadPath + mItem.serviceid
                            + WEB_PLUGIN_SUFFIX;
                }
                if (filePath != null) {
                    output = new FileOutputStream(filePath);
                }

                // Reads in 1 KB chunks and publishes progress after each one. onUpdateProgress
                // throttles the callbacks.
                byte buffer[] = new byte[1024];
                // The loop ends at end of stream, on cancel, or when running is cleared. Data read
                // but not written when it stops early is discarded.
                while ((count = input.read(buffer)) != -1 && running && !isCancelled()) {
                    total += count;
                    publishProgress(total, lenghtOfFile);
                    if (output != null) {
                        output.write(buffer, 0, count);
                    }
                }
                // Zero bytes read, for example an empty reply or a cancel before the first chunk,
                // returns the file-length error.
                if (total > 0) {

                    if (output != null) {
                        output.flush();
                    }

                    // 校验MD5码
                    String fileMd5 = MD5.getFileMD5(new File(filePath));
                    // The MD5 is computed over the file on disk after the flush, not over the
                    // bytes in memory.
                    if (Tool.LOG) {
                        Tool.LOG_I("carowner", "[CarOwnerService] getFileMD5:"
                                + fileMd5);
                    }
                    if (Tool.LOG) {
                        Tool.LOG_I("carowner",
                                "[CarOwnerService] mItem.md5:" + mItem.md5);
                    }
                    // The check runs only when the item has a non-empty md5. The comparison
                    // ignores case.
                    if (mItem.md5 != null
                            && mItem.md5.length() != 0
                            && (fileMd5 == null || fileMd5
                                    .compareToIgnoreCase(mItem.md5) != 0)) {
                        // 校验MD5码错误
                        if (fileMd5 == null) {
                            if (Tool.LOG) {
                                Tool.LOG_I("carowner",
                                        "[CarOwnerService] getFileMD5 md5 null");
                            }
                            // A null MD5 means it could not be computed, which gets its own error
                            // code.
                            return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception;
                        } else {
                            if (Tool.LOG) {
                                Tool.LOG_I("carowner",
                                        "[CarOwnerService] md5 different");
                            }
                            return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Different;
                        }
                    } else {
                        if (Tool.LOG) {
                            Tool.LOG_I("carowner", "[CarOwnerService] md5 ok");
                        }
                    }

                } else {
                    // 文件大小为0
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error;
                }
            } catch (Exception e) {
                // Any exception, including timeouts and a failed file open, lands here.
                e.printStackTrace();
                running = false;
                // A result of -1 or more than 1*1024 is reported as a download exception. A
                // smaller value is reported as out of storage.
                long mFull = Tool.availableDiskSpace(CarOwnerManage.mDownloadPath);
                if (mFull == -1 || mFull > 1 * 1024) {// 下载文件异常
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception;
                } else {// 存储空间不足
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory;
                }
            } finally {
                // Both streams are closed separately, so a failure closing one still closes the
                // other.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when no earlier return fired: data was read and the MD5 matched or was
            // not checked.
            return IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH;
        }

        /**
         * Runs on the AsyncTask worker thread. The other callbacks run on the main thread.
         */
        @Override
        protected Integer doInBackground(CarOwnerPluginItem... item) {
            return download(item);
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel, so a cancelled download
         * never reports onFinish.
         */
        @Override
        protected void onCancelled() {
            running = false;
            if (mListener != null) {
                mListener.onCancelled(mItem);
            }
        }

        /**
         * mResult is the code from download and goes straight to the listener's onFinish.
         */
        @Override
        protected void onPostExecute(Integer mResult) {
            if (mListener != null) {
                mListener.onFinish(mItem, mResult);
            }
        }

        /**
         * Runs on the main thread before doInBackground.
         */
        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onPreExecute(mItem);
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            // values[0] is bytes read so far and values[1] is the expected size, in the order
            // download publishes them.
            int progress = values[0].intValue();
            int lenghtOfFile = values[1].intValue();
            if (mListener != null) {
                mListener.onUpdateProgress(mItem.serviceid, progress,
                        lenghtOfFile);
            }
        }

        /**
         * May be null after setListener(null). Every callback checks it.
         */
        private IAsyncTaskListener mListener;

        public void setListener(IAsyncTaskListener listener) {
            mListener = listener;
        }

    }

    /**
     * 解析车主版插件信息列表
     * 
     */
    class ParseLocalInfoHandler extends DefaultHandler {

        /**
         * Collects text between tags. Each endElement reads it and then clears it.
         */
        private StringBuilder mStringBuilder;
        /**
         * A new item starts at each item element. Field tags outside an item write into the last
         * item created.
         */
        private CarOwnerPluginItem item;
        //将钻石插件放前面
        private ArrayList<CarOwnerPluginItem> vipList = new ArrayList<CarOwnerPluginItem>();
        /**
         * Set from the more element and not reset between replies, so a reply without that element
         * keeps the last value.
         */
        public boolean isShowMore = true;

        /**
         * SAX may deliver one element's text in several pieces, so they are appended.
         */
        @Override
        public void characters(char[] ch, int start, int length) {
            mStringBuilder.append(ch, start, length);
        }

        /**
         * 解析完成
         */
        @Override
        public void endDocument() {
            // VIP entries from the reply are put at the front in reply order, which getVipCount
            // and saveSort rely on.
            mCarOwnerLocalList.addAll(0,vipList);
        }
        
        /**
         * Response code and description read by onHttpRequestFinish after the parse. Not reset in
         * startDocument.
         */
        String rspcode;
        String repdesc;

        /**
         * Matches on localName and ignores case. Each tag fills one field of the current item or
         * of the handler.
         */
        @Override
        public void endElement(String uri, String localName, String qName) {
            if ("serviceid".equalsIgnoreCase(localName)) {
                item.serviceid = mStringBuilder.toString();
            } else if ("versioncode".equalsIgnoreCase(localName)) {
                try {
                    // A value that does not parse leaves the field unchanged.
                    item.versionCode = Integer.valueOf(mStringBuilder.toString());
                } catch (Exception e) {

                }
            } else if ("rspcode".equalsIgnoreCase(localName)) {
                rspcode = mStringBuilder.toString();
            } else if ("repdesc".equalsIgnoreCase(localName)) {
                repdesc = mStringBuilder.toString();
            } else if ("versionname".equalsIgnoreCase(localName)) {
                item.versionName = mStringBuilder.toString();
            } else if ("title".equalsIgnoreCase(localName)) {
                // Localized fields are JSON objects with zw, yw and ft keys, read in that order. A
                // missing key stops the reads. For example, {"zw":"a","yw":"b"} sets title_zw and
                // title_yw and leaves title_ft unchanged.
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.title_zw = json.getString("zw");
                            item.title_yw = json.getString("yw");
                            item.title_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("vendor".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();
                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.vendor_zw = json.getString("zw");
                            item.vendor_yw = json.getString("yw");
                            item.vendor_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("size".equalsIgnoreCase(localName)) {
                try {
                    item.size = Integer.valueOf(mStringBuilder.toString());
                } catch (Exception e) {

                }
            } else if ("warning".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.warning_zw = json.getString("zw");
                            item.warning_yw = json.getString("yw");
                            item.warning_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("updatedesc".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.updatedesc_zw = json.getString("zw");
                            item.updatedesc_yw = json.getString("yw");
                            item.updatedesc_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("releasetime".equalsIgnoreCase(localName)) {
                item.releasetime = mStringBuilder.toString();
            } else if ("form".equalsIgnoreCase(localName)) {
                // The integer code is turned into a PluginForm. A value that does not parse leaves
                // the form unchanged.
                try {
                    int f = Integer.valueOf(mStringBuilder.toString());
                    item.form = Global_CarOwner.getPluginForm(f);
                } catch (Exception e) {

                }
            } else if ("status".equalsIgnoreCase(localName)) {
                try {
                    item.status = Integer.valueOf(mStringBuilder.toString());
                } catch (Exception e) {

                }
            } else if ("iconurl".equalsIgnoreCase(localName)) {
                item.iconurl = mStringBuilder.toString();
            } else if ("url".equalsIgnoreCase(localName)) {
                item.url = mStringBuilder.toString();
            }else if ("vip".equalsIgnoreCase(localName)) {
                try{
                	// A value that does not parse leaves vip unchanged.
                	item.vip=Integer.parseInt(mStringBuilder.toString());
                }catch(Exception e){
                	
                }
            }else if ("md5".equalsIgnoreCase(localName)) {
                item.md5 = mStringBuilder.toString();
            } else if ("item".equalsIgnoreCase(localName)) {
                // Non-VIP data is used only to update an entry already in the list. A non-VIP item
                // with no local match is dropped.
                if(!Global_CarOwner.isVipPlugin(item)){
                    for (CarOwnerPluginItem t : mCarOwnerLocalList) {
                        if (t.serviceid.equalsIgnoreCase(item.serviceid)) {// 将服务器数据赋值给本地数据
                            // Server fields are copied onto the local entry. Which fields are
                            // copied is decided by CarOwnerPluginItem.update.
                            CarOwnerPluginItem.update(t, item);
                            break;
                        }
                    }
                    
                }else{
                    // VIP items are kept whether or not they are installed locally, and are added
                    // to the list in endDocument.
                    vipList.add(item);
                }

            } else if("more".equalsIgnoreCase(localName)){
            	String status=mStringBuilder.toString();
            	// Only "0", after trimming, hides the More button. Any other value shows it.
            	if("0".equalsIgnoreCase(status.trim())){
            		isShowMore=false;
            	}else{
            	    isShowMore=true;
            	}
                
            }
            // Cleared after every element so a closing tag sees only its own text. A parent's text
            // before a child is lost.
            mStringBuilder.setLength(0);
        }

        @Override
        public void startDocument() {
            mStringBuilder = new StringBuilder();
            // VIP entries from an earlier reply are dropped before a new parse.
            vipList.clear();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) {
            // Each item element starts a new item; field tags then fill it.
            if ("item".equalsIgnoreCase(localName)) {
                item = new CarOwnerPluginItem();
            }
        }

    }

    /**
     * 解析插件详情
     * 
     */
    class ParsePluginDetailHandler extends DefaultHandler {

        /**
         * Text buffer reset for each document and for each element.
         */
        private StringBuilder mStringBuilder;

        @Override
        public void characters(char[] ch, int start, int length) {
            mStringBuilder.append(ch, start, length);
        }

        /**
         * Same tag handling and JSON rule as ParseLocalInfoHandler, but fills a
         * CarOwnerPluginDetail, which has description and usedesc texts and lower-case version
         * fields.
         */
        @Override
        public void endElement(String uri, String localName, String qName) {

            if ("rspcode".equalsIgnoreCase(localName)) {
                rspcode = mStringBuilder.toString();
            } else if ("repdesc".equalsIgnoreCase(localName)) {
                repdesc = mStringBuilder.toString();
            } else if ("description".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {

                    try {
                        // Description is a zw/yw/ft JSON object. A missing key stops the remaining
                        // reads.
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.description_zw = json.getString("zw");
                            item.description_yw = json.getString("yw");
                            item.description_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }

                }
            } else if ("usedesc".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();
                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.usedesc_zw = json.getString("zw");
                            item.usedesc_yw = json.getString("yw");
                            item.usedesc_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("serviceid".equalsIgnoreCase(localName)) {
                item.serviceid = mStringBuilder.toString();
            } else if ("versioncode".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                try {
                    // A version that does not parse leaves the field unchanged.
                    item.versioncode = Integer.valueOf(puretext);
                } catch (Exception e) {

                }
            } else if ("versionname".equalsIgnoreCase(localName)) {
                item.versionname = mStringBuilder.toString();
            } else if ("title".equalsIgnoreCase(localName)) {

                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.title_zw = json.getString("zw");
                            item.title_yw = json.getString("yw");
                            item.title_ft = json.getString("ft");
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("vendor".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.vendor_zw = json.getString("zw");
                            item.vendor_yw = json.getString("yw");
                            item.vendor_ft = json.getString("ft");
                        }
                    } catch (Exception e) {
                        // IGNORE
                    }
                }
            } else if ("size".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();
                try {
                    item.size = Integer.valueOf(puretext);
                } catch (Exception e) {
                }
            } else if ("warning".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.warning_zw = json.getString("zw");
                            item.warning_yw = json.getString("yw");
                            item.warning_ft = json.getString("ft");
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("updatedesc".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();

                if (puretext != null && puretext.length() > 0) {
                    try {
                        JSONObject json = (JSONObject) (new JSONTokener(puretext)
                                .nextValue());
                        if (json != null) {
                            item.updatedesc_zw = json.getString("zw");
                            item.updatedesc_yw = json.getString("yw");
                            item.updatedesc_ft = json.getString("ft");
                        }
                    } catch (Exception e) {

                    }
                }
            } else if ("releasetime".equalsIgnoreCase(localName)) {
                item.releasetime = mStringBuilder.toString();
            } else if ("form".equalsIgnoreCase(localName)) {
                try {
                    int f = Integer.valueOf(mStringBuilder.toString());
                    item.form = Global_CarOwner.getPluginForm(f);
                } catch (Exception e) {

                }
            } else if ("status".equalsIgnoreCase(localName)) {
                String puretext = mStringBuilder.toString();
                try {
                    item.status = Integer.valueOf(puretext);
                } catch (Exception e) {

                }
            } else if ("iconurl".equalsIgnoreCase(localName)) {
                item.iconurl = mStringBuilder.toString();
            } else if ("url".equalsIgnoreCase(localName)) {
                item.url = mStringBuilder.toString();
            }

            // Cleared after each closing tag so the next field starts empty.
            mStringBuilder.setLength(0);
        }

        /**
         * The detail object, replaced each time a service element opens and read by
         * onHttpRequestFinish after the parse.
         */
        CarOwnerPluginDetail item;
        String rspcode;
        String repdesc;

        /**
         * Only the buffer is reset. item, rspcode and repdesc keep the previous reply's values
         * until overwritten.
         */
        @Override
        public void startDocument() {
            mStringBuilder = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) {
            // A reply without a service element leaves item as it was, or null on the first reply,
            // so field tags would fail.
            if ("service".equalsIgnoreCase(localName)) {
                item = new CarOwnerPluginDetail();
            }
        }

    }

    /**
     * 根据规则文件排序
     * 
     */
    class SortByRuleFile implements Comparator<CarOwnerPluginItem> {

        /**
         * Entries with no stored rank get 9998, after ranked plugins but before the More button at
         * 9999.
         */
        private int toPriority(CarOwnerPluginItem val) {
            return sortPreferences.getInt(val.serviceid, 9998);
        }

        @Override
        public int compare(CarOwnerPluginItem mItem1, CarOwnerPluginItem mItem2) {
            // Subtraction is safe because ranks are small positive numbers. For example, A=2
            // against B=9998 gives a negative result, so A sorts first.
            return toPriority(mItem1) - toPriority(mItem2);
        }
    }

    /**
     * 解压数据包服务
     * 
     */
    class UnZipRunner implements Runnable {
        /**
         * Path of the downloaded zip, which is deleted in every outcome.
         */
        private final String srcPath;
        private final String destPath;

        UnZipRunner(String srcPath, String destPath) {
            this.srcPath = srcPath;
            this.destPath = destPath;
        }

        /**
         * Runs on its own thread and reports only through mHandler messages.
         */
        @Override
        public void run() {
            File file = new File(srcPath);
            try {
                // On success the archive is deleted before MSG_ZIP_FINISH is posted.
                ZipUtils.upZipFile(file, destPath);
                file.delete();// 删除下载数据包
                mHandler
                        .obtainMessage(MSG_ZIP_FINISH, Integer.valueOf(0))
                        .sendToTarget();
            } catch (ZipException e) {
                // ZipException is a subclass of IOException, so it must be caught first; in the
                // other order the compiler rejects the unreachable catch.
                e.printStackTrace();
                file.delete();
                mHandler.obtainMessage(MSG_ZIP_ZIPEXCEPTION,
                        Integer.valueOf(0)).sendToTarget();
            } catch (IOException e) { // 可能是存储空间不足
                e.printStackTrace();
                file.delete();
                // Free space is checked on the plugin folder. A known value below 1024*1024 is
                // reported as out of storage; -1 or a larger value as a zip I/O error.
                long mFull = Tool.availableDiskSpace(mPluginsPath);
                if (mFull != -1 && mFull < 1024 * 1024) {
                    mHandler.obtainMessage(MSG_NO_MEMORY,
                            Integer.valueOf(0)).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_ZIP_EXCEPTION,
                            Integer.valueOf(0)).sendToTarget();
                }

            } catch (Exception e) {
                // Any other exception is reported as the zip I/O error code.
                file.delete();
                e.printStackTrace();
                mHandler.obtainMessage(MSG_ZIP_EXCEPTION,
                        Integer.valueOf(0)).sendToTarget();
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. It is
                // reported as the zip I/O error code.
                file.delete();
                e.printStackTrace();
                mHandler.obtainMessage(MSG_ZIP_EXCEPTION,
                        Integer.valueOf(0)).sendToTarget();
            }
        }

    }

    /**
     * 车主版异步下载完成回调
     *
     */
    public interface IAsyncTaskListener {
    	
    	/**
    	 * 通用 任务完成
    	 */
    	public static final int PLUGIN_DOWNLOAD_FINISH = 1;
    	
    	/** ErrorCode值 **/
    	/**
    	 * zipFile 异常
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_zipexception = 8401;
    	/**
    	 * zip io 异常 
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception = 8402;
    	/**
    	 * no memory
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_no_memory = 8403;
    	/**
    	 * 下载插件时出现异常
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception = 8404;
    	/**
    	 * 下载的文件大小为0
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error = 8408;
    	/**
    	 * MD5计算失败
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception = 8409;
    	/**
    	 * MD5校验不一致
    	 */
    	public static final int ErrorCode_PLUGIN_DOWNLOAD_MD5_Different = 8410;
    	
    	/**
    	 * Called on the main thread after a download is cancelled. onFinish does not follow.
    	 */
    	public void onCancelled(CarOwnerPluginItem item);
    	
    	/**
    	 * error is PLUGIN_DOWNLOAD_FINISH or one of the ErrorCode values. For web plugins this
    	 * comes only after unzipping.
    	 */
    	public void onFinish(CarOwnerPluginItem item, int error);
    	
    	/**
    	 * Called before the first byte is read and before the progress notification appears.
    	 */
    	public void onPreExecute(CarOwnerPluginItem item);
    	
    	/**
    	 * 
    	 * @param serviceid
    	 * @param progress
    	 * @param maxCount
    	 */
    	public void onUpdateProgress(String serviceid, int progress, int maxCount);

    }

    /**
     * 获取插件详细信息回调
     */
    public interface IGetPluginDetailListener {
    	/**
    	 * Parse is reported when the parser or processing throws, Timeout from onHttpTimeOut, and
    	 * Exception from onHttpException. Otherwise the server's own rspcode is passed on.
    	 */
    	public static final String ErrorCode_PLUGIN_DETAIL_Parse = "8201";
    	public static final String ErrorCode_PLUGIN_DETAIL_Timeout = "8202";
    	public static final String ErrorCode_PLUGIN_DETAIL_Exception = "8203";
    	
    	/**
    	 * 获取车主版插件详情返回
    	 * @param item
    	 */
    	public void onGetPluginDetail(CarOwnerPluginDetail item);
    	/**
    	 * 获取车主版插件详细异常返回
    	 * @param errorCode
    	 * @param errorMessage
    	 */
    	public void onGetPluginDetailError(String errorCode, String errorMessage);
    }

    /**
     * 获取插件基本信息回调
     *
     */
    public interface IGetPluginLocalInfo {

    	/**
    	 * Same three local error codes as the detail listener. Server error codes are passed on as
    	 * received.
    	 */
    	public static final String ErrorCode_LOCAL_INFO_Parse = "8301";     //解析出错
    	public static final String ErrorCode_LOCAL_INFO_Timeout = "8302";   //请求超时
    	public static final String ErrorCode_LOCAL_INFO_Exception = "8303"; //请求出现异常
    	
    	/**
    	 * 获取车主版插件信息返回动作
    	 * @param list
    	 */
    	public void onGetPluginLocalInfo(ArrayList<CarOwnerPluginItem> list);
    	/**
    	 * 获取车主版插件信息异常返回动作
    	 * @param errorCode
    	 * @param errorMessage
    	 */
    	public void onGetPluginLocalInfoError(String errorCode, String errorMessage);
    }

    /**
     * 车主版管理器内容变化回调
     * 
     *
     */
    public interface IPluginActionListener {
    	/**
    	 * 删除车主插件
    	 */
    	public static final int PluginAction_Remove = 1;
    	/**
    	 * 添加车主插件
    	 */
    	public static final int PluginAction_Add = 0;
    	/**
    	 * 替换车主插件（替换旧版本）
    	 */
    	public static final int PluginAction_Replaced = 2;
    	
    	/**
    	 * @param action 0: 添加插件 1：删除插件  2：替换插件
    	 * @param form 插件类型
    	 */
        public void onPluginAction(String serviceid,int action,PluginWrapper.PluginForm form);

    }
}
