/*
 * Sends UDP datagrams to a host and hands replies, errors and timeouts back to one listener. Each
 * send runs on a new thread. A single receive thread, started on the first send, blocks on the
 * shared socket and posts results through a Handler, so the listener runs on the thread that
 * created the service. Request ids come from a per-instance counter, and only events for the most
 * recent id reach the listener. freeService stops the receive thread and closes the socket.
 */
package com.autonavi.xmgd.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * NOT thread-safety, don't use it in multi-thread
 * 
 */
public final class UDPService {

	public interface IUdpListener {
		public void onReceived(DatagramPacket packet, int aRequestId);

		public void onException(String exception, int aRequestId);
		
		public void onTimeout(String exception, int aRequestId);
	};

	private static UDPService service_inner = null;

	/**
	 * Each call builds a new instance with its own socket and counter and replaces the one held in
	 * the static field.
	 */
	public static UDPService getService(IUdpListener who) {
		service_inner = new UDPService(who);
		
		return service_inner;
	}

	public void freeService() {
		udpClient.stop();
	}

	/**
	 * @brief 发送UDP请求
	 * @param host 服务器域名
	 * @param port 端口
	 * @param datagram udp请求数据包
	 * @param aRequestId 请求Id
	 * @param timeoutSecond 超时时长
	 */
	public boolean sendUdpDatagram(String host, int port, byte[] datagram,
			int[] aRequestId, int timeoutSecond) {
		// The new id is written into aRequestId[0] for the caller and becomes the only id the
		// notify methods deliver. The result is always true because the sending happens on another
		// thread.
		aRequestId[0] = iRequestIdCounter++;
		mRequestId = aRequestId[0];
		
		udpClient.send(host, port, datagram, aRequestId[0], timeoutSecond);
		return true;
	}

	/**
	 * @brief 根据请求Id，取消请求
	 */
	public void cancelRequest(int aRequestId) {
	}
	
	/**
	 * @brief 取消当前请求
	 */
	public void cancelCurrentRequest() {
		
	}

	/**
	 * @brief UDP请求监听器
	 */
	private IUdpListener who;
	
	private Handler handler;
	
	private final int UDP_RECEIVED = 1;
	private final int UDP_EXCEPTION = 2;
	private final int UDP_TIMEOUT = 3;
	
	
	private int mRequestId = 0;
	private int iRequestIdCounter = 0;
	private UDPClient udpClient = null;
	
	private UDPService(IUdpListener who) {
		this.who = who;
		// A Handler created without a Looper argument binds to the constructing thread's Looper,
		// so that thread must have one, and every listener callback runs on it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				doHandleMessage(msg);
			}
		};
		udpClient = new UDPClient();
	}
	
	// 处理Udp请求
	private void doHandleMessage(Message msg) {
		if(UDP_RECEIVED == msg.what) {
			notifyReceived((DatagramPacket)msg.obj, msg.arg1);
		} else if(UDP_EXCEPTION == msg.what) {
			notifyException(((Exception)msg.obj).toString(), msg.arg1);
		} else if(UDP_TIMEOUT == msg.what) {
			notifyTimeout(((String)msg.obj), msg.arg1);
		}
	}

	// 通知UDP接收
	private void notifyReceived(DatagramPacket packet, int aRequestId) {
		// The loop has an effect at most once: a matching id calls the listener and breaks, while
		// a stale id skips every pass, so the event is dropped. The same pattern is used in
		// notifyException and notifyTimeout.
		for (int i = 0; i < 10; i++) {
			if(aRequestId != mRequestId) {
				continue;
			}
			
			if (who != null) {
				who.onReceived(packet, aRequestId);
			}
			
			break;
		}
	}

	// 通知UDP错误
	private void notifyException(String exception, int aRequestId) {
		for (int i = 0; i < 10; i++) {
			if(aRequestId != mRequestId) {
				continue;
			}
			
			if (who != null) {
				who.onException(exception, aRequestId);
			}
			
			break;
		}
	}

	private void notifyTimeout(String exception, int aRequestId) {
		for (int i = 0; i < 10; i++) {
			if(aRequestId != mRequestId) {
				continue;
			}
			
			if (who != null) {
				who.onTimeout(exception, aRequestId);
			}
			
			break;
		}
	}
	
	/**
	 * 
	 * UDP客户端
	 * 
	 */
	private final class UDPClient {

		/**
		 * Incoming datagrams longer than 1024 bytes are cut to this size by receive.
		 */
		private static final int MAX_BUFFER_SIZE = 1024;
		private DatagramSocket socket = null;
		private Thread runner = null;
		/**
		 * The volatile fields are written by the send threads and read by the receive thread.
		 */
		private volatile boolean stopFlag = false;
		private volatile int requestId;
		private volatile boolean waiting = false;
		private int listenerId;
		private SocketException createError = null;

		// 构造函数
		public UDPClient() {
			try {
				socket = new DatagramSocket();
			} catch (SocketException e) {
				// 要不要处理
				createError = e;
			}
		}

		// 开始接受数据
		public synchronized void start() {

			if (runner == null) {
				runner = new Thread(new Runnable() {
					@Override
					public void run() {
						doThreadRun();
					}
				});
				runner.setDaemon(false);
				runner.start();
			}
		}

		// 停止接受数据
		public synchronized void stop() {
			if (runner != null) {
				stopFlag = true;
				runner.interrupt();
				runner = null;
			}

			if (socket != null) {
				socket.close();
			}
			socket = null;
		}
		
		public void doThreadRun() {
			while (!stopFlag) {
				try {
					// 接收数据
					byte[] buffer = new byte[MAX_BUFFER_SIZE];
					DatagramPacket packet = new DatagramPacket(buffer,
							buffer.length);
					// Blocks until a datagram arrives or the timeout set in send elapses.
					socket.receive(packet);
					waiting = false;
					Message msg = handler.obtainMessage(UDP_RECEIVED, requestId, 0, packet);
					handler.sendMessage(msg);
				} catch (SocketTimeoutException e) {
					// Reported once for a request still waiting for its answer.
					if (waiting) {
						waiting = false;
						Message msg = handler.obtainMessage(UDP_TIMEOUT, requestId, 0, e.toString());
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					Message msg = handler.obtainMessage(UDP_EXCEPTION, requestId, 0, e);
					handler.sendMessage(msg);
				} 
			}
		}
		
		// 发送数据
		public void send(final String host, final int port, final byte[] data,
				final int requestId, final int timeoutSecond) {
			Thread t = new Thread() {
				public void run(){
					try {
						if (socket != null && timeoutSecond >= 0) {
							// A timeout of 0 disables timeouts, and a negative timeoutSecond
							// leaves the socket's previous timeout in place. For example, 5
							// seconds makes receive time out after 5000 ms.
							socket.setSoTimeout(timeoutSecond * 1000);
						}
					} catch (SocketException e) {
						Message msg = handler.obtainMessage(UDP_EXCEPTION, requestId, listenerId, e);
						handler.sendMessage(msg);
						return;
					}
					send(host, port, data, requestId);
				}
			};
			t.start();
		}
		
		private void send(String host, int port, byte[] data, int requestId) {
			try {
				// A socket-creation failure from the constructor is reported as an exception event
				// on every send.
				if (createError != null) {
					throw createError;
				}
				if (runner == null) {
					start();
				}
				
				// requestId and waiting are set before the packet goes out, so a fast reply or a
				// timeout is tagged with this request's id.
				this.requestId = requestId;
				waiting = true;
				DatagramPacket packet = new DatagramPacket(data, data.length,
						InetAddress.getByName(host), port);
				
				socket.send(packet);

			} catch (IOException e) {
				// Clears waiting so that a later receive timeout is not also reported for this
				// failed request.
				waiting = false;
				Message msg = handler.obtainMessage(UDP_EXCEPTION, requestId, listenerId, e);
				handler.sendMessage(msg);
			}
		}
	}
}
