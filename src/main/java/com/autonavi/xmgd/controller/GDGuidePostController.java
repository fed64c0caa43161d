/*
 * Singleton that hands guide post data from one source to every registered IGuidePost listener, in
 * the order they were added.
 */
package com.autonavi.xmgd.controller;

import com.meltadex.mek.GUIDEPOST;

import java.util.ArrayList;

/**
 * 路牌数据更新的统一控制器。
 */
public final class GDGuidePostController {
    public interface IGuidePost {
        public void onGuidePostUpdate(final GUIDEPOST[] picBuffer,
                final int count);
    }

    private static GDGuidePostController instance = null;

    public static GDGuidePostController getController() {
        if (GDGuidePostController.instance == null) {
            GDGuidePostController.instance = new GDGuidePostController();
        }
        return GDGuidePostController.instance;
    }

    private ArrayList<IGuidePost> listeners;

    private GDGuidePostController() {
        this.listeners = new ArrayList<GDGuidePostController.IGuidePost>();
    }

    /**
     * The same array reference and count go to each listener, so a listener that changes the array
     * affects those notified after it.
     */
    public void notifyUpdate(final GUIDEPOST[] picBuffer, final int count) {
        for (int i = 0, c = this.listeners.size(); i < c; i++) {
            this.listeners.get(i).onGuidePostUpdate(picBuffer, count);
        }
    }

    /**
     * A listener added twice is notified twice; removeListener drops only its first occurrence.
     */
    public void addListener(final IGuidePost who) {
        this.listeners.add(who);
    }

    public void removeAllListeners() {
        this.listeners.clear();
    }

    public void removeListener(final IGuidePost who) {
        this.listeners.remove(who);
    }
}
