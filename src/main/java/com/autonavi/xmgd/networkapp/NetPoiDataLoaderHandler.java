/*
 * Fetches POI search results page by page from an HTTP service and passes them to registered
 * callbacks. getValues or getNext builds a GBK-encoded XML request for the current page and
 * submits it to HTTPService. The HTTP callbacks, filtered by listener id, parse the XML reply into
 * POI objects and hand the outcome to resultAvailable. That method clears the loading flag,
 * appends good results to the stored list and notifies every observer with only the new batch. The
 * page counter advances only after a reply parses, so a failed request is repeated for the same
 * page.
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

public class NetPoiDataLoaderHandler implements IDataLoaderHandler<POI>,
		HTTPService.IHttpListener {
	/**
	 * Every POI received since the last removeAll, in page order; observers get only each new
	 * batch, but getValues and restorePreValues resend this whole list.
	 */
	private final ArrayList<POI> mValues = new ArrayList<POI>();
	/**
	 * One-based page number of the next request; removeAll resets it to 1, and it rises only after
	 * a reply parses.
	 */
	private int mCurPage = 1;
	/**
	 * Total reported by the server's poilist count, capped at MAX_ITEM; while it is zero,
	 * getMaxItems falls back to the loaded size.
	 */
	private int mMaxItems = 0;
	/**
	 * Compared with the listener id in each HTTPService callback, so replies meant for other
	 * listeners are ignored.
	 */
	private final int mListernerId;
	private boolean mLoading;//是否正在加载数据
	private String mKey = "";
	private String mCityCode = "000";
	/**
	 * Used for the device identifier in each request and for toast strings while parsing, so
	 * setContext should be called before the first load.
	 */
	private Context mContext;
	private static final String mUrl = "http://poisearch.example:8080/giswireless/service";
	private static final int WAIT_TIME = 10;
	private static final int MAX_SIZE_PER_PAGE = 10;
	/**
	 * Cap on mMaxItems: a reported count of 1234 becomes 500, while 37 stays 37.
	 */
	private static int MAX_ITEM = 500;//最大可提供浏览的条数
	
	public NetPoiDataLoaderHandler(final int idListener) {
		super();
		mListernerId = idListener;
		//初始化观察者列表
		observers = new ArrayList<IDataLoadedCallback<POI>>();
	}
	
	/**
	 * 设置用于获取设备标识码的Context
	 * @param context
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 设置搜索关键字
	 * @param keyword: 搜索关键字
	 * @param curcode: 当前搜索城市区域代码
	 */
	public void setSearchParm(String keyword, String curcode) {
		mKey = keyword;
		mCityCode = curcode;
	}	

	@Override
	public void removeAll() {
		mMaxItems = 0;
		mCurPage = 1; // 页号从1开始
		mValues.clear();
	}

	/**
	 * While no count has arrived, or the count was 0, this returns the loaded size, so a list
	 * comparing its item count against it sees nothing more to load.
	 */
	public int getMaxItems() {
		return mMaxItems == 0 ? mValues.size() : mMaxItems;
	}
	public int getCurItems() {
		return mValues.size();
	}

	@Override
	public void getNext() {
		// Submits a request for mCurPage whether or not one is already pending; the list view
		// checks isLoading before calling this.
		mLoading = true;
		int[] rqid = new int[1];
		String body = requestPoi(mKey, mCityCode, MAX_SIZE_PER_PAGE, mCurPage);
		// The body is encoded in GBK to match the encoding declared in the XML prolog.
		HTTPService.getService().submitUploadRequest(mUrl, body.getBytes(Charset.forName("GBK")), rqid, mListernerId, WAIT_TIME);
	}
	
	//将已加载的数据重新通知观察者
	public void restorePreValues() {
		if (!mValues.isEmpty()) {
			notifyObservers(mValues, true);
		}
	}

	@Override
	public void getValues() {
		//当第一次被调用时，会检查是否有数据，没有就会向服务器请求数据
		if(mValues.isEmpty() && !mLoading) {
			mLoading = true;
			int[] rqid = new int[1];
			String body = requestPoi(mKey, mCityCode, MAX_SIZE_PER_PAGE, mCurPage);
			HTTPService.getService().submitUploadRequest(mUrl, body.getBytes(Charset.forName("GBK")), rqid, mListernerId, WAIT_TIME);
		}
		else
		{
			notifyObservers(mValues, true);
		}
		
	}
	@Override
	public boolean isLoading() {
		return mLoading;
	}
	public void resultAvailable(boolean result, ArrayList<POI> newValues) {
		// Cleared before notifying so an observer sees isLoading as false and can start the next
		// load from its callback.
		mLoading = false;
		if (result) {
			mValues.addAll(newValues);
			// Observers get only this batch, not the accumulated list.
			notifyObservers(newValues, true);
		} else {
			notifyObservers(null, false);
		}
	}
	/**
	 * Builds the request document; any serializer error is rethrown unchecked, so getValues or
	 * getNext fails with it before anything is submitted.
	 */
	private String requestPoi(String name, String citycode, int maxitem, int curpage) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("GBK", true);
			xmlSerializer.startTag("", "og");
			xmlSerializer.startTag("", "servcode");  
			xmlSerializer.text("0005");
			xmlSerializer.endTag("", "servcode");
			xmlSerializer.startTag("", "search");  
			xmlSerializer.text(name);
			xmlSerializer.endTag("", "search");
			xmlSerializer.startTag("", "city");  
			xmlSerializer.text(citycode);
			xmlSerializer.endTag("", "city");
			xmlSerializer.startTag("", "size");  
			xmlSerializer.text(String.valueOf(maxitem));
			xmlSerializer.endTag("", "size");
			xmlSerializer.startTag("", "page");  
			xmlSerializer.text(String.valueOf(curpage));  
			xmlSerializer.endTag("", "page");
			xmlSerializer.startTag("", "imei");  
			xmlSerializer.text(GDActivity.getUUID(mContext)); // GDActivity的静态方法，获取标识码
			xmlSerializer.endTag("", "imei");
			xmlSerializer.startTag("", "syscode");  
			xmlSerializer.text(String.valueOf(GDConfig.Syscode));  
			xmlSerializer.endTag("", "syscode");
			xmlSerializer.endTag("", "og");            
			xmlSerializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}
	@Override
	public void onHttpException(Exception e, int aRequestID, int aListenerID) {
		// Every HTTP callback starts with this id check.
		if(aListenerID != mListernerId)
			return;
		resultAvailable(false, null);
		
	}	
	@Override
	public void onHttpRequestByteReceived(int aBytesReceived, int aRequestID,
			int aListenerID) {
		
	}
	@Override
	public void onHttpRequestFinish(byte[] aStream, int aBytes, int aRequestID,
			int aListenerID) {
		if(aListenerID != mListernerId)
			return;
		ArrayList<POI> newPois = new ArrayList<POI>();
		InputStream xmlStream = new ByteArrayInputStream(aStream, 0, aBytes);
		// parseDom returns null for malformed XML or a bad field, and an empty list when the error
		// code is missing or not the accepted one; only null is reported as a failure here.
		newPois = (ArrayList<POI>) parseDom(xmlStream);
		if (newPois == null) {
			resultAvailable(false, null);
			return;
		}
		resultAvailable(true, newPois);
		// Incremented after observers have been notified, so a retry after a failure requests the
		// same page again.
		mCurPage++;
	}
	@Override
	public void onHttpTaskCanceled(byte[] aStream, int aBytes, int aRequestID,
			int aListenerID) {
		if(aListenerID != mListernerId)
			return;
		resultAvailable(false, null);
	}
	@Override
	public void onHttpTimeOut(String szMessage, int aRequestID, int aListenerID) {
		if(aListenerID != mListernerId)
			return;
		resultAvailable(false, null);
		
	}

	private List<POI> parseDom(InputStream xmlStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); // 1.得到DOM解析器的工厂实例
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// 解析器不支持该特性时忽略
		}
		List<POI> newPois = new ArrayList<POI>();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();// 2.从DOM工厂获得DOM解析器
			Document dom = builder.parse(xmlStream, "GBK");// 3.解析文档得到代表文档的Document对象
			Element root = dom.getDocumentElement();
			
			NodeList errcode = root.getElementsByTagName("errorcode");

			// Exactly one errorcode element must exist anywhere under the root; zero or several
			// give a toast and an empty list.
			if (errcode.getLength() != 1) {
				GDActivity.showToast(Tool.getString(mContext, R.string.toast_netsearchexception));
				return newPois;
			}
			
			Node err = errcode.item(0);

			// An errorcode with no text makes getFirstChild null, which lands in the catch below
			// and returns null.
			if (!err.getFirstChild().getNodeValue().equalsIgnoreCase("0000")) {
				GDActivity.showToast(Tool.getString(mContext, R.string.toast_netsearchexception));
				return newPois;
			}
			
			NodeList count = root.getElementsByTagName("count");
			// Only a count whose parent is poilist sets the total; if several such nodes exist,
			// the last one wins.
			for (int i = 0; i < count.getLength(); i++) {
				Node n = count.item(i);
				String name = n.getParentNode().getNodeName();
				if (name.equalsIgnoreCase("poilist")) {
					// A non-numeric count throws NumberFormatException, and the whole page fails.
					int len = Integer.parseInt(n.getFirstChild().getNodeValue());
					mMaxItems = len > MAX_ITEM ? MAX_ITEM: len;
					if (mMaxItems == 0)
						GDActivity.showToast(Tool.getString(mContext, R.string.toast_netsearchnodata));
				}
			}
			
			NodeList lst = root.getElementsByTagName("poi");
			for (int i = 0; i < lst.getLength(); i++) {
				POI curPoi = new POI();
				Node item = lst.item(i);
				NodeList child = item.getChildNodes();
				for (int j = 0; j < child.getLength(); j++) {
					Node node = child.item(j);
					String name = node.getNodeName();
					// Empty elements have no text child and are skipped, leaving that POI field at
					// its default.
					if (node.getFirstChild() == null)
						continue;
					if (name.equalsIgnoreCase("name")) {
						String ss = node.getFirstChild().getNodeValue();
						// The GBK bytes are copied into the fixed-size array without truncation;
						// text longer than the array makes arraycopy throw, and the page fails.
						System.arraycopy(ss.getBytes("GBK"), 0,
								curPoi.szName, 0, ss.getBytes("GBK").length);
					} else if (name.equalsIgnoreCase("address")) {
						String ss = node.getFirstChild().getNodeValue();
						System.arraycopy(ss.getBytes("GBK"), 0,
								curPoi.szAddr, 0, ss.getBytes("GBK").length);
					} else if (name.equalsIgnoreCase("tel")) {
						String ss = node.getFirstChild().getNodeValue();
						System.arraycopy(ss.getBytes("GBK"), 0,
								curPoi.szTel, 0, ss.getBytes("GBK").length);
					} else if (name.equalsIgnoreCase("code")) {
						String ss = node.getFirstChild().getNodeValue();
						// A non-numeric code throws here, and the whole page fails the same way.
						curPoi.lAdminCode = Integer.parseInt(ss);
					} else if (name.equalsIgnoreCase("x")) {
						String ss = node.getFirstChild().getNodeValue();
						// Degrees are scaled by one million into an int. For example, 116.397
						// gives 116397000.
						curPoi.lLon = (int) Math.round(Double.parseDouble(ss) * 1000000.0);
					} else if (name.equalsIgnoreCase("y")) {
						String ss = node.getFirstChild().getNodeValue();
						curPoi.lLat = (int) Math.round(Double.parseDouble(ss) * 1000000.0);
					}
				}
				// Every poi element yields a POI, even if none of its children matched.
				newPois.add(curPoi);
			}
		} catch (Exception e) {
			// 解析出错时返回null，由调用方报告加载失败
			return null;
		}

		return newPois;
	}
	//使用观察者模式
	//数据加载完成时通知所有观察者
	private final  ArrayList<IDataLoadedCallback<POI>> observers;
	@Override
	public void notifyObservers(ArrayList<POI> newValues,boolean success) {
		// Observers are called in registration order.
		for(int i = 0 ; i < observers.size(); i++ ){
			final IDataLoadedCallback<POI> observerCallback = observers.get(i);
				observerCallback.dataLoaded(newValues, success);	
		}
	}


	@Override
	public void registerObserver(IDataLoadedCallback<POI> o) {
		
		// Duplicates are not checked, so registering the same callback twice notifies it twice.
		observers.add(o);
		
	}
	@Override
	public void removeObserver(IDataLoadedCallback<POI> o) {
		// ArrayList.remove drops only the first matching entry.
		observers.remove(o);
	}

}
