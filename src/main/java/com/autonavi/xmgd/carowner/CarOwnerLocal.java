/*
 * Shows a grid of the car-owner plugins held locally, plus an embedded weather web page that only
 * becomes visible after a load finishes without error. onCreate restores state that doExitSave
 * left in the shared Global_CarOwner bundle, collects user and vehicle parameters, builds the
 * screen, and registers itself with CarOwnerManage and NaviController. It then asks the manager
 * for the plugin list behind a progress dialog, unless a request already finished before the
 * activity was recreated. A tap on a grid item is routed by the item's status to the detail
 * screen, a dialog, or doStartPlugin; doStartPlugin requires a login and then launches the plugin
 * according to its form. onResume unloads plugins that doStartPlugin loaded once they no longer
 * run in the background, using the locks recorded when they were loaded.
 */
package com.autonavi.xmgd.carowner;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.manager.LocationListener2;
import com.autonavi.xmgd.manager.NaviController;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.plugin.IWebViewInterface;
import com.autonavi.xmgd.plugin.JSBaseCallBack;
import com.autonavi.xmgd.plugin.Plugin1;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.IPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives plugin list results, plugin action events, icon download completions and location
 * updates through the implemented interfaces; onCreate registers the manager and location
 * callbacks and onDestroy removes them again.
 */
public class CarOwnerLocal extends GDActivity implements CarOwnerManage.IGetPluginLocalInfo,
        CarOwnerManage.IPluginActionListener, LoadingPicture.ILoadingPictureListener,
        LocationListener2, IWebViewInterface {

    /**
     * Ids passed to showDialog and removeDialog; onCreateDialog switches on them and builds one
     * CustomDialog for each id.
     */
    private static final int DIALOG_LONG_CLICK = 1;
    private static final int DIALOG_WARNING = 4;
    private static final int DIALOG_EMFORCE_UPDATE = 5;
    private static final int DIALOG_DISABLE_AND_ILLEGAL = 6;
    private static final int DIALOG_UPDATE_UNSUIT = 7;
    private static final int DIALOG_ZIP_EXCEPTION = 8;
    private static final int DIALOG_NO_MEMORY = 9;
    private static final int DIALOG_UPDATE = 11;
    private static final int DIALOG_DEALING = 12;
    /**
     * Message code that onActivityResult sends to mHandler after a successful login, so the plugin
     * the user tapped is started.
     */
    private static final int DO_START_PLUGIN = 911;
    /**
     * Request code for the login screen; onActivityResult acts only when it comes back with this
     * code and RESULT_OK.
     */
    private final static int USER_LOGIN_REQUESTCODE = 8019;

    
    /**
     * 天气页面加载是否出错
     */
    boolean isWeatherLoadError = false;
    private ImageButton mBtnRefresh;
    private ImageButton mBtnBack;
    /**
     * Set in onCreate, and stays null when onCreate finishes the activity early; this is why many
     * handlers check it for null before use.
     */
    CarOwnerManage manage;
    CarOwnerLocalAdapter mCarOwnerLocalAdapter;
    GridView mLocalGridView;
    WebView mWeatherView;
    WebView mWeatherErrorView;// 文件连接

    /**
     * Elapsed-realtime timestamp of the last grid tap that was accepted, used to drop taps that
     * come less than 1000 ms after it.
     */
    long mLastClickTime;
    /**
     * The item last tapped or long-pressed. Every dialog in onCreateDialog and the restart after
     * login read it, and doExitSave keeps it across recreation of the activity.
     */
    CarOwnerPluginItem mCurrentSelectItem;
    /**
     * Set once the manager reports the plugin info request as done, whether it succeeded or
     * failed; when restored as true, onCreate shows the cached list and sends no new request.
     */
    private boolean isRequestPlugin = false;
    private String mAdcode;
    private String mUserId;
    private final String mToken = null;
    private int mVersionCode;
    private int mPid;
    /**
     * Car coordinates in degrees, filled by initUserInfo from engine units divided by 1,000,000.
     */
    private double mX;
    private double mY;
    private String mImei;
    private String mSyscode;
    private int mPform;
    /**
     * Latest location from onLocationChanged; while it is null, the chauffeur launcher sends 0 for
     * both coordinates.
     */
    private Location location;
    private NaviController mLocationManager;
    private JSBaseCallBack mJSCallBack;
    /**
     * Turns true only at the end of initScreen. The web view callbacks check it before touching
     * views such as mLocalGridView, which is looked up after the weather page has started loading.
     */
    boolean isInitView ;
    
    
    /**
     * Domain taken from ServerUrls.weatherUrl by getWeatherDomainName. When the pattern finds no
     * match it stays empty, and isWeatherUrl then compares hosts exactly instead.
     */
    String weatherDomainName = "";

    /**
     * Login is checked first. When the user is not logged in, doLogin opens the login screen and
     * this method returns; onActivityResult then posts DO_START_PLUGIN, which runs this method
     * again with mCurrentSelectItem. Because of this order, a null item still triggers the login
     * prompt.
     */
    final void doStartPlugin(CarOwnerPluginItem item) {
    	boolean bIsLogin = doLogin();
    	if(!bIsLogin){
    		if(Tool.LOG) Tool.LOG_I("carowner", "doStartPlugin 需要登陆");
    		return ;
    	}
    	
        if (item == null) {
            if(Tool.LOG) Tool.LOG_I("carowner", "doStartPlugin item == null");
            return;
        }
        if(Tool.LOG) Tool.LOG_I("carowner", "doStartPlugin item:"+item.serviceid);
        // No message is shown when the wrapper is missing; the tap simply has no effect.
        PluginWrapper pw = item.getPluginWrapper();
        if (pw == null) {
            // 插件未下载
            if(Tool.LOG) Tool.LOG_I("carowner", "doStartPlugin pw == null");
            return;
        }
        // 开始统计
        ThirdPartyStastics.carOwnerUseStatistics(pw.getTitle(Locale.SIMPLIFIED_CHINESE));
        // The form checks are tried in the order web, installed app, loadable plugin; a form that
        // matches none of them starts nothing, even though usage statistics were already counted.
        if (Global_CarOwner.isWebPlugin(pw.getPluginForm())) { // web插件
            doWebPluginClick(pw.getPackageName(), pw.getPluginForm(), pw.getVersionCode(),
                    pw.getEntry(), pw.getTitle(Locale.SIMPLIFIED_CHINESE),
                    pw.getTitle(Locale.TRADITIONAL_CHINESE), pw.getTitle(Locale.ENGLISH));
        } else if (Global_CarOwner.isInstallPlugin(pw.getPluginForm())) { // 独立安装程序
            // Four known actions have their own launchers, which add extras. Any other action is
            // started as a plain activity intent in a new task, limited to the plugin's package.
            String action = pw.getAction();
            String category = pw.getCategory();
            if ("com.autonavi.xmgd.plugin.action.callcenter.v2.start".equalsIgnoreCase(action)) {
                // 点击呼叫中心
                doCallCenterClick(action, category, pw.getPackageName());
            } else if ("com.autonavi.xmgd.plugin.action.daijia.start".equalsIgnoreCase(action)) {
                // 点击代驾
                doEchauffeurdriveClick(action, category, pw.getPackageName());
            } else if ("com.autonavi.xmgd.plugin.action.roadrescue.start".equalsIgnoreCase(action)) {
                // 点击道路救援
                doRoadsideAssistanceClick(action, category, pw.getPackageName());
            } else if ("com.autonavi.xmgd.plugin.action.drive_recorder.start".equalsIgnoreCase(action)) {
            	//点击行车记录仪
            	doDiveRecordClick(action, category, pw.getPackageName());
            }
            else {
                // Any failure to start, including the case where no activity matches, ends in a
                // toast with the plugin name instead of a crash.
                try {
                    Intent intent = new Intent(action);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(pw.getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    Tool.getTool().showToast(pw.getName() + " 无法正常启动!", this);
                }
            }
        } else if (Global_CarOwner.isUnInstallPlugin(pw.getPluginForm())) {
            // 未安装插件
            int lock = pw.load(Tool.getTool().getApplicationContext(), null);
            // The lock returned by load is stored with the package name in Global_CarOwner, so
            // onResume can pass it back to unload later; it is stored even when it is 0.
            Global_CarOwner.PluginLock pluginLock = new Global_CarOwner.PluginLock();
            pluginLock.pkgName = pw.getPackageName();
            pluginLock.lock = lock;
            Global_CarOwner.getInstance().addLoadPluginLock(pluginLock);
            // Only a nonzero lock counts as a successful load. A UI plugin is then run inside
            // Plugin1, with a bundle holding its simplified Chinese, traditional Chinese and
            // English titles.
            if (lock != 0) {
                IPlugin iplugin = pw.getPlugin();
                // A plugin that is not a UI plugin stays loaded, but nothing more is started for
                // it here.
                if (pw.isInstanceOf(IUIPlugin.class)) {
                    IUIPlugin iUIPlugin = (IUIPlugin) iplugin;
                    iUIPlugin.runUI(this, Plugin1.class, PluginTool.getPluginParamsBundle(this,
                            pw.getTitle(Locale.SIMPLIFIED_CHINESE),
                            pw.getTitle(Locale.TRADITIONAL_CHINESE), pw.getTitle(Locale.ENGLISH)));
                }
            }
            else
            {
            	if(Tool.LOG) Tool.LOG_I("carowner", "doStartPlugin lock == 0");
            }
              
        }
    }

    /**
     * 启动web插件，无网络时提示
     */
    private void doWebPluginClick(String packageName, PluginWrapper.PluginForm pform, int versionCode,
            String url, String zwTitle, String tfTitle, String ywTitle) {
        // Connectivity is checked before the hand-off; startWebPlugin receives the application
        // context rather than this activity.
        if (Tool.getTool().isConnectInternet(CarOwnerLocal.this)) {
            PluginTool.getInstance().startWebPlugin(getApplicationContext(), packageName, pform,
                    versionCode, url, zwTitle, tfTitle, ywTitle);
        } else {
            // 没有网络连接打个提示
            Tool.getTool().showToast(R.string.NETCONNECT_FAIL, this);
        }
    }

    /**
     * 开启行车记录仪
     */
    private void doDiveRecordClick(String action, String category,
			String packageName) {
    	// Unlike the other launchers, the recorder is reached only by a broadcast with no extras.
    	// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in a package that was never launched or was
    	// force-stopped still receive it.
    	Intent intent = new Intent(action);
		intent.setPackage(packageName);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		intent.addCategory(category);
		sendBroadcast(intent);
	}


	/**
     * 开启道路救援
     */
    private void doRoadsideAssistanceClick(String action, String category, String packageName) {
        // FLAG_INCLUDE_STOPPED_PACKAGES matters for the broadcast fallback below; setPackage keeps
        // both the activity launch and the broadcast inside the plugin's package.
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage(packageName);
        Bundle bundle = new Bundle();

        // operationtype 1 marks roadside assistance; the call-center launcher builds the same kind
        // of bundle with 2.
        bundle.putInt("operationtype", 1);
        bundle.putString("software", Resource.getResource(this).mApkVersion);//导航版本号
        bundle.putString("syscode", "" + RouteAroundHelper.sdkVersion);
        // The data version is read from the map data directory under NAVIDATA, while software
        // holds the navigation app's version string.
        bundle.putString("data", StaticNaviBL.getInstance()
                .getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion);//数据版本号
        if (NaviLogic.shareInstance() != null) {
            GCarInfo info = NaviLogic.shareInstance().getCarInfo();
            if (info != null) {
                // The engine stores coordinates as integers scaled by 1,000,000, so an x of
                // 121500000 is sent as the string "121.5". Both lon and lat are left out when
                // NaviLogic or its car info is null.
                bundle.putString("lon", (info.Coord.x / 1000000f) + "");
                bundle.putString("lat", (info.Coord.y / 1000000f) + "");
            }
        }
        intent.putExtras(bundle);
        intent.addCategory(category);
        // An activity launch is tried first. If no activity handles the intent, the same intent,
        // extras and category included, is sent as a broadcast instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            sendBroadcast(intent);
        }
    }

    /**
     * 开启代驾
     */
    private void doEchauffeurdriveClick(String action, String category, String packageName) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage(packageName);
        Bundle bundle = new Bundle();

        // Uses the last Location from the location listener, not the engine's car position. Both
        // keys are always present, as doubles, and are 0 when there is no location yet.
        if (location != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            bundle.putDouble("longitude", longitude);
            bundle.putDouble("latitude", latitude);
        } else {
            bundle.putDouble("longitude", 0);
            bundle.putDouble("latitude", 0);
        }
        intent.putExtras(bundle);
        intent.addCategory(category);
        // Same fallback as the other launchers: the broadcast goes out only when startActivity
        // throws ActivityNotFoundException.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            sendBroadcast(intent);
        }
    }

    /**
     * 开启呼叫中心服务
     */
    private void doCallCenterClick(String action, String category, String packageName) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // 指定包名启动
        intent.setPackage(packageName);
        Bundle bundle = new Bundle();

        // 需要传递给第三方：操作类型，导航版本号，数据版本号，经纬度，syscode
        bundle.putInt("operationtype", 2);
        // The fields match those of the roadside assistance bundle, but with operationtype 2 and
        // syscode added last.
        bundle.putString("software", Resource.getResource(this).mApkVersion);
        bundle.putString("data", StaticNaviBL.getInstance()
                .getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion);
        if (NaviLogic.shareInstance() != null) {
            GCarInfo info = NaviLogic.shareInstance().getCarInfo();
            if (info != null) {
                // Float division by 1,000,000 turns engine units into degrees; without car info,
                // lon and lat are left out.
                bundle.putString("lon", ( info.Coord.x / 1000000f)
                        + "");
                bundle.putString("lat", ( info.Coord.y / 1000000f)
                        + "");
            }
        }
        // syscode carries the routing SDK version as a string.
        bundle.putString("syscode", RouteAroundHelper.sdkVersion + "");

        intent.putExtras(bundle);

        intent.addCategory(category);
        // Falls back to a broadcast when no activity matches the intent.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            sendBroadcast(intent);
        }
    }

    /**
     * <p>
     * Title: refreshPlugin
     * </p>
     */
    final void refreshPlugin() {
        // The progress dialog goes up before the requests start; onGetPluginLocalInfo or
        // onGetPluginLocalInfoError removes it. The list reload runs before the info request, and
        // nothing happens when manage is null.
        if (manage != null) {
            showDialog(DIALOG_DEALING);
            manage.requestLocalPluginList();
            manage.startRequestLocalPluginInfo();
        }
    }

    /**
     * <p>
     * Title: getWeatherDomainName
     * </p>
     */
    private void getWeatherDomainName() {
        // Feeds isWeatherUrl, which onCreate needs ready before initScreen starts the first
        // weather load.
        String theURL = ServerUrls.weatherUrl;
        String search = "(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)";
        // A null weatherUrl makes matcher throw; the exception is logged and weatherDomainName
        // keeps its previous value.
        try {
            Pattern pat = Pattern.compile(search, Pattern.CASE_INSENSITIVE);
            Matcher mat = pat.matcher(theURL);
            // Only the first, leftmost match is kept; with no match the field stays empty.
            if (mat.find()) {
                weatherDomainName = mat.group();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Tool.LOG)
            Tool.LOG_I("carowner", "[CarOwnerLocal] getWeatherDomainName:"
                    + weatherDomainName);
    }

    /**
     * 判断URL的主机是否属于天气页面的域名
     */
    private boolean isWeatherUrl(String url) {
        // A null URL, or one without a host such as a data: or relative URL, is never treated as a
        // weather URL.
        if (url == null) {
            return false;
        }
        // Only the host is compared, so the scheme, path and query play no part.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing with Locale.ENGLISH avoids locale-specific case rules, such as the Turkish
        // dotless i, that could change how the host compares.
        host = host.toLowerCase(Locale.ENGLISH);
        String domain = weatherDomainName == null ? "" : weatherDomainName.toLowerCase(Locale.ENGLISH);
        // Accepts the domain itself or any subdomain of it. With domain example.com, the hosts
        // example.com and m.example.com match, but badexample.com does not, because the suffix
        // being checked includes the leading dot.
        if (domain.length() > 0 && (host.equals(domain) || host.endsWith("." + domain))) {
            return true;
        }
        // Used when the domain check fails or the domain is empty: an exact, case-insensitive
        // match against the host of the configured weather URL.
        if (ServerUrls.weatherUrl != null) {
            String weatherHost = Uri.parse(ServerUrls.weatherUrl).getHost();
            return weatherHost != null && host.equalsIgnoreCase(weatherHost);
        }
        return false;
    }

    /**
     * <p>
     * Title: initScreen
     * </p>
     */
    private void initScreen() {
        // 刷新
        mBtnRefresh = (ImageButton) this.findViewById(R.id.carownerall_refresh_button);
        // Refresh reloads the plugin list and reloads the page the weather view currently holds;
        // it does not start again from the configured URL.
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshPlugin();
                loadWeather(false);
            }
        });
        // 返回
        mBtnBack = (ImageButton) this.findViewById(R.id.ngcaw_back_btn);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button dispatches a full back key press, down then up, so onKeyDown
                // runs doExitSave just as it does for the hardware key.
                KeyEvent key1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                dispatchKeyEvent(key1);
                KeyEvent key2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                dispatchKeyEvent(key2);
            }
        });

        // 天气

        mWeatherView = (WebView) findViewById(R.id.carowner_weather_contentWebView);
        mWeatherErrorView = (WebView) findViewById(R.id.carowner_weather_errorpage_webview); 
        // The weather view starts hidden behind the error page and is swapped in only after a load
        // finishes without error.
        mWeatherView.setVisibility(View.INVISIBLE);
        mWeatherErrorView.setVisibility(View.VISIBLE);
        mWeatherView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWeatherErrorView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled only in the weather view; the error view loads a local asset page.
        mWeatherView.getSettings().setJavaScriptEnabled(true);
        

        // The bridge gets its parameters from getH5ParamsBundle with an empty string and is
        // registered under the name it reports; onDestroy removes it by that same name.
        mJSCallBack = new JSBaseCallBack(CarOwnerLocal.this, PluginTool.getH5ParamsBundle(
                CarOwnerLocal.this, ""));
        mWeatherView.addJavascriptInterface(mJSCallBack, mJSCallBack.getJSCallBackName());

        // The callbacks below share isWeatherLoadError: shouldOverrideUrlLoading and
        // onReceivedError set it, loadWeather clears it, and onPageFinished reads it.
        mWeatherView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (Tool.LOG)
                    Tool.LOG_I("carowner", "[CarOwnerLocal] weatherView onPageFinished isWeatherLoadError:"+isWeatherLoadError);
                // The swap runs on the main looper 200 ms later, and it reads the flag when the
                // runnable runs rather than when the page finished. An error callback that arrives
                // within that window still keeps the error page in view.
                Handler handler = new Handler(CarOwnerLocal.this.getMainLooper()); 
                 //延时200毫秒执行   
                handler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Views are left alone until initScreen has completed.
                        if(isInitView == true)
                        {
                            if(!isWeatherLoadError)
                            {
                                mWeatherView.setVisibility(View.VISIBLE);
                                mWeatherErrorView.setVisibility(View.INVISIBLE);
                                isWeatherLoadError = false;
                            }
                            else
                            {
                                mWeatherView.setVisibility(View.INVISIBLE);
                                mWeatherErrorView.setVisibility(View.VISIBLE);
                            }
                      
                        }
                   
                    }
                }, 200);
              
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
               
                if (Tool.LOG)
                    Tool.LOG_I("carowner", "[CarOwnerLocal] weatherView onPageStarted url:"+url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the web view load URLs on the weather domain itself. Any
                // other URL is blocked by returning true, and the load is marked as failed, so the
                // next onPageFinished keeps the error page visible.
                boolean result = true;
                if (Tool.LOG)
                    Tool.LOG_I("carowner", "[CarOwnerLocal] weatherView shouldOverrideUrlLoading url:"+url);
                if (isWeatherUrl(url)) {
                    result = false;
                } else {
                    // 如果是其他URL地址则进入错误页面
                    result = true;
                    isWeatherLoadError = true;
                }

                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Tool.LOG)
                    Tool.LOG_I("carowner", "[CarOwnerLocal] weatherView onReceivedError");
                // Any load error sets the flag; only the next loadWeather call clears it.
                isWeatherLoadError = true;
            }

        });
        // Console messages are only logged; returning true reports them as handled by this client.
        mWeatherView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                if (cm != null) {
                    if (Tool.LOG)
                        Tool.LOG_I("carowner", "[CarOwnerLocal] weatherView onConsoleMessage:" + cm.message()
                                + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                }
                 
                return true;
            }
        });
        
        // The error page finishing its load is what reveals the plugin grid.
        mWeatherErrorView.setWebViewClient(new WebViewClient()
        {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // loadWeather(true) runs before mLocalGridView is looked up, so this check keeps the
            // callback from touching the grid before initScreen has assigned it.
            if(isInitView == true)
            {
                mLocalGridView.setVisibility(View.VISIBLE);
            }
        }
       }
      );

        // Loading starts here, before the grid exists; the page callbacks arrive later and check
        // isInitView.
        loadWeather(true);

        // The adapter starts with no list; the list arrives through updatePluginList once the
        // manager answers or, after recreation, straight from onCreate.
        mLocalGridView = (GridView) findViewById(R.id.carownerall_localview_frame_gridview);
        mCarOwnerLocalAdapter = new CarOwnerLocalAdapter(CarOwnerLocal.this,null);
        mLocalGridView.setAdapter(mCarOwnerLocalAdapter);

        mLocalGridView.setFastScrollEnabled(true);
        // Tap routing: the "more" tile, VIP plugins and items in various states each take a
        // different path, described below.
        mLocalGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Tool.LOG_I("carowner","[CarOwnerLocal] itemclick  onItemClick ");
            	// 防止连续点击
            	if ( SystemClock.elapsedRealtime() - mLastClickTime < 1000){                 
            		 return;  
            	}
            	// Only accepted taps move the timestamp. With mLastClickTime at 5000 ms, a tap at
            	// 5800 ms is dropped without changing it, and a tap at 6000 ms is accepted.
            	mLastClickTime = SystemClock.elapsedRealtime();
                if (manage != null) {
                    // 本地列表
                    ArrayList<CarOwnerPluginItem> localList = manage.getLocalPluginList();
                    if (localList != null) {
                    	
                    	Tool.LOG_I("carowner","[CarOwnerLocal] itemclick  position:" + position
                    			+ " localList.size():" + localList.size());
                    	
                        // Positions at or past the end of the manager's current list are ignored.
                        if (position < localList.size()) {
                            mCurrentSelectItem = localList.get(position);
                            if (mCurrentSelectItem != null) {
                                // 更多
                                if (mCurrentSelectItem.serviceid
                                        .equalsIgnoreCase("more_button_serviceid")) {
                                    // A list entry with the service id more_button_serviceid is
                                    // the "more" tile; it opens CarOwnerMore rather than any
                                    // plugin.
                                    toMoreActivity();
                                } else {
                            		// Usage is recorded for every tap on a real plugin before it
                            		// is routed; a null stats instance only skips the recording.
                            		if(PluginUsageStats.getInstance() != null)
                            			PluginUsageStats.getInstance().recordUsage(mCurrentSelectItem.serviceid);	
                                    // A VIP plugin always opens the detail page, whatever its
                                    // status.
                                    if(Global_CarOwner.isVipPlugin(mCurrentSelectItem)){
                                        enterCarOwnerDetail(mCurrentSelectItem);
                                    } else {
                                    	// Items in the install, update or update-unsuitable states
                                    	// launch directly. Of the other states,
                                    	// uninstall-unsuitable opens the detail page,
                                    	// update-needed shows the forced-update dialog, and
                                    	// disabled or illegal shows the removal dialog. Any other
                                    	// state does nothing.
                                    	if ((mCurrentSelectItem.status != CarOwnerPluginItem.PluginState.STATE_INSTALL && mCurrentSelectItem.status != CarOwnerPluginItem.PluginState.STATE_UPDATE
                                                && mCurrentSelectItem.status != CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT)) {
                                            if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_UNINSTALL_UNSUIT) {
                                                enterCarOwnerDetail(mCurrentSelectItem);
                                            } else if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED) {
                                                showDialog(DIALOG_EMFORCE_UPDATE);
                                            } else if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_DISABLE
                                                    || mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_ILLEGAL) {
                                                showDialog(DIALOG_DISABLE_AND_ILLEGAL);
                                            }
                                        } else {
                                            // 对用户开放的插件直接进入
                                        	
                                            doStartPlugin(mCurrentSelectItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Long press does the same lookup as a tap but without the 1000 ms guard; it records usage
        // for any item other than the "more" tile.
        mLocalGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	 if (manage != null) {
                     // 本地列表
                     ArrayList<CarOwnerPluginItem> localList = manage.getLocalPluginList();
                     if (localList != null){
                         if (position < localList.size()) {
                             mCurrentSelectItem = localList.get(position);
                             if (mCurrentSelectItem != null) {
                                 // 更多
                                 if (mCurrentSelectItem.serviceid
                                         .equalsIgnoreCase("more_button_serviceid")) {

                                 }else{
	                                 // 长按之前获取新的serviceid进行统计
	                          		if(PluginUsageStats.getInstance() != null)
	                        			PluginUsageStats.getInstance().recordUsage(mCurrentSelectItem.serviceid);	                          		
                                 	// The action menu opens only for non-VIP items; a long press
                                 	// on a VIP item records usage and nothing else.
                                 	if(!Global_CarOwner.isVipPlugin(mCurrentSelectItem)){
	                                     Tool.LOG_I("carowner", "[CarOwnerLocal] longclick:"+mCurrentSelectItem.toString());
	                                     showDialog(DIALOG_LONG_CLICK);
	                                 } 
                                 }
                             }
                         }
                     }
                 }
            	// Always consumes the long press, so no click follows it, even for the "more"
            	// tile.
            	return true;
            }
        });

        // Once dismissed, the tip banner stays hidden, tracked by the carownerall_tip flag in the
        // shared cache; a null cache leaves the banner visible.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.carownerall_local_tip_layout);
        if (NaviApplication.cache_autonavi != null
                && NaviApplication.cache_autonavi.getBoolean("carownerall_tip", false)) {
            layout.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.carownerall_local_tip_textview))
                .setText(R.string.carownerall_local_tip_string);
        ((ImageButton) findViewById(R.id.carownerall_cancel_imagebtn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       
                        // Hides the banner at once; the flag written next keeps it hidden on later
                        // visits.
                        layout.setVisibility(View.GONE);
                        // 保存cache
                        NaviApplication.cache_autonavi.edit()
                                .putBoolean("carownerall_tip", true).commit();

                    }
                });
        // Set last, so the delayed web view callbacks act only once every view field has been
        // assigned.
        isInitView = true;
    }

    /**
     * 进入详情页
     */
    final void enterCarOwnerDetail(CarOwnerPluginItem item) {
        // The item passes through CarOwnerPluginItem.copy and is stored as a Serializable under
        // "item" in a bundle, which travels under the extra "Bundle".
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", CarOwnerPluginItem.copy(item));
        Intent intent = new Intent(CarOwnerLocal.this, CarOwnerDetail.class);
        intent.putExtra("Bundle", bundle);
        // The shared detail bundle is reset to null before every launch of the detail screen.
        Global_CarOwner.getInstance().setCarOwneDetailBundle(null);
        startActivity(intent);
    }

    /**
     * <p>
     * Title: loadWeather
     * </p>
     */
    final void loadWeather(boolean isFirst) {
        if (mWeatherView != null && mWeatherErrorView != null) {
            // Each load first clears the error flag and shows the error page, so the weather page
            // appears only if the following onPageFinished sees no error.
            isWeatherLoadError = false;
            // 每次加载时先显示文件HTML，加载成功后再显示天气
            mWeatherErrorView.setVisibility(View.VISIBLE);
            mWeatherView.setVisibility(View.INVISIBLE);
            // The first call loads both pages from scratch. Later calls only reload the weather
            // view, whose current page may be one reached by navigation inside the weather domain.
            if (isFirst) {
                mWeatherErrorView.loadUrl("file:///android_asset/carowner_weather_error_page.html");
                mWeatherView.loadUrl(ServerUrls.weatherUrl);
            } else {
                mWeatherView.reload();
            }  
        }
    }

    /**
     * <p>
     * Title: toMoreActivity
     * </p>
     */
    final void toMoreActivity() {
        // Requires connectivity; without it a network-failure toast is shown and no screen opens.
        if (Tool.getTool().isConnectInternet(this)) {
            Intent intent = new Intent(this, CarOwnerMore.class);
            ArrayList<String> serviceidList = new ArrayList<String>();
            ArrayList<CarOwnerPluginItem> requestList = manage.getRequestPluginList();
            // Passes the service ids of the manager's request list as "serviceidList" inside a
            // bundle under the extra "bundle"; an empty list is sent when there is none.
            if (requestList != null && requestList.size() > 0) {

                for (CarOwnerPluginItem item : requestList) {
                    serviceidList.add(item.serviceid);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("serviceidList", serviceidList);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Tool.getTool().showToast(R.string.NETCONNECT_FAIL, this);
        }
    }

    /**
     * <p>
     * Title: initUserInfo
     * </p>
     */
    private void initUserInfo() {
        // Fills the request parameters once, from onCreate; mPid and mPform are fixed at 1 and 0,
        // and mUserId is read again after login.
        mVersionCode = Resource.getResource(this).mVersionCode;
        mPid = 1;
        mPform = 0;
        mUserId = NaviApplication.userid;
        mImei = Tool.getTool().getImei();
        mSyscode = (RouteAroundHelper.sdkVersion + "");

        if (NaviLogic.shareInstance() != null) {
            GCarInfo info = NaviLogic.shareInstance().getCarInfo();
            if (info != null) {
                // Uses double division by 1,000,000.0, unlike the float division in the launchers,
                // so 116397128 gives 116.397128 with no float rounding.
                double cx = info.Coord.x / 1000000.0;
                double cy = info.Coord.y / 1000000.0;
                mX = cx;// 车辆的X 坐标
                mY = cy;// 车辆的Y 坐标
                // mAdcode stays null when there is no car info or no PoiManager; otherwise it
                // holds the car's first-level administrative code as a string.
                if (PoiManager.getInstance() != null){
                    mAdcode = PoiManager.getInstance().getFirstAdcode(info.Coord) + "";//车辆第一级行政地址
                }
               
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.plugin.IWebViewInterface#getTitleTextView()
     */
    @Override
    public TextView getTitleTextView() {
        // This screen has no title view to offer through the web view interface, so callers get
        // null.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.plugin.IWebViewInterface#getWebView()
     */
    @Override
    public WebView getWebView() {
        // The weather view, which hosts the JavaScript bridge, is the web view exposed through the
        // interface.
        return mWeatherView;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.autonavi.xmgd.carowner.LoadingPicture.ILoadingPictureListener#loadFinish(java.lang.String
     * , byte[])
     */
    @Override
    public void loadFinish(String serviceId, byte[] icon) {
        // Does nothing unless the manager, the service id and the adapter are all present.
        if (manage != null && serviceId != null && mCarOwnerLocalAdapter != null) {
            // 将图片填充到对应插件图标中
            ArrayList<CarOwnerPluginItem> localList = manage.getLocalPluginList();
            if (localList != null && localList.size() > 0) {
                CarOwnerPluginItem ItemSelectedTmp = null;
                for (CarOwnerPluginItem item : localList) {
                    // The icon goes to the first item whose service id equals serviceId, ignoring
                    // case. If no item matches, the icon is dropped.
                    if (serviceId.equalsIgnoreCase(item.serviceid)) {
                        ItemSelectedTmp = item;
                        break;
                    }
                }
                if (ItemSelectedTmp != null) {
                    ItemSelectedTmp.appIcon = icon;
                }
            }
            // The adapter is refreshed even when no item matched or the list was empty.
            mCarOwnerLocalAdapter.updatePluginList(localList);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Tool.LOG) Tool.LOG_I("carowner", "[CarOwnerLocal] onActivityResult requestCode:"+requestCode+ " resultCode:"+resultCode + "data:"+data);
        //登陆成功
        if(requestCode == USER_LOGIN_REQUESTCODE && resultCode == RESULT_OK) {
            // userid is read again because the login has just changed it.
            mUserId = NaviApplication.userid;
            
            // The restart goes through mHandler instead of a direct call, so it runs from the
            // message queue after this callback returns.
            mHandler.sendEmptyMessage(DO_START_PLUGIN);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a finish-and-reboot is needed, nothing is set up; onDestroy makes the same check to
        // skip teardown.
        if (isNeedFinishAndReboot()) {
            finish();
        } else {
            setContentView(R.layout.carowner_all_localview);
            // State saved by doExitSave in the shared Global_CarOwner bundle is restored before
            // isRequestPlugin is read below.
            Bundle bundle = Global_CarOwner.getInstance().getCarOwnerBundle();
            if (bundle != null) {
                restoreParam(bundle);
            }
            // Order matters here: the manager must exist before initScreen wires handlers that use
            // it. initUserInfo and getWeatherDomainName run first because the web view filters
            // URLs by weatherDomainName from the very first load.
            manage = CarOwnerManage.createManager(getApplicationContext());
            initUserInfo();
            getWeatherDomainName();
            initScreen();
            mLocationManager = NaviController.getInstance();
            if (mLocationManager != null) {
                mLocationManager.addLocationListener(this);
            }
            manage.addGetPluginLocalInfoListener(this);
            manage.addPluginActionListener(this);
            manage.setLoadingPictureListener(this);
            // 默认是由其他Activity调用该界面是主动请求，若是从插件跳回此，即已主动请求过，不再请求。
            if (!isRequestPlugin) {
                // The list is requested before the progress dialog is shown; either result
                // callback removes the dialog.
                manage.requestLocalPluginList();
                showDialog(DIALOG_DEALING);
                manage.startRequestLocalPluginInfo();
            } else {
                // With a request already done, the manager's cached list is shown at once, with no
                // dialog and no network call.
                mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
     // Most cases read mCurrentSelectItem, so it must be set before showDialog. Each dialog
     // removes itself on cancel, dismiss or a button press, so the next showDialog with the same
     // id rebuilds it with the current item's texts. An unknown id returns null.
     CustomDialog dialog = null;
        switch (id) {
            case DIALOG_WARNING:
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onCancelClicked() {
                        removeDialog(DIALOG_WARNING);
                    }
    
                    @Override
                    public void onSureClicked(List<String> data) {
                        removeDialog(DIALOG_WARNING);
                        enterCarOwnerDetail(mCurrentSelectItem);
                    }
                });
                // Texts follow the system language: simplified Chinese uses the _zw fields,
                // traditional Chinese the _ft fields, and every other language the _yw fields. A
                // null or empty item title falls back to the wrapper's title for that locale.
                GLanguage language = Tool.getSystemLanguage(this);
                if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_zw);
                    if (mCurrentSelectItem.title_zw != null
                            && mCurrentSelectItem.title_zw.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_zw);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.SIMPLIFIED_CHINESE));
                    }
                } else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_ft);
                    if (mCurrentSelectItem.title_ft != null
                            && mCurrentSelectItem.title_ft.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_ft);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.TRADITIONAL_CHINESE));
                    }
                } else {
                    dialog.setTextContent(mCurrentSelectItem.warning_yw);
                    if (mCurrentSelectItem.title_yw != null
                            && mCurrentSelectItem.title_yw.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_yw);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.ENGLISH));
                    }
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_WARNING);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_WARNING);
                    }
                });
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.carowner_local_warning_sure));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.common_cancel));
                break;
            case DIALOG_EMFORCE_UPDATE:
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onCancelClicked() {
                        removeDialog(DIALOG_EMFORCE_UPDATE);
                    }
    
                    @Override
                    public void onSureClicked(List<String> data) {
                        removeDialog(DIALOG_EMFORCE_UPDATE);
                        enterCarOwnerDetail(mCurrentSelectItem);
                    }
                });
                // The forced-update text joins the warning and the update description with a blank
                // line between them; the title has no fallback to the wrapper here.
                GLanguage updating_language = Tool.getSystemLanguage(this);
                if (updating_language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_zw + "\n\n"
                            + mCurrentSelectItem.updatedesc_zw);
                    dialog.setTitleName(mCurrentSelectItem.title_zw);
                } else if (updating_language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_ft + "\n\n"
                            + mCurrentSelectItem.updatedesc_ft);
                    dialog.setTitleName(mCurrentSelectItem.title_ft);
                } else {
                    dialog.setTextContent(mCurrentSelectItem.warning_yw + "\n\n"
                            + mCurrentSelectItem.updatedesc_yw);
                    dialog.setTitleName(mCurrentSelectItem.title_yw);
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_EMFORCE_UPDATE);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_EMFORCE_UPDATE);
                    }
                });
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.carowner_update_warning_sure));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.common_cancel));
                break;
            case DIALOG_DISABLE_AND_ILLEGAL:
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onCancelClicked() {
                        // In this dialog the cancel button is labelled for deletion, so cancel
                        // removes the plugin. An installed app goes to the system uninstall
                        // screen; loadable and web plugins are removed through the manager.
                        super.onCancelClicked();
                        removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
                        final PluginWrapper.PluginForm form = mCurrentSelectItem.getPluginWrapper()
                                .getPluginForm();
                        if (Global_CarOwner.isInstallPlugin(form)) {
                            
                            // The service id is used as the package name in the uninstall request.
                            Uri packageUri = Uri.parse("package:" + mCurrentSelectItem.serviceid);
                            Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                            startActivity(deleteIntent);
                        } else if (Global_CarOwner.isUnInstallPlugin(form)) {
                           
                            if (manage != null) {
                                manage.removeUnInstallPlugin(mCurrentSelectItem);
                            }
                        }
                        else if(Global_CarOwner.isWebPlugin(form)){
                        	
                        	if (manage != null) {
                        		manage.removeWebPlugin(mCurrentSelectItem);
                           }
                        }
                    }
    
                    @Override
                    public void onSureClicked(List<String> data) {
                        // The button labelled cancel (the sure button here) only closes the
                        // dialog.
                        super.onSureClicked(data);
                        removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
                    }
                });
                GLanguage disable_and_illegal_language = Tool.getSystemLanguage(this);
                if (disable_and_illegal_language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_zw);
                    if (mCurrentSelectItem.title_zw != null
                            && mCurrentSelectItem.title_zw.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_zw);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.SIMPLIFIED_CHINESE));
                    }
                } else if (disable_and_illegal_language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_ft);
                    if (mCurrentSelectItem.title_ft != null
                            && mCurrentSelectItem.title_ft.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_ft);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.TRADITIONAL_CHINESE));
                    }
                } else {
                    dialog.setTextContent(mCurrentSelectItem.warning_yw);
                    if (mCurrentSelectItem.title_yw != null
                            && mCurrentSelectItem.title_yw.length() != 0) {
                        dialog.setTitleName(mCurrentSelectItem.title_yw);
                    } else {
                        dialog.setTitleName(mCurrentSelectItem.getPluginWrapper().getTitle(
                                Locale.ENGLISH));
                    }
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
                    }
                });
                // Two buttons are shown, with labels swapped compared with the other dialogs: sure
                // reads as cancel and cancel reads as deletion.
                dialog.setButtonVisibility(true);
                dialog.setSignBtnDouble(true);
                dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.common_cancel));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.carowner_deletion));
                break;
            case DIALOG_UPDATE_UNSUIT:
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onCancelClicked() {
                        removeDialog(DIALOG_UPDATE_UNSUIT);
                    }
    
                    @Override
                    public void onSureClicked(List<String> data) {
                        removeDialog(DIALOG_UPDATE_UNSUIT);
                        enterCarOwnerDetail(mCurrentSelectItem);
                    }
                });
                // Texts come straight from the item, with no fallback to the wrapper title;
                // confirming opens the detail page.
                GLanguage update_unsuit_language = Tool.getSystemLanguage(this);
                if (update_unsuit_language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_zw);
                    dialog.setTitleName(mCurrentSelectItem.title_zw);
                } else if (update_unsuit_language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.warning_ft);
                    dialog.setTitleName(mCurrentSelectItem.title_ft);
                } else {
                    dialog.setTextContent(mCurrentSelectItem.warning_yw);
                    dialog.setTitleName(mCurrentSelectItem.title_yw);
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_UPDATE_UNSUIT);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_UPDATE_UNSUIT);
                    }
                });
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.carowner_update_unsuite_sure));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.common_cancel));
                break;
            case DIALOG_LONG_CLICK:
                // The menu always holds pin-to-top and remove. Update is inserted between them
                // only when isUpdatePlugin is true, so remove sits at index 2 with update present
                // and at index 1 without it.
                final String top = Tool.getString(this, R.string.carowner_local_top);
                final String update = Tool.getString(this, R.string.carowner_local_update);
                final String remove = Tool.getString(this, R.string.carowner_local_remove);
                final ArrayList<String> data = new ArrayList<String>();
                data.add(top);
                // Whether the update entry appears depends only on isUpdatePlugin; the status
                // check that picks the dialog runs only after the entry is chosen.
                if(Global_CarOwner.isUpdatePlugin(mCurrentSelectItem))
                    data.add(update);
                data.add(remove);
                String[] content = data.toArray(new String[data.size()]);
                final PluginWrapper pw = mCurrentSelectItem.getPluginWrapper();
                // The title stays empty when the localized item title is missing and there is no
                // wrapper.
                String mTitle = "";
                if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    if (mCurrentSelectItem.title_zw == null
                            || mCurrentSelectItem.title_zw.length() == 0) {
                        if (pw != null) {
                            mTitle = pw.getTitle(Locale.SIMPLIFIED_CHINESE);
                        }
                    } else {
                        mTitle = mCurrentSelectItem.title_zw;
                    }
                } else if (Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    if (mCurrentSelectItem.title_ft == null
                            || mCurrentSelectItem.title_ft.length() == 0) {
                        if (pw != null) {
                            mTitle = pw.getTitle(Locale.TRADITIONAL_CHINESE);
                        }
                    } else {
                        mTitle = mCurrentSelectItem.title_ft;
                    }
                } else {
                    if (mCurrentSelectItem.title_yw == null
                            || mCurrentSelectItem.title_yw.length() == 0) {
                        if (pw != null) {
                            mTitle = pw.getTitle(Locale.ENGLISH);
                        }
                    } else {
                        mTitle = mCurrentSelectItem.title_yw;
                    }
                }
    
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_LISTVIEW,
                        new ADialogListener() {
                            @Override
                            public void onListViewItemSelected(int which, List<String> list) {
                                super.onListViewItemSelected(which, list);
                                // The chosen index is mapped back to its label through data and
                                // compared by text, so the optional update entry does not change
                                // which action runs.
                                String curList = data.get(which);
                                if (top.equals(curList)) {
                                    // After setTop, the adapter is refreshed from the manager's
                                    // local list.
                                    manage.setTop(mCurrentSelectItem);
                                    mCarOwnerLocalAdapter.updatePluginList(manage
                                            .getLocalPluginList());
                                } else if (update.equals(curList)) {
                                    // The status picks the dialog: plain update, forced update, or
                                    // update unsuitable for the device; any other status shows
                                    // nothing.
                                    if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_UPDATE) {
                                        // 普通更新
                                        showDialog(DIALOG_UPDATE);
                                    } else if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED) {
                                        // 强制更新
                                        showDialog(DIALOG_EMFORCE_UPDATE);
                                    } else if (mCurrentSelectItem.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT) {
                                        // 升级后与手机不适应
                                        showDialog(DIALOG_UPDATE_UNSUIT);
                                    }
                                } else if (remove.equals(curList) && pw != null) {
                                    // A plugin that is currently loaded cannot be removed. A toast
                                    // is shown, and the return also skips the final removeDialog
                                    // call.
                                    if (pw.isLoad()) {
                                        Tool.getTool().showToast(
                                                CarOwnerLocal.this.getString(R.string.carowner_plugin_unbin_no_uninstall), CarOwnerLocal.this.getApplicationContext());
                                        return;
                                    }
                                    // Non-VIP items are tagged type_service_more in usage
                                    // statistics before removal.
                                    if(mCurrentSelectItem.vip != 1)
                						PluginUsageStats.getInstance().setServiceType(mCurrentSelectItem.serviceid, "type_service_more");
                                    if (Global_CarOwner.isInstallPlugin(pw.getPluginForm())) {
                                    	Uri packageUri = Uri.parse("package:" + mCurrentSelectItem.serviceid);
                                        Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                                        startActivity(deleteIntent);
                                    } else if(Global_CarOwner.isWebPlugin(pw.getPluginForm())){
                                    	manage.removeWebPlugin(mCurrentSelectItem);
                                    }
                                    else if (Global_CarOwner.isUnInstallPlugin(pw.getPluginForm())) {
                                        manage.removeUnInstallPlugin(mCurrentSelectItem);
                                    }
                                }
                                // Runs after every choice except the blocked removal above.
                                removeDialog(DIALOG_LONG_CLICK);
                            }
                        });
                dialog.setTitleName(mTitle);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_LONG_CLICK);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_LONG_CLICK);
                    }
                });
                // A list with the first entry marked as chosen and no buttons; the menu closes
                // through the item handler, cancel or dismiss.
                dialog.setListViewType(1);
                dialog.setListViewContent(content);
                dialog.setInitWhichIsChose(0);
                dialog.setButtonVisibility(false);
                break;
            case DIALOG_DEALING:
                // A progress dialog the user cannot cancel; it stays until a manager result
                // callback removes it.
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
                dialog.setTitleVisibility(false);
                dialog.setButtonVisibility(false);
                dialog.setProgressBarContent(Tool.getString(getApplicationContext(),
                        R.string.carowner_plugin_update_data));
                dialog.setCancelable(false);
                break;
            case DIALOG_UPDATE:
                // Shows the localized update description; confirming opens the detail page, where
                // the update proceeds.
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onCancelClicked() {
                        removeDialog(DIALOG_UPDATE);
                    }
    
                    @Override
                    public void onSureClicked(List<String> data) {
                        removeDialog(DIALOG_UPDATE);
                        enterCarOwnerDetail(mCurrentSelectItem);
                    }
                });
                GLanguage update_language = Tool.getSystemLanguage(this);
                if (update_language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.updatedesc_zw);
                    dialog.setTitleName(mCurrentSelectItem.title_zw);
                } else if (update_language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
                    dialog.setTextContent(mCurrentSelectItem.updatedesc_ft);
                    dialog.setTitleName(mCurrentSelectItem.title_ft);
                } else {
                    dialog.setTextContent(mCurrentSelectItem.updatedesc_yw);
                    dialog.setTitleName(mCurrentSelectItem.title_yw);
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_UPDATE);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        removeDialog(DIALOG_UPDATE);
                    }
                });
                dialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        R.string.carowner_update_warning_sure));
                dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        R.string.carowner_update_warning_cancel));
                break;
            case DIALOG_ZIP_EXCEPTION:
                // A single-button notice that cannot be cancelled; its middle-button handler adds
                // nothing to the default behaviour.
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onMidBtnClicked() {
                        super.onMidBtnClicked();
                        
                    }
                });
                dialog.setTitleName(Tool.getString(getApplicationContext(),
                        R.string.carowner_zip_save_title));
                dialog.setCancelable(false);
                dialog.setButtonVisibility(true);
                dialog.setSignBtnDouble(false);
                dialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.carowner_zip_exception));
                dialog.setBtnMidText(Tool.getString(getApplicationContext(),
                        R.string.carowner_confirm));
                break;
            case DIALOG_NO_MEMORY:
                // Built the same way as the previous notice, with the out-of-memory text.
                dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ADialogListener() {
    
                    @Override
                    public void onMidBtnClicked() {
                        super.onMidBtnClicked();
                    }
                });
                dialog.setTitleName(Tool.getString(getApplicationContext(),
                        R.string.carowner_zip_save_title));
                dialog.setCancelable(false);
                dialog.setButtonVisibility(true);
                dialog.setSignBtnDouble(false);
                dialog.setTextContent(Tool.getString(getApplicationContext(),
                        R.string.carowner_no_memory));
                dialog.setBtnMidText(Tool.getString(getApplicationContext(),
                        R.string.carowner_confirm));
                break;
            default:
                break;
        }
        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown is skipped when onCreate finished early, since nothing was registered in that
        // case.
        if (isNeedFinishAndReboot()) {
        } else {
            // Unregisters every manager callback, so no result reaches this destroyed activity.
            if (manage != null) {
                manage.removeGetPluginLocalInfoListener(this);
                manage.removePluginActionListener(this);
                manage.setLoadingPictureListener(null);
            }
            if (mLocationManager != null) {
                mLocationManager.removeLocationListener(this);
            }
            if (mWeatherView != null) {
                // The clients are cleared before destroy, so no page callback reaches this
                // activity afterwards.
                mWeatherView.setWebViewClient(null);
                mWeatherView.setWebChromeClient(null);
                if(mJSCallBack != null){
                	// removeJavascriptInterface exists only from API level 11, hence the version
                	// check; the reference is dropped either way.
                	if(Build.VERSION.SDK_INT >= 11)
                		mWeatherView.removeJavascriptInterface(mJSCallBack.getJSCallBackName());
                	mJSCallBack = null;
                }
                mWeatherView.destroy();
                mWeatherErrorView.destroy();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.carowner.CarOwnerManage.IGetPluginLocalInfo#onGetPluginLocalInfo(
     * java.util.ArrayList)
     */
    @Override
    public void onGetPluginLocalInfo(ArrayList<CarOwnerPluginItem> localConvertList) {
        // The argument is ignored and the adapter reads the manager's current local list. The
        // request is marked as done, so a recreated activity skips it.
        isRequestPlugin = true;
        mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
        removeDialog(DIALOG_DEALING);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.autonavi.xmgd.carowner.CarOwnerManage.IGetPluginLocalInfo#onGetPluginLocalInfoError(java
     * .lang.String, java.lang.String)
     */
    @Override
    public void onGetPluginLocalInfoError(String errorCode, String erroeMessage) {
        // An error is handled like a success, apart from the log entry, the saved error code and
        // the network-failure toast; the adapter still shows whatever local list the manager
        // holds.
        isRequestPlugin = true;
        Tool.LOG_I("carowner", "onGetPluginListError = " + errorCode + "  " + erroeMessage);
        // 记录更新失败信息
        Global_CarOwner.saveDataUpdateLog(errorCode);
        Tool.getTool().showToast(R.string.NETCONNECT_FAIL, this);
        mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
        removeDialog(DIALOG_DEALING);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves state before the key is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doExitSave();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * <p>
     * Title: doExitSave
     * </p>
     */
    private void doExitSave() {
        // The selected item and the request flag go into the process-wide Global_CarOwner bundle,
        // not into outState; onCreate reads them back through restoreParam. Called on back, on
        // configuration change and when instance state is saved.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCurrentSelectItem", mCurrentSelectItem);
        bundle.putBoolean("isRequestPlugin", isRequestPlugin);
        Global_CarOwner.getInstance().setCarOwnerBundle(bundle);
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.manager.LocationListener2#onLocationChanged(android.location.Location)
     */
    @Override
    public void onLocationChanged(Location l) {
        // Keeps only the latest location; the chauffeur launcher reads it.
        location = l;

    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.manager.LocationListener2#onLocationStatusChanged(int, int)
     */
    @Override
    public void onLocationStatusChanged(int evtid, int param) {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.autonavi.xmgd.carowner.CarOwnerManage.IPluginActionListener#onPluginAction(java.lang.
     * String, int, com.autonavi.xmgd.plugin.PluginWrapper.PluginForm)
     */
    @Override
    public void onPluginAction(String serviceid, int action, PluginWrapper.PluginForm pform) {
        // Any plugin action event triggers a full list refresh with the progress dialog; the
        // arguments are not examined.
        refreshPlugin();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 卸载插件
        PluginManager pManager = PluginManager.shareInstance();
        if (pManager != null) {
            // Each recorded lock whose plugin is loaded and no longer running in the background is
            // unloaded with the lock that load returned. Locks for plugins that are still busy,
            // not loaded, or unknown to PluginManager stay for a later resume.
            ArrayList<Global_CarOwner.PluginLock> lockList = Global_CarOwner.getInstance()
                    .getLockPluginList();
            // Finished entries are collected first and dropped after the loop; removing them
            // inside the for-each would throw ConcurrentModificationException.
            ArrayList<Global_CarOwner.PluginLock> unloadList = new ArrayList<Global_CarOwner.PluginLock>();
            for (Global_CarOwner.PluginLock model : lockList) {
                PluginWrapper pwModel = pManager.queryPluginWithPackageName(model.pkgName);
                if (pwModel != null) {
                    if (pwModel.isLoad()) {
                        IPlugin iplugin = pwModel.getPlugin();
                        if (iplugin != null) {
                            if (!iplugin.isBackgroundRunning()) {
                                pwModel.unload(model.lock);
                                unloadList.add(model);
                            }
                        }
                    }
                }
            }
            // Only the unloaded entries leave the shared lock list.
            lockList.removeAll(unloadList);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRetainNonConfigurationInstance()
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Used only to save state through doExitSave before a configuration change; nothing is
        // retained, so the method returns null.
        doExitSave();
        return null;
    }
    
    /**
     * Reads the two keys written by doExitSave; a missing flag reads as false and a missing item
     * as null.
     */
    private void restoreParam(Bundle bundle) {
        mCurrentSelectItem = (CarOwnerPluginItem) bundle.getSerializable("mCurrentSelectItem");
        isRequestPlugin = bundle.getBoolean("isRequestPlugin");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State goes to the shared bundle before the default save runs.
        doExitSave();
        super.onSaveInstanceState(outState);
    }

    /**
     * Created on the thread that builds the activity, and used to start the selected plugin after
     * the login screen returns.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DO_START_PLUGIN:
                    
                    // mCurrentSelectItem is still the item from the tap that asked for login;
                    // doStartPlugin checks the login again and now passes.
                    doStartPlugin(mCurrentSelectItem);
                    break;

                default:
                    break;

            }
        };
    };
    
    /**
     * 未登录时跳转到登录界面
     */
    private boolean doLogin() {
		// Returns true only when the user is already logged in. Otherwise it starts the login
		// screen for a result and returns false, leaving the retry to onActivityResult.
		boolean bIsLogin = false;
			if(!GDAccount_Global.isLogin)
			{
					startActivityForResult(new Intent(this,
			                GDAccount.class), USER_LOGIN_REQUESTCODE);
				bIsLogin = false;
			}
			else
			{
				bIsLogin = true;
			}
		return bIsLogin;
	}

	@Override
    public void updateRedPoints() {
		
        // Redraws the grid items from the adapter's current data without reloading the list from
        // the manager.
        mCarOwnerLocalAdapter.notifyDataSetChanged();
    }

}
