package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.util.HTTPService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;

/** The old version's user data (after the old start, by an explicit intent) against the old server. */
public class UserDataTest extends AppCase {
	@Override
	protected File dataFolder() {
		return null;
	}

	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.start(Start.class.getName(), 5);
	}

	/** Opens the screen and waits for the server's user data (the progress dialog gone). */
	private void open() {
		host.perform("intent:" + UserData.class.getName());
		assertTrue(host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.dialog() == null;
			}
		}, 30));
	}

	@Test
	public void theDataSentIsKeptAndGivenBack() {
		open();
		host.perform("type:@id/user_name=张三");
		host.perform("type:@id/user_password=abc123");
		host.perform("tap:" + host.app.getString(R.string.text_modify));
		assertTrue(host.texts().toString(), host.settleUntilShown(host.app.getString(R.string.dialog_message_modifysucess), 30));
		host.perform("tap:" + host.app.getString(R.string.alert_dialog_ok));
		host.perform("back");
		open();
		assertTrue(host.texts().toString(), host.texts().contains("张三") && host.texts().contains("abc123"));
	}

	/** A name typed in Chinese reaches the server in GBK, as the request's prolog says. */
	@Test
	public void theNameIsSentInGbk() throws Exception {
		open();
		host.perform("type:@id/user_name=李四");
		host.perform("type:@id/user_password=def456");
		host.perform("tap:" + host.app.getString(R.string.text_modify));
		assertTrue(host.texts().toString(), host.settleUntilShown(host.app.getString(R.string.dialog_message_modifysucess), 30));
		host.perform("tap:" + host.app.getString(R.string.alert_dialog_ok));
		host.perform("back");
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base + "/navisoftware/userreg.do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("<opg><activitycode>0002</activitycode><svccont><info><udid>"
				+ com.autonavi.xmgd.util.GDActivity.getUUID(host.app) + "</udid></info></svccont></opg>").getBytes("GBK"));
		String reply = new String(c.getInputStream().readAllBytes(), "GBK");
		assertTrue(reply, reply.contains("<username>李四</username>"));
	}

	/** What the screen's HTTP service tells a listener, in order: "bytes", "finish", "canceled", "error", "timeout". */
	private final List<String> heard = new ArrayList<String>();
	private final HTTPService.IHttpListener listener = new HTTPService.IHttpListener() {
		public void onHttpException(Exception error, int id, int from) { heard.add("error"); }
		public void onHttpRequestByteReceived(int bytes, int id, int from) { heard.add("bytes"); }
		public void onHttpRequestFinish(byte[] s, int bytes, int id, int from) { heard.add("finish"); }
		public void onHttpTaskCanceled(byte[] s, int bytes, int id, int from) { heard.add("canceled"); }
		public void onHttpTimeOut(String error, int id, int from) { heard.add("timeout"); }
	};

	/**
	 * A server of one answer: it reads the request (and a POST's body), sends a chunked answer's head and
	 * first chunk, then, once the latch opens, the rest (or, with rest null, ends the connection there).
	 */
	private static int answerOnce(final CountDownLatch more, final String rest) throws Exception {
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					Socket s = ss.accept();
					InputStream in = s.getInputStream();
					String head = "";
					for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
						head += (char) c;
					}
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
					for (int n = m.find() ? Integer.parseInt(m.group(1)) : 0; n > 0; n--) {
						in.read();
					}
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
					out.flush();
					more.await();
					if (rest != null) {
						out.write(rest.getBytes());
						out.flush();
					}
					s.close();
					ss.close();
				} catch (Exception e) {
				}
			}
		}.start();
		return ss.getLocalPort();
	}

	private boolean heard(final String what, double seconds) {
		return host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return heard.contains(what);
			}
		}, seconds);
	}

	/** The loading canceled (back on its dialog) after the first bytes came: the rest of the answer reaches no one. */
	@Test
	public void aRequestCanceledAfterItsFirstBytesEndsThere() throws Exception {
		CountDownLatch more = new CountDownLatch(1);
		int port = answerOnce(more, "5\r\nworld\r\n0\r\n\r\n");
		HTTPService http = HTTPService.getService();
		http.registerListener(listener, 0x7e57);
		int[] id = new int[1];
		http.submitDownloadRequest("http://127.0.0.1:" + port + "/", id, 0x7e57, 10);
		assertTrue(heard.toString(), heard("bytes", 10));
		http.cancelRequest(id[0]);
		more.countDown();
		assertFalse(heard.toString(), heard("finish", 3));
		http.unregisterListener(listener);
	}

	/** The connection lost while the answer comes: the listener hears one error, not a finish too. */
	@Test
	public void anAnswerCutOffIsAnErrorOnly() throws Exception {
		CountDownLatch more = new CountDownLatch(1);
		int port = answerOnce(more, null);
		HTTPService http = HTTPService.getService();
		http.registerListener(listener, 0x7e58);
		http.submitUploadRequest("http://127.0.0.1:" + port + "/", "<opg/>".getBytes(), new int[1], 0x7e58, 10);
		assertTrue(heard.toString(), heard("bytes", 10));
		more.countDown();
		assertTrue(heard.toString(), heard("error", 10));
		host.settle(1);
		assertFalse(heard.toString(), heard.contains("finish"));
		http.unregisterListener(listener);
	}
}
