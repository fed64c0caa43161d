/*
 * Binds a flat list of map layer items to rows that each show an icon and a title, one row per
 * item in the list given to setLayers. getView reuses recycled rows through LayerViewHolder and
 * marks the icon selected when the item is checked. A local layer takes its title from a string
 * resource, and any other layer takes it from its plugin in the device locale.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 图层列表,不支持树的结构,无多级目录
 */

public class LayerListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; while it is null the count is zero.
     */
    private ArrayList<MapLayerItem> layers = null;
    private LayoutInflater inflater;
    private Context context;

    public LayerListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setLayers(ArrayList<MapLayerItem> layers) {
        this.layers = layers;
    }

    @Override
    public int getCount() {
        return (layers == null) ? 0 : layers.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the MapLayerItem, and getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (inflater == null)
            return null;

        LayerViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.layer_list_item, null);
            holder = new LayerViewHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.maplayer_drawer_item_text);
            holder.iconView = (ImageView) view.findViewById(R.id.maplayer_drawer_item_icon);
            view.setTag(holder);
        } else {
            holder = (LayerViewHolder) view.getTag();
        }

        // This check runs after inflation, so a row view can be built and then discarded when no
        // list is set.
        if (layers == null) {
            return null;
        }

        MapLayerItem item = layers.get(i);
        if (item == null)
            return null;

        holder.iconView.setBackgroundResource(R.drawable.layer_item_icon_bg);
        // The checked flag drives the icon's selected state, so a state-aware background can show
        // checked layers differently.
        holder.iconView.setSelected(item.mCheck);

        if (item.mIsLocalLayer) {
            holder.titleView.setText(item.mNameResId);
        } else {
            // Clear any title a reused view already showed; with no plugin, the row stays untitled.
            holder.titleView.setText("");
            if (item.mLayerPlugin == null || item.mLayerPlugin.plugin == null)
                return view;

            // The wrapped plugin object is cast to ILayerPlugin; a null context leaves the title
            // empty.
            ILayerPlugin plugin = (ILayerPlugin) item.mLayerPlugin.plugin.mPlugin;
            if (plugin != null && context != null) {
                Locale locale = context.getResources().getConfiguration().locale;
                holder.titleView.setText(plugin.getTitle(locale));
            }
        }

        return view;
    }

}
