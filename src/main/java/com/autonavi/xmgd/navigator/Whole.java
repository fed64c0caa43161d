/*
 * Shows the whole-route map overview: onCreate loads the portrait or landscape layout, and each
 * layout change re-binds the map view, repaints it and sets its background from the theme's water
 * colour at the current scale level.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.view.WholeView;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.DrawNaviMap;

/** 全览画面 */
final public class Whole extends GDActivity {

	private WholeView wholeView;
	private TextView wholeTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Global.settings_LowMemory == null)
			return ;
		
		onScreenChanged();
	}
	
	private void init() {
		DrawNaviMap.getInstance().preDrawMap(2);
		
        wholeView = (WholeView) findViewById(R.id.whole_view);
        // ORing 0xff000000 sets the alpha byte, so the theme colour is fully opaque.
        wholeView.setBackgroundColor(0xff000000 | Theme50.getColor(MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL), Theme50.AEA_WATER, 0));
        
        ((GDTitle)findViewById(R.id.title_whole)).setText(R.string.title_whole);
	}

	@Override
	protected void initOnScreenChanged(int screenIndex){
		init();
		// Guards the repaint in case the layout has no view with this id.
		if(wholeView != null)
			wholeView.invalidate();
	}
	
	@Override
	protected void onScreenChanged(){
		doScreenChanged(R.layout.whole_port, R.layout.whole_land);
	}
}
