/*
 * Shows a list of places as an Android expandable list. Each group row gives a place's name, area
 * and distance, and its single child row is a detail panel with phone, address, town and action
 * buttons. The place data comes either from a plain POI array or from the stPOI field of each
 * OFTENINFO entry, and the constructor used decides which. Button presses are not handled here but
 * passed, with the group index, to the IItemButtonClickListener given at construction. Setters
 * turn some buttons on or off, and the flags are read each time a child row is bound.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.OFTENINFO;
import com.meltadex.mek.POI;
import com.meltadex.middleware.DrawNaviMap;

import java.text.DecimalFormat;

public class GDExpandableListAdapter extends BaseExpandableListAdapter 
{
	private final LayoutInflater mInflater;

	private final int listType;	//0：poi列表；1：自定义内容列表（具有按钮，包含OFTENINFO[]的列表）
	private final IItemButtonClickListener who;//各按钮的响应事件处理
	
	private POI[] poiList;	//POI数据列表
	private OFTENINFO[] oftList;	//常用地址数据列表
	
	private boolean isBtnFavoEnable 	= true;	//收藏按钮是否可按
	private boolean isBtnDelEnable 		= false;//删除按钮是否可按
	private boolean isBtnEditEnable 	= false;//编辑按钮是否可按
	private boolean isBtnUploadEnable 	= false;//上传按钮是否可按
	private boolean isBtnViewEnable		= true;	//地图查看按钮是否可按
	
	class ViewHolderGroup 
	{
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
	}
	
	class ViewHolderChild 
	{
		TextView itemPhone;
		TextView itemAddr;
		TextView itemArea;
		Button btnFavo;
		Button btnDel;
		Button btnEdit;
		Button btnUpload;
		Button btnView;
		
		Button btnStart;	//设为起点按钮
		Button btnTarget;	//设为目的地按钮
	}
	
	/**
	 * Builds a list over POI entries (listType 0). oftList stays null, so every lookup must go
	 * through poiList.
	 */
	public GDExpandableListAdapter(Context context, POI[] poi, IItemButtonClickListener w) 
	{
		mInflater = LayoutInflater.from(context);
		who = w;
		poiList = poi;
		listType = 0;
	}
	
	/**
	 * Builds a list over OFTENINFO entries (listType 1). Each row shows the entry's embedded
	 * stPOI, and poiList stays null.
	 */
	public GDExpandableListAdapter(Context context, OFTENINFO[] poi, IItemButtonClickListener w) 
	{
		mInflater = LayoutInflater.from(context);
		who = w;
		oftList = poi;
		listType = 1;
	}
	
	/**
	 * Returns the child index itself as the item, not a data object.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	/**
	 * Binds the detail panel under group groupPosition. It inflates poi_detail only when no
	 * recycled view is given; otherwise it reuses the ViewHolderChild stored in the view's tag.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,View convertView, ViewGroup parent) 
	{
		POI p;
		
		if (listType == 0)
			p = poiList[groupPosition];
		else
			p = oftList[groupPosition].stPOI;
		
		ViewHolderChild holder;
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.poi_detail, null);

			holder = new ViewHolderChild();
			holder.itemPhone = (TextView)convertView.findViewById(R.id.tel_content);
			holder.itemAddr = (TextView)convertView.findViewById(R.id.addr_content);
			holder.itemArea = (TextView)convertView.findViewById(R.id.area_content);
			holder.btnFavo = (Button)convertView.findViewById(R.id.favorite_poi);
			holder.btnDel = (Button)convertView.findViewById(R.id.delete_poi);
			holder.btnEdit = (Button)convertView.findViewById(R.id.edit_poi);
			holder.btnView = (Button)convertView.findViewById(R.id.show_on_map);
			holder.btnStart = (Button)convertView.findViewById(R.id.setStart);
			holder.btnTarget = (Button)convertView.findViewById(R.id.setDest);
			holder.btnUpload = (Button)convertView.findViewById(R.id.upload_poi);
			convertView.setTag(holder);

		}
		else
			holder = (ViewHolderChild) convertView.getTag();
		
		holder.itemPhone.setText(Tool.getString(p.szTel));
		holder.itemAddr.setText(Tool.getString(p.szAddr));
		holder.itemArea.setText(Tool.getString(p.szTown));
		
		//设置 收藏按钮
		holder.btnFavo.setTag(Integer.valueOf(groupPosition));
		// Each button's tag holds the group index, and its handler reads that tag at click time. A
		// recycled panel therefore reports the row it is bound to now, not the row it was created
		// for. Listeners are replaced on every bind.
		holder.btnFavo.setEnabled(isBtnFavoEnable);
		holder.btnFavo.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnFavoClick((Integer)v.getTag());;
			}
        });
        
        //设置 删除按钮
		holder.btnDel.setTag(Integer.valueOf(groupPosition));
		holder.btnDel.setEnabled(isBtnDelEnable);
		holder.btnDel.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnDelClick((Integer)v.getTag());;
			}
        });
        
        //设置 编辑按钮
		holder.btnEdit.setTag(Integer.valueOf(groupPosition));
		holder.btnEdit.setEnabled(isBtnEditEnable);
		holder.btnEdit.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnEditClick((Integer)v.getTag());;
			}
        });
	
		//设置 上传按钮
		holder.btnUpload.setTag(Integer.valueOf(groupPosition));
		holder.btnUpload.setEnabled(isBtnUploadEnable);
		holder.btnUpload.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnUploadClick((Integer)v.getTag());;
			}
        });
		
		//设置 地图查看按钮
		holder.btnView.setTag(Integer.valueOf(groupPosition));
		holder.btnView.setEnabled(isBtnViewEnable);
		holder.btnView.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnViewClick((Integer)v.getTag());;
			}
        });
		
		//设置 起点按钮
		holder.btnStart.setTag(Integer.valueOf(groupPosition));
		// The start and destination buttons get no setEnabled call. They keep whatever enabled
		// state the layout gives them, and no setter controls them.
		holder.btnStart.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnStartClick((Integer)v.getTag());
			}
        });
		
		//设置 目的按钮
		holder.btnTarget.setTag(Integer.valueOf(groupPosition));
		holder.btnTarget.setOnClickListener(new Button.OnClickListener()
        {	@Override
            public void onClick(View v) 
			{	
				who.onBtnTargetClick((Integer)v.getTag());
			}
        });
		
		return convertView;
	}

	/**
	 * Every group has exactly one child: the detail panel.
	 */
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public int getGroupCount() 
	{
		// The array passed to the constructor must not be null, because its length is read
		// directly.
		return (listType == 0) ? poiList.length : oftList.length;
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	/**
	 * Binds a group row: the icon, the name coloured by POI type, the administrative area and the
	 * distance to the place.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		POI p;
		
		if (listType == 0)
			p = poiList[groupPosition];
		else
			p = oftList[groupPosition].stPOI;
		
		
		ViewHolderGroup holder;
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.poi_list_view_item, null);

			holder = new ViewHolderGroup();
			holder.itemIcon = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.itemName = (TextView)convertView.findViewById(R.id.item_text);
			holder.itemArea = (TextView)convertView.findViewById(R.id.item_area);
			holder.itemDis = (TextView)convertView.findViewById(R.id.item_dis);
			convertView.setTag(holder);

		}
		else
			holder = (ViewHolderGroup) convertView.getTag();
		
		holder.itemIcon.setBackgroundResource(R.drawable.list_icon);
		// A negative nPOIType shows the name in yellow, and any other value shows it in white.
		// Both branches set the colour because a recycled view still carries the previous row's
		// colour.
		if (p.nPOIType < 0)
		{
			holder.itemName.setTextColor(Color.YELLOW);
		}
		else
		{
			holder.itemName.setTextColor(Color.WHITE);
		}

		holder.itemName.setText(Tool.getString(p.szName));

		// With an admin code of 0 no lookup is done and a fixed unknown-area label is shown.
		// Otherwise the map engine fills an ADMININFOEX, and the row shows its city and town names
		// as "city,town".
		if (p.lAdminCode != 0)
		{
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();
			MapEngine.MEK_GetAdminInfo(p.lAdminCode, pCurAdminInfo);
			holder.itemArea.setText(Tool.getString(pCurAdminInfo.szCityName) + ","
					+ Tool.getString(pCurAdminInfo.szTownName));
		}
		else
		{
			holder.itemArea.setText("未知区域");
		}
		
		int distance;
		
		// 搜索模式 2、3 直接使用 POI 自带的距离，其余按车辆当前位置计算
		if (Global.flag_SearchPoi == 2  
				|| Global.flag_SearchPoi == 3  )
		{
			distance = p.lDistance;
		}
		else
		{
			CARINFO carInfo = new CARINFO();
			// The car position is read from the map renderer when the row is bound. The shown
			// distance is where the car was at that moment and does not update until the row is
			// bound again.
			DrawNaviMap.getInstance().getCarInfo(0, carInfo);
			distance = MapEngine.MEK_CalcDistance(carInfo.lLon,
					carInfo.lLat, p.lLon, p.lLat);
		}

		String unit = null;
		String sDistance = null;
		// Values of 1000 or more are shown in km: for example, 1234 becomes 1.234 and prints as
		// 1.2km. Smaller values print as whole metres, for example 999m.
		if (distance >= 1000)
		{
			float kmDistance = distance;
			kmDistance = (float) (kmDistance / 1000.0);
			// The pattern always shows one decimal digit, so 1000 prints as 1.0km.
			DecimalFormat df = new DecimalFormat("####.0");
			sDistance = df.format(kmDistance);
			unit = "km";
		}
		else
		{
			unit = "m";
			sDistance = String.valueOf(distance);
		}
		holder.itemDis.setText(sDistance + unit);
	
		return convertView;
	}

	/**
	 * Ids are plain positions, so they are declared unstable.
	 */
	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	/**
	 * Child panels cannot be selected; the user interacts with them only through their buttons.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return false;
	}
	
	/**
	 * The button setters only store flags. A change takes effect when child views are next bound,
	 * for example after the adapter reports a data change.
	 */
	public void setBtnEditEnable(boolean isEnable)
	{
		this.isBtnEditEnable = isEnable;
	}

	public void setBtnViewEnable(boolean isEnable)
	{
		this.isBtnViewEnable = isEnable;
	}

	public void setBtnDelEnable(boolean isEnable)
	{
		this.isBtnDelEnable = isEnable;
	}

	public void setBtnFavoEnable(boolean isEnable)
	{
		this.isBtnFavoEnable = isEnable;
	}

	public void setBtnUploadEnable(boolean isEnable)
	{
		this.isBtnUploadEnable = isEnable;
	}
}
