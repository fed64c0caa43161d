package com.autonavi.stubserver;

/*
 * Stand-in for the feedback service (ServerUrls.feedbackUrl, /nis/feedback), which can't be reached
 * here:
 *   POST /nis/feedback, multipart/form-data (navigator.DataFeedback through http.HttpClient): the
 *        form's text fields (and the name of a sent picture under "picture") are kept in
 *        "received"; the answer is JSON {"code":1} when the form names a place (x, y) and has a
 *        description, else {"code":0}.
 * Other requests to the path (not multipart) are left to the other parts.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackEndpoints implements NaviStubServer.Endpoints {
	/** The forms taken, field name to value, in order. */
	public static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (!path.equals("/nis/feedback") || type == null || !type.startsWith("multipart/form-data")) {
			return false;
		}
		String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
		// ISO-8859-1 keeps every byte; text fields are decoded from UTF-8 one by one
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		Pattern head = Pattern.compile("Content-Disposition: form-data; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			Matcher m = head.matcher(part.substring(0, split));
			if (!m.find()) {
				continue;
			}
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			form.put(m.group(1), m.group(3) != null ? m.group(3)
					: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		synchronized (received) {
			received.add(form);
		}
		boolean ok = form.get("x") != null && form.get("y") != null && form.get("description") != null
				&& form.get("description").trim().length() > 0;
		NaviStubServer.send(ex, 200, ("{\"code\":" + (ok ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8), false);
		return true;
	}
}
