/*
 * Receives the detail logic's callbacks and applies them to the detail activity. Detail results
 * fill the info page or switch to the no-network view. Icon and preview results fill their images.
 * A successful download loads the installed plugin, applies it as the active skin when its
 * protocol is version 4, saves its package name, posts an event and unloads the plugin. The
 * activity finishes after any download result.
 */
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
        // Only a result of 1 goes down the install-and-apply path. Any other result just closes
        // the screen.
        if(result == 1)
        {
            SkinPluginData skinPluginData = activity.mNaviSkinDetailLogic.getSkinPluginData();
            // Looks up the installed plugin whose package name matches the downloaded serviceid.
            // If none is found, the skin is not applied and the screen still closes.
            PluginWrapper pluginWrapper = PluginManager.getManager(activity.getApplicationContext()).queryPluginWithPackageName(skinPluginData.serviceid);
            if(pluginWrapper != null)
            {
                int identifier = pluginWrapper.load(activity.getApplicationContext(), null);
                if(identifier != 0)
                {
                    ISkinPlugin skinPlugin = (ISkinPlugin)pluginWrapper.mPlugin;
                    int protocolVersion = skinPlugin.getSkinProtocolVersion();
                    if(skinPlugin != null && protocolVersion == 4)
                    {
                        // Copies the installed package's name, the titles in three locales, the
                        // version code, the skin support value and the map palette into the plugin
                        // data before the skin is applied.
                        skinPluginData.setLocalInfo(pluginWrapper.getPackageName(), pluginWrapper.getTitle(Locale.ENGLISH), pluginWrapper.getTitle(Locale.SIMPLIFIED_CHINESE), pluginWrapper.getTitle(Locale.TRADITIONAL_CHINESE), pluginWrapper.getVersionCode(), skinPlugin.getSkinSupport(), skinPlugin.getMapPalette());
                        boolean support;
                        // support is true for any skinSupport other than 1.
                        if(1 != skinPluginData.skinSupport)
                            support = true;
                        else
                            support = false;
                        // Makes the plugin's resources the active skin. The serviceid is then
                        // saved under "skin_packagename" and committed synchronously, and a null
                        // event is posted on the bus for subscribers.
                        SkinManager.getInstance().updateSkin(pluginWrapper.createResources(activity.getApplicationContext()), skinPluginData.serviceid, support, skinPluginData.mapPattle, true);
                        NaviApplication.cache_autonavi.edit().putString("skin_packagename", skinPluginData.serviceid).commit();
                        EventBus.getInstance().post(null);
                    }
                    // Unloads after every successful load, including when a protocol other than 4
                    // leaves the skin unapplied.
                    pluginWrapper.unload(identifier);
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

    public void onGetIconFinish(SkinPluginData skinPluginData)
    {
        activity.mDetailView1_Icon.setImageBitmap(skinPluginData.thumbnail);
    }

    public void onGetPluginDetail(SkinPluginData skinPluginData)
    {
        // Closes the progress dialog that was shown with each reuqestDetail call, in onCreate or
        // on retry.
        activity.dismissDialog(1);
        activity.updatePluginDetail(skinPluginData);
    }

    public void onGetPluginDetailError(String status, String msg)
    {
        // On error the pager is hidden and the no-network view is shown, so the user can tap it to
        // retry.
        activity.dismissDialog(1);
        activity.mNonetView.setVisibility(View.VISIBLE);
        activity.mViewPager.setVisibility(View.INVISIBLE);
    }

    public void onGetPreview1Finish(SkinPluginData skinPluginData)
    {
        // FIT_CENTER replaces the loading placeholder's scale type and scales the decoded preview
        // to fit the page.
        activity.mDetailView2_Image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        activity.mDetailView2_Image.setImageBitmap(Tool.Bytes2Bimap(skinPluginData.preview1));
    }

    public void onGetPreview2Finish(SkinPluginData skinPluginData)
    {
        activity.mDetailView3_Image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        activity.mDetailView3_Image.setImageBitmap(Tool.Bytes2Bimap(skinPluginData.preview2));
    }

    final NaviSkinDetail activity;
}
