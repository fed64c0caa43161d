/*
 * Shows the nearby-search results from Global.m_pPOIList in a PoiListView with a total count, and
 * turns a row action into saving a favourite or a handoff to the map. The static
 * s_selectedPosition keeps the highlighted row across instances; a new search or Back resets it to
 * the first row.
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

public class AroundResult extends GDActivity implements PoiListView.OnActionPerformListener{

    private PoiListView mWidePoilist;
    /**
     * Static, so it outlives this activity: a later creation without EXTRA_NEW_SEARCH reopens at
     * the last row acted on.
     */
    private static int s_selectedPosition = 0;
    public static final String EXTRA_NEW_SEARCH = "EXTRA_NEW_SEARCH";
    private TextView	totalNum;
    @Override
    public void onCreate(Bundle argSavedInstanceState) {
         super.onCreate(argSavedInstanceState);
         if (getIntent().getBooleanExtra(EXTRA_NEW_SEARCH, false)) {
        	 s_selectedPosition = 0; // 新搜索，定位到第一条结果
         }
         onScreenChanged();
    }
    @Override
    protected void onScreenChanged()
    {
    	int iSelectedPosition;
        // On first build the stored row is used; on a rebuild, the old list's current selection is
        // kept before a new PoiListView replaces it.
        if (mWidePoilist == null) // 刚进入，使用默认结果
        	iSelectedPosition = s_selectedPosition;
        else // 换屏所致，使用当前结果
        	iSelectedPosition = mWidePoilist.getSelectedPosition();
        
        mWidePoilist = new PoiListView(this);
        mWidePoilist.setTitle(R.string.title_searchresult);
        totalNum = mWidePoilist.getLeftView();
        totalNum.setVisibility(View.VISIBLE);
        totalNum.setBackgroundResource(R.drawable.search_num);
        // Reads as the total prefix, Global.m_iPOIListNum, then the unit string.
        totalNum.setText(Tool.getString(this,R.string.text_numtotal) + 
        		String.valueOf(Global.m_iPOIListNum) + Tool.getString(this, R.string.text_numunit));
        mWidePoilist.setSelectedPosition(iSelectedPosition);
        mWidePoilist.setSelection(iSelectedPosition);
        mWidePoilist.setPoiListData(Global.m_pPOIList.pois);
        mWidePoilist.setOnActionPerformListener(this);
        doScreenChanged(mWidePoilist);
    }
    
    /**
     * Empty because onScreenChanged builds the whole view itself.
     */
    protected void initOnScreenChanged(int argOrientation){}
    @Override
	public boolean onKeyDown(int argKeyCode, KeyEvent argEvent) {
		boolean bRet = true;
		if ((argKeyCode == KeyEvent.KEYCODE_BACK)) {
			s_selectedPosition = 0; // 退出，结果置到第一条
			// Flag 2 means the results came straight from AroundMain, 3 means through AroundSub;
			// any other value leaves Back to the base class, though the row is still reset.
			if (Global.flag_SearchPoi == 2) {
				startActivity(new Intent(this, AroundMain.class));
				finish();
			} else if (Global.flag_SearchPoi == 3) {
				startActivity(new Intent(this, AroundSub.class));
				finish();
			} else {
				bRet = super.onKeyDown(argKeyCode, argEvent);
			}
		} else {
			bRet = super.onKeyDown(argKeyCode, argEvent);
		}

		return bRet;
	}
    /**
     * Action 0 saves the row through addFavorite and reports success only for a return of 1; 3, 4
     * and 5 hand the POI to NaviPoi for display, start or destination, then open the map and
     * finish. Other codes only record the position.
     */
    public void onActionPerform(int argAction, int argPosition){
    	s_selectedPosition = argPosition; // 记录用户操作后的当前条目
    	switch (argAction) {
    	case 0: // 收藏
    		int ret = NaviUserData.getInstance().addFavorite(5, Global.m_pPOIList.pois[argPosition]);
    		if (1 == ret) {
    			GDActivity.showToast(Tool.getString(this, R.string.toast_stowsucess));
    		} else {
    			GDActivity.showToast(Tool.getString(this, R.string.toast_stowfull));
    		}
    		break;
    	case 3: // 地图
    		NaviPoi.getInstance().poiToDisplay(Global.m_pPOIList.pois[argPosition], 1);
    		startActivity(new Intent(this, Map.class));
    		finish();
    		break;
    	case 4: // 设为起点
    		NaviPoi.getInstance().poiToSetStart(Global.m_pPOIList.pois[argPosition]);
    		startActivity(new Intent(this, Map.class));
    		finish();
    		break;
    	case 5: // 设为目的
    		NaviPoi.getInstance().poiToSetDest(Global.m_pPOIList.pois[argPosition], 1);
    		startActivity(new Intent(this, Map.class));
    		finish();
    		break;
    	default: break;
    	}
    }

}
