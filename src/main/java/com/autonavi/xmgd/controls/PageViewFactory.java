package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Makes the views of pages for a ViewPager: one view a page, with the page's id, showing its title.
 */
public class PageViewFactory {
	private static PageViewFactory instance;
	private final Context context;

	private PageViewFactory(Context context) {
		this.context = context;
	}

	/** The factory of the application; the first caller's context is kept. */
	public static PageViewFactory getInstance(Context context) {
		if (instance == null) {
			instance = new PageViewFactory(context);
		}
		return instance;
	}

	public ArrayList<View> createViews(PageItem[] pages) {
		ArrayList<View> views = new ArrayList<View>();
		for (PageItem page : pages) {
			TextView view = new TextView(context);
			view.setId(page.id);
			view.setText(page.title);
			view.setGravity(Gravity.CENTER);
			views.add(view);
		}
		return views;
	}
}
