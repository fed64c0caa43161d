/*
 * Lets the user pick the storage root that holds the navigation data folder autonavidata70, then
 * saves that choice and starts Logo. prepare lists the storage roots and works out whether two
 * usable roots exist and whether any root already holds the data folder. initViews shows or hides
 * the storage rows, free sizes and manual search from those flags, and updateSelection mirrors
 * selectedPath into the tick marks and the confirm button. The manual search runs
 * StorageSearchTask under progress dialog 0 and reports through StorageSearchCallback, which opens
 * one of dialogs 1 to 3. selectedPath and the running task are carried across a configuration
 * change in the retained Bundle.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPath_Available extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 提示对话框
	 */
	private CustomDialog noticeDialog;
	
	/**
	 * 确认对话框
	 */
	private CustomDialog confirmDialog;
	
	/**
	 * 警告对话框
	 */
	private CustomDialog warningDialog;
	
	/**
	 * 进度提示
	 */
	CustomDialog progressDialog;
	
	/** 手机内部存储路径 */
	String innerPath = null;
	
	/** 外部存储路径，SD卡或USB存储 */
	String externalPath = null;
	
	/** 当前选择的路径 */
	String selectedPath = null;
	
	/** 是否存在autonavi数据文件夹 */
	private boolean hasAutonaviData = false;
	
	/** 是否同时存在内外存储 */
	boolean dualStorage = false;
	
	/** 标题栏 */
	private GDTitle titleBar;
	
	/** 存储状态提示 */
	private TextView statusText;
	
	/** 调起高德地图 */
	private View amapButton;
	
	/** 内部存储所占按钮 */
	private View innerStorageButton;
	
	/** 内部存储所占信息 */
	private TextView innerSizeText;
	
	/** 内部存储所占选择符 */
	private ImageView innerCheck;
	
	/** 外部存储所占按钮，可能是SD卡或USB存储 */
	private View externalStorageButton;
	
	/** 外部存储所占信息 */
	private TextView externalSizeText;
	
	/** 外部存储所占选择符 */
	private ImageView externalCheck;
	
	/**
	 * 本页面返回值
	 */
	private static final int REUEST_CODE_SELECTPATH = 10086;
	
	/**
	 * 存储路径查找任务
	 */
	StorageSearchTask searchTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpath_available); 
		// prepare must run before initViews, because the views read dualStorage, hasAutonaviData
		// and the paths it sets; updateSelection comes last because it needs the tick views.
		prepare();
		initViews();
		updateSelection();
	}
	
	/**
	 * 初始化检查存储路径
	 */
	private void prepare(){
		Context context = getApplicationContext();
		ArrayList<String> ext = Tool.enumExternalStroragePath(context);
		ArrayList<String> tr = new ArrayList<String>();
		
		// The enumeration may return null, and that is treated as no roots at all.
		if(ext == null) ext = new ArrayList<String>();
		// tr collects each root that already holds an autonavidata70 folder; only its size is used
		// afterwards, to set hasAutonaviData.
		for(String sub : ext){
			if(new File(sub + File.separator + "autonavidata70/")
					.exists()){
				tr.add(sub);
			}
		}
		
		// Only the first two roots count: dual storage needs both to exist on disk, and any third
		// root is ignored.
		if(ext.size() > 1){
			if(pathExists(ext.get(0)) && pathExists(ext.get(1))){
				dualStorage = true;
			}
		}
		
		// With dual storage nothing is preselected, so the user must choose. With a single root
		// that root is preselected, and with no roots both paths and the selection stay null.
		if(dualStorage){
			if(Tool.isInnerStorage(this, ext.get(0))){
				innerPath = ext.get(0);
				externalPath = ext.get(1);
			}else{
				innerPath = ext.get(1);
				externalPath = ext.get(0);
			}
		}else{
			if(ext.size() > 0){
				innerPath = ext.get(0);
				selectedPath = innerPath;
			}
		}
		if(tr.size() > 0){
			hasAutonaviData = true;
		}
		
		// After a configuration change the retained Bundle brings back the search task and the
		// selection. The task is pointed at this instance's callback, and the restored
		// selectedPath overrides the single-root default set above.
		Bundle b = (Bundle) getLastNonConfigurationInstance();
		if(b != null){
			searchTask = (StorageSearchTask) b.getSerializable("mSearchTask");
			if(searchTask != null){
				searchTask.setCallback(taskListener);
			}
			selectedPath = b.getString("selectedPath");
		}
	}

	/**
	 * 创建指定文件，用于测试存储是否可写
	 * @param path 路径
	 * @return true可写，false不可写
	 */
	final boolean isWritable(String path){
		// Probes the root by creating and deleting a marker file. If the file is absent, the
		// result is whether creation succeeded and the result of the delete is ignored. If it
		// already exists, the result is whether deleting it succeeded. An IOException yields
		// false.
		File test = new File(path + "/autonavi.te");
		boolean exist = false;
		try {
			if (!test.exists()) {
				exist = test.createNewFile();
				if (exist){
					test.delete();
				}
			} else {
				exist = test.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exist;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		/** 把左按钮隐藏，修改标题文字 **/
		titleBar = (GDTitle) findViewById(R.id.gd_title_bar);
		titleBar.setText(R.string.select_data_local);
		titleBar.getLeftView().setVisibility(View.INVISIBLE);
		
		/** 调起高德 */
		amapButton = findViewById(R.id.autonavi_data);
		amapButton.setClickable(true);
		amapButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.storage_status);
		// With data already present, the map launcher, description and tooltip are hidden;
		// otherwise the status message differs between one root and two.
		if(hasAutonaviData){		
			statusText.setText(R.string.select_data_exist);
			amapButton.setVisibility(View.GONE);
			findViewById(R.id.description).setVisibility(View.GONE);
			findViewById(R.id.tooltip).setVisibility(View.GONE);
		}else{
			if(dualStorage){		
				statusText.setText(R.string.select_notdata);
			}else{		
				statusText.setText(R.string.select_notdata_strong);
			}
		}
		
		/** 内部存储 */
		innerStorageButton = findViewById(R.id.inner_storage);
		innerStorageButton.setClickable(true);
		innerStorageButton.setOnClickListener(this);
		innerSizeText = (TextView) findViewById(R.id.inner_size);
		// A null or empty size hides the line instead of formatting an empty value into
		// select_available.
		String size = Tool.getAvailaleSize(innerPath);
		if(size != null && size.length() != 0){
			Resources res =  getResources();
			size = res.getString(R.string.select_available, size);
			innerSizeText.setText(size);
		}else{
			innerSizeText.setVisibility(View.GONE);
		}

		innerCheck = (ImageView) findViewById(R.id.inner_tick); 
		
		/** 外部存储 */
		externalStorageButton = findViewById(R.id.external_storage);
		externalSizeText = (TextView) findViewById(R.id.external_size);
		externalCheck = (ImageView) findViewById(R.id.external_tick);
		
		// The external row gets a click listener only with dual storage, so selectExternal can't
		// be reached from a hidden row.
		if(!dualStorage){											// 没有外部存储	
			externalStorageButton.setVisibility(View.GONE);
			
		}else{														// 存在外部存储
			externalStorageButton.setClickable(true);
			externalStorageButton.setOnClickListener(this);
			size = Tool.getAvailaleSize(externalPath);
			if(size != null && size.length() != 0){
				Resources res =  getResources();
				size = res.getString(R.string.select_available, size);
				externalSizeText.setText(size);
			}else{			
				externalSizeText.setVisibility(View.GONE);
			}
		}
		
		/** 手动配置 */
		if(hasAutonaviData){												// 已有数据则不允许修改数据路径										
			findViewById(R.id.manual_config).setVisibility(View.GONE);
			findViewById(R.id.manual_text).setVisibility(View.GONE);
		}else{															// 没有数据则允许修改数据路径
			findViewById(R.id.manual_config).setOnClickListener(this);
		}
		
		/** 返回, 确定 */
		findViewById(R.id.bottom_select).setOnClickListener(this);
		findViewById(R.id.bottom_return).setOnClickListener(this);
	}
	
	/**
	 * 路径是否存在
	 */
	private boolean pathExists(String path){
		return new File(path).exists();
	}
	
	/**
	 * 更新检测路径使用状态
	 */
	final void updateSelection(){
		// Any non-null selection that is not innerPath shows as external, including a root found
		// by the manual search. The confirm button only looks disabled with no selection; it keeps
		// its listener, and applySelectedPath then shows a toast.
		if(selectedPath != null){
			if(selectedPath.equals(innerPath)){
				innerCheck.setSelected(true);
				externalCheck.setSelected(false);
			}else{
				innerCheck.setSelected(false);
				externalCheck.setSelected(true);
			}
			findViewById(R.id.bottom_select).setBackgroundResource(R.drawable.bottombuttonbgselector);
		}else{
			innerCheck.setSelected(false);
			externalCheck.setSelected(false);
			findViewById(R.id.bottom_select).setBackgroundResource(R.drawable.bnt_bg_disable);
		}
	}
	
	private void selectInner(){
		selectedPath = innerPath;
		updateSelection();
	}
	
	private void selectExternal(){
		selectedPath = externalPath;
		updateSelection();
	}
	
	/**
	 * The task starts before progress dialog 0 is shown; the callback removes that dialog when the
	 * task finishes.
	 */
	private void startSearch(){
		searchTask = new StorageSearchTask();
		searchTask.setCallback(taskListener);
		searchTask.execute(new Context[0]);
		showDialog(0);
	}
	
	private void confirmSelection() {
		this.applySelectedPath();
	}
	
	private void cancelSelection(){
		selectedPath = null;
		this.finish();
	}
	
	/**
	 * 返回结果并关闭本页面
	 */
	final void finishWithResult()
	{
		// REUEST_CODE_SELECTPATH is passed as the result code, with no data Intent.
		this.setResult( REUEST_CODE_SELECTPATH , null );
		this.finish();
	}
	
	/**
	 * 保存所选数据路径并启动 Logo
	 */
	final void applySelectedPath(){
		if(this.selectedPath != null){
			String path = this.selectedPath;
			// A separator is added only when missing, so /mnt/sdcard and /mnt/sdcard/ both become
			// /mnt/sdcard/autonavidata70/.
			if(!path.endsWith(File.separator)){
				path += File.separator;
			}
			path = path + "autonavidata70/";
			NaviApplication.NAVIDATA = path;
			
			// The preferences handle may not be loaded yet, so it is fetched before the path is
			// written under autonavidata70_dir.
			if (NaviApplication.cache_autonavi == null)
			{
				NaviApplication.cache_autonavi = getSharedPreferences("autonavi", MODE_PRIVATE);
			}
			
			// 将数据的路径保存到配置中
			NaviApplication.cache_autonavi.edit().putString("autonavidata70_dir", path).commit();
			
			this.finish();
			this.startActivity(new Intent(this, Logo.class));
		}else{
			Toast.makeText(this, R.string.no_storage, 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancelSelection();
	}
	
	@Override
	public void onClick(View v){
		int id = v.getId();
		switch (id) {
		// Launching the minimap leaves this page open; the tap is also recorded as an event.
		case R.id.autonavi_data:
			MapLauncher mapLauncher = MapLauncher.getInstance();
			mapLauncher.launchMinimap(getApplicationContext());
			ThirdPartyStastics.onEvent("Data_Path_Open_Amap_Instead");
			break;
		case R.id.inner_storage:
			selectInner();
			break;
		case R.id.external_storage:
			selectExternal();
			break;
		case R.id.bottom_return: 
			cancelSelection();
			break;
		case R.id.bottom_select:
			confirmSelection();
			break;
		case R.id.manual_config:
			startSearch();
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Context context = getApplicationContext();
		Resources res = getResources();
		switch (id) {
		// Ids 1 to 3 are one-button result dialogs that Back can't cancel. Id 0 is the progress
		// dialog, whose Back key goes to ProgressDialogKeyListener, and any other id returns null.
		case 1:
			noticeDialog = new CustomDialog(this, 0, new NoticeDialogListener(this));
			dialog = noticeDialog;
			noticeDialog.setTitleVisibility(true);
			noticeDialog.setButtonVisibility(true);
			noticeDialog.setSignBtnDouble(false);
			noticeDialog.setTitleName(Tool.getString(context, R.string.public_tips));
			noticeDialog.setTextContent(res.getString(R.string.select_not_delete,selectedPath));
			noticeDialog.setBtnMidText(Tool.getString( context, R.string.public_explore ));
			noticeDialog.setCancelable(false);
			break;
		case 2:
			confirmDialog = new CustomDialog(this, 0, new ConfirmDialogListener(this));
			dialog = confirmDialog;
			confirmDialog.setTitleVisibility(true);
			confirmDialog.setButtonVisibility(true);
			confirmDialog.setSignBtnDouble(false);
			confirmDialog.setTitleName(Tool.getString( context, R.string.public_tips ));
			confirmDialog.setTextContent(Tool.getString( context, R.string.select_confirm ));
			confirmDialog.setBtnMidText(Tool.getString( context, R.string.public_explore ));
			confirmDialog.setCancelable(false);
			break;

		case 3:
			warningDialog = new CustomDialog(this, 0, new WarningDialogListener(this));
			dialog = warningDialog;
			warningDialog.setTitleVisibility(true);
			warningDialog.setButtonVisibility(true);
			warningDialog.setSignBtnDouble(false);
			warningDialog.setTitleName(Tool.getString( context, R.string.public_tips ));
			warningDialog.setTextContent(
					res.getString(R.string.select_no_exist_autonavi));
			warningDialog.setBtnMidText(Tool.getString( context, R.string.public_explore ));
			warningDialog.setCancelable(false);
			break;

			//进度条
		case 0:
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(
					Tool.getString( context, R.string.select_query_access_tip ));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
			dialog =progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}	

	@Override
	protected void onResume() {
		super.onResume();
		ThirdPartyStastics.onEvent("Data_Path");
	}

	private StorageSearchCallback taskListener = new StorageSearchCallback(this);
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only the task and the selection are carried over; the paths and flags are recomputed by
		// prepare in the new instance.
		Bundle b = new Bundle();
		b.putSerializable("mSearchTask", searchTask);
		b.putString("selectedPath", selectedPath);
		return b;
	}


	/**
	 * Result of the storage search (manual_config): a root with data and write access is selected
	 * and the notice dialog (1) offers to use it; a root that can't be written gives the confirm
	 * dialog (2); no data gives the warning dialog (3).
	 */
	static class StorageSearchCallback implements SearchTask.Listener {
		private final SelectPath_Available host;

		StorageSearchCallback(SelectPath_Available host) {
			this.host = host;
		}

		public void onSearchFinished(String path) {
			// Clearing the reference first leaves a later Back on the progress dialog with nothing
			// to cancel.
			host.searchTask = null;
			host.removeDialog(0);
			if (path == null) {
				host.showDialog(3);
			} else if (host.isWritable(path)) {
				host.selectedPath = path;
				host.updateSelection();
				// The platform caches a created dialog until removeDialog, and dialog 1 puts
				// selectedPath into its text. It is removed before it is shown so it is rebuilt
				// with the newly found path.
				host.removeDialog(1);
				host.showDialog(1);
			} else {
				host.showDialog(2);
			}
		}
	}

	/** Notice dialog (1): the found data folder is taken and Logo starts. */
	static class NoticeDialogListener extends ADialogListener {
		private final SelectPath_Available host;

		NoticeDialogListener(SelectPath_Available host) {
			this.host = host;
		}

		@Override
		public void onMidBtnClicked() {
			host.applySelectedPath();
		}
	}

	/** Confirm dialog (2): the found data can't be used from here, so the screen closes. */
	static class ConfirmDialogListener extends ADialogListener {
		private final SelectPath_Available host;

		ConfirmDialogListener(SelectPath_Available host) {
			this.host = host;
		}

		@Override
		public void onMidBtnClicked() {
			host.finishWithResult();
		}
	}

	/** Warning dialog (3): no data was found; the user chooses a storage on the screen. */
	static class WarningDialogListener extends ADialogListener {
		private final SelectPath_Available host;

		WarningDialogListener(SelectPath_Available host) {
			this.host = host;
		}

		@Override
		public void onMidBtnClicked() {
			host.updateSelection();
		}
	}

	/** Back on the progress dialog (0) stops the storage search. */
	static class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
		private final SelectPath_Available host;

		ProgressDialogKeyListener(SelectPath_Available host) {
			this.host = host;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Both the down and up events of Back are consumed so the dialog doesn't close by
			// itself; cancelling the task and removing the dialog happen once, on the up event.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (host.searchTask != null) {
						host.searchTask.cancel(true);
						host.searchTask = null;
					}
					host.removeDialog(0);
				}
				return true;
			}
			return false;
		}
	}
}
