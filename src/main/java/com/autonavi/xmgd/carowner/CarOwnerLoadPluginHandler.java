/*
 * Loads the list of car-owner plugins page by page from the owner-service server and passes
 * results to registered observers through a lazily created singleton. startSearch or getNext
 * builds an XML request in requestMoreList and sends it through HttpRequestManager under
 * ID_LISTENER. onHttpRequestFinish parses the reply with ParseAllServiceHandler, advances the page
 * counter and hands the new items to resultAvailable. resultAvailable appends them to mValues,
 * starts an icon download for each one and notifies observers. mLoading is set while a request is
 * out and is cleared when a reply, error or timeout arrives. removeAll resets paging so the next
 * startSearch starts again at page 1.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class CarOwnerLoadPluginHandler implements IPluginLoaderHandler<CarOwnerPluginItem>, HttpCallback,
		Serializable
{
	private static final long		serialVersionUID		= 1L;

	/**
	 * Tags both the listener registration and each request, so callbacks carrying another id are
	 * ignored and cancelRequest can cancel by it.
	 */
	private static final int		ID_LISTENER				= 4268;

	private static final int		MAX_SIZE_PER_PAGE		= 10;

	private static CarOwnerLoadPluginHandler mInstance		= null;

	/**
	 * Passed as the timeout argument of HttpRequestManager.request; its unit is whatever that
	 * manager uses.
	 */
	private int						mTimeOut				= 10;

	/**
	 * Every item loaded so far, in arrival order; observers always receive this whole list, not
	 * just the latest page.
	 */
	ArrayList<CarOwnerPluginItem>	mValues					= new ArrayList<CarOwnerPluginItem>();
	private boolean					mLoading				= false;
	// 当前已经加载的页数,从1开始
	private int						mCurPage				= 1;
	// 当前条件下的最大项数
	private int						mMaxItems				= 0;

	// 存放request id
	private int[]					mRequestId				=
																{ 0 };

	
	/**
	 * Service ids written into the request's service element; replaced on each startSearch and
	 * reused by getNext.
	 */
	private ArrayList<String>  mServiceidList;
	
	private Context					mContext;

	/**
	 * Called when an icon download finishes. It stores the bytes on every item whose serviceid
	 * matches, ignoring case, and sends observers a dataChange with the full list once per match.
	 */
	private LoadingPicture.ILoadingPictureListener mLoadingPictureListener = new LoadingPicture.ILoadingPictureListener()
	{
		@Override
		public void loadFinish(String serviceId, byte[] appIcon)
		{
			for ( CarOwnerPluginItem item : mValues )
				{
				if ( item != null && item.serviceid.equalsIgnoreCase(serviceId) )
				{
					item.appIcon = appIcon;
					
					for (int i = 0; i < observers.size(); i++)
					{
						IPluginLoadedCallback<CarOwnerPluginItem> listener = observers.get(i);
						if (listener != null)
						{
							listener.dataChange(mValues);
						}
					}
				}
			}
		}
	
	};

	private final ParseAllServiceHandler mParseAllServiceHandler = new ParseAllServiceHandler(this);

	/**
	 * Registers for HTTP callbacks under ID_LISTENER for the singleton's lifetime; onDestroy
	 * removes the registration.
	 */
	private CarOwnerLoadPluginHandler(Context context)
	{
		mContext = context;
		HttpRequestManager.getInstance().addListener(this,ID_LISTENER);
	}

	public static void destroy()
	{
		if ( mInstance != null )
		{
			mInstance.onDestroy();
			mInstance = null;
		}
	}
	
	/**
	 * Only the first call creates the handler; later calls ignore the context argument and return
	 * the same instance until destroy clears it.
	 */
	public static CarOwnerLoadPluginHandler getInstance(Context context)
	{
		if ( mInstance == null )
		{
			mInstance = new CarOwnerLoadPluginHandler(context);
		}
		return mInstance;
	}

	private void onDestroy()
	{
		observers.clear();
		HttpRequestManager.getInstance().removeListener(this);
	}
	
	// 请求更多插件列表
	private boolean requestMoreList(int curPage, int maxItemsPerPage)
	{
		// Returns false if building the XML throws, otherwise the result of
		// HttpRequestManager.request; both callers clear mLoading on false.
		byte[] bytes = null;
		int id = ID_LISTENER;

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			// opg
			serializer.startTag("", "opg");
			{
				// activitycode
				serializer.startTag("", "activitycode");
				serializer.text("0005");
				serializer.endTag("", "activitycode");

				// processtime
				serializer.startTag("", "processtime");
				serializer.text(Tool.getStringTime());
				serializer.endTag("", "processtime");

				// actioncode
				serializer.startTag("", "actioncode");
				serializer.text("0");
				serializer.endTag("", "actioncode");

				// protversion
				serializer.startTag("", "protversion");
				serializer.text("2");
				serializer.endTag("", "protversion");

				// language
				serializer.startTag("", "language");
				serializer.text("" + Tool.getSystemLanguage(mContext).ordinal());
				serializer.endTag("", "language");

				// svccont
				serializer.startTag("", "svccont");
				{
					// Position fields are written only when NaviLogic exists: with no car info the
					// three tags are sent empty, and with no NaviLogic they are left out.
					if ( NaviLogic.shareInstance() != null )
					{
						GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
						if ( carInfo != null )
						{
							int x = carInfo.Coord.x;
							int y = carInfo.Coord.y;

							// adcode
							serializer.startTag("", "adcode");
							// Without PoiManager the adcode element is sent with no text.
							if ( PoiManager.getInstance() != null )
							{
								serializer.text(String.valueOf(PoiManager.getInstance().getFirstAdcode(
										carInfo.Coord)));
							}
							serializer.endTag("", "adcode");

							// x
							serializer.startTag("", "x");
							serializer.text(String.valueOf(x));
							serializer.endTag("", "x");

							// y
							serializer.startTag("", "y");
							serializer.text(String.valueOf(y));
							serializer.endTag("", "y");

						}
						else
						{
							// adcode
							serializer.startTag("", "adcode");
							serializer.text("");
							serializer.endTag("", "adcode");

							// x
							serializer.startTag("", "x");
							serializer.text("");
							serializer.endTag("", "x");

							// y
							serializer.startTag("", "y");
							serializer.text("");
							serializer.endTag("", "y");
						}
					}
					// service
					serializer.startTag("","service");
					// Each service id becomes an item/serviceid pair; a null or empty list yields
					// an empty service element.
					if ( mServiceidList != null && mServiceidList.size()>0 )
					{
						int count = mServiceidList.size();
						for ( int i= 0;  i< count; ++i )
						{
							serializer.startTag("","item");
							serializer.startTag("","serviceid");
							serializer.text(mServiceidList.get(i));
							serializer.endTag("","serviceid");
							serializer.endTag("","item");
						}
					}
					serializer.endTag("","service");

					// osversion
					serializer.startTag("", "osversion");
					serializer.text(String.valueOf(Build.VERSION.SDK_INT));
					serializer.endTag("", "osversion");

					// hostversion
					serializer.startTag("", "hostversion");
					serializer.text(String.valueOf(Resource.getResource(mContext).mVersionCode));
					serializer.endTag("", "hostversion");

					// pluginxmlv
					serializer.startTag("", "pluginxmlv");
					serializer.text(String.valueOf(PluginManager.shareInstance().getPluginXmlVersionCode()));
					serializer.endTag("", "pluginxmlv");

					// page
					serializer.startTag("", "page");
					serializer.text(String.valueOf(curPage));
					serializer.endTag("", "page");

					// size
					serializer.startTag("", "size");
					serializer.text(String.valueOf(maxItemsPerPage));
					serializer.endTag("", "size");
				}
				serializer.endTag("", "svccont");
			}
			serializer.endTag("", "opg");
			serializer.endDocument();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		String reqText = writer.toString();
		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[CarOwnerLoadPluginHandler] = " + reqText);
		}
		// Android's default charset is UTF-8, matching the encoding declared by startDocument.
		bytes = reqText.getBytes();

		String url = ServerUrls.ownerServiceUrl;
		
		// The header map is built from one string joining the SDK version, the OS API level and
		// the host version code, passed with the context to Global_CarOwner.getHashMap.
		return HttpRequestManager.getInstance().request(url, bytes, mRequestId, id, mTimeOut,
				Global_CarOwner.getHashMap(String.valueOf(RouteAroundHelper.sdkVersion)
						+ String.valueOf(android.os.Build.VERSION.SDK_INT) + String.valueOf(Resource.getResource(mContext).mVersionCode),mContext));
	}

	/**
	 * mLoading is cleared before notifying, so an observer calling startSearch from its callback
	 * is not blocked by isLoading. A successful reply with a null page still notifies with the
	 * unchanged list, and a failure passes mValues untouched with succ false.
	 */
	private void resultAvailable(boolean succ, ArrayList<CarOwnerPluginItem> curPage, String msg)
	{
		mLoading = false;
		if ( succ )
		{
			if (curPage != null)
			{
				//加载每项的icon 的图片
				for ( CarOwnerPluginItem temp :  curPage )
				{
					// Each item starts its own icon download; mLoadingPictureListener later fills
					// appIcon on the matching entries of mValues.
					new LoadingPicture(temp.serviceid, temp.iconurl, mLoadingPictureListener).start();
				}
				mValues.addAll(curPage);
			}
			notifyObservers(mValues, true, msg);
		}
		else
		{
			notifyObservers(mValues, false, msg);
		}

	}

	/**
	 * Only clears the flag and cancels by listener id; loaded items and paging are kept, unlike
	 * removeAll.
	 */
	public void cancelRequest()
	{
		mLoading = false;
		HttpRequestManager.getInstance().cancel(ID_LISTENER);
	}

	@Override
	public int getCurItems()
	{
		return mValues.size();
	}

	@Override
	public int getMaxItems()
	{
		// Falls back to the loaded count while no total is stored, e.g. 20 items loaded with
		// mMaxItems 0 gives 20.
		return (mMaxItems == 0) ? mValues.size() : mMaxItems;
	}

	@Override
	public void getNext()
	{
		// Asks for the page after mCurPage with 10 items. After a successful first startSearch
		// (page 1, size 20) mCurPage is 2, so this requests page 3 with size 10.
		mLoading = true;
		if (!requestMoreList(mCurPage + 1, MAX_SIZE_PER_PAGE))
		{
			mLoading = false;
		}
	}

	/**
	 * Replays the current list to observers with message "[-1]"; does nothing while the list is
	 * empty.
	 */
	public void getValues()
	{
		if (!mValues.isEmpty())
		{
			notifyObservers(mValues, true, "[-1]");
		}
	}

	@Override
	public boolean isLoading()
	{
		return mLoading;
	}

	ArrayList<IPluginLoadedCallback<CarOwnerPluginItem>>	observers	= new ArrayList<IPluginLoadedCallback<CarOwnerPluginItem>>();

	@Override
	public void notifyObservers(ArrayList<CarOwnerPluginItem> curPage, boolean succ, String msg)
	{
		for (int i = 0; i < observers.size(); i++)
		{
			IPluginLoadedCallback<CarOwnerPluginItem> listener = observers.get(i);
			if (observers != null)
			{
				listener.dataLoaded(curPage, succ, msg);
			}
		}
	}

	@Override
	public void onHttpException(Exception e, int reqId, int id, String url)
	{
		if ( id== ID_LISTENER )
		{
			resultAvailable(false, null, "" + url);
		}
	}

	@Override
	public void onHttpRequestByteReceived(int received, int reqId, int id)
	{
	}

	@Override
	public void onHttpRequestFinish(byte[] data, int len, int reqId, int id)
	{

		// Newlines are stripped before the reply is logged and parsed.
		String temp = Tool.getString(data);
		if ( temp != null )
		{
			temp  = temp.replaceAll("\n", "");			
		}

		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[CarOwnerLoadPluginHandler] onHttpRequestFinish = " + temp);
		}
		// Drops replies for another listener id, or whose reqId differs from mRequestId[0], the
		// slot handed to HttpRequestManager.request; mLoading is still cleared.
		if (id != ID_LISTENER || mRequestId == null || mRequestId[0] != reqId)
		{
			mLoading = false;
			return;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // element names are read from localName
		try
		{
			SAXParser parser = factory.newSAXParser();
			// A fresh parser per reply, so items and totals from earlier replies never carry over.
			ParseAllServiceHandler xmlParser = new ParseAllServiceHandler(this);
			parser.parse(new ByteArrayInputStream(temp.getBytes()), xmlParser);
			
			// A reply without an rspcode element leaves rspcode null, so this call throws and the
			// catch reports failure.
			if ( ! xmlParser.rspcode.equalsIgnoreCase("0000") )
			{
				resultAvailable(false, null, "");
			}else{
				
				// Only a non-empty page advances mCurPage and takes mMaxItems from totalcount; an
				// empty successful reply reports success with no new items and message "[-1]".
				if ( xmlParser.mListItem != null && xmlParser.mListItem.size() > 0 )
				{
					mCurPage++;
					mMaxItems = xmlParser.count;
					resultAvailable(true, xmlParser.mListItem, xmlParser.rspcode);
				}
				else
				{
					resultAvailable(true, null, "[-1]");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			resultAvailable(false, null, "");
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] data, int len, int reqId, int id)
	{
	}

	@Override
	public void onHttpTimeOut(String url, int reqId, int id)
	{
		if ( id == ID_LISTENER )
		{
			 resultAvailable(false, null, "");
		}
	}

	@Override
	public void registerObserver(IPluginLoadedCallback<CarOwnerPluginItem> listener)
	{
		// Duplicate registrations are ignored; indexOf compares with equals.
		if ( observers.indexOf(listener) == -1 )
		{
			observers.add(listener);
		}
	}

	@Override
	public void removeAll()
	{
		// Cancels the running request, then resets to page 1 with no total and an empty list, so
		// the next startSearch starts over.
		cancelRequest();

		mMaxItems = 0;
		mCurPage = 1;
		mValues.clear();
		mLoading = false;
	}

	@Override
	public void removeObserver(IPluginLoadedCallback<CarOwnerPluginItem> listener)
	{
		int index = observers.indexOf(listener);
		if ( index >= 0 )
		{
			observers.remove(index);
		}
	}

	@Override
	public void startSearch(ArrayList<String> serviceidList)
	{
		// The ids are stored even when no request goes out, so a later getNext sends them. A
		// request is sent only when nothing is loaded and no load is running, and it asks for
		// twice the page size, 20. Otherwise the current list is replayed with "[-1]", and that
		// list can be empty while a first load is still running.
		mServiceidList = serviceidList;
		
		if (mValues.isEmpty() && !isLoading())
		{
			mLoading = true;
			if (!requestMoreList(mCurPage, MAX_SIZE_PER_PAGE * 2))
			{
				mLoading = false;
			}
		}
		else
		{
			notifyObservers(mValues, true, "[-1]");
		}
	}
}
