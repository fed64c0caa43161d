/*
 * Shows the locally stored skins in a list and lets the user mark one of them as the skin in use.
 * When Global.settings_LowMemory is set, onCreate fills listItems and SkinGroup from the same Skin
 * objects, lays out the screen, and then asks SkinManager for remote skins. init binds
 * GDSimpleAdapter to the list and passes that adapter to SkinGroup. Tapping a row calls that row's
 * menu item, which sets every skin's state through SkinGroup.onClick and refreshes the adapter.
 * GDSimpleAdapter then redraws each row's state label from Skin.state.
 */
package com.autonavi.xmgd.skin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDMenuItem;
import com.meltadex.controls.GDTitle;

import java.util.ArrayList;

/**
 * 皮肤设置界面，用来选择，下载，安装皮肤
 * **/
public class SkinSetting extends GDActivity{
	private ListView lView;
	private BaseAdapter lAdapter;
	/**
	 * Rows of the list in display order; the adapter's count and the click handler both index this
	 * list by position, and each item carries its Skin as its object.
	 */
	private ArrayList<GDMenuItem> listItems=new ArrayList<GDMenuItem>();
	/**
	 * Holds the same Skin instances as listItems, so state changes made here appear in getView; it
	 * must exist before init runs because init hands it the adapter.
	 */
	private SkinGroup rgroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Nothing is built when settings_LowMemory is null; otherwise createMenuItems must run
		// before onScreenChanged so the list already has rows when the adapter is bound.
		if (Global.settings_LowMemory != null) {
			rgroup = new SkinGroup();
			createMenuItems();
			onScreenChanged();
			SkinManager.getSkinManager(this).requestRemoteSkins();
		}
	}
	
	private void createMenuItems(){
		ArrayList<Skin> skins = SkinManager.getSkinManager(this).getLocalSkins();
		if (skins != null) {
			for (int i = 0, size = skins.size(); i < size; i++) {
				final Skin s = skins.get(i);
				rgroup.add(s);
				// Each item's click marks its own Skin as the one in use and shows its title as a
				// toast.
				GDMenuItem mi = new GDMenuItem(s.title) {
					@Override
					public void onItemClick() {
						rgroup.onClick((Skin) getObject());
						showToast(((Skin) getObject()).title);
					}
				};
				mi.setObject(s);
				mi.setIcon(s.icon);
				listItems.add(mi);
			}
		}
	}

	@Override
	protected void initOnScreenChanged(int rotation) {
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.list_activity, R.layout.list_activity);
	}
	private void init(){
		GDTitle title = (GDTitle) findViewById(R.id.title_listactivity);
		title.setText(R.string.title_main);
		// A fresh adapter is made each time init runs, and rgroup is given it so that onClick
		// refreshes the adapter currently on screen.
		lAdapter=new GDSimpleAdapter(this);
		rgroup.setAdapter(lAdapter);
		//将适配器和容器绑定
		lView=(ListView)findViewById(R.id.list_listactivity);
		lView.setAdapter(lAdapter);
		//绑定事件
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into listItems because getCount returns
				// listItems.size().
				GDMenuItem mi = listItems.get(position);
				mi.onItemClick();
			}
		});		
	}
	
	private class SkinGroup implements Skin.ISkinDownloadListener,Skin.ISkinInstallListener{
		private ArrayList<Skin> skins;
		private BaseAdapter adpater;

		public SkinGroup(){
			skins = new ArrayList<Skin>();
		}

		public void add(Skin skin){
			skins.add(skin);
		}

		public void removeAll(){
			skins.clear();
		}

		public void setAdapter(BaseAdapter ladapter){
			adpater = ladapter;
		}

		@Override
		public void onSkinInstallFinish(Skin skin) {
		}

		@Override
		public void onSkinInstallError(String msg) {
		}

		@Override
		public void onSkinDownloading(int totlaSize, int currentSize) {
		}

		@Override
		public void onSkinDownloadFinish(Skin skin) {
		}

		@Override
		public void onSkinDownloadError(String msg) {
		}

		public void onClick(Skin who){
			//将被点击的皮肤设为已应用，其余设为已安装
			int count = skins.size();
			Log.i("ee","count="+count);
			Skin s ;
			for(int  i = 0;i < count;i++){
				s = skins.get(i);
				// Compares by identity, so only the clicked instance becomes USED and every other
				// skin becomes INSTALLED, whatever it was before; with three skins and the second
				// clicked, the states become INSTALLED, USED, INSTALLED.
				if(s == who)
					s.state = Skin.USED;
				else
					s.state = Skin.INSTALLED;
			}
			// Relies on init having set the adapter before any click; the refresh makes getView
			// rewrite every visible state label.
			adpater.notifyDataSetChanged();
		}

	}
	
	public class GDSimpleAdapter extends BaseAdapter {     
        private LayoutInflater mInflater;     
        
        public GDSimpleAdapter(Context context){     
            this.mInflater = LayoutInflater.from(context);     
        }        
        @Override
        public int getCount() { 
            return listItems.size();     
        }                
        @Override
        public Object getItem(int position) {return position;}     
               
        @Override
        public long getItemId(int position) {return position;}     
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {   
        	ViewHolder holder;  
        	GDMenuItem mi = listItems.get(position);     
        	Skin  s = (Skin) mi.getObject();     
            //如果缓存convertView为空，则需要创建View  
            if(convertView == null)  
            {    
            	// Child views are looked up once per new row and kept in the tag, so recycled rows
            	// skip findViewById.
            	holder = new ViewHolder();    
            	//根据自定义的Item布局加载布局  
            	if(s.state == Skin.USED || s.state == Skin.INSTALLED){  
            		convertView = mInflater.inflate(R.layout.skin_list_item1, null); 
            		holder.text = (TextView)convertView.findViewById(R.id.skin_item1_text);     
            		holder.icon = (ImageView)convertView.findViewById(R.id.skin_item1_icon);      
            		holder.state = (TextView)convertView.findViewById(R.id.skin_item1_state);
            		convertView.setTag(holder);    
            	}   
            }  
            else
                holder = (ViewHolder)convertView.getTag();        
            // Runs for both new and recycled rows, so a recycled row always shows the current
            // item's title, icon and state.
            holder.text.setText(mi.getTitle());  
            holder.icon.setImageBitmap(mi.getIcon());    
            holder.state.setText(s.getStateName());
            //此处只是对item状态的改变，不需要重新加载，否则导致界面闪烁  
            //如果需要对图标重新载入资源，在这里可加。
            return convertView;  
        }      //这3个控件的声明及其类型，要求与界面相一致       
          class ViewHolder {     
             TextView text;     
             ImageView icon;      
             TextView state;
         }  
    }
	
}
