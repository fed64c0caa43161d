/*
 * Callback receiving a selected index; GroupedListAdapter stores one through setSelectionListener.
 */
package com.autonavi.xmgd.controls;

public interface OnSelectionListener {
    public void onIndexSelected(int index);
}
