/*
 * Keeps the list of installed skin plugins and applies the user's skin choice. scanLocalSkinList
 * builds that list on a worker thread: it loads each skin plugin through PluginManager, copies its
 * titles, palette and thumbnail into SkinPluginData, and unloads it again. The finished list goes
 * back through mHandler, where mSelectIndex is matched against the package name saved under
 * "skin_packagename". selectSkin writes that preference and deleteSkin reads it back, and both
 * take positions that refer to the list from the last completed scan.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.skin.SkinPluginData;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 皮肤模块的核心逻辑 
 */
public class NaviSkinLogicImpl extends LogicImpl implements INaviSkinLogic {
	/**
	 * Shared instance built lazily by createInstance; it is cleared only when onDestory runs for a
	 * user-initiated destroy.
	 */
	private static NaviSkinLogicImpl instance = null;


	/** 全局通知消息catalog */
	private static final int MSG_UPDATE_LOCAL = 1; 
	// 消息通知类
	Handler	mHandler = new Handler();
	// 数据列表
	ArrayList<SkinPluginData> mSkinPluginDataList = new ArrayList<SkinPluginData>();
	// 皮肤插件缓存目录
	private String			mSkinFilePath = null;

	
	// 回调接口
	INaviSkinLogicCallback mLogicCallback;
	// 当前已选中的index
	int mSelectIndex = -1;
	
	private NaviSkinLogicImpl(){

	}
	
	/**
	 * 将Bitmap转化为byte数组
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		// A null bitmap gives null; otherwise the bitmap is encoded as PNG, which is lossless, so
		// the quality value of 100 does not change the bytes.
		if(bm==null){
			return null;
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}
	}

	/**
	 * 创建本模块逻辑处理类唯一实例
	 * @return 返回本模块的逻辑处理类
	 */
	public static INaviSkinLogic createInstance(){
		if(instance == null){
			instance = new NaviSkinLogicImpl();
		}
		return instance;
	}

	/**
	 * 获取已创建的本模块逻辑类唯一实例
	 * @return 返回本模块的逻辑处理类
	 */
	public static INaviSkinLogic shareInstance(){
		// Returns null before createInstance has run, or after a user-initiated onDestory.
		return instance;
	}
	
	@Override
	public void onCreate(Application context, ILogic.ILogicCallback logicCallback){
		super.onCreate(context, logicCallback);
		// 获取回调接口
		mLogicCallback = (INaviSkinLogicCallback)logicCallback;
		// 获取皮肤插件缓存目录
		mSkinFilePath = NaviApplication.NAVIDATA+Resource.getResource().mPluginDir;
	}
		
	@Override
	public void onDestory(Context context){
		mLogicCallback = null;
		// The callback is always dropped, but the handler and singleton are cleared only for a
		// user-initiated destroy.
		if(isUserDestory()){
			mHandler = null;
			instance = null;
		}
	}

	@Override
	public void finish(Context context) {
		super.finish(context);
	}
	
	// 删除当前某个皮肤的缓存(传入选中的package name)
	private void deleteSkinPluginFile(String packagenName){
		if(packagenName!=null){
			// mSkinFilePath is set in onCreate, so onCreate must run before any scan or delete
			// reaches this method.
			final String filePath = mSkinFilePath;
			File skinDir = new File(filePath);
			// list() returns null when the path is missing or is not a directory, and then nothing
			// is deleted.
			final String[] fileList = skinDir.list();
			if(fileList!=null){
				for(String tempFile:fileList){
					// This is a prefix match: for package "pkg", both "pkg.apk" and "pkg_data"
					// would be removed.
					if(tempFile.startsWith(packagenName)){
						File packageNameFile = new File(filePath+"/"+tempFile);
						if(packageNameFile.exists()){
							packageNameFile.delete();
						}
					}
				}
			}
		}
	}
	
	final ArrayList<SkinPluginData> initSkinList(){
		final ArrayList<SkinPluginData> list = new ArrayList<SkinPluginData>();
		
		// 获取所有符合枚举的预览皮肤插件
		final List<PluginWrapper> skins = PluginManager.shareInstance().queryPlugin(
				ISkinPlugin.class.getName());
		if (skins != null){
			for ( int i=0;i<skins.size();i++){
				int ver = -1;
				PluginWrapper skin = skins.get(i);
				// A load result of 0 skips the plugin; any other value is kept and passed back to
				// unload.
				ver = skin.load(mAppContext, null);
				if ( ver != 0){
					ISkinPlugin pluginInterface = (ISkinPlugin)skin.mPlugin;
					// 版本不一致的
					if ( pluginInterface.getSkinProtocolVersion()!= 4){
						// Plugins whose skin protocol version is anything but 4 are unloaded,
						// their cached files are deleted and they are removed from PluginManager
						// instead of being listed.
						skin.unload(ver);
						String packageName = skin.getPackageName();
						// 删除缓存
						deleteSkinPluginFile(packageName);
						PluginManager.shareInstance().removePlugin(packageName);// 移除皮肤缓存
					}else{
						SkinPluginData data = new SkinPluginData();
						String serviceid = skin.getPackageName();
						final String enName = skin.getTitle(Locale.ENGLISH);
						final String cnName = skin.getTitle(Locale.SIMPLIFIED_CHINESE);
						final String twName = skin.getTitle(Locale.TRADITIONAL_CHINESE);
						final int skinSupport = pluginInterface.getSkinSupport();
						final String mapPattle = pluginInterface.getMapPalette();
						data.setLocalInfo(serviceid, enName, cnName, twName, skin.getVersionCode(), skinSupport, mapPattle);
						// Every field the list needs is read before unload, so no plugin stays
						// loaded after the scan.
						data.thumbnail = pluginInterface.getThumbnail();
						// 卸载皮肤插件
						skin.unload(ver);
						list.add(data);
					}
				}
			}
		}
		
		return list;
	}
	
	@Override
	public ArrayList<SkinPluginData> getLocalSkinList() {
		return mSkinPluginDataList;
	}


	@Override
	public void scanLocalSkinList() {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				final ArrayList<SkinPluginData> dataList = initSkinList();
				// mHandler is created with the instance, so the result is applied on that thread's
				// looper; if onDestory has nulled it, the scanned list is dropped and the callback
				// never fires.
				final Handler handler = mHandler;
				if(handler!=null){
					handler.post(new Runnable(){
						public void run(){	
							mSkinPluginDataList = dataList;
							// The package saved by selectSkin decides which entry is marked as
							// selected.
							String packageName = NaviApplication.cache_autonavi.getString("skin_packagename", null);					
							// mSelectIndex is the list position of the active skin and is rebuilt
							// from scratch on each scan.
							mSelectIndex = -1;
							if(mSkinPluginDataList!=null && mSkinPluginDataList.size()>0){
								final int size = mSkinPluginDataList.size();
								for(int i=0; i< size; i++){
									// The last match wins. If the saved package is not listed,
									// mSelectIndex stays -1 (the built-in skin).
									if(mSkinPluginDataList.get(i).serviceid.equals(packageName)){
										mSelectIndex = i;
									}
								}
							}
							if(mLogicCallback!=null){
								mLogicCallback.updateLocalList();
							}
						}
					});
				}
			}
		});
		thread.start();
	}


	@Override
	public void selectSkin(int position) {
		final Context context = mAppContext;
		// 选择内置默认
		if(position==-1){
			// Position -1 selects the app's own built-in skin: the app's package name is saved and
			// its resources are applied with the "Sunshine" palette.
			String packageName = context.getPackageName();
			// commit() writes the preference before the skin is applied, so a later scan or delete
			// can restore this selection.
			NaviApplication.cache_autonavi.edit().putString("skin_packagename", packageName).commit();
			SkinManager.getInstance().updateSkin(context.getResources(), packageName, true, "Sunshine", true);
			ThirdPartyStastics.skinUseStatistics(context.getString(R.string.naviskin_default_title));
		}
		// 选择本地插件皮肤
		else{
			SkinPluginData skinData = mSkinPluginDataList.get(position);
			NaviApplication.cache_autonavi.edit().putString("skin_packagename", skinData.serviceid).commit();
			boolean isInnerSkin = true;
			// A skinSupport of 1 marks the skin as not inner; any other value is treated as inner.
			if(1==skinData.skinSupport){
				isInnerSkin = false;
			}
			// Resources come from the installed plugin, looked up by package name, so the plugin
			// must still be registered with PluginManager.
			final PluginWrapper skinPlugin = PluginManager.shareInstance().queryPluginWithPackageName(skinData.serviceid);
			Resources rs = skinPlugin.createResources(context);
			SkinManager.getInstance().updateSkin(rs, skinData.serviceid, isInnerSkin, skinData.mapPattle, true);
			ThirdPartyStastics.skinUseStatistics(skinPlugin.getTitle(Locale.SIMPLIFIED_CHINESE));
		}
		mSelectIndex = position;
		// The event is posted after mSelectIndex is set, so a listener that calls getCurrentIndex
		// sees the new position.
		EventBus.getInstance().post(null);
	}
	
	@Override
	public int getCurrentIndex() {
		return mSelectIndex;
	}


	@Override
	public void deleteSkin(int position) {
		// -1 is the built-in skin and cannot be deleted; a null or empty list also returns without
		// notifying the callback.
		if(-1==position||mSkinPluginDataList==null||mSkinPluginDataList.size()==0){
			return;
		}
		
		// An out-of-range position deletes nothing, but the method still recomputes the selection
		// and notifies the callback.
		if(position<=mSkinPluginDataList.size()-1 && position>=0){
			final SkinPluginData deleteSkinData = mSkinPluginDataList.get(position);
			if(deleteSkinData!=null){
				String packageName = deleteSkinData.serviceid;
				ThirdPartyStastics.skinStatistics(packageName, 1);
				// 删除存储的参数文件
				deleteSkinPluginFile(packageName);
				// 卸载皮肤插件
				final PluginManager xmpManager = PluginManager.shareInstance();
				if(xmpManager!=null){
					xmpManager.uninstallPlugin(packageName);
				}
				// The entry is removed only after its files and its plugin are gone.
				mSkinPluginDataList.remove(deleteSkinData);
			}
		}
		
		// The saved package name is not changed here, so deleting the selected skin leaves
		// mSelectIndex at -1. Any other selection follows its entry: for example, selected index 3
		// becomes 2 after index 1 is deleted.
		mSelectIndex = -1;
		if ( mSkinPluginDataList != null && mSkinPluginDataList.size()>0){
			String packageName = NaviApplication.cache_autonavi.getString("skin_packagename", null);
			final int size = mSkinPluginDataList.size();
			for(int i=0; i<size; i++){
				if ( mSkinPluginDataList.get(i).serviceid.equals(packageName)){
					mSelectIndex = i;
				}
			}
		}
		
		if ( mLogicCallback != null){
			mLogicCallback.updateLocalList();
		}
	}


	@Override
	public boolean isLocal(String serviceid) {
		// An exact match on serviceid is required; an empty list gives false.
		if(mSkinPluginDataList!=null && mSkinPluginDataList.size()>0){
			for(SkinPluginData pluginData:mSkinPluginDataList){
				if(pluginData.serviceid.equals(serviceid)){
					return true;
				}
			}
		}
		return false;
	}
}
