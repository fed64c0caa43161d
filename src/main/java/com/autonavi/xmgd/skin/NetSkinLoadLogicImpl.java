/*
 * Fetches pages of skin plugin entries from a server and passes them to registered observers.
 * startSearch or getNext builds an XML request body in requestMoreList and posts it through the
 * shared HttpRequestManager under a fixed listener id. The matching onHttpRequestFinish parses the
 * reply with ParseNetSkinHandler. Successes, failures, timeouts and exceptions all end in
 * resultAvailable, which clears mLoading, appends any new entries to mNetDataList, starts their
 * thumbnail loads and notifies observers. mLoading, mCurPage, mMaxItems and mNetDataList hold the
 * paging state, and removeAll resets them.
 */
package com.autonavi.xmgd.skin;

import android.util.Xml;

import com.autonavi.xm.navigation.engine.GDBL_EngineUnrelated;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.http.HttpRequestListener;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.skin.LoadImageThread.ILoadImageListener;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Reached through getInstance as a lazily created singleton, but the constructor is public, and
 * each instance it builds registers itself with the request manager.
 */
public class NetSkinLoadLogicImpl implements HttpRequestListener, INetSkinLoadLogic<SkinPluginData>, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Page size: the first request from startSearch asks for twice this many entries (20), and
	 * each getNext asks for this many.
	 */
	private static final int MAX_SIZE_PER_PAGE = 10;
	/**
	 * Used both to register with HttpRequestManager and to filter its callbacks, so replies
	 * carrying any other listener id are not parsed.
	 */
	private static final int ID_LISTENER = 42681;
	private static NetSkinLoadLogicImpl mInstance = null;
	/**
	 * Passed unchanged to sendRequest, which decides the unit.
	 */
	private int mTimeOut = 10;
	/**
	 * Entries from every page loaded so far, in arrival order. It is package-private so
	 * PictureLoadListener can find entries by serviceid and attach thumbnails.
	 */
	ArrayList<SkinPluginData> mNetDataList = new ArrayList<SkinPluginData>();
	/**
	 * Entries given to startSearch; the serviceid of each one is sent inside the service element
	 * of every later request.
	 */
	private ArrayList<SkinPluginData> mLocalDataList;
	private boolean mLoading = false;
	/**
	 * After startSearch's 20-entry page 1 succeeds, this becomes 2, and getNext then asks for page
	 * 3 of size 10. Page 3 covers entries 21 to 30, which follow straight on from the first 20.
	 */
	private int mCurPage = 1;
	/**
	 * The totalcount from the last non-empty successful reply; while it is 0, getMaxItems falls
	 * back to the list size.
	 */
	private int mMaxItems = 0;
	/**
	 * Passed to sendRequest as a one-slot holder; onHttpRequestFinish parses a reply only when its
	 * request id equals the first element.
	 */
	private int[] mRequestId = new int[1];
	
	/**
	 * One listener shared by every LoadImageThread that resultAvailable starts.
	 */
	private ILoadImageListener mLoadingPictureListener = new PictureLoadListener(
			this);

	/**
	 * Package-private so PictureLoadListener can call dataChange on the same observers that
	 * receive dataLoaded.
	 */
	ArrayList<INetSkinLoadLogicCallback<SkinPluginData>> observers = new ArrayList<INetSkinLoadLogicCallback<SkinPluginData>>();

	/**
	 * Builds the instance on first call; after destroy, the next call builds and registers a fresh
	 * one.
	 */
	public static NetSkinLoadLogicImpl getInstance() {
		if (mInstance == null) {
			mInstance = new NetSkinLoadLogicImpl();
		}
		return mInstance;
	}

	/**
	 * Unregisters the listener, clears the observers through onDestroy, then drops the reference.
	 */
	public static void destroy() {
		if (mInstance != null) {
			HttpRequestManager.getInstance().unregisterListener(mInstance);
			mInstance.onDestroy();
			mInstance = null;
		}
	}

	public NetSkinLoadLogicImpl() {
		HttpRequestManager.getInstance().registerListener(this, ID_LISTENER);
	}

	private void onDestroy() {
		observers.clear();
		HttpRequestManager.getInstance().unregisterListener(this);
	}
	public ArrayList<SkinPluginData> getNetDataList(){
		return mNetDataList;
	}
	/**
	 * Builds the header map sent with every request; the sign entry is MD5.getSign applied to the
	 * given string.
	 */
	public static HashMap getHttpHead(String signstr) {
		HashMap header = new HashMap();
		header.put("os", "Android" + android.os.Build.VERSION.RELEASE);
		header.put("userid", NaviApplication.userid);
		header.put("syscode", CutoffDates.syscode);
		header.put("imei", Tool.getTool().getImei());
		header.put("apkversion", Resource.getResource().mVersionCode);
		header.put("mapversion", GDBL_EngineUnrelated.getInstance()
				.getDataVersionWithoutV());
		header.put("model", Tool.getModel());
		header.put("sign", MD5.getSign(signstr));
		header.put("resolution", Resource.getResource().mAssetsFolderName);
		return header;
	}
	
	/**
	 * Serializes the request: an opg root holding fixed codes and the time, then svccont with the
	 * map centre, installed service ids, version numbers, page and size. It returns false if any
	 * serializer call throws; otherwise it returns what sendRequest reports. For example,
	 * startSearch passes page 1 and size 20.
	 */
	private boolean requestMoreList(int page,int size){
		  XmlSerializer serializer = Xml.newSerializer();  
          StringWriter writer = new StringWriter();  
          try {  
        	  
              serializer.setOutput(writer);  
              serializer.startDocument("UTF-8", true);  
              
              serializer.startTag("", "opg");
              //活动编码  
              serializer.startTag("", "activitycode");
              serializer.text("0006");
              serializer.endTag("", "activitycode");
              //处理时间 
              serializer.startTag("", "processtime");
              serializer.text(Tool.getStringTime());
              serializer.endTag("", "processtime");
              
              //操作码
              serializer.startTag("", "actioncode");
              serializer.text("0");
              serializer.endTag("", "actioncode");
              //请求接口协议版本 
              serializer.startTag("", "protversion");
              serializer.text("2");
              serializer.endTag("", "protversion");
              
              //客户端语言
              serializer.startTag("", "language");
              serializer.text(""+Tool.getTool().getSystemLanguage().ordinal());
              serializer.endTag("", "language");
              
              
              
              serializer.startTag("", "svccont");
              
              	//地图中心点			
					GMapCenterInfo[] centerinfo= new GMapCenterInfo[1];
					// Without a NaviLogic instance or centre info, adcode, x and y are still
					// written, but empty, so the server always receives the same element layout.
					centerinfo[0] = NaviLogic.shareInstance() != null ? NaviLogic.shareInstance().getMapCenterInfo() : null;
					int centerX=0,centerY=0;
					if(centerinfo[0]!=null){
						centerX = centerinfo[0].CenterCoord.x;
						centerY = centerinfo[0].CenterCoord.y;
						serializer.startTag("", "adcode");
						
						serializer.text(String.valueOf(PoiManager.getInstance().getFirstAdcode(centerinfo[0].CenterCoord)));
						serializer.endTag("", "adcode");
						
						serializer.startTag("", "x");
						serializer.text(String.valueOf(centerX));
						serializer.endTag("", "x");
						
						serializer.startTag("", "y");
						serializer.text(String.valueOf(centerY));
						serializer.endTag("", "y");						
						
					}else{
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

              serializer.startTag("", "service");
              // With no local list, an empty service element is still written.
              if(mLocalDataList != null && mLocalDataList.size() > 0){
	              int size2=mLocalDataList.size();
	              for(int i=0;i<size2;i++){
	                  serializer.startTag("", "item");	
	                  
	                  serializer.startTag("", "serviceid");
	                  serializer.text(mLocalDataList.get(i).serviceid);
	                  serializer.endTag("", "serviceid");
	                  
	                  serializer.endTag("", "item");
	              }            	  
              }
              serializer.endTag("", "service");
              //操作系统版本
              serializer.startTag("", "osversion");
              serializer.text(String.valueOf(android.os.Build.VERSION.SDK_INT));
              serializer.endTag("", "osversion");
              //主程序版本号
              serializer.startTag("", "hostversion");
              serializer.text(String.valueOf(Resource.getResource().mVersionCode));
              serializer.endTag("", "hostversion");

              //客户端插件描述文件版本 
              int std_version = PluginManager.shareInstance().getPluginXmlVersionCode();
              serializer.startTag("", "pluginxmlv");
              serializer.text(String.valueOf(std_version));
              serializer.endTag("", "pluginxmlv");
              
              serializer.startTag("", "page");
              serializer.text(String.valueOf(page));
              serializer.endTag("", "page");
              
              serializer.startTag("", "size");
              serializer.text(String.valueOf(size));
              serializer.endTag("", "size");
              
              serializer.endTag("", "svccont");
              
              serializer.endTag("", "opg");  
              
              serializer.endDocument();  
          } catch (Exception e) {  
        	  e.printStackTrace();
        	  return false;
          }  
          String postdata = writer.toString();
 		 if (Tool.LOG) {
 		 	Tool.LOG_I("autonavi60", "[NetSkinLoadLogicImpl] = "+postdata);
 		 }
          String url = ServerConfig.netSkinUrl;
          int timeout = mTimeOut;
          int listenerid = ID_LISTENER;
          // The signature input is the three values joined as text; for example, 5, 19 and 100
          // would give "519100".
          String sign = String.valueOf(CutoffDates.syscode)+android.os.Build.VERSION.SDK_INT+Resource.getResource().mVersionCode;
          HashMap hear = getHttpHead(sign);
          return HttpRequestManager.getInstance().sendRequest(url, postdata.getBytes(), mRequestId, listenerid, timeout, hear);
	}
	/**
	 * Clears the flag first so a later startSearch can send again; onHttpTaskCanceled does
	 * nothing, so nothing else resets it.
	 */
	public void  cancelRequest() {
		mLoading = false;
		HttpRequestManager.getInstance().cancelRequest(ID_LISTENER);
	}

	/**
	 * Each new entry's thumbnail load starts with index 0, the only index PictureLoadListener
	 * accepts, before the entry is appended. Observers always receive the whole accumulated list,
	 * not just the new page. On failure they get the unchanged list with isok false.
	 */
	private void resultAvailable(boolean ok,ArrayList<SkinPluginData> mListItem,String rspcode){
		mLoading = false;
		if(ok){
			if(mListItem!=null){
				for(SkinPluginData data:mListItem){
					new LoadImageThread(data.serviceid,data.thumbnailUrl,0,mLoadingPictureListener).start();
				}
				mNetDataList.addAll(mListItem);
			}
	        notifyObservers(mNetDataList, true,rspcode);
		}else{
			 notifyObservers(mNetDataList, false,rspcode);
		}		
	}
	@Override
	public void onHttpRequestFinish(byte[] data, int httpstatus,int requestling, int listenerid) {
		// Newlines are stripped before parsing, so element text that spans lines arrives joined.
		String strResult = Tool.getString(data);
		if (strResult != null) {
			strResult = strResult.replaceAll("\n", "");
		}
		 if(Tool.LOG)
			Tool.LOG_I("autonavi60", "[NetSkinLoadLogicImpl] onHttpRequestFinish = "+strResult);

		// Only the reply to the most recently sent request is parsed; a stale reply or another
		// listener's reply only clears mLoading.
		if (listenerid == ID_LISTENER && mRequestId != null
				&& mRequestId[0] == requestling) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser;
			try {
				saxParser = factory.newSAXParser();
				ParseNetSkinHandler serverxmlHandle = new ParseNetSkinHandler(this);
				saxParser.parse(new ByteArrayInputStream(strResult.getBytes()), serverxmlHandle);
				
				// Success needs rspcode equal to "0000", ignoring case. A reply with no rspcode
				// element leaves it null, so this throws and ends in the catch as a failure.
				if (!serverxmlHandle.rspcode.equalsIgnoreCase("0000")) {
					resultAvailable(false,null,"");
				}else{
					 // An empty page still counts as success, reported with "[-1]", and it moves
					 // neither mCurPage nor mMaxItems.
					 if(serverxmlHandle.mListItem != null && serverxmlHandle.mListItem.size() > 0) {
						 mCurPage++;
						 mMaxItems = serverxmlHandle.count;
				         resultAvailable(true,serverxmlHandle.mListItem,serverxmlHandle.rspcode);
				         
					 }else{
						 resultAvailable(true,null,"[-1]");
					 }
				}

			} catch (Exception e) {
				// Parser errors and exceptions from the handler are reported as failure with an
				// empty code.
				e.printStackTrace();
				resultAvailable(false,null,"");
			}
		}else{
			// No observer is told; the stale or foreign reply just ends the loading state.
			mLoading = false;
		}
	}
 

	@Override
	public void registerObserver(INetSkinLoadLogicCallback<SkinPluginData> observer) {
		// Equal observers are added only once, so repeated registration does not cause duplicate
		// callbacks.
		int i = observers.indexOf(observer);
		if (i == -1) {
			observers.add(observer);
		}
	}

	@Override
	public void removeObserver(INetSkinLoadLogicCallback<SkinPluginData> observer) {
		int i = observers.indexOf(observer);
		if (i >= 0) {
			observers.remove(i);
		}
	}

	@Override
	public void notifyObservers(ArrayList<SkinPluginData> list, boolean isok, String rspcode) {
		// Calls dataLoaded on each observer in registration order, with the same list reference
		// for all of them.
		for (int i = 0; i < observers.size(); i++) {
			INetSkinLoadLogicCallback<SkinPluginData> obs = observers.get(i);
			if (observers != null) {
				obs.dataLoaded(list, isok, rspcode);
			}
		}
	}

	@Override
	public void removeAll() {
		cancelRequest();
		mMaxItems = 0;
		mCurPage = 1;
		mNetDataList.clear();
		mLoading = false;
	}

	@Override
	public boolean isLoading() {
		return mLoading;
	}

	/**
	 * Sends no request: it replays the cached list, or reports failure with a null list when the
	 * cache is empty.
	 */
	public void requestNetDataList(){
		if(!mNetDataList.isEmpty()) {
			 notifyObservers(mNetDataList, true,"[-1]");
		}else{
			 notifyObservers(null, false,"[-1]");
		}
		
	}
	@Override
	public void clear() {
		removeAll();
 		notifyObservers(mNetDataList, true,"[-1]");		
	}

	@Override
	public int getMaxItems() {
		// For example, with 20 entries loaded, this returns 20 before any totalcount arrives, and
		// 35 once a reply reports a totalcount of 35.
		return mMaxItems==0?mNetDataList.size():mMaxItems;
	}

	@Override
	public int getCurItems() {
		return mNetDataList.size();
	}
	
	@Override
	public void startSearch(ArrayList<SkinPluginData> localDataArry) {
		mLocalDataList = localDataArry;
		if (mNetDataList.isEmpty()&&!mLoading) {	
			mLoading = true;
			if (!requestMoreList(mCurPage, MAX_SIZE_PER_PAGE*2)) {
				resultAvailable(false,null,"");
			}
		}else{
			notifyObservers(mNetDataList, true,"[-1]");
		}
	
	}

	@Override
	public void getNext() {
		mLoading = true;
		if (!requestMoreList(mCurPage + 1, MAX_SIZE_PER_PAGE)) {
			resultAvailable(false,null,"");
		}
	}

	@Override
	public void onHttpException(Exception e,int requestling,int listenerid, String errorInfo) {
		if (listenerid == ID_LISTENER){
			resultAvailable(false,null,""+errorInfo);
		}
	}

	@Override
	public void onHttpRequestByteReceived(int receivedbytes, int totalBytes,
			int listenerid) {
	}

	@Override
	public void onHttpTimeOut(String url, int httpstatus, int listenerid) {
		if (listenerid == ID_LISTENER){
			resultAvailable(false,null,"");
		}

	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int httpstatus, int requestling,
			int listenerid) {
	}



}
