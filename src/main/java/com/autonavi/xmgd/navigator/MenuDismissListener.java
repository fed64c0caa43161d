/*
 * Closes the guide menu popup when the close button it is attached to is clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class MenuDismissListener implements android.view.View.OnClickListener{
	private MapGuideMenu menu ;
	MenuDismissListener(MapGuideMenu menu){
		this.menu = menu ;
	}
	@Override
	public void onClick(View v) {
		menu.popupWindow.dismiss();
	}
}
