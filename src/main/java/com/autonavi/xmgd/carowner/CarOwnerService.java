/*
 * Runs as a bound Android service that keeps the list of locally installed plugins, talks to the
 * plugin server over HTTP, and downloads plugin packages one at a time. requestLocalPluginList
 * rebuilds mCarOwnerLocalList from PluginManager, sorts it and writes each entry's rank into the
 * "plugin_sort_rule" preferences. requestLocalPluginInfo and requestCarOwnerPluginDetail post XML
 * requests whose replies arrive through the HttpRequestListener callbacks, are parsed by SAX
 * handlers and passed to the registered listener lists. Downloads go through a FIFO queue guarded
 * by mIsRunning, show progress in a foreground notification and end in onFinishCallBack, which
 * starts the next queued item. Teardown in onDestroy happens only when onCreate completed and set
 * isInit.
 */
package com.autonavi.xmgd.carowner;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Xml;

import com.autonavi.xm.navigation.server.map.GCarInfo;
import com.autonavi.xm.navigation.server.map.GLanguage;
import com.autonavi.xm.navigation.server.map.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.CutoffDates;
import com.autonavi.xmgd.config.ServerConfig;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.http.HttpRequestListener;
import com.autonavi.xmgd.naviservice.CarInfoProvider;
import com.autonavi.xmgd.naviservice.NaviServiceHelper;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * Implements HttpRequestListener so HttpRequestManager callbacks registered under listener id 3333
 * arrive here; callbacks carrying any other listener id are ignored.
 */
public class CarOwnerService extends Service implements HttpRequestListener
{

    /**
     * Sets up the state that needs no Context. Preferences, paths, the broadcast receiver and the
     * two HTTP listener lists are only created in onCreate, so mGetPluginDetailListener and
     * mGetLocalInfoListener stay null until then.
     */
    public CarOwnerService()
    {
        PLUGIN_LISTENER_ID = 3333;
        // One-element array whose first slot the HTTP callbacks compare with the incoming request
        // id to recognise a plugin-detail reply; it starts at 0, and mRequestLocalInfo below does
        // the same for local-info replies.
        mRequestPluginDetail = (new int[] {
            0
        });
        mRequestLocalInfo = (new int[] {
            0
        });
        // Shared list: getLocalPluginList returns this same object and local-info listeners
        // receive it, so a change made here or by a caller is seen by both.
        mCarOwnerLocalList = new ArrayList();
        isInit = false;
        mBinder = new CarOwnerServiceBinder(this);
        mParseLocalInfoHandler = new ParseLocalInfoHandler(this);
        mParsePluginDetailHandler = new ParsePluginDetailHandler(this);
        mIsRunning = false;
        mPluginsPath = "";
        allDownloadTasks = new ArrayList();
        mAsyncTaskListenerList = new ArrayList();
        lastDownloadSizeTimestamp = 0L;
        mAsyncTaskListener = new AsyncTaskCallback(this);
        // Bound to the main looper, so messages posted to it from worker threads are handled on
        // the UI thread.
        mHandler = new MainHandler(this, Looper.getMainLooper());
        mPluginActionListenerList = new ArrayList();
        mPluginActionListener = new PluginActionCallback(this);
        APK_NAME_PREFIX = "com.plugin.installapk";
    }

    // Appends the placeholder entry that opens the full plugin list
    private void addMoreButton()
    {
        CarOwnerPluginItem carownerplugin = new CarOwnerPluginItem();
        carownerplugin.title_zw = "\u66F4\u591A";
        carownerplugin.title_ft = "\u66F4\u591A";
        carownerplugin.title_yw = "More";
        // The "more_button_serviceid" value is the marker that removeMoreButton and saveSort look
        // for; this method sets no plugin wrapper on the entry.
        carownerplugin.serviceid = "more_button_serviceid";
        mCarOwnerLocalList.add(carownerplugin);
    }

    /**
     * A null wrapper is rejected. Any plugin form other than the uninstall kind is accepted, while
     * an uninstall-kind plugin is accepted only when it declares the UI plugin interface and does
     * not declare the skin interface.
     */
    private boolean filterPlugin(PluginWrapper pluginwrapper)
    {
        boolean flag = false;
        if(pluginwrapper != null)
            if(!Global_CarOwner.isUnInstallPlugin(pluginwrapper.getPluginForm()))
                flag = true;
            else
            if(filterUIPlugin(pluginwrapper) && !filterSkin(pluginwrapper))
                flag = true;
        return flag;
    }

    private boolean filterSkin(PluginWrapper pluginwrapper)
    {
        // Compares against the fully qualified interface name, so a plugin must list ISkinPlugin
        // under exactly that name to be treated as a skin.
        return pluginwrapper.getInterfaceList().contains(ISkinPlugin.class.getName());
    }

    private boolean filterUIPlugin(PluginWrapper pluginwrapper)
    {
        return pluginwrapper.getInterfaceList().contains(IUIPlugin.class.getName());
    }

    /**
     * Removes only the first entry whose serviceid equals the marker ignoring case; when no entry
     * matches, j stays -1 and the list is unchanged.
     */
    private void removeMoreButton()
    {
        int i = 0;
        int j = -1;
        while(i < mCarOwnerLocalList.size())
        {
            if(((CarOwnerPluginItem)mCarOwnerLocalList.get(i)).serviceid.equalsIgnoreCase("more_button_serviceid"))
            {
                j = i;
                break;
            }
            i++;
        }
        if(j > -1)
            mCarOwnerLocalList.remove(j);
    }

    /**
     * Returns false without acting when no PluginManager instance exists; otherwise returns
     * PluginManager's own result.
     */
    private boolean removePlugin(String s)
    {
        boolean flag;
        if(PluginManager.shareInstance() != null)
            flag = PluginManager.shareInstance().removePlugin(s);
        else
            flag = false;
        return flag;
    }

    private void sortPlugin()
    {
        // Sorts in place with SortByRuleFile; requestLocalPluginList calls saveSort after this, so
        // the ranks written follow the sorted order.
        Collections.sort(mCarOwnerLocalList, new SortByRuleFile(this));
    }

    /**
     * Starts a download only when none is running and returns whether it did. When busy the item
     * is neither started nor queued, so callers that want queueing go through addTaskToDownload.
     */
    private boolean startDownloadTask(CarOwnerPluginItem carownerplugin)
    {
        boolean flag = false;
        if(!mIsRunning)
        {
            mIsRunning = true;
            // Detaches the previous DownloadFile's listener so a late callback from the old task
            // cannot reach mAsyncTaskListener.
            if(mDownloadFile != null)
                mDownloadFile.setListener(null);
            mCurrentDownloadItem = carownerplugin;
            // A fresh DownloadFile is built for every download and is bound to the item that is
            // also kept in mCurrentDownloadItem.
            mDownloadFile = new DownloadFile(mCurrentDownloadItem);
            mDownloadFile.setListener(mAsyncTaskListener);
            mDownloadFile.execute(new CarOwnerPluginItem[] {
                carownerplugin
            });
            flag = true;
        }
        return flag;
    }

    /**
     * Null listeners are ignored; adding the same listener twice makes it notified twice.
     * addPluginActionListener below follows the same rule.
     */
    final void addDownloadListener(IAsyncTaskListener iasynctasklistener)
    {
        if(iasynctasklistener != null)
            mAsyncTaskListenerList.add(iasynctasklistener);
    }

    final void addPluginActionListener(IPluginActionListener ipluginactionlistener)
    {
        if(ipluginactionlistener != null)
            mPluginActionListenerList.add(ipluginactionlistener);
    }

    /**
     * Appends the item to the queue and, when nothing is running, takes the queue head and starts
     * it. Example: idle with an empty queue, adding A starts A at once; adding B while A runs
     * leaves B queued until onFinishCallBack removes it. Returns false only for null input.
     */
    final boolean addTaskToDownload(CarOwnerPluginItem carownerplugin)
    {
        boolean flag;
        if(carownerplugin != null)
        {
            allDownloadTasks.add(carownerplugin);
            if(!mIsRunning)
            {
                CarOwnerPluginItem carownerplugin1 = (CarOwnerPluginItem)allDownloadTasks.remove(0);
                startDownloadTask(carownerplugin1);
            }
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Wraps each plugin from PluginManager into a CarOwnerPluginItem keyed by its package name and
     * appends those that pass filterPlugin; a null query result leaves the list untouched.
     */
    private void collectLocalPlugin()
    {
        List list = PluginManager.shareInstance().queryPlugin();
        if(list != null)
        {
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                PluginWrapper pluginwrapper = (PluginWrapper)iterator.next();
                CarOwnerPluginItem carownerplugin = new CarOwnerPluginItem();
                carownerplugin.setPluginWrapper(pluginwrapper);
                carownerplugin.serviceid = pluginwrapper.getPackageName();
                carownerplugin.status = com.autonavi.xmgd.carowner.CarOwnerPluginItem.PluginState.STATE_INSTALL;
                // Marks the item disabled when the device or the host app is too old for the
                // plugin, for example a minimum SDK of 21 on an SDK 19 device, or a minimum host
                // version above Resource's mVersionCode. Disabled items still go through
                // filterPlugin and can be listed.
                if(pluginwrapper.getVersionSDKMin() > Build.VERSION.SDK_INT || pluginwrapper.getVersionHostMin() > Resource.getResource().mVersionCode)
                {
                    carownerplugin.status = com.autonavi.xmgd.carowner.CarOwnerPluginItem.PluginState.STATE_DISABLE;
                    carownerplugin.warning_zw = "\u670D\u52A1\u5DF2\u88AB\u7981\u7528";
                    carownerplugin.warning_yw = "Service is disabled";
                    carownerplugin.warning_ft = "\u670D\u52D9\u5DF2\u88AB\u7981\u7528";
                }
                if(filterPlugin(pluginwrapper))
                    mCarOwnerLocalList.add(carownerplugin);
            } while(true);
        }
    }

    /**
     * Deletes an item's downloaded package from mDownloadPath, with the file name chosen by plugin
     * form. Name and form come from the plugin wrapper when it has them, otherwise from the item's
     * serviceid and form.
     */
    final void deleteDownloadFile(CarOwnerPluginItem carownerplugin)
    {
        if(carownerplugin != null)
        {
            PluginWrapper pluginwrapper = carownerplugin.getPluginWrapper();
            String s;
            com.autonavi.xmgd.plugin.PluginWrapper.PluginForm pluginform;
            if(pluginwrapper != null)
            {
                s = pluginwrapper.getPackageName();
                pluginform = pluginwrapper.getPluginForm();
            } else
            {
                s = null;
                pluginform = null;
            }
            if(s == null)
                s = carownerplugin.serviceid;
            if(pluginform == null)
                pluginform = carownerplugin.form;
            // Installable form: only <name>.apk is deleted.
            if(Global_CarOwner.isInstallPlugin(pluginform))
            {
                File file6 = new File((new StringBuilder()).append(mDownloadPath).append(s).append(".apk").toString());
                if(file6.exists())
                    file6.delete();
            } else
            if(Global_CarOwner.isUnInstallPlugin(pluginform))
            {
                // Uninstall form: every file in the download directory whose name starts with the
                // name is deleted, so all versions go and any longer name sharing the prefix
                // matches as well. list() returns null for a missing or unreadable directory,
                // which skips the loop.
                File file2 = new File(mDownloadPath);
                if(file2.list() != null)
                {
                    String as[] = file2.list();
                    int i = as.length;
                    int j = 0;
                    while(j < i) 
                    {
                        String s3 = as[j];
                        if(s3.startsWith(s))
                        {
                            File file5 = new File((new StringBuilder()).append(mDownloadPath).append(s3).toString());
                            if(file5.exists())
                                file5.delete();
                        }
                        j++;
                    }
                }
            } else
            if(Global_CarOwner.isWebPlugin(pluginform))
            {
                // Web form: only <name>.zip is deleted. A form that matches none of the three
                // checks deletes nothing.
                File file = new File((new StringBuilder()).append(mDownloadPath).append(s).append(".zip").toString());
                if(file.exists())
                    file.delete();
            }
        }
    }

    /**
     * Deletes files in the plugins directory whose names start with the serviceid and whose
     * embedded version is older than the item's versionCode.
     */
    final void deleteOldVersionUnInstallPlugin(CarOwnerPluginItem carownerplugin)
    {
        if(carownerplugin != null)
        {
            File file = new File((new StringBuilder()).append(mPluginsPath).append("/").toString());
            if(file.list() != null)
            {
                String as[] = file.list();
                int i = as.length;
                for(int j = 0; j < i; j++)
                {
                    String s = as[j];
                    if(s.startsWith(carownerplugin.serviceid))
                    {
                        // The version code is the second-to-last dot-separated part of the file name
                        String as1[] = s.split("\\.");
                        int k = 0;
                        try
                        {
                            // Example: "com.demo.12.jar" splits into com, demo, 12, jar and gives
                            // 12, which is deleted when versionCode is 13 and kept when it is 12.
                            // A non-numeric part, or a name without a dot where the index becomes
                            // -1, lands in the catch and leaves k at 0, which keeps the file.
                            k = Integer.parseInt(as1[-2 + as1.length]);
                        }
                        catch(Exception exception) { }
                        if(k != 0 && k < carownerplugin.versionCode)
                        {
                            File file1 = new File((new StringBuilder()).append(mPluginsPath).append("/").append(s).toString());
                            if(file1.exists())
                                file1.delete();
                        }
                    }
                }

            }
        }
    }

    /**
     * Deletes <private_files_dir>/<serviceid> through Tool.deleteFile. Returns true only when that
     * path existed; a null item or a missing path returns false.
     */
    final boolean deleteWebPlugin(CarOwnerPluginItem carownerplugin)
    {
        boolean flag;
        if(carownerplugin != null)
        {
            String s = (new StringBuilder()).append(private_files_dir).append(File.separator).append(carownerplugin.serviceid).toString();
            File file = new File(s);
            if(file.exists())
            {
                Tool.deleteFile(file);
                flag = true;
            } else
            {
                flag = false;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    final ArrayList<CarOwnerPluginItem> getLocalPluginList()
    {
        // Returns the live list, not a copy.
        return mCarOwnerLocalList;
    }

    /**
     * Keeps only entries that carry a plugin wrapper. requestLocalPluginInfo reads each entry's
     * wrapper, so this is the list to pass to it.
     */
    final ArrayList<CarOwnerPluginItem> getRequestPluginList()
    {
        ArrayList arraylist = new ArrayList();
        Iterator iterator = mCarOwnerLocalList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            CarOwnerPluginItem carownerplugin = (CarOwnerPluginItem)iterator.next();
            if(carownerplugin.getPluginWrapper() != null)
                arraylist.add(carownerplugin);
        } while(true);
        return arraylist;
    }

    /**
     * Counts the entries that Global_CarOwner classes as VIP; setTop uses the count as its
     * insertion index.
     */
    final int getVipCount()
    {
        int i = 0;
        Iterator iterator = mCarOwnerLocalList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(Global_CarOwner.isVipPlugin((CarOwnerPluginItem)iterator.next()))
                i++;
        } while(true);
        return i;
    }

    /**
     * Compares the serviceid, ignoring case, with the running item first and then with each queued
     * item. A null or empty id is never reported as being in a task.
     */
    final boolean isInDownloadTask(String s)
    {
        if(s == null || s.length() == 0)
            return false;
        if(mCurrentDownloadItem != null && mCurrentDownloadItem.serviceid.equalsIgnoreCase(s))
            return true;
        if(allDownloadTasks == null || allDownloadTasks.size() == 0)
            return false;
        Iterator iterator = allDownloadTasks.iterator();
        while(iterator.hasNext())
        {
            if(((CarOwnerPluginItem)iterator.next()).serviceid.equalsIgnoreCase(s))
                return true;
        }
        return false;
    }

    /**
     * Called when a download ends with result code i. It clears the current item, tells every
     * download listener, shows a toast for the known failure codes and then starts the next queued
     * item.
     */
    final void onFinishCallBack(CarOwnerPluginItem carownerplugin, int i)
    {
        mCurrentDownloadItem = null;
        Iterator iterator = mAsyncTaskListenerList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ((IAsyncTaskListener)iterator.next()).onFinish(carownerplugin, i);
        } while(true);
        // Each recognised code picks a message resource and prefixes it with the item's title in
        // the system language: Simplified Chinese uses title_zw, Traditional Chinese uses
        // title_ft, and any other language uses title_yw. For example, code 8402 with English
        // selected shows title_yw, a colon, then plugin_unzip_ioexception. Other codes show no
        // toast.
        if(i == 8401)
        {
            String s;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_unzip_exception)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_unzip_exception)).toString();
            else
                s = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_unzip_exception)).toString();
            Tool.getTool().showToast(s);
        } else
        if(i == 8402)
        {
            String s1;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s1 = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_unzip_ioexception)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s1 = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_unzip_ioexception)).toString();
            else
                s1 = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_unzip_ioexception)).toString();
            Tool.getTool().showToast(s1);
        } else
        if(i == 8403)
        {
            String s2;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s2 = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_no_memory)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s2 = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_no_memory)).toString();
            else
                s2 = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_no_memory)).toString();
            Tool.getTool().showToast(s2);
        } else
        if(i == 8404)
        {
            String s3;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s3 = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_download_exception)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s3 = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_download_exception)).toString();
            else
                s3 = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_download_exception)).toString();
            Tool.getTool().showToast(s3);
        } else
        if(i == 8408)
        {
            String s4;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s4 = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_download_filelength_exception)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s4 = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_download_filelength_exception)).toString();
            else
                s4 = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_download_filelength_exception)).toString();
            Tool.getTool().showToast(s4);
        } else
        if(i == 8409 || i == 8410)
        {
            String s5;
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
                s5 = (new StringBuilder()).append(carownerplugin.title_zw).append(":").append(getString(R.string.plugin_download_md_error)).toString();
            else
            if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
                s5 = (new StringBuilder()).append(carownerplugin.title_ft).append(":").append(getString(R.string.plugin_download_md_error)).toString();
            else
                s5 = (new StringBuilder()).append(carownerplugin.title_yw).append(":").append(getString(R.string.plugin_download_md_error)).toString();
            Tool.getTool().showToast(s5);
        }
        // The queue is drained one item per finished download, in insertion order.
        if(allDownloadTasks != null && allDownloadTasks.size() > 0)
        {
            CarOwnerPluginItem carownerplugin1 = (CarOwnerPluginItem)allDownloadTasks.remove(0);
            startDownloadTask(carownerplugin1);
        }
    }

    final void removeDownloadListener(IAsyncTaskListener iasynctasklistener)
    {
        // Removes one occurrence of the listener; null is ignored.
        if(iasynctasklistener != null && mAsyncTaskListenerList.size() > 0)
            mAsyncTaskListenerList.remove(iasynctasklistener);
    }

    final void removePluginActionListener(IPluginActionListener ipluginactionlistener)
    {
        if(ipluginactionlistener != null)
            mPluginActionListenerList.remove(ipluginactionlistener);
    }

    /**
     * Deletes every file in the plugins directory whose name starts with the serviceid, then
     * reports action 1 with the item's form to mPluginActionListener.
     */
    final void removeUnInstallPlugin(CarOwnerPluginItem carownerplugin)
    {
        if(carownerplugin != null)
        {
            String s = mPluginsPath;
            File file = new File(s);
            if(file.list() != null)
            {
                String as[] = file.list();
                int i = as.length;
                for(int j = 0; j < i; j++)
                {
                    String s1 = as[j];
                    if(s1.startsWith(carownerplugin.serviceid))
                    {
                        File file1 = new File((new StringBuilder()).append(mPluginsPath).append("/").append(s1).toString());
                        if(file1.exists())
                            file1.delete();
                    }
                }

            }
            if(mPluginActionListener != null)
                mPluginActionListener.onPluginAction(carownerplugin.serviceid, 1, carownerplugin.form);
        }
    }

    /**
     * Deletes the web plugin's directory and reports action 1 whether or not anything was actually
     * deleted.
     */
    final void removeWebPlugin(CarOwnerPluginItem carownerplugin)
    {
        deleteWebPlugin(carownerplugin);
        if(mPluginActionListener != null)
            mPluginActionListener.onPluginAction(carownerplugin.serviceid, 1, carownerplugin.form);
    }

    /**
     * Builds an "opg" XML request with activity code 0002 and protocol version 1 for one plugin's
     * details and posts it to ServerConfig.pluginServerUrl. Returns false for a null item or when
     * serializing fails, otherwise whatever HttpRequestManager.request returns.
     */
    final boolean requestCarOwnerPluginDetail(CarOwnerPluginItem carownerplugin)
    {
        boolean flag;
        if(carownerplugin != null)
        {
            StringWriter stringwriter = new StringWriter();
            XmlSerializer xmlserializer = Xml.newSerializer();
            try
            {
                xmlserializer.setOutput(stringwriter);
                xmlserializer.startDocument("UTF-8", Boolean.valueOf(true));
                xmlserializer.startTag("", "opg");
                xmlserializer.startTag("", "activitycode");
                xmlserializer.text("0002");
                xmlserializer.endTag("", "activitycode");
                xmlserializer.startTag("", "processtime");
                xmlserializer.text(Tool.getStringTime());
                xmlserializer.endTag("", "processtime");
                xmlserializer.startTag("", "actioncode");
                xmlserializer.text("0");
                xmlserializer.endTag("", "actioncode");
                xmlserializer.startTag("", "protversion");
                xmlserializer.text("1");
                xmlserializer.endTag("", "protversion");
                xmlserializer.startTag("", "language");
                // The language value is the ordinal of the system GLanguage constant, so the
                // number sent depends on that enum's declaration order.
                xmlserializer.text((new StringBuilder()).append(Tool.getTool().getSystemLanguage().ordinal()).toString());
                xmlserializer.endTag("", "language");
                xmlserializer.startTag("", "svccont");
                xmlserializer.startTag("", "serviceid");
                xmlserializer.text(String.valueOf(carownerplugin.serviceid));
                xmlserializer.endTag("", "serviceid");
                xmlserializer.startTag("", "hostversion");
                xmlserializer.text(String.valueOf(Resource.getResource().mVersionCode));
                xmlserializer.endTag("", "hostversion");
                xmlserializer.startTag("", "versioncode");
                xmlserializer.text(String.valueOf(carownerplugin.versionCode));
                xmlserializer.endTag("", "versioncode");
                xmlserializer.startTag("", "osversion");
                xmlserializer.text(String.valueOf(Build.VERSION.SDK_INT));
                xmlserializer.endTag("", "osversion");
                xmlserializer.startTag("", "pluginxmlv");
                xmlserializer.text(String.valueOf(PluginManager.shareInstance().getPluginXmlVersionCode()));
                xmlserializer.endTag("", "pluginxmlv");
                GMapCenterInfo agmapcenterinfo[] = new GMapCenterInfo[1];
                // getMapCenterInfo fills the one-element array. When it leaves the slot null, an
                // empty adcode element is still written so the element is always present.
                CarInfoProvider.getInstance().getMapCenterInfo(agmapcenterinfo);
                if(agmapcenterinfo[0] != null)
                {
                    xmlserializer.startTag("", "adcode");
                    xmlserializer.text(String.valueOf(AdCodeResolver.getInstance().getAdCode(agmapcenterinfo[0].CenterCoord)));
                    xmlserializer.endTag("", "adcode");
                } else
                {
                    xmlserializer.startTag("", "adcode");
                    xmlserializer.text("");
                    xmlserializer.endTag("", "adcode");
                }
                xmlserializer.endTag("", "svccont");
                xmlserializer.endTag("", "opg");
                xmlserializer.endDocument();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                flag = false;
                return flag;
            }
            String s = stringwriter.toString();
            String s1 = ServerConfig.pluginServerUrl;
            // mRequestPluginDetail lets the reply be matched in the callbacks, and 3333 routes it
            // to this service's listener registration. The extra map comes from
            // Global_CarOwner.getHashMap keyed by CutoffDates.keyPrefix plus the serviceid.
            flag = HttpRequestManager.getInstance().request(s1, s.getBytes(), mRequestPluginDetail, 3333, 10, Global_CarOwner.getHashMap((new StringBuilder()).append(CutoffDates.keyPrefix).append(carownerplugin.serviceid).toString()));
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Builds an "opg" request with activity code 0004 and protocol version 2. It lists each given
     * plugin's package name, version code and install time, adds the car's region code and
     * coordinates, and posts the request. Every entry needs a plugin wrapper, as
     * getRequestPluginList ensures; a null or empty list sends an empty service element.
     */
    final boolean requestLocalPluginInfo(ArrayList<CarOwnerPluginItem> arraylist)
    {
        XmlSerializer xmlserializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();
        try
        {
            xmlserializer.setOutput(stringwriter);
            xmlserializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlserializer.startTag("", "opg");
            xmlserializer.startTag("", "activitycode");
            xmlserializer.text("0004");
            xmlserializer.endTag("", "activitycode");
            xmlserializer.startTag("", "processtime");
            xmlserializer.text(Tool.getStringTime());
            xmlserializer.endTag("", "processtime");
            xmlserializer.startTag("", "actioncode");
            xmlserializer.text("0");
            xmlserializer.endTag("", "actioncode");
            xmlserializer.startTag("", "protversion");
            xmlserializer.text("2");
            xmlserializer.endTag("", "protversion");
            xmlserializer.startTag("", "language");
            xmlserializer.text((new StringBuilder()).append(Tool.getTool().getSystemLanguage().ordinal()).toString());
            xmlserializer.endTag("", "language");
            xmlserializer.startTag("", "svccont");
            GCarInfo agcarinfo[] = new GCarInfo[1];
            // Position comes from getCarInfo; when it leaves the slot null, adcode, x and y are
            // sent as empty elements rather than omitted.
            CarInfoProvider.getInstance().getCarInfo(agcarinfo);
            if(agcarinfo[0] != null)
            {
                int i = agcarinfo[0].Coord.x;
                int j = agcarinfo[0].Coord.y;
                xmlserializer.startTag("", "adcode");
                xmlserializer.text(String.valueOf(AdCodeResolver.getInstance().getAdCode(agcarinfo[0].Coord)));
                xmlserializer.endTag("", "adcode");
                xmlserializer.startTag("", "x");
                xmlserializer.text(String.valueOf(i));
                xmlserializer.endTag("", "x");
                xmlserializer.startTag("", "y");
                xmlserializer.text(String.valueOf(j));
                xmlserializer.endTag("", "y");
            } else
            {
                xmlserializer.startTag("", "adcode");
                xmlserializer.text("");
                xmlserializer.endTag("", "adcode");
                xmlserializer.startTag("", "x");
                xmlserializer.text("");
                xmlserializer.endTag("", "x");
                xmlserializer.startTag("", "y");
                xmlserializer.text("");
                xmlserializer.endTag("", "y");
            }
            xmlserializer.startTag("", "service");
            if(arraylist != null && arraylist.size() > 0)
            {
                int l = arraylist.size();
                for(int k = 0; k < l; k++)
                {
                    xmlserializer.startTag("", "item");
                    xmlserializer.startTag("", "serviceid");
                    xmlserializer.text(((CarOwnerPluginItem)arraylist.get(k)).getPluginWrapper().getPackageName());
                    xmlserializer.endTag("", "serviceid");
                    xmlserializer.startTag("", "versioncode");
                    xmlserializer.text(String.valueOf(((CarOwnerPluginItem)arraylist.get(k)).getPluginWrapper().getVersionCode()));
                    xmlserializer.endTag("", "versioncode");
                    xmlserializer.startTag("", "installtime");
                    // A null install time is sent as an empty element so every item has the same
                    // shape.
                    if(((CarOwnerPluginItem)arraylist.get(k)).installtime == null)
                        xmlserializer.text("");
                    else
                        xmlserializer.text(((CarOwnerPluginItem)arraylist.get(k)).installtime);
                    xmlserializer.endTag("", "installtime");
                    xmlserializer.endTag("", "item");
                }

            }
            xmlserializer.endTag("", "service");
            xmlserializer.startTag("", "osversion");
            xmlserializer.text(String.valueOf(Build.VERSION.SDK_INT));
            xmlserializer.endTag("", "osversion");
            xmlserializer.startTag("", "hostversion");
            xmlserializer.text(String.valueOf(Resource.getResource().mVersionCode));
            xmlserializer.endTag("", "hostversion");
            xmlserializer.startTag("", "pluginxmlv");
            xmlserializer.text(String.valueOf(PluginManager.shareInstance().getPluginXmlVersionCode()));
            xmlserializer.endTag("", "pluginxmlv");
            xmlserializer.endTag("", "svccont");
            xmlserializer.endTag("", "opg");
            xmlserializer.endDocument();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        String s = stringwriter.toString();
        String s1 = ServerConfig.pluginServerUrl;
        // The map key is the prefix followed by the SDK level and the host version code with no
        // separator; for example, SDK 19 and version code 350 append "19350".
        StringBuilder stringbuilder = (new StringBuilder()).append(CutoffDates.keyPrefix).append(String.valueOf(Build.VERSION.SDK_INT)).append(String.valueOf(Resource.getResource().mVersionCode));
        return HttpRequestManager.getInstance().request(s1, s.getBytes(), mRequestLocalInfo, 3333, 5, Global_CarOwner.getHashMap(stringbuilder.toString()));
    }

    /**
     * Rebuilds the local list from scratch: clear, re-query PluginManager, sort, then persist the
     * order. A "more" entry added earlier is dropped by the clear and comes back only with a later
     * successful local-info reply.
     */
    final ArrayList<CarOwnerPluginItem> requestLocalPluginList()
    {
        mCarOwnerLocalList.clear();
        collectLocalPlugin();
        sortPlugin();
        saveSort();
        return mCarOwnerLocalList;
    }

    final void saveSort()
    {
        // All stored ranks are cleared first, so services no longer in the list lose their rank. A
        // non-VIP entry at index 2 is stored with rank 3.
        sortPreferences.edit().clear().commit();
        for(int i = 0; i < mCarOwnerLocalList.size(); i++)
        {
            CarOwnerPluginItem carownerplugin = (CarOwnerPluginItem)mCarOwnerLocalList.get(i);
            // VIP plugins are not stored; the "more" entry always sorts last
            if(!Global_CarOwner.isVipPlugin(carownerplugin))
                if(carownerplugin.serviceid.equalsIgnoreCase("more_button_serviceid"))
                    sortPreferences.edit().putInt(carownerplugin.serviceid, 9999).commit();
                else
                    sortPreferences.edit().putInt(carownerplugin.serviceid, i + 1).commit();
        }

    }


    /**
     * Moves the item to the index equal to the VIP count, so with two VIP entries it lands at
     * index 2, then saves the order. When the item is not in the list nothing moves, but the order
     * is still saved.
     */
    final void setTop(CarOwnerPluginItem carownerplugin)
    {
        if(mCarOwnerLocalList.remove(carownerplugin))
            mCarOwnerLocalList.add(getVipCount(), carownerplugin);
        saveSort();
    }

    /**
     * Builds the download notification with the title in the system language and progress j out of
     * i, and makes it the service's foreground notification.
     */
    final void showTaskNotification(CarOwnerPluginItem carownerplugin, int i, int j)
    {
        String s;
        if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
            s = carownerplugin.title_zw;
        else
        if(Tool.getTool().getSystemLanguage() == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
            s = carownerplugin.title_ft;
        else
            s = carownerplugin.title_yw;
        // Remembered so updateTaskProgressNotification keeps the same maximum.
        progressMax = i;
        if(mBuilder == null)
            mBuilder = new android.support.v4.app.NotificationCompat.Builder(getApplicationContext());
        mBuilder.setSmallIcon(0x1080081);
        int k;
        PendingIntent pendingintent;
        // A maximum of 0 or less falls back to 100; for example, i=0 and j=40 shows 40 of 100.
        if(i <= 0)
            k = 100;
        else
            k = i;
        mBuilder.setProgress(k, j, false);
        mBuilder.setContentTitle(s);
        // The info text is j followed by "%" whatever the maximum is, so it reads as a percentage
        // only when the maximum is 100.
        mBuilder.setContentInfo((new StringBuilder()).append(j).append("%").toString());
        mBuilder.setAutoCancel(true);
        mBuilder.setTicker(s);
        mBuilder.setSound(RingtoneManager.getDefaultUri(2));
        pendingintent = PendingIntent.getActivity(this, 0, new Intent(), 0x10000000);
        mBuilder.setContentIntent(pendingintent);
        try
        {
            // notify and startForeground use the same id, so this one notification both shows
            // progress and keeps the service in the foreground; a failure is only logged.
            mNotificationManager.notify(14123, mBuilder.build());
            startForeground(14123, mBuilder.build());
            return;
        }
        catch(Exception exception)
        {
            Tool.LOG_E("autonavi60", "CarOwnerService showTaskNotification", exception);
        }
    }

    /**
     * Cancels the running download and deletes its partial file from the download directory;
     * returns false when nothing is running. Queued items stay in allDownloadTasks.
     */
    final boolean stopDownloadTask(CarOwnerPluginItem carownerplugin)
    {
        boolean flag = false;
        if(mIsRunning)
        {
            mIsRunning = false;
            mDownloadFile.cancel(true);
            if(mCurrentDownloadItem != null)
                deleteDownloadFile(mCurrentDownloadItem);
            flag = true;
        }
        return flag;
    }

    final void unzipData(String s, String s1)
    {
        // Unzipping runs on a new thread through UnZipRunner with the two paths given, so this
        // method returns at once.
        UnZipRunner unziprunner = new UnZipRunner(this, s, s1);
        (new Thread(unziprunner)).start();
    }

    final void updateTaskProgressNotification(int i)
    {
        // Has no effect until showTaskNotification has created the builder.
        if(mBuilder != null)
        {
            Tool.LOG_I("carowner", (new StringBuilder()).append("updateTaskProgressNotification:").append(i).toString());
            NotificationCompat.Builder builder = mBuilder;
            int j;
            // Uses the maximum remembered by showTaskNotification, falling back to 100 when it was
            // 0 or less.
            if(progressMax > 0)
                j = progressMax;
            else
                j = 100;
            builder.setProgress(j, i, false);
            mBuilder.setContentInfo((new StringBuilder()).append(i).append("%").toString());
            // Clears the sound set in showTaskNotification, so each progress update is posted
            // silently.
            mBuilder.setSound(null);
            try
            {
                mNotificationManager.notify(14123, mBuilder.build());
            }
            catch(Exception exception)
            {
                Tool.LOG_E("autonavi60", "CarOwnerService updateTaskProgressNotification", exception);
            }
        }
    }

    public IBinder onBind(Intent intent)
    {
        // Bound clients get the CarOwnerServiceBinder created in the constructor.
        return mBinder;
    }

    public void onCreate()
    {
        super.onCreate();
        // Without the navigation service the service stops itself and isInit stays false, which
        // makes onDestroy skip unregistering.
        if(NaviServiceHelper.getNaviService() == null)
        {
            stopSelf();
        } else
        {
            Global_CarOwner.getInstance();
            sortPreferences = getSharedPreferences("plugin_sort_rule", 0);
            private_files_dir = (new StringBuilder()).append(getApplicationContext().getFilesDir().getAbsolutePath()).append("/plugins/web").toString();
            // Registers this service under listener id 3333, the id every request here uses.
            HttpRequestManager.getInstance().addListener(this, 3333);
            mGetPluginDetailListener = new ArrayList();
            mGetLocalInfoListener = new ArrayList();
            mCarOwnerServiceBroadcast = new CarOwnerServiceBroadcast(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentfilter.addAction("android.intent.action.PACKAGE_REPLACED");
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            intentfilter.addDataScheme("package");
            registerReceiver(mCarOwnerServiceBroadcast, intentfilter);
            startForeground(0, null);
            String s = NaviApplication.NAVIDATA;
            mPluginsPath = (new StringBuilder()).append(s).append(Resource.getResource().mPluginDir).toString();
            mNotificationManager = (NotificationManager)getApplicationContext().getSystemService("notification");
            // Both the download and plugins directories are created when missing, so later listing
            // and deleting have a directory to work in.
            File file = new File(mDownloadPath);
            if(!file.exists())
                file.mkdirs();
            File file1 = new File(mPluginsPath);
            if(!file1.exists())
                file1.mkdirs();
            isInit = true;
        }
    }

    public void onDestroy()
    {
        // Teardown runs only when onCreate completed. The running download's listener is detached
        // before cancelling, so no download callback reaches the service after this point.
        if(isInit)
        {
            unregisterReceiver(mCarOwnerServiceBroadcast);
            HttpRequestManager.getInstance().removeListener(this);
            Global_CarOwner.onDestroy();
            if(mDownloadFile != null)
            {
                mDownloadFile.setListener(null);
                mDownloadFile.cancel(true);
                stopForeground(true);
            }
        }
        super.onDestroy();
    }

    /**
     * Routes an HTTP failure for listener 3333 by request id i: local-info listeners get code 8303
     * and detail listeners get 8203, both with the error text s. The empty-bodied for loops call
     * each listener in their update clause.
     */
    public void onHttpException(Exception exception, int i, int j, String s)
    {
        Tool.LOG_I("carowner", (new StringBuilder()).append("onHttpException =  ").append(exception.toString()).append("  errorStr = ").append(s).toString());
        if(j == 3333)
        {
            exception.printStackTrace();
            if(i == mRequestLocalInfo[0])
            {
                for(Iterator iterator = mGetLocalInfoListener.iterator(); iterator.hasNext(); ((IGetPluginLocalInfo)iterator.next()).onGetPluginLocalInfoError("8303", s)) { }
            } else
            if(i == mRequestPluginDetail[0])
            {
                for(Iterator iterator1 = mGetPluginDetailListener.iterator(); iterator1.hasNext(); ((IGetPluginDetailListener)iterator1.next()).onGetPluginDetailError("8203", s)) { }
            }
        }
    }

    public void onHttpRequestByteReceived(int i, int j, int k)
    {
    }

    /**
     * k is the listener id and j the request id; j is matched against the id slots to choose
     * between the local-info and plugin-detail parsers.
     */
    public void onHttpRequestFinish(byte abyte0[], int i, int j, int k)
    {
        if(k != 3333)
            return;
        if(j == mRequestLocalInfo[0])
        {
            SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
            try
            {
                SAXParser saxparser = saxparserfactory.newSAXParser();
                // The bytes are turned into a String by Tool.getString and back into bytes with
                // the platform default charset before parsing. The handler is a shared field
                // reused for each reply.
                saxparser.parse(new ByteArrayInputStream(Tool.getString(abyte0).getBytes()), mParseLocalInfoHandler);
                // "0000" is the only success code. Any other rspcode is passed with repdesc to the
                // error callbacks, and a null rspcode throws here and ends in the 8301 branch.
                if(mParseLocalInfoHandler.rspcode.equalsIgnoreCase("0000"))
                {
                    if(mGetLocalInfoListener != null && mGetLocalInfoListener.size() > 0)
                    {
                        // The "more" entry is added only when local-info listeners exist and the
                        // reply asks for it.
                        if(mParseLocalInfoHandler.isShowMore)
                            addMoreButton();
                        Iterator iterator1 = mGetLocalInfoListener.iterator();
                        do
                        {
                            if(!iterator1.hasNext())
                                break;
                            ((IGetPluginLocalInfo)iterator1.next()).onGetPluginLocalInfo(mCarOwnerLocalList);
                        } while(true);
                    }
                    // Icons are fetched only for VIP entries, one LoadingPicture thread each, and
                    // they report to mLoadingPictureListener.
                    Iterator iterator2 = mCarOwnerLocalList.iterator();
                    do
                    {
                        if(!iterator2.hasNext())
                            break;
                        CarOwnerPluginItem carownerplugin1 = (CarOwnerPluginItem)iterator2.next();
                        if(Global_CarOwner.isVipPlugin(carownerplugin1))
                            (new LoadingPicture(carownerplugin1.serviceid, carownerplugin1.iconurl, mLoadingPictureListener)).start();
                    } while(true);
                } else
                if(mGetLocalInfoListener != null && mGetLocalInfoListener.size() > 0)
                {
                    Iterator iterator = mGetLocalInfoListener.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        ((IGetPluginLocalInfo)iterator.next()).onGetPluginLocalInfoError(mParseLocalInfoHandler.rspcode, mParseLocalInfoHandler.repdesc);
                    } while(true);
                }
            }
            catch(Exception exception1)
            {
                // Any parse or handling failure reports code 8301 with a fixed message.
                exception1.printStackTrace();
                if(mGetLocalInfoListener != null && mGetLocalInfoListener.size() > 0)
                {
                    Iterator iterator3 = mGetLocalInfoListener.iterator();
                    while(iterator3.hasNext()) 
                        ((IGetPluginLocalInfo)iterator3.next()).onGetPluginLocalInfoError("8301", "\u89E3\u6790\u5F02\u5E38");
                }
            }
        } else
        if(j == mRequestPluginDetail[0])
        {
            SAXParserFactory saxparserfactory1 = SAXParserFactory.newInstance();
            try
            {
                SAXParser saxparser1 = saxparserfactory1.newSAXParser();
                saxparser1.parse(new ByteArrayInputStream(Tool.getString(abyte0).getBytes()), mParsePluginDetailHandler);
                // On success every detail listener receives the single item the handler parsed;
                // otherwise the handler's rspcode and repdesc are passed on.
                if(mParsePluginDetailHandler.rspcode.equalsIgnoreCase("0000"))
                {
                    if(mGetPluginDetailListener != null && mGetPluginDetailListener.size() > 0)
                    {
                        Iterator iterator5 = mGetPluginDetailListener.iterator();
                        while(iterator5.hasNext()) 
                            ((IGetPluginDetailListener)iterator5.next()).onGetPluginDetail(mParsePluginDetailHandler.item);
                    }
                } else
                if(mGetPluginDetailListener != null && mGetPluginDetailListener.size() > 0)
                {
                    Iterator iterator4 = mGetPluginDetailListener.iterator();
                    while(iterator4.hasNext()) 
                        ((IGetPluginDetailListener)iterator4.next()).onGetPluginDetailError(mParsePluginDetailHandler.rspcode, mParsePluginDetailHandler.repdesc);
                }
            }
            catch(Exception exception)
            {
                // Parse failures on the detail path report code 8201 with a fixed message.
                exception.printStackTrace();
                if(mGetPluginDetailListener != null && mGetPluginDetailListener.size() > 0)
                {
                    Iterator iterator3 = mGetPluginDetailListener.iterator();
                    while(iterator3.hasNext()) 
                        ((IGetPluginDetailListener)iterator3.next()).onGetPluginDetailError("8201", "\u89E3\u6790\u5F02\u5E38");
                }
            }
        }
    }

    public void onHttpTaskCanceled(byte abyte0[], int i, int j, int k)
    {
    }

    /**
     * Timeouts for listener 3333 report 8302 to local-info listeners and 8202 to detail listeners,
     * each with a fixed message.
     */
    public void onHttpTimeOut(String s, int i, int j)
    {
        Tool.LOG_I("carowner", (new StringBuilder()).append("onHttpTimeOut =  ").append(s).toString());
        if(j == 3333)
        {
            if(i == mRequestLocalInfo[0])
            {
                for(Iterator iterator1 = mGetLocalInfoListener.iterator(); iterator1.hasNext(); ((IGetPluginLocalInfo)iterator1.next()).onGetPluginLocalInfoError("8302", "\u7F51\u7EDC\u8D85\u65F6")) { }
            } else
            if(i == mRequestPluginDetail[0])
            {
                for(Iterator iterator = mGetPluginDetailListener.iterator(); iterator.hasNext(); ((IGetPluginDetailListener)iterator.next()).onGetPluginDetailError("8202", "\u7F51\u7EDC\u8D85\u65F6")) { }
            }
        }
    }

    public int onStartCommand(Intent intent, int i, int j)
    {
        // Keeps the default Service start behaviour; all work is driven through the binder and the
        // listener callbacks.
        return super.onStartCommand(intent, i, j);
    }

    private static final String PLUGIN_SORT_RULE_FILE = "plugin_sort_rule";
    public static final String INSTALL_PLUGIN_SUFFIX = ".apk";
    public static final String UNINSTALL_PLUGIN_SUFFIX = ".jar";
    public static final String WEB_PLUGIN_SUFFIX = ".zip";
    public static final String UNKONWN_PLUGIN_SUFFIX = ".zip";
    /**
     * Set to 3333, a value also written as a literal in the requests and in the callbacks'
     * filters.
     */
    private final int PLUGIN_LISTENER_ID;
    private final int mRequestPluginDetail[];
    private final int mRequestLocalInfo[];
    ArrayList<CarOwnerPluginItem> mCarOwnerLocalList;
    ArrayList<IGetPluginDetailListener> mGetPluginDetailListener;
    ArrayList<IGetPluginLocalInfo> mGetLocalInfoListener;
    private CarOwnerServiceBroadcast mCarOwnerServiceBroadcast;
    private boolean isInit;
    private final CarOwnerServiceBinder mBinder;
    private final ParseLocalInfoHandler mParseLocalInfoHandler;
    private final ParsePluginDetailHandler mParsePluginDetailHandler;
    /**
     * Root for unpacked web plugins under the app's files directory, set in onCreate;
     * deleteWebPlugin removes a serviceid's directory below it.
     */
    String private_files_dir;
    LoadingPicture.ILoadingPictureListener mLoadingPictureListener;
    private NotificationManager mNotificationManager;
    private int progressMax;
    SharedPreferences sortPreferences;
    /**
     * True while a download is active; set by startDownloadTask and cleared by stopDownloadTask.
     */
    boolean mIsRunning;
    /**
     * NAVIDATA plus the resource's plugin directory, set in onCreate; files are addressed as
     * mPluginsPath + "/" + name.
     */
    String mPluginsPath;
    /**
     * Ends with "/", so file names are appended to it directly.
     */
    static final String mDownloadPath;
    CarOwnerPluginItem mCurrentDownloadItem;
    private DownloadFile mDownloadFile;
    /**
     * FIFO queue of pending downloads; the running item is removed from it and held in
     * mCurrentDownloadItem.
     */
    private ArrayList<CarOwnerPluginItem> allDownloadTasks;
    final ArrayList<IAsyncTaskListener> mAsyncTaskListenerList;
    long lastDownloadSizeTimestamp;
    private static final int MIN_NOTIFY_TIME = 1000;
    /**
     * Created lazily by showTaskNotification and reused by updateTaskProgressNotification.
     */
    NotificationCompat.Builder mBuilder;
    private final IAsyncTaskListener mAsyncTaskListener;
    final Handler mHandler;
    final ArrayList<IPluginActionListener> mPluginActionListenerList;
    final IPluginActionListener mPluginActionListener;
    private static final int MSG_LOADIMAGEFINISH = 1;
    private static final int MSG_ZIP_FINISH = 2;
    private static final int MSG_ZIP_EXCEPTION = 3;
    private static final int MSG_NO_MEMORY = 4;
    private static final int MSG_ZIP_ZIPEXCEPTION = 5;
    private final String APK_NAME_PREFIX;

    static 
    {
        // Built once per class load from NaviApplication.NAVIDATA, so NAVIDATA must already hold
        // its path when the class loads.
        mDownloadPath = (new StringBuilder()).append(NaviApplication.NAVIDATA).append("plugindownload/").toString();
    }

}
