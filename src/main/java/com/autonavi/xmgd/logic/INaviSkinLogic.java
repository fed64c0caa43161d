package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.skin.SkinPluginData;

import java.util.ArrayList;

/**
 * Logic for installed skins. The position arguments of deleteSkin and selectSkin index the list
 * from getLocalSkinList.
 */
public interface INaviSkinLogic extends ILogic {
	
	public interface INaviSkinLogicCallback extends ILogicCallback{
		/**
		 * Called so the view redraws the local skin list.
		 */
		void updateLocalList();
	}

	/**
	 * @param int position
	 * @return void
	 */
	void deleteSkin(int position);

	/**
	 * @param void
	 * @return int
	 */
	int getCurrentIndex();

	/**
	 * @param void
	 * @return ArrayList<SkinPluginData>
	 */
	ArrayList<SkinPluginData> getLocalSkinList();

	/**
	 * @param String path
	 * @return boolean	
	 */
	boolean isLocal(String path);

	/**
	 * @param void
	 * @return void
	 */
	void scanLocalSkinList();

	/**
	 * @param int position
	 * @return void
	 */
	void selectSkin(int position);
	
}
