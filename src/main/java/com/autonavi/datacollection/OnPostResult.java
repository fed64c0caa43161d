/*
 * Callback for a post's outcome: success, an error message, or no network.
 */
package com.autonavi.datacollection;

public interface OnPostResult {
    public void onSuccess();

    public void onError(String Error);

    public void onNetworkInvalid();
}
