/*
 * Translates safety-alert categories in both directions between the server's integer codes 1 to 3
 * and the navigation engine's GSafeCategory values.
 */
package com.autonavi.xmgd.user;

import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;

public class GUserSafeMaping {

	private final static String TAG2 = "dev.GUserSafeMaping";		

	public static GSafeCategory mapingFromServerToLocal(int category) {
		// Any code other than 1, 2 or 3 falls back to surveillance camera, so 7 maps here and then
		// back to 3.
		GSafeCategory scategory = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;		
				
				
		switch(category) {
		case 1://测速提醒
			scategory = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
			break;
		case 2://违章提醒
			scategory = GSafeCategory.GSAFE_CATEGORY_ILLEGAL_CAMERA;
			break;
		case 3://电子警察
			scategory = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
			break;
		default:
			break;
		}
		return scategory;
	}
	
	public static int mapingFromLocalToServer(GSafeCategory scategory) {
		// Any other category, null included, yields -1.
		int category = -1;
		if(scategory == GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT) {
			category = 1;
		} else if(scategory == GSafeCategory.GSAFE_CATEGORY_ILLEGAL_CAMERA) {
			category = 2;
		} else if(scategory == GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA) {
			category = 3;
		}
		return category;
	}
	
}
