/*
 * Shows one car owner plugin's details and one action button, and keeps both current as the shared
 * CarOwnerManage reports changes. onCreate reads the item from the "Bundle" extra and builds the
 * views in code. It fills them first from the item itself, then registers three listeners and asks
 * the manager for the full detail; onDestroy removes the same three. Every listener callback
 * checks that the event's serviceid matches mItem, ignoring case, so events for other plugins do
 * nothing. updateButton sets the button's label and enabled state, and a click goes to doAction,
 * which either queues a download or opens the plugin according to its form.
 */
package com.autonavi.xmgd.carowner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.plugin.Plugin1;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

/**
 * 车主服务插件详情：显示一个插件的详情(先用列表项的内容，服务器详情返回后更新)，
 * 按状态下载/更新、或打开已有的插件。由 CarOwnerLocal/CarOwnerMore 以 Bundle("item") 启动。
 */
public class CarOwnerDetail extends Activity {

    /**
     * The plugin on screen. refreshItem may replace it with the manager's local list entry for the
     * same serviceid, so its status and plugin wrapper follow installs and downloads.
     */
    CarOwnerPluginItem mItem;
    TextView mTitleView;
    TextView mInfoView;
    TextView mDescView;
    Button mActionButton;

    /**
     * Replaces the placeholder text built from the list item with the server detail, but only when
     * the detail's serviceid matches mItem, because this listener receives details for any plugin
     * requested.
     */
    private final CarOwnerManage.IGetPluginDetailListener mDetailListener = new CarOwnerManage.IGetPluginDetailListener() {
        @Override
        public void onGetPluginDetail(CarOwnerPluginDetail detail) {
            if (detail != null && mItem != null && mItem.serviceid != null
                    && mItem.serviceid.equalsIgnoreCase(detail.serviceid)) {
                showDetail(detail);
            }
        }

        @Override
        public void onGetPluginDetailError(String errorCode, String errorMessage) {
            // On error only a log line is written; the text from the list item stays on screen.
            Tool.LOG_I("carowner", "[CarOwnerDetail] detail error " + errorCode + " " + errorMessage);
        }
    };

    /**
     * Download state changes rebuild the button through updateButton. Progress instead writes
     * "progress/max" straight onto the button, e.g. 30/120, and the next updateButton call
     * overwrites that text.
     */
    private final CarOwnerManage.IAsyncTaskListener mDownloadListener = new CarOwnerManage.IAsyncTaskListener() {
        @Override
        public void onCancelled(CarOwnerPluginItem item) {
            if (isMine(item)) updateButton();
        }

        @Override
        public void onFinish(CarOwnerPluginItem item, int error) {
            if (isMine(item)) updateButton();
        }

        @Override
        public void onPreExecute(CarOwnerPluginItem item) {
            if (isMine(item)) updateButton();
        }

        @Override
        public void onUpdateProgress(String serviceid, int progress, int maxCount) {
            if (mItem != null && mItem.serviceid != null && mItem.serviceid.equalsIgnoreCase(serviceid)) {
                mActionButton.setText(progress + "/" + maxCount);
            }
        }
    };

    private final CarOwnerManage.IPluginActionListener mActionListener = new CarOwnerManage.IPluginActionListener() {
        @Override
        public void onPluginAction(String serviceid, int action, PluginWrapper.PluginForm form) {
            // An install, update or other action on this plugin changes its local list entry, so
            // the item is fetched again before the button is recomputed.
            if (mItem != null && mItem.serviceid != null && mItem.serviceid.equalsIgnoreCase(serviceid)) {
                refreshItem();
                updateButton();
            }
        }
    };

    /**
     * False when either item is null or mItem has no serviceid; otherwise the serviceids are
     * compared ignoring case.
     */
    final boolean isMine(CarOwnerPluginItem item) {
        return item != null && mItem != null && mItem.serviceid != null
                && mItem.serviceid.equalsIgnoreCase(item.serviceid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller stores the item in a Bundle under the extra key "Bundle". Without that Bundle
        // or the item the screen closes, and the return keeps the rest of onCreate from running
        // with a null mItem.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            mItem = (CarOwnerPluginItem) bundle.getSerializable("item");
        }
        if (mItem == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(this);
        mTitleView.setTextSize(22);
        layout.addView(mTitleView);
        mInfoView = new TextView(this);
        layout.addView(mInfoView);
        mActionButton = new Button(this);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAction();
            }
        });
        layout.addView(mActionButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mDescView = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mDescView);
        // Height 0 with weight 1 makes the scroll view take all the height left below the title,
        // info line and button.
        layout.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        setContentView(layout);

        // refreshItem runs first, so that the status and wrapper from the local list, when an
        // entry exists, decide the first button state. The first text shown is converted from the
        // item.
        refreshItem();
        showDetail(mItem.toCarOwnerPluginDetail());
        updateButton();
        CarOwnerManage manage = CarOwnerManage.shareInstance();
        if (manage != null) {
            manage.addGetPluginDetailListener(mDetailListener);
            manage.addDownloadListener(mDownloadListener);
            manage.addPluginActionListener(mActionListener);
            // The listeners are added before the request is sent, so the detail reply can reach
            // mDetailListener.
            manage.requestCarOwnerPluginDetail(mItem);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the three listeners added in onCreate, so the manager no longer calls into this
        // destroyed screen.
        CarOwnerManage manage = CarOwnerManage.shareInstance();
        if (manage != null) {
            manage.removeGetPluginDetailListener(mDetailListener);
            manage.removeDownloadListener(mDownloadListener);
            manage.removePluginActionListener(mActionListener);
        }
        super.onDestroy();
    }

    /** 列表中的同一插件(状态和插件包装随安装/下载变化) */
    final void refreshItem() {
        // mItem stays as it is when the manager or its local list is missing or has no matching
        // entry; the first match is taken.
        CarOwnerManage manage = CarOwnerManage.shareInstance();
        if (manage == null || manage.getLocalPluginList() == null) {
            return;
        }
        for (CarOwnerPluginItem item : manage.getLocalPluginList()) {
            if (isMine(item)) {
                mItem = item;
                return;
            }
        }
    }

    final void showDetail(CarOwnerPluginDetail d) {
        // Picks one of three text variants: the _zw fields for a simplified Chinese system, _ft
        // for traditional Chinese, and the _yw fields for any other language.
        GLanguage lang = Tool.getSystemLanguage(this);
        boolean zw = lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE;
        boolean ft = lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE;
        mTitleView.setText(zw ? d.title_zw : ft ? d.title_ft : d.title_yw);
        StringBuilder info = new StringBuilder();
        info.append(zw ? d.vendor_zw : ft ? d.vendor_ft : d.vendor_yw).append('\n');
        // Size is shown in whole kilobytes by integer division, e.g. 153600 bytes gives 150KB and
        // anything under 1024 bytes gives 0KB. The release time is added only when present.
        info.append("V").append(d.versionname).append("  ").append(d.size / 1024).append("KB");
        if (d.releasetime != null) {
            info.append("  ").append(d.releasetime);
        }
        mInfoView.setText(info.toString());
        StringBuilder desc = new StringBuilder();
        // Description, update notes, usage notes and warning are joined in that order, each
        // followed by a blank line; null or empty parts are skipped.
        appendLine(desc, zw ? d.description_zw : ft ? d.description_ft : d.description_yw);
        appendLine(desc, zw ? d.updatedesc_zw : ft ? d.updatedesc_ft : d.updatedesc_yw);
        appendLine(desc, zw ? d.usedesc_zw : ft ? d.usedesc_ft : d.usedesc_yw);
        appendLine(desc, zw ? d.warning_zw : ft ? d.warning_ft : d.warning_yw);
        mDescView.setText(desc.toString());
    }

    private static void appendLine(StringBuilder sb, String s) {
        if (s != null && s.length() > 0) {
            sb.append(s).append("\n\n");
        }
    }

    final void updateButton() {
        CarOwnerManage manage = CarOwnerManage.shareInstance();
        // The button is disabled while this plugin downloads, when Global_CarOwner marks it
        // forbidden, or when its status is either UNSUIT state.
        boolean downloading = manage != null && manage.isInDownloadTask(mItem.serviceid);
        boolean forbidden = Global_CarOwner.isForbiddenPlugin(mItem);
        mActionButton.setEnabled(!downloading && !forbidden
                && mItem.status != CarOwnerPluginItem.PluginState.STATE_UNINSTALL_UNSUIT
                && mItem.status != CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT);
        // Label order: downloading shows processing; an existing wrapper with no pending update
        // shows start; a pending update shows update; anything else shows download.
        if (downloading) {
            mActionButton.setText(R.string.processing);
        } else if (mItem.getPluginWrapper() != null && !Global_CarOwner.isUpdatePlugin(mItem)) {
            mActionButton.setText(R.string.hud_app_start);
        } else if (Global_CarOwner.isUpdatePlugin(mItem)) {
            mActionButton.setText(R.string.carowner_local_update);
        } else {
            mActionButton.setText(R.string.menu_download);
        }
    }

    /** 已有插件则打开，否则加入下载任务(下载完成后由 CarOwnerManage 安装) */
    final void doAction() {
        // No wrapper or a pending update means the plugin must be fetched. It is queued only when
        // it is not already in a download task, and the button is refreshed to show it as
        // processing.
        PluginWrapper pw = mItem.getPluginWrapper();
        if (pw == null || Global_CarOwner.isUpdatePlugin(mItem)) {
            CarOwnerManage manage = CarOwnerManage.shareInstance();
            if (manage != null && !manage.isInDownloadTask(mItem.serviceid)) {
                manage.addTaskToDownload(mItem);
                updateButton();
            }
            return;
        }
        // Web plugins need a network connection and open through PluginTool with their titles in
        // the three locales; without a connection only a toast appears.
        if (Global_CarOwner.isWebPlugin(pw.getPluginForm())) {
            if (Tool.getTool().isConnectInternet(this)) {
                PluginTool.getInstance().startWebPlugin(getApplicationContext(), pw.getPackageName(),
                        pw.getPluginForm(), pw.getVersionCode(), pw.getEntry(),
                        pw.getTitle(Locale.SIMPLIFIED_CHINESE), pw.getTitle(Locale.TRADITIONAL_CHINESE),
                        pw.getTitle(Locale.ENGLISH));
            } else {
                Tool.getTool().showToast(R.string.NETCONNECT_FAIL, this);
            }
        } else if (Global_CarOwner.isInstallPlugin(pw.getPluginForm())) {
            // Installed plugins start through an implicit intent for their action, limited to
            // their package, in a new task. Any exception, such as no matching activity, shows a
            // toast with the plugin name.
            try {
                Intent intent = new Intent(pw.getAction());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(pw.getPackageName());
                startActivity(intent);
            } catch (Exception e) {
                Tool.getTool().showToast(pw.getName() + " 无法正常启动!", this);
            }
        } else if (Global_CarOwner.isUnInstallPlugin(pw.getPluginForm())) {
            // Other plugins are loaded in process. A non-zero result is kept as a lock with the
            // package name in Global_CarOwner, and only then is the UI of an IUIPlugin run, with
            // Plugin1.class and a bundle holding the three titles. A zero result opens nothing.
            int lock = pw.load(Tool.getTool().getApplicationContext(), null);
            if (lock != 0) {
                Global_CarOwner.PluginLock pluginLock = new Global_CarOwner.PluginLock();
                pluginLock.pkgName = pw.getPackageName();
                pluginLock.lock = lock;
                Global_CarOwner.getInstance().addLoadPluginLock(pluginLock);
                if (pw.isInstanceOf(IUIPlugin.class)) {
                    ((IUIPlugin) pw.getPlugin()).runUI(this, Plugin1.class, PluginTool.getPluginParamsBundle(this,
                            pw.getTitle(Locale.SIMPLIFIED_CHINESE),
                            pw.getTitle(Locale.TRADITIONAL_CHINESE), pw.getTitle(Locale.ENGLISH)));
                }
            }
        }
    }
}
