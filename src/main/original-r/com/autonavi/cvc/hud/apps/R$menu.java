package com.autonavi.cvc.hud.apps;

/**
 * Menu resource IDs; values must match the packaged resource table.
 */
public final class R$menu {
    public static final int main=0x7f070000;
}
