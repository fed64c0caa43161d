/*
 * Builds and caches composite icons, each made of a shared background bitmap with a level-specific
 * icon drawn over it, one result per level. getInstance creates the single cache on first use.
 * getLevelBitmap is the only public entry point: it decodes the background once, maps the level to
 * a drawable through getIconResId, composes the two and stores the result by level. Unknown or
 * failed levels return null and are not cached, so a later call tries again.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

/**
 * 按级别缓存叠加在统一背景图上的图标
 */
public class MapIconCache {

    private static MapIconCache _instance = null;
    private Bitmap mBackground = null;
    /**
     * Keyed by level; entries are never removed here and live as long as the singleton.
     */
    private HashMap<Integer, Bitmap> mBitmapCache = null;

    private MapIconCache() {
        mBackground = null;
        mBitmapCache = new HashMap<Integer, Bitmap>();
    }

    public static MapIconCache getInstance() {
        if (null == _instance) {
            _instance = new MapIconCache();
        }

        return _instance;
    }

    /**
     * Accepts only the listed values, which are multiples of five up to 80 and then multiples of
     * ten up to 120; any other value, such as 85, returns 0.
     */
    private int getIconResId(int speed) {
        int ret = 0;

        switch (speed) {
        case 5:
            ret = R.drawable.ic_speed_limit_5;
            break;
        case 10:
            ret = R.drawable.ic_speed_limit_10;
            break;
        case 15:
            ret = R.drawable.ic_speed_limit_15;
            break;
        case 20:
            ret = R.drawable.ic_speed_limit_20;
            break;
        case 25:
            ret = R.drawable.ic_speed_limit_25;
            break;
        case 30:
            ret = R.drawable.ic_speed_limit_30;
            break;
        case 35:
            ret = R.drawable.ic_speed_limit_35;
            break;
        case 40:
            ret = R.drawable.ic_speed_limit_40;
            break;
        case 45:
            ret = R.drawable.ic_speed_limit_45;
            break;
        case 50:
            ret = R.drawable.ic_speed_limit_50;
            break;
        case 55:
            ret = R.drawable.ic_speed_limit_55;
            break;
        case 60:
            ret = R.drawable.ic_speed_limit_60;
            break;
        case 65:
            ret = R.drawable.ic_speed_limit_65;
            break;
        case 70:
            ret = R.drawable.ic_speed_limit_70;
            break;
        case 75:
            ret = R.drawable.ic_speed_limit_75;
            break;
        case 80:
            ret = R.drawable.ic_speed_limit_80;
            break;
        case 90:
            ret = R.drawable.ic_speed_limit_90;
            break;
        case 100:
            ret = R.drawable.ic_speed_limit_100;
            break;
        case 110:
            ret = R.drawable.ic_speed_limit_110;
            break;
        case 120:
            ret = R.drawable.ic_speed_limit_120;
            break;
        }

        return ret;
    }

    private Bitmap decodeIcon(Context context, int speed) {
        Bitmap ret = null;

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Lets the decoder drop and re-decode pixel data under memory pressure; the background
            // uses the same options.
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            int resid = getIconResId(speed);
            // A zero id means there is no icon for this level, so null is returned without reading
            // resources.
            if (0 != resid) {
                ret = BitmapFactory.decodeResource(context.getResources(),
                        resid, opt);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception ee) {
        }

        // Any decode error, out-of-memory included, is swallowed and leaves the result null.
        return ret;
    }

    public Bitmap getLevelBitmap(Context context, int level) {
        Bitmap ret = null;

        if (null == context)
            return ret;

        try {
            if (mBitmapCache.containsKey(level)) {
                ret = mBitmapCache.get(level);
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPurgeable = true;
                opt.inInputShareable = true;

                // The background is decoded once and reused for every level; if decoding gives
                // null, it is tried again on the next cache miss.
                if (null == mBackground) {
                    mBackground = BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.map_icon_background, opt);
                }
                if (null != mBackground) {
                    Bitmap icon = decodeIcon(context, level);
                    if (null != icon) {
                        // The composite has the background's size. The icon is drawn at the
                        // top-left after the background, so it sits on top and is clipped if it is
                        // larger.
                        ret = Bitmap.createBitmap(mBackground.getWidth(),
                                mBackground.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        if (null != ret) {
                            Canvas canvas = new Canvas(ret);
                            Paint pt = new Paint();
                            pt.setAntiAlias(true);
                            canvas.drawBitmap(mBackground, 0, 0, pt);
                            canvas.drawBitmap(icon, 0, 0, pt);
                            mBitmapCache.put(level, ret);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // Errors while composing return null, and since the put is the last step, nothing new
            // is cached.
            ret = null;
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }
}
