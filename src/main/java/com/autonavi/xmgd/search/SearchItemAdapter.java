/*
 * Adapts a list of SearchItem to rows of the poi_item layout. Each row shows the item's name
 * followed by its count, formatted with the group_count string. In English the English name is
 * used when present. Row views are recycled through SearchItemViewHolder tags.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.TrimmedTextView;

import java.util.ArrayList;

public class SearchItemAdapter extends BaseAdapter {
	
	private ArrayList<SearchItem> items;
	private LayoutInflater inflater;
	private GLanguage language;
	private Context context;
	
	public SearchItemAdapter(Context context, ArrayList<SearchItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// The language is read once here, so rows keep it even if the system language changes
		// later.
		this.language = Tool.getSystemLanguage(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so item data must come from
		// the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.poi_item, null);
			holder = new SearchItemViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.poi_title);
			holder.button = (GDImageButton)convertView.findViewById(R.id.group_indicator);
			// The indicator button is made unfocusable and disabled, so the row itself takes focus
			// and clicks.
			holder.button.setFocusable(false);
			holder.button.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (SearchItemViewHolder)convertView.getTag();
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		SearchItem item = items.get(position);

        String name = "";
        // For example, in English with an empty englishName the row falls back to name; in any
        // other language englishName is ignored.
        if(this.language != null && this.language == GLanguage.GLANGUAGE_ENGLISH)
        {
            if(item.englishName == null || item.englishName.length() == 0)
                name = item.name;
            else
                name = item.englishName;
        }
        else 
            name = item.name;
		// A null name becomes empty, so the row still shows the count.
		if(name == null)
			name = "";
		sb.append(TrimmedTextView.ellipsizeText(name));
		sb.append(this.context.getString(R.string.group_count, item.count));
		holder.title.setText(sb);
		return convertView;
	}
}
