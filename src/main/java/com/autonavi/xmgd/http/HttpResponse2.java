package com.autonavi.xmgd.http;

/**
 * Body of one finished HttpRequestTask: the bytes read and how many of them are data (the buffer
 * they come in may be longer).
 */
class HttpResponse2 {
	final HttpRequestManager owner;
	private final byte[] buffer;
	private final int length;

	HttpResponse2(HttpRequestManager owner, byte[] buffer, int length) {
		this.owner = owner;
		this.buffer = buffer;
		this.length = length;
	}

	/**
	 * The data bytes, at most length of them.
	 */
	byte[] getData() {
		if (buffer == null) {
			return null;
		}
		int len = Math.min(length, buffer.length);
		if (len == buffer.length) {
			return buffer;
		}
		byte[] data = new byte[len];
		System.arraycopy(buffer, 0, data, 0, len);
		return data;
	}

	int getLength() {
		return length;
	}
}
