package com.autonavi.cvc.hud.apps;

/**
 * Drawable resource IDs; values must match the packaged resource table.
 */
public final class R$drawable {
    public static final int ic_launcher=0x7f020000;
}
