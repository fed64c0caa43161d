/*
 * Builds the Bundle of launch parameters for a web (H5) plugin and starts Plugin2 with it.
 * getPluginParamsBundle fills the shared title, styling, identity and position values.
 * getWebPluginParamsBundle adds web-only keys and calls praseH5Parms, which reads the plugin's
 * h5.xml from assets or the app files directory with a SAX handler. Parsed settings are cached per
 * package name and version in mParmsCache. The toolbar and back-press lookups that follow see a
 * file's values only after praseH5Parms has run for that package. destroy drops the shared
 * instance together with its cache.
 */
package com.autonavi.xmgd.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.server.map.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.naviservice.CarInfoProvider;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.skin.SkinManager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PluginTool {
	/**
	 * Created lazily by getInstance and cleared by destroy, so the next getInstance starts with an
	 * empty mParmsCache.
	 */
	private static PluginTool instance = null;
	
	private final static String PARMS_FILE_NAME = "h5.xml";
	private final static String PARMS_PACKAGE_NAME = "package";
	private final static String PARMS_SHOW_TOOLBAR = "show_toolbar";
	private final static String PARMS_BACKPRESSED = "backpressed";
	/**
	 * One handler is reused for every parse; startDocument gives it a new H5parms each time, so an
	 * object already added to the cache is not overwritten by a later parse.
	 */
	private final ParseParmsHandler mParseParmsHandler = new ParseParmsHandler();
	
	/**
	 * Settings from one plugin's h5.xml; versionCode is not read from the file but set from the
	 * caller's argument after parsing.
	 */
	class H5parms{
		public String packageName;
		public boolean showToolbar;	
		public boolean backPressed;
		public int versionCode;
	}
	
	/**
	 * Holds at most one entry per package name, compared ignoring case, because praseH5Parms
	 * removes older entries for a package before adding.
	 */
	private ArrayList<H5parms> mParmsCache = new ArrayList<H5parms>();
	
	private PluginTool(){
		
	}
	
	public static void destroy(){
		instance = null;
	}
	
	public static PluginTool getInstance(){
		if(instance == null){
			instance = new PluginTool();
		}
		return instance;
	}
	
	/**
	 * The styling values are resource names passed as plain strings; none is resolved here.
	 */
	public static Bundle getPluginParamsBundle(String title_cn_text, String title_tw_text, String title_en_text){
		Bundle bundle = new Bundle();
		
		String userid = null;
		String imei = null;
		String syscode = null;
		double x = 0;
		double y = 0;
		String adcode = null;
		
		bundle.putString("title_cn_text", title_cn_text);
		bundle.putString("title_tw_text", title_tw_text);
		bundle.putString("title_en_text", title_en_text);
		
		bundle.putString("activity_background_color", "general_back_color");
		
		bundle.putString("titlebar_height", "gdtitle_height");
		bundle.putString("titlebar_background_drawable", "titlebar_background_day");
		bundle.putString("title_padding", "gdtitle_padding");
		bundle.putString("title_back_background_drawable", "gdtitle_back");
		bundle.putString("title_back_image_drawable", "ic_btn_list_back");
		
		bundle.putString("title_text_color", "gdtitle_textcolor");
		bundle.putString("title_text_size", "gdtitle_text_size");
		bundle.putString("progressbar_anim", "web_plugin_progressbar");
		bundle.putString("skin_package_name", SkinManager.getInstance().getCurrentSkinPkgName());
		bundle.putInt("version", Resource.getResource().mVersionCode);
		bundle.putInt("pid", 1);
		bundle.putInt("pform", 0);
		
		userid = NaviApplication.userid;
		imei = Tool.getTool().getImei();
		syscode = String.valueOf(CutoffDates.sysCode);
		
		// fillCarInfo writes into this one-element array; if slot 0 stays null, x and y remain 0
		// and adcode remains null in the bundle.
		GCarInfo carinfo[] = new GCarInfo[1];
	    CarInfoProvider.getInstance().fillCarInfo(carinfo);
	    if(carinfo[0] != null){
	    	// Stored coordinates are integers scaled by a million, so a stored 116397000 becomes
	    	// 116.397.
	    	x = (double)carinfo[0].Coord.x / 1000000; 
	    	y = (double)carinfo[0].Coord.y / 1000000;
	    	
	    	int value = AdCodeResolver.getInstance().resolve(carinfo[0].Coord);
	    	adcode = String.valueOf(Tool.admincodeLocalToOri(value));
	    }
	    
		bundle.putString("userid", userid);
		bundle.putString("imei", imei);
		bundle.putString("syscode", syscode);
		bundle.putDouble("x", x);
		bundle.putDouble("y", y);
		bundle.putString("adcode", adcode);
		bundle.putBoolean("show_logcat", false);		
		return bundle;
	}
	
	/**
	 * Linear search ignoring case; a package never cached, including one whose h5.xml had no
	 * package element, gives false.
	 */
	private boolean isBackPressFinish(String packageName){
		for(H5parms h5parms : mParmsCache){
			if(h5parms.packageName.equalsIgnoreCase(packageName)){
				return h5parms.backPressed;
			}
		}
		return false;
	}
	
	/**
	 * Same lookup as isBackPressFinish, so an uncached package also gives false here.
	 */
	private boolean isShowToolBar(String packageName){
		for(H5parms h5parms : mParmsCache){
			if(h5parms.packageName.equalsIgnoreCase(packageName)){
				return h5parms.showToolbar;
			}
		}
		return false;
	}
	
	/**
	 * Fills parms from the package, show_toolbar and backpressed elements; every other element is
	 * ignored.
	 */
	class ParseParmsHandler extends DefaultHandler{
		H5parms parms;
		private StringBuilder mStringBuilder;
		
		@Override
	    public void startDocument() {
			mStringBuilder = new StringBuilder();
			parms = new H5parms();
	    }
		
		@Override
		public void characters(char[] ch, int start, int length) {
		    // A single element's text can arrive in several chunks, so it is appended here and
		    // read only at endElement.
		    mStringBuilder.append(ch, start, length);
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) {
			if(PARMS_PACKAGE_NAME.equalsIgnoreCase(localName)){
		    	parms.packageName = mStringBuilder.toString();
		    }else if(PARMS_SHOW_TOOLBAR.equalsIgnoreCase(localName)){
		    	try{
		    		// Only text parsing to exactly 1 gives true; "0", "2", or text such as "yes"
		    		// or " 1" (the space makes parseInt throw) gives false.
		    		parms.showToolbar = (Integer.parseInt(mStringBuilder.toString()) == 1) ? true:false;
		    	}catch(Exception e){
		    		parms.showToolbar = false;
		    	}
		    }else if(PARMS_BACKPRESSED.equalsIgnoreCase(localName)){
		    	try{
		    		parms.backPressed = (Integer.parseInt(mStringBuilder.toString()) == 1) ? true:false;
		    	}catch(Exception e){
		    		parms.backPressed = false;
		    	}
		    }
			// The buffer is cleared only at end tags, so the value read at an end tag is all text
			// since the previous end tag.
			mStringBuilder.setLength(0);
		}
		
		@Override
		public void endDocument(){
			
		}
	};
	
	/**
	 * Loads h5.xml for packageName into the cache unless that package and version are already
	 * cached; a null packageName or where does nothing.
	 */
	private void praseH5Parms(Context context, PluginForm where, String packageName, int versionCode){
		if(packageName == null || where==null){
			return;
		}
		
		// nothing to parse when this package and version is already cached
		for(H5parms h5parms : mParmsCache){
			if(h5parms.packageName.equalsIgnoreCase(packageName) && h5parms.versionCode == versionCode){
				return;
			}
		}
		
		InputStream in = null;
		// Forms other than these four leave in null, so nothing is parsed for them.
		if(where == PluginForm.WEB_HOST_ASSETS || where == PluginForm.WEB_ONLINE_HOST_ASSETS){
			// Open failures are swallowed and leave in null, which skips parsing.
			try{
				in = context.getAssets().open("plugins/web/"+packageName+"/"+PARMS_FILE_NAME);
			}catch(Exception e){
				
			}
		}else if(where == PluginForm.WEB_ONLINE_PRIVATE || where == PluginForm.WEB_PRIVATE){
			try{
				String path = context.getFilesDir().getAbsolutePath() + "/plugins/web/"+packageName+"/" + PARMS_FILE_NAME;
				in = new FileInputStream(new File(path));
			}catch(Exception e){
				
			}
		}
		
		if(in != null){
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// Turns off loading of external general and parameter entities before a parser is
				// created.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parsers without these features still read the file
			}
			try {
				SAXParser saxParser = factory.newSAXParser();
	            saxParser.parse(in, mParseParmsHandler);
	            // The version comes from the caller, so a call with a different versionCode misses
	            // the cache check above and re-parses the file.
	            mParseParmsHandler.parms.versionCode = versionCode;
	            // Old entries for the requested name are removed even when the new file has no
	            // package element.
	            Iterator<H5parms> it = mParmsCache.iterator();
	            while(it.hasNext()){
	            	if(it.next().packageName.equalsIgnoreCase(packageName)){
	            		it.remove();
	            	}
	            }
	            // The entry is keyed by the package element's text, not the requested name;
	            // without that element nothing is cached and the next call parses again.
	            if(mParseParmsHandler.parms.packageName != null){
	            	mParmsCache.add(mParseParmsHandler.parms);
	            }
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } finally {
	        	try{
	        		// Runs only when a stream was opened, so the stream is closed on both the
	        		// success and the failure path.
	        		in.close();
	        	}catch(Exception e){
	        	}
	        }
		}
	}
	
    /**
     * praseH5Parms must run before the two cache lookups below, or they fall back to false.
     */
    public Bundle getWebPluginParamsBundle(Context context, String packageName, PluginForm where, int versionCode, String entry, String title_cn_text, String title_tw_text, String title_en_text, boolean needFunctionButton){
    	Bundle bundle = getPluginParamsBundle(title_cn_text, title_tw_text, title_en_text);
    	
    	bundle.putString("h5_back_button", "h5_back_button");
    	bundle.putString("h5_front_button", "h5_front_button");
    	bundle.putString("h5_refresh_button", "h5_refresh_button");
    	bundle.putString("h5_fuction_bar_background", "h5_fuction_bar_background");
    	bundle.putString("web_plugin_error_page", "file:///android_asset/web_plugin_error_page.html");
		bundle.putString("entry", entry);
		
		praseH5Parms(context, where, packageName, versionCode);
		
		// A caller's true always wins; false defers to show_toolbar from h5.xml, which itself
		// defaults to false.
		if(!needFunctionButton){
			bundle.putBoolean("need_function_button", isShowToolBar(packageName));
		}else{
			bundle.putBoolean("need_function_button", needFunctionButton);
		}
		
		bundle.putBoolean("back_press_finish", isBackPressFinish(packageName));
    	return bundle;
    }
    
	public void startSimpleH5(Context context, String packageName, PluginForm where, int versionCode, String entry, String title_cn_text, String title_tw_text, String title_en_text , boolean needFunctionButton){
		Bundle bundle = getWebPluginParamsBundle(context, packageName, where, versionCode, entry, title_cn_text, title_tw_text, title_en_text, needFunctionButton);
		Intent intent = new Intent(context, Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
    
}
