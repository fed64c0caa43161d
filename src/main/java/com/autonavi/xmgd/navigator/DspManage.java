/*
 * Shows the stored DSP points in a PoiListView and handles the actions on them. getData reads the
 * raw records from NaviSafe into ppPOI and derives a POI for each one into mPoiData in the same
 * order, so a list position indexes both arrays. Row actions can show a point on the map, set it
 * as start or destination, edit, delete or upload it. The title buttons and the options menu offer
 * upload all, download and clear all through NetDsp. NetDsp's callbacks close the progress
 * dialogs; after a download they store the received points and rebuild the list.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.netfavorite.NetDsp;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.PoiListView;
import com.meltadex.dog.DSPPOI;
import com.meltadex.dog.wrapperDSPPOI;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviSafe;

import java.util.ArrayList;

/**
 * Listens to NetDsp results, to row actions from the list, and to clicks on the title-menu
 * buttons.
 */
public class DspManage extends GDActivity implements NetDsp.IResultListener, PoiListView.OnActionPerformListener, View.OnClickListener{

	private static final int REQUEST_CODE = 0;   
	
	/**
	 * Intent extra key that passes the chosen record to DspEdit.
	 */
	public static final String DSPPOI_DATA= "DSPPOI_DATA";
	
	/**
	 * The record picked for delete or edit; doDelete reads it once the delete dialog is confirmed.
	 */
	private DSPPOI stPoi;
	private final int LISTENER_ID = 2928;
	
	private final int DIALOG_DEL = 0;
	private final int DIALOG_DELALL = 1;
	private final int DIALOG_UPLOADING = 2;
	private final int DIALOG_DOWNLOADING = 3;
	
	private Dialog dlgUploading;
	private Dialog dlgDownloading;

	/**
	 * Raw records from NaviSafe; mPoiData holds the display POIs derived from them in the same
	 * order.
	 */
	private wrapperDSPPOI ppPOI;
	private POI[] mPoiData;//poi信息的对象
	private PoiListView mWidePoilist;
	
	private NetDsp netdsp;
	
	/**
	 * Static, so the selected row outlives this instance. It is used when the list is first built,
	 * updated on each row action and reset to 0 on back.
	 */
	private static int ItemPosition = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Global.settings_LowMemory == null)
		{
			return ;
		}
		
		// Created before getData, because onDestroy releases it even when getData has already sent
		// the user to PoiSearch.
		netdsp = new NetDsp(this, this, LISTENER_ID);
		
		if(!getData()) {
			return;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list view is rebuilt on every resume.
		onScreenChanged();
	}

	private boolean getData() {
		ppPOI = new wrapperDSPPOI();
		// Succeeds only when getDspDate returns true and gives at least one record; otherwise it
		// shows a no-data toast, opens PoiSearch and finishes.
		if (NaviSafe.getInstance().getDspDate(ppPOI, 0) && ppPOI.wrapperdp != null && ppPOI.wrapperdp.length != 0)
		{
			int num = ppPOI.wrapperdp.length;
			mPoiData = new POI[num];
			for (int i = 0; i < num; ++i)
			{
				POI poi = new POI();
				
				poi.copyName(ppPOI.wrapperdp[i].szName);
				poi.lLon = ppPOI.wrapperdp[i].stPH.lLon;
				poi.lLat = ppPOI.wrapperdp[i].stPH.lLat;
				
				// The admin code comes from the coordinates. The town is the record's own area
				// name, or, if that is empty, the town from MEK_GetAdminInfo when that call
				// returns 1.
				poi.lAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon, poi.lLat);
				
				String strAreaname = Tool.getString(ppPOI.wrapperdp[i].szAreaName);
				if(strAreaname==null||strAreaname.equals("")){
					ADMININFOEX adminInfo = new ADMININFOEX();
					if (MapEngine.MEK_GetAdminInfo(poi.lAdminCode, adminInfo) == 1)
					{
						poi.copyTown(adminInfo.szTownName);
					}
				}else{
					poi.copyTown(ppPOI.wrapperdp[i].szAreaName);
				}
				
				mPoiData[i] = poi;
			}
		}
		else
		{
			showToast(Tool.getString(this,R.string.toast_nodata));
			Intent intent = new Intent(this, PoiSearch.class);
			startActivity(intent);
			finish();
			
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onDestroy() {
        
        if (netdsp != null){
            netdsp.release();
        }
		
        super.onDestroy();
	}
	
	@Override
	protected void initOnScreenChanged(int screenStatus) {
	}
	
	protected void onScreenChanged() {

		// On a rebuild the old view's selection is kept; the first build falls back to the static
		// ItemPosition.
		int pos;
		if (mWidePoilist == null){
			pos = ItemPosition;
		}else{
			pos = mWidePoilist.getSelectedPosition();
		}
		
		mWidePoilist = new PoiListView(this);
		mWidePoilist.setTitle(R.string.title_dspmanage);
		mWidePoilist.setSelectedPosition(pos);
		mWidePoilist.setSelection(pos);//设置mWidePoilist的当前poi所在位置
		mWidePoilist.setPoiListData(mPoiData);
		mWidePoilist.setOnActionPerformListener(this);
		mWidePoilist.setActionsEnabled(false, true, true, true, true, true, true);//设置列表项可用的操作
	
		// The title menu is inflated into the list's right frame, and its three buttons are routed
		// to onClick.
		View menu = View.inflate(this, R.layout.title_menu, mWidePoilist.getRightContentFrame());
		menu.findViewById(R.id.menu_clear).setOnClickListener(this);
		menu.findViewById(R.id.menu_upload).setOnClickListener(this);
		menu.findViewById(R.id.menu_download).setOnClickListener(this);

		doScreenChanged(mWidePoilist);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK){
			ItemPosition = 0;

			Intent intent = new Intent(this, PoiSearch.class);
			startActivity(intent);
			finish();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void doDelete(){
		// 删除选中的DSP信息
		if(NaviSafe.getInstance().deleteDspPoi(stPoi,1)){
			showToast(Tool.getString(this, R.string.toast_deletesucess));
			
			if(getData()) {
				onScreenChanged();
			}
		}
		else {
			showToast(Tool.getString(this, R.string.toast_deletefail));
		}
	}
	
	private void doDeleteAll(){
		// The result of each deletion is ignored, and the success toast is shown whatever
		// happened.
		if(ppPOI.wrapperdp != null){
			int iLen = ppPOI.wrapperdp.length;
			for(int i = 0;i < iLen;i ++){
				NaviSafe.getInstance().deleteDspPoi(ppPOI.wrapperdp[i],1);
			}
			showToast(Tool.getString(this, R.string.toast_clearsucess));
			finish();
			startActivity(new Intent(this, PoiSearch.class));
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_upload:
				// Upload and download only start the transfer; the dialog stays up until
				// onUploadFinish, onResult or onException dismisses it.
				netdsp.upload(ppPOI.wrapperdp, 0);
				showDialog(DIALOG_UPLOADING);
				break;
			
			case R.id.menu_download:
				netdsp.download();
				showDialog(DIALOG_DOWNLOADING);
				break;
		
			case R.id.menu_clear:
				showDialog(DIALOG_DELALL);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(menu != null){
			menu.clear();
		}
		
		getMenuInflater().inflate(R.menu.dsp_manage, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
			case R.id.menu_upload:
				netdsp.upload(ppPOI.wrapperdp, 0);
				showDialog(DIALOG_UPLOADING);
				break;
			
			case R.id.menu_download:
				netdsp.download();
				showDialog(DIALOG_DOWNLOADING);
				break;
			
			case R.id.menu_clear:
				showDialog(DIALOG_DELALL);
				break;
		}
		
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id returns null.
		Dialog ret = null;
		
		switch (id) {
			// 是否确认删除DSP信息
			case DIALOG_DEL:
	            ret = new AlertDialog.Builder(this)
	            .setIcon(R.drawable.alert_dialog_icon)
	            .setTitle(R.string.alert_dialog_title)
	            .setMessage(R.string.dialog_message_deletedsp)
	            .setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                    doDelete();
	                }
	            })
	            .setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                }
	            })
	            .create();
	        
	        	break;

			//提示用户是否清空列表
			case DIALOG_DELALL:
	            ret = new AlertDialog.Builder(this)
	            .setIcon(R.drawable.alert_dialog_icon)
	            .setTitle(R.string.alert_dialog_title)
	            .setMessage(R.string.dialog_message_clearpoi)
	            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                	doDeleteAll();
	                }
	            })
	            .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                }
	            })
	            .create();
	        	break;

			case DIALOG_UPLOADING:
				
				dlgUploading = new Dialog(this);
				dlgUploading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlgUploading.setContentView(R.layout.progress_dlg);
				
				((TextView) dlgUploading.findViewById(R.id.message)).setText(R.string.dialog_message_uploading);
	        	
				// Progress dialogs can be cancelled, and a cancel stops the matching NetDsp
				// transfer.
				dlgUploading.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
						
						netdsp.cancelUpload();
					}
				});
				
				ret = dlgUploading;
				
				break;
			
			case DIALOG_DOWNLOADING:
				
				dlgDownloading = new Dialog(this);
				dlgDownloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlgDownloading.setContentView(R.layout.progress_dlg);
				
				((TextView) dlgDownloading.findViewById(R.id.message)).setText(R.string.dialog_message_downloading);
	        	
				dlgDownloading.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
						
						netdsp.cancelDownload();
					}
				});
				
				ret = dlgDownloading;
				
				break;
		}
		return ret;
	}

	/* 
	 * @see com.autonavi.xmgd.netfavorite.NetDsp.IResultListener#onResult(java.util.ArrayList)
	 */
	public void onResult(ArrayList<DSPPOI> list) {
		
		// Each received point is stored through NaviSafe, then getData reloads, so the list shows
		// the stored points plus the downloaded ones.
		if(dlgDownloading != null && dlgDownloading.isShowing()) {
			
			dlgDownloading.dismiss();
		}
		
		showToast(Tool.getString(this, R.string.toast_netfavodownloadsuccess));
		
		if(list != null) {
			int size = list.size();
			for(int i = 0; i < size; i++) {
				
				NaviSafe.getInstance().storeDspPoi(list.get(i), 0);
			}
		}
		
		if(getData()) {
			onScreenChanged();
		}
	}

	/* 
	 * @see com.autonavi.xmgd.netfavorite.NetDsp.IResultListener#onException(java.lang.String)
	 */
	public void onException(String str) {
		
		// The error can come from either transfer, so both dialogs are checked.
		if(dlgDownloading != null && dlgDownloading.isShowing()) {
			
			dlgDownloading.dismiss();
		}
		
		if(dlgUploading != null && dlgUploading.isShowing()) {
			
			dlgUploading.dismiss();
		}
		
		showToast(Tool.getString(this, R.string.dialog_message_netexception));
	}

	/* 
	 * @see com.autonavi.xmgd.netfavorite.NetDsp.IResultListener#onUploadFinish()
	 */
	public void onUploadFinish() {
		
		if(dlgUploading != null && dlgUploading.isShowing()) {
			
			dlgUploading.dismiss();
		}
		
		showToast(Tool.getString(this, R.string.toast_netfavouploadsuccess));
	}


	public void onActionPerform(int actionID, int position) {
		
		// The list's position indexes ppPOI.wrapperdp directly, which relies on getData filling
		// mPoiData in the same order.
		ItemPosition = position;	// 先保存List的位置
		
		switch (actionID){
			// 地图显示
			case 3:
				// Built like getData's POI but without a town, then handed to NaviPoi before
				// opening Map.
				POI poi_DS = new POI();
				
				poi_DS.copyName(ppPOI.wrapperdp[position].szName);
				poi_DS.lLon = ppPOI.wrapperdp[position].stPH.lLon;
				poi_DS.lLat = ppPOI.wrapperdp[position].stPH.lLat;
				
				poi_DS.lAdminCode = MapEngine.MEK_GetAdmincode(poi_DS.lLon, poi_DS.lLat);
			
				NaviPoi.getInstance().poiToDisplay(poi_DS, 6);
				
				startActivity(new Intent(this, Map.class));
				
				finish();
				break;
				
			// 删除
			case 1:
			
				// The deletion waits for the confirm dialog, which runs doDelete on stPoi.
				stPoi = ppPOI.wrapperdp[position];
				
				showDialog(DIALOG_DEL);
		
				break;
				
			// 编辑
			case 2:
				stPoi = ppPOI.wrapperdp[position];

				Intent intent = new Intent(this, DspEdit.class);
				intent.putExtra(DSPPOI_DATA, stPoi);
				startActivity(intent);
				
				finish();
				break;
			
			// 设为起点
			case 4:
				POI poi_SS = new POI();
				
				poi_SS.copyName(ppPOI.wrapperdp[position].szName);
				poi_SS.lLon = ppPOI.wrapperdp[position].stPH.lLon;
				poi_SS.lLat = ppPOI.wrapperdp[position].stPH.lLat;
				
				poi_SS.lAdminCode = MapEngine.MEK_GetAdmincode(poi_SS.lLon, poi_SS.lLat);
			
				NaviPoi.getInstance().poiToSetStart(poi_SS);
				
				startActivity(new Intent(this, Map.class));
				
				finish();
				break;
				
			// 设为终点
			case 5:
				POI poi_SD = new POI();
				
				poi_SD.copyName(ppPOI.wrapperdp[position].szName);
				poi_SD.lLon = ppPOI.wrapperdp[position].stPH.lLon;
				poi_SD.lLat = ppPOI.wrapperdp[position].stPH.lLat;
				
				poi_SD.lAdminCode = MapEngine.MEK_GetAdmincode(poi_SD.lLon, poi_SD.lLat);
			
				NaviPoi.getInstance().poiToSetDest(poi_SD, 6);
				
				startActivity(new Intent(this, Map.class));
				
				finish();
				break;
				
			// 上传
			case 6:
				// Uploads only the record at this position, with the same dialog flow as upload
				// all.
				netdsp.upload(ppPOI.wrapperdp[position], 0);
				showDialog(DIALOG_UPLOADING);
				break;
		}
	}
}
