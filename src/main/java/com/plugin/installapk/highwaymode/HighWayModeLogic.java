/*
 * Provides highway-mode helper logic through a lazily created singleton. It keeps a locale and an
 * orientation that callers set and read, and it never compares them itself. It fetches turn icons
 * from the navigation engine as Android bitmaps, maps service-type codes to drawable ids, and
 * turns Android orientation and locale values into the HighWayModeInfo CONFIG_* codes.
 * getLocaleConfigIfChange builds on getLocaleType, and each mapping method returns -1 (or null for
 * bitmaps) when the input is not recognised.
 */
package com.plugin.installapk.highwaymode;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

public class HighWayModeLogic {

    /**
     * Stays null until setmLocale is called. getLocaleConfigIfChange and getLocaleType dereference
     * their arguments, so passing this unset value to them throws NullPointerException.
     */
    private Locale mLocale = null;
    /**
     * Starts at -1, the same value getConfigLandOrPort returns for an unrecognised orientation.
     */
    private int orientation = -1;
    private static HighWayModeLogic instance;

    /**
     * Builds the instance on the first call. After onDestory clears it, the next call returns a
     * new object with mLocale null and orientation -1.
     */
    public static HighWayModeLogic getInstance() {
        if (instance == null) {
            instance = new HighWayModeLogic();
        }

        return instance;
    }

    /**
     * Only drops the static reference; objects that callers already hold keep their fields and
     * stay usable.
     */
    public void onDestory() {
        if (instance != null) {
            instance = null;
        }
    }

    public Locale getmLocale() {
        return mLocale;
    }

    public void setmLocale(Locale mLocale) {
        this.mLocale = mLocale;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Requests a turn-type image with id resId from the engine, using a one-element array as the
     * out-parameter. Returns null if NaviLogic has no instance or getImage reports any status
     * other than GD_ERR_OK.
     */
    public Bitmap getBitmap(int resId) {
        Bitmap bitmap = null;
        INaviLogic naviLogic = NaviLogic.shareInstance();
        if (naviLogic == null)
            return null;

        GBitmap[] bitmapArr = new GBitmap[1];
        GImageParam param = new GImageParam(GImageType.G_IMAGE_TYPE_TURN.ordinal(), resId, 1, new GObjectId());
        GStatus status = naviLogic.getImage(param, bitmapArr);
        if (status == GStatus.GD_ERR_OK) {
            bitmap = Tool.getBitmapFromGBitmap(bitmapArr[0]);
        }
        return bitmap;
    }

    /**
     * 根据服务区类型返回对应的图标资源id，未知类型返回 -1
     */
    public int selectImageId(int type) {
        int id = -1;
        // For example, HST_FLAG_WC (15) gives ic_highway_service_wc, while 16 or any negative code
        // gives -1, which callers must check before using it as a resource id.
        switch (type) {
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_AUTOMAT:
                id = R.drawable.ic_highway_service_automat;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_BED:
                id = R.drawable.ic_highway_service_bed;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_COFFEE:
                id = R.drawable.ic_highway_service_coffee;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_DINING:
                id = R.drawable.ic_highway_service_dining;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_DRUGSTORE:
                id = R.drawable.ic_highway_service_drugstore;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_PARKING:
                id = R.drawable.ic_highway_service_parking;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_NATURALGAS:
                id = R.drawable.ic_highway_service_naturalgas;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_PHONEBOOTH:
                id = R.drawable.ic_highway_service_phonebooth;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_PHYSICAL:
                id = R.drawable.ic_highway_service_physical;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_REPAIR:
                id = R.drawable.ic_highway_service_repair;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_RESTING:
                id = R.drawable.ic_highway_service_resting;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_ATM:
                id = R.drawable.ic_highway_service_atm;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_SHOP:
                id = R.drawable.ic_highway_service_shop;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_SHOWER:
                id = R.drawable.ic_highway_service_shower;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_SPECIALITY:
                id = R.drawable.ic_highway_service_speciality;
                break;
            case HighWayModeInfo.HighwayServiceType.HST_FLAG_WC:
                id = R.drawable.ic_highway_service_wc;
                break;
            default:
                id = -1;
                break;
            }
        return id;
    }

    /**
     * 将系统屏幕方向转换为 CONFIG_ORIENT_* 值，无法识别时返回 -1
     */
    public int getConfigLandOrPort(int config) {
        int configValue = -1;
        // Only the two orientations map; ORIENTATION_UNDEFINED (0) or any other value leaves -1.
        // For example, ORIENTATION_LANDSCAPE (2) gives CONFIG_ORIENT_LAND (0).
        switch (config) {
            case Configuration.ORIENTATION_LANDSCAPE:
                configValue = HighWayModeInfo.CONFIG_ORIENT_LAND;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                configValue = HighWayModeInfo.CONFIG_ORIENT_PORT;
                break;
        }
        return configValue;
    }

    /**
     * 语言改变时返回新语言类型，否则返回 -1
     */
    public int getLocaleConfigIfChange(Locale oldlocale,Locale newLocale) {
        // 语言没有改变
        if (oldlocale.getLanguage().equals(newLocale.getLanguage())
                && getLocaleType(oldlocale) == getLocaleType(newLocale)) {
            // Language and locale type are compared, so zh_CN to zh_TW (both "zh") is still
            // reported. Both arguments must be non-null.
            return -1;
        } else {
            // This branch is also reached when the language differs but the type does not: en_US
            // to fr_FR returns CONFIG_LOCALE_ENGLISH (0). zh_CN to zh_TW returns
            // CONFIG_LOCALE_TRADITIONAL_CHINESE (2).
            return getLocaleType(newLocale);
        }
    }

    /**
     * 获取语言类型
     */
    public int getLocaleType(Locale currentLoc) {
        // Locale.equals compares language, country and variant, so only zh_TW or a locale whose
        // toString is exactly "zh_HK" gives 2, and only zh_CN gives 1; zh_SG or plain "zh" falls
        // to English (0). A null argument passes the first equals check but throws at toString.
        int result = -1;

        if (Locale.TRADITIONAL_CHINESE.equals(currentLoc)
                || currentLoc.toString().equals("zh_HK")) {
            result = HighWayModeInfo.CONFIG_LOCALE_TRADITIONAL_CHINESE;
        } else if (Locale.SIMPLIFIED_CHINESE.equals(currentLoc)) {
            result = HighWayModeInfo.CONFIG_LOCALE_SIMPLIFIED_CHINESE;
            // CONFIG_LOCALE_ENGLISH 其他语言全为英文
        } else {
            result = HighWayModeInfo.CONFIG_LOCALE_ENGLISH;
        }
        return result;
    }
}
