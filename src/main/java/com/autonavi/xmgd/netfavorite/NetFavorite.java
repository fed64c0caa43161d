/*
 * Synchronizes a user's favorite or history places with a remote service by building GBK-encoded
 * XML requests, posting them through the shared HTTPService, and parsing the XML replies back into
 * POI objects. The constructor picks the endpoint from the type, registers this object as an HTTP
 * listener under the given id, and reads a composed cell id that every request carries. download
 * and upload pass one-element arrays along with each submission, and onHttpRequestFinish compares
 * each array's first slot with the finished request id to decide whether to parse a place list or
 * an upload acknowledgement. Parsed results, upload completion and errors all reach the caller
 * through IResultListener.
 */
package com.autonavi.xmgd.netfavorite;

import android.content.Context;
import android.util.Xml;

import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.util.CellIdInfoManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.OFTENINFO;
import com.meltadex.mek.POI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class NetFavorite implements HTTPService.IHttpListener
{
	/**
	 * Selects the endpoint and the activity codes; the constructor accepts only these two values.
	 */
	public static final int TYPE_FAVORITE = 0;
	public static final int TYPE_HISTORY = 1;
	
	/**
	 * Sent as the opr value of every info element in an upload; only the number reaches the
	 * server.
	 */
	public static final int ACTION_ADD = 0;
	public static final int ACTION_EDIT = 1;
	public static final int ACTION_DEL = 2;
	
	/**
	 * Passed unchanged as the last argument of each submitUploadRequest call.
	 */
	private final int WAIT_TIME = 10;
	
	private final String URL_FAVORITE = ServerUrls.getServerBase() + "/naviservices/col.do";
	private final String URL_HISTORY = ServerUrls.getServerBase() + "/naviservices/dest.do";
	
	private String mUrl;
	private int mType;
	private int mListenerId;
	
	/**
	 * One-element holders handed to HTTPService with each submission; their first slot is what
	 * onHttpRequestFinish compares against and what the cancel methods cancel.
	 */
	private final int[] requestUpload = new int[1];
	private final int[] requestDown = new int[1];
	private Context context;
	/**
	 * Computed once in the constructor and written into the cellid element of every request.
	 */
	private String composeCellId;
	private IResultListener mListener;
	
	
	public NetFavorite(Context cx, int type, int listenerId, IResultListener listener)
	{
		// Any other type returns at once, leaving mUrl, mListener and composeCellId null and the
		// object unregistered.
		if(type != TYPE_FAVORITE && type != TYPE_HISTORY)
		{
			return;
		}
		if(type == TYPE_FAVORITE)
		{
			mType = type;
			mUrl = URL_FAVORITE;
		}
		else 
		{
			mType = type;
			mUrl = URL_HISTORY;
		}
		context = cx;
		mListener = listener;
		mListenerId = listenerId;
		// Registration comes before any request so that responses tagged with mListenerId can
		// reach onHttpRequestFinish.
		HTTPService.getService().registerListener(this, mListenerId);	
		
		CellIdInfoManager ciim = new CellIdInfoManager();
		composeCellId = ciim.getComposeCellId(cx);
	}
	
	public void release()
	{
		HTTPService.getService().unregisterListener(this);
	}
	
	public void download()
	{
		// Both slots are reset to -1 so that an id left from an earlier call no longer matches
		// either branch in onHttpRequestFinish.
		requestDown[0] = -1;
		requestUpload[0] = -1;	
		String request = requestDownload();
		// requestDown travels with the submission, so its reply is routed to parseDown.
		HTTPService.getService().submitUploadRequest(mUrl, request.getBytes(), requestDown, mListenerId, WAIT_TIME);
	}
	
	public void upload(POI poi, int action)
	{
		// A null POI is ignored; otherwise it is copied into the stPOI of a fresh OFTENINFO so the
		// array path can serialize it.
		if(poi != null)
		{
			OFTENINFO[] pois = new OFTENINFO[1];
			pois[0] = new OFTENINFO();
			pois[0].stPOI.copyPoi(poi);
			upload(pois, action);
		}
	}
	
	public void upload(OFTENINFO[] pois, int action)
	{
		// Null or empty arrays send nothing and leave the previous request ids untouched.
		if(pois != null && pois.length != 0)
		{
			requestDown[0] = -1;
			requestUpload[0] = -1;	
			String request;
			// Favorites upload with activity code 0001 and history with 0003, alongside the
			// 0002/0004 pair chosen in requestDownload.
			if(mType == TYPE_FAVORITE)
				request = requestUpload(pois, action, "0001");
			else
				request = requestUpload(pois, action, "0003");
			// The body is encoded as GBK to match the encoding declared in the XML header.
			HTTPService.getService().submitUploadRequest(mUrl, request.getBytes(Charset.forName("GBK")), requestUpload, mListenerId, WAIT_TIME);
		}
	}
	
	public void cancelUpload()
	{
		// Uses the id last held in requestUpload; before any upload it is 0 from array
		// initialization.
		HTTPService.getService().cancelRequest(requestUpload[0]);
	}
	
	public void cancelDownload()
	{
		HTTPService.getService().cancelRequest(requestDown[0]);
	}
	

	/**
	 * Builds the upload envelope: opg holds activitycode, a timestamp, actioncode 0, and svccont
	 * with the device id, syscode, cell id and a list with one info element per non-null entry.
	 */
	private String requestUpload(OFTENINFO[] pois, int action, String activitycode)
	{
		XmlSerializer    serializer = Xml.newSerializer();
        StringWriter     writer = new StringWriter();
        
        try 
        {        	
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag("", "opg");
			
			serializer.startTag("", "activitycode");
			serializer.text(activitycode);
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
		    // The pattern yields 14 digits, from the year down to the seconds, in the device's
		    // default time zone.
		    DateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		    String curdate = sdf1.format(new java.util.Date(System.currentTimeMillis()));
		    serializer.text(curdate);
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");
			serializer.startTag("", "udid");
			serializer.text(GDActivity.getUUID(context));
			serializer.endTag("", "udid");
			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(GDConfig.Syscode));
			serializer.endTag("", "syscode");
			serializer.startTag("", "cellid");
			serializer.text(composeCellId);
			serializer.endTag("", "cellid");
			
			serializer.startTag("", "list");
			
			int count = pois.length;
			for(int i = 0; i < count; i++)
			{
				// Null entries are skipped, so an array of three with one null produces two info
				// elements.
				if(pois[i] == null)
					continue;
				serializer.startTag("", "info");
				
				serializer.startTag("", "opr");
				// Every entry carries the same action passed to upload; for example, ACTION_DEL
				// gives opr 2.
				serializer.text(String.valueOf(action));
				serializer.endTag("", "opr");
				
				serializer.startTag("", "x");
				// Longitude goes to x and latitude to y as raw integers, the same mapping
				// parseDown reads back.
				serializer.text(String.valueOf(pois[i].stPOI.lLon));
				serializer.endTag("", "x");
				
				serializer.startTag("", "y");
				serializer.text(String.valueOf(pois[i].stPOI.lLat));
				serializer.endTag("", "y");
				
				serializer.startTag("", "name");
				// Name, address and phone are held as byte arrays and turned into strings with
				// Tool.getString before writing.
				serializer.text(Tool.getString(pois[i].stPOI.szName));
				serializer.endTag("", "name");
				
				serializer.startTag("", "address");
				serializer.text(Tool.getString(pois[i].stPOI.szAddr));
				serializer.endTag("", "address");
				
				serializer.startTag("", "tel");
				serializer.text(Tool.getString(pois[i].stPOI.szTel));
				serializer.endTag("", "tel");
				
				serializer.startTag("", "index");
				serializer.text("0");
				serializer.endTag("", "index");			
				
				serializer.endTag("", "info");
				
			}
			
			serializer.endTag("", "list");
			serializer.endTag("", "svccont");
			
			serializer.endTag("", "opg");
			serializer.endDocument();
        } 
        catch (Exception e) 
        {
        	// Serializer errors are rethrown unchecked, so upload and download propagate them to
        	// the caller instead of submitting.
        	throw new RuntimeException(e);
		}
        return writer.toString();
        
        
	}
	
	/**
	 * Builds the download envelope, which carries only the device id, syscode and cell id inside a
	 * single info element; the activity code is 0004 for history and 0002 otherwise.
	 */
	private String requestDownload()
	{
		XmlSerializer    serializer = Xml.newSerializer();
        StringWriter     writer = new StringWriter();        
        try 
        {        	
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag("", "opg");
			
			serializer.startTag("", "activitycode");
			if(mType == TYPE_HISTORY)
			{
				serializer.text("0004");
			}
			else
			{
				serializer.text("0002");	
			}			
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
		    DateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		    String curdate = sdf1.format(new java.util.Date(System.currentTimeMillis()));
		    serializer.text(curdate);
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "svccont");
			serializer.startTag("", "info");
			serializer.startTag("", "udid");
			serializer.text(GDActivity.getUUID(context));
			serializer.endTag("", "udid");
			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(GDConfig.Syscode));
			serializer.endTag("", "syscode");
			serializer.startTag("", "cellid");
			serializer.text(composeCellId);
			serializer.endTag("", "cellid");
			serializer.endTag("", "info");
			serializer.endTag("", "svccont");			
			serializer.endTag("", "opg");
			serializer.endDocument();
        } 
        catch (Exception e) 
        {
        	throw new RuntimeException(e);
		}
        return writer.toString();        
	}

	@Override
	public void onHttpRequestFinish(byte[] aStream, int aBytes, int aRequestId,
			int listenerId) 
	{
		// Responses registered under other listener ids are ignored.
		if(listenerId == mListenerId)
		{
			if(aRequestId == requestDown[0])
			{
				@SuppressWarnings("unused")
				ArrayList<POI> pois = new ArrayList<POI>();				
				ByteArrayInputStream in = new ByteArrayInputStream(aStream, 0, aBytes);
				// A null result means parseDown has already reported the error, so onResult is
				// skipped.
				ArrayList<POI> tmpList = parseDown(in);
				if(tmpList != null)
					mListener.onResult(tmpList, mType);
			}
			else if(aRequestId == requestUpload[0])
			{
				ByteArrayInputStream in = new ByteArrayInputStream(aStream, 0, aBytes);
				// onUploadFinish fires only when the reply's rsptype is not FAIL; otherwise
				// parseUpload has already reported the failure.
				if(parseUpload(in))
					mListener.onUploadFinish();
			}
		}
	}

	@Override
	public void onHttpRequestByteReceived(int bytes, int aRequestId,
			int listenerId) {
		
	}

	@Override
	public void onHttpException(Exception error, int aRequestId, int listenerId) 
	{
		// Errors and timeouts are forwarded without checking listenerId or request id, so any
		// failed upload or download lands in onException.
		mListener.onException(error.toString());
	}

	@Override
	public void onHttpTimeOut(String error, int aRequestId, int listenerId) 
	{
		mListener.onException(error);
	}

	/**
	 * Canceled requests produce no callback to the listener.
	 */
	@Override
	public void onHttpTaskCanceled(byte[] aStream, int aBytes, int aRequestId,
			int listenerId) 
	{
		
	}
	
	private ArrayList<POI> parseDown(InputStream in)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();    
		// Reject DOCTYPE declarations so external entities in the response are never resolved
		try
		{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (Exception e)
		{
		}
        DocumentBuilder builder;
        ArrayList<POI> pois = new ArrayList<POI>();
        
		try 
		{		
			builder = factory.newDocumentBuilder();  
			// The stream is parsed as GBK, matching the request encoding.
			Document dom = builder.parse(in,"GBK");
			Element root = dom.getDocumentElement();  

			// A missing rsptype element or one with empty text throws a NullPointerException,
			// which the outer catch turns into onException and a null result.
			Node rsptype = root.getElementsByTagName("rsptype").item(0);  
	        // On FAIL, the first rspcode goes both to the listener and to a toast with the same
	        // prefix, and no list is returned.
	        if(rsptype.getFirstChild().getNodeValue().equalsIgnoreCase("FAIL"))
	        {
	        	NodeList rspcodes = root.getElementsByTagName("rspcode");
	        	String rspcode = rspcodes.item(0).getFirstChild().getNodeValue();
	        	mListener.onException("请求异常:" + rspcode);
	        	GDActivity.showToast("请求异常:" + rspcode);
	        	return null;
	        }
	        else
	        {
	        	// getElementsByTagName searches all descendants, so each info element anywhere
	        	// under the root becomes one POI, even one with no recognized children.
	        	NodeList items = root.getElementsByTagName("info");
	        	for(int i = 0; i < items.getLength(); i++)
	        	{
	        		POI curPoi = new POI();
	        		Node item = items.item(i);
	        		NodeList properties = item.getChildNodes();
	        		for(int j = 0; j < properties.getLength(); j++)
	        		{
	        			Node property = properties.item(j);
	        			String name = property.getNodeName();
	        			// Children without content, such as empty elements, are skipped;
	        			// unrecognized names fall through without effect.
	        			if(property.getFirstChild() == null)
	        				continue;
	        			if(name.equalsIgnoreCase("name"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				// The GBK bytes are copied into the fixed name buffer from index 0
	        				// with the string's byte count as the length, so the buffer must be at
	        				// least that long or arraycopy throws, which ends in the outer catch.
	        				System.arraycopy(body.getBytes("GBK"), 0, curPoi.szName, 0, body.getBytes("GBK").length);
	        			}
	        			else if(name.equalsIgnoreCase("address"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				System.arraycopy(body.getBytes("GBK"), 0, curPoi.szAddr, 0, body.getBytes("GBK").length);
	        			}
	        			else if(name.equalsIgnoreCase("tel"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				System.arraycopy(body.getBytes("GBK"), 0, curPoi.szTel, 0, body.getBytes("GBK").length);
	        			}
	        			else if(name.equalsIgnoreCase("code"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				// Numeric fields use Integer.parseInt: x text 12345 sets lLon to
	        				// 12345, while any non-numeric text throws and aborts the whole list.
	        				curPoi.lAdminCode = Integer.parseInt(body);
	        			}
	        			else if(name.equalsIgnoreCase("x"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				curPoi.lLon = Integer.parseInt(body);
	        			}
	        			else if(name.equalsIgnoreCase("y"))
	        			{
	        				String body = property.getFirstChild().getNodeValue();
	        				curPoi.lLat = Integer.parseInt(body);
	        			}
	        		}
	        		// The POI is added even when no child matched, leaving its fields at their
	        		// defaults.
	        		pois.add(curPoi);
	        	}
	        }
		} 
		catch (Exception e1) 
		{
			// Any parse or conversion error discards the partial results and returns null.
			mListener.onException(e1.toString());
			return null;
		}
		
		return pois;
	}
	
	private boolean parseUpload(InputStream in)
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();    
		// Reject DOCTYPE declarations so external entities in the response are never resolved
		try
		{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (Exception e)
		{
		}
        DocumentBuilder builder;
        ArrayList<POI> pois = new ArrayList<POI>();
        
		try 
		{		
			builder = factory.newDocumentBuilder();  
			Document dom = builder.parse(in,"GBK");
			Element root = dom.getDocumentElement();  

			// Uses the same success test as parseDown; nothing beyond rsptype and rspcode is read.
			Node rsptype = root.getElementsByTagName("rsptype").item(0);  
	        if(rsptype.getFirstChild().getNodeValue().equalsIgnoreCase("FAIL"))
	        {
	        	NodeList rspcodes = root.getElementsByTagName("rspcode");
	        	String rspcode = rspcodes.item(0).getFirstChild().getNodeValue();
	        	mListener.onException("请求异常:" + rspcode);
	        	GDActivity.showToast("请求异常:" + rspcode);
	        	return false;
	        }
	        else
	        {
	        	return true;
	        }
		} 
		catch (Exception e1) 
		{
			mListener.onException(e1.toString());
		}
		// Reached only after an exception has been reported.
		return false;
	}
	
	
	/**
	 * Callback contract for callers; onResult receives the type passed to the constructor, so one
	 * listener can tell favorites from history.
	 */
	public interface IResultListener
	{
		public void onResult(ArrayList<POI> pois, int type);
		public void onUploadFinish();
		public void onException(String message);
	}

}
