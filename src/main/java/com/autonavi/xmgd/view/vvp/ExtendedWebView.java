/*
 * A WebView that reports whether its content can still scroll up or down, from its vertical scroll
 * offset, range and extent.
 */
package com.autonavi.xmgd.view.vvp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

	public ExtendedWebView(Context context) {
		super(context);
	}

	public ExtendedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean canScrollVertical(int direction) {
		final int offset = computeVerticalScrollOffset();
		final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		if (range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			// The last pixel is excluded: with a range of 500, offsets 0 to 498 report scrollable
			// downward and 499 does not.
			return offset < range - 1;
		}
	}

}
