package com.autonavi.xmgd.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;

import java.util.List;

/**
 * Pages of the route overview, one per calculated route. Each page's start button shows the
 * seconds left before guidance starts by itself (none at 0), and its list button offers the
 * route list or, while the list is shown, the overview.
 */
public class RoutePagerAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	private int countdown = 0;
	private boolean showList = false;

	public RoutePagerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	/**
	 * Seconds left of the automatic start; 0 stops showing them.
	 */
	public void setCountdown(int countdown) {
		this.countdown = countdown;
		updateAllPages();
	}

	public void setShowList(boolean showList) {
		this.showList = showList;
		updateAllPages();
	}

	private void updateAllPages() {
		if (views != null) {
			for (View page : views) {
				updatePage(page);
			}
		}
	}

	private void updatePage(View page) {
		View startButton = page.findViewById(R.id.btn_route_navi);
		if (startButton != null) {
			TextView startText = (TextView) startButton.findViewById(R.id.routemanage_item_text);
			if (startText != null) {
				String text = context.getString(R.string.whole_view_start_navi);
				startText.setText(countdown > 0 ? text + "(" + countdown + ")" : text);
			}
		}
		View listButton = page.findViewById(R.id.btn_route_details);
		if (listButton != null) {
			TextView listText = (TextView) listButton.findViewById(R.id.routemanage_item_text);
			if (listText != null) {
				listText.setText(showList ? R.string.whole_view_title_overview
						: R.string.whole_view_title_route_list);
			}
		}
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		updatePage(page);
		container.addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
