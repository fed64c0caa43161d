/*
 * Builds an XML search request for points of interest around a coordinate, posts it through
 * HTTPService under this handler's listener id, parses the XML reply into POI objects, caches
 * them, and hands each result to registered observers. Requests go out from getValues or getNext,
 * and the reply returns through the IHttpListener callbacks to resultAvailable. mLoading,
 * mCurPage, mMaxItems and mValues hold the paging state across these calls. setContext and
 * setSearchParm must be called before a request, because requestPoi reads the context and the
 * search fields.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.util.Xml;

import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.networkapp.util.IDataLoaderHandler;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.POI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class NetAroundDataLoaderHandler implements
		IDataLoaderHandler<POI>, HTTPService.IHttpListener {
	/**
	 * Endpoint used for every request, both first page and later pages.
	 */
	private static final String mUrl = "http://poi-search.example:8080/giswireless/service";
	/**
	 * Page size written into the size element of each request.
	 */
	private static final int MAX_SIZE_PER_PAGE = 10;
	/**
	 * Cap applied in parseDom to the server's reported total; for example, a count of 800 gives
	 * mMaxItems 500 and a count of 37 stays 37.
	 */
	private static int MAX_ITEM = 500; // 搜索极限条数500条
	/**
	 * Passed as the final timeout argument of submitUploadRequest.
	 */
	private static final int WAIT_TIME = 10;			//默认超时

	/**
	 * Every HTTP callback ignores events whose listener id differs from this one, so other
	 * listeners' responses do not reach this handler.
	 */
	private final int mListernerId;

	/**
	 * Set when a request is submitted and cleared only in resultAvailable, which covers both
	 * success and every failure path.
	 */
	private boolean mLoading;

	// 用来保存所有数据
	private final ArrayList<POI> mValues = new ArrayList<POI>();
	private final ArrayList<IDataLoadedCallback<POI>> observers;
	/**
	 * One-based page number; it advances only after a reply parses successfully.
	 */
	private int mCurPage = 1; // 当前页数


	/**
	 * Zero means no total is known yet, and getMaxItems then falls back to the cached count.
	 */
	private int mMaxItems = 0;
	private Context mContext;
	
	private String mKey;
	private String mDistance;
	private String mLon;
	private String mLat;
	private String mCityCode;

	public NetAroundDataLoaderHandler(final int idListener) {
		mListernerId = idListener;
		observers = new ArrayList<IDataLoadedCallback<POI>>();
	}
	
	public void setContext(Context ct){
		mContext = ct;
	}
	
	/**
	 * The strings are written verbatim as element text: distance into range, lon into cx and lat
	 * into cy.
	 */
	public void setSearchParm(String key, String distance, String lon, String lat){
		mKey = key;	
		mDistance = distance;
		mLon = lon;
		mLat = lat;
	}
	
	@Override
	public void removeAll() {
		// Resets paging so that the next getValues call requests page 1 again.
		mMaxItems = 0;
		mCurPage = 1;
		mValues.clear();
	}

	@Override
	public int getMaxItems() {
		return (mMaxItems == 0) ? mValues.size() : mMaxItems;
	}

	public int getCurItems() {
		return mValues.size();
	}

	@Override
	public void getNext() {
		mLoading = true;

		// One-element array passed to submitUploadRequest; its contents are not read afterwards.
		int[] id = new int[1];
		String request = requestPoi(mKey, mDistance, mLon, mLat, MAX_SIZE_PER_PAGE, mCurPage);
		// Encoded as GBK to match the encoding declared in the XML prolog.
		HTTPService.getService().submitUploadRequest(mUrl, request.getBytes(Charset.forName("GBK")), id,
				mListernerId, WAIT_TIME);
	}

	/**
	 * Replays the cached list to observers without a network call.
	 */
	public void restorePreValues() {
		if (!mValues.isEmpty()) {
			notifyObservers(mValues, true);
		}
	}

	/**
	 * 此处应从网络获取相应数据，获取到后应该通知observer
	 */
	@Override
	public void getValues() {

		// A request goes out only when nothing is cached and none is pending; otherwise observers
		// get the current cache, which is empty while the first page is still loading.
		if (mValues.isEmpty() && !mLoading) {
			mLoading = true;

			// 向网络请求数据
			int[] id = new int[1];
			String request = requestPoi(mKey, mDistance, mLon, mLat, MAX_SIZE_PER_PAGE, mCurPage);
			HTTPService.getService().submitUploadRequest(mUrl, request.getBytes(Charset.forName("GBK")), id,
					mListernerId, WAIT_TIME);
		} else {
			// 已有数据或正在请求，直接通知
			notifyObservers(mValues, true);
		}
	}

	@Override
	public boolean isLoading() {
		return mLoading;
	}

	/**
	 * On success it appends to the cache but notifies observers with only this batch; on failure
	 * observers receive null with false.
	 */
	public void resultAvailable(boolean ret, ArrayList<POI> result) {
		mLoading = false;
		if (ret) {
			mValues.addAll(result);
			notifyObservers(result, true);
		} else {
			notifyObservers(null, false);
		}
	}

	private String requestPoi(String key, String distance, String lon, String lat, int maxitems, int curpage){
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        try{
        	serializer.setOutput(sw);
        	// Declares GBK encoding and standalone="yes".
        	serializer.startDocument("GBK", true);
        	serializer.startTag("", "og");
        		serializer.startTag("", "servcode");
        		// The servcode, stype and off elements carry fixed values in every request.
        		serializer.text("0006");
        		serializer.endTag("", "servcode");
        		
        		serializer.startTag("", "stype");
        		serializer.text("0");
        		serializer.endTag("", "stype");
        		
        		serializer.startTag("", "search");
        		serializer.text(key);
        		serializer.endTag("", "search");

        		serializer.startTag("", "cx");
        		serializer.text(lon);
        		serializer.endTag("", "cx");

        		serializer.startTag("", "cy");
        		serializer.text(lat);
        		serializer.endTag("", "cy");

        		serializer.startTag("", "off");
        		serializer.text("1");
        		serializer.endTag("", "off");

        		serializer.startTag("", "size");
        		serializer.text(maxitems +"");
        		serializer.endTag("", "size");
        		
        		serializer.startTag("", "page");
        		serializer.text(curpage +"");
        		serializer.endTag("", "page");
        		
        		serializer.startTag("", "range");
        		serializer.text(distance);
        		serializer.endTag("", "range");

        		serializer.startTag("", "imei");
    			// Reads the device id through mContext, so setContext must precede any request.
    			serializer.text(GDActivity.getUUID(mContext));
    			serializer.endTag("", "imei");
    			
    			serializer.startTag("", "syscode");
    			serializer.text(GDConfig.Syscode+"");
    			serializer.endTag("", "syscode");
        	serializer.endTag("", "og");
        	serializer.endDocument();
            return sw.toString();
        }catch(Exception e){
        	// Serializer errors are rethrown unchecked and propagate out of getValues and getNext
        	// after mLoading has already been set.
        	throw new RuntimeException(e);
        }
	}
	
	// ////////////////////////////////////////////////////////////
	// IHttpListener methods
	// ////////////////////////////////////////////////////////////
	@Override
	public void onHttpException(Exception aEx, int aRequestId, int aListenerId) {
		if (aListenerId == mListernerId) {
			// Exceptions, time-outs and cancellations all end in resultAvailable(false, null),
			// which also clears mLoading.
			resultAvailable(false, null);
		}
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void onHttpRequestByteReceived(int aBytesReceivedInLastSecond,
			int aRequestId, int aListenerId) {
	}

	
	@Override
	public void onHttpRequestFinish(byte[] aDataStream, int aBytesReceived,
			int aRequestId, int aListenerId) {
		if (aListenerId == mListernerId) {
			ArrayList<POI> result = new ArrayList<POI>();
			// Only the first aBytesReceived bytes of the buffer are parsed.
			ByteArrayInputStream is = new ByteArrayInputStream(aDataStream, 0,
					aBytesReceived);
			result = (ArrayList<POI>) parseDom(is);
			// parseDom returns null only when parsing throws; a server error code yields an empty
			// list, which is treated here as a successful load of zero items.
			if (result == null) {
				resultAvailable(false, null);
				return;
			}
			resultAvailable(true, result);
			// Observers have already run when the page advances, so the next getNext call requests
			// the following page.
			mCurPage ++;
		}
	}

	@Override
	public void onHttpTimeOut(String aMsg, int aRequestId, int aListenerId) {
		if (aListenerId == mListernerId) {
			resultAvailable(false, null);
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] aDataStream, int aBytesReceived,
			int aRequestId, int aListenerId) {
		if (aListenerId == mListernerId) {
			resultAvailable(false, null);
		}
	}

	private List<POI> parseDom(InputStream is) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// Entity references are kept as nodes rather than expanded into text.
		builderFactory.setExpandEntityReferences(false);
		DocumentBuilder builder = null;
		Document dom = null;
		List<POI> rets = new ArrayList<POI>();
		try {
			builder = builderFactory.newDocumentBuilder();
			dom = builder.parse(is, "GBK");
			Element elemRoot = dom.getDocumentElement();
			
			NodeList listErrCode = elemRoot.getElementsByTagName("errorcode");
			// The reply must contain exactly one errorcode element; otherwise the code shows a
			// toast and returns an empty list.
			if(listErrCode.getLength() != 1){//网络查询失败
				GDActivity.showToast(
						Tool.getString(mContext, R.string.toast_netsearchexception));
				return rets;
			}
			Node nodeErrorCode = listErrCode.item(0);
            String ec = nodeErrorCode.getFirstChild().getNodeValue();
            // Any code other than 0000, compared case-insensitively, is treated as a failed query.
            if(!ec.equalsIgnoreCase("0000")){//查询失败
    			GDActivity.showToast(
						Tool.getString(mContext, R.string.toast_netsearchexception));
    			return rets;
            }

            
			NodeList countlist = elemRoot.getElementsByTagName("count");
			for(int i=0;i<countlist.getLength();i++){
				Node nd = countlist.item(i);
				// Only a count element whose parent is poilist sets the total; a non-numeric value
				// throws and makes the whole parse return null.
				if(nd.getParentNode().getNodeName().equalsIgnoreCase("poilist")){
					String countText = nd.getFirstChild().getNodeValue();
					int itemCount = Integer.parseInt(countText);
					mMaxItems = (itemCount > MAX_ITEM)?MAX_ITEM:itemCount;

					if(mMaxItems == 0){
						GDActivity.showToast(
								Tool.getString(mContext, R.string.toast_netsearchnodata));
					}
				}				
			}
			
			NodeList nodeFather = elemRoot.getElementsByTagName("poi");
			for (int j = 0; j < nodeFather.getLength(); j++) {
				POI poi = new POI();
				Node item = nodeFather.item(j);
				NodeList pl = item.getChildNodes();
				for (int k = 0; k < pl.getLength(); k++) {
					Node n = pl.item(k);
					String name = n.getNodeName();
					// Empty child elements are skipped, so those POI fields keep their defaults.
					if(n.getFirstChild() == null) continue;
					if(name.equalsIgnoreCase("name")){
						String s = n.getFirstChild().getNodeValue();
						// The GBK bytes are copied into the fixed array; text longer than the
						// array makes arraycopy throw, and the entire page then returns null.
						System.arraycopy(s.getBytes("GBK"), 0, poi.szName, 0, s.getBytes("GBK").length);
					}else if(name.equalsIgnoreCase("address")){
						String s = n.getFirstChild().getNodeValue();
						System.arraycopy(s.getBytes("GBK"), 0, poi.szAddr, 0, s.getBytes("GBK").length);
					}else if(name.equalsIgnoreCase("tel")){
						String s = n.getFirstChild().getNodeValue();
						System.arraycopy(s.getBytes("GBK"), 0, poi.szTel, 0, s.getBytes("GBK").length);
					}else if(name.equalsIgnoreCase("distance")){
						String s = n.getFirstChild().getNodeValue();
						poi.lDistance = Integer.parseInt(s);
					}else if(name.equalsIgnoreCase("code")){
						String s = n.getFirstChild().getNodeValue();
						poi.lAdminCode = Integer.parseInt(s);
					}else if(name.equalsIgnoreCase("x")){
						String s = n.getFirstChild().getNodeValue();
						//传过来的是带小数点的
						poi.lLon = (int) Math.round(Double.parseDouble(s) * 1000000.0);
					}else if(name.equalsIgnoreCase("y")){
						String s = n.getFirstChild().getNodeValue();
						//传过来的是带小数点的
						poi.lLat = (int) Math.round(Double.parseDouble(s) * 1000000.0);						
					}
				}
				// Every poi element adds one POI, even when none of its children are recognised.
				rets.add(poi);
			}
		} catch (Exception e) {
			// Any parse, encoding or number-format failure discards the whole page.
			return null;
		}
			return rets;
	}
	

	@Override
	public void notifyObservers(ArrayList<POI> datas, boolean result) {

		// Callbacks run synchronously, in registration order.
		for (int i = 0; i < observers.size(); i++) {
			IDataLoadedCallback<POI> observerCallback = observers.get(i);
			observerCallback.dataLoaded(datas, result);
		}
	}

	@Override
	public void registerObserver(IDataLoadedCallback<POI> o) {

		observers.add(o);
	}

	@Override
	public void removeObserver(IDataLoadedCallback<POI> o) {

		// Removes the first equal registration; registering the same callback twice gets it
		// notified twice.
		observers.remove(o);
	}

}
