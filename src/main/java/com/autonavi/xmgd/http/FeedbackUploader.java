package com.autonavi.xmgd.http;

/**
 * The form of a data feedback (its fields and the screenshot) on its way to the feedback service.
 */
public class FeedbackUploader extends HttpClient {
}
