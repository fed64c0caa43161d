package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The planner's category grid: each cell the item's icon above its label, in the present skin
 * (notifyDataSetChanged after a skin change draws them anew).
 */
public class CategoryGridAdapter extends IconTextGridAdapter {

	public CategoryGridAdapter(Context context, Activity activity, ArrayList<CategoryItem> items) {
		super(activity, items);
	}

	@Override
	protected void bindCell(TextView cell, Object item) {
		CategoryItem category = (CategoryItem) item;
		cell.setText(category.getLabel());
		cell.setCompoundDrawablesWithIntrinsicBounds(null, category.getIcon(), null, null);
		cell.setTextColor(SkinManager.getInstance().getColorStateList("navigator_history_head_tip_textcolor"));
	}
}
