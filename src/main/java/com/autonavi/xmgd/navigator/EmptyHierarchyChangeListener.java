/*
 * Hierarchy change listener for MapShowCrossMode whose child-added and child-removed callbacks
 * both do nothing.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.ViewGroup;

/**
 * {@link MapShowCrossMode} 使用的空层级变化监听器
 */
class EmptyHierarchyChangeListener implements
		ViewGroup.OnHierarchyChangeListener {
	EmptyHierarchyChangeListener(MapShowCrossMode crossMode) {
	};

	@Override
	public void onChildViewRemoved(View parent, View child) {

	}

	@Override
	public void onChildViewAdded(View parent, View child) {

	}
}
