/*
 * Shows the tour guide's entry menu after making sure the native tour engine is initialized.
 * onCreate starts the engine, builds the icon path pattern, then calls onScreenChanged to lay out
 * a two-item list. A static flag keeps a successful start for the whole process. Each list entry
 * is a GDMenuItem whose own onItemClick opens the browse or search screen and closes this menu.
 * The list's click listener only forwards the click to that method.
 */
package com.autonavi.xmgd.tour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDMenuItem;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.TourEngine;

import java.util.ArrayList;

public class TourMenu extends GDActivity {
	private String ICON_PATH;
	/**
	 * Static, so it outlives each instance; it becomes true only on success, so a failed start is
	 * tried again the next time this screen is created.
	 */
	private static boolean isInitialized = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTourEngine();
		
		super.onCreate(savedInstanceState);
		
		// Format pattern filled with an icon name: "search" gives <image
		// path>menu_icon/search.png.
		ICON_PATH = TourUtility.getImagePath(getWindowManager().getDefaultDisplay()) + "menu_icon/%s.png";
		
		onScreenChanged();
	}
	
	private boolean initTourEngine() {
		boolean isSucceed;
		
		if (isInitialized == true){
			isSucceed = true;
		} else {
			// The engine reports success as 1; any other result shows a toast and finishes this
			// activity.
			isSucceed = TourEngine.ZEK_ZInitialize(TourUtility.getDataPath(this.getWindowManager().getDefaultDisplay())) == 1;
			if (isSucceed == false) {
				Toast.makeText(this, R.string.toast_tour_loadtourenginefail, Toast.LENGTH_LONG).show();
				finish();
			}
			isInitialized = isSucceed;
		}

		return isSucceed;
	}
	
	protected void initOnScreenChanged(int screenOrientation) {
	}

	protected void onScreenChanged()  {
		setContentView(R.layout.tour_simple_list);
		
		((GDTitle)findViewById(R.id.tour_simple_list_title)).setText(R.string.title_tourguide);
		
		ArrayList<GDMenuItem> arrItems = new ArrayList<GDMenuItem>(); 
		
		GDMenuItem itemBrowse = new GDMenuItem(Tool.getString(this, R.string.list_tourbrowser)){
			public void onItemClick() {
				Intent intent = new Intent(TourMenu.this, TourBrowse.class);
				intent.putExtra("RepickCity", true);
				startActivity(intent);
				TourMenu.this.finish();
			}
		};
		itemBrowse.setIcon(Tool.loadImage(String.format(ICON_PATH, "browse")));
		arrItems.add(itemBrowse);
		
		GDMenuItem itemSearch = new GDMenuItem(Tool.getString(this, R.string.list_toursearch)){
			public void onItemClick() {
				Intent intent = new Intent(TourMenu.this, TourSearch.class);
				startActivity(intent);
				TourMenu.this.finish();
			}
		};
		itemSearch.setIcon(Tool.loadImage(String.format(ICON_PATH, "search")));
		arrItems.add(itemSearch);

		ListView lstMenu = (ListView)findViewById(R.id.tour_simple_list_list);
		TourSimpleListAdapter adpMenu = new TourSimpleListAdapter(this, arrItems);
		lstMenu.setAdapter(adpMenu);
		// The adapter is built from the GDMenuItem objects in arrItems, so the clicked row's item
		// is cast back to GDMenuItem and its own action runs.
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				((GDMenuItem)adapterView.getItemAtPosition(position)).onItemClick();
			}
		});
	}
}
