package com.autonavi.xmgd.util;

/**
 * A menu item of the old list screens (util.GDListAdapter): the main version's view.GDMenuItem with
 * the long click and the object an item carries (kept as its tag).
 */
public abstract class GDMenuItem extends com.autonavi.xmgd.view.GDMenuItem {

	public GDMenuItem() {
		super();
	}

	public GDMenuItem(String title) {
		super(title);
	}

	/** An item without a long-click action of its own ignores the long click. */
	public void onItemLongClick() {
	}

	public Object getObject() {
		return getTag();
	}

	public void setObject(Object object) {
		setTag(object);
	}
}
