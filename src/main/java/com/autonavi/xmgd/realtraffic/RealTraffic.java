/*
 * Runs a single shared client for a real-time traffic service. logon sends a request through
 * HTTPService and takes a validate id from the reply; only after that does getRealTraffic request
 * traffic data for a city. Every reply reaches onHttpRequestFinish, which matches it by mRequestId
 * and reads it as a logon reply or a traffic reply, depending on mRealTrafficState. Traffic
 * replies go through a bit-level decoder into an array of EventContentEx that is handed to the
 * listener. A GDTimer is restarted on each request and, if no matching reply stops it first,
 * reports the current state to the listener through onTimeOut.
 */
package com.autonavi.xmgd.realtraffic;

import com.autonavi.xmgd.interfaces.IRealTrafficListener;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GDRealtraffic;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.wrapperEventContentEx;

public final class RealTraffic extends GDRealtraffic implements HTTPService.IHttpListener
{
    //	平台不稳定、线路不通畅执行状态
	public static final int UNCONECTED = 7;

	// 车流状态和事故信息
	public static final int CROWDED = 2;
	public static final int SLOW = 1;
	public static final int FREE = 3;
	public static final int EVENT = 4;
	
	public static final int S_EVENT = 5;
	public static final int M_EVENT = 6;
	
    /**
     * The traffic URL reads this table at index g_nCurCity, which is final and 0, so requests
     * always carry the first code, 110000; getCityIndex searches the table but cannot change that
     * index.
     */
    private final int[] rtCityAdmin = { 110000, 310000, 440100, 440300 };
    private final int	g_nCurCity = 0;
    
    public static final int MAX_PATH = 128;
    /**
     * Used both as the GDTimer period and as the start value, so every request restarts the same
     * 15*1000 timeout.
     */
    private static final int DELAYTIMEOUT = 15*1000;
    /**
     * Registered with HTTPService in the constructor and passed with each request, so HTTPService
     * routes replies to this object's callbacks.
     */
    private static final int ID_LISTENER = 1985;

	/**
	 * The only instance; getService(String) creates it, and freeService clears it so a later call
	 * builds a new one.
	 */
	private static	RealTraffic		service	= null;
    private IRealTrafficListener who = null;
    /**
     * -2009 marks that no request is outstanding; any reply whose id differs is ignored.
     */
    private int mRequestId;
	/**
	 * 0 means the pending reply is a logon reply and 1 means it is a traffic reply; the timer also
	 * passes this to onTimeOut.
	 */
	private int mRealTrafficState;
	
	/**
	 * Set by the first logon reply of at least 18 bytes; nothing in this class clears it, so later
	 * traffic requests skip logon.
	 */
	private boolean LogonSuccess = false;
    /**
     * Filled by ParseValidateId and inserted as the validateid parameter of every traffic URL.
     */
    private String g_szValidate;
    
    /**
     * Rebuilt on each traffic parse; eventCount counts how many leading slots hold decoded events.
     */
    private EventContentEx EventContent[] = null;
    private int     eventCount = 0;

    /**
     * The handler stops the timer before calling back, so each start gives at most one onTimeOut.
     */
    private final GDTimer timeout = new GDTimer ( DELAYTIMEOUT, new ITimerListener ( ) {
		public void onTimer ( ) {
			timeout.stop ( );
			if ( null != who )
				who.onTimeOut ( mRealTrafficState );
		}
	});
	
    private RealTraffic( String rtDataDir )
	{
		mRealTrafficState = 0;
		mRequestId = -2009;
		HTTPService.getService( ).registerListener ( this, ID_LISTENER );
	}
	
	/**
	 * Only the first call creates the instance; later calls return it and ignore their argument.
	 */
	public static GDRealtraffic getService ( String rtDataDir )
	{
		if ( null == service )
			service = new RealTraffic ( rtDataDir );
		return service;
	}
	
	/**
	 * Returns null before the first getService(String) call or after freeService.
	 */
	public static RealTraffic getService ( )
	{
		return service;
	}

	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#freeService()
	 */
	@Override
    public void freeService ( )
    {
		// Stops the timer, then unregisters from HTTPService and frees it when it exists, so no
		// late reply or timeout reaches a listener after the instance is dropped.
		if ( null != service )
		{
			timeout.stop ( );
			if ( HTTPService.serviceExisted() )
			{
				HTTPService.getService ( ).unregisterListener( this );
				HTTPService.getService ( ).freeService( );
			}
			service = null;
		}
    }
    
	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#setListener(com.autonavi.xmgd.interfaces.IRealTrafficListener)
	 */
	@Override
    public void setListener(IRealTrafficListener who)
	{
		this.who = who;
	}
	
	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#logon()
	 */
	@Override
    public void logon( )
	{
    	// HTTPService writes the new request id into this one-element array, which acts as an out
    	// parameter.
    	int[] aRequestId = new int[1];
    	
    	// Set before submitting, so a quick reply is already read as a logon reply.
    	mRealTrafficState = 0;
    	
    	String url = "http://traffic.example:80/trafficplat/logon?provider=PROVIDER_ID&userid=USER_ID&expandcode=0&citynum=110000&mapver=1&loctablever=X08BMBF11T05211080630";

		
        HTTPService.getService ( ).submitDownloadRequest( url, aRequestId, ID_LISTENER, 6 );
        mRequestId = aRequestId[0];

        //	启动超时监听
		timeout.stop ( );
		// The preceding stop makes this a restart, so a timer left by an earlier request does not
		// fire early.
		timeout.start ( DELAYTIMEOUT );
    }
	
	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#getRealTraffic()
	 */
	@Override
    public void getRealTraffic ( )
	{
		// Does nothing until a logon reply has been accepted, because the URL needs g_szValidate.
		if ( !LogonSuccess )
			return;
		
		String[] iHost = new String[1];
		String[] iUrl = new String[1];
		int[] iPort = new int[1];
		int[] aRequestId = new int[1];
		
		// Switches reply handling to traffic decoding before the request goes out.
		mRealTrafficState = 1;
		
		// On failure no request is sent, so the timer is stopped rather than left to report a
		// timeout.
		if ( !GetCommPara ( iPort, iHost, iUrl ) )
		{
			//	没有找到对应城市，取消超时监听
			timeout.stop ( );
			return;
		}
		
		String url = "http://" + iHost[0] + iUrl[0];

		HTTPService.getService ( ).submitDownloadRequest( url, aRequestId, ID_LISTENER, 6 );
		mRequestId = aRequestId[0];
		
		//	启动超时监听
		timeout.stop ( );
		timeout.start ( DELAYTIMEOUT );
    }


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#cancelRequest()
	 */
	@Override
    public void cancelRequest ( )
    {
    }


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.HTTPService.IHttpListener#onHttpRequestByteReceived(int, int, int)
	 */
	public void onHttpRequestByteReceived ( int aBytes, int aRequestId, int aListenerId )
	{
	}


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.HTTPService.IHttpListener#onHttpRequestFinish(byte[], int, int, int)
	 */
	public void onHttpRequestFinish ( byte[] aStream, int aBytes, int aRequestId, int aListenerId )
	{
		// Only the matching reply stops the timer; clearing mRequestId makes repeat
		// callbacks for this id ignored.
		if ( aRequestId == mRequestId )
		{
			//	停止超时监听
			timeout.stop ( );
			// Once the id is cleared, a late duplicate of this reply also fails the id check.
			mRequestId = -2009;
			
			// The state set by the last logon or getRealTraffic call decides how the bytes are
			// read.
			if ( mRealTrafficState == 0 )
			{
				//登陆消息
				if ( null != aStream && aBytes >= 18 )
				{
					// The 18-byte check above covers the 2-byte prefix plus the 16 id bytes this
					// reads; its return value is not used here.
					ParseValidateId ( aStream, aBytes );
					LogonSuccess = true;
					//返回登陆成功
					if(null != who)
						who.onLogonResult(true);
				}
				else if(null != who)
					who.onLogonResult(false);
			}
			else if( mRealTrafficState == 1 )
			{
				// Filled by the decoder only when it returns 1; otherwise the listener gets the
				// failure callback and never sees it.
				wrapperEventContentEx 	ec = new wrapperEventContentEx ( );
				int						ret = 0;
				
				//	HTTP返回值长度小于1000时，认为是错误提示
				if ( aBytes < 1000 )
					Map.Self.mState = 6;
				else 
				{
					// ret stays 0 for replies under 1000 bytes, so those also end in
					// onRealTrafficUpdatedFail.
					ret = ParseHTMLLocationResponse ( aStream, aBytes, ec );
					//解析失败时设置解析错误状态
					if ( 0 == ret )
						Map.Self.mState = 5;
				}
				
				//回调给上层的处理
				if ( 1 == ret )
				{
					if ( null != who )
						who.onRealTrafficUpdated( ec );
				}
				else
				{
					if ( null != who )
						who.onRealTrafficUpdatedFail ( );
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.HTTPService.IHttpListener#onHttpException(java.lang.Exception, int, int)
	 */
	public void onHttpException ( Exception e, int aRequestId, int aListenerId )
	{
		//	HTTP Exception, Not implemented yet
	}


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.HTTPService.IHttpListener#onHttpTimeOut(java.lang.String, int, int)
	 */
	public void onHttpTimeOut ( String url, int aRequestId, int aListenerId )
	{
	}


	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.HTTPService.IHttpListener#onHttpTaskCanceled(byte[], int, int, int)
	 */
	public void onHttpTaskCanceled ( byte[] aStream, int aBytes, int aRequestId, int aListenerId )
	{
	}
	
	/**
	 * Copies bytes 2 to 17 into g_szValidate through Tool.getString; a null or short buffer leaves
	 * the previous id unchanged and returns it.
	 */
	private String ParseValidateId ( byte[] buffer, int buflength)
	{
		int pos = 2;
		byte[] pBuf = buffer;
		
		if(buffer != null && pos + 16 <= buflength)
		{
			byte[]temp = new byte[16];
			for(int i = 0;i < 16; i++)
				temp[i] = pBuf[i+2];
			g_szValidate = Tool.getString(temp);
		}
		
		return g_szValidate;
		
	}

    /**
     * Fills the out arrays with a fixed host and a path carrying the validate id and the current
     * city code; fails only when the city table is empty or an output array is null.
     */
    private boolean GetCommPara ( int[] nPort, String[] pszHost, String[] pszUrl )
    {
		if ( 0 >= rtCityAdmin.length )
			return false;
		
		if ( null != pszHost && null != pszUrl )
		{
			pszUrl[0] = "/trafficplat/traffic?&validateid=" + g_szValidate + "&citynum=" + rtCityAdmin[g_nCurCity] + "&timestamp=0"; 
			nPort[0] = 0;
			pszHost[0] = "traffic.example:80";
			
			return true;
		}
		
		return false;
    }



	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#setCurCity(int)
	 */
	@Override
    public void setCurCity ( int adminCode )
	{
		
	}

	/* (non-Javadoc)
	 * @see com.autonavi.xmgd.util.GDRealtraffic#getCityIndex(int)
	 */
	@Override
    public int getCityIndex ( int admincode )
	{
		// Matches on the province first and then on the city. For 110105, 110105/10000*10000 =
		// 110000 matches index 0. For 440305 the first pass gives 440000, which has no match; the
		// second pass gives 440300, which is index 3. Any other code returns -1.
		int index;
		int tmp = admincode / 10000 * 10000;
		int realTraffic_Citys_Count = rtCityAdmin.length;
		for ( index = 0; index < realTraffic_Citys_Count; ++index )
		{
			if ( rtCityAdmin[index] == tmp )
			{
				setCurCity( index );
				return index;
			}
		}
		
		tmp = admincode / 100 * 100;
		for ( index = 0; index < realTraffic_Citys_Count; ++index )
		{
			if ( rtCityAdmin[index] == tmp )
			{
				setCurCity( index );
				return index;
			}
		}

		return -1;
	}
	
	//解析每一位bit位的int值
	//参数1.@{buf}字节流
	//		2.@{start}读取的起始pos
	//		3.@{bitwidth}读取的位宽
	//		4.@{result}结果
	//		5.@{pbufindex}读取字节流的位置指针，会根据读到的位数移动到正确位置
	private  boolean bytestream2int(byte[] buf,int[] start,int bitwidth, int[] result,int[] pbufindex)
	{
		// Reads bitwidth bits MSB-first, beginning start[0] bits into byte pbufindex[0], and
		// advances both cursors. Bytes go into tmp from index 7 downward, and toLong treats tmp[7]
		// as the top byte. Shifting left by start drops bits already used, and shifting right
		// without sign by 64-recwidth keeps recwidth bits. Example with start 3 and width 11: the
		// code reads two bytes, keeping the low 5 bits of the first and the top 6 bits of the
		// second, and start becomes 6. Widths over 32, or reads past buf.length, return false.
		int recwidth = bitwidth;
		byte[] tmp = new byte[8];
		int i = 0;
		//总的位宽不能超过32位
		if(bitwidth <= 32)
		{
			if(buf == null || pbufindex[0] < 0 || pbufindex[0] + (start[0] + bitwidth + 7) / 8 > buf.length)
				return false;
			while(start[0]+bitwidth > 8)
			{
				tmp[7 - i] = buf[pbufindex[0]];
				bitwidth -=8;
				pbufindex[0]++;
				i++;
			}
			tmp[7 - i] = buf[pbufindex[0]];
			if(start[0]+bitwidth == 8)
			{
				bitwidth-=8;
				pbufindex[0]++;
			}
			long result64 = toLong(tmp);
			result64 <<= start[0];
			result64 >>>= 64-recwidth;
			result[0] = (int)result64;
			start[0] += bitwidth;
			if(start[0] >= 8 )
			{
				start[0] -= 8;
			}
		}
		else
			return false;
		return true;
	}
	
	 /**
	  * Treats bb[7] as the most significant byte, so bytestream2int places the first byte read at
	  * the top of the long.
	  */
	 private long toLong(byte[]bb)
     {
		 return ((((long)bb[7] & 0xff) << 56) |
		            (((long)bb[6] & 0xff) << 48) |
		            (((long)bb[5] & 0xff) << 40) |
		            (((long)bb[4] & 0xff) << 32) |
		            (((long)bb[3] & 0xff) << 24) |
		            (((long)bb[2] & 0xff) << 16) |
		            (((long)bb[1] & 0xff) <<  8) |
		            (((long)bb[0] & 0xff) <<  0));
     }
	 
	 /**
	  * Joins two 4-byte halves, with tmp[0..3] as the low word and tmp[4..7] as the high word.
	  */
	 private long _8byte2long(byte[]tmp)
	 {
		long l = _4byte2int(tmp[0],tmp[1],tmp[2],tmp[3]);
		long h = _4byte2int(tmp[4],tmp[5],tmp[6],tmp[7]);
        return l+(h << 32);
	 }
	 private int _4byte2int(byte d1,byte d2,byte d3,byte d4)
	 {
		 int l = _2byte2short(d1, d2);
		 int h = _2byte2short(d3, d4);
		 return l+(h << 16);
	 }
	 private short _2byte2short(byte d1,byte d2)
	 {
		return (short) (d1 + (((short)d2<<8)));
	 }
	 
	  
   
    /**
     * Wire layout: a 24-bit total bit count, a 16-bit message priority, an 8-bit validate result,
     * two 32-bit timestamp fields and a 16-bit check value, then a run of events. Each event is a
     * 16-bit length followed by a fixed 35-bit header (11+16+1+3+3+1) and optional tagged fields.
     * Returns 1 and stores the events in wec when at least one is decoded; any read failure or bad
     * length returns 0. Bounds are checked against buffer.length inside bytestream2int.
     */
    public  int ParseHTMLLocationResponse ( byte[] buffer, int buflength, wrapperEventContentEx wec)
	{
		int startindex[] = {0};//当前字节内读取的bit位置
		int totalbitcount[] = {0};
		int pbufindex[] = {0}; //正在读取第几个字节
		int  messagePro[] = {0};//信息等级
		int  validateResult[] = new int[1];validateResult[0] = 0;//证书对比结果
		int  timestampYear[] = new int[1];timestampYear[0] = 0;
		String timestampText = new String();
		String signature = new String();
		int  validateCode[] = new int[1];validateCode[0] = 0;//数据包校验值
		int  nowbitcount[]= new int[1];nowbitcount[0] = 0;
		int  timestampHour[] = new int[1];timestampHour[0] = 0;//小时分秒编码为5bit
		
		int  companyID[] = new int[1];companyID[0] = 0;//厂商编号
		
		int  pincode[] = new int[1];pincode[0] = 0x11;//标签编号
		
		int  adddistance[] = new int[1];adddistance[0] = 0; //添加距离
		int  lasttime[] = new int[1];lasttime[0] = 0;//持续时间
		
		int  wordlength[] = new int[1];wordlength[0] = 0;//描述文字的长度
		int  temp[] = new int[1];temp[0] = 0;
		
		int  result[] = new int[1];result[0] = 0;
		// Reset so that an early return leaves no count from an earlier reply.
		eventCount = 0;
		//先读24位
		if(bytestream2int(buffer,startindex,24,totalbitcount ,pbufindex) == false)
			return 0;
		//总的bit数除以35得到最多的事件数
		int nmaxcount = totalbitcount[0] / 35 ;
		EventContent = new EventContentEx[nmaxcount];
		for(int i=0;i<nmaxcount;i++)
			 EventContent[i] = new EventContentEx ( );
		
		if ( null == EventContent ) 
			return 0;

		if ( !bytestream2int(buffer,startindex,16,messagePro,pbufindex) ) return 0;//消息通知
		
		// Mixes the high and low bytes; for example, 0x0102 (258) gives 258*10/256 + 258%256 = 10
		// + 2 = 12.
		messagePro[0] = messagePro[0] * 10 / 256  + messagePro[0] % 256;
		
		if ( !bytestream2int(buffer,startindex,8,validateResult,pbufindex) ) return 0; //证书
		if ( !bytestream2int(buffer,startindex,32,timestampYear,pbufindex) ) return 0; //时间戳
		if ( !bytestream2int(buffer,startindex,32,timestampHour,pbufindex) ) return 0; //小时
		timestampText = String.valueOf(timestampYear);
		signature = String.valueOf(timestampHour);
		
		
		if ( !bytestream2int(buffer,startindex,16,validateCode,pbufindex) ) return 0;//数据包校验值
		
		// nowbitcount advances by 16 plus each event's declared length, not by the bits actually
		// read, so a length that is wrong shifts every event after it.
		while( nowbitcount[0]<totalbitcount[0])
		{
			// A reply with more events than slots is rejected as a whole.
			if ( eventCount >= EventContent.length ) return 0;
			if ( !bytestream2int(buffer,startindex,16,result,pbufindex)) return 0;//事件总长度
			EventContent[eventCount].iEventBitLength = result[0];
			nowbitcount[0] += 16;
			int test = EventContent[eventCount].iEventBitLength;
			// A length shorter than the fixed header makes the whole reply fail.
			if(test < 35 ) return 0;
			nowbitcount[0] += EventContent[eventCount].iEventBitLength;
								
			if ( !bytestream2int(buffer,startindex,11,result,pbufindex)) return 0;//事件id
			EventContent[eventCount].iEventID = result[0];
			if ( !bytestream2int(buffer,startindex,16,result,pbufindex)) return 0;//位置id
			EventContent[eventCount].iLocationID = result[0];
			if ( !bytestream2int(buffer,startindex,1,result,pbufindex)) return 0;//行驶方向
			EventContent[eventCount].iDirection = result[0];
			if ( !bytestream2int(buffer,startindex,3,result,pbufindex)) return 0;//离点距离
			EventContent[eventCount].iDistance = result[0];
			if ( !bytestream2int(buffer,startindex,3,result,pbufindex)) return 0;//持续时间
			EventContent[eventCount].iLasttime = result[0];
			if ( !bytestream2int(buffer,startindex,1,result,pbufindex)) return 0;//是否分路行驶
			EventContent[eventCount].iSuggestdiv = result[0];
			
			// Cleared first, because only a tag-2 field in the second tag loop assigns detail
			// text.
			EventContent[eventCount].szEnventDetail = null;
			// Starts at 35 because the fixed header fields were just read; each tag then adds its
			// 4 tag bits and its payload bits.
			int singleEventlength = 35;
			

			// Tagged fields exist only when the declared length is longer than the header.
			if ( EventContent[eventCount].iEventBitLength > 35 )
			{
				// First tag set: a 4-bit tag and a payload whose width depends on the tag. Tag
				// 0x0F is followed by a 16-bit company id, and 0xFFFA leaves this loop and
				// switches to the second tag set below. Most payloads are read into lasttime and
				// then overwritten; only tag 1 changes the distance, adding 8 for value 6 and 16
				// for value 7. An unknown tag reads no payload, so only its 4 tag bits are
				// counted.
				while ( singleEventlength <  EventContent[eventCount].iEventBitLength )
				{
					pincode[0] = 0x11;
					if ( !bytestream2int(buffer,startindex,4,pincode,pbufindex)) return 0;//标签编号
					singleEventlength += 4;
					
					if ( pincode[0] == 0x0F )
					{
						if ( !bytestream2int(buffer,startindex,16,companyID,pbufindex)) return 0;//厂商编号
						singleEventlength += 16;
						if ( companyID[0] == 0xFFFA )break;
					}
					
					switch(pincode[0])
					{
					case 0://距离到下一个有效事件距离
						if ( !bytestream2int(buffer,startindex,3,lasttime,pbufindex)) return 0;
						singleEventlength += 3;
						break;
					case 1://接下来的距离
						if ( !bytestream2int(buffer,startindex,3,adddistance,pbufindex)) return 0;
						singleEventlength += 3;
						if ( 6 == adddistance[0] )
							EventContent[eventCount].iDistance += 8;
						else if ( 7 == adddistance[0] )
							EventContent[eventCount].iDistance += 16;
						break;
					case 2://接下来的距离（精准到多少米）
						if ( !bytestream2int(buffer,startindex,5,adddistance,pbufindex)) return 0;
						singleEventlength += 5;
						
						break;
					case 3://预计事件长度到多少公里
						if ( !bytestream2int(buffer,startindex,5,lasttime,pbufindex)) return 0;
						singleEventlength += 5;
						break;
					case 4://拥堵的平均车速到多少公里转一个公里
						if ( ! bytestream2int(buffer,startindex,5,lasttime,pbufindex) ) return 0;
						singleEventlength += 5;
						break;
					case 5://起始日期
						if ( !bytestream2int(buffer,startindex,8,lasttime,pbufindex)) return 0;
						singleEventlength += 8;
						break;
					case 6://截止日期
						if ( !bytestream2int(buffer,startindex,8,lasttime,pbufindex)) return 0;
						singleEventlength += 8;
						break;
					case 7://起始时间
						if ( !bytestream2int(buffer,startindex,8,lasttime,pbufindex)) return 0;	
						singleEventlength += 8;
						break;
					case 8://结束时间
						if ( !bytestream2int(buffer,startindex,8,lasttime,pbufindex)) return 0;	
						singleEventlength += 8;
						break;
					case 9://货车限行（虚拟终点电子眼原因）
						if ( ! bytestream2int(buffer,startindex,11,lasttime,pbufindex) ) return 0;
						singleEventlength += 11;
						break;
					case 10://发生时段编号
						if ( !bytestream2int(buffer,startindex,16,lasttime,pbufindex)) return 0;
						singleEventlength += 16;
						break;
					case 11://发生拥堵编号
						if ( !bytestream2int(buffer,startindex,16,lasttime,pbufindex)) return 0;
						singleEventlength += 16;
						break;
					case 12://发生拥堵序号
						if ( ! bytestream2int(buffer,startindex,16,lasttime,pbufindex) ) return 0;
						singleEventlength += 16;
						break;
					case 13://发生事件编号
						if ( ! bytestream2int(buffer,startindex,16,lasttime,pbufindex) ) return 0;
						singleEventlength += 16;
						break;
					default:
						break;
					}
				}
				
				// Runs only when the first loop ended on company id 0xFFFA before reaching the
				// declared length.
				while ( singleEventlength < EventContent[eventCount].iEventBitLength )
				{
					pincode[0] = 0x11;
					if ( !bytestream2int(buffer,startindex,4,pincode,pbufindex)) return 0;//标签编号
					singleEventlength += 4;
					
					switch(pincode[0])
					{
					// The 8-bit value is added straight to the distance from the header.
					case 1://接下来的距离
						if ( !bytestream2int(buffer,startindex,8,adddistance,pbufindex)) return 0;
						singleEventlength += 8;
						EventContent[eventCount].iDistance += adddistance[0];
						break;
					case 2://电子眼详细描述
						// A length byte followed by that many characters. The array is one byte
						// longer and ends in 0, and 8*(n+1) bits are counted; for example, n = 3
						// gives 4 bytes and 32 bits.
						if ( !bytestream2int(buffer,startindex,8,wordlength,pbufindex)) return 0;	
						EventContent[eventCount].szEnventDetail = new byte[wordlength[0] + 1];
						int k;
						for( k = 0;k < wordlength[0];k++)
						{
							if ( !bytestream2int(buffer,startindex,8,temp,pbufindex)) return 0;
							EventContent[eventCount].szEnventDetail[k] = (byte)temp[0];
						}
						EventContent[eventCount].szEnventDetail[k] = 0;
						singleEventlength += 8*(wordlength[0]+1);
						break;
					case 3://起点电子眼标志
						if ( !bytestream2int(buffer,startindex,1,adddistance,pbufindex)) return 0;
						// Stores 1 when the bit is 0 and 2 when it is 1, leaving 0 to mean the tag
						// was absent.
						EventContent[eventCount].iStartEIflag = (adddistance[0]==0)?1:2;
						singleEventlength += 1;
						break;
					case 4://终点电子眼标志
						if ( !bytestream2int(buffer,startindex,1,adddistance,pbufindex)) return 0;
						EventContent[eventCount].iEndEIflag = (adddistance[0]==0)?1:2;
						singleEventlength += 1;
						break;
					default:
						break;
					}
				}
			}
			// Counted only after every field of the event has been read without failure.
			eventCount ++;	
		}
		// Without any decoded events wec is left untouched and the caller reports failure.
		if(eventCount <= 0) return 0;
		// The array keeps its full nmaxcount length; slots from eventCount onward hold objects
		// that were created but not filled.
		wec.admininfo = EventContent;
		return 1;
	}
}
