/*
 * Mutable state for one collection request: a key, an app key, cancel and running flags, the
 * payload template and an OnPostResult callback. Strings start empty, the flags start false, and
 * the payload and callback start null.
 */
package com.autonavi.datacollection;

public class BaseRequest {
    private String mKey = "";
    private String mAppKey = "";
    private boolean isCanceled = false;
    private boolean isRunning = false;
    private BaseTemplate data = null;
    private OnPostResult postResult = null;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public OnPostResult getPostResult() {
        return postResult;
    }

    public void setPostResult(OnPostResult postResult) {
        this.postResult = postResult;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Protected, so only subclasses and same-package classes can set the app key, as the request
     * constructors do.
     */
    protected void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public BaseTemplate getData() {
        return data;
    }

    public void setData(BaseTemplate data) {
        this.data = data;
    }
}
