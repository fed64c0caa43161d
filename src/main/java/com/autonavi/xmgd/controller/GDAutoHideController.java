/*
 * Hides registered views after a period without touches and shows them again on each touch. One
 * controller is kept for one activity at a time; it captures that activity's existing window
 * callback and, as a Window.Callback itself, passes most events straight on to it. Every
 * dispatched touch calls show on every watcher and restarts the timer, and when the timer fires,
 * hide runs on each watcher. Replacing the controller for another activity stops the old timer,
 * and removeAllListeners stops it until the next touch restarts it.
 */
package com.autonavi.xmgd.controller;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.util.GDTimer;

import java.util.ArrayList;

public final class GDAutoHideController implements Window.Callback {
    private static GDAutoHideController instance = null;

    /**
     * The last caller's activity is kept. A call with a different activity replaces the controller.
     */
    public static GDAutoHideController getController(final Activity at) {
        // Reference comparison: the same Activity object reuses the controller, and any other one
        // builds a new controller.
        if (GDAutoHideController.instance == null || GDAutoHideController.instance.activity != at) {
            if (GDAutoHideController.instance != null) {
                // Stopped so the replaced controller can no longer fire hide on its watchers.
                GDAutoHideController.instance.timer.stop();
            }
            // The new controller starts its own timer in its constructor and begins with an empty
            // watcher list, so watchers must be added to it again.
            GDAutoHideController.instance = new GDAutoHideController(at);
        }
        return GDAutoHideController.instance;
    }

    private final Activity activity;
    /**
     * The callback the window had when this controller was built; the forwarding methods delegate
     * to it.
     */
    private final Window.Callback windowCallback;
    private final ArrayList<IAutoHide> watchers;

    /**
     * Delay handed to GDTimer both at construction and on each restart after a touch.
     */
    private final int DELAY = 8888;

    /**
     * Field initializers run before the constructor body, so the timer already exists when the
     * constructor starts it.
     */
    private final GDTimer timer = new GDTimer(DELAY, new ITimerListener() {
        @Override
        public void onTimer() {
            GDAutoHideController.this.doTimer();
        }
    });

    private GDAutoHideController(final Activity at) {
        this.activity = at;
        // The window's callback is read here only once; a callback set on the window later is not
        // seen by this controller.
        this.windowCallback = this.activity.getWindow().getCallback();
        this.watchers = new ArrayList<GDAutoHideController.IAutoHide>();
        this.timer.start(DELAY);
    }

    private void doTimer() {
        this.notifyListenersHide();
    }

    public void addListener(final IAutoHide who) {
        this.watchers.add(who);
    }

    public void removeListener(final IAutoHide who) {
        this.watchers.remove(who);
    }

    public void removeAllListeners() {
        this.watchers.clear();
        this.timer.stop();
    }

    public void notifyListenersShow() {
        for (int i = 0, c = this.watchers.size(); i < c; i++) {
            this.watchers.get(i).show();
        }
        // Stopping before starting resets the countdown, so hide fires only after DELAY passes
        // with no further touch.
        this.timer.stop();
        this.timer.start(DELAY);
    }

    public void notifyListenersHide() {
        // Unlike show, hiding leaves the timer as it is.
        for (int i = 0, c = this.watchers.size(); i < c; i++) {
            this.watchers.get(i).hide();
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent event) {
        // Generic motion and key shortcuts are passed to the original callback.
        return this.windowCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return this.windowCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(final KeyEvent event) {
        return this.windowCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(
            final AccessibilityEvent event) {
        return this.windowCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Watchers are shown before the touch is passed on, so a touch on a hidden view brings it
        // back and still reaches the original callback.
        this.notifyListenersShow();
        return this.windowCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(final MotionEvent event) {
        return this.windowCallback.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(final ActionMode mode) {
    }

    @Override
    public void onActionModeStarted(final ActionMode mode) {
    }

    @Override
    public void onAttachedToWindow() {
        this.windowCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        this.windowCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(final int featureId, final Menu menu) {
        return this.windowCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(final int featureId) {
        return this.windowCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        this.windowCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        // Menu selections go straight to the activity rather than through the captured callback;
        // feature ids other than the options panel and the context menu return false.
        boolean ret = false;
        switch (featureId) {
        case Window.FEATURE_OPTIONS_PANEL:
            ret = this.activity.onOptionsItemSelected(item);
            break;
        case Window.FEATURE_CONTEXT_MENU:
            ret = this.activity.onContextItemSelected(item);
            break;
        default:
            break;
        }
        return ret;

    }

    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        return this.windowCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(final int featureId, final Menu menu) {
        this.windowCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(final int featureId, final View view,
            final Menu menu) {
        return this.windowCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return this.windowCallback.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(final WindowManager.LayoutParams attrs) {
        this.windowCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        this.windowCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(
            final android.view.ActionMode.Callback callback) {
        return null;
    }

    @Override
    public boolean onSearchRequested(final android.view.SearchEvent searchEvent) {
        return this.windowCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(
            final android.view.ActionMode.Callback callback, final int type) {
        return null;
    }

    /**
     * Contract for the views this controller shows and hides; isHide is not called by the
     * controller itself.
     */
    public interface IAutoHide {
        /** 指示当前窗口是否已经隐藏 */
        public boolean isHide();

        /** 显示窗口 */
        public void show();

        /** 隐藏窗口 */
        public void hide();
    }
}
