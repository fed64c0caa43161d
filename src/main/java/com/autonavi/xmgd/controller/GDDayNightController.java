/*
 * Singleton that broadcasts a day or night mode change, as IS_DAY (0) or IS_NIGHT (1), to every
 * registered IDayNight listener in the order they were added.
 */
package com.autonavi.xmgd.controller;

import java.util.ArrayList;

/**
 * 白天/黑夜风格统一控制器。
 */
public final class GDDayNightController {
    public interface IDayNight {
        public static final int IS_DAY = 0;
        public static final int IS_NIGHT = 1;

        public void onChanged(int isDayOrNight);
    }

    private static GDDayNightController instance = null;

    public static GDDayNightController getController() {
        if (GDDayNightController.instance == null) {
            GDDayNightController.instance = new GDDayNightController();
        }
        return GDDayNightController.instance;
    }

    private ArrayList<IDayNight> listeners;

    private GDDayNightController() {
        this.listeners = new ArrayList<GDDayNightController.IDayNight>();
    }

    /**
     * The value is passed through unchecked, so any int reaches the listeners.
     */
    public void notifyUpdate(final int isDayOrNight) {
        for (int i = 0, c = this.listeners.size(); i < c; i++) {
            this.listeners.get(i).onChanged(isDayOrNight);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice; removeListener drops only
     * the first occurrence.
     */
    public void addListener(final IDayNight who) {
        this.listeners.add(who);
    }

    public void removeAllListeners() {
        this.listeners.clear();
    }

    public void removeListener(final IDayNight who) {
        this.listeners.remove(who);
    }
}
