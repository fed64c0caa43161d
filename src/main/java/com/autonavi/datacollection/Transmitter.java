/*
 * Takes request objects, turns each one's template fields into JSON by reflection, and uploads
 * them by HTTP POST as the form fields version, platform and cdata. Immediate requests are posted
 * on a fixed pool of five threads. Delay requests are only written as .cache files under DELAY.
 * Immediate data that cannot be sent (offline, a 404 reply or an IO error) is written as .dat
 * files under RETRY. Two self-repeating Handler messages scan those directories, lock each one,
 * merge its files by dataSetId and appKey, and post them again. onAppCreate must run before
 * addRequest, since checkEnv throws without the static context it sets.
 */
package com.autonavi.datacollection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 提供发送数据的方法类
 */
public class Transmitter {

	private static final String TAG = "Transmitter";

	/** 本类自身实例 */
	private static Transmitter mInstance = null;

	/** debug标识,主要是调试用 */
	private static boolean mDebug = false;

	/** 版本号 */
	private static final String VERSION = "0.2.6";
	/** 平台 */
	private static final String PLATFORM = "Android";

	/** 处理延迟发送时间 */
	private static final int MSG_DELAY_SEND_TIME = 1;
	/** 处理发送重试缓存 */
	private static final int MSG_SEND_CACHE = 2;

	/** 检测缓存的时间 */
	private static final int CHECK_CACHE_TIME = 1000 * 60;

	/** delay缓存目录名称 */
	private static final String CACHE_DELAY_DIR = "DELAY";
	/** retry缓存目录名称 */
	private static final String CACHE_RETRY_DIR = "RETRY";

	/** 最大线程池数量 */
	private static final int MAX_POOL_SIZE = 5;

	/** 全局配置类实例 */
	private DcConfig mConfig = null;
	/** 上下文引用 */
	private static Context mSysContext = null;

	/** 发送线程池 */
	private ExecutorService mPool = null;

	/** 主线程中处理操作检查缓存、处理延迟任务等 */
	private TransmitterHandler mHandler;

	/** Counts the cache files written, so two written in the same millisecond get different names. */
	private static int mCacheFileCount = 0;

	/**
	 * Static flag shared by every instance; log and loge write to Logcat only while it is true.
	 */
	public static void setDebug(boolean debug) {
		mDebug = debug;
	}

	/**
	 * Debug-level output; text that Utils.isEmpty treats as empty is printed as the word null.
	 */
	private void log(String logStr) {
		if (mDebug) {
			Log.d(TAG, Utils.isEmpty(logStr) ? "null" : logStr);
		}
	}

	private void loge(String logStr) {
		if (mDebug) {
			Log.e(TAG, Utils.isEmpty(logStr) ? "null" : logStr);
		}
	}

	/**
	 * Lazily creates the single instance, checking again inside the class lock so only one caller
	 * constructs it. The constructor makes a Handler with the no-argument constructor, which binds
	 * to the calling thread's Looper, so the first call must come from a thread that has one.
	 */
	public static Transmitter getInstance() {
		if (mInstance == null) {
			synchronized (Transmitter.class) {
				if (mInstance == null) {
					mInstance = new Transmitter();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 获取版本号
	 * 
	 * @return String 版本号，例如：1.0.0
	 */
	public static String getVersion() {
		return VERSION;
	}

	/**
	 * 设置配置信息类
	 * 
	 * @param config
	 */
	public void setConfig(DcConfig config) {
		// A null config is ignored, keeping the previous one, which is the default DcConfig built
		// in the constructor until replaced.
		if (config != null) {
			this.mConfig = config;
		}
	}

	/**
	 * 初始化数据
	 */
	private Transmitter() {
		mConfig = new DcConfig();

		mHandler = new TransmitterHandler(this);

		// The same five threads run both fresh sends and the cache scans started by checkCache.
		mPool = Executors.newFixedThreadPool(MAX_POOL_SIZE);

		log("第一次初始化单例对象,进程池Size:" + 3);
	}

	/**
	 * 检测环境是否满足
	 * 
	 * @throws NullPointerException
	 */
	private void checkEnv() throws NullPointerException {
		// mSysContext is static, set only by onAppCreate and cleared by onAppDestroy, so any call
		// between those two points passes.
		if (mSysContext == null) {
			throw new NullPointerException("请在app启动时调用onAppCreate方法,传入context");
		}
	}

	/**
	 * 重新复制最新的上下文引用并重新启动检测缓存handler
	 * 
	 * @param appContext
	 *            context
	 * @throws NullPointerException
	 */
	public void onAppCreate(Context appContext) throws NullPointerException {
		if (appContext == null) {
			throw new NullPointerException("传入的Context为空");
		}
		// The application context is kept, not the caller's, because the singleton holds it for
		// the life of the process.
		mSysContext = appContext.getApplicationContext();
		// 重新开始
		mHandler.sendEmptyMessage(MSG_SEND_CACHE);
		// The retry message is queued before the delay one. Each handled message queues itself
		// again, so these two calls start the periodic scans of both cache directories.
		mHandler.sendEmptyMessage(MSG_DELAY_SEND_TIME);
	}

	/**
	 * 取消所有请求,并释放handler、线程池、上下文和单例引用
	 * 
	 */
	public void onAppDestroy() {
		// Cancels while mHandler and mPool are still set, because cancelAllRequest uses both.
		// After this, getInstance builds a fresh instance.
		cancelAllRequest();
		mHandler = null;
		mPool = null;
		mSysContext = null;
		mInstance = null;
	}

	/**
	 * 移除handler中所有待处理的消息,停止线程池中的任务并重建线程池
	 * 
	 */
	public void cancelAllRequest() {
		// A null token removes every pending message, which also stops both periodic scans until
		// onAppCreate queues them again.
		mHandler.removeCallbacksAndMessages(null);
		try {
			if (mPool != null && !mPool.isShutdown()) {
				// shutdownNow interrupts running tasks and drops queued ones. The new pool lets
				// later addRequest and checkCache calls still submit work.
				mPool.shutdownNow();
				mPool = Executors.newFixedThreadPool(MAX_POOL_SIZE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 添加一组请求，此方法同步，请注意 本方法会把组内的任务分类，所以请自行判断传入的任务是否是按照规则设定的
	 * 
	 * @param requests
	 *            实际作用数据
	 * @param callback
	 *            监听结果
	 */
	synchronized public void addRequest(ArrayList<BaseRequest> requests,
			OnPostResult callback) {
		// Synchronized on the instance, so classification and the delay-cache write happen one
		// call at a time. The immediate send itself runs later on a pool thread.
		checkEnv();
		if (requests == null || requests.size() == 0) {
			return;
		}
		// 对传入的任务根据实时和延迟进行分类
		ArrayList<BaseRequest> requestsImmediately = new ArrayList<BaseRequest>();
		ArrayList<BaseRequest> requestsDelay = new ArrayList<BaseRequest>();
		// Delay requests are converted and written on this thread, then immediate ones go to the
		// pool. With a mix of both, the same callback can be called once for each group. start is
		// called even with an empty immediate list, and the pool task then returns at once.
		for (BaseRequest r : requests) {
			if (r instanceof SimpleRequest) {
				requestsImmediately.add(r);
				continue;
			}
			if (r instanceof DelayRequest) {
				// An object that is neither a SimpleRequest nor a DelayRequest is skipped without
				// any callback.
				requestsDelay.add(r);
				continue;
			}
		}

		// 延迟请求写入缓存文件
		writeDelayCache(requestsDelay, callback);
		// 开启线程池立即发送
		start(requestsImmediately, callback);
	}

	/**
	 * 添加一组请求，此方法同步，请注意,不会监听结果，如果需要请使用addRequest(ArrayList<BaseRequest>
	 * requests, OnPostResult callback)
	 * 本方法会把组内的任务分类，所以请自行判断传入的任务是否是按照规则设定的
	 * 
	 * @param requests
	 *            实际作用数据
	 */
	public void addRequest(ArrayList<BaseRequest> requests) {
		// No group callback is given, but callbacks already set on individual requests still get
		// their per-item errors from convertRequest.
		addRequest(requests, null);
	}

	/**
	 * 添加单个请求，此方法同步，请注意,不会监听结果，如果需要请使用addRequest(BaseRequest
	 * request, OnPostResult callback)
	 * 
	 * @param request
	 *            单个任务
	 */
	public void addRequest(BaseRequest request) {
		ArrayList<BaseRequest> requests = new ArrayList<BaseRequest>();
		requests.add(request);
		addRequest(requests, null);
	}

	/**
	 * 添加单个请求，此方法同步，请注意 本方法会把组内的任务分类，所以请自行判断传入的任务是否是按照规则设定的
	 * 
	 * @param request
	 *            单个任务
	 * @param callback
	 *            监听结果
	 */
	public void addRequest(BaseRequest request, OnPostResult callback) {
		ArrayList<BaseRequest> requests = new ArrayList<BaseRequest>();
		// The request's own callback is replaced by the group callback, so this item's conversion
		// errors and the overall result reach the same listener.
		request.setPostResult(callback);// 强制覆盖重新赋值
		requests.add(request);
		addRequest(requests, callback);
	}

	/**
	 * 写入延迟请求到缓存
	 * 
	 * @param delayRequests
	 *            延迟请求
	 */
	private void writeDelayCache(ArrayList<BaseRequest> delayRequests,
			OnPostResult callback) {
		// Here onSuccess means only that the data was written to the DELAY directory. The later
		// upload from that file goes through postCacheData with a null callback, so no listener
		// hears its result.
		if (delayRequests == null || delayRequests.size() == 0) {
			return;
		}
		// 获取所有的数据信息
		Map<String, String> datas = convertRequest(delayRequests);
		if (datas == null) {
			loge("定时发送数据转化失败");
			if (callback != null)
				callback.onError("convert to params fail.(delay dataset)");
		} else {
			writeDelayCache(datas);
			if (callback != null)
				callback.onSuccess();
		}
	}

	/**
	 * 把task列表转换成post的params
	 * 
	 * @param requests
	 * @return
	 */
	private Map<String, String> convertRequest(ArrayList<BaseRequest> requests) {
		// Each valid request adds one JSON object, built from the fields declared directly on its
		// template class, to an array keyed by "dataSetId|appKey". For example, two requests with
		// id 12 and appKey a plus one with 12 and b give key 12|a with two records and key 12|b
		// with one.
		Map<String, JSONArray> dataSet = new HashMap<String, JSONArray>();
		for (BaseRequest r : requests) {

			BaseTemplate data = r.getData();
			if (data == null) {
				if (r.getPostResult() != null) {
					r.getPostResult().onError("Template data is null");
				}
				continue;
			}

			try {
				Class<?> tClass = data.getClass();

				// 本类声明的所有变量,不包括继承的
				Field[] fields = tClass.getDeclaredFields();

				// getDeclaredFields does not see inherited fields, so a template whose fields all
				// live in a superclass is rejected here.
				if (fields == null || fields.length == 0) {
					if (r.getPostResult() != null) {
						r.getPostResult().onError("data object error");
					}
					continue;
				}

				// 构建json数据
				JSONObject jsonData = new JSONObject();

				// dataSetId值
				String dataSetId = "";
				for (Field field : fields) {
					// 打开私有变量
					field.setAccessible(true);

					// 类型
					String type = field.getGenericType().toString();

					// 变量的具体值
					Object value = field.get(data);

					// Matching on the type's text means only boxed String, Double, Float, Integer,
					// Long and Boolean fields are written; a primitive such as int shows as int
					// and is left out. Strings are URL-encoded as UTF-8 before they go into the
					// JSON. org.json drops a key whose value is put as null, so null fields are
					// absent from the record.
					if (type.equalsIgnoreCase("class java.lang.String")) {
						jsonData.put(field.getName(),
								value == null ? null : URLEncoder.encode(value.toString(), "utf-8"));
					} else if (type.equalsIgnoreCase("class java.lang.Double")) {
						jsonData.put(
								field.getName(),
								value == null ? null : Double.valueOf(value
										.toString()));
					} else if (type.equalsIgnoreCase("class java.lang.Float")) {
						jsonData.put(
								field.getName(),
								value == null ? null : Float.valueOf(value
										.toString()));
					} else if (type.equalsIgnoreCase("class java.lang.Integer")) {
						jsonData.put(
								field.getName(),
								value == null ? null : Integer.valueOf(value
										.toString()));
					} else if (type.equalsIgnoreCase("class java.lang.Long")) {
						jsonData.put(field.getName(),
								value == null ? null : Long.valueOf(value
										.toString()));
					} else if (type.equalsIgnoreCase("class java.lang.Boolean")) {
						jsonData.put(field.getName(),
								value == null ? null : Boolean.valueOf(value
										.toString()));
					}
					// Matched case-insensitively. A null id throws into the generic catch, so this
					// request is dropped and reported through its own callback.
					if (field.getName().equalsIgnoreCase("datasetid")) {
						if (value == null) {
							throw new Exception("DataSetId is null");
						} else {
							// The id's text is used whatever the field's type, so an int field
							// holding 7 gives "7", even though such a field is not itself written
							// into the record.
							dataSetId = value.toString();
						}
					}

				}

				// 自动混入coll_time和device_id
				jsonData.put("coll_time", System.currentTimeMillis());
				// These two keys are added after the field loop, so they replace any template
				// fields of the same names. coll_time is the moment of conversion, which for delay
				// requests is when they were cached.
				jsonData.put("device_id", Utils.getDeviceId(mSysContext));

				// 把数据加入到DataSet中
				if (Utils.isEmpty(dataSetId)) {
					// An empty id reports onError to the current request only.
					for (BaseRequest bRequest : requests) {
						if (bRequest == r && bRequest.getPostResult() != null) {
							bRequest.getPostResult().onError("DataSetId为空,请检查添加且赋值.");
						}
					}
					continue;
				}
				// A non-integer id throws here, so only this request is dropped and reported.
				Integer.parseInt(dataSetId);

				// The key is split back on "|" below, and only its first two pieces are read.
				String key = dataSetId + "|" + r.getAppKey();
				// Records sharing an id and appKey collect in one array, so they go out as a
				// single group.
				if (dataSet.containsKey(key)) {
					JSONArray ja = dataSet.get(key);
					ja.put(jsonData);
					dataSet.put(key, ja);
				} else {
					JSONArray ja = new JSONArray();
					ja.put(jsonData);
					dataSet.put(key, ja);
				}

			} catch (JSONException e) {
				// A JSON or reflection-access failure is only logged. The request is dropped with
				// no callback, unlike the generic case below.
				loge(e.getMessage());
			} catch (IllegalAccessException e) {
				loge(e.getMessage());
			} catch (Exception e) {
				loge(e.getMessage());
				if (r.getPostResult() != null) {
					r.getPostResult().onError(e.getMessage());
				}
			}
		} // 结束全部request的记录

		// 现在需要发送的
		JSONArray jsonArray = new JSONArray();
		Set<String> keyValues = dataSet.keySet();
		// HashMap iteration decides the group order in cdata, so it is unspecified. The id is sent
		// as a JSON number.
		for (String key : keyValues) {
			try {
				String[] keySplit = key.split("\\|");
				JSONObject aDataSet = new JSONObject();
				aDataSet.put("dataSetId",
						Integer.parseInt(keySplit[0]));
				aDataSet.put("appKey", keySplit[1]);
				aDataSet.put("datas", dataSet.get(key));
				jsonArray.put(aDataSet);
			} catch (Exception e) {
				loge(e.getMessage());
			}
		}

		// Null tells callers that every request was skipped; send and writeDelayCache both report
		// this as a conversion failure.
		if (jsonArray.length() == 0) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("version", VERSION);
		params.put("platform", PLATFORM);
		// cdata carries the raw JSON. post appends it without URL-encoding, while version and
		// platform are encoded.
		params.put("cdata", jsonArray.toString());
		log("JSON DATA:" + jsonArray.toString());
		return params;
	}

	/**
	 * 发送请求
	 * 
	 * @param requests
	 */
	private void send(ArrayList<BaseRequest> requests, OnPostResult callback) {
		// Runs on a pool thread. Exceptions thrown by post are reported here with onError; for IO
		// failures, post has already written the retry cache before throwing.
		if (requests == null || requests.size() == 0) {
			return;
		}
		// 把任务列表转换成post请求对象
		Map<String, String> params = convertRequest(requests);
		if (params == null) {
			if (callback != null)
				callback.onError("Convert failed.");
		} else {
			try {
				// A null file list marks this as fresh data, so post writes it to the retry cache
				// on failure.
				post(mConfig.getUploadUrl(), params, null, callback);
			} catch (Exception e) {
				loge(e.getMessage());
				if (callback != null)
					callback.onError(e.getMessage());
			}
		}
	}

	/**
	 * 在线程池中发送请求
	 * 
	 * @param requests
	 */
	private void start(final ArrayList<BaseRequest> requests,
			final OnPostResult callback) {
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				if (requests == null || requests.size() == 0) {
					return;
				}
				send(requests, callback);
			}
		});
	}

	/**
	 * 向url发送数据
	 * 
	 * @param url
	 * @param params
	 * @param cacheFileNames
	 * @param callback
	 */
	private void post(String url, Map<String, String> params,
			ArrayList<File> cacheFileNames, OnPostResult callback)
			throws Exception {
		// Offline, fresh data is cached and onNetworkInvalid is called. Data from cache files is
		// not written again, because those files stay on disk for the next scan.
		if (!Utils.isNetworkAvailable(mSysContext)) {
			// 直接存入缓存
			log("网络未连接,写到缓存中");
			if (cacheFileNames == null || cacheFileNames.size() == 0) {
				writeRetryCache(params);
			}
			if (callback != null) {
				callback.onNetworkInvalid();
			}
			return;
		}

		log("准备发送,地址:" + mConfig.getUploadUrl());
		log("发送缓存数据文件数(立即发送为0):"
				+ (cacheFileNames == null ? "0"
						: (cacheFileNames.size() + "")));

		DefaultHttpClient httpclient = getHttpClient();
		try {
			HttpPost post = getHttpPost(url);

			StringBuilder sb = new StringBuilder();

			if (params != null && !params.isEmpty()) {
				// 开始POST服务器
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The body reads like version=0.2.6&platform=Android&cdata=[...], with the
					// pairs in HashMap order.
					if (entry.getKey().equalsIgnoreCase("cdata")) {
						sb.append(entry.getKey()).append("=")
								.append(entry.getValue()).append("&");
					} else {
						sb.append(entry.getKey())
								.append("=")
								.append(URLEncoder.encode(entry.getValue(),
										"UTF-8")).append("&");
					}
				}

				// Removes the trailing separator left by the last pair.
				sb.deleteCharAt(sb.lastIndexOf("&"));

				StringEntity stringEntity = new StringEntity(sb.toString());
				stringEntity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(stringEntity);
			}
			HttpResponse response = httpclient.execute(post);

			int statusCode = response.getStatusLine().getStatusCode();

			log("StatusCode:" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				// A gzip reply is unwrapped, matching the Accept-Encoding header set in
				// getHttpPost.
				InputStream is = response.getEntity().getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(new BufferedInputStream(is));
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads one byte at a time; the text is then decoded with the platform's default
				// charset.
				while (true) {
					int i = is.read();
					if (i == -1) {
						break;
					}
					baos.write(i);
				}

				// A body that is not JSON makes the parse below throw JSONException past both
				// catch blocks. The caller then gets it, and the cache files are not deleted.
				String tmp = baos.toString();

				log("返回的数据:" + tmp);

				// 返回的数据解析
				JSONObject tmpJson = new JSONObject(tmp);
				JSONObject status = tmpJson.optJSONObject("status");
				// Returning here skips the deletion below, so cache files without a readable
				// status are sent again on a later scan.
				if (status == null) {
					if (callback != null) {
						callback.onError("后台返回格式不正确");
					}
					return;
				}

				// A missing code gives -999, which takes the error branch. The files are deleted
				// once any status object arrives, even when code is nonzero, so data the server
				// rejected is not resent.
				int code = status.optInt("code", -999);

				// 删除掉缓存文件
				if (cacheFileNames != null) {
					log("清理缓存文件");
					for (File f : cacheFileNames) {
						if (f.exists()) {
							f.delete();
						}
					}
				}

				if (code == 0) {
					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					if (callback != null) {
						callback.onError(status.getString("msg"));
					}
				}
			}
			// 服务器找不到当前请求资源
			else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				// 直接存入缓存
				log(statusCode + "错误,暂时写入缓存中,等待下次发送");
				// Only a 404 puts fresh data in the retry cache; any other non-200 code just
				// reports the error and keeps nothing.
				if (cacheFileNames == null || cacheFileNames.size() == 0) {
					writeRetryCache(params);
				}
				if (callback != null) {
					callback.onError("statusCode:" + statusCode);
				}
			} else {
				if (callback != null) {
					callback.onError("statusCode:" + statusCode);
				}
			}

		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it is caught first and that
			// data is not cached.
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			// 网络出错了,把数据写入到缓存中
			log("IO错误,写入缓存.");
			if (cacheFileNames == null || cacheFileNames.size() == 0) {
				writeRetryCache(params);
			}
			// Rethrown after caching; send reports it to the callback as an error.
			throw new Exception(e.getMessage());
		} finally {
			// A new client is built for each post and shut down here on every path, including the
			// early return inside the try.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 写入到重试缓存区域
	 */
	synchronized private void writeRetryCache(Map<String, String> params) {
		// Shares the instance lock with writeDelayCache and addRequest, so increments of the
		// static counter cannot interleave. Only cdata is stored; version and platform are rebuilt
		// when the file is sent.
		final String cacheDir = mConfig.getCachePath(mSysContext) + CACHE_RETRY_DIR
				+ File.separator;

		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Name is "<millis>_<count>_v0.2.6.dat"; orderFilesByTime keeps only files ending in this
		// version and extension.
		String cacheFile = cacheDir + System.currentTimeMillis() + "_"
				+ (mCacheFileCount++) + "_v" + getVersion() + ".dat";

		log("写入缓存文件:" + cacheFile);
		Utils.writeFile(params.get("cdata"), cacheFile);
	}

	/**
	 * 写入到延迟缓存区域
	 */
	synchronized private void writeDelayCache(Map<String, String> params) {
		final String cacheDir = mConfig.getCachePath(mSysContext) + CACHE_DELAY_DIR
				+ File.separator;
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Same naming as the retry files, but with a .cache extension so each scan picks only its
		// own kind.
		String cacheFile = cacheDir + System.currentTimeMillis() + "_"
				+ (mCacheFileCount++) + "_v" + getVersion() + ".cache";

		Utils.writeFile(params.get("cdata"), cacheFile);

	}

	/**
	 * 检测缓存并发送
	 * 
	 * @param isCheckDelayCache
	 *            true:检测延时缓存 false:检测实时发送缓存
	 */
	private void checkCache(final boolean isCheckDelayCache) {

		// Runs on the Handler's thread and does nothing when the pool is gone or the network is
		// down; reading and posting happen on a pool thread.
		if (mPool == null || mPool.isShutdown()) {
			return;
		}

		// 判断网络当前是否连通
		if (!Utils.isNetworkAvailable(mSysContext)) {
			log("当前无网络...");
			return;
		}

		String cacheDir = mConfig.getCachePath(mSysContext);

		if (isCheckDelayCache) {
			cacheDir = cacheDir + CACHE_DELAY_DIR + File.separator;
		} else {
			cacheDir = cacheDir + CACHE_RETRY_DIR + File.separator;
		}

		final File dir = new File(cacheDir);
		// With no directory yet, no file of this kind has been written, so there is nothing to
		// send.
		if (dir.exists()) {
			// 锁定目录
			String lockFile = cacheDir + "lock";
			final File lock = new File(lockFile);

			log("尝试锁定目录...,是否是延迟发送目录:" + isCheckDelayCache);
			// One lock file per directory, so the delay and retry checks can run at the same time.
			// The lock is taken and released by the pool task, around the posting.
			mPool.execute(new Runnable() {

				@Override
				public void run() {
					// A null lock means the directory is already held; this scan is skipped and
					// the next timer tick tries again.
					FileLock fileLock = Utils.tryFileLock(lock);
					if (fileLock == null) {
						// 锁定失败
						log("其他进程正在锁定中...");
						return;
					}
					// The finally block releases the lock even if reading or posting throws.
					try {
						runCheck();
					} finally {
						// 执行任务完毕后释放锁定
						Utils.freeFileLock(fileLock, lock);
					}
				}

				private void runCheck() {
					ArrayList<File> fs = null;
					String extName = "";
					if (isCheckDelayCache) {
						extName = ".cache";
					} else {
						extName = ".dat";
					}

					// Files arrive newest first, and the strategy then chooses from that order.
					fs = orderFilesByTime(dir, extName);

					CheckCacheStrategyContext ccStrategy;
					if (isCheckDelayCache) {
						ccStrategy = new CheckCacheStrategyContext(
								new StrategySendDelay());
					} else {
						ccStrategy = new CheckCacheStrategyContext(
								new StrategySendRetry());

					}

					fs = ccStrategy.getFiles(fs, mConfig);

					// Nothing is posted when the strategy leaves no file.
					if (fs != null && fs.size() > 0) {
						// 存在有效的文件可以发送
						postCacheData(fs);
					}

				}
			});
		}
	}

	/**
	 * 发送缓存数据
	 * 
	 * @param files
	 *            要发送的缓存文件
	 */
	private void postCacheData(final ArrayList<File> files) {
		// Merges all chosen files into one upload. For example, file A with {dataSetId:12,
		// appKey:a, datas:[r1]} and file B with the same key and datas [r2] become one group with
		// datas [r1, r2].
		JSONArray jsonArray = new JSONArray();
		Map<String, String> map = new HashMap<String, String>();

		// 把同一类型的数据合并到一起
		Map<String, JSONArray> hsValues = new HashMap<String, JSONArray>();
		StringBuilder loadFileNames = new StringBuilder();

		for (File f : files) {
			try {
				loadFileNames.append(f.getName() + "$");
				String jsonStr = Utils.readFile(f.getAbsolutePath());
				JSONArray ja = new JSONArray(jsonStr);

				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj = (JSONObject) ja.get(i);
					String key = obj
							.optString("dataSetId")
							+ "|"
							+ obj.optString("appKey");

					JSONArray values = obj.optJSONArray("datas");
					if (hsValues.containsKey(key)) {
						JSONArray tmpArr = hsValues.get(key);
						for (int j = 0; j < values.length(); j++) {
							tmpArr.put(values.get(j));
						}
						hsValues.put(key, tmpArr);
					} else {
						hsValues.put(key, values);
					}
				}

			} catch (Exception e) {
				loge(e.getMessage());
			}
		}
		// 组装JSONArray
		Set<String> keys = hsValues.keySet();
		// With no readable group there is no post, so the files stay on disk.
		if (keys.size() == 0) {
			log("没有找到缓存文件");
			return;
		}

		for (String key : keys) {
			JSONObject j = new JSONObject();
			String[] keySplit = key.split("\\|");
			try {
				// optString turned the id into text for the key, so it is parsed back into a
				// number before being sent.
				j.put("dataSetId",
						Long.parseLong(keySplit[0]));
				j.put("appKey", keySplit[1]);
				j.put("datas", hsValues.get(key));
				jsonArray.put(j);
			} catch (JSONException e) {
				loge(e.getMessage());
			}
		}

		map.put("version", VERSION);
		map.put("platform", PLATFORM);
		map.put("cdata", jsonArray.toString());
		log("发送缓存数据:" + map.get("cdata"));
		try {
			// The file list stops post from caching this data again and lets it delete the files
			// after a reply with a status; the null callback means no one is told the outcome.
			post(mConfig.getUploadUrl(), map, files, null);
		} catch (Exception e) {
			loge(e.getMessage());
		}
	}

	/**
	 * 根据生成时间排序文件，并且版本号同一的才会排序(最大最新的在最前面)
	 * 
	 * @param dir
	 * @return
	 */
	private ArrayList<File> orderFilesByTime(File dir, String extName) {
		// Keeps only names ending in v0.2.6 plus the extension, so the lock file and files from
		// other versions are ignored and left on disk.
		File[] files = dir.listFiles();

		// 去掉非同版本文件
		ArrayList<File> fs = new ArrayList<File>();
		for (File f : files) {
			if (f.getName().endsWith("v" + VERSION + extName)) {
				fs.add(f);
			}
		}
		// Names start with the write time in milliseconds, so reverse text order puts 5000_1
		// before 4000_9. Within one millisecond the counter compares as text, so _9 comes before
		// _10.
		Collections.sort(fs, new Comparator<File>() {

			@Override
			public int compare(File o1, File o2) {
				// 按文件名比较
				if (!o1.isDirectory() && !o2.isDirectory()) {
					// 文件名逆序：o2与o1比较
					return o2.getName().compareTo(o1.getName());
				} else {
					return -1;
				}
			}
		});

		return fs;
	}

	/**
	 * 初始化HttpPost对象
	 * 
	 * @param url
	 * @return httpPost
	 */
	private HttpPost getHttpPost(String url) {
		// The socket timeout is also set per request, and the gzip header lets post decode a
		// compressed reply.
		HttpPost httpPost = new HttpPost(url);
		httpPost.getParams().setParameter("http.socket.timeout",
				mConfig.getSocketTimeout());
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.addHeader("Accept-Encoding", "gzip");
		return httpPost;
	}

	/**
	 * 初始化httpclient对象
	 * 
	 * @return httpClient
	 */
	private DefaultHttpClient getHttpClient() {
		// Connect and socket timeouts come from the current config each time, so a config set
		// later applies to the next post.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				mConfig.getConnectTimeout());
		httpClient.getParams().setParameter("http.socket.timeout",
				mConfig.getSocketTimeout());
		httpClient.getParams().setParameter("http.protocol.content-charset",
				"UTF-8");
		return httpClient;
	}

	/**
	 * 处理handler中的延时任务
	 * 
	 */
	private class TransmitterHandler extends Handler {
		/**
		 * handleMessage reaches checkCache through this reference but reads mHandler and mConfig
		 * from the enclosing instance directly.
		 */
		private WeakReference<Transmitter> our;

		private TransmitterHandler(Transmitter transmitter) {
			if (transmitter != null) {
				this.our = new WeakReference<Transmitter>(transmitter);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (our == null) {
				return;
			}
			switch (msg.what) {
			// The next tick is queued before the scan runs. The delay interval comes from the
			// config, while retry scans use the fixed 60,000 ms of CHECK_CACHE_TIME.
			case MSG_DELAY_SEND_TIME:
				// 定时检测DELAY缓存
				mHandler.sendEmptyMessageDelayed(MSG_DELAY_SEND_TIME,
						mConfig.getDelaySendTime());
				log("检查Delay缓存///");
				our.get().checkCache(true);
				break;
			case MSG_SEND_CACHE:
				// 定时检测缓存
				mHandler.sendEmptyMessageDelayed(MSG_SEND_CACHE,
						CHECK_CACHE_TIME);
				log("检查Retry缓存---");
				our.get().checkCache(false);
				break;
			}
		}
	}
}
