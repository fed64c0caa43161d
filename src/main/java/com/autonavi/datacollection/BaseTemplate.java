/*
 * Serializable payload base carrying an app key that defaults to an empty string.
 */
package com.autonavi.datacollection;

import java.io.Serializable;

public class BaseTemplate implements Serializable {
    private String appKey = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
