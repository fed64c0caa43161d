/*
 * First screen of the nearby search: lists the top-level POI categories with icons and, on a tap,
 * loads that category's subcategories. With more than one it hands over to the subcategory screen;
 * otherwise it searches the single subcategory at once and opens the results. Both paths record in
 * Global.flag_SearchPoi which screen led there, so Back on the results screen returns to it.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.middleware.NaviPoi;

/**
 * 操作：点周边搜索
 * 实现：点对应的结果listitem，搜索出结果并根据大类类型跳转不同activity，
 * 走不同的逻辑。
 * 
 */
public final class AroundMain extends GDActivity{
    private ListView lView;
    private ListAdapter lAdapter;

    @Override
    public void onCreate(Bundle argSavedInstanceState) {
    	 super.onCreate(argSavedInstanceState);
    	 // Nothing is built here unless Global.settings_LowMemory is set.
    	 if(Global.settings_LowMemory != null){
        	 onScreenChanged();
         }
    }
    
    /**
     * Reached only through initOnScreenChanged. The NaviPoi call comes before the adapter is
     * built, whose constructor and getCount read Global.m_iMainClassList and
     * Global.m_NameMainClassList.
     */
    private void init(){
        NaviPoi.getInstance().getMainClassList();
        lView   = (ListView)findViewById(R.id.list_listactivity);
        lAdapter = new GDSimpleAdapter(this);
        lView.setAdapter(lAdapter);
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showSubClass(position);
			}
        });
        
        ((GDTitle)findViewById(R.id.title_listactivity)).setText(R.string.title_aroudmain);
    }
	@Override
	protected void initOnScreenChanged(int argOrientation) {
		 init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.list_activity, R.layout.list_activity);
	}
	
	/**
	 * Example: if the tapped row has 3 subcategories, AroundSub opens with this class name as its
	 * data URI and the flag becomes 3; with 1, its type becomes the search type, searchPoi(4,
	 * null) runs and, when both result lists are non-null, AroundResult opens as a new search with
	 * flag 2. A null list leaves this screen open with a no-data toast.
	 */
	private void showSubClass(int position)
    {
        NaviPoi.getInstance().getSubClassList(position);

        if(Global.m_iSubClassListNum > 1)
        {//进入二级大类
            Intent i = new Intent(this,AroundSub.class);
            i.setData(Uri.parse(getComponentName().getClassName()));
            this.startActivity(i);
            Global.flag_SearchPoi = 3;
            finish();
        }
        else
        {//进入搜索结果
        	Global.m_iAroundClassType = Global.m_pSubClassList.ci[0].nType;
            NaviPoi.getInstance().searchPoi(4, null);
            if(Global.m_iPOINameList != null && Global.m_pPOIList.pois != null)
            {
                Intent i = new Intent(this,AroundResult.class);
                i.putExtra(AroundResult.EXTRA_NEW_SEARCH, true);
                i.setData(Uri.parse(getComponentName().getClassName()));
                startActivity(i);
                Global.flag_SearchPoi = 2;
                finish();
            }
            else
            {
                GDActivity.showToast(Tool.getString(this,R.string.toast_nodata));
            }
        }
    }
	
	/**
	 * Back is consumed (returns true), opens the POI search screen and finishes this one; other
	 * keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int argKeyCode, KeyEvent argEvent) {
		boolean bRet = true;
		if ((argKeyCode == KeyEvent.KEYCODE_BACK)) {
			Intent i = new Intent(this,PoiSearch.class);
			startActivity(i);
			finish();
		} else {
			bRet = super.onKeyDown(argKeyCode, argEvent);
		}

		return bRet;
	}
	/**
	 * Binds one row per name in Global.m_NameMainClassList, each with its icon from the itemIcon
	 * array built once in the constructor.
	 */
	public class GDSimpleAdapter extends BaseAdapter{
		 private final LayoutInflater mInflater;
		 private final Bitmap[] itemIcon;
		 public GDSimpleAdapter(Context argContext){
			 mInflater = LayoutInflater.from(argContext);
			 // The array holds Global.m_iMainClassList - 1 entries, but only indices 0 to 16 load
			 // a bitmap named aroundicon plus the index; with 20 classes, entries 17 and 18 stay
			 // null and those rows get no image.
			 itemIcon = new Bitmap[Global.m_iMainClassList-1];
			 for(int i=0; i<Global.m_iMainClassList-1; i++)
	            {
	                if((i >= 0) && (i <= 16))
	                 itemIcon[i] = Tool.getBitmapByNameFromRes(AroundMain.this, "aroundicon"+i);
	            }
		 }
		 public int getCount() {
			 return Global.m_NameMainClassList.length;
		 }

		 public Object getItem(int position) {
			 return position;
		 }

		 public long getItemId(int position) {
			 return position;
		 }
		 public View getView(int position, View convertView, ViewGroup parent) {
			 View v;
			 ViewHolder vholder;
			 
			 // A recycled row already carries its ViewHolder in the tag, so the two findViewById
			 // lookups run only when a row is first inflated.
			 if(convertView == null){
				 v = mInflater.inflate(R.layout.listactivity_item,null);
				 vholder = new ViewHolder();
				 vholder.text = (TextView)v.findViewById(R.id.item_text_listactivity);
				 vholder.icon = (ImageView)v.findViewById(R.id.item_icon_listactivity);
				 v.setTag(vholder);
			 }else{
				 v = convertView;
				 vholder = (ViewHolder)v.getTag();
			 }
			 
			 vholder.text.setText(Global.m_NameMainClassList[position]);
			 vholder.icon.setImageBitmap(itemIcon[position]);
			 return v;
		 }
		
		 class ViewHolder{
			TextView text;
			ImageView icon;
		 }
	}
}
