/*
 * Finds which external storage roots hold the navigation data folder and reports the result to the
 * listener received in onCreate. start checks each root from Tool.enumExternalStroragePath for an
 * "autonavidata60" subfolder. destroy, called from both finish and onDestory, drops the listener
 * and the singleton.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;

public class SelectDataPathLogicImpl extends LogicImpl implements
		ISelectPathLogic {

	private static SelectDataPathLogicImpl instance = null;
	
	private ISelectPathLogic.ISelectPathLogicListener mListener;
	
	
	public static ISelectPathLogic createInstance(){
		if(instance == null)
			instance = new SelectDataPathLogicImpl();
		return instance;
	}
	
	public static void destroy(){
		if(instance!=null){
			instance.mListener = null;
		}
		instance = null;
	}
	
	public static ISelectPathLogic shareInstance(){
		return instance;
	}

	@Override
	public void doAutoSearch() {
	}


	@Override
	public void finish(Context context) {
		destroy();
		super.finish(context);
	}
	
	@Override
	public void onCreate(Application context, ILogic.ILogicCallback callback) {
		super.onCreate(context, callback);
		mListener = (ISelectPathLogicListener) callback;
	}

	@Override
	public void onDestory(Context context) {
		destroy();
	}
	@Override
	public void start() {
		ArrayList<String> storageList = Tool.enumExternalStroragePath(mAppContext);
		// When enumeration yields null, the listener receives that null as the unavailable list.
		if(storageList==null){
			if(mListener!=null){
				mListener.onUnavailablePath(storageList);
			}
			return;
		}
		
		final ArrayList<String> tempStorage = new ArrayList<String>();
		for(String storage : storageList){
			File tempdataFile = new File(storage+File.separator+"autonavidata60/");
			if(tempdataFile.exists()){
				tempStorage.add(storage);
			}
		}
		
		// Only roots that contain the data folder are reported as available; if none does, the
		// full enumerated list is reported as unavailable instead.
		if(tempStorage.size()>0){
			if(mListener!=null){
				mListener.onAvailablePath(tempStorage);
			}
		}else{
			if(mListener!=null){
				mListener.onUnavailablePath(storageList);
			}
		}
	}
}
