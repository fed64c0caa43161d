/*
 * Base list screen that removes the title bar. Subclasses should set their content only after
 * calling super.onCreate.
 */
package com.autonavi.xmgd.util;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;

public class GDListActivity extends ListActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	}
}
