/*
 * Request holding the given app key and data, keyed by a fresh Utils.getUuid value.
 */
package com.autonavi.datacollection;

public class SimpleRequest extends BaseRequest {
    public SimpleRequest(String appKey, BaseTemplate data) {
        setKey(Utils.getUuid());
        setAppKey(appKey);
        setData(data);
    }
}
