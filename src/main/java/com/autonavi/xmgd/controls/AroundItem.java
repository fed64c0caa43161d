package com.autonavi.xmgd.controls;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the around search: its name, the engine's category code and its sub-categories
 * (null or empty for none); showSpinner keeps the category choice shown for a single sub-category.
 */
public class AroundItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int typeCode;
	public ArrayList<AroundItem> subItems;
	public boolean showSpinner;
}
