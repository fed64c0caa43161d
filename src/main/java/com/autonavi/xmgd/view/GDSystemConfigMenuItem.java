/*
 * Abstract menu entry for a settings screen. Subclasses supply a second title, the option titles
 * and an integer value set by position. A layout type is stored as given and defaults to 0.
 */
package com.autonavi.xmgd.view;

public abstract class GDSystemConfigMenuItem extends GDMenuItem {
    
    private int mLayoutType = 0 ;
    public GDSystemConfigMenuItem() {
        super();
    }
    public GDSystemConfigMenuItem(String title) {
        super(title);
    }
    public abstract String getSecondTitle();
    public abstract int getItemValue();
    public abstract void setItemValue(int position);
    public abstract String[] getTitleArray();
    public void setLayoutType(int isTwoLines) {
        this.mLayoutType = isTwoLines;
    }
    public int getLayoutType() {
        return mLayoutType;
    }
}
