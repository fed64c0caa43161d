package com.autonavi.cvc.hud.apps;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
