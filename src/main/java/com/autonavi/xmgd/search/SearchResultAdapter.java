/*
 * Shows a list of strings as rows, each with a text label and a hidden icon. setItems swaps the
 * backing list, and callers then call notifyDataSetChanged to redraw.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class SearchResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items;

    /**
     * The activity argument is not kept. The list reference is stored as given, so changes made to
     * it later show on the next redraw.
     */
    public SearchResultAdapter(SearchActivity activity, Context context, List list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    public void setItems(List<String> list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the string, so callers must read entries from their own
        // data.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // A row is inflated only when no recycled view is offered, and its holder is saved in
            // the tag so later binds skip the view lookups.
            view = this.inflater.inflate(R.layout.search_result_adapter_item, (ViewGroup) null);
            holder = new ViewHolder(this);
            holder.label = (TextView) view.findViewById(R.id.label);
            view.findViewById(R.id.top_divider);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon is hidden on every bind, so recycled rows stay consistent.
        holder.icon.setVisibility(View.GONE);
        holder.label.setText(this.items.get(position));
        return view;
    }
}
