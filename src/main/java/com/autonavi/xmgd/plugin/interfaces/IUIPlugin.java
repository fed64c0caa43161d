/*
 * Declares a UI plugin that follows an Activity's lifecycle. Every activityOn method takes the
 * calling Activity and a String name, so one plugin can tell apart the screens it serves. runUI
 * starts a custom activity for the plugin, and stackEmpty reports as a boolean. The last two
 * methods deal with skin resource changes and a debug path.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 用于支持Activity生命周期4大函数的UI插件
 *
 */
public interface IUIPlugin extends IPlugin{

	/**
	 * 根据插件操作单独启动一个自定义activity
	 * Start a custom activity according to the plugin by opera
	 * @param father
	 * @param UClass
	 * @param param
	 */
	public void runUI(Activity father, Class<?> UClass, Bundle param);
	
	public boolean stackEmpty();
	
	/********************************************************************
	 * 下面是处理Activity生命周期的方法
	 ********************************************************************/
	public void activityOnCreate(Activity caller, String name, Bundle savedInstanceState, Bundle data);
	public void activityOnStart(Activity caller, String name);
	public void activityOnRestart(Activity caller, String name);
    public void activityOnResume(Activity caller, String name);
    public void activityOnPause(Activity caller, String name);
    public void activityOnStop(Activity caller, String name);
    public void activityOnDestroy(Activity caller, String name);
    public void activityOnAttachedToWindow(Activity caller, String name);
    public void activityOnDetachedFromWindow(Activity caller, String name);
    public void activityOnBackPressed(Activity caller, String name);
    /**
     * These boolean results keep Android's meaning. For onContextItemSelected and onKeyDown, true
     * means the event was consumed. For onCreateOptionsMenu, true means the menu is shown.
     */
    public boolean activityOnContextItemSelected (Activity caller, String name, MenuItem item);
    public boolean activityOnCreateOptionsMenu (Activity caller, String name, Menu menu);
    public boolean activityOnKeyDown(Activity caller, String name, int keyCode, KeyEvent event);
    
    /**
     * 监听主activity的onActivityResult()函数判断是否需要将结果抛给子activity
     * @param caller
     * @param name
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void activityOnActivityResult(Activity caller, String name, int requestCode, int resultCode, Intent data);
	   
    /**
     * This pair mirrors Activity.onCreateDialog and onPrepareDialog with a Bundle. Android creates
     * the Dialog for an id once and then calls prepare before each showing, so per-show updates
     * belong in activityOnPrepareDialog.
     */
    public Dialog activityOnCreateDialog(Activity caller, String name, int id, Bundle args);
    public void activityOnPrepareDialog(Activity caller, String name, int id, Dialog dialog, Bundle args);
    
    /********************************************************************
	 * 下面是处理资源更新和调试的方法
	 ********************************************************************/
    public void updateSkinResources(Resources oldRes, String oldSkin, Resources newRes, String newSkin); // 新的皮肤更新的时候需要进行的操作
    public void setDebugEntry(String path);

}
