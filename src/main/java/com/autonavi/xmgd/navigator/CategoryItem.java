package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.autonavi.xmgd.skin.SkinManager;

/**
 * One button of the planner's category grid (home, company, favourites, map point): its icon by
 * skin name and its label.
 */
public class CategoryItem {

	private Context context;

	private String iconName;

	public int labelId;

	public CategoryItem(Context context) {
		this.context = context;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/** The icon in the present skin. */
	public Drawable getIcon() {
		return SkinManager.getInstance().getDrawable(iconName);
	}

	public String getLabel() {
		return context.getString(labelId);
	}
}
