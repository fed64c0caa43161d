/*
 * Runs a software update as a chain of dialogs, with no layout of its own. onCreate picks the
 * first dialog from the shared SoftUpdateManager: no update info, a download already running, a
 * package already downloaded, or otherwise a new version found. onCreateDialog gives each dialog a
 * listener that handles its buttons. startDownload and cancelUpdate are package-visible, so those
 * listeners can reach them. updateInfo is set in onCreate, and only the new-version and not-match
 * dialogs read it.
 */
package com.autonavi.xmgd.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.CustomDialog;

import java.io.File;

/**
 * 软件升级提示界面
 * 
 * @note SoftUpdateManager启动(UpdateLaunchTask)，只显示对话框：发现新版本(下载)、数据不匹配(仍然下载)、
 *       已下载(安装)、下载中、无网络(网络设置)、试用高德地图。每个对话框的按钮都会结束界面或转到下一个对话框。
 */
public class SoftUpdate extends Activity {

	private static final int DIALOG_FOUND_NEW_VERSION = 1;
	private static final int DIALOG_INSTALL = 2;
	private static final int DIALOG_DOWNLOADING = 3;
	private static final int DIALOG_NO_NETWORK = 4;
	private static final int DIALOG_TRY_NOW = 5;
	private static final int DIALOG_NO_UPDATE_INFO = 6;
	/** 地图数据或资源与新版本不匹配，DownloadConfirmListener按编号显示 */
	private static final int DIALOG_NOT_MATCH = 7;

	/** 本次更新的信息，取自SoftUpdateManager */
	UpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftUpdateManager manager = SoftUpdateManager.getInstance();
		// Returning with updateInfo still null is only sound here because the no-update-info
		// dialog never reads it.
		if (manager == null || manager.getUpdateInfo() == null) {
			showDialog(DIALOG_NO_UPDATE_INFO);
			return;
		}
		updateInfo = manager.getUpdateInfo();
		// A running download is checked before the file, so an autonavi.apk that exists during a
		// download still gives the downloading dialog.
		if (manager.isDownloading()) {
			showDialog(DIALOG_DOWNLOADING);
		} else if (isApkDownloaded(manager)) {
			showDialog(DIALOG_INSTALL);
		} else {
			showDialog(DIALOG_FOUND_NEW_VERSION);
		}
	}

	/**
	 * 安装包已经下载并且版本与服务器给出的一致
	 */
	private boolean isApkDownloaded(SoftUpdateManager manager) {
		File apk = new File(SoftUpdateManager.installDir + "autonavi.apk");
		// A version of 0 or below never counts as downloaded. For example, with the file present,
		// apkVersion 0 and a remote code of 0, the result is false and the new-version dialog
		// follows.
		return apk.exists() && updateInfo.apkVersion > 0
				&& manager.getRemoteVersionCode() == updateInfo.apkVersion;
	}

	/**
	 * 开始下载安装包，下载进度显示在通知栏。没有网络时提示设置网络。
	 */
	void startDownload() {
		SoftUpdateManager manager = SoftUpdateManager.getInstance();
		if (manager == null) {
			finish();
			return;
		}
		// A network type of -1 is taken as no network; returning here keeps the manager from
		// starting anything.
		if (GlobalCity.getNetWorkType(getApplicationContext()) == -1) {
			showDialog(DIALOG_NO_NETWORK);
			return;
		}
		manager.startDownload();
		showDialog(DIALOG_TRY_NOW);
	}

	/**
	 * 放弃本次更新
	 */
	void cancelUpdate() {
		SoftUpdateManager.destroyInstance();
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity builds a managed dialog once per id and shows that same one again later, so
		// text set here, such as updateDesc, is fixed at the first show.
		CustomDialog dialog = null;
		switch (id) {
		case DIALOG_FOUND_NEW_VERSION:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new DownloadConfirmListener(this));
			dialog.setTitleName(getString(R.string.foundNewVersion));
			dialog.setTextContent(updateInfo.updateDesc);
			dialog.setBtnSureText(getString(R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(getString(R.string.dialog_download_update_btn_cancel));
			break;
		case DIALOG_NOT_MATCH:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new UpdateDownloadListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getNotMatchText());
			dialog.setBtnSureText(getString(R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(getString(R.string.dialog_download_update_btn_cancel));
			break;
		case DIALOG_INSTALL:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new UpdateInstallListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getString(R.string.newVersionSoftDownloaded));
			dialog.setBtnSureText(getString(R.string.ok));
			dialog.setBtnCancelText(getString(R.string.cancel));
			break;
		case DIALOG_DOWNLOADING:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new FinishDialogListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getString(R.string.newVersionDataIsDownloading));
			// This is a single middle button, so only the OK answer can come back.
			dialog.setSignBtnDouble(false);
			dialog.setBtnMidText(getString(R.string.ok));
			break;
		case DIALOG_NO_NETWORK:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new WifiSettingsDialogListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getString(R.string.none_active_network_today));
			dialog.setBtnSureText(getString(R.string.ok));
			// The cancel slot carries the settings label, so here the No answer means settings.
			dialog.setBtnCancelText(getString(R.string.settings));
			break;
		case DIALOG_TRY_NOW:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new TryNowDialogListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getString(R.string.newVersionDataIsDownloading));
			dialog.setBtnSureText(getString(R.string.ok));
			dialog.setBtnCancelText(getString(R.string.cancel));
			break;
		case DIALOG_NO_UPDATE_INFO:
			dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ExitDialogListener(this));
			dialog.setTitleName(getString(R.string.tip));
			dialog.setTextContent(getString(R.string.noneNewVersion));
			dialog.setSignBtnDouble(false);
			dialog.setBtnMidText(getString(R.string.ok));
			break;
		default:
			// The base Activity gives null for unknown ids; returning at once keeps setCancelable
			// from being called on null.
			return super.onCreateDialog(id);
		}
		// The back key can't dismiss these dialogs, so each one ends only through its buttons.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 不匹配的说明：地图数据的说明在前，资源的说明在后
	 */
	private String getNotMatchText() {
		StringBuilder text = new StringBuilder();
		// The map note comes only when mapNotMatch is non-empty. With map note "A" and resource
		// note "B" the text is "A\nB"; the newline appears only when both are present.
		if (updateInfo.mapNotMatch != null && updateInfo.mapNotMatch.length() > 0
				&& updateInfo.mapMatchDesc != null) {
			text.append(updateInfo.mapMatchDesc);
		}
		if (updateInfo.resNotMatch == 1 && updateInfo.resMatchDesc != null) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(updateInfo.resMatchDesc);
		}
		// When neither note applies, for example mapNotMatch empty and resNotMatch 0, the generic
		// city-data string is shown.
		if (text.length() == 0) {
			text.append(getString(R.string.nomatch_city_data));
		}
		return text.toString();
	}
}
