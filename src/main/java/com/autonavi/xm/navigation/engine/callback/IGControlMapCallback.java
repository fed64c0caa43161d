/*
 * Callback interface whose one method receives a single int order and returns nothing.
 */
package com.autonavi.xm.navigation.engine.callback;

public interface IGControlMapCallback {
    void pfnGControlMapCallback(int order);
}
