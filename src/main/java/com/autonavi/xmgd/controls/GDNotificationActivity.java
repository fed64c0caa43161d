/*
 * Base activity that tracks whether the whole app is in the foreground through a flag on
 * NaviApplication. When a subclass resumes while the flag says background, it dispatches a
 * category-1 event with FOREGROUND_RUNNING, removes the status-bar notification, sets the flag and
 * reports screen state false to a running AsdlManager. When it stops without finishing, and
 * neither this package nor any installed APK plugin has a foreground process while the flag still
 * says foreground, it does the reverse: it dispatches BACKGROUND_RUNNING, posts an ongoing
 * notification that relaunches Warn, clears the flag and reports true. Showing and removing the
 * notification use the same id.
 */
package com.autonavi.xmgd.controls;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.event.EventDispatcher;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;

import java.util.ArrayList;
import java.util.List;

public class GDNotificationActivity extends Activity {
    /**
     * One message object is reused for both dispatches; category and value are overwritten before
     * each one.
     */
    private EventMessage mNotifierParam = new EventMessage();

    /**
     * Values carried in EventMessage.value for category 1.
     */
    private final static int BACKGROUND_RUNNING = 0x0;
    private final static int FOREGROUND_RUNNING = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // isFinishing is false when the activity is destroyed for recreation, so a rotation does
        // not remove the notification.
        if (isFinishing()) {
            removeNotify();
        }

        super.onDestroy();
    }

    /* 检查是否处于前台运行 */
    public boolean isAppOnForeground() {
        // Compares the names of the foreground processes with this package and every APK_INSTALLED
        // plugin package; a single match gives true. A null process list gives false, and the
        // break only leaves the inner loop once a match is found.
        boolean bFroeground = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String curPackageName = getApplicationContext().getPackageName();

        //已安装为APK的插件也加入到前台判断列表中
        List<String> applications = new ArrayList<String>();
        applications.add(curPackageName);

        if (PluginManager.shareInstance() != null) {
            List<PluginWrapper> plugins = PluginManager.shareInstance().queryPlugin();
            for (PluginWrapper pluginWrapper : plugins) {
                if (pluginWrapper.getPluginForm() == PluginForm.APK_INSTALLED) {
                    applications.add(pluginWrapper.getPackageName());
                }
            }
        }

        List<RunningAppProcessInfo> runningList = am.getRunningAppProcesses();
        if (runningList != null) {
            for (RunningAppProcessInfo info  : runningList) {
                if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (int i = 0;i < applications.size();i++) {
                        if (applications.get(i).equals(info.processName)) {
                            bFroeground = true;
                            break;
                        }
                    }
                }
            }
        }

        return bFroeground;
    }

    protected void checkScreenSetting() {
        // The setting is stored under the string form of the mapTheme constant; when it is missing
        // the default of 1 keeps the screen on.
        SharedPreferences spSet = getSharedPreferences("com.autonavi.xmgd.navigator", android.content.Context.MODE_PRIVATE);
        if (spSet != null && spSet.getInt(NaviSettings.mapTheme + "", 1) == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The app-wide flag stops this from firing again when moving between the app's own
        // activities, which all resume while the flag is already true.
        if (!((NaviApplication) getApplication()).getAppIsForeground()) {
            // 通知应用回到前台
            mNotifierParam.category = 1;
            mNotifierParam.value = FOREGROUND_RUNNING;
            EventDispatcher.getInstance().dispatch(mNotifierParam);

            // 设置，应用在前台
            removeNotify();
            ((NaviApplication) getApplication()).setAppIsForeground(true);

            if (AsdlManager.peekInstance() != null) {
                if (AsdlManager.peekInstance().isRunning()) {
                    AsdlManager.peekInstance().notifyScreenState(false);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A finishing activity is not treated as leaving the app. Both checks are needed: no
        // listed process in the foreground, and the flag not already cleared by another activity.
        if (!isFinishing())
        {
            // 应用滞留后台
            if (!isAppOnForeground() && ((NaviApplication) getApplication()).getAppIsForeground()) {
                // 通知应用进入后台
                mNotifierParam.category = 1;
                mNotifierParam.value = BACKGROUND_RUNNING;
                EventDispatcher.getInstance().dispatch(mNotifierParam);

                // 设置，应用在后台
                showNotify();
                ((NaviApplication) getApplication()).setAppIsForeground(false);

                Log.i("navi_trace", "this=" + this);
                if (AsdlManager.peekInstance() != null) {
                    if (AsdlManager.peekInstance().isRunning()) {
                        AsdlManager.peekInstance().notifyScreenState(true);
                    }
                }
            }
        }
    }

    /**
     * 显示程序滞留后台的状态栏托盘图标
     */
    private void showNotify() {

        // The notification is both ongoing and auto-cancel. Its intent opens Warn like a launcher
        // tap, in a new task that is reset if needed. FLAG_UPDATE_CURRENT with request code 1
        // replaces the extras of an earlier pending intent. Any exception from notify is caught
        // and printed.
        final Notification notification = new Notification();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.icon = R.drawable.icon_status;
        notification.tickerText = getResources().getString(R.string.memory_exchout);

        notification.when = System.currentTimeMillis();

        Intent i = new Intent();

        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(new ComponentName("com.autonavi.xmgd.navigator", Warn.class.getName()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence contentTitle = getResources().getString(R.string.application_name);
        CharSequence contentText = getResources().getString(R.string.memory_exchout);
        notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, contentIntent);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 添加到状态栏
        try {
            nm.notify(14121, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 程序退出，状态栏托盘图标删除
    private void removeNotify() {
        {
            Context appContext = getApplicationContext();
            String ns = Context.NOTIFICATION_SERVICE;
            // Cancels the id that showNotify posts with; calling it when nothing is shown has no
            // visible effect.
            NotificationManager nMgr = (NotificationManager) getSystemService(ns);
            // 删除通知时使用的ID必须和添加通知时候的ID一致，否则删除无效
            nMgr.cancel(14121);

        }

    }
}
