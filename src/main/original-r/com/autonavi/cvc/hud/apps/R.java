package com.autonavi.cvc.hud.apps;

public final class R {
    /**
     * No attribute resources are declared, so this class holds no IDs.
     */
    public static final class attr {
    }

    /**
     * Dimension resource IDs; values must match the packaged resource table.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }

    /**
     * Drawable resource IDs; values must match the packaged resource table.
     */
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }

    /**
     * View IDs from the layout; each must stay unique and match the packaged resource table.
     */
    public static final class id {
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

    /**
     * Layout resource IDs; values must match the packaged resource table.
     */
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }

    /**
     * Menu resource IDs; values must match the packaged resource table.
     */
    public static final class menu {
        public static final int main=0x7f070000;
    }

    /**
     * String resource IDs; values must match the packaged resource table.
     */
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }

    /**
     * Style resource IDs; values must match the packaged resource table.
     */
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
