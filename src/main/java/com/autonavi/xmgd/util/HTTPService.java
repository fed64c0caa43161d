/*
 * A process-wide singleton that runs HTTP GET and POST requests on a ten-thread pool and reports
 * progress and results to listeners registered under integer ids. Each request takes one of ten
 * fixed slots, described by parallel arrays of state, id, type, url, body, listener id and
 * timeout. NetworkHandler tasks run on pool threads and post Messages to a Handler built in the
 * constructor. doHandleMessage dispatches those Messages on the Handler's thread. The do* handler
 * methods then free the slot, call the listener and let doNextTask start a waiting slot. The slot
 * arrays, request count and canceled-id list are shared between the submitting and canceling
 * callers and that Handler thread.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.global.Global;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 这是一个HTTP请求服务类，所有类通过实现IHttpListener接口，传入一个URL来请求Server资源。
 *
 */
public final class HTTPService {

	/**
	 * Each slot starts Idle. Submission marks it Waiting and then Pending once its task is handed
	 * to the pool, and any final message or cancelRequest returns it to Idle.
	 */
	public static final int ERequest_Waiting = 0;// 等待
	public static final int ERequest_Pending = 1;// 下载中
	public static final int ERequest_Idle = 2;// 空闲

	/**
	 * This sets both the length of every slot array and the size of the thread pool.
	 */
	private final static int NUMBER_REQUESTS_MAX = 10;
	private static HTTPService service_inner = null;

	private final Context mContext;

	/**
	 * These values go in Message.what. HTTP_EXCEPTION, HTTP_MalformedURL, HTTP_ProtocolException
	 * and HTTP_IOException share the default branch of doHandleMessage and reach listeners as
	 * onHttpException.
	 */
	private static final int HTTP_TASK_CANCELED = 8;
	private static final int HTTP_IOException = 7;
	private static final int HTTP_ProtocolException = 6;
	private static final int HTTP_MalformedURL = 5;
	private static final int HTTP_SOCKETTIMEOUT = 4;
	private static final int HTTP_EXCEPTION = 3;
	private static final int REQUEST_BYTE_RECEIVED = 2;
	private static final int REQUEST_FINISH = 1;
	private static final int REQUEST_STATUS_CHANGED = 0;

	/**
	 * 
	 * @param contex
	 * @return returns http service obj pointer
	 */
	public static HTTPService getService(Context contex){
		// Only the first call builds the service; later calls ignore their context. The
		// constructor creates a Handler, so that first call must run on a thread that has a
		// Looper.
		if(null == service_inner){
			service_inner = new HTTPService(contex);
		}

		return service_inner;
	}

	/**
	 * 
	 * @return returns http service obj pointer
	 */
	public static HTTPService getService(){
		// Returns null before the first getService(Context) call and after freeService.
		return service_inner;
	}

	public void freeService(){
		// Listeners and slot state stay in this object, but the singleton is dropped, so the next
		// getService(Context) builds a fresh one.
		destructor();
	}

	public static boolean serviceExisted(){
		return (null != service_inner);
	}

	/**
	 * An listener which'll wait for http request results.
	 * 
	 *
	 */
	public interface IHttpListener {
		/**
		 * Called when a request failed with an exception.
		 */
		public void onHttpException(final Exception error,final int aRequestId,final int aRequestFrom);
		
		/**
		 * Called with the total number of bytes received so far.
		 */
		public void onHttpRequestByteReceived(final int bytes,final int aRequestId,final int aRequestFrom);
		
		/**
		 * Called when a request finished; the first bytes of aStream hold the response.
		 */
		public void onHttpRequestFinish(byte [] aStream,final int bytes,final int aRequestId,final int aRequestFrom);
		
		/**
		 * Called when a running request was interrupted.
		 */
		public void onHttpTaskCanceled(byte [] aStream,final int bytes,final int aRequestId,final int aRequestFrom);
		
		/**
		 * Called when a request timed out.
		 */
		public void onHttpTimeOut(final String error,final int aRequestId,final int aRequestFrom);
	}

	/**
	 * Ids must be unique: an id already present is refused even for the same listener object.
	 * Replies are routed by this id, and one object may hold several ids.
	 */
	public boolean registerListener(final IHttpListener who,int listenerId) {
		Iterator<Client> itt = clients.iterator();

		while(itt.hasNext()){
			Client c = itt.next();
			if(c.listenerId == listenerId){
				return false;
			}
		}

		Client c = new Client();
		c.listenerId = listenerId;
		c.who = who;
		clients.add(c);

		return true;
	}

	public boolean unregisterListener(final IHttpListener who) {
		Iterator<Client> itt = clients.iterator();
		while(itt.hasNext()){
			// Compares by identity and removes only the first entry for this object, so an object
			// registered under two ids needs two calls.
			if(itt.next().who == who){
				itt.remove();
				return true;
			}
		}

		return false;
	}

	/**
	 * Add a request (task) execute
	 * 
	 * @param aUrl the destination url
	 * @param aRequestId receives the unique id of the request task in its first element
	 * @return false if no request slot is free.
	 */
	public boolean submitDownloadRequest(String aUrl,int [] aRequestId,int listenerId,int timeout) {

		int	i;
		boolean	bNewRequest = false;

		// Takes the first Idle slot in index order; if all ten are taken, nothing is stored and
		// false is returned.
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if( iRequestState[i] == ERequest_Idle )
			{
				iRequestState[i] = ERequest_Waiting;

				bNewRequest = true;
				break;
			}
		}

		if ( bNewRequest )
		{
			// The id comes from a static counter that survives freeService. The caller reads it
			// from aRequestId[0], so the array needs at least one element.
			aRequestId[0] = iRequestIdCounter ++;
			
			iRequestId[i] = aRequestId[0];
			iTimeoutSecond[i] = timeout;
			iListenerId[i] = listenerId;
			// Type 0 tells doNextTask to replay this slot as a GET.
			iRequestType[i] = 0;
			
			iUrl[i] = aUrl;
			iRequestCount ++;
			// The count already includes this request. Example: with nine counted, it becomes 10,
			// which is not below 10, so the slot stays Waiting until doNextTask starts it.
			if(iRequestCount < NUMBER_REQUESTS_MAX){
				iRequestState[i] = ERequest_Pending;
				
				get(aUrl, aRequestId[0],listenerId,timeout);
			}
		}

		return bNewRequest;
	}
	
	public boolean submitUploadRequest(final String aUrl,final byte [] aStream,int [] aRequestId,int listenerId,int timeout){
		int	i;
		boolean	bNewRequest = false;

		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if( iRequestState[i] == ERequest_Idle )
			{
				iRequestState[i] = ERequest_Waiting;

				bNewRequest = true;
				break;
			}
		}

		if ( bNewRequest )
		{
			aRequestId[0] = iRequestIdCounter ++;
			
			iRequestId[i] = aRequestId[0];
			iTimeoutSecond[i] = timeout;
			iListenerId[i] = listenerId;
			iRequestType[i] = 1;
			
			iUrl[i] = aUrl;
			// The body is kept by reference so doNextTask can start this POST later if it has to
			// wait.
			iStream[i] = aStream;
			
			iRequestCount ++;
			if(iRequestCount < NUMBER_REQUESTS_MAX){
				iRequestState[i] = ERequest_Pending;
				
				post(aUrl, aStream, aRequestId[0],listenerId,timeout);
			}
		}

		return bNewRequest;
	}
	/**
	 *取消一个请求任务。
	 * 
	 */
	public void cancelRequest(final int aRequestId) {
		int	i;

		//判断要取消的请求在不在请求列表中。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			// Only a live slot matches; an unknown or already finished id leaves the loop at 10
			// and nothing happens.
			if ( aRequestId == iRequestId[i] && iRequestState[i] != ERequest_Idle ) break;
		}

		//要取消的请求在请求列表中：取消正在运行的任务，记录为已取消，然后把该位置标记为空闲。
		if(i < NUMBER_REQUESTS_MAX){
			if(null == mCanceledRequest)
				mCanceledRequest = new ArrayList<Integer>();
			
			// The running future is interrupted. The slot is freed here and the next waiting
			// request may start.
			Future<?> futre = mRunningTasks.remove(aRequestId);
			if(null != futre)
				futre.cancel(true);
			
			// The id is recorded so doHandleMessage drops whatever the interrupted worker still
			// posts. Otherwise a late final message would free the slot and lower the count a
			// second time.
			mCanceledRequest.add(aRequestId);
			
			iRequestCount --;
			iRequestState[i] = ERequest_Idle;
			doNextTask();
		}
	}
	
	public void cancelCurrentRequest(){
		int i = 0;
		// For each Pending slot, cancel() interrupts mCurFuture, the future of the most recently
		// submitted task, not the task in that slot. No slot state or count changes here; the slot
		// frees only when the worker reports HTTP_TASK_CANCELED.
		for(i = 0 ; i < NUMBER_REQUESTS_MAX;i++){
			if(ERequest_Pending == iRequestState[i] && iRequestState[i] != ERequest_Idle ){
				cancel();
			}
		}
	}

	/**
	 * Created lazily on the first cancelRequest. It holds ids whose final worker message has not
	 * yet arrived.
	 */
	private ArrayList<Integer> mCanceledRequest;
	/**
	 * 
	 * @return the http proxy
	 */
	private Proxy needProxy(){
		// With the global flag off, connections are always direct.
		if(!Global.sProxyEnabled)
			return null;
		
		int mnc = mContext.getResources().getConfiguration().mnc;
		// Only a configuration mobile network code of 0 or 2 goes on to the proxy check.
		if(mnc != 0 && mnc != 2){
			return null;
		}
		
		// 判断是否使用的是CMWap
		final ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A proxy is built only on a network whose type name is "MOBILE" and only when a default
		// proxy host exists, using the system default host and port. Otherwise null is returned
		// and the connection is direct.
		if(conn.getActiveNetworkInfo().getTypeName().equalsIgnoreCase("MOBILE")){
			Proxy proxy = null;
			String proxyHost = android.net.Proxy.getDefaultHost();
			if(null != proxyHost)
				proxy = new Proxy(Proxy.Type.HTTP, 
					new InetSocketAddress(android.net.Proxy.getDefaultHost(),
									android.net.Proxy.getDefaultPort()));
			
			return proxy;
		}
		
		return null;
	}

	/**
	 * 我们统一采用的异步队列处理。为了减少编码对实现算法的影响，采用静态大小的队列。
	 */
	private HTTPService(Context context){
		// Private; instances are obtained through getService(Context).
		mContext = context;
		
		constructor();
	}
	private final ArrayList<Client > clients = new ArrayList<Client >();
	/**
	 * Future of the last task given to the pool by get or post; only cancel() reads it.
	 */
	private Future<?> mCurFuture;
	private final int	iRequestId[] = new int[NUMBER_REQUESTS_MAX];
	private final int	iRequestType[] = new int[NUMBER_REQUESTS_MAX];
	private final int	iRequestState[] = new int[NUMBER_REQUESTS_MAX];
	
	private final int	iTimeoutSecond[] = new int[NUMBER_REQUESTS_MAX];
	private final int	iListenerId[] = new int[NUMBER_REQUESTS_MAX];
	private final String	iUrl[] = new String[NUMBER_REQUESTS_MAX];
	private final byte [] [] iStream = new byte[NUMBER_REQUESTS_MAX][];
	private int		iRequestCount = 0;
	private static int	iRequestIdCounter = 0;	
	/**
	 * Maps a request id to its future. cancelRequest removes the entry, and so does
	 * doHandleMessage after any message other than a progress update.
	 */
	private final HashMap<Integer, Future<?> > mRunningTasks = new HashMap<Integer, Future<?> >();
	
	private Handler handler;
	private ExecutorService worker = null;
	
	private void constructor(){
		// The pool has as many threads as there are slots, so a started request never queues
		// behind another inside the executor.
		worker = Executors.newFixedThreadPool(NUMBER_REQUESTS_MAX);
		for ( int	i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			iRequestState[i] = ERequest_Idle;
		}

		iRequestCount = 0;
		// Without a Looper argument the Handler binds to the constructing thread's Looper. Every
		// handleMessage call, and so every listener callback, runs on that thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				doHandleMessage(msg);
			}
		};
	}

	private void destructor(){
		worker.shutdown();
		try {
		  // shutdown lets running tasks finish. After 6 seconds shutdownNow interrupts them and
		  // waits another 6, so this call can block for up to 12 seconds.
		  if (! worker.awaitTermination(6, TimeUnit.SECONDS)) {
			  worker.shutdownNow();
			  worker.awaitTermination(6, TimeUnit.SECONDS);
		  }
		} catch (InterruptedException e) {
			worker.shutdownNow();
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
		}

		service_inner = null;
	}

	private void doHandleMessage(Message msg){
		// arg1 carries the request id and arg2 the listener id. obj holds a GDData, a cumulative
		// Integer or an Exception, depending on what.
		int requestId = msg.arg1;
		
		// A canceled id swallows its later messages and leaves the list with the first one that
		// ends the request.
		if(null != mCanceledRequest){
			int idx = mCanceledRequest.indexOf(requestId);
			if(idx >= 0){
				// Example: after cancelRequest(5), progress messages for 5 are dropped and 5 stays
				// listed. The HTTP_TASK_CANCELED message that follows is dropped and also removes
				// 5.
				if(REQUEST_BYTE_RECEIVED != msg.what)
					mCanceledRequest.remove(idx);
				
				return;
			}
		}
		
		switch (msg.what) {
			case REQUEST_FINISH:
				
				GDData obj = (GDData)msg.obj;
				doRequestFinish(obj.stream,obj.bytes, msg.arg1, msg.arg2);
				break;
			case REQUEST_BYTE_RECEIVED:
				doRequestByteReceived((Integer)msg.obj,msg.arg1,msg.arg2);
				break;
			case HTTP_SOCKETTIMEOUT:
				doTimeOut((SocketTimeoutException)msg.obj,msg.arg1,msg.arg2);
				break;
			case HTTP_TASK_CANCELED:
				GDData objs = (GDData)msg.obj;
				doTaskCanceled(objs.stream,objs.bytes, msg.arg1, msg.arg2);
				break;
			default:
				doException((Exception)msg.obj,msg.arg1,msg.arg2);
				break;
		}
		
		// Progress keeps the future registered; any other message means the worker has finished,
		// so its entry goes.
		if(REQUEST_BYTE_RECEIVED != msg.what)
			mRunningTasks.remove(requestId);
	}

	private void doNextTask(){
		int	i;

		//判断当前是否有正在执行的任务，如果有就不发起其它的请求。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			// While any slot is Pending, this method starts nothing.
			if ( iRequestState[i] == ERequest_Pending )
			{
				break;
			}
		}

		//没有正在执行的任务就按数组顺序取第一个等待中的任务来执行。
		if ( i >= NUMBER_REQUESTS_MAX )
		{
			// At most one request starts per call, the lowest-indexed Waiting one. Example: slots
			// 3 and 7 waiting and none pending, so slot 3 starts.
			for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
			{
				if ( iRequestState[i] == ERequest_Waiting )
				{
					// The stored type picks GET or POST, and the call reuses the url, body, id,
					// listener and timeout saved at submission.
					if(iRequestType[i] == 0){
						iRequestState[i] = ERequest_Pending;
						
						get(iUrl[i], iRequestId[i],iListenerId[i],iTimeoutSecond[i]);
					} else if(iRequestType[i] == 1){
						iRequestState[i] = ERequest_Pending;
						
						post(iUrl[i],iStream[i],iRequestId[i],iListenerId[i],iTimeoutSecond[i]);
					}
					
					break;
				}
			}
		}
	}

	private boolean get(String aUrl, int aRequestId,int listenerId,int timeoutSecond){
		// The future is recorded under the request id so cancelRequest can interrupt this task.
		mCurFuture = worker.submit(new NetworkHandler(aUrl, aRequestId,listenerId,timeoutSecond));
		mRunningTasks.put(aRequestId, mCurFuture);
		return true;
	}
	
	private boolean post(String aUrl,final byte [] aStream, int aRequestId,int listenerId,int timeoutSecond){
		mCurFuture = worker.submit(new NetworkHandler(aUrl, aStream, aRequestId, listenerId,timeoutSecond));
		mRunningTasks.put(aRequestId, mCurFuture);
		return true;
	}

	private boolean cancel(){
		boolean result = false;
		if(null != mCurFuture){
			// cancel(true) interrupts the pool thread. The read loop notices only between chunks.
			result = mCurFuture.cancel(true);
			
			android.util.Log.i("httpservice", "cancel == " + result);
		}
			
		return result;
	}
	
	/**
	 * Returns null for an unregistered id; callers then skip the callback but still free the slot.
	 */
	private IHttpListener getListener(int listenerId){
		Iterator<Client> itt = clients.iterator();
		while(itt.hasNext()){
			Client c = itt.next();
			if(c.listenerId == listenerId){
				return c.who;
			}
		}
		
		return null;
	}

	private void doRequestFinish(byte [] aStream,final int aBytes,final int aRequestId,final int listenerId){
		int	i;

		//通知客户端。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			// Matched by id alone; the counter makes ids unique, so at most one slot holds this
			// id.
			if ( aRequestId == iRequestId[i] )
			{
				iRequestCount --;
				// The slot is freed before the listener runs, so a request submitted from inside
				// the callback can reuse it.
				iRequestState[i] = ERequest_Idle;

				IHttpListener who = getListener(listenerId);
				if(null != who)
					who.onHttpRequestFinish(aStream, aBytes, aRequestId, listenerId);

				break;
			}
		}

		doNextTask();
	}
	
	/**
	 * Same bookkeeping as a finished request, but the listener gets the partial data read before
	 * the interrupt.
	 */
	private void doTaskCanceled(byte [] aStream,final int aBytes,final int aRequestId,final int listenerId){
		int	i;

		//通知客户端。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if ( aRequestId == iRequestId[i] )
			{
				iRequestCount --;
				iRequestState[i] = ERequest_Idle;

				IHttpListener who = getListener(listenerId);
				if(null != who)
					who.onHttpTaskCanceled(aStream,aBytes,aRequestId,listenerId);

				break;
			}
		}

		doNextTask();
	}

	/**
	 * Progress changes neither slot state nor count; bytes is the running total, not the size of
	 * one chunk.
	 */
	private void doRequestByteReceived(final int bytes,final int aRequestId,final int listenerId){
		int	i;

		//通知客户端。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if ( aRequestId == iRequestId[i] )
			{
				IHttpListener who = getListener(listenerId);
				if(null != who)
					who.onHttpRequestByteReceived(bytes,aRequestId,listenerId);

				break;
			}
		}
	}

	private void doException(final Exception error, final int aRequestId,final int listenerId){
		int	i;

		//通知客户端。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if ( aRequestId == iRequestId[i] )
			{
				iRequestCount --;
				iRequestState[i] = ERequest_Idle;

				IHttpListener who = getListener(listenerId);
				if(null != who)
					who.onHttpException(error,aRequestId,listenerId);

				break;
			}
		}

		doNextTask();
		
	}

	/**
	 * The listener receives only the exception's toString text.
	 */
	private void doTimeOut(final SocketTimeoutException error, final int aRequestId,final int listenerId){
		int	i;

		//通知客户端。
		for ( i = 0; i < NUMBER_REQUESTS_MAX; i ++ )
		{
			if ( aRequestId == iRequestId[i] )
			{
				iRequestCount --;
				iRequestState[i] = ERequest_Idle;

				IHttpListener who = getListener(listenerId);
				if(null != who)
					who.onHttpTimeOut(error.toString(),aRequestId,listenerId);

				break;
			}
		}

		doNextTask();
	}
	
	/**
	 * Links a listener object to the id that requests name.
	 */
	private final class Client {
		public IHttpListener who;
		public int listenerId;
	}
	
	/**
	 * Only the first bytes entries of stream are response data; the buffer's backing array can be
	 * longer.
	 */
	private final class GDData {
		public byte [] stream;
		public int bytes;
		
		public GDData(byte [] s,int b) { stream = s; bytes = b;}
	}
	
	/**
	 * 在工作线程中执行GET/POST请求，并通过Handler把结果发回主线程。
	 *
	 */
	class NetworkHandler implements Runnable {
		/**
		 * Request body for POST; stays null for GET.
		 */
		private byte [] stream = null;
		private final int taskId;
		private final String aUrl;
		private final int listenerId;
		/**
		 * Seconds become milliseconds, so 15 gives 15000. Zero or less leaves the connection's
		 * default timeouts.
		 */
		private final int timeoutMillis;
		/**
		 * 1 selects doGet and 2 selects doPost.
		 */
		private final int mode;
		
		NetworkHandler(String aUrl,int taskId,int listenerId,int timeoutSecond){
			this.aUrl = aUrl;
			this.taskId = taskId;
			this.mode = 1;
			this.listenerId = listenerId;
			this.timeoutMillis = timeoutSecond * 1000;
		}
		
		NetworkHandler(String aUrl,final byte [] aStream,int taskId,int listenerId,int timeoutSecond){
			this.aUrl = aUrl;
			this.taskId = taskId;
			this.mode = 2;
			stream = aStream;
			this.listenerId = listenerId;
			this.timeoutMillis = timeoutSecond * 1000;
		}
		
		@Override
		public void run() {
			if(mode == 1){
				doGet();
			} else {
				doPost();
			}
		}
		
		private void doGet(){
			try {
				HttpURLConnection conn = null;
				Proxy proxy = needProxy();
				if(null != proxy){
					// Through the proxy, the host between the first "//" and the next '/' is
					// swapped for proxy host:port and sent in X-Online-Host. Without a '/' after
					// the host, substring throws and the final catch reports HTTP_EXCEPTION.
					int pos1 = aUrl.indexOf("//");
					int pos2 = aUrl.indexOf('/',pos1 + 2);
					
					String hostString = aUrl.substring(pos1 + 2,pos2);
					
					final InetSocketAddress address = (InetSocketAddress)proxy.address();
					String porxyString = new StringBuilder(String.valueOf(address.getHostName())).append(":").append(address.getPort()).toString();
					URL url = new URL(aUrl.replace(hostString, porxyString));
					conn = (HttpURLConnection)url.openConnection(proxy);
					conn.setRequestProperty("X-Online-Host", hostString);
				} else {
					URL url = new URL(aUrl);
					conn = (HttpURLConnection)url.openConnection();
				}
				
				conn.setDoInput(true);
				
				if(0 < timeoutMillis){
					conn.setReadTimeout(timeoutMillis);
					conn.setConnectTimeout(timeoutMillis);
				}
				
				conn.connect();
				
				// The status code is not inspected. For an error status getInputStream throws an
				// IOException, which is reported as HTTP_IOException.
				conn.getResponseCode();
				InputStream stream = conn.getInputStream();
				
				@SuppressWarnings("resource")
				BufferedInputStream dis = new BufferedInputStream(stream);
				final ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
				byte [] bt = new byte[1024];
				int rbyte ;
				int s = 0;
				boolean canceled = false;
				boolean failed = false;
				
				try {
					// The interrupt is checked after each chunk arrives, so a cancel takes effect
					// only once more data comes, and that chunk is dropped.
					while((rbyte = dis.read(bt)) > 0) {
						if (Thread.interrupted()) {
							android.util.Log.i("httpservice", "wa, interrupted!") ;
							canceled = true;
							break;
						}
						
						s += rbyte;
						
						buffer.append(bt,0,rbyte);
						
						// Posts the running total, for example 1024 and then 1324 for chunks of
						// 1024 and 300 bytes.
						Message msg = handler.obtainMessage(REQUEST_BYTE_RECEIVED, taskId, listenerId, s);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// The stream is still closed afterwards, but no finish message is posted.
					failed = true;
					Message msg = handler.obtainMessage(HTTP_EXCEPTION, taskId, listenerId, e);
					handler.sendMessage(msg);
				}
				
				dis.close();
				
				GDData obj = new GDData(buffer.buffer(),s);
				// A failed read has already posted HTTP_EXCEPTION, so no second message is sent.
				if(failed)
					return;
				
				if(canceled){
					final Message msg = handler.obtainMessage(HTTP_TASK_CANCELED, taskId, listenerId, obj);
					handler.sendMessage(msg);
				} else {
					final Message msg = handler.obtainMessage(REQUEST_FINISH, taskId, listenerId, obj);
					handler.sendMessage(msg);
				}
			} catch (SocketTimeoutException e) {
				Message msg = handler.obtainMessage(HTTP_SOCKETTIMEOUT, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				Message msg = handler.obtainMessage(HTTP_MalformedURL, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (ProtocolException e) {
				Message msg = handler.obtainMessage(HTTP_ProtocolException, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (IOException e) {
				Message msg = handler.obtainMessage(HTTP_IOException, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = handler.obtainMessage(HTTP_EXCEPTION, taskId, listenerId, e);
				handler.sendMessage(msg);
			}

		}
		
		private void doPost(){
			try {
				HttpURLConnection conn = null;
				Proxy proxy = needProxy();
				if(null != proxy){
					int pos1 = aUrl.indexOf("//");
					int pos2 = aUrl.indexOf('/',pos1 + 2);
					
					String hostString = aUrl.substring(pos1 + 2,pos2);
					
					final InetSocketAddress address = (InetSocketAddress)proxy.address();
					String porxyString = new StringBuilder(String.valueOf(address.getHostName())).append(":").append(address.getPort()).toString();
					URL url = new URL(aUrl.replace(hostString, porxyString));
					conn = (HttpURLConnection)url.openConnection(proxy);
					conn.setRequestProperty("X-Online-Host", hostString);
				} else {
					URL url = new URL(aUrl);
					conn = (HttpURLConnection)url.openConnection();
				}
				
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				
				// A null body throws here, and the final catch reports it as HTTP_EXCEPTION.
				String leng = Integer.toString(stream.length);
				
				conn.setRequestProperty("Content-Length", leng);
				
				if(0 < timeoutMillis){
					conn.setReadTimeout(timeoutMillis);
					conn.setConnectTimeout(timeoutMillis);
				}
				
				// getOutputStream connects implicitly, so the later connect call does nothing
				// further.
				OutputStream stream = conn.getOutputStream();
				@SuppressWarnings("resource")
				BufferedOutputStream dos = new BufferedOutputStream(stream);
				
				conn.connect();
				
				int length = this.stream.length;
				
				dos.write(this.stream);
				dos.flush();
				dos.close();
				
				// The response is read only after the whole body has been written and its stream
				// closed.
				conn.getResponseCode();
				InputStream istream = conn.getInputStream();
				@SuppressWarnings("resource")
				BufferedInputStream dis = new BufferedInputStream(istream);
				
				final ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
				// Reads in 2048-byte chunks, while GET reads 1024.
				byte [] bt = new byte[2048];
				int rbyte ;
				int s = 0;
				boolean canceled = false;
				boolean failed = false;
				
				try {
					while((rbyte = dis.read(bt)) > 0) {
						if (Thread.interrupted()) {
							android.util.Log.i("httpservice", "wa, interrupted!") ;
							canceled = true;
							break;
						}
						
						s += rbyte;
						
						buffer.append(bt,0,rbyte);
						
						Message msg = handler.obtainMessage(REQUEST_BYTE_RECEIVED, taskId, listenerId, s);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					failed = true;
					Message msg = handler.obtainMessage(HTTP_EXCEPTION, taskId, listenerId, e);
					handler.sendMessage(msg);
				}
				
				dis.close();
				
				GDData obj = new GDData(buffer.buffer(),s);
				if(failed)
					return;
				
				if(canceled){
					final Message msg = handler.obtainMessage(HTTP_TASK_CANCELED, taskId, listenerId, obj);
					handler.sendMessage(msg);
				} else {
					final Message msg = handler.obtainMessage(REQUEST_FINISH, taskId, listenerId, obj);
					handler.sendMessage(msg);
				}
			} catch (SocketTimeoutException e) {
				Message msg = handler.obtainMessage(HTTP_SOCKETTIMEOUT, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				Message msg = handler.obtainMessage(HTTP_MalformedURL, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (ProtocolException e) {
				Message msg = handler.obtainMessage(HTTP_ProtocolException, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (IOException e) {
				Message msg = handler.obtainMessage(HTTP_IOException, taskId, listenerId, e);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = handler.obtainMessage(HTTP_EXCEPTION, taskId, listenerId, e);
				handler.sendMessage(msg);
			}
		}
	}
}
