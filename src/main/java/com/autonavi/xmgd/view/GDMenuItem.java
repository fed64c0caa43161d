package com.autonavi.xmgd.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One item of a menu: its title (a text or a string resource), its icon resource, the name of
 * its skinnable icon drawable and that drawable; a tap runs onItemClick.
 */
public abstract class GDMenuItem {
	private String title;
	private int titleId;
	private int iconId;
	private String drawableName;
	private Drawable drawable;
	private Bitmap icon;
	private Object tag;

	public GDMenuItem() {
	}

	public GDMenuItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getDrawableName() {
		return drawableName;
	}

	public void setDrawableName(String drawableName) {
		this.drawableName = drawableName;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/** What the item does when it is tapped. */
	public abstract void onItemClick();
}
