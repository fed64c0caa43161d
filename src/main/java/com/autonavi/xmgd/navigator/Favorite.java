package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.FavoriteListAdapter;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.OnSelectionListener;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;

/**
 * 收藏夹：用户保存的地点（家、公司、收藏点）。点一项：target 为 1 时填入路线规划页所选的栏目并返回，
 * 否则以它为目的地算路；删除按钮删除该项。
 */
public class Favorite extends GDActivity {
	private GDTitleEx titleView;
	private ImageButton backButton;
	private FavoriteListAdapter favoriteAdapter;
	private ExpandableListView listView;
	ArrayList<FavoriteAddress> poiList = null;
	String backName = "";
	int target = 0;
	private boolean exiting = false;

	private void initViews() {
		titleView = (GDTitleEx) findViewById(R.id.title_view);
		titleView.setText(R.string.title_favorite);
		titleView.getRightView().setVisibility(View.GONE);

		favoriteAdapter = new FavoriteListAdapter();
		favoriteAdapter.initInflater(this);
		favoriteAdapter.setExpanded(false);
		favoriteAdapter.setSelectionListener(new FavoriteDeleteSelectionListener(this));

		listView = (ExpandableListView) findViewById(R.id.expandableList);
		listView.setGroupIndicator(null);
		listView.setAdapter(favoriteAdapter);
		listView.setOnGroupClickListener(new FavoriteGroupClickListener(this));

		backButton = (ImageButton) findViewById(R.id.ib_back_sm);
		backButton.setOnClickListener(new History.HistoryBackClickListener(this));

		loadFavorites();
	}

	private void saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("mTarget", target);
		bundle.putString("mBackName", backName);
		PageStateManager.getInstance().setTrafficState(bundle);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		saveState();
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	final void loadFavorites() {
		poiList = PoiManager.getInstance().loadPois(NaviApplication.userid);
		if (poiList == null) {
			favoriteAdapter.setData(null, null);
		} else {
			favoriteAdapter.setData(poiList.toArray(new FavoriteAddress[poiList.size()]), null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		if (PoiManager.getInstance() == null) {
			Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
			finish();
			return;
		}

		setContentView(R.layout.favorite_view);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			target = bundle.getInt("target");
			backName = bundle.getString("backname");
		}

		// Saved page state, when present, overrides the values of the intent.
		Bundle obj = PageStateManager.getInstance().getTrafficState();
		if (obj != null) {
			target = obj.getInt("mTarget");
			backName = obj.getString("mBackName");
		}

		initViews();
	}

	@Override
	public void onDestroy() {
		if (favoriteAdapter != null) {
			favoriteAdapter.setSelectionListener(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			processed = exiting = true;
			PageStateManager.getInstance().setTrafficState(null);
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
		} else {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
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
			if (activity.poiList == null || groupPosition >= activity.poiList.size()) {
				return true;
			}
			FavoriteAddress item = activity.poiList.get(groupPosition);
			if (activity.target == 1) {
				PageStateManager.getInstance().setTrafficState(null);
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
			if (activity.poiList == null || index < 0 || index >= activity.poiList.size()) {
				return;
			}
			FavoriteAddress item = activity.poiList.get(index);
			PoiManager.getInstance().removePoiByName(item.szName, true);
			activity.loadFavorites();
		}
	}
}
