/*
 * On click, closes dialog 217 and, when count is positive, opens the DataUpdate activity with the
 * admin codes of the first count districts.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.admin.AdminDistrict;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

import java.util.List;

class PoiListClickListener2 implements View.OnClickListener {
    private GDActivity activity = null;    
    private int count;
    private List<?> adminDistrict = null;
    
    PoiListClickListener2(GDActivity activity, int count, List<?> adminDistrict){
        this.activity = activity;    	 
        this.count = count;
        this.adminDistrict = adminDistrict;
    }
    
    @Override
    public void onClick(View v) {
        activity.removeDialog(217); 
        if (count > 0) {
            // Example: count 2 with districts coded a and b gives {a, b}; the list must hold at
            // least count AdminDistrict objects or the loop throws.
            int[] nAdCodeArray = new int[count];

            for (int i=0; i<count; i++) {
                AdminDistrict district = (AdminDistrict)adminDistrict.get(i);
                nAdCodeArray[i] = district.nAdCode; 
            }
        	
			Intent intent = new Intent(activity.getApplicationContext(),DataUpdate.class);
            
            Bundle extras = new Bundle();
            extras.putIntArray("admincode", nAdCodeArray); 
            
            // The codes travel in a nested Bundle: extra "bundle" holds the int array "admincode".
            intent.putExtra("bundle", extras);
            
            activity.startActivity(intent);           
        }

        // The event is recorded even when count is zero and no activity opens.
        if (activity.getClass().getName().equals(SearchResult.class.getName())) {
            ThirdPartyStastics.onEvent("Search_View_Data", "Download_Map_Data");
        }
    }
}
