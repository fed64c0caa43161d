/*
 * Singleton weather subject. While any observer is registered, a timer periodically posts an XML
 * request to the weather service through HTTPService. The request carries a city code derived from
 * the car's current position. A matching HTTP response is parsed into a fixed seven-slot
 * DayWeather array and then pushed to every observer. Registering the first observer hooks up the
 * HTTP listener and starts the timer, and removing the last one undoes both. pause stops
 * timer-driven requests only where they pass through doTimer.
 */
package com.autonavi.xmgd.weather;

import android.util.Xml;

import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.networkapp.util.ToolAdmToTel;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.HTTPService;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.MapEngine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class WeatherReport implements WeatherInterface.IWeatherSubject {
	private static WeatherReport mWeatherReport;
	
	/**
	 * Used both to register with HTTPService and to ignore callbacks meant for other listeners.
	 */
	private final int ID_LISTENER = 0xe67;
	/**
	 * Milliseconds: 10 × 60 × 1000 = 600000, i.e. ten minutes.
	 */
	private long mUpdateInteval = 10*60*1000;
	private final int OVER_TIME = 10; 
	private final String mUrl = "http://weather-service.example:8080/giswireless/service";
	
	/**
	 * Passed to submitUploadRequest and compared in onHttpRequestFinish, so only the response to
	 * the latest request is parsed.
	 */
	private final int[] mRequestId = new int[1];
	private boolean isPause = false;
	
	private GDTimer mUpdateTimer = new GDTimer(mUpdateInteval, new ITimerListener() {
		@Override
		public void onTimer() {
			doTimer();
		}
	});
	private final HTTPService.IHttpListener mHttpListener = new HTTPService.IHttpListener() {
		@Override
		public void onHttpTimeOut(String hosterURL, int aRequestId,
				int listenerId) {
		}
		@Override
		public void onHttpTaskCanceled(byte[] aStream, int aBytes,
				int aRequestId, int listenerId) {
		}
		@Override
		public void onHttpRequestFinish(byte[] aStream, int aBytes,
				int aRequestId, int listenerId) {
			// Observers are notified after every matching response, including one whose parsing
			// failed and only showed a toast.
			if( aRequestId == mRequestId[0] && listenerId == ID_LISTENER){
				InputStream in = new ByteArrayInputStream(aStream, 0, aBytes);
				parseDom(in);
				notifyObservers();
			}
		}
		
		@Override
		public void onHttpRequestByteReceived(int aBytesReceived,
				int aRequestId, int listenerId) {
		}
		@Override
		public void onHttpException(Exception e, int aRequestId, int listenerId) {
		}
	};
	
	private final String CITYNAME = "cityname";
	private final String DATE = "date";
	private final String HTEMPERATURE = "htemperature";
	private final String LTEMPERATURE = "ltemperature";
	private final String WIND = "wind";
	private final String WINFO = "winfo";
	private final ArrayList<WeatherInterface.IWeatherObserver> mObservers = 
			new ArrayList<WeatherInterface.IWeatherObserver>();
	/**
	 * The seven slots are created once and overwritten in place. A field missing from a later
	 * response keeps its older value, and observers receive this same array object.
	 */
	private final WeatherInterface.DayWeather[] mDayWeather = 
		new WeatherInterface.DayWeather[7];
	
	/**
	 * Raw count of dayweather elements in the last response; it can exceed the seven slots, and
	 * observers receive it unchanged.
	 */
	private int mUpdateDayNum;
	
	private void doTimer(){
		if(!isPause){
			getWeatherCondition();
		}
	}
	
	public static WeatherReport getService(){
		if( mWeatherReport == null ){
			mWeatherReport = new WeatherReport();
		}
		return mWeatherReport;
	}

	private WeatherReport(){
		for( int i = 0; i < mDayWeather.length; i++){
			mDayWeather[i] = new WeatherInterface.DayWeather();
		}
	}
	
	public void resume(){
		isPause = false;
	}
	
	public void pause(){
		isPause = true;
	}
	
	/**
	 * Seconds are multiplied in int arithmetic, e.g. 300 becomes 300000 ms, so inputs above
	 * 2147483 overflow before widening. The new timer starts at once, even with no observers, and
	 * it calls getWeatherCondition directly, so the isPause check in doTimer does not apply to it.
	 */
	public void setUpdateInteval(int second){
		mUpdateInteval = second*1000;
		mUpdateTimer.stop();
		mUpdateTimer = new GDTimer( mUpdateInteval, new ITimerListener() {
			@Override
			public void onTimer() {
				getWeatherCondition();
					
			}
		});
		mUpdateTimer.start();
	}
	
	/**
	 * Goes through doTimer, so it does nothing while paused.
	 */
	public void updataImmediately(){
		doTimer();
	}
	
	@Override
	public void notifyObservers() {
		for( int i = 0; i < mObservers.size(); i++ ){
			WeatherInterface.IWeatherObserver observer = mObservers.get(i);
			// A count of zero sends null instead of the array.
			observer.updateWeather( mUpdateDayNum == 0 ? null : mDayWeather, mUpdateDayNum );
		}
	}

	@Override
	public void registerOberver(WeatherInterface.IWeatherObserver o) {
		mObservers.add(o);
		// Only the first registration sets up the HTTP listener and timer. The same observer added
		// twice is stored, and notified, twice.
		if( mObservers.size() == 1 ){
			HTTPService ss = HTTPService.getService();
			ss.registerListener(mHttpListener, ID_LISTENER);
			mUpdateTimer.start();
		}
	}

	@Override
	public void removeObserver(WeatherInterface.IWeatherObserver o) {
		// Removes only the first occurrence. When the list is empty afterwards, the listener and
		// timer are released again even if they were already released.
		int i = mObservers.indexOf(o);
		if( i >= 0 ){
			mObservers.remove(i);
		}
		
		if( mObservers.size() == 0 ){
			HTTPService.getService().unregisterListener(mHttpListener);
			mUpdateTimer.stop();
		}
	}
	
	private void getWeatherCondition() {
		requestWeatherCondition();
	}
	
	private void mockWeatherCondition() {
		String[] cityName = {"厦门", "北京", "上海", "广州", "深圳", "福州", "珠海"};
		String[] date = {"2日星期一", "3日星期二", "4日星期三", "5日星期四", "6日星期五", "7日星期六", "8日星期天"};
        String[] htemperature = {"高温:19℃", "高温:39℃", "高温:28℃", "高温:59℃", "高温:99℃", "高温:89℃", "高温:69℃"};
		String[] ltemperature = {"低温:-19℃", "低温:-9℃", "低温:-29℃", "低温:-39℃", "低温:-49℃", "低温:-99℃", "低温:-89℃"};
		
		String[] wind = {"微风", "大风", "暴风", "和风", "强风", "台风", "飓风"};		
		String[] winfo = {"晴", "大雪", "暴雨", "沙尘暴", "阵雪", "阴", "多云"};
		
		Random rd = new Random();
		mUpdateDayNum = 3;
		for( int i = 0; i < mUpdateDayNum; i++ ){
			mDayWeather[i].cityName = cityName[rd.nextInt(cityName.length)];
			mDayWeather[i].date = date[rd.nextInt(cityName.length)];
			mDayWeather[i].htemperature = htemperature[rd.nextInt(cityName.length)];
			mDayWeather[i].ltemperature = ltemperature[rd.nextInt(cityName.length)];
			mDayWeather[i].wind = wind[rd.nextInt(cityName.length)];
			mDayWeather[i].winfo = winfo[rd.nextInt(cityName.length)];
		}
		notifyObservers();
	}
	
	private void requestWeatherCondition(){
		CARINFO carinfo = new CARINFO();
		MapEngine.MEK_GetCarInfo(carinfo);		
		// The admin code is rounded down to a multiple of 100, e.g. 350203 becomes 350200, before
		// it is converted to the city code.
		int admcode = MapEngine.MEK_GetAdmincode(carinfo.lLon,carinfo.lLat) / 100 * 100;
		String curCityCode = ToolAdmToTel.getInstance().getTelByAdm(admcode);
		
		String request = requestWeather(curCityCode);
		HTTPService.getService().submitUploadRequest(mUrl, request.getBytes(), 
				mRequestId, ID_LISTENER, OVER_TIME);
	}
	
	/**
	 * Builds a GBK-declared document with an og root holding fixed servcode and syscode values and
	 * the given city code. Serializer failures are rethrown unchecked.
	 */
	private String requestWeather(String cityCode){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer =  new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag("", "og");
			serializer.startTag("", "servcode");
			serializer.text("0013");
			serializer.endTag("", "servcode");
			serializer.startTag("", "syscode");
			serializer.text("9041");
			serializer.endTag("", "syscode");
			serializer.startTag("", "city");
			serializer.text(cityCode);
			serializer.endTag("", "city");
			serializer.endTag("", "og");
			serializer.endDocument();
			return writer.toString();
		}catch(Exception e){
			throw new RuntimeException(e);	
		}
	}
	
	private void parseDom(InputStream in){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入；不支持该特性时照常解析
		try{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}catch(Exception e){
		}
		factory.setExpandEntityReferences(false);
		try{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(in, "GBK");
			Element root = dom.getDocumentElement();
			NodeList dayweather = root.getElementsByTagName("dayweather"); 
			
			// No dayweather elements sets the count to zero, so observers then receive null.
			if( (mUpdateDayNum = dayweather.getLength()) == 0){
				GDActivity.showToast("服务器请求异常");
			}
			else{
				// Copies at most seven days, e.g. nine elements fill all seven slots while
				// mUpdateDayNum stays 9.
				int j = mUpdateDayNum > mDayWeather.length ? 
						mDayWeather.length : mUpdateDayNum;
				for( int i = 0; i < j; i++){		
					Node node = dayweather.item(i);
					NodeList children = node.getChildNodes();
					for(int m = 0; m < children.getLength(); m++){
						Node n = children.item(m);
						// Child names match case-insensitively, and text nodes or unknown tags are
						// skipped. An empty known element has no first child, which throws into
						// the outer catch after earlier days have already been written.
						String name = n.getNodeName();
						if( name.equalsIgnoreCase(CITYNAME))
							mDayWeather[i].cityName = n.getFirstChild().getNodeValue();
						else if( name.equalsIgnoreCase(DATE))
							mDayWeather[i].date = n.getFirstChild().getNodeValue();
						else if( name.equalsIgnoreCase(HTEMPERATURE))
							mDayWeather[i].htemperature = n.getFirstChild().getNodeValue();
						else if( name.equalsIgnoreCase(LTEMPERATURE))
							mDayWeather[i].ltemperature = n.getFirstChild().getNodeValue();
						else if( name.equalsIgnoreCase(WIND))
							mDayWeather[i].wind = n.getFirstChild().getNodeValue();
						else if( name.equalsIgnoreCase(WINFO))
							mDayWeather[i].winfo = n.getFirstChild().getNodeValue();
					}
				}
			}	
		}catch(Exception e){
			GDActivity.showToast("Parse xml fail:" + e.toString());
		}
	}
}
