/*
 * Request holding the given app key and data, keyed by a fresh Utils.getUuid value.
 */
package com.autonavi.datacollection;

public class DelayRequest extends BaseRequest {

    public DelayRequest(String appKey, BaseTemplate data) {
        setAppKey(appKey);
        setKey(Utils.getUuid());
        setData(data);
    }
}
