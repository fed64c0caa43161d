package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;

import com.autonavi.xmgd.plugin.interfaces.ICustomizedAroundPlugin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the around search: its name, the engine's category code and its sub-categories
 * (null or empty for none); showSpinner keeps the category choice shown for a single sub-category.
 * A plugin's own category is a group with the plugin; icon is the grid's picture. The picture and
 * the plugin stay with the screen (not saved with its state).
 */
public class AroundItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int typeCode;
	public ArrayList<AroundItem> subItems;
	public boolean showSpinner;
	public boolean isGroup;
	public transient Bitmap icon;
	public transient ICustomizedAroundPlugin plugin;
}
