package com.autonavi.xmgd.http;

/**
 * HttpCallback under the name the screens implement it by.
 */
public interface HttpRequestListener extends HttpCallback {
}
