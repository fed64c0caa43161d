package com.autonavi.xmgd.http;

/**
 * Receives the outcome of the requests HttpRequestManager runs for the tag it was added under.
 * Every call comes on the main thread. requestId is the id the request call wrote into its
 * requestId[0]; tag is the tag the request was sent with.
 */
public interface HttpCallback {
	/** The whole response arrived: length bytes of data (GBK text for the posted requests). */
	void onHttpRequestFinish(byte[] data, int length, int requestId, int tag);

	/** receivedBytes of the response have arrived so far. */
	void onHttpRequestByteReceived(int receivedBytes, int requestId, int tag);

	/** The request failed: bad address, protocol or connection error, or an error while reading. */
	void onHttpException(Exception e, int requestId, int tag, String url);

	/** The server didn't answer within the request's timeout. */
	void onHttpTimeOut(String url, int requestId, int tag);

	/** The request was cancelled; data holds what had arrived by then, if anything. */
	void onHttpTaskCanceled(byte[] data, int length, int requestId, int tag);
}
