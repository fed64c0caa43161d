package com.autonavi.xm.navigation.engine;

import android.os.Looper;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.favorite.GFavoriteCategory;
import com.autonavi.xm.navigation.server.favorite.GFavoriteIcon;
import com.autonavi.xm.navigation.server.favorite.GFavoritePoi;
import com.autonavi.xm.navigation.server.favorite.GFavoritePoiList;
import com.autonavi.xm.navigation.server.poi.GPoi;

/**
 * Thin singleton over the native favorites store; entries and their ids live in the engine.
 */
public class GDBL_Favorite {
	private static GDBL_Favorite mGDBL_Favorite = null;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public final static synchronized GDBL_Favorite getInstance() {
		if (mGDBL_Favorite == null) {
			mGDBL_Favorite = new GDBL_Favorite();
		}
		return mGDBL_Favorite;
	}

	private GDBL_Favorite() {
	}

	/**
	 * Holds no state of its own; always reports success.
	 */
	GStatus Startup(Looper looper) {
		return GStatus.GD_ERR_OK;
	}

	/**
	 * Nothing to release here; always reports success.
	 */
	GStatus Clearup() {
		return GStatus.GD_ERR_OK;
	}

	/**
	 * Add an item to the favorite list
	 * 
	 * @return Returns the result of an operation, a returned to GD_ERR_OK
	 */
	public GStatus GDBL_AddFavorite(GFavoriteCategory name, GFavoriteIcon icon,
			GPoi poi) {
		return NativeNaviMid.GDMID_AddFavorite(name, icon, poi);
	}

	/**
	 * Delete a favorite item
	 * 
	 * @param category
	 *            Already categories favorites list, which shall be declared
	 *            static constants
	 * @param id
	 *            favorites list number assigned by the engine
	 * @return Returns the result of an operation, a returned to GD_ERR_OK
	 */
	public GStatus GDBL_DelFavorite(int category, int id) {
		// The category is a plain int here, while add, clear and list take a GFavoriteCategory; id
		// is the number the engine assigned.
		return NativeNaviMid.GDMID_DelFavorite(category, id);
	}

	/**
	 * Editor favorite item
	 * 
	 * @return Returns the result of an operation, a returned to GD_ERR_OK
	 */
	public GStatus GDBL_EditFavorite(GFavoritePoi poi) {
		return NativeNaviMid.GDMID_EditFavorite(poi);
	}

	/**
	 * Empty a class of favorites list
	 * 
	 * @return Returns the result of an operation, a returned to GD_ERR_OK
	 */
	public GStatus GDBL_ClearFavorite(GFavoriteCategory name) {
		return NativeNaviMid.GDMID_ClearFavorite(name);
	}

	/**
	 * Get a category favorites list
	 * 
	 * @param nCategoryName
	 *            Category name
	 * @param GFavoritePoiList
	 *            Return value
	 * @return Success: GD_ERR_OK
	 */
	public GStatus GDBL_GetFavoriteList(GFavoriteCategory nCategoryName,
			GFavoritePoiList[] GFavoritePoiList) {
		// The list comes back through the caller's array.
		return NativeNaviMid.GDMID_GetFavoriteList(nCategoryName,
				GFavoritePoiList);
	}
}
