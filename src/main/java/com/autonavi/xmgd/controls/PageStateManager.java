/*
 * Keeps UI state that outlives individual screens: a task type, the selected POI, a POI list, one
 * Bundle per screen area and a stack of Bundles. getInstance creates the shared instance on first
 * use. clearInstance drops it, so the next getInstance starts over with taskType 0, an empty stack
 * and all other fields null. Setters store the given references as they are, and getters return
 * null until something has been set.
 */
package com.autonavi.xmgd.controls;

import android.os.Bundle;

import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 各Screen UI相关的状态的持久类
 */

public class PageStateManager {
    private static PageStateManager instance = null;

    /**
     * Starts at 0 and is stored and returned unchanged, with no check on the value.
     */
    private int taskType;
    private PoiInfo selectedPoi;
    private PoiInfo[] poiList = null;
    /**
     * Each Bundle field belongs to one screen area and is independent of the stack; each stays
     * null until its setter runs.
     */
    private Bundle mapState;
    private Bundle navState;
    private Bundle poiState;
    private Bundle searchState;
    private Bundle cacheState;
    private Bundle trafficState;
    private Bundle voiceState;
    private Bundle cameraState;
    private Bundle settingsState;
    private Bundle layerState;
    private Bundle focusState;
    private Bundle zoomState;
    private Bundle routeState;

    /**
     * A last-in, first-out store of Bundles used by pushState, popState and peekState.
     */
    private Stack<Bundle> stateStack;

    public PageStateManager() {
        new ArrayList<Bundle>();
        taskType = 0;
        stateStack = new Stack<Bundle>();
    }

    public static PageStateManager getInstance() {
        if (null == instance) {
            instance = new PageStateManager();
        }

        return instance;
    }

    /**
     * Only the static reference is cleared, so callers still holding the old instance keep using
     * its state.
     */
    public static void clearInstance() {
        if (null != instance) {
            PageStateManager ret = instance;
            instance = null;
        }
    }

    public void pushState(Bundle state) {
        // The constructor always creates the stack and nothing here sets it to null, so pushes
        // take the else branch.
        if (stateStack == null) {
            stateStack = new Stack<Bundle>();
        } else {
            stateStack.push(state);
        }
    }

    public Bundle popState() {
        // Returns null instead of throwing when the stack is empty; for example, after one push,
        // the second pop returns null.
        if (stateStack != null) {
            if (!stateStack.isEmpty()) {
                return stateStack.pop();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the top Bundle without removing it, or null when the stack is empty, so a peek
     * followed by a pop yields the same Bundle.
     */
    public Bundle peekState() {
        if (stateStack != null) {
            if (!stateStack.isEmpty()) {
                return stateStack.peek();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setTaskType(int type) {
        taskType = type;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setSelectedPoi(PoiInfo poiInfo) {
        selectedPoi = poiInfo;
    }

    public PoiInfo getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * Stores the array itself, so later changes the caller makes to it show up in getPoiList.
     */
    public void setPoiList(PoiInfo[] poiInfos) {
        poiList = poiInfos;
    }

    public PoiInfo[] getPoiList() {
        return poiList;
    }

    public void setMapState(Bundle mapState) {
        this.mapState = mapState;
    }

    public Bundle getMapState() {
        return mapState;
    }

    public void setNavState(Bundle navState) {
        this.navState = navState;
    }

    public Bundle getNavState() {
        return navState;
    }

    public void setPoiState(Bundle poiState) {
        this.poiState = poiState;
    }

    public Bundle getPoiState() {
        return poiState;
    }

    public void setRouteState(Bundle routeState) {
        this.routeState = routeState;
    }

    public Bundle getRouteState() {
        return routeState;
    }

    public void setSearchState(Bundle searchState) {
        this.searchState = searchState;
    }

    public Bundle getSearchState() {
        return searchState;
    }

    public void setTrafficState(Bundle trafficState) {
        this.trafficState = trafficState;
    }

    public Bundle getTrafficState() {
        return trafficState;
    }

    public void setVoiceState(Bundle voiceState) {
        this.voiceState = voiceState;
    }

    public Bundle getVoiceState() {
        return voiceState;
    }

    public void setCameraState(Bundle cameraState) {
        this.cameraState = cameraState;
    }

    public Bundle getCameraState() {
        return cameraState;
    }

    public void setSettingsState(Bundle settingsState) {
        this.settingsState = settingsState;
    }

    public Bundle getSettingsState() {
        return settingsState;
    }

    public void setLayerState(Bundle layerState) {
        this.layerState = layerState;
    }

    public Bundle getLayerState() {
        return layerState;
    }

    public void setFocusState(Bundle focusState) {
        this.focusState = focusState;
    }

    public Bundle getFocusState() {
        return focusState;
    }

    public void setZoomState(Bundle zoomState) {
        this.zoomState = zoomState;
    }

    public Bundle getZoomState() {
        return zoomState;
    }

    public void setCacheState(Bundle cacheState) {
        this.cacheState = cacheState;
    }

    public Bundle getCacheState() {
        return cacheState;
    }

}
