/*
 * Singleton that tells every registered ILowEnergy listener, in the order they were added, whether
 * low energy mode has been switched on or off.
 */
package com.autonavi.xmgd.controller;

import java.util.ArrayList;

/**
 * 低能耗模式统一控制器。
 */
public final class GDLowEnergyModeController {
    public interface ILowEnergy {
        public void onChanged(boolean isEnable);
    }

    private static GDLowEnergyModeController instance = null;

    public static GDLowEnergyModeController getController() {
        if (GDLowEnergyModeController.instance == null) {
            GDLowEnergyModeController.instance = new GDLowEnergyModeController();
        }
        return GDLowEnergyModeController.instance;
    }

    private ArrayList<ILowEnergy> listeners;

    private GDLowEnergyModeController() {
        this.listeners = new ArrayList<GDLowEnergyModeController.ILowEnergy>();
    }

    /**
     * The flag is passed on as given, even when it matches the previous notification.
     */
    public void notifyUpdate(final boolean isEnable) {
        for (int i = 0, c = this.listeners.size(); i < c; i++) {
            this.listeners.get(i).onChanged(isEnable);
        }
    }

    /**
     * Null listeners are ignored, so notifyUpdate never meets a null entry.
     */
    public void addListener(final ILowEnergy who) {
        if (who != null) {
            this.listeners.add(who);
        }
    }

    public void removeAllListeners() {
        this.listeners.clear();
    }

    /**
     * Removes only the first occurrence when a listener was added more than once; null is ignored.
     */
    public void removeListener(final ILowEnergy who) {
        if (who != null) {
            this.listeners.remove(who);
        }
    }
}
