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

    /**
     * Shared instance, created lazily by getInstance with no locking.
     */
    private static MapIconCache _instance = null;
    /**
     * Decoded once on the first cache miss and reused for every level; its size sets the size of
     * every composed bitmap.
     */
    private Bitmap mBackground = null;
    /**
     * Holds composed bitmaps by level. Entries are never removed, and only successful compositions
     * are stored, so a failed level is tried again on the next call.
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
     * Known speeds run 5 to 80 in steps of 5, then 90, 100, 110 and 120. Any other value gives 0,
     * which means no icon.
     */
    private int getIconResId(int speed) {
        int ret = 0;

        switch (speed) {
        case 5:
            ret = 2130838014;
            break;
        case 10:
            ret = 2130838003;
            break;
        case 15:
            ret = 2130838007;
            break;
        case 20:
            ret = 2130838008;
            break;
        case 25:
            ret = 2130838009;
            break;
        case 30:
            ret = 2130838010;
            break;
        case 35:
            ret = 2130838011;
            break;
        case 40:
            ret = 2130838012;
            break;
        case 45:
            ret = 2130838013;
            break;
        case 50:
            ret = 2130838015;
            break;
        case 55:
            ret = 2130838016;
            break;
        case 60:
            ret = 2130838017;
            break;
        case 65:
            ret = 2130838018;
            break;
        case 70:
            ret = 2130838019;
            break;
        case 75:
            ret = 2130838020;
            break;
        case 80:
            ret = 2130838021;
            break;
        case 90:
            ret = 2130838022;
            break;
        case 100:
            ret = 2130838004;
            break;
        case 110:
            ret = 2130838005;
            break;
        case 120:
            ret = 2130838006;
            break;
        }

        return ret;
    }

    /**
     * Returns null when the speed has no icon or decoding fails; memory errors and other
     * exceptions are swallowed here.
     */
    private Bitmap decodeIcon(Context context, int speed) {
        Bitmap ret = null;

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            int resid = getIconResId(speed);
            if (0 != resid) {
                ret = BitmapFactory.decodeResource(context.getResources(),
                        resid, opt);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception ee) {
        }

        return ret;
    }

    /**
     * Returns the background with the level icon drawn over it. Later calls return the same cached
     * bitmap, so callers must not recycle or change it. Gives null when context is null, the level
     * has no icon, or decoding fails.
     */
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

                if (null == mBackground) {
                    mBackground = BitmapFactory.decodeResource(
                            context.getResources(), 2130838023, opt);
                }
                if (null != mBackground) {
                    Bitmap icon = decodeIcon(context, level);
                    if (null != icon) {
                        // Icon is drawn at the origin on a canvas the size of the background, so
                        // any part of the icon past its edges is cut off.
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
            // Nothing is cached on failure, so the next call retries.
            ret = null;
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }
}
