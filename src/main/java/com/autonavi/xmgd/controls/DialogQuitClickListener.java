/*
 * Closes dialog 201 on click, then logs a quit event whose category depends on which activity
 * class hosts the dialog.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class DialogQuitClickListener implements View.OnClickListener {

	private GDActivity activity;

	DialogQuitClickListener(GDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(201);
		// Class names are compared exactly, so a subclass of NavigatorEx or SearchResult matches
		// neither branch and logs nothing; the dialog has already been removed either way.
		if ((activity.getClass().getName()).equals((NavigatorEx.class.getName()))) {
			ThirdPartyStastics.onEvent("Navi_New_Data", "Quit");
		} else if ((activity.getClass().getName()).equals(SearchResult.class.getName())) {
			ThirdPartyStastics.onEvent("Search_Navi_New", "Quit");
		}
	}

}
