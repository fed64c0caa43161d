package com.autonavi.xmgd.http;

/**
 * Outcome of an HttpClient request: a code (CODE_*) and, for CODE_FINISH, the response body.
 */
public class HttpResponse {
	/** The server answered 200; getData() holds the body. */
	public static final int CODE_FINISH = 1;
	/** The server didn't answer in time. */
	public static final int CODE_TIMEOUT = 2;
	/** The address is no valid URL. */
	public static final int CODE_URL_ERROR = 3;
	/** No connection could be made or it broke. */
	public static final int CODE_NETWORK_ERROR = 4;
	/** The server answered with another status than 200. */
	public static final int CODE_SERVER_ERROR = 5;

	private final int code;
	private final byte[] data;

	public HttpResponse(int code, byte[] data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public byte[] getData() {
		return data;
	}
}
