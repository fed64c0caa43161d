/*
 * Uploads the user's driving records to the trajectory server, pages records down from it, and
 * fetches per-record KML tracks, each on its own background thread. dosync takes the pending
 * records from DrivingRecordLogic and stores them in mResults under the object's lock. It turns
 * them into JSON plus KML bytes with createJSONObjects and getRequestStream, and writes them with
 * writeStream. readStream then feeds the reply to ParseResponseJson and saves the parsed items
 * back through DrivingRecordLogic; downloadDrivingRecords reuses the same reply path with a short
 * page request, and downloadKmlTrace writes a KML file and its length into the content provider.
 * Results of dosync and downloadKmlTrace reach IDrivingRecordSyncListener through noticeCallback
 * on the main thread, and every network method returns as soon as its thread starts.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程分享到服务端的同步动作
 */
public class DrivingRecordSync{
	/**
	 * TYPE_SUCCESS and TYPE_FAIL select which listener method noticeCallback calls; any other
	 * value makes it call neither.
	 */
	public static final int TYPE_SUCCESS = 0; // 记录为成功状态
	public static final int TYPE_FAIL = 1; // 记录为失败状态
	/**
	 * Listeners receive these numeric codes. The server reports success as the string "0000",
	 * which dosync maps to RSPCODE_SUCCESS, while other reply codes are parsed into numbers.
	 */
	public static final int RSPCODE_SUCCESS = 0;	//成功
	public static final int RSPCODE_TIME_OUT = 1001;	// 超时
	public static final int RSPCODE_DOWNSTREAM_DATA_EXCEPTION = 1004;	// 数据异常
	public static final int RSPCODE_GET_REQ_DATA_FAIL = 1003;	// 获取请求数据失败
	public static final int RSPCODE_ADD_TRACE_LACK_DATA = 1007;	// 缺少报文字段或参数
	public static final int RSPCODE_UPLOAD_FILE_FAIL = 1009;	// 轨迹上传文件解包失败
	public static final int RSPCODE_SYNC_FAIL = 1010;	//轨迹查询失败
	public static final int RSPCODE_DEVICE_OFFLINE = 1011;	// 设备离线
	public static final int RSPCODE_SIGN_FAIL = 1013;	// 签名检验失败
	public static final int RSPCODE_OTHER_ERROR = 2099;	// 未定义错误
	
	/**
	 * Milliseconds, applied only as the connect timeout of each HttpURLConnection.
	 */
	private final int HTTP_TIME_OUT = 20000;
		
	private static final String TAG2 = "zhangsan.DrivingRecordSync";
	private static final boolean DEBUG = false;
	
	/**
	 * Sent as the command byte of the page download request; the upload request in
	 * getRequestStream writes 102 instead.
	 */
	public static final int ACTION_DRIVING_RECORD_SYNC = 101;
	/**
	 * Records of the current upload. dosync sets this under the object's lock right before
	 * getRequestStream reads it, and createJSONObjects walks the same list.
	 */
	private ArrayList<DrivingResult> mResults;
	/**
	 * Read only inside runnables posted to the main looper, so listener methods run on the main
	 * thread.
	 */
	IDrivingRecordSyncListener mListener;
	/**
	 * Bound to the main looper so noticeCallback can hand results over from the worker threads.
	 */
	private Handler mHandler;

	/**
	 * 构造器
	 */
	public DrivingRecordSync() {
		mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				
			}	
		};
	}
	

	/**
	 * 解析服务端响应
	 */
	class ParseResponseJson{
		/**
		 * Filled only when rspcode is "0000"; readStream then passes it to DrivingRecordLogic.
		 */
		ArrayList<DrivingResult> mResults;
		/**
		 * rspcode starts empty, so if reading fails before parseJson runs, dosync gets "", which
		 * fails Integer.parseInt and is reported as RSPCODE_OTHER_ERROR. After a JSON error it
		 * holds "1004".
		 */
		String activitycode, response, protversion, id, rspdesc, rspcode = "";
		/**
		 * Number of items kept, sent as the success message by dosync.
		 */
		int count = 0;
		
		/**
		 * 解析json
		 * @param str
		 * @return
		 */
		public boolean parseJson(String str){
			// Returns true when rspcode is "0000" and no JSONException occurs. A non-"0000" code
			// returns false with rspcode left as the server sent it, and a JSONException sets
			// rspcode to RSPCODE_DOWNSTREAM_DATA_EXCEPTION. Keys are read in order, so a missing
			// key stops the parse at that point.
			Tool.LOG_I(TAG2, "parseJson() str=" + str);

			try {
				JSONObject obj = new JSONObject(str);
				activitycode = obj.getString("activitycode");
				protversion = obj.getString("protversion");
				JSONObject responseobj = obj.getJSONObject("response");
				rspcode = responseobj.getString("rspcode");
				
				// The comparison is on the exact string, so "0" or "00" count as failures here.
				if (!rspcode.equals("0000")) {
					return false;
				}
				else{
					JSONObject svccont = obj.getJSONObject("svccont");					
					if (svccont != null) {
						// getJSONArray throws when "item" is missing, which leads to the catch
						// below.
						JSONArray items = svccont.getJSONArray("item");
						mResults = new ArrayList<DrivingResult>();
						// 起止点在各条记录之间沿用，名称无法拆分时保留上一条的值
						String start = "", end = "";
						for (int i = 0; i < items.length(); i++) {
							DrivingResult item = new DrivingResult();
							JSONObject jsonOb = items.getJSONObject(i);
							String idStr = jsonOb.getString("id");
							String name = jsonOb.getString("name");
							// Android records name the trip "start--end"; for example,
							// "Home--Office" gives start "Home" and end "Office". A name without
							// "--" keeps both values from the previous item.
							String[] split = name.split("--");
							if(split != null && split.length >= 2){
								start = split[0];
								end = split[1];
							}
							String length = jsonOb.getString("length");
							String score = jsonOb.getString("score");
							String time = jsonOb.getString("time");
							String avgspeed = jsonOb.getString("avgspeed");
							String topspeed = jsonOb.getString("topspeed");
							String oil = jsonOb.getString("oil");
							String safe = jsonOb.getString("safe");
							String acc = jsonOb.getString("accelerator");
							String brake = jsonOb.getString("brake");
							String turning = jsonOb.getString("turning");
							String overSpeed = jsonOb.getString("speedlimit");
							String datatype = jsonOb.getString("datatype");
							String dataurl = jsonOb.getString("dataurl");
							// The key is read as "iscomprass", spelled as the server sends it.
							String iscompress = jsonOb.getString("iscomprass");
							String createtime = jsonOb.getString("createtime");
							String updatetime = jsonOb.getString("updatetime");
							
							String userid = NaviApplication.userid;
							// Items whose id does not contain the logged-in user id are skipped
							// entirely and not counted.
							if(idStr.contains(userid)){
								// A score of "-1" marks a record without scored trip data. It
								// keeps distance, data url and update time, sets the counters to 0
								// and the sub-scores to 100, and sets no start, end, max speed or
								// system type.
								if(!TextUtils.isEmpty(score) && score.equals("-1")){
									// The record key is the id with every occurrence of the user
									// id removed; for example, userid "abc" and id
									// "abc1500000000000" give 1500000000000.
									item.setFileurl(Long.parseLong(idStr.replace(userid, "")));
									item.setTotalDistance(Double.parseDouble(length));
									item.setAverageSpeed(0);
									item.setDrivingTime("0");
									item.setOverSpeedCount(0);
									item.setAccelerateCount(0);
									item.setBrakeCount(0);
									item.setTurningCount(0);
									item.setSafeScore(100);
									item.setFuelConsumptionScore(100);
									item.setDrivingScore(-1f);
									item.setDataUrl(dataurl);
									item.setOperateTime(DrivingRecordTool.getSystemFormatTime(updatetime));
								}else{
									int systemType = DrivingRecord.SYSTEM_TYPE_ANDROID;
									String datatime = idStr.replace(userid, "");
									// When the remaining id equals createtime, the record is
									// treated as coming from iOS: the time text is converted to
									// the system format, and the name is split on a single "-"
									// instead.
									if(datatime.equals(createtime)){
										datatime = DrivingRecordTool.getSystemFormatTime(datatime)+"";
										// "A-B" gives start "A" and end "B". The name is split at
										// every dash and only the first two parts are kept, so
										// "A--B" gives "A" and "".
										String[] split2 = name.split("-");	//起始点
										if(split2 != null && split2.length >= 2){
											start = split2[0];
											end = split2[1];
										}
										systemType = DrivingRecord.SYSTEM_TYPE_IOS;
									}
									item.setFileurl(Long.parseLong(datatime));
									item.setTotalDistance(Double.parseDouble(length));
									// Speeds are parsed as doubles and truncated, so "52.9"
									// becomes 52.
									item.setAverageSpeed((long)Double.parseDouble(avgspeed));
									item.setMaxSpeed((long)Double.parseDouble(topspeed));
									item.setDrivingTime(time);
									item.setStart(start);
									item.setEnd(end);
									item.setOverSpeedCount(Integer.parseInt(overSpeed));
									item.setAccelerateCount(Integer.parseInt(acc));
									item.setBrakeCount(Integer.parseInt(brake));
									item.setTurningCount(Integer.parseInt(turning));							
									item.setSafeScore(Double.parseDouble(safe));
									item.setFuelConsumptionScore(Double.parseDouble(oil));
									item.setDrivingScore(Double.parseDouble(score));
									item.setDataUrl(dataurl);
									item.setOperateTime(DrivingRecordTool.getSystemFormatTime(updatetime));
									item.setSystemType(systemType);
								}
								mResults.add(item);
							}
						}
						// count includes only the items that matched the current user.
						count = mResults.size();
					}
				}
			} catch (JSONException e) {
				// Returning false makes readStream skip saving, and dosync then reports code 1004.
				Log.e(TAG2, "" + e.toString());
				e.printStackTrace();
				rspcode = String.valueOf(RSPCODE_DOWNSTREAM_DATA_EXCEPTION);
				return false;
			}
			Tool.LOG_I(TAG2,
					"parseJson() rspcode=" + rspcode + " , activitycode="
							+ activitycode + " , protversion=" + protversion);
			return true;
		}

	}
	/**
	 * 创建JSONObject[]数组
	 * @return
	 */
	private JSONObject[] createJSONObjects(){
		// Returns null when mResults is null. Otherwise it builds one object per record in list
		// order, so index i matches mResults.get(i) in getRequestStream.
		JSONObject[] obj = null;
		if(mResults != null){
			int size = mResults.size();
			obj = new JSONObject[size];
			for(int i = 0; i < size; i++){
				obj[i] = new JSONObject();
				DrivingResult drivingResult = mResults.get(i);
				try {
					// id is the user id followed by the record key, the same form parseJson strips
					// back off.
					obj[i].put("id", NaviApplication.userid + drivingResult.getFileurl());	
					obj[i].put("optype", drivingResult.getOperate());	//文件操作
					// Joined with "--" so that parseJson's Android branch can split it back.
					obj[i].put("name", drivingResult.getStart()+"--"+drivingResult.getEnd());
					// Distance is truncated to an int and sent as text, so 1234.7 becomes "1234".
					obj[i].put("length", (int)drivingResult.getTotalDistance() + "");
					obj[i].put("score", drivingResult.getDrivingScore());
					obj[i].put("time", drivingResult.getDrivingTime());
					obj[i].put("avgspeed", drivingResult.getAverageSpeed());
					obj[i].put("topspeed", drivingResult.getMaxSpeed());
					obj[i].put("oil", (int)drivingResult.getFuelConsumptionScore());
					obj[i].put("safe", (int)drivingResult.getSafeScore());
					obj[i].put("accelerator", drivingResult.getAccelerateCount());
					obj[i].put("brake", drivingResult.getBrakeCount());
					obj[i].put("turning", drivingResult.getTurningCount());
					obj[i].put("speedlimit", drivingResult.getOverSpeedCount());
					
					obj[i].put("datatype", "kml");
					// createtime is formatted from the record key, and updatetime from the operate
					// time.
					obj[i].put("createtime", DrivingRecordTool.getStandardFormatTime(drivingResult.getFileurl()));	
					obj[i].put("updatetime", DrivingRecordTool.getStandardFormatTime(drivingResult.getOperateTime()));	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	/**
	 * 翻页下载的请求流
	 * @return
	 */
	final byte[] getPageDownRequestStream(int totalPage, int currentPage){
		// The five header bytes are command, key type, total pages, current page and send type,
		// and each page number is written as a single byte.
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put((byte) ACTION_DRIVING_RECORD_SYNC);	//CMD
		buffer.put((byte) 1);	//enckeytype 密钥标识
		buffer.put((byte) totalPage);
		buffer.put((byte) currentPage);
		buffer.put((byte) 0);//txtype 发送类型
		
		buffer.flip();
		return buffer.array();
	}
	
	/**
	 * 后台同步的请求流
	 * @return
	 */
	final byte[] getRequestStream(){
		// Returns null when no records have been set.
		if(mResults == null){
			return null;
		}
		
		JSONObject[] objects = createJSONObjects();
		int length = 0;
		int byteLen = 0;
		int size = mResults.size();
		for(int i = 0; i < size; i++){
			// No KML follows for deleted records.
			if(mResults.get(i).getOperate() != DrivingRecord.OPERATE_DELETE){	
				length += mResults.get(i).getKmlLength();
			}
			// The JSON is encoded here for sizing and again below for writing; both use UTF-8, so
			// the lengths agree.
			String str = objects[i].toString();
			try {
				byte[] b = str.getBytes("utf-8");	//将json转为bytes
				byteLen += b.length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Size estimate per record: 4 bytes for the JSON length prefix, the KML bytes, 4 more
		// bytes, the UTF-8 JSON and 2 flag bytes, plus 5 header bytes. For example, 3 records with
		// 5000 KML bytes and 900 JSON bytes give 12+5000+12+900+6+5 = 5935.
		int capacity = size*4 + length + size * 4 + byteLen + size * 2 + 5;
		// Rounds down to whole KB and adds two spare KB.
		// 5935 becomes (5 + 2) * 1024 = 7168 bytes.
		ByteBuffer buffer = ByteBuffer.allocate((capacity / 1024 + 2) * 1024);
		Tool.LOG_I(TAG2, "getRequestStream() 分配空间： " + (capacity / 1024 + 2) * 1024 + "B");
		
		// The header holds command 102, key type, client type, send type and the record count,
		// which takes one byte.
		buffer.put((byte) 102);	//cmd
		buffer.put((byte) 1);	//enckeytype 密钥标识
		buffer.put((byte) 127);	//clienttype 客户端信息
		buffer.put((byte) 0);	//txtype 发送类型
		buffer.put((byte) size);	//轨迹个数
		for(int i = 0; i < size; i++){
			String str = objects[i].toString();
			
			try {
				byte[] b = str.getBytes("utf-8");	//将json转为bytes
				// Each record starts with its 4-byte big-endian JSON length, followed by the JSON
				// bytes.
				buffer.putInt(b.length);	//报文长度
				buffer.put(b);
				
				// Records marked deleted or without KML carry only the single 0 byte.
				// This matches the size loop above, which skips their KML length.
				if(mResults.get(i).getOperate() != DrivingRecord.OPERATE_DELETE && mResults.get(i).getKmlLength() > 0){	//不为已删除， 并且kml文件存在
					long _fileurl = mResults.get(i).getFileurl();
					byte[] bytes = DrivingRecordLogic.getInstance().getKmlByte(_fileurl);	//将kml文件转为bytes 
					if(bytes != null){	//文件已找到
						buffer.put((byte) 1);	//操作
						buffer.put((byte) 0);	//报文标识，轨迹方式 固定为0
						// The length prefix comes from the record's stored KML length, not from
						// the file that was read.
						buffer.putInt((int) mResults.get(i).getKmlLength());
						buffer.put(bytes);
					}else{
						buffer.put((byte) 1);	//操作
						buffer.put((byte) 0);	//报文标识，轨迹方式 固定为0
						buffer.putInt((int) mResults.get(i).getKmlLength());
						// A missing file is replaced by zero bytes of the stored length, so the
						// declared length and the bytes written stay the same size.
						byte[] array = new byte[(int) mResults.get(i).getKmlLength()];
						// 空间先用上, 防止坐标和内容不一致
						buffer.put(array);	
					}
				}else{
					buffer.put((byte) 0);	//操作：无kml数据
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		buffer.flip();
		return buffer.array();
	}
	
	/**
	 * 通知回调
	 * @param type 成功 0;失败1
	 * @param rspcode 
	 * @param str
	 */
	final void noticeCallback(final int type, final int rspcode, final String str){
		// The runnable runs on the main thread after this method returns, and it reads mListener
		// as it is at that time.
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				// With no listener set, the result is dropped.
				if(mListener != null){
					if(type == TYPE_SUCCESS){
						mListener.onSyncSuccess(rspcode, str);
					}else if(type == TYPE_FAIL){
						mListener.onSyncFail(rspcode, str);
					}
				}
			}
		});
	}
	/**
	 * 接收流：从输入流中读取body并解析，解析成功后保存同步结果
	 */
	final void readStream(InputStream inputStream, ParseResponseJson responseJson){
		// Reads the whole body as text line by line, ending each line with "\n". On success the
		// parsed items go to doDrivingRecordSyncSuccess for the current user. A null responseJson
		// skips reading entirely, and an IOException is logged and leaves responseJson unchanged.
		Tool.LOG_I(TAG2, "readStream() ");
		BufferedReader br = null;
		if (responseJson != null) {
			try {
				// InputStreamReader without a charset decodes with the platform default.
				br = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer sb = new StringBuffer();
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str + "\n");
				}
				// Only a true result saves records; a non-"0000" reply stores nothing.
				if (responseJson.parseJson(sb.toString())) {
					DrivingRecordLogic.getInstance().doDrivingRecordSyncSuccess(
							Tool.getTool().getApplicationContext(), NaviApplication.userid, responseJson.mResults);
				}
				Tool.LOG_I(TAG2, "rsponse = " + sb.toString());
			} catch (IOException e) {
				Log.e(TAG2, "" + e.toString());
				e.printStackTrace();
			}finally{
				if(br != null){
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 下载kml行程流：从输入流中读取body，生成kml文件并更新记录中的kml长度
	 */
	final void readStreamAndCreateKml(Context context, InputStream inputStream, long _fileurl){
		// The body becomes the KML file content. kml_length in the content provider is updated
		// only when context is non-null and the file exists afterwards.
		Tool.LOG_I(TAG2, "readStreamAndCreateKml() ");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String str;
			while ((str = br.readLine()) != null) {
				sb.append(str + "\n");
			}
			Tool.LOG_I(TAG2, "rsponse = " + sb.toString());
			
			DrivingRecordLogic.getInstance().createKml(_fileurl, sb.toString());
			boolean isExistKmlFile = DrivingRecordLogic.getInstance().isExistKmlFile(_fileurl);	//kml文件已下载
			if(context != null && isExistKmlFile){
				ContentValues values = new ContentValues();
				long kmlFileLength = DrivingRecordLogic.getInstance().getKmlFileLength(_fileurl);
				values.put("kml_length", kmlFileLength);
				
				// The row is matched by the numeric record key.
				String where = "fileurl="+_fileurl;
				context.getContentResolver().update(DrivingRecord.DrivingRecordColumns.CONTENT_URI, values, where, null);
			}
		} catch (IOException e) {
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
		}finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 向输出流中写入制定的字节数组
	 * @param outputStream
	 * @param b
	 */
	final void writeStream(OutputStream outputStream, byte[] b){
		// Closing the buffered stream also closes outputStream, so everything must be written in
		// this one call.
		Tool.LOG_I(TAG2, "writeStream() ");
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(outputStream);
			bufferedOutputStream.write(b);
			bufferedOutputStream.flush();
		} catch (IOException e) {
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
		}finally{
			if(bufferedOutputStream != null){
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 启动同步线程
	 */
	public void dosync(final Context context) {
		// Returns without starting a thread when context is null, no user is logged in, or no
		// records are pending.
		Tool.LOG_I(TAG2, "dosync()");
		if(context == null){
			return;
		}
		if(TextUtils.isEmpty(NaviApplication.userid)){
			Tool.LOG_I(TAG2, "dosync()  还没登录");
			return;
		}
		// Each sync keeps its own list. The worker thread sets mResults and builds the request
		// from it while holding the lock.
		final ArrayList<DrivingResult> results = DrivingRecordLogic.getInstance().getDrivingRecordsForSync(context, NaviApplication.userid);
		if(results == null){
			return;
		}
		new Thread(new Runnable(){

			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(
							ServerUrls.trajectoryUrl).openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(HTTP_TIME_OUT);

					// Every request carries device headers plus session headers; sign is
					// MD5.getSign over the SDK version followed by the user id.
					String pid = "1";	//接口平台
					String syscode = RouteAroundHelper.sdkVersion + "";// 版本号
					String userid = NaviApplication.userid;
					String str = syscode + userid;
					String sign = MD5.getSign(str);
					
					Tool.LOG_I(TAG2, "url = " + ServerUrls.trajectoryUrl);
					
					String imei = DrivingRecordTool.getimei();
					String apkVersion = DrivingRecordTool.getApkVersion();
					connection.setRequestProperty("imei", imei);
					connection.setRequestProperty("apkversion", apkVersion);
					connection.setRequestProperty("mapversion", DrivingRecordTool.getMapVersion());
					connection.setRequestProperty("model", DrivingRecordTool.getModel());
					// The resolution header is a fixed value.
					connection.setRequestProperty("resolution", "1920*1080");
					connection.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
					
					connection.setRequestProperty("userid", userid);
					connection.setRequestProperty("sid",
							NaviApplication.sessionid);
					connection.setRequestProperty("syscode", syscode);
					connection.setRequestProperty("pid", pid);
					connection.setRequestProperty("sign", sign);

					Tool.LOG_I(TAG2, "userid=" + userid + ", imei=" + imei + " , apkversion+" + apkVersion + " , sign = " + sign);
					
					connection.connect();
					
					/** 写 */
					byte[] requestStream;
					// Holding the lock while setting mResults and building the stream keeps a
					// concurrent dosync from swapping the list between these two steps.
					synchronized (DrivingRecordSync.this) {
						mResults = results;
						requestStream = getRequestStream();
					}
					// The body must be fully written before getInputStream, which completes the
					// request and waits for the reply.
					writeStream(connection.getOutputStream(), requestStream);
					
					/** 读 */
					InputStream inputStream = connection.getInputStream();
					ParseResponseJson responseJson = new ParseResponseJson();
					readStream(inputStream, responseJson);
	
					Tool.LOG_I(TAG2,
							"requestmethod = " + connection.getRequestMethod());
					
					if(responseJson.rspcode.equals("0000")){	//成功
						noticeCallback(TYPE_SUCCESS, RSPCODE_SUCCESS, responseJson.count+"");
					}else{
						// For example, rspcode "1013" yields code 1013, while "" from a failed
						// read throws NumberFormatException and leaves 2099.
						int code = RSPCODE_OTHER_ERROR;
						try {
							code = Integer.parseInt(responseJson.rspcode);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						noticeCallback(TYPE_FAIL, code, "");
					}
				} catch (UnsupportedEncodingException e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR, e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					// Network failures, including HTTP error statuses raised by getInputStream,
					// land here and are reported as RSPCODE_OTHER_ERROR.
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR, e.toString());
					e.printStackTrace();
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}}).start();
	}

	/**
	 * 翻页下载行程记录
	 * @param context
	 */
	public void downloadDrivingRecords(final Context context, final int pagecount, final int page) {
		// Unlike dosync, this does not check the login and notifies no listener; parsed pages are
		// saved only through readStream.
		new Thread(new Runnable(){

			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(
							ServerUrls.trajectoryUrl).openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(HTTP_TIME_OUT);

					String pid = "1";	//接口平台
					String syscode = RouteAroundHelper.sdkVersion + "";// 版本号
					String userid = NaviApplication.userid;
					String str = syscode + userid;
					String sign = MD5.getSign(str);
					
					Tool.LOG_I(TAG2, "userid=" + userid);
					connection.setRequestProperty("imei", DrivingRecordTool.getimei());
					connection.setRequestProperty("apkversion", DrivingRecordTool.getApkVersion());
					connection.setRequestProperty("mapversion", DrivingRecordTool.getMapVersion());
					connection.setRequestProperty("model", DrivingRecordTool.getModel());
					connection.setRequestProperty("resolution", "1920*1080");
					connection.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
					
					connection.setRequestProperty("userid", userid);
					connection.setRequestProperty("sid",
							NaviApplication.sessionid);
					connection.setRequestProperty("syscode", syscode);
					connection.setRequestProperty("pid", pid);
					connection.setRequestProperty("sign", sign);

					connection.connect();
					
					/** 写 */
					writeStream(connection.getOutputStream(), getPageDownRequestStream(pagecount, page));
					
					
					/** 读 */
					InputStream inputStream = connection.getInputStream();
					ParseResponseJson responseJson = new ParseResponseJson();
					readStream(inputStream, responseJson);
	
					Tool.LOG_I(TAG2,"requestmethod = " + connection.getRequestMethod());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Log.e(TAG2, "" + e.toString());
					e.printStackTrace();
				} finally {
					if (connection != null){
						connection.disconnect();
					}
				}
			}}).start();
	}
	
	/**
	 * 下载行程走过的kml轨迹
	 */
	public void downloadKmlTrace(final Context context, final long _fileurl, final String dataurl){
		Tool.LOG_I(TAG2, "downloadKmlTrace() _fileurl=" + _fileurl + " , dataurl=" + dataurl);
		// Returns without starting a thread when no user is logged in or dataurl is empty.
		if(TextUtils.isEmpty(NaviApplication.userid)){
			Tool.LOG_I(TAG2, "downloadKmlTrace()  还没登录");
			return;
		}
		
		if(TextUtils.isEmpty(dataurl)){
			Tool.LOG_I(TAG2, "downloadKmlTrace()  dataurl=null");
			return;
		}
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					// A malformed dataurl throws here, and the Exception catch reports it as
					// RSPCODE_OTHER_ERROR.
					URL traceUrl = new URL(dataurl);
					connection = (HttpURLConnection) traceUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(HTTP_TIME_OUT);
					
					String pid = "1";	//接口平台
					String syscode = RouteAroundHelper.sdkVersion + "";// 版本号
					String userid = NaviApplication.userid;
					String str = syscode + userid;
					String sign = MD5.getSign(str);

					Tool.LOG_I(TAG2, "userid=" + userid);
					connection.setRequestProperty("imei", DrivingRecordTool.getimei());
					connection.setRequestProperty("apkversion", DrivingRecordTool.getApkVersion());
					connection.setRequestProperty("mapversion", DrivingRecordTool.getMapVersion());
					connection.setRequestProperty("model", DrivingRecordTool.getModel());
					connection.setRequestProperty("resolution", "1920*1080");
					connection.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
					
					// User id, session id and signature are sent only when dataurl has the
					// trajectory server's protocol, host and port; any other host gets just the
					// device headers.
					if (isServerOrigin(traceUrl)) {
						connection.setRequestProperty("userid", userid);
						connection.setRequestProperty("sid",
								NaviApplication.sessionid);
						connection.setRequestProperty("syscode", syscode);
						connection.setRequestProperty("pid", pid);
						connection.setRequestProperty("sign", sign);
					}

					connection.connect();
					
					/** 读 */
					InputStream inputStream = connection.getInputStream();
					readStreamAndCreateKml(context, inputStream, _fileurl);
	
					Tool.LOG_I(TAG2, "requestmethod = " + connection.getRequestMethod());
					// Success is posted only when the kml file exists after readStreamAndCreateKml
					// returns. Read errors are logged inside it and do not reach the catch blocks here.
					if(DrivingRecordLogic.getInstance().isExistKmlFile(_fileurl)){
						noticeCallback(TYPE_SUCCESS, RSPCODE_SUCCESS, "");
					}else{
						noticeCallback(TYPE_FAIL, RSPCODE_DOWNSTREAM_DATA_EXCEPTION, "");
					}
				} catch (UnsupportedEncodingException e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR, e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR, e.toString());
					Log.e(TAG2, "" + e.toString());
					e.printStackTrace();
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}}).start();
	}
	/**
	 * 判断地址是否与轨迹服务地址同协议、同主机、同端口
	 */
	private static boolean isServerOrigin(URL url) {
		try {
			URL base = new URL(ServerUrls.trajectoryUrl);
			int basePort = base.getPort() == -1 ? base.getDefaultPort() : base.getPort();
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
			return base.getProtocol().equalsIgnoreCase(url.getProtocol())
					&& base.getHost().equalsIgnoreCase(url.getHost())
					&& basePort == port;
		} catch (MalformedURLException e) {
			return false;
		}
	}
	/**
	 * 给监听者赋值
	 * @param listener
	 */
	public void setListener(IDrivingRecordSyncListener listener){
		// The new listener also serves callbacks that were posted but have not run yet.
		this.mListener = listener;
	}
	/**
	 * 服务端同步回调函数
	 */
	public interface IDrivingRecordSyncListener{
		/**
		 * 通知成功
		 * @param msg
		 */
		void onSyncSuccess(int rspcode, String msg);
		/**
		 * 通知失败
		 * @param msg
		 */
		void onSyncFail(int rspcode, String msg);
	}
}
