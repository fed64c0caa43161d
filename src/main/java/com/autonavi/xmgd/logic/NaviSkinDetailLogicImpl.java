/*
 * Fetches a skin plugin's details from a server, then downloads, verifies and installs its
 * package, reporting each stage to an INaviSkinDetailLogicCallback. reuqestDetail posts an XML
 * request built from mData. The HTTP listener methods pick out the matching response, parse it
 * with the SAX handler into a new SkinPluginData, and start image loads for its icon and up to two
 * previews. startDownloadTask runs a DownloadFile AsyncTask that streams the package into the
 * download folder; its listener drives a progress notification and, on success, moves the file
 * into the plugin folder and asks PluginManager to install it. mData and mIsRunning are the shared
 * state: mData must be set before requesting details or downloading, and only one download runs at
 * a time.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.app.Notification;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.GDBL_EngineUnrelated;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.http.HttpRequestListener;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.skin.LoadImageThread;
import com.autonavi.xmgd.skin.SkinPluginData;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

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
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Singleton reached through createInstance. The private constructor registers the instance with
 * HttpRequestManager under ID_LISTENER, so responses to requests sent with that listener id arrive
 * at the listener methods below.
 */
public class NaviSkinDetailLogicImpl extends LogicImpl implements HttpRequestListener, INaviSkinDetailLogic
{
    public static final String SKIN_PLUGIN_SUFFIX = ".jar";
    
    /**
     * Set by createInstance and cleared by onDestory when the user destroys the logic; between
     * those points shareInstance returns it, and outside them it returns null.
     */
    private static NaviSkinDetailLogicImpl instance = null;
    private static final String TAG = NaviSkinDetailLogicImpl.class.getName();

    private static final int MIN_NOTIFY_TIME = 1000; // 下载进度通知最短时间周期
    
    // http请求ID之一
    private static final int ID_LISTENER = 426812;

    /**
     * The show, update and cancel calls all use this one id, so each download replaces the
     * notification of the previous one instead of adding a second entry.
     */
    public static final int NOTIFY_ID_TASK = 591811;
    
    /**
     * Cast from the ILogicCallback passed to onCreate and set to null in onDestory. Every call
     * site checks it for null, so results that arrive after destruction are dropped without
     * effect.
     */
    INaviSkinDetailLogicCallback mLogicCallback;
    
    /**
     * Staging folder that the package is streamed into. Files here are named
     * serviceid.versionCode.jar and are removed per serviceid by deleteDownloadFile.
     */
    static final String mDownloadPath = NaviApplication.NAVIDATA + "plugindownload/";
    NotificationManager mNotificationManager;
    
    /**
     * The skin being shown. Its serviceid and versionCode go into the detail request, a successful
     * parse replaces it, image results are matched against its serviceid, and startDownloadTask
     * downloads it.
     */
    SkinPluginData mData = null;
    
    /**
     * One-element array passed to sendRequest in reuqestDetail. Each HTTP callback compares its
     * slot with requestId, so other requests delivered on ID_LISTENER are ignored.
     */
    private final int[] mRequestPluginDetail = new int[1];
    
    // 插件存放路径
    String mSkinFilePath = null;
    
    /**
     * Set to true after a response whose rspcode is 0000. Nothing in this class sets it back to
     * false.
     */
    private boolean isGetDetailFinish = false;
    
    /**
     * Creates the instance on first call and returns the same one until onDestory clears it. The
     * next call after that builds a new instance, which registers with HttpRequestManager again.
     */
    public static INaviSkinDetailLogic createInstance()
    {
        if (instance == null)
        {
            instance = new NaviSkinDetailLogicImpl();
        }
        return instance;
    }
    
    private NaviSkinDetailLogicImpl()
    {
        // This registration is undone only in onDestory, and only when isUserDestory is true.
        HttpRequestManager.getInstance().addListener(this, ID_LISTENER);
    }
    
    /**
     * Resolves a string resource through Tool with the application context; onFinishCallBack uses
     * it for the text of its toasts.
     */
    private String getString(int resId)
    {
        return Tool.getString(mAppContext, resId);
    }
    
    @Override
    public SkinPluginData getSkinPluginData()
    {
        return mData;
    }
    
    @Override
    public void setSkinPluginData(SkinPluginData mData)
    {
        this.mData = mData;
    }
    
    @Override
    public boolean isGetDetailFinished()
    {
        return isGetDetailFinish;
    }
    @Override
    public void onCreate(Application application, ILogicCallback callBack)
    {
        super.onCreate(application, callBack);
        // The callback must implement INaviSkinDetailLogicCallback; any other ILogicCallback makes
        // this cast throw ClassCastException.
        mLogicCallback = (INaviSkinDetailLogicCallback) callBack;
        // Final home of installed skin jars. onFinish copies into it and installPlugin is pointed
        // at it.
        mSkinFilePath = NaviApplication.NAVIDATA + Resource.getResource().mPluginDir;
        mNotificationManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both folders are created here so the FileOutputStream in download and the copy in
        // onFinish find their parent directories in place.
        File f = new File(mDownloadPath);
        if(!f.exists()){
            f.mkdirs();
        }
        f = new File(mSkinFilePath);
        if(!f.exists()){
            f.mkdirs();
        }
    }
    
    @Override
    public void onDestory(Context context)
    {
        mLogicCallback = null;
        // The callback is always cleared, but the HTTP listener and the singleton are released
        // only on a user destroy. Otherwise the instance stays registered and createInstance keeps
        // returning it.
        if (isUserDestory())
        {
            HttpRequestManager.getInstance().removeListener(this);
            instance = null;
        }
    }
    
    /**
     * Unlike createInstance, this never creates the instance, so it returns null before the first
     * createInstance call and after a user destroy.
     */
    public static INaviSkinDetailLogic shareInstance()
    {
        return instance;
    }
    
    // 网络异常回调
    @Override
    public void onHttpException(Exception e, int requestId, int tag, String url)
    {
        // A network failure on the detail request is reported as code 8203, and the request URL is
        // passed where the other paths pass a description.
        if (requestId == mRequestPluginDetail[0])
        {
            if (mLogicCallback != null)
            {
                mLogicCallback.onGetPluginDetailError("8203", url);
            }
        }
    }
    
    // 请求未完成回调
    @Override
    public void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag)
    {
        
    }
    
    // 请求成功回调
    @Override
    public void onHttpRequestFinish(byte[] data, int length, int requestId, int tag)
    {
        // Handles the detail response. The XML is parsed into mParsePluginDetailHandler; rspcode
        // 0000 counts as success, any other rspcode is forwarded with repdesc, and any exception
        // becomes code 8201.
        if (requestId == mRequestPluginDetail[0])
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser;
            try
            {
                parser = factory.newSAXParser();

                // The bytes go through Tool.getString and are turned back into bytes with the
                // platform default charset before parsing, so the parser reads that re-encoded
                // form.
                String response = Tool.getString(data);
                parser.parse(new ByteArrayInputStream(response.getBytes()), mParsePluginDetailHandler);
                // The handler is shared, so rspcode may still hold a value from an earlier
                // response if this one has no rspcode element. If it was never set, this call
                // throws NullPointerException, which the catch below reports as 8201.
                if (mParsePluginDetailHandler.rspcode.equalsIgnoreCase("0000"))
                {
                    isGetDetailFinish = true;
                    // 解析成功回调
                    if (mLogicCallback != null)
                    {
                        // mData is replaced only when a callback is attached. With no callback the
                        // parsed item is dropped, yet isGetDetailFinish is still set to true.
                        mData = mParsePluginDetailHandler.item;
                        mLogicCallback.onGetPluginDetail(mData);
                        // Image loads start only after onGetPluginDetail returns. Index 0 is the
                        // icon, and 1 and 2 are the first two preview URLs; any further previews
                        // are not fetched.
                        if(mData.thumbnailUrl != null)
                        {
                            new LoadImageThread(mData.serviceid, mData.thumbnailUrl, 0, mLoadingPictureListener).start();
                        }
                        
                        if(mData.previewUrl != null && mData.previewUrl.length > 0)
                        {
                            new LoadImageThread(mData.serviceid, mData.previewUrl[0], 1, mLoadingPictureListener).start();

                            if(mData.previewUrl.length > 1)
                            {
                                new LoadImageThread(mData.serviceid, mData.previewUrl[1], 2, mLoadingPictureListener).start();
                            }
                        }
                    }
                }
                else
                {
                    // 服务器端错误回调
                    if (mLogicCallback != null)
                    {
                        mLogicCallback.onGetPluginDetailError(mParsePluginDetailHandler.rspcode, mParsePluginDetailHandler.repdesc);
                    }
                }
            }
            catch (Exception e)
            {
                // This also catches exceptions thrown inside the callbacks above, so a failing
                // onGetPluginDetail is reported to the same callback as a parse error with code
                // 8201.
                e.printStackTrace();
                
                // 解析异常
                if (mLogicCallback != null)
                {
                    mLogicCallback.onGetPluginDetailError("8201", "解析异常");
                }
            }
        }
    }
    
    // 请求取消回调
    @Override
    public void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag)
    {
        
    }
    
    // 网络超时回调
    @Override
    public void onHttpTimeOut(String url, int requestId, int tag)
    {
        // A timeout on the detail request is reported as code 8202 with a fixed description.
        if (requestId == mRequestPluginDetail[0])
        {
            if (mLogicCallback != null)
            {
                mLogicCallback.onGetPluginDetailError("8202", "网络超时");
            }
        }
    }
    
    /**
     * Receives image bytes from the LoadImageThread instances started in onHttpRequestFinish. The
     * index passed back says which slot of mData to fill and which callback to fire.
     */
    private LoadImageThread.ILoadImageListener mLoadingPictureListener = new LoadImageThread.ILoadImageListener()
    {
        @Override
        public void loadFinish(String serviceid, int index, byte[] imagedata)
        {
            // Drops results for a different skin. If mData was replaced, for example through
            // setSkinPluginData, before a slow image arrived, that image is not written into the
            // new item.
            if (mData != null && mData.serviceid.equalsIgnoreCase(serviceid))
            {
                if(index == 0)
                {
                    // The icon is decoded into a bitmap, while the two previews are stored as raw
                    // bytes for the callback to decode.
                    mData.thumbnail = Tool.Bytes2Bimap(imagedata);
                    // 图标拉取成功回调
                    if (mLogicCallback != null)
                    {
                        mLogicCallback.onGetIconFinish(mData);
                    }
                }
                else if(index == 1)
                {
                    mData.preview1 = imagedata;
                    // 预览图1拉取成功回调
                    if (mLogicCallback != null)
                    {
                        mLogicCallback.onGetPreview1Finish(mData);
                    }
                }
                else if(index == 2)
                {
                    mData.preview2 = imagedata;
                    // 预览图2拉取成功回调
                    if (mLogicCallback != null)
                    {
                        mLogicCallback.onGetPreview2Finish(mData);
                    }
                }
            }
        }
    };
    
    /**
     * A single handler is reused for every detail response. startDocument resets its text buffer,
     * and a new SkinPluginData is created only when a service element starts; rspcode and repdesc
     * are not reset between parses.
     */
    private final ParsePluginDetailHandler mParsePluginDetailHandler = new ParsePluginDetailHandler();
    
    // 解析handler
    class ParsePluginDetailHandler extends DefaultHandler
    {
        // 服务器返回的error code
        String rspcode;
        
        // 服务器返回的error decription
        String repdesc;
        
        /**
         * Created by startElement on each service element. The endElement branches for service
         * fields assume a service element came first; otherwise item is null and the
         * NullPointerException stops the parse.
         */
        SkinPluginData item;
        
        /**
         * Collects element text between end tags. It is created in startDocument, so characters
         * must not be called before a document starts.
         */
        private StringBuilder mStringBuilder;
        
        /**
         * SAX may deliver one text node in several pieces, so the pieces are appended and read as
         * a whole in endElement.
         */
        public void characters(char[] ch, int start, int length)
        {
            mStringBuilder.append(ch, start, length);
        }
        
        /**
         * Matches the ending element's local name without regard to case and stores the gathered
         * text in item, or in rspcode or repdesc. Fields given as JSON objects are split into
         * their zw, yw and ft values, number fields are parsed as Integer, and bad content is
         * skipped silently so the other fields still fill.
         */
        public void endElement(String uri, String localName, String name) 
        {
            if ("rspcode".equalsIgnoreCase(localName))
            {
                rspcode = mStringBuilder.toString();
            }
            else if ("repdesc".equalsIgnoreCase(localName))
            {
                repdesc = mStringBuilder.toString();
            }
            else if ("description".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        // The text must be a JSON object. A JSON array or other value makes the
                        // cast throw, and the empty catch leaves all three fields unchanged.
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            // getString throws when a key is missing, and fields are assigned in
                            // order. For example, content with zw and yw but no ft sets both of
                            // those, leaves description_ft as it was, and skips the rest.
                            item.description_zw = jsonItem.getString("zw");
                            item.description_yw = jsonItem.getString("yw");
                            item.description_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("usedesc".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            item.usedesc_zw = jsonItem.getString("zw");
                            item.usedesc_yw = jsonItem.getString("yw");
                            item.usedesc_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("serviceid".equalsIgnoreCase(localName))
            {
                item.serviceid = mStringBuilder.toString();
            }
            else if ("versioncode".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    // Text that is not a plain integer, such as empty text or 1.2, makes valueOf
                    // throw, and versionCode keeps its previous value. The same rule holds for
                    // size and status below.
                    item.versionCode = Integer.valueOf(content);
                } 
                catch (Exception e) {}
            }
            else if ("versionname".equalsIgnoreCase(localName))
            {
                item.versionName = mStringBuilder.toString();
            }
            else if ("title".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            item.title_zw = jsonItem.getString("zw");
                            item.title_yw = jsonItem.getString("yw");
                            item.title_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("vendor".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            item.vendor_zw = jsonItem.getString("zw");
                            item.vendor_yw = jsonItem.getString("yw");
                            item.vendor_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("size".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    item.size = Integer.valueOf(content);
                }
                catch (Exception e) { }
            }
            else if ("warning".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            item.warning_zw = jsonItem.getString("zw");
                            item.warning_yw = jsonItem.getString("yw");
                            item.warning_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("updatedesc".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        JSONObject jsonItem = (JSONObject) new JSONTokener(content).nextValue();
                        if(jsonItem != null)
                        {
                            item.updatedesc_zw = jsonItem.getString("zw");
                            item.updatedesc_yw = jsonItem.getString("yw");
                            item.updatedesc_ft = jsonItem.getString("ft");
                        }
                    }
                } 
                catch (Exception e) {}
            }
            else if ("releasetime".equalsIgnoreCase(localName))
            {
                item.releasetime = mStringBuilder.toString();
            }
            else if ("status".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    item.status = Integer.valueOf(content);
                }
                catch (Exception e) { }
            }
            else if ("iconurl".equalsIgnoreCase(localName))
            {
                item.thumbnailUrl = mStringBuilder.toString();
            }
            else if ("url".equalsIgnoreCase(localName))
            {
                item.url = mStringBuilder.toString();
            }
            else if ("md5".equalsIgnoreCase(localName))
            {
                item.md5 = mStringBuilder.toString();
            }
            else if ("preview".equalsIgnoreCase(localName))
            {
                String content = mStringBuilder.toString();
                
                try
                {
                    if(content != null && content.length() > 0)
                    {
                        // Expects a JSON array of URL strings, for example two entries give
                        // previewUrl a length of 2. An empty array or unparsable text leaves
                        // previewUrl unchanged, and onHttpRequestFinish then starts no preview
                        // loads if it is still null.
                        JSONArray jsonArray = new JSONArray(content);
                        int count = jsonArray.length();
                        if(count > 0)
                        {
                            item.previewUrl = new String[count];
                            for(int index = 0; index < count; index++)
                            {
                                item.previewUrl[index] = jsonArray.getString(index);
                            }
                        }
                    }
                } 
                catch (Exception e) {}
            }

            // The buffer is cleared after every end tag, including ones no branch handles, so each
            // element's value starts from the text that follows the previous end tag.
            mStringBuilder.setLength(0);
        }
        
        public void startDocument()
        {
            // A new buffer for each parse, so text left from an aborted earlier parse does not
            // leak into this one.
            mStringBuilder = new StringBuilder();
        }
        
        public void startElement(String uri, String localName, String name, Attributes attributes)
        {
            // Each service element starts a new item. If a response held several, only the last
            // one would reach mData.
            if ("service".equalsIgnoreCase(localName))
            {
                item = new SkinPluginData();
            }
        }
    }

    /**
     * Builds the header map sent with the detail request: platform, user, device and version
     * fields, plus a sign value computed by MD5.getSign over the caller's string. reuqestDetail
     * passes SYSCODE followed by the serviceid.
     */
    public HashMap getHashMap(String sign)
    {
        final HashMap headers = new HashMap();
        headers.put("os", "Android" + Build.VERSION.RELEASE);
        headers.put("userid", NaviApplication.userid);
        headers.put("syscode", CutoffDates.SYSCODE);
        headers.put("imei", Tool.getTool().getImei());
        headers.put("apkversion", Resource.getResource().mVersionCode);
        headers.put("mapversion", GDBL_EngineUnrelated.getInstance().getDataVersionWithoutV());
        headers.put("model", Tool.getModel());
        headers.put("sign", MD5.getSign(sign));
        headers.put("resolution", Resource.getResource().mAssetsFolderName);

        return headers;
    }

    /**
     * 请求服务器，获取插件详情
     * 
     */
    @Override
    public boolean reuqestDetail()
    {
        // Returns false without sending when mData is null or the XML cannot be built. Otherwise
        // it returns sendRequest's result, and the answer arrives later through the HTTP listener
        // methods.
        boolean result = false;
        
        // 没有插件数据，不进行请求
        if (mData != null)
        {
            // The body is an opg root holding fixed header fields, the current time and the
            // language, and a svccont element describing this skin, the host, the OS version, the
            // plugin XML version and the map-centre area code.
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try
            {
                xmlSerializer.setOutput(writer);
                // 设置XML文档的开头
                xmlSerializer.startDocument("UTF-8", true);
                xmlSerializer.startTag("", "opg");
                
                xmlSerializer.startTag("", "activitycode");
                xmlSerializer.text("0002");
                xmlSerializer.endTag("", "activitycode");
                
                xmlSerializer.startTag("", "processtime");
                xmlSerializer.text(Tool.getStringTime());
                xmlSerializer.endTag("", "processtime");
                
                xmlSerializer.startTag("", "actioncode");
                xmlSerializer.text("0");
                xmlSerializer.endTag("", "actioncode");
                
                // 协议版本，固定为2
                xmlSerializer.startTag("", "protversion");
                xmlSerializer.text("2");
                xmlSerializer.endTag("", "protversion");

                // 系统语言
                xmlSerializer.startTag("", "language");
                // Sends the enum's ordinal, so reordering the GLanguage constants would change the
                // number the server receives.
                xmlSerializer.text(Tool.getTool().getSystemLanguage().ordinal() + "");
                xmlSerializer.endTag("", "language");

                xmlSerializer.startTag("", "svccont");

                // 皮肤插件ID
                xmlSerializer.startTag("", "serviceid");
                xmlSerializer.text(String.valueOf(mData.serviceid));
                xmlSerializer.endTag("", "serviceid");

                // 宿主的Versioncode
                xmlSerializer.startTag("", "hostversion");
                xmlSerializer.text(String.valueOf(Resource.getResource().mVersionCode));
                xmlSerializer.endTag("", "hostversion");

                // 插件的versioncode
                xmlSerializer.startTag("", "versioncode");
                xmlSerializer.text(String.valueOf(mData.versionCode));
                xmlSerializer.endTag("", "versioncode");

                // 系统版本
                xmlSerializer.startTag("", "osversion");
                xmlSerializer.text(String.valueOf(Build.VERSION.SDK_INT));
                xmlSerializer.endTag("", "osversion");

                // 插件的中间格式xml版本
                xmlSerializer.startTag("", "pluginxmlv");
                xmlSerializer.text(String.valueOf(PluginManager.shareInstance().getPluginXmlVersionCode()));
                xmlSerializer.endTag("", "pluginxmlv");
                
                // 发送行政区划
                GMapCenterInfo[] curMapCenterInfo = new GMapCenterInfo[1];
                // The adcode element is always written. It holds the map centre's admin code when
                // NaviLogic exists and reports a centre, and is left empty otherwise; the
                // one-element array only holds that lookup.
                curMapCenterInfo[0] = NaviLogic.shareInstance() != null ? NaviLogic.shareInstance().getMapCenterInfo() : null;
                if (curMapCenterInfo[0] != null)
                {
                    xmlSerializer.startTag("", "adcode");
                    xmlSerializer.text(String.valueOf(NaviLogic.shareInstance().getMapCenterAdmincode()));
                    xmlSerializer.endTag("", "adcode");
                }
                else
                {
                    xmlSerializer.startTag("", "adcode");
                    xmlSerializer.text("");
                    xmlSerializer.endTag("", "adcode");
                }

                xmlSerializer.endTag("", "svccont");
                xmlSerializer.endTag("", "opg");
                // 文档的结尾
                xmlSerializer.endDocument();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return result;
            }
            
            String content = writer.toString();
            
            String urlString = ServerConfig.PLUGIN_DETAIL_URL;
            // The body is encoded with the platform default charset. The sign is built from
            // SYSCODE plus the serviceid, so the server can check it against the serviceid in the
            // body.
            result = HttpRequestManager.getInstance().sendRequest(urlString, content.getBytes(), mRequestPluginDetail, ID_LISTENER, 10, getHashMap(CutoffDates.SYSCODE + mData.serviceid));
        }
        return result;
    }
    
   
    /*************************************************************************************************************************************************************************************************************************
     * 
     * 以下部分为皮肤下载部分功能
     * 
     * ************************************************************************************************************************************************************************************************************************
     */
    private final IAsyncTaskListener mAsyncTaskListener = new IAsyncTaskListener()
    {
        // Called on the main thread when the AsyncTask was cancelled, in place of onFinish. It
        // removes the notification and clears mIsRunning so a new download can start; mBuilder is
        // kept and reused by the next showTaskNotification.
        @Override
        public void onCancelled(SkinPluginData task)
        {
            mNotificationManager.cancel(NOTIFY_ID_TASK);
            mIsRunning = false;
            if (mLogicCallback != null)
            {
                mLogicCallback.onFileDownloadCancelled();
            }
        }
        
        // Runs on the main thread with download's result. On success it prunes older jars, moves
        // the new jar into the plugin folder, installs it and records the statistic. Every result
        // code, success included, ends in onFinishCallBack.
        @Override
        public void onFinish(SkinPluginData task, int errorCode)
        {
            // 关闭进度通知
            mNotificationManager.cancel(NOTIFY_ID_TASK);
            // 设置任务状态为未执行任务
            mIsRunning = false;
            // 清除通知标志
            mBuilder = null;
            if (errorCode == IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH)
            {
                // 下载成功
                deleteOldVersionUnInstallPlugin(task);
                // Older versions are deleted before the copy. The new jar's version is not below
                // task.versionCode, so deleteOldVersionUnInstallPlugin cannot remove it even when
                // it is already in the folder.
                Tool.copyFile(new File(mDownloadPath + task.serviceid + "." + task.versionCode + SKIN_PLUGIN_SUFFIX), new File(mSkinFilePath + File.separator + task.serviceid + "." + task.versionCode + SKIN_PLUGIN_SUFFIX));
                // Must follow the copy, because it deletes every staged file for this serviceid,
                // including the copy's source.
                deleteDownloadFile(task);
                /************************************ 开始安装插件 **************************************/
                
                PluginManager pluginManager = PluginManager.shareInstance();
                if (pluginManager != null)
                {
                    // Skipped when no PluginManager instance exists. In that case the jar still
                    // sits in the plugin folder and the callback still reports success.
                    pluginManager.installPlugin(task.serviceid, PluginForm.APK_SDCARD, mSkinFilePath);
                    
                    // 统计
                    ThirdPartyStastics.skinStatistics(task.serviceid, 0);
                }
                
                /************************************ END **************************************/
                // 异步任务结束回调
                onFinishCallBack(task, errorCode);
            }
            else
            {
                // 异步任务结束回调
                onFinishCallBack(task, errorCode);
            }
        }
        
        @Override
        public void onPreExecute(SkinPluginData task)
        {
            // 异步任务开始前回调
            if (mLogicCallback != null)
            {
                // Fires before any progress. showTaskNotification then posts the notification at 0
                // of 100 with sound, and later progress updates only change that notification.
                mLogicCallback.onFileDownloadPreExecute();
            }
            // 设置通知状态为正在进行中
            showTaskNotification(task, 100, 0);
        }
        
        /**
         * 异步任务进度回调
         * 
         * @param progress
         */
        @Override
        public void onUpdateProgress(String serviceid, int progress, int size)
        {
            // 为避免频繁调用回调函数，设置最短刷新时间
            final long currentTimestamp = SystemClock.elapsedRealtime();
            // Forwards at most about once a second, plus the final chunk. For example, chunks read
            // at 200, 700 and 1300 ms after the last forwarded one pass only at 1300, while the
            // chunk where progress equals size always passes. The stamp is a shared field that is
            // not reset between downloads.
            if (currentTimestamp - lastDownloadSizeTimestamp > MIN_NOTIFY_TIME || progress == size)
            {
                lastDownloadSizeTimestamp = currentTimestamp;
                
                if (mLogicCallback != null)
                {
                	mLogicCallback.onFileDownloadUpdates(progress, size);
                }
                // 通知栏显示进度
                int percent = (int) (progress * 100f / size); // 计算百分比
                // Percent comes from the float expression above and is truncated. For example,
                // 512000 of 1024000 bytes gives 50, and 1000 of 3000 gives 33.
                updateTaskProgressNotification(percent);
            }
        }
    };
    
    /**
     * 停止下载任务
     * 
     * @return true 停止任务成功 false 当前没有任务在执行
     */
    @Override
    public boolean stopDownloadTask()
    {

        // Returns true only if a download was marked running. It clears the flag at once, so
        // startDownloadTask can be called again before the AsyncTask reaches onCancelled.
        boolean bResult = false;
        
        if (mIsRunning)
        {
            // 设置任务出于未执行状态
            mIsRunning = false;
            // cancel(true) interrupts the worker thread and makes isCancelled true, which ends the
            // read loop in download; AsyncTask then calls onCancelled instead of onPostExecute.
            mDownloadFile.cancel(true);
            if (mData != null)
            {
                // Removes the partial file for the current mData. It is matched by serviceid, so
                // it must be the skin that startDownloadTask was given.
                deleteDownloadFile(mData);
            }
            bResult = true;
        }

        return bResult;
    }
    
    /**
     * Deletes every file in the staging folder whose name begins with the task's serviceid,
     * whatever its version. A null task, or a folder that cannot be listed, does nothing.
     */
    final void deleteDownloadFile(SkinPluginData task){
        if(task != null){
            File fDir = new File(mDownloadPath);
            if (fDir.list() != null) {
                for (String fName : fDir.list()) {
                    // This is a plain prefix test on the whole file name, so any staged file whose
                    // name starts with these characters is deleted.
                    if(fName.startsWith(task.serviceid)){
                        File fTemp = new File(mDownloadPath + fName);
                        if (fTemp.exists()) {
                            fTemp.delete();
                        }
                    }                            
                }
            }
        }
    }
    
    /**
     * Deletes jars in the plugin folder for this serviceid whose version number is lower than
     * task.versionCode. Equal or higher versions stay, and so do files whose version cannot be
     * read.
     */
    final void deleteOldVersionUnInstallPlugin(SkinPluginData task){
        if(task != null){
            File fDir = new File(mSkinFilePath + "/");
            if (fDir.list() != null) {
                for (String fName : fDir.list()) {
                    if(fName.startsWith(task.serviceid)){
                        // 文件名格式: serviceid.versionCode.jar
                        String[] splits = fName.split("\\.");
                        int length = 0;
                        try {
                            // The version is the part just before the last dot. For example,
                            // skinA.3.jar splits into skinA, 3 and jar, giving 3, which is deleted
                            // when task.versionCode is 5. A name such as skinA.jar yields skinA,
                            // the parse fails, and the file is kept.
                            length = Integer.parseInt(splits[splits.length-2]);
                        } catch (Exception e) {
                        }
                        // Zero marks a failed parse, so a jar whose version really is 0 is also
                        // kept.
                        if(length != 0){
                            if(length < task.versionCode){
                                File fTemp = new File(mSkinFilePath + "/" + fName);
                                if (fTemp.exists()) {
                                    fTemp.delete();
                                }
                            }
                        }                           
                    }                            
                }
            }
        }
    }
    
    /**
     * 是否开始一个新任务
     */
    boolean mIsRunning = false;
    
    /**
     * 任务执行线程
     */
    DownloadFile mDownloadFile;

    /**
     * True from startDownloadTask until onCancelled, onFinish or stopDownloadTask clears the flag.
     */
    @Override
    public boolean isDownLoading()
    {
        return mIsRunning;
    }
    
    /**
     * 开始下载任务
     * 
     * @return true 开始执行任务 false 已经有任务运行 不能开始新任务
     */
    @Override
    public boolean startDownloadTask()
    {
        // Returns false while a download is marked running. Otherwise it starts a new DownloadFile
        // for mData and returns true at once; the work runs in the background and reports through
        // mAsyncTaskListener.
        boolean bResult = false;
        if (!mIsRunning)
        {
            mIsRunning = true;
            if (mDownloadFile != null)
            {
                // Detaches the previous task so any callbacks it still delivers, such as a late
                // onCancelled after stopDownloadTask, cannot cancel the new notification or clear
                // mIsRunning during the new download.
                mDownloadFile.setListener(null);
            }
            // A new task is built each time because an AsyncTask can be executed only once.
            mDownloadFile = new DownloadFile(mData);
            mDownloadFile.setListener(mAsyncTaskListener);
            mDownloadFile.execute(mData);

            bResult = true;
        }

        return bResult;
    }
    
    /**
     * Downloads one SkinPluginData package on an AsyncTask worker thread and reports its lifecycle
     * to mListener on the main thread. Its result is one of the IAsyncTaskListener codes.
     */
    class DownloadFile extends AsyncTask<SkinPluginData, Integer, Integer> implements Serializable
    {
        private static final long serialVersionUID = 1L;
        /**
         * Cleared by onCancelled or when download catches an exception. The read loop checks it
         * together with isCancelled.
         */
        private boolean running = true;
        private IAsyncTaskListener mListener;
        private SkinPluginData mItem;
        
        public DownloadFile(SkinPluginData item)
        {
            mItem = item;
        }
        
        @Override
        protected Integer doInBackground(SkinPluginData... params)
        {
            return download(params);
        }
        /**
         * Streams params[0].url into the staging folder as serviceid.versionCode.jar, then checks
         * the byte count and the MD5. It returns PLUGIN_DOWNLOAD_FINISH or an error code, and
         * exceptions are turned into codes rather than thrown.
         */
        private int download(SkinPluginData... params){
            InputStream input = null;
            OutputStream output = null;
            try
            {
            	mItem = params[0];
                final URL url = new URL(params[0].url);
                URLConnection connection = url.openConnection();
                // Both timeouts are 10000 ms. A connect or read stall longer than that throws, and
                // the catch turns it into DownloadFile_Exception, or into no_memory when free
                // space is low.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();
                // The expected total comes from the parsed size field, not from the HTTP response,
                // and is sent as the size in every progress update.
                int lenghtOfFile = mItem.size;
                Tool.LOG_I("autonavi60", "lenghtOfFile = " + lenghtOfFile);
                Tool.LOG_I("autonavi60", "mItem.size = " + mItem.size);
                input = new BufferedInputStream(connection.getInputStream());

                // The name must match what onFinish copies from, mDownloadPath plus
                // serviceid.versionCode.jar, or the copy would find no source.
                String downLoadPath = mDownloadPath + params[0].serviceid + "." + mItem.versionCode + SKIN_PLUGIN_SUFFIX;

                // 开始下载时，首先要清除之前残留的下载结果，再开始新的下载
                deleteDownloadFile(mItem);

                if (downLoadPath != null) {
                    output = new FileOutputStream(downLoadPath);
                }

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Reads in 1024-byte chunks until end of stream or until running or isCancelled
                // stops it. A cancelled run still goes on to the checks below, but AsyncTask
                // discards its result and calls onCancelled.
                while ((count = input.read(data)) != -1 && running && !isCancelled())
                {
                    total += count;
                    // total is a long cut to int for publishing, so progress is correct only for
                    // files under about 2 GB.
                    publishProgress((int) total, lenghtOfFile);
                    // writing data to file
                    if (output != null)
                    {
                        output.write(data, 0, count);
                    }
                }
                // An empty body, where the first read returns -1, ends with FileLength_Error and
                // the empty staging file is left in place.
                if (total <= 0)
                {
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error; // 返回:下载文件的长度错误，停止自动下载
                }
                if (output != null)
                {
                    output.flush();
                }

                File file = new File(downLoadPath);
                String md5 = MD5.getFileMD5(file);
                // Verification is skipped when the server sent no MD5. Otherwise the file's MD5
                // must match without regard to case: a null result gives MD5_Exception and a
                // mismatch gives MD5_Different.
                if (mItem.md5 == null || mItem.md5.length() == 0)
                {
                    // 服务器端没有传MD5码
                    // 如果MD5码为空，则不再做校验
                }
                else if (md5 == null || md5.compareToIgnoreCase(mItem.md5) != 0)
                {
                    // 下载出错，请重新下载
                    if (md5 == null)
                    {
                        return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception; // 返回:计算MD5码异常，停止自动下载
                    }
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Different; // 返回:两个MD5码不一致，停止自动下载
                }
                // The file has been flushed but is closed only in the finally block, which runs
                // before onPostExecute gets this code, so the file is closed by the time onFinish
                // copies it.
                return IAsyncTaskListener.PLUGIN_DOWNLOAD_FINISH;

            }
            catch (Exception e)
            {
                e.printStackTrace();
                running = false;
                // Any exception is checked against free space. At most 1024, as reported by
                // Tool.availableDiskSpace, gives no_memory, while -1 is treated as unknown and
                // gives DownloadFile_Exception.
                long currentFreeSpace = Tool.availableDiskSpace(mDownloadPath);
                if (currentFreeSpace != -1 && currentFreeSpace <= 1024)
                {
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory;
                }
                else
                {
                    return IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception;
                }
            }
            finally
            {

                // Both streams are closed on every exit, including the early returns above; a
                // close failure is only printed.
                if (input != null)
                {
                    try
                    {
                        input.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (output != null)
                {
                    try
                    {
                        output.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Called on the main thread after cancel. Setting running to false also stops the read
         * loop if the worker is still inside it.
         */
        @Override
        protected void onCancelled()
        {
            running = false;
            if (mListener != null)
            {
                mListener.onCancelled(mItem);
            }
        }
        
        /**
         * Receives the code returned by download. With no listener, because it was detached by
         * startDownloadTask, the result is dropped.
         */
        @Override
        protected void onPostExecute(Integer errorCode)
        {
            if (mListener != null)
            {
                mListener.onFinish(mItem, errorCode);
            }
        }
        
        /**
         * Runs on the main thread before doInBackground, so the listener shows the notification
         * before any progress arrives.
         */
        @Override
        protected void onPreExecute()
        {
            if (mListener != null)
            {
                mListener.onPreExecute(mItem);
            }
        }
        
        @Override
        protected void onProgressUpdate(Integer... message)
        {
            // Values come from publishProgress as (bytes so far, expected size). The listener gets
            // them together with the item's serviceid.
            final int progress = message[0];
            final int size = message[1];

            if (mListener != null)
            {
            	mListener.onUpdateProgress(mItem.serviceid, progress, size);
            }
        }

        /**
         * Set to null by startDownloadTask on the previous task so its remaining callbacks do
         * nothing.
         */
        public void setListener(IAsyncTaskListener mListener)
        {
            this.mListener = mListener;
        }
    }
    
    /**
     * Lifecycle callbacks for DownloadFile. onFinish gets PLUGIN_DOWNLOAD_FINISH or one of the
     * error codes below, and onFinishCallBack picks a toast from that code.
     */
    public interface IAsyncTaskListener
    {
        // onPreExecute - 开始下载
        // onCancelled - 取消下载
        // onUpdateProgress - 更新进度
        // onFinish - 完成下载

        int PLUGIN_DOWNLOAD_FINISH = 1;
        /**
         * The error codes are the base 8401 plus an offset, so they stay distinct from
         * PLUGIN_DOWNLOAD_FINISH and from the 82xx codes used for the detail request.
         */
        int ErrorCode_PLUGIN_DOWNLOAD_no_memory = 8401+2; //8403;
        int ErrorCode_PLUGIN_DOWNLOAD_zipexception = 8401; // zip包出错，停止自动下载
        int ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception = 8401+1; // IO异常等原因导致的异常--zip出错（zip包大小不对，空间不足等等），停止自动下载
        int ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception = 8401 + 3; // 下载文件的时候出现异常，停止自动下载
        int ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error = 8401 + 7; // 下载文件的长度错误，停止自动下载
        int ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception = 8401 + 8; // 计算MD5码异常，停止自动下载
        int ErrorCode_PLUGIN_DOWNLOAD_MD5_Different = 8401 + 9; // 两个MD5码不一致，停止自动下载

        public void onPreExecute(SkinPluginData task);
        
        public void onUpdateProgress(String serviceid, int progress, int size);
        
        public void onCancelled(SkinPluginData task);
        
        public void onFinish(SkinPluginData task, int errorCode);
    }
    
    /**
     * 任务进度通知
     */
    
    Notification.Builder mBuilder;
    /**
     * Maximum passed to setProgress. showTaskNotification sets it, and a value of 0 or below falls
     * back to 100 both there and in updateTaskProgressNotification.
     */
    private int progressMax;
    
    /**
     * 显示通知
     * 
     * @param max
     *            进度最大值
     * @param progress
     *            当前进度
     */
    final void showTaskNotification(SkinPluginData task, int max, int progress)
    {
        // The title follows the system language: simplified Chinese uses title_zw, traditional
        // Chinese uses title_ft, and any other language uses title_yw.
        String skinName = "";
        final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
        if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        {
        	skinName = task.title_zw;
        }
        else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        {
        	skinName = task.title_ft;
        }
        else
        {
        	skinName = task.title_yw;
        }
        
        // The builder is kept between calls. It is reused here and in
        // updateTaskProgressNotification, and onFinish sets it to null so the next download builds
        // a new one.
        progressMax = max;
        if (mBuilder == null)
        {
            mBuilder = new Notification.Builder(mAppContext);
        }
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download); // 设置状态栏的小图标
        mBuilder.setProgress(progressMax > 0 ? progressMax : 100, progress, false);
        mBuilder.setContentTitle(skinName); // 设置通知中心的标题
        mBuilder.setContentInfo(progress + "%");
        mBuilder.setAutoCancel(true); // 点击后是否自动消除通知
        mBuilder.setTicker(skinName); // 设置状态栏的显示的信息
        // The default notification sound plays when the notification first appears;
        // updateTaskProgressNotification clears it so progress refreshes are silent.
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Tapping opens a PendingIntent over an empty Intent, and FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(mAppContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        try
        {
            // A failure to post is printed and ignored, so the download goes on without a visible
            // notification.
            mNotificationManager.notify(NOTIFY_ID_TASK, mBuilder.build());
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新任务通知
     * 
     * @param percent
     *            下载进度百分比
     */
    final void updateTaskProgressNotification(int percent)
    {
        // Does nothing when no builder exists, as after onFinish, so progress that arrives late
        // cannot bring back a notification that was cancelled.
        if (mBuilder != null)
        {
            mBuilder.setProgress(progressMax > 0 ? progressMax : 100, percent, false);
            mBuilder.setContentInfo(percent + "%");
            // Without this reset the sound set in showTaskNotification would play again on every
            // progress refresh.
            mBuilder.setSound(null);
            try
            {
                mNotificationManager.notify(NOTIFY_ID_TASK, mBuilder.build());
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Forwards every result code to the callback, then shows a toast, prefixed with the skin title
     * in the system language, for each known error code. Both MD5 codes share one message; success
     * and unlisted codes show no toast.
     */
    final void onFinishCallBack(SkinPluginData task, int errorCode)
    {
        // 回调logic层
        if (mLogicCallback != null)
        {
            mLogicCallback.onFileDownloadFisish(errorCode);
        }
        // Each branch picks the title the same way showTaskNotification does and joins it to the
        // matching resource string with a colon.
        if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zipexception){
            String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_unzip_exception);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_unzip_exception);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_unzip_exception);
            }
        	Tool.getTool().showToast(strTemp);
        }
        else if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_zip_ioexception){
        	String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_unzip_ioexception);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_unzip_ioexception);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_unzip_ioexception);
            }
        	Tool.getTool().showToast(strTemp);
        	
        }
        else if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_no_memory){
        	String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_no_memory);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_no_memory);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_no_memory);
            }
        	Tool.getTool().showToast(strTemp);
        }
        else if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_DownloadFile_Exception){
        	String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_download_exception);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_download_exception);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_download_exception);
            }
        	Tool.getTool().showToast(strTemp);
        }
        else if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_FileLength_Error){
            String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_download_filelength_exception);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_download_filelength_exception);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_download_filelength_exception);
            }
        	Tool.getTool().showToast(strTemp);
        }
        else if(errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Exception || errorCode == IAsyncTaskListener.ErrorCode_PLUGIN_DOWNLOAD_MD5_Different){
        	String strTemp = "";

            final GLanguage systemLanguage = Tool.getTool().getSystemLanguage();
            if (systemLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            {
                strTemp = task.title_zw + ":" + getString(R.string.plugin_download_md_error);
            }
            else if (systemLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            {
                strTemp = task.title_ft + ":" + getString(R.string.plugin_download_md_error);
            }
            else
            {
                strTemp = task.title_yw + ":" + getString(R.string.plugin_download_md_error);
            }
        	Tool.getTool().showToast(strTemp);
        }
    }

    /**
     * elapsedRealtime of the last progress update passed on by onUpdateProgress. It starts at 0,
     * so the first update passes once more than a second has elapsed since boot.
     */
    long lastDownloadSizeTimestamp = 0;
    
}
