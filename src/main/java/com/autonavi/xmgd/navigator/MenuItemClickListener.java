/*
 * Turns a grid click into the click action of the item at the same index in the menu's list, so
 * positions must match those of the adapter.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.view.GDMenuItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	private MapGuideMenu menu ;
	MenuItemClickListener(MapGuideMenu menu){
		this.menu = menu ;
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GDMenuItem item = menu.menuItems.get(position);
            item.onItemClick();
    }   
    

}
