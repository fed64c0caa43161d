/*
 * Supplies a pager with one centered, full-size TextView page per string in a list, styled with
 * the skin's text size and color. instantiateItem builds each view, adds it to the container and
 * returns it as its own key. isViewFromObject therefore compares by identity, and destroyItem
 * removes that same view.
 */
package com.autonavi.xmgd.view.vvp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.view.PagerAdapter;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

public class TextPagerAdapter extends PagerAdapter {
	private static final String TAG = TextPagerAdapter.class.getName();

	private ArrayList<String> contents = new ArrayList<String>();

	private Context mContext = null;

	public TextPagerAdapter(Context context, ArrayList<String> contents) {
		mContext = context;
		// A null list is ignored and the empty list is kept, so getCount returns zero. A non-null
		// list is kept by reference, so later changes to it are seen by getCount and
		// instantiateItem.
		if (contents != null)
			this.contents = contents;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.d(TAG, "destroyItem:" + position);
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView view = new TextView(mContext);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setGravity(Gravity.CENTER);
		float dimension = SkinManager.getInstance().getDimen(
				"auto_remind_content_textsize");
		// The dimension is applied as raw pixels.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
		
		ColorStateList csl;
		csl =SkinManager.getInstance().getColorStateList(
				"auto_remind_content_color");
		view.setTextColor(csl);
		// position indexes the list directly, so it must be below getCount.
		view.setText(contents.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
