/*
 * Resolves named Android resources (bitmaps, colors, color lists, dimensions, drawables and
 * assets) against the current plugin skin first and the host app's own resources second.
 * createInstance makes one shared instance and getInstance returns it. The host skin is fixed at
 * construction, while updateSkin replaces the current skin. refreshSkinPlugin calls updateSkin
 * after loading the stored plugin, and checkUnistallPlugin calls it with the host resources when
 * that plugin is removed. A name found in neither skin shows a toast and returns a default value.
 */
package com.autonavi.xmgd.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 皮肤管理类【单例】
 * 
 */
public class SkinManager
{
    /**
     * Prefixed to the toasts shown when a resource name is found in neither skin.
     */
    private static final String TAG = SkinManager.class.getName();

    /** 单例 **/
    private static SkinManager instance = null;

    /** 宿主皮肤 **/
    private Skin mHostSkin = null;
    /** 当前皮肤 **/
    private Skin mCurrentSkin = null;

    /** 构造函数 **/
    public SkinManager( Resources res, String pkgName, String pale )
    {
        // The host skin always claims night support, while a plugin skin's flag comes from the
        // support argument of updateSkin.
        mHostSkin = new Skin( this );
        mHostSkin.mSupportNight = true;
        mHostSkin.mRes = res;
        mHostSkin.mPkgName = pkgName;
        mHostSkin.mMapPattle = pale;
    }

    /** 创建单例对象 **/
    public static void createInstance( Resources res, String pkgName, String pale )
    {
        // Only the first call builds the instance; later calls keep the existing one and ignore
        // their arguments until destroy clears it.
        if ( null == instance )
        {
            instance = new SkinManager( res, pkgName, pale );
        }
    }

    /** 销毁单例 **/
    public static void destroy()
    {
        // Drops only the static reference, so the next getInstance returns null until
        // createInstance runs again.
        instance = null;
    }

    /** 获取单例对象 **/
    public static SkinManager getInstance()
    {
        return instance;
    }

    // //////////////////////////////////基本功能///////////////////////////////////////////////////////
    /** 更新显示风格 **/
    private void updateMapPattle( String pName )
    {
        // Maps a palette name to its index, e.g. "Sakura" gives 1; a name not in the table returns
        // here and leaves the setting unchanged.
        Integer pIdx = SkinMapPalette.PaletteHashMap.get( pName );
        if ( null == pIdx )
        {
            return;
        }
        // If NaviSettings has no instance yet, the palette change is skipped without any error.
        NaviSettings key = NaviSettings.getInstance();
        if ( null != key )
        {
            int idx = key.getSetting( NaviSettings.paletteIndex );
            // The Integer is unboxed for this comparison, so the setting is written only when the
            // index differs, e.g. a stored 1 with "Sakura" writes nothing.
            if ( pIdx != idx )
            {
                key.setSetting( NaviSettings.paletteIndex, pIdx.intValue() );
            }
        }
    }

    /** 插件卸载时检查并切换皮肤 **/
    public void checkUnistallPlugin( Context cxt, String packageName )
    {
        if ( packageName == null )
        {
            return;
        }
        // 读取皮肤及皮肤风格设置
        if ( null == NaviApplication.cache_autonavi )
        {
            // The preferences cache may not be loaded yet; it is opened under the same name
            // refreshSkinPlugin uses, so both read the same skin_packagename key.
            NaviApplication.cache_autonavi = cxt.getSharedPreferences( "autonavi",
                    Context.MODE_PRIVATE );
        }
        // Null when no skin was ever stored, which never equals a non-null packageName, so nothing
        // is switched.
        String pkgName = NaviApplication.cache_autonavi.getString( "skin_packagename", null );
        // ---1.卸载皮肤
        if ( packageName.equals( pkgName ) )
        {
            // 若卸载的是当前皮肤，则设置成宿主默认皮肤
            NaviApplication.cache_autonavi
                    .edit()
                    .putString( "skin_packagename", mHostSkin.mPkgName )
                    .commit();
            // The preference is written before the switch so a later refreshSkinPlugin no longer
            // looks for the removed package; the host resources return with the Sunshine palette
            // and palette switching enabled, so the palette setting is reset to index 0 if it
            // differs.
            updateSkin( mHostSkin.mRes, mHostSkin.mPkgName, true,
                    SkinMapPalette.PALETTE_SUNSHINE, true );
            // Posts a null event on the shared EventBus once the host skin is active.
            EventBus.getInstance().post( null );
        }
    }

    /** 获取资源文件输入流 **/
    public InputStream getAssetsInputStream(String filename) {
        InputStream is = null;
        // Tries the current skin's assets first; an IOException, such as the file being absent
        // there, falls through to the host assets.
        if ( mCurrentSkin != null )
        {
            try
            {
                is = mCurrentSkin.mRes.getAssets().open( filename );
                if(is != null)
                {
                    return is;
                }
            }catch (IOException e) {}
        }
        // Host fallback; null is returned when neither skin can open the file, and any returned
        // stream is the caller's to close.
        try
        {
            is = mHostSkin.mRes.getAssets().open( filename );
            if(is != null)
            {
                return is;
            }
        }catch (IOException e) {}
        return null;
    }
    /** 获取Bitmap **/
    public Bitmap getBitmap( String name )
    {
        Bitmap bm = null;
        if ( mCurrentSkin != null )
        {
            // getIdentifier gives 0 when the name is absent from the skin package, which sends the
            // lookup on to the host.
            int id = mCurrentSkin.mRes.getIdentifier( name, GDR.RESOURCES_DRAWABLE,
                    mCurrentSkin.mPkgName );
            if ( id != 0 )
            {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // These options ask the platform to allow the decoded pixels to be purged and
                    // reloaded under memory pressure.
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;

                    bm = BitmapFactory.decodeResource( mCurrentSkin.mRes, id, opt );
                    return bm;
                } catch ( OutOfMemoryError  e) {
                    // If decoding the skin's own bitmap runs out of memory, the method returns
                    // null here and does not try the host bitmap.
                    e.printStackTrace();
                    return bm;
                }
            }
        }

        // Reached when no plugin skin is active or the name is absent from it.
        int id = mHostSkin.mRes
                .getIdentifier( name, GDR.RESOURCES_DRAWABLE, mHostSkin.mPkgName );
        if ( id > 0 )
        {
            try {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inPurgeable = true;
                ops.inInputShareable = true;
                bm = BitmapFactory.decodeResource( mHostSkin.mRes, id, ops );
            } catch ( OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        else
        {
            // A name found in neither skin shows a toast with that name, and bm stays null.
            Tool.getTool().showToast( TAG + ", getBitmap NotFound:" + name );
        }
        return bm;
    }

    /** 获取颜色 **/
    public int getColor( String name )
    {
        // Black is the result when the name exists in neither skin.
        int color = Color.BLACK;

        if ( mCurrentSkin != null )
        {
            int id = mCurrentSkin.mRes.getIdentifier( name, GDR.RESOURCES_COLOR,
                    mCurrentSkin.mPkgName );
            if ( id != 0 )
            {
                color = mCurrentSkin.mRes.getColor( id );
                return color;
            }
        }

        // E.g. a color defined only in the host app: the skin lookup gives id 0, and this lookup
        // finds the name and returns the host value.
        int id = mHostSkin.mRes.getIdentifier( name, GDR.RESOURCES_COLOR, mHostSkin.mPkgName );
        if ( id > 0 )
        {
            color = mHostSkin.mRes.getColor( id );
        }
        else
        {
            Tool.getTool().showToast( TAG + ", getColor NotFound:" + name );
        }

        return color;
    }

    /** 获取颜色选择器 **/
    public ColorStateList getColorStateList( String name )
    {
        if ( mCurrentSkin != null )
        {
            int id = mCurrentSkin.mRes.getIdentifier( name, GDR.RESOURCES_COLOR,
                    mCurrentSkin.mPkgName );
            if ( id != 0 )
            {
                // A plain color resource comes back as a single-color list, and a state-list
                // resource is returned whole.
                return mCurrentSkin.mRes.getColorStateList( id );
            }
        }

        int id = mHostSkin.mRes.getIdentifier( name, GDR.RESOURCES_COLOR, mHostSkin.mPkgName );
        ColorStateList colorStateList;
        if ( id > 0 )
        {
            colorStateList = mHostSkin.mRes.getColorStateList( id );
        }
        else
        {
            Tool.getTool().showToast( TAG + ", getColorStateList NotFound:" + name );
            // Fallback for a name missing everywhere: six state sets all map to black, and the
            // final empty set matches any state, so the view is black in every state.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, // pressed
                    new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, // focused
                    new int[] { android.R.attr.state_enabled }, // enabled
                    new int[] { android.R.attr.state_focused }, // focused
                    new int[] { android.R.attr.state_window_focused }, // window focused
                    new int[] {} }; // empty

            int colors[] = new int[] { Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
                    Color.BLACK, Color.BLACK };
            colorStateList = new ColorStateList( states, colors );
        }

        return colorStateList;
    }

    /** 获取当前的皮肤包名 **/
    public String getCurrentSkinPkgName()
    {
        // Gives the current skin's package when a plugin skin is active, otherwise the host
        // package.
        return ( mCurrentSkin != null ) ? mCurrentSkin.mPkgName : ( ( mHostSkin != null ) ? mHostSkin.mPkgName
                : null );
    }

    /** 获取尺寸 **/
    public float getDimen( String name )
    {
        // 0 is returned when the name is missing from both skins; getDimension returns the value
        // already converted to pixels for the resources' display metrics.
        float dimen = 0;
        if ( mCurrentSkin != null )
        {
            int id = mCurrentSkin.mRes.getIdentifier( name, GDR.RESOURCES_DIMEN,
                    mCurrentSkin.mPkgName );
            if ( id != 0 )
            {
                dimen = mCurrentSkin.mRes.getDimension( id );
                return dimen;
            }
        }

        int id = mHostSkin.mRes.getIdentifier( name, GDR.RESOURCES_DIMEN, mHostSkin.mPkgName );
        if ( id > 0 )
        {
            dimen = mHostSkin.mRes.getDimension( id );
        }
        else
        {
            Tool.getTool().showToast( TAG + ", getDimen NotFound:" + name );
        }

        return dimen;
    }

    /** 获取可绘制对象 **/
    public Drawable getDrawable( String name )
    {
        // Null is returned when the name is missing from both skins, and SkinPluginAdapter passes
        // such a result straight to setBackgroundDrawable.
        Drawable drawable = null;

        if ( mCurrentSkin != null )
        {
            int id = mCurrentSkin.mRes.getIdentifier( name, GDR.RESOURCES_DRAWABLE,
                    mCurrentSkin.mPkgName );
            if ( id != 0 )
            {
                drawable = mCurrentSkin.mRes.getDrawable( id );
                return drawable;
            }
        }

        int id = mHostSkin.mRes.getIdentifier( name, GDR.RESOURCES_DRAWABLE, mHostSkin.mPkgName );
        if ( id > 0 )
        {
            drawable = mHostSkin.mRes.getDrawable( id );
        }
        else
        {
            Tool.getTool().showToast( TAG + ", getDrawable NotFound:" + name );
        }

        return drawable;
    }

    /** 是否兼容夜间 **/
    public boolean isSupportNight()
    {
        // With no plugin skin active the host skin is in use, and the constructor always marks it
        // as supporting night mode.
        return ( mCurrentSkin != null ) ? mCurrentSkin.mSupportNight : true;
    }

    /** 刷新当前的皮肤包 **/
    public void refreshSkinPlugin( Context cxt )
    {
        /** 获取皮肤插件管理者 **/
        PluginManager mgr = PluginManager.shareInstance();
        // Without a plugin manager no skin plugin can be loaded, so the current skin is left as it
        // is.
        if ( null == mgr )
        {
            return;
        }
        if ( NaviApplication.cache_autonavi == null )
        {
            NaviApplication.cache_autonavi = cxt.getSharedPreferences( "autonavi",
                    Context.MODE_PRIVATE );
        }
        // index is reused for three values in turn: the protocol version, then the raw support
        // flag, then the night-support result.
        int index = 0;
        int identifier = 0;
        String pkgName = NaviApplication.cache_autonavi.getString( "skin_packagename", null );
        // With no stored skin package, the current skin stays unchanged.
        if ( pkgName == null )
        {
            return;
        }
        /** 获取系统中已安装的所有皮肤插件 **/
        List<PluginWrapper> plgs = mgr.queryPlugin( ISkinPlugin.class.getName() );
        if ( plgs != null )
        {
            int count = plgs.size();
            for ( int i = 0; i < count; i++ )
            {
                PluginWrapper plg = plgs.get( i );
                // Only the plugin whose package matches the stored skin_packagename is loaded; the
                // others are skipped without loading.
                if ( plg == null || !pkgName.equals( plg.getPackageName() ) )
                {
                    continue;
                }
                // A zero identifier is treated as a failed load and skipped, without calling
                // unload.
                identifier = plg.load( cxt, null );
                if ( identifier == 0 )
                {
                    continue;
                }
                ISkinPlugin mPlugin = (ISkinPlugin)plg.mPlugin;
                if ( mPlugin != null )
                {
                    index = mPlugin.getSkinProtocolVersion();
                    // Only skin protocol version 4 is applied; any other version leaves the
                    // current skin unchanged, but the plugin is still unloaded.
                    if ( index == 4 )
                    {
                        // A getSkinSupport value of 1 becomes no night support and any other value
                        // becomes support, e.g. 0 gives index 1 and passes true, matching the
                        // skinSupport convention in SkinPluginData.
                        index = mPlugin.getSkinSupport();
                        if ( 1 == index )
                        {
                            index = 0;
                        }
                        else
                        {
                            index = 1;
                        }
                        // Palette switching is disabled here, so reapplying the saved skin keeps
                        // the stored palette setting; the new Skin holds the Resources created
                        // here.
                        getInstance().updateSkin(
                                plg.createResources( cxt ),
                                plg.getPackageName(),
                                (index == 1),
                                mPlugin.getMapPalette(),
                                false );
                    }
                }
                // Each successfully loaded plugin is unloaded with its identifier after its
                // resources have been taken.
                plg.unload( identifier );
            }
        }
    }

    /** 更新指定皮肤 **/
    public void updateSkin( Resources res, String pkgName, boolean support, String mapPalette,
            boolean enableChanchePalette )
    {
        // The palette setting changes only when enableChanchePalette is true, and then either when
        // no plugin skin is active or when the current skin's mPkgName and pkgName compare unequal
        // with !=.
        if ( enableChanchePalette )
        {
            if ( mCurrentSkin != null )
            {
                if ( mCurrentSkin.mPkgName != pkgName )
                {
                    updateMapPattle( mapPalette );
                }
            }
            else
            {
                updateMapPattle( mapPalette );
            }
        }
        // A new Skin replaces the old one on every call, even for the same package, so every later
        // lookup uses res at once.
        mCurrentSkin = new Skin( this );
        mCurrentSkin.mSupportNight = support;
        mCurrentSkin.mRes = res;
        mCurrentSkin.mPkgName = pkgName;
        mCurrentSkin.mMapPattle = mapPalette;
    }
}
