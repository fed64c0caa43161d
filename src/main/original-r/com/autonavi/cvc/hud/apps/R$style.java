package com.autonavi.cvc.hud.apps;

/**
 * Style resource IDs; values must match the packaged resource table.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f060000;
    public static final int AppTheme=0x7f060001;
}
