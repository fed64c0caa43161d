package com.autonavi.xmgd.skin;

/**
 * Resource type names for {@link android.content.res.Resources#getIdentifier(String, String, String)}
 * lookups of skin resources (in the host and in skin plug-in packages).
 */
public final class GDR
{
    public static final String RESOURCES_DRAWABLE = "drawable";

    public static final String RESOURCES_COLOR = "color";

    public static final String RESOURCES_DIMEN = "dimen";

    private GDR()
    {
    }
}
