/*
 * Activity that shows a web page under a configurable title bar and, when asked, above a bar of
 * back, forward and reload buttons. createContentLayout builds the views in code from keys in the
 * intent's web_bundle, taking colors, sizes and drawables from a skin plugin's resources when one
 * is named. onCreate then finds the views by their fixed ids, sets up the WebView, attaches the
 * JavaScript callback object and the client classes, and loads the entry URL.
 * Plugin2WebViewClient, the click listeners and JSBaseCallBack reach into the package-visible
 * fields to update the loading icon, the buttons and the history. The web view starts hidden and
 * is shown once a page finishes loading.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class Plugin2 extends Activity implements IWebViewInterface {
	private TextView titleView;
	private String entryUrl;
	/**
	 * Read from the bundle's show_logcat key in onCreate, after the first loadUrl call; the
	 * listeners only log when it is true.
	 */
	boolean mShowLogcat;
	
	/**
	 * Set in onCreate from view id 921 and null before that, which is why the click listeners
	 * check it.
	 */
	WebView mWebView;
	/**
	 * Assigned in createContentLayout and again through findViewById in onCreate; the web view
	 * client shows it and spins it while a page loads.
	 */
	ImageView loadingIcon;

	private ImageButton forwardButton;
	private ImageButton backButton;
	
	/**
	 * Stays null when the progress drawable is not found, because it is built inside the same try;
	 * the web view client then skips the animation.
	 */
	RotateAnimation loadingAnimation;
	
	/**
	 * Page the web view client loads after a load error; null when the bundle has no
	 * web_plugin_error_page.
	 */
	String errorPageUrl;
	/**
	 * Set in onCreate and cleared in onDestroy; back presses and web view client events check it
	 * for null before forwarding to it.
	 */
	JSBaseCallBack jsCallBack;
	
	/**
	 * Builds the whole view tree in code and returns the root. Views get fixed ids that onCreate
	 * and the layout rules refer to: 920 title bar, 921 web view, 922 title, 923 loading icon, 924
	 * back button, 925 function bar, 926 forward, 927 history back, 928 reload. Each styling
	 * lookup sits in a try that catches Resources.NotFoundException, so a missing resource leaves
	 * a default in place.
	 */
	private RelativeLayout createContentLayout()
	{		
		String TITLE_CN_TEXT;
		String	TITLE_TW_TEXT;
		String	TITLE_EN_TEXT;	
		
		String	ACTIVITY_BACKGROUND_COLOR;	
		
		String	TITLEBAR_HEIGHT;
		String	TITLEBAR_BACKGROUND_DRAWABLE;
		String	TITLE_PADDING;
		String	TITLE_BACK_BACKGROUND_DRAWABLE;
		String	TITLE_BACK_IMAGE_DRAWABLE;
		String	TITLE_TEXT_COLOR;
		String	TITLE_TEXT_SIZE;
		String	PROGRESSBAR_ANIM;
		boolean NEED_FUNCTION_BUTTON;
		String	H5_BACK_BUTTON;
		String	H5_FRONT_BUTTON;
		String	H5_REFRESH_BUTTON;
		String	H5_FUNCTION_BAR_BACKGROUND;
		String	H5_FUNCTION_BAR_BUTTON;
		
		String	SKIN_PACKAGE_NAME;
		
		// Without a web_bundle extra an empty bundle is used, so each string key below reads null
		// and need_function_button reads false.
		Bundle bundle = this.getIntent().getBundleExtra("web_bundle");
		if ( null == bundle )
		{
			bundle = new Bundle(); 
		}
		TITLE_CN_TEXT = bundle.getString("title_cn_text");
		TITLE_TW_TEXT = bundle.getString("title_tw_text");
		TITLE_EN_TEXT = bundle.getString("title_en_text");
		
		ACTIVITY_BACKGROUND_COLOR = bundle.getString("activity_background_color");
		
		TITLEBAR_HEIGHT = bundle.getString("titlebar_height");
		TITLEBAR_BACKGROUND_DRAWABLE = bundle.getString("titlebar_background_drawable");
		TITLE_PADDING = bundle.getString("title_padding");
		TITLE_BACK_BACKGROUND_DRAWABLE = bundle.getString("title_back_background_drawable");
		TITLE_BACK_IMAGE_DRAWABLE = bundle.getString("title_back_image_drawable");
		TITLE_TEXT_COLOR = bundle.getString("title_text_color");
		TITLE_TEXT_SIZE = bundle.getString("title_text_size");
		PROGRESSBAR_ANIM = bundle.getString("progressbar_anim");
		
		NEED_FUNCTION_BUTTON = bundle.getBoolean("need_function_button");
		H5_BACK_BUTTON =bundle.getString("h5_back_button");
		H5_FRONT_BUTTON =bundle.getString("h5_front_button");
		H5_REFRESH_BUTTON =bundle.getString("h5_refresh_button");
		H5_FUNCTION_BAR_BACKGROUND =bundle.getString("h5_fuction_bar_background");
		H5_FUNCTION_BAR_BUTTON =bundle.getString("h5_fuction_bar_button");
		
		SKIN_PACKAGE_NAME =bundle.getString("skin_package_name");
		
        // Skin resources come from the plugin whose package matches skin_package_name. They stay
        // null when no name is given, when the manager is absent, or when no plugin matches.
        Resources currentPluginRes = null;  
        if (null != SKIN_PACKAGE_NAME) {      
            if ( null != PluginManager.shareInstance() )
            {
            	PluginWrapper plugin = PluginManager.shareInstance().queryPluginWithPackageName(SKIN_PACKAGE_NAME);
            	if (null != plugin) {
            		currentPluginRes = plugin.getResources(this);
            	}
            }
        }
 		// ResourceLookup receives both the skin resources and this app's own resources and package
 		// name; every style lookup below goes through it.
 		ResourceLookup R = new ResourceLookup(currentPluginRes, SKIN_PACKAGE_NAME,getResources(),getPackageName());


		RelativeLayout layout = new RelativeLayout(this);
		
		try {
		layout.setBackgroundColor(R.getColor(ACTIVITY_BACKGROUND_COLOR));
		} catch(Resources.NotFoundException e) {
		}	

		//头条bar		
		RelativeLayout titlebar = new RelativeLayout(this);
		// If the title bar drawable is missing, the bar falls back to a plain gray background.
		try {
			titlebar.setBackgroundDrawable(R.getDrawable(TITLEBAR_BACKGROUND_DRAWABLE,null));
		} catch(Resources.NotFoundException e) {
			titlebar.setBackgroundColor(Color.GRAY);
		}
		LayoutParams titlebarLayout;
		try {
		// The title bar height comes from the titlebar_height resource; when that lookup fails,
		// the bar wraps its content instead.
		titlebarLayout = new LayoutParams(LayoutParams.FILL_PARENT,(int)R.getDimension(TITLEBAR_HEIGHT));
		}catch(Resources.NotFoundException e) {
			titlebarLayout = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		}
		titlebarLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		// Id 920 lets the web view's BELOW rule place it under the title bar.
		titlebar.setId(920);
		layout.addView(titlebar,titlebarLayout);
		
		// Padding stays 0 when no title_padding resource is found; the buttons and loading icon
		// then keep their default padding and margins.
		int padding = 0;
		try{
			padding = (int)R.getDimension(TITLE_PADDING);
		}catch(Resources.NotFoundException e) {
		}
		
		//返回按钮
		ImageButton back = new ImageButton(this);
		back.setId(924);
		try {
			back.setBackgroundDrawable(R.getDrawable(TITLE_BACK_BACKGROUND_DRAWABLE, null));
		}  catch(Resources.NotFoundException e) {
		}
		try {
			back.setImageDrawable(R.getDrawable(TITLE_BACK_IMAGE_DRAWABLE, null));
		} catch(Resources.NotFoundException e) {
		}
		if ( 0 != padding)
			back.setPadding(padding, padding, padding, padding);
		// Plugin2KeyClickListener simulates the Back key, so a click on this button ends in
		// onBackPressed, which forwards to jsCallBack.
		back.setOnClickListener(new Plugin2KeyClickListener(this));

		LayoutParams bparam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		bparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bparam.addRule(RelativeLayout.CENTER_VERTICAL);
		titlebar.addView(back,bparam);
		
		//加载进度图标
		loadingIcon = new ImageView(this);
		loadingIcon.setId(923);
		LayoutParams progLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		progLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		if ( 0 != padding )
			progLayout.setMargins(0, 0, padding, 0);
		titlebar.addView(loadingIcon,progLayout);
		
		// The drawable and the rotation are built in one try, so a missing progressbar_anim leaves
		// both the icon image and loadingAnimation unset.
		try {
		loadingIcon.setImageDrawable(R.getDrawable(PROGRESSBAR_ANIM, null));
		//创建动画
		loadingAnimation= new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(2000);		
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnimation.setInterpolator(lin);
		
		} catch (Resources.NotFoundException e) {
		}
		
		//标题
		titleView = new TextView(this);
		titleView.setId(922);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine();
		try {
			titleView.setTextColor(R.getColor(TITLE_TEXT_COLOR));
		} catch (Resources.NotFoundException e) {
		}
		try {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,R.getDimension(TITLE_TEXT_SIZE));
		} catch (Resources.NotFoundException e) {
		}
		// The title is chosen by the locale's country: CN uses the cn text, TW and HK use the tw
		// text, and any other country, such as US, uses the en text.
		String con =  this.getResources().getConfiguration().locale.getCountry();
		if ( con.equalsIgnoreCase("CN") )
		{
			titleView.setText(TITLE_CN_TEXT);
		}
		else if ( con.equalsIgnoreCase("TW") || con.equalsIgnoreCase("HK") )
		{
			titleView.setText(TITLE_TW_TEXT);
		}
		else
		{
			titleView.setText(TITLE_EN_TEXT);
		}				
		
		LayoutParams tparam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tparam.addRule(RelativeLayout.CENTER_VERTICAL);
		// The title fills the space between the back button (924) and the loading icon (923).
		tparam.addRule(RelativeLayout.RIGHT_OF,924);
		tparam.addRule(RelativeLayout.LEFT_OF,923);
		titlebar.addView(titleView,tparam);
		
		
		// The function bar is built only when need_function_button is true; otherwise no view has
		// id 925 for the web view's ABOVE rule to refer to.
		if ( NEED_FUNCTION_BUTTON )		{
			//功能按钮条
			RelativeLayout functionbar = new RelativeLayout(this);
			try {
				functionbar.setBackgroundDrawable(R.getDrawable(H5_FUNCTION_BAR_BACKGROUND,null));
			} catch(Resources.NotFoundException e) {
				functionbar.setBackgroundColor(Color.GRAY);
			}
			LayoutParams functionLayout;
			try {
				// It reuses the titlebar_height resource, so when that resource is found both bars
				// get the same height.
				functionLayout = new LayoutParams(LayoutParams.FILL_PARENT,(int)R.getDimension(TITLEBAR_HEIGHT));
			} catch(Resources.NotFoundException e) {
				functionLayout = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			}
			functionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			functionbar.setId(925);
			layout.addView(functionbar,functionLayout);
			
			//返回
			ImageButton gohistoryPrev = new ImageButton(this);
			// Background and icon share one try, so a missing background drawable leaves the icon
			// unset as well.
			try {
				gohistoryPrev.setBackgroundDrawable(R.getDrawable(H5_FUNCTION_BAR_BUTTON, null));
				gohistoryPrev.setImageDrawable(R.getDrawable(H5_BACK_BUTTON, null));
			}  catch(Resources.NotFoundException e) {
			}
			gohistoryPrev.setId(927);
			gohistoryPrev.setOnClickListener(new GoBackClickListener(this));
			if ( 0 != padding )
				gohistoryPrev.setPadding(padding, padding, padding, padding);
			bparam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			bparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bparam.addRule(RelativeLayout.CENTER_VERTICAL);
			functionbar.addView(gohistoryPrev,bparam);
			
			//前进
			ImageButton gohistoryNext = new ImageButton(this);
			try {
				gohistoryNext.setBackgroundDrawable(R.getDrawable(H5_FUNCTION_BAR_BUTTON, null));
				gohistoryNext.setImageDrawable(R.getDrawable(H5_FRONT_BUTTON, null));
			}  catch(Resources.NotFoundException e) {
			}
			gohistoryNext.setId(926);
			gohistoryNext.setOnClickListener(new GoForwardClickListener(this));
			if ( 0 != padding )
				gohistoryNext.setPadding(padding, padding, padding, padding);
			bparam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			// Forward sits to the right of history-back (927), while reload is aligned to the
			// right edge.
			bparam.addRule(RelativeLayout.RIGHT_OF,927);
			bparam.addRule(RelativeLayout.CENTER_VERTICAL);
			functionbar.addView(gohistoryNext,bparam);

			//刷新
			ImageButton reload = new ImageButton(this);
			try {
				reload.setBackgroundDrawable(R.getDrawable(H5_FUNCTION_BAR_BUTTON, null));
				reload.setImageDrawable(R.getDrawable(H5_REFRESH_BUTTON, null));
			}  catch(Resources.NotFoundException e) {
			}
			reload.setId(928);
			reload.setOnClickListener(new ReloadClickListener(this));
			if ( 0 != padding )
				reload.setPadding(padding, padding, padding, padding);
			bparam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			bparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bparam.addRule(RelativeLayout.CENTER_VERTICAL);
			functionbar.addView(reload,bparam);
		}
		
		//webView
		WebView web = new WebView(this);
		LayoutParams wparam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		wparam.addRule(RelativeLayout.BELOW,920);
		wparam.addRule(RelativeLayout.ABOVE,925);
		web.setId(921);
		layout.addView(web,wparam);

		return layout;
	}
	
	/**
	 * Builds the layout, finds the views again by id, sets up the web view and its callbacks, then
	 * loads the entry URL from web_bundle. Unlike createContentLayout, this reads web_bundle
	 * directly, so it requires that extra to be present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentLayout());

		titleView = (TextView)this.findViewById(922);
		loadingIcon = (ImageView)this.findViewById(923);
	
		// These are null when the function bar was not built, and updateNavButtons then does
		// nothing.
		forwardButton = (ImageButton)this.findViewById(926);
		backButton = (ImageButton)this.findViewById(927);	
		
		mWebView = (WebView)findViewById(921);
		// Stays hidden until Plugin2WebViewClient.onPageFinished makes it visible.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Web databases are kept in app_database under the app's files directory.
		String dbPath = getApplicationContext().getFilesDir().getAbsolutePath();
		webSettings.setDatabasePath(dbPath+"/app_database/");
		// LOAD_NO_CACHE makes each load fetch from the network instead of reading the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The callback object gets the same bundle and is exposed to page script under the name it
		// reports. It is attached before the first loadUrl so that the page can call it.
		jsCallBack = new JSWebPluginCallBack(this,this.getIntent().getBundleExtra("web_bundle"));
	    mWebView.addJavascriptInterface(jsCallBack, jsCallBack.getJSCallBackName());
	    mWebView.setWebViewClient(new Plugin2WebViewClient(this));
	    mWebView.setWebChromeClient(new PluginChromeClient(this));
	    Bundle b = this.getIntent().getBundleExtra("web_bundle");
	    entryUrl = b.getString("entry");
	    mWebView.loadUrl(entryUrl);
		
	    // errorPageUrl and mShowLogcat come from the same bundle; show_logcat is false when the
	    // key is absent.
	    errorPageUrl = b.getString("web_plugin_error_page");
	    mShowLogcat = b.getBoolean("show_logcat",false);
	}

	/**
	 * Detaches the client and the JavaScript interface before destroying the web view.
	 * removeJavascriptInterface exists only from API 11, so on older systems the reference is just
	 * dropped.
	 */
	@Override
	protected void onDestroy() {
		mWebView.setWebViewClient(null);
		if ( null != jsCallBack )
		{
			if ( Build.VERSION.SDK_INT >= 11 )
			{
				mWebView.removeJavascriptInterface(jsCallBack.getJSCallBackName());				
			}
			jsCallBack = null;
		}
		mWebView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Does not call super, so Back never finishes the activity here. The JavaScript callback
	 * object decides what happens, and a back press after onDestroy has cleared it does nothing.
	 */
	@Override
	public void onBackPressed() {
		if ( jsCallBack != null )
			jsCallBack.onBackPressed();
	}

	/**
	 * Enables each history button to match whether the given view can go back or forward. The web
	 * view client calls it at page start and at page finish. It does nothing when either button is
	 * missing.
	 */
	final void updateNavButtons(WebView view) {
		if ((forwardButton != null && backButton != null)) {
			if (view.canGoBack()) {
				backButton.setEnabled(true);
			} else {
				backButton.setEnabled(false);
			}
			if (view.canGoForward()) {
				forwardButton.setEnabled(true);
			} else {
				forwardButton.setEnabled(false);
			}
		}
	}

	@Override
	public WebView getWebView() {
		return this.mWebView;
	}

	@Override
	public TextView getTitleTextView() {
		return this.titleView;
	}
}
