/*
 * Lets the user choose the folder that holds the navigation data and returns it to the calling
 * activity as a result. The path comes from retained state or the application default, and it is
 * shown without its trailing "autonavidata60" folder. The buttons check the typed text, cancel, or
 * start a background SearchTask whose progress, confirm and error dialogs have ids 0, 1 and 2.
 * Each button, dialog and back-key exit ends in returnResult, which adds the folder name back and
 * finishes. The static listener classes call back into the activity's package-private members, and
 * the task and path survive a configuration change through onRetainNonConfigurationInstance.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置路径
 */
public class SetDataPath extends Activity {
	private GDTitle titleBar;
	EditText pathEdit;
	private Button btnOk;
	private Button btnCancel;
	private Button btnDefault;

	/**
	 * Holds the folder without the "autonavidata60" suffix while the screen is shown; null after
	 * cancelSelection, which the caller receives as no choice.
	 */
	String path = null;

	// 搜索数据目录一个任务
	SearchTask searchTask;

	// 搜索进度条
	CustomDialog progressDialog;

	// 路径确认&错误 对话框
	private CustomDialog pathConfirmDialog;
	private CustomDialog pathErrorDialog;

	// 目录搜索监听者
	private SearchListener searchListener = new SearchListener(this);

	// 利用正则实现是否包含中文
	private String chineseRegex = "[\u4e00-\u9fa5]";
	/**
	 * Compiled once per activity; find() in containsChinese succeeds on any single character in
	 * U+4E00–U+9FA5 anywhere in the text.
	 */
	private Pattern chinesePattern = Pattern.compile(chineseRegex);

	private void restoreState() {
		// Non-null only after a configuration change, when it is the Bundle built by
		// onRetainNonConfigurationInstance; on a fresh start only the default below applies.
		Bundle data = (Bundle) getLastNonConfigurationInstance();

		if (data != null) {
			// 获取搜索Task的保存状态
			searchTask = (SearchTask) data.getSerializable("mSearchTask");
			if (searchTask != null) {
				// The retained task still points at the old activity's listener; binding it to
				// this instance lets onSearchFinished reach the new views and dialogs.
				searchTask.setListener(searchListener);
			}

			// 获取已知路径
			path = data.getString("mPath");
		}

		// 若无已知路径，则给它一个默认值
		if (path == null) {
			// Guarantees path is non-null before initViews calls endsWith on it.
			path = NaviApplication.NAVIDATA;

		}
	}

	/**
	 * 判断字符串是否包含中文
	 * 
	 * @param str
	 *            待校验字符串
	 * @return 是否包含中文
	 * @warn 不能校验是否为中文标点符号!
	 */
	private boolean containsChinese(String str) {
		Matcher m = chinesePattern.matcher(str);
		return m.find();
	}

	/**
	 * 初始化视图层
	 */
	private void initViews() {
		titleBar = (GDTitle) findViewById(R.id.gas_setpath_title);
		titleBar.setText(R.string.set_data_path);

		pathEdit = (EditText) findViewById(R.id.gas_setpath_path);
		// 将已知路径的末尾的"/autonavidata60"字样去除
		if (path.endsWith(File.separator + "autonavidata60")) {
			int last = path.lastIndexOf(File.separator
					+ "autonavidata60");
			if (last != -1) {
				path = path.substring(0, last);
			}
		} else if (path.endsWith(File.separator + "autonavidata60" + File.separator)) {
			int last = path.lastIndexOf(File.separator
					+ "autonavidata60" + File.separator);
			if (last != -1) {
				path = path.substring(0, last);
			}
		}
		pathEdit.setText(path);

		// 确定按钮
		btnOk = (Button) findViewById(R.id.gas_setpath_btnok);
		btnOk.setOnClickListener(new OkClickListener(this));

		// 取消按钮
		btnCancel = (Button) findViewById(R.id.gas_setpath_btncancel);
		btnCancel.setOnClickListener(new CancelClickListener(this));

		// 默认按钮
		btnDefault = (Button) findViewById(R.id.gas_setpath_btndefault);
		btnDefault.setOnClickListener(new DefaultClickListener(this));
	}

	/**
	 * 确定路径
	 */
	final void confirmPath() {
		// 检测路径是否是中文
		path = pathEdit.getText().toString();
		// path takes the field text before the check, so a rejected entry still replaces the
		// earlier value; an empty field passes and is returned as "/autonavidata60".
		if (containsChinese(path)) {
			Tool.getTool().showToast("\u8def\u5f84\u4e2d\u4e0d\u80fd\u5305\u542b\u4e2d\u6587!");
		} else {
			// 返回路径
			returnResult();
		}
	}

	/**
	 * 开始寻数据目录
	 */
	final void startSearch() {
		// A new task for each press; the field keeps it reachable for the progress dialog's back
		// key and for onRetainNonConfigurationInstance.
		searchTask = new SearchTask();
		searchTask.setListener(searchListener);
		searchTask.execute(new Context[0]);

		// 显示搜索进度对话框
		showDialog(0);
	}

	/**
	 * 取消修改路径
	 */
	final void cancelSelection() {
		// 路径置空
		path = null;

		// 返回结果
		returnResult();
	}

	/**
	 * 返回结果到调用方
	 */
	final void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Skipped for null so cancel returns a null "path" extra instead of the string
		// "null/autonavidata60"; "/sdcard" becomes "/sdcard/autonavidata60".
		if (path != null) {
			path += File.separator + "autonavidata60";
		}
		bundle.putString("path", path);
		intent.putExtras(bundle);

		// Cancel and confirm both use result code 10086; the caller tells them apart by whether
		// "path" is null.
		setResult(10086, intent);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_data_path);

		// 给变量赋值
		restoreState();

		// Must follow restoreState, because it reads path and strips its suffix.
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;

		// The Activity calls this once per id and reuses the dialog on later showDialog calls
		// until removeDialog; the confirm text is built from path here, so SearchListener removes
		// id 1 before showing it again.
		switch (id) {
		case 0:
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.SetDataPath_Searching));
			progressDialog.setOnKeyListener(new ProgressKeyListener(this));
			dlg = progressDialog;
			break;

		case 1:
			pathConfirmDialog = new CustomDialog(this, 0,
					new ConfirmDialogListener(this));
			pathConfirmDialog.setTitleVisibility(true);
			pathConfirmDialog.setButtonVisibility(true);
			pathConfirmDialog.setSignBtnDouble(false);
			pathConfirmDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.title_hardware_warn));
			pathConfirmDialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.SetDataPath_SelectHint)
					+ path);
			pathConfirmDialog.setBtnMidText(Tool.getString(
					getApplicationContext(),
					R.string.title_license_protocol_ok));
			// Not cancelable, so back does not dismiss it; only the mid button's listener acts.
			pathConfirmDialog.setCancelable(false);

			dlg = pathConfirmDialog;
			break;

		case 2:
			pathErrorDialog = new CustomDialog(this, 0,
					new ErrorDialogListener(this));
			pathErrorDialog.setTitleVisibility(true);
			pathErrorDialog.setButtonVisibility(true);
			pathErrorDialog.setSignBtnDouble(false);
			pathErrorDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.title_hardware_warn));
			pathErrorDialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.SetDataPath_SelectError));
			pathErrorDialog.setBtnMidText(Tool.getString(
					getApplicationContext(),
					R.string.title_license_protocol_ok));
			pathErrorDialog.setCancelable(false);

			dlg = pathErrorDialog;
			break;
		}

		return dlg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leaves through cancelSelection with a null path, and is consumed so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelSelection();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			int keyCodeEvent = KeyEvent.KEYCODE_BACK;
			// Home/up becomes a synthetic back press, so it takes the same cancel path through
			// onKeyDown.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCodeEvent));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCodeEvent));
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle bundle = new Bundle();
		// searchTask may be null here, which restoreState handles; path is the field, not the
		// current text of pathEdit.
		bundle.putSerializable("mSearchTask", searchTask);
		bundle.putString("mPath", path);

		return bundle;
	}

	/** OK button: takes the typed path. */
	static class OkClickListener implements View.OnClickListener {
		private final SetDataPath host;

		OkClickListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			host.confirmPath();
		}
	}

	/** Cancel button: returns no path. */
	static class CancelClickListener implements View.OnClickListener {
		private final SetDataPath host;

		CancelClickListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			host.cancelSelection();
		}
	}

	/** Default button: searches the storage for the data folder. */
	static class DefaultClickListener implements View.OnClickListener {
		private final SetDataPath host;

		DefaultClickListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			host.startSearch();
		}
	}

	/**
	 * Result of the search: a found folder is put in the field and offered in the confirm dialog
	 * (1); none gives the error dialog (2).
	 */
	static class SearchListener implements SearchTask.Listener {
		private final SetDataPath host;

		SearchListener(SetDataPath host) {
			this.host = host;
		}

		public void onSearchFinished(String foundPath) {
			// Cleared first so the progress dialog's back key and a later configuration change no
			// longer refer to the finished task.
			host.searchTask = null;
			host.removeDialog(0);
			if (foundPath != null) {
				host.path = foundPath;
				host.pathEdit.setText(foundPath);
				// Removing id 1 makes onCreateDialog rebuild the confirm dialog with this
				// foundPath instead of reusing text from an earlier search.
				host.removeDialog(1);
				host.showDialog(1);
			} else {
				// The error text does not depend on path, so a cached dialog can be reused; path
				// and the field keep their earlier values.
				host.showDialog(2);
			}
		}
	}

	/** Confirm dialog (1): the found folder is returned. */
	static class ConfirmDialogListener extends ADialogListener {
		private final SetDataPath host;

		ConfirmDialogListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public void onMidBtnClicked() {
			// returnResult appends "autonavidata60" to the found path, then finishes.
			host.returnResult();
		}
	}

	/** Error dialog (2): nothing was found; the user may type a path. */
	static class ErrorDialogListener extends ADialogListener {
		private final SetDataPath host;

		ErrorDialogListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public void onMidBtnClicked() {
			host.pathEdit.requestFocus();
		}
	}

	/** Back on the progress dialog (0) stops the search. */
	static class ProgressKeyListener implements DialogInterface.OnKeyListener {
		private final SetDataPath host;

		ProgressKeyListener(SetDataPath host) {
			this.host = host;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Only key-up cancels, but key-down is consumed too (return true below) so the
				// dialog's own back handling never runs.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (host.searchTask != null) {
						host.searchTask.cancel(true);
						host.searchTask = null;
					}
					// Dismisses and discards the progress dialog; no result is returned, so the
					// activity stays open for input.
					host.removeDialog(0);
				}
				return true;
			}
			return false;
		}
	}
}
