package com.autonavi.cvc.hud.apps;

/**
 * Dimension resource IDs; values must match the packaged resource table.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f040000;
    public static final int activity_vertical_margin=0x7f040001;
}
