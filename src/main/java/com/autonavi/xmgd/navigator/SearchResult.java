/*
 * Lists the POIs from the last search, with a total-count header, and turns a row action into
 * adding a favorite, showing the POI on the map, or setting it as start or destination. The
 * selected row is kept in the static sSelectedPosition, so a recreated activity restores it. It
 * resets to 0 on a new search or on Back. Back returns to the search screen chosen by
 * Global.flag_SearchPoi.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.PoiListView;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviUserData;

public final class SearchResult extends GDActivity 
		implements PoiListView.OnActionPerformListener
{	
	private TextView totalNum;
	private PoiListView mWidePoilist;
	
	/**
	 * Static, so the selection outlives this instance. A new search or Back sets it to 0.
	 */
	private static int sSelectedPosition = 0;
	public static final String EXTRA_NEW_SEARCH = "EXTRA_NEW_SEARCH";
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		// Only a launch marked as a new search resets the selection; other launches restore the
		// last position.
		if(getIntent().getBooleanExtra(EXTRA_NEW_SEARCH, false))
		{
			sSelectedPosition = 0;
		}
		
		onScreenChanged();
		// Clears the stored PREF_Search string; commit writes it synchronously.
		Global.settings.edit().putString(Global.PREF_Search, "").commit();
	}
	
	@Override
	protected void initOnScreenChanged(int id)
	{}

	@Override
	protected void onScreenChanged()
	{
		int position;
		// The first build takes the static position. Later rebuilds take the selection from the
		// list view about to be replaced.
		if (null == mWidePoilist)
		{
			position = sSelectedPosition;
		}
		else
		{
			position = mWidePoilist.getSelectedPosition();
		}

		final PoiListView resultListView = new PoiListView(this);
		
		mWidePoilist = resultListView;
		resultListView.setTitle(R.string.title_searchresult);	
		
		totalNum = resultListView.getLeftView();
		totalNum.setVisibility(View.VISIBLE);
		totalNum.setBackgroundResource(R.drawable.search_num);
		// The count comes from Global.m_iPOIListNum, while the rows come from
		// Global.m_pPOIList.pois.
		totalNum.setText(Tool.getString(this, R.string.text_numtotal) 
	      		+ String.valueOf(Global.m_iPOIListNum)
	      		+ Tool.getString(this, R.string.text_numunit));
		
		resultListView.setSelectedPosition(position);
		resultListView.setSelection(position);
		resultListView.setPoiListData(Global.m_pPOIList.pois);
		resultListView.setOnActionPerformListener(this);
		
		doScreenChanged(resultListView);
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back clears the selection. Flags 0, 1, 4 and 5 go to Spell, KeyWord, Cross or
    	// DoorAddress; other flags fall through to the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		sSelectedPosition = 0;
    		
    		if(Global.flag_SearchPoi == 0)
    		{
    			startActivity(new Intent(this, Spell.class));
    			this.finish();
    			return true;
    		}
    		else if(Global.flag_SearchPoi == 1)
    		{
    			startActivity(new Intent(this, KeyWord.class));
    			this.finish();
    			return true;
    		}
			else if(Global.flag_SearchPoi == 4)
    		{
    			startActivity(new Intent(this, Cross.class));
    			this.finish();
    			return true;
    		}
    		else if(Global.flag_SearchPoi == 5)
    		{
    			startActivity(new Intent(this, DoorAddress.class));
    			this.finish();
    			return true;
    		}
    	}

		return super.onKeyDown(keyCode, event);
    }

	/**
	 * Stores the position first, so the same row is selected when the list is shown again.
	 */
	public void onActionPerform(int action, int position) {
		sSelectedPosition = position;
		
		switch(action)
		{
		
		case 0:
			// A return of 1 from addFavorite means it was stored; any other value shows the
			// list-full toast.
			if(1 == NaviUserData.getInstance().addFavorite(5, Global.m_pPOIList.pois[position]))
			{
				showToast(Tool.getString(this, R.string.toast_stowsucess));
			}			
			else
			{
				showToast(Tool.getString(this, R.string.toast_stowfull));
			}
			break;
			
		case 3:
			// Actions 3, 4 and 5 display the POI, set it as start, or set it as destination, then
			// switch to Map and close this screen. Other action codes do nothing.
			NaviPoi.getInstance().poiToDisplay(Global.m_pPOIList.pois[position], 0);
			startActivity(new Intent(this, Map.class));
			this.finish();
			break;
			
		case 4:
			NaviPoi.getInstance().poiToSetStart(Global.m_pPOIList.pois[position]);
			startActivity(new Intent(this, Map.class));
			this.finish();
			break;
			
		case 5:
			NaviPoi.getInstance().poiToSetDest(Global.m_pPOIList.pois[position], 0);
			startActivity(new Intent(this, Map.class));
			this.finish();
			break;
		}
	}	
}
