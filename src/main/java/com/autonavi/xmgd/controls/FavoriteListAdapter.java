/*
 * Shows favorite addresses as group rows of an expandable list, with no child rows. setData swaps
 * in a new array, notifying the list on every call after the first, and getGroupView binds one
 * address per row through a recycled view holder: a note or place icon chosen by type, the name,
 * formatted address, distance from the car and a delete button. The button's tag holds the row
 * position, which FavoriteDeleteListener hands to the adapter's listener.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.listitem.CompanyItem;
import com.autonavi.xmgd.listitem.ContactItem;
import com.autonavi.xmgd.listitem.FavoriteItem;
import com.autonavi.xmgd.listitem.FooterItem;
import com.autonavi.xmgd.listitem.FriendLocationItem;
import com.autonavi.xmgd.listitem.HeaderItem;
import com.autonavi.xmgd.listitem.HiddenItem;
import com.autonavi.xmgd.listitem.HistoryItem;
import com.autonavi.xmgd.listitem.HomeItem;
import com.autonavi.xmgd.listitem.RouteItem;
import com.autonavi.xmgd.listitem.ShareItem;
import com.autonavi.xmgd.listitem.SwipeItem;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

/** 收藏夹列表
 */
public class FavoriteListAdapter extends GroupedListAdapter {
    private FavoriteAddress[] favorites       = null;
    /**
     * True until the first setData, which skips the change notification.
     */
    private boolean           firstSet        = true;
    /**
     * When true, every row bound afterwards hides its delete button.
     */
    private boolean           hideButtons     = false;
    
    public FavoriteListAdapter(){
        super();
        
        // Registers twelve list item classes with the base adapter in a fixed order.
        this.itemClasses.add(HiddenItem.class);
        this.itemClasses.add(FriendLocationItem.class);
        this.itemClasses.add(HomeItem.class);
        this.itemClasses.add(CompanyItem.class);
        this.itemClasses.add(HistoryItem.class);
        this.itemClasses.add(ContactItem.class);
        this.itemClasses.add(RouteItem.class);
        this.itemClasses.add(ShareItem.class);
        this.itemClasses.add(FavoriteItem.class);
        this.itemClasses.add(HeaderItem.class);
        this.itemClasses.add(SwipeItem.class);
        this.itemClasses.add(FooterItem.class);
    }
    
    /**
     * 设置是否隐藏删除按钮
     * @param isHide
     */
    public void setHideButtons(boolean isHide) {
        this.hideButtons = isHide;
    }
    
    @Override
    public void setData(PoiInfo[] poiArray, String title){
        if(this.firstSet)
        {
            // The array must really be a FavoriteAddress[] at runtime; any other array type throws
            // ClassCastException here.
            this.favorites = (FavoriteAddress[]) poiArray;
            this.firstSet = false;
        }
        else{
            this.favorites = (FavoriteAddress[]) poiArray;
            this.notifyDataSetChanged();       
        }
        
        // A null title is stored as an empty string.
        this.title = title == null ? "" : title; 
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        // Child rows get no content; the recycled view is returned unchanged.
        return convertView;
    }

    @Override
    public int getGroupCount() {
        // Zero rows until setData supplies an array.
        return favorites == null ? 0 : favorites.length;
    }
    
    // list选项内容
    @Override
    public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        FavoriteViewHolder holder = null;
        // Inflates and looks up views only for new rows; recycled rows reuse the holder kept in
        // the view's tag.
        if( convertView == null) {
            convertView = this.inflater.inflate(R.layout.favorite_item, null);
            holder = new FavoriteViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.ICON_FAV_POI);
            holder.nameText = (TextView) convertView.findViewById(R.id.TEXT_FAV_POI_NAME);
            holder.addressText = (TextView) convertView.findViewById(R.id.TEXT_FAV_POI_ADDRESS);
            holder.distanceText = (TextView) convertView.findViewById(R.id.TEXT_FAV_POI_DISTANCE);
            holder.deleteButton = (GDImageButton) convertView.findViewById(R.id.btDelete);
            View imgLine = convertView.findViewById(R.id.ImageViewLine);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        holder.icon.setVisibility(View.VISIBLE);
        // The button is hidden or shown by the flag on every bind, so recycled rows follow it.
        if (hideButtons) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Type 0 gets the note icon; every other type gets the place icon.
        if (favorites[groupPosition].type == 0){
            holder.icon.setBackgroundResource(R.drawable.fav_note);  
        }
        else{
            holder.icon.setBackgroundResource(R.drawable.fav_poi);
        }

        PoiInfo item = favorites[groupPosition];
        holder.nameText.setText(item.szName);
        
        // A focusable button inside a list row would draw focus away from the row, so it is kept
        // unfocusable.
        holder.deleteButton.setFocusable(false);
        // The position is set on every bind because a recycled button may have served another row.
        holder.deleteButton.setTag(Integer.valueOf(groupPosition));
        holder.deleteButton.setOnClickListener(new FavoriteDeleteListener(this));
        
        String address2 = Tool.showUIPoiAddressInfo(item);         
        holder.addressText.setText(address2);
        
        //计算距离
        int distance = NaviLogic.shareInstance().calDistanceToCar(item.Coord);
        // Distance from the car, computed by the engine and formatted for display.
        String value = Tool.showDistance(distance);
        holder.distanceText.setText(value);        
        
        return convertView;
    }
}
