package com.autonavi.xmgd.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pages the app's WebViews load, loaded as a device's WebView loads them (Robolectric's keeps the
 * address and runs nothing): the page (from the stand-in server, the only one the device reaches, or
 * file:///android_asset/...) is fetched between its client's onPageStarted and onPageFinished, and its
 * scripts run in Rhino with the objects the app added by addJavascriptInterface and a document of the
 * page's elements that have an id (getElementById, innerHTML); a javascript: address runs in the page
 * shown. A page that can't be fetched gets onReceivedError. Whenever the page's text changes the run
 * prints it: [web page] ADDRESS: TEXT (a screenshot draws no HTML).
 */
class DeviceWebPages {
	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)[^>]*\\sid=\"([^\"]+)\"[^>]*>(.*?)</\\1>", Pattern.DOTALL);
	private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);

	/** A WebView's page: the address last taken, the page's address, body, elements and scope, its text last printed. */
	private static class Page {
		String seen, url, body = "", text;
		Scriptable scope, elements;
	}

	private final Map<WebView, Page> pages = new WeakHashMap<WebView, Page>();

	/** Loads what the WebViews of these activities were last asked to load, if not yet; true when any was. */
	boolean load(List<Activity> activities) {
		List<WebView> views = new ArrayList<WebView>();
		for (Activity a : activities) {
			if (!a.isFinishing() && !a.isDestroyed() && a.getWindow() != null) {
				collect(a.getWindow().getDecorView(), views);
			}
		}
		boolean any = false;
		for (WebView v : views) {
			String url = shadowOf(v).getLastLoadedUrl();
			Page p = pages.get(v);
			if (p == null) {
				pages.put(v, p = new Page());
			}
			if (url != null && url != p.seen) { // the same address loaded again is a new load
				p.seen = url;
				open(v, p, url);
				any = true;
			}
		}
		return any;
	}

	/** The text the WebView's page shows now (its elements' innerHTML in place, without tags). */
	String text(WebView v) {
		Page p = pages.get(v);
		return p == null ? null : text(p);
	}

	private void open(WebView v, Page p, String url) {
		Context js = Context.enter();
		try {
			if (url.startsWith("javascript:")) {
				run(js, p, url.substring("javascript:".length()));
			} else {
				WebViewClient client = shadowOf(v).getWebViewClient() != null ? shadowOf(v).getWebViewClient() : new WebViewClient();
				client.onPageStarted(v, url, null);
				String html = "";
				try {
					html = fetch(v, url);
				} catch (IOException ex) {
					client.onReceivedError(v, WebViewClient.ERROR_CONNECT, String.valueOf(ex), url);
				}
				p.url = url;
				p.body = html.substring(Math.max(0, html.indexOf("<body"))).replaceAll("(?s)<script.*?</script>", "");
				p.scope = js.initStandardObjects();
				Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(v), "javascriptInterfaces");
				for (Map.Entry<String, Object> e : interfaces.entrySet()) {
					ScriptableObject.putProperty(p.scope, e.getKey(), Context.javaToJS(e.getValue(), p.scope));
				}
				p.elements = js.newObject(p.scope);
				for (Matcher m = ELEMENT.matcher(p.body); m.find();) {
					Scriptable element = js.newObject(p.scope);
					ScriptableObject.putProperty(element, "id", m.group(2));
					ScriptableObject.putProperty(element, "innerHTML", m.group(3));
					ScriptableObject.putProperty(p.elements, m.group(2), element);
				}
				ScriptableObject.putProperty(p.scope, "ELEMENTS", p.elements);
				run(js, p, "var document = {getElementById: function(id) { return ELEMENTS[id] || null; }};");
				for (Matcher m = SCRIPT.matcher(html); m.find();) {
					run(js, p, m.group(1));
				}
				client.onPageFinished(v, url);
			}
		} finally {
			Context.exit();
		}
		String text = text(p);
		if (p.url != null && !text.equals(p.text)) {
			System.out.println("[web page] " + p.url + ": " + (p.text = text));
		}
	}

	/** Runs a script in the page; an error in it is the page's own (a device's console shows it). */
	private static void run(Context js, Page p, String script) {
		if (p.scope == null) {
			return;
		}
		try {
			js.evaluateString(p.scope, script, p.url, 1, null);
		} catch (RhinoException ex) {
			System.out.println("[web page] " + p.url + ": script error " + ex.getMessage());
		}
	}

	private static String fetch(WebView v, String url) throws IOException {
		InputStream in;
		if (url.startsWith("file:///android_asset/")) {
			in = v.getContext().getAssets().open(url.substring("file:///android_asset/".length()));
		} else if ("127.0.0.1".equals(java.net.URI.create(url).getHost())) {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(); // an error status shows its page
			in = in != null ? in : new java.io.ByteArrayInputStream(new byte[0]);
		} else {
			throw new java.net.UnknownHostException(url);
		}
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static String text(Page p) {
		StringBuffer b = new StringBuffer();
		Matcher m = ELEMENT.matcher(p.body);
		while (m.find()) {
			Object inner = ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(p.elements, m.group(2)), "innerHTML");
			m.appendReplacement(b, Matcher.quoteReplacement(Context.toString(inner)));
		}
		m.appendTail(b);
		return b.toString().replaceAll("(\\s*<[^>]*>\\s*)+", " | ").replaceAll("^ \\| | \\| $", "").trim();
	}

	private static void collect(View v, List<WebView> out) {
		if (v instanceof WebView) {
			out.add((WebView) v);
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), out);
			}
		}
	}
}
