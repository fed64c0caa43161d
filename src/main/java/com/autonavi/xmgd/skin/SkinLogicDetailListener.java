package com.autonavi.xmgd.skin;

import android.view.View;
import android.widget.ImageView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.logic.INaviSkinDetailLogic.INaviSkinDetailLogicCallback;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

/**
 * Logic callbacks that update NaviSkinDetail. Every download-finish outcome ends the activity.
 */
class SkinLogicDetailListener
    implements INaviSkinDetailLogicCallback
{

    SkinLogicDetailListener(NaviSkinDetail naviskindetail)
    {
        activity = naviskindetail;
    }

    public void onFileDownloadCancelled()
    {
    }

    public void onFileDownloadFisish(int result)
    {
        // Only result 1 installs the skin. Any other value just closes the screen.
        if(result == 1)
        {
            SkinPluginData skinplugindata = activity.mNaviSkinDetailLogic.getSkinPluginData();
            PluginWrapper pluginwrapper = PluginManager.getManager(activity.getApplicationContext()).queryPluginWithPackageName(skinplugindata.serviceid);
            if(pluginwrapper != null)
            {
                // A result of 0 means the plug-in did not load. Only a non-zero handle is used and
                // later passed to unload.
                int identifier = pluginwrapper.load(activity.getApplicationContext(), null);
                if(identifier != 0)
                {
                    ISkinPlugin iskinplugin = (ISkinPlugin)pluginwrapper.mPlugin;
                    int protocolVersion = iskinplugin.getSkinProtocolVersion();
                    // Only skin protocol version 4 is applied. Other versions are unloaded without
                    // changing the skin.
                    if(iskinplugin != null && protocolVersion == 4)
                    {
                        skinplugindata.setLocalInfo(pluginwrapper.getPackageName(), pluginwrapper.getTitle(Locale.ENGLISH), pluginwrapper.getTitle(Locale.SIMPLIFIED_CHINESE), pluginwrapper.getTitle(Locale.TRADITIONAL_CHINESE), pluginwrapper.getVersionCode(), iskinplugin.getSkinSupport(), iskinplugin.getMapPalette());
                        boolean support;
                        // support is true for any skinSupport other than 1.
                        if(1 != skinplugindata.skinSupport)
                            support = true;
                        else
                            support = false;
                        SkinManager.getInstance().updateSkin(pluginwrapper.createResources(activity.getApplicationContext()), skinplugindata.serviceid, support, skinplugindata.mapPattle, true);
                        // The applied package name is saved under "skin_packagename" in
                        // cache_autonavi.
                        NaviApplication.cache_autonavi.edit().putString("skin_packagename", skinplugindata.serviceid).commit();
                        EventBus.getInstance().post(null);
                    }
                    // Unload runs whether or not the skin was applied.
                    pluginwrapper.unload(identifier);
                }
            }
            activity.finish();
        } else
        {
            activity.finish();
        }
    }

    public void onFileDownloadPreExecute()
    {
    }

    public void onFileDownloadUpdates(int current, int total)
    {
    }

    /**
     * The icon can arrive separately from the detail, so it is set on its own.
     */
    public void onGetIconFinish(SkinPluginData skinplugindata)
    {
        activity.mDetailView1_Icon.setImageBitmap(skinplugindata.thumbnail);
    }

    public void onGetPluginDetail(SkinPluginData skinplugindata)
    {
        // Closes the progress dialog opened by onCreate or the retry view.
        activity.dismissDialog(1);
        activity.updatePluginDetail(skinplugindata);
    }

    public void onGetPluginDetailError(String status, String msg)
    {
        activity.dismissDialog(1);
        // Same result as updatePluginDetail(null): the retry view is visible and the pager is
        // invisible.
        activity.mNonetView.setVisibility(View.VISIBLE);
        activity.mViewPager.setVisibility(View.INVISIBLE);
    }

    public void onGetPreview1Finish(SkinPluginData skinplugindata)
    {
        // FIT_CENTER replaces the placeholder's scaling once the real preview arrives. preview1
        // fills page two and preview2 fills page three.
        activity.mDetailView2_Image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        activity.mDetailView2_Image.setImageBitmap(Tool.Bytes2Bimap(skinplugindata.preview1));
    }

    public void onGetPreview2Finish(SkinPluginData skinplugindata)
    {
        activity.mDetailView3_Image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        activity.mDetailView3_Image.setImageBitmap(Tool.Bytes2Bimap(skinplugindata.preview2));
    }

    final NaviSkinDetail activity;
}
