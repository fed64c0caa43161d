package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.FavoriteListAdapter;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;

/**
 * 收藏夹：用户保存的地点（家、公司、收藏点）。点一项：target 为 1 时填入路线规划页所选的栏目并返回，
 * 否则以它为目的地算路；删除按钮删除该项。
 * The page is History's (its start, target and backName, state and back key); the list, the place
 * of its state and a tap are its own.
 */
public class Favorite extends History {
	private FavoriteListAdapter favoriteAdapter;
	ArrayList<FavoriteAddress> favorites = null;

	@Override
	void initViews() {
		setContentView(R.layout.favorite_view);
		GDTitleEx titleView = (GDTitleEx) findViewById(R.id.title_view);
		titleView.setText(R.string.title_favorite);
		titleView.getRightView().setVisibility(View.GONE);

		favoriteAdapter = new FavoriteListAdapter();
		favoriteAdapter.initInflater(this);
		favoriteAdapter.setExpanded(false);
		favoriteAdapter.setSelectionListener(new FavoriteDeleteSelectionListener(this));

		ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableList);
		listView.setGroupIndicator(null);
		listView.setAdapter(favoriteAdapter);
		listView.setOnGroupClickListener(new FavoriteGroupClickListener(this));

		ImageButton backButton = (ImageButton) findViewById(R.id.ib_back_sm);
		backButton.setOnClickListener(new History.HistoryBackClickListener(this));

		loadFavorites();
	}

	@Override
	Bundle keptState() {
		return PageStateManager.getInstance().getTrafficState();
	}

	@Override
	void keepState(Bundle state) {
		PageStateManager.getInstance().setTrafficState(state);
	}

	final void loadFavorites() {
		favorites = PoiManager.getInstance().loadPois(NaviApplication.userid);
		if (favorites == null) {
			favoriteAdapter.setData(null, null);
		} else {
			favoriteAdapter.setData(favorites.toArray(new FavoriteAddress[favorites.size()]), null);
		}
	}

	@Override
	public void onDestroy() {
		if (favoriteAdapter != null) {
			favoriteAdapter.setSelectionListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Back also forgets the page's state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			keepState(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A tapped place: with target 1 it goes into the route planner's selected slot and the page
	 * returns; otherwise it becomes the route destination and the route is calculated.
	 */
	static class FavoriteGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private Favorite activity;

		FavoriteGroupClickListener(Favorite activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			if (activity.favorites == null || groupPosition >= activity.favorites.size()) {
				return true;
			}
			FavoriteAddress item = activity.favorites.get(groupPosition);
			if (activity.target == 1) {
				activity.keepState(null);
				activity.exiting = true;
				if (activity.backName != null && activity.backName.length() > 0) {
					PlaceChoice.handBack(activity, item, activity.backName);
				} else {
					ControlsCleaner.getInstance().setSelectedPoi(item);
					IntentHistoryStack.getInstance().popAndStart(activity);
					activity.finish();
				}
			} else {
				PlaceChoice.routeTo(activity, item);
			}
			return true;
		}
	}

	/**
	 * The delete button of a row (reported by FavoriteListAdapter): the place is removed from the
	 * store and the list reloaded.
	 */
	static class FavoriteDeleteSelectionListener implements OnSelectionListener {
		private Favorite activity;

		FavoriteDeleteSelectionListener(Favorite activity) {
			this.activity = activity;
		}

		@Override
		public void onIndexSelected(int index) {
			if (activity.favorites == null || index < 0 || index >= activity.favorites.size()) {
				return;
			}
			FavoriteAddress item = activity.favorites.get(index);
			PoiManager.getInstance().removePoiByName(item.szName, true);
			activity.loadFavorites();
		}
	}
}
