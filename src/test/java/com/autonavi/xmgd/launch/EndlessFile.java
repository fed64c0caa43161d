package com.autonavi.xmgd.launch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * A file server whose file never ends: it sends a kilobyte every tenth of a second until the app
 * hangs up, as a slow network does, so a test can tell whether a cancelled download stops reading.
 */
public class EndlessFile {
	private final HttpServer server;
	/** The address of the file. */
	public final String url;
	/** Kilobytes sent so far. */
	public volatile int sent;
	/** Whether the app hung up. */
	public volatile boolean hungUp;

	public EndlessFile() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, 0);
				OutputStream out = ex.getResponseBody();
				try {
					while (true) {
						out.write(new byte[1024]);
						out.flush();
						sent++;
						Thread.sleep(100);
					}
				} catch (IOException e) {
					hungUp = true;
				} catch (InterruptedException e) {
					// stopped
				}
			}
		});
		server.setExecutor(new Executor() { // each request on its own thread, ended with the test
			public void execute(Runnable request) {
				Thread thread = new Thread(request);
				thread.setDaemon(true);
				thread.start();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/endless.zip";
	}

	/** Lets the app run until it has read a few kilobytes of the file. */
	public boolean reading(Host host) {
		return host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sent >= 3;
			}
		}, 20);
	}

	/** Lets the app run until it hangs up. */
	public boolean hangUp(Host host) {
		return host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hungUp;
			}
		}, 20);
	}

	public void stop() {
		server.stop(0);
	}
}
