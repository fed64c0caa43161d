package com.autonavi.cvc.hud.apps;

/**
 * View IDs from the layout; each must stay unique and match the packaged resource table.
 */
public final class R$id {
    public static final int action_settings=0x7f080009;
    public static final int app_quit=0x7f080001;
    public static final int app_start=0x7f080000;
    public static final int b_car=0x7f080007;
    public static final int b_da=0x7f080008;
    public static final int b_hengping=0x7f080006;
    public static final int da_down=0x7f080005;
    public static final int error_quit=0x7f080002;
    public static final int navi_end=0x7f080004;
    public static final int navi_start=0x7f080003;
}
