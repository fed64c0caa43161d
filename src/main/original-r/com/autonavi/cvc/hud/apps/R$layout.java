package com.autonavi.cvc.hud.apps;

/**
 * Layout resource IDs; values must match the packaged resource table.
 */
public final class R$layout {
    public static final int activity_main=0x7f030000;
}
