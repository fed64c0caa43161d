/*
 * Base for logic objects that tracks their lifecycle. onCreate keeps the Application and its
 * context, optionally requires NaviLogic.shareInstance() to exist, then marks the object created.
 * finish records who called it so printEixtTracks can log that trace later.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public abstract class LogicImpl implements ILogic {
	private boolean isCreate;
	private boolean isUserDestory = false;
	/**
	 * False by default, so the engine check runs only if a subclass calls
	 * setCheckEngineeInit(true) before onCreate.
	 */
	private boolean needCheckEngineInit = false;
	private StackTraceElement[] exitTracks;
	protected Application mApplication = null; //可能为Null
	protected Context mAppContext = null; //可能为Null
	private void checkEngineeInit(){
		//安全检查
		if(needCheckEngineInit && NaviLogic.shareInstance() == null){
			throw new RuntimeException("NaviLogic is not init. ");
		}
	}
	protected void setCheckEngineeInit(boolean needCheckEngineInit){
		this.needCheckEngineInit = needCheckEngineInit;
	}
	
	protected void checkOnCreated(){
		if(!isCreate){
			throw new RuntimeException("[" + this + "] is not onCreate");
		}
	}

	protected boolean isUserDestory(){
		return isUserDestory;
	}

	@Override
	public void finish(Context context) {
		// Each call overwrites the trace, so only the latest caller is kept. isCreate is not
		// cleared here.
		exitTracks  = Thread.currentThread().getStackTrace();
		isUserDestory = true;
	}
	protected void printEixtTracks(){
		if(exitTracks == null){
			Log.d("MapLogic", "exitTracks is null");
		}else{
			StackTraceElement[] tracks = exitTracks;
			for (StackTraceElement stackTraceElement : tracks) {
				Log.d("MapLogic", stackTraceElement.toString());
			}
		}
	}
	
	@Override
	public void onCreate(Application application, ILogic.ILogicCallback logicCallback) {
		mApplication = application;
		// With a null application, mAppContext stays null too.
		if(mApplication != null){
			mAppContext = mApplication.getApplicationContext();
		}
		// If this throws, isCreate stays false and every later checkOnCreated call throws as well.
		checkEngineeInit();
		isCreate = true;
	}
}
