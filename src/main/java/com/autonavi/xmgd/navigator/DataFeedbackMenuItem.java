/*
 * Menu item on DataFeedbackList that opens the data feedback page. It closes the menu and clears
 * the cached page state. It then pushes DataFeedback onto the intent history, starts it with
 * feedback_type 1 and finishes the list.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * 打开数据反馈页面的菜单项
 */
class DataFeedbackMenuItem extends GDMenuItem {
	
	private DataFeedbackList list;
	
	DataFeedbackMenuItem(DataFeedbackList list,String itemText){
		super(itemText);
		this.list=list;
	}

	@Override
	public void onItemClick() {
		list.closeMenu();
		PageStateManager.getInstance().setCacheState(null);
		IntentHistoryStack.getInstance().pushClass(DataFeedback.class.getName());
		Intent intent = new Intent(list, DataFeedback.class);
		intent.putExtra("feedback_type", 1);
		list.startActivity(intent);
		list.finish();
	}

}
