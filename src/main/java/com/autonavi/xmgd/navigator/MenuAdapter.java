/*
 * Supplies the guide menu grid with one cell per GDMenuItem, in list order. Each cell shows the
 * item's title and icon, and its text colour, text size and backgrounds come from the guide
 * screen's resources.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private LayoutInflater        inflater;
    private ArrayList<GDMenuItem> items;
    private MapGuideMenu menu ;
    /**
     * The list is kept by reference; in createPopup it is the menu's own menuItems, so adapter
     * positions and click positions match.
     */
    public MenuAdapter(MapGuideMenu menu,Context context, ArrayList items) {
            
    	this.menu = menu ;
        inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    public int getCount() {
            return items.size();
    }

    /**
     * Returns the position itself rather than the item, and click handling instead looks items up
     * in menu.menuItems by position.
     */
    @Override
    public Object getItem(int position) {
            return position;
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;

            // Recycled cells keep their holder in the view tag, so findViewById runs only when a
            // cell is first inflated; every field is still set again for each position.
            if (convertView == null) {
                    convertView = inflater.inflate(R.layout.navi_menu_item,
                                    null);
                    holder = new MenuItemViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.popup_menu_text);
                    holder.icon = (ImageView) convertView.findViewById(R.id.popup_menu_icon);
                    convertView.setTag(holder);
            } else {
                    holder = (MenuItemViewHolder) convertView.getTag();
            }

            holder.title.setText(items.get(position).getTitleId());
            holder.icon.setImageResource(items.get(position).getIconId());
            holder.title.setTextColor(menu.mapGuideMode.getResources().getColor(R.color.black));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.mapGuideMode.getResources().getDimension(R.dimen.menu_item_title_txt_size));

            holder.icon.setBackgroundDrawable(items.get(position).getDrawable());
            convertView.setBackgroundDrawable(menu.mapGuideMode.getResources().getDrawable(R.drawable.dialog_over));
            return convertView;
    }

}
