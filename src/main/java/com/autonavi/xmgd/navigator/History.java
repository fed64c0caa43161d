/*
 * Lists the current user's past destinations from PoiManager in an expandable list and acts on
 * them. A tap either hands the place back to the page named by backName or routes to it. A long
 * press offers the place as a favourite (dialog 2), and the footer button deletes every entry
 * (dialog 1). The page's working state (target, operatorPoi, operatorList, operatorPoiUnion,
 * backName) is written to PageStateManager's voice-state bundle on configuration change or save,
 * and onCreate reads it back, overriding the intent extras. All listeners are static nested
 * classes that hold the activity and read or clear its package-visible fields directly.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.TimedPoiListAdapter;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.operator.OperatorManager;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.tip.TipBasePayload;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.List;

public class History extends GDActivity {
	private GDTitleEx titleView;
	private ImageButton backButton;
	private com.autonavi.xmgd.controls.TimedPoiListAdapter historyAdapter;
	private ExpandableListView listView;
	private View footerView;
	LinearLayout tipLayout;

	/**
	 * Restored from the kept state in onCreate, where each payload is given operatorListener
	 * again, and written back by saveState.
	 */
	private ArrayList<TipBasePayload> operatorList;
	OperatorManager operatorManager;
	/**
	 * Defaults to the empty string; a tap hands the place back only when this is non-empty and
	 * target is 1.
	 */
	String backName = "";
	/**
	 * Filled by loadHistory; group positions index straight into it, and it is null when
	 * PoiManager returns no history.
	 */
	ArrayList<PlaceItem> poiList = null;
	/**
	 * The long-pressed destination: dialog 2 shows its name, and both dialog 2 listeners set it
	 * back to null.
	 */
	PoiInfo operatorPoi = null;
	PoiUnion operatorPoiUnion = null;
	/**
	 * Read from the intent or the kept state; the value 1 selects the hand-back path in
	 * HistoryGroupClickListener.
	 */
	int target = 0;

	private ActivityActionCallback operatorListener = new HistoryTitleClickListener(this);
	/**
	 * Set on the first back press so that popAndStart and finish run only once, even if the back
	 * button and the back key both fire.
	 */
	boolean exiting = false;

	/**
	 * Builds the list, footer, back button and tip, then ends with loadHistory, which needs
	 * listView and footerView to exist already.
	 */
	void initViews() {
		setContentView(R.layout.history_view);
		titleView = (GDTitleEx) findViewById(R.id.title_view);
		titleView.setText(R.string.strHistory);
		titleView.getRightView().setVisibility(View.GONE);

		historyAdapter = new TimedPoiListAdapter();
		historyAdapter.initInflater(this);
		historyAdapter.setExpanded(false);
		listView = (ExpandableListView) findViewById(R.id.dl_history);
		listView.setGroupIndicator(null);
		listView.setFastScrollEnabled(true);

		footerView = View.inflate(this, R.layout.list_footer_button, null);
		TextView btn = (TextView) footerView.findViewById(R.id.list_button);
		btn.setText(R.string.strDeleteAllHistory);

		btn.setOnClickListener(new HistoryFooterClickListener(this));
		// The footer is added before setAdapter because older Android versions accept
		// addFooterView only before an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(historyAdapter);
		listView.setOnGroupClickListener(new HistoryGroupClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));

		backButton = (ImageButton) findViewById(R.id.ib_back_sm);
		backButton.setOnClickListener(new HistoryBackClickListener(this));

		tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
		// The tip stays visible until the "history_tip" flag is true; a missing flag reads as
		// false.
		if (NaviApplication.cache_autonavi.getBoolean("history_tip", false)) {
			tipLayout.setVisibility(View.GONE);
		}
		
		TextView titleFirstLetter = (TextView) findViewById(R.id.tv_letter);
		titleFirstLetter.setText(R.string.strHistoryFirstLetter);
        
		loadHistory();
	}

	/**
	 * The keys written here, including the spelling "mOpeatorPoi", must match the ones onCreate
	 * reads, or the restored fields come back null.
	 */
	private void saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("mTarget", target);
		bundle.putSerializable("mOpeatorPoi", operatorPoi);
		bundle.putSerializable("mOperatorList", operatorList);
		bundle.putSerializable("mOperatorPoiUnion", operatorPoiUnion);
		bundle.putString("mBackName", backName);
		keepState(bundle);
	}

	/**
	 * Where the page keeps its state (Favorite has its own place).
	 */
	Bundle keptState() {
		return PageStateManager.getInstance().getVoiceState();
	}

	void keepState(Bundle state) {
		PageStateManager.getInstance().setVoiceState(state);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saving here as well as in onSaveInstanceState keeps the state across configuration
		// changes, which need not pass through a saved bundle.
		saveState();
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	/**
	 * With no history, or an empty one, the footer is removed and is not added back here, so after
	 * delete-all it stays gone until the page is rebuilt. For example, 3 stored places become a
	 * PlaceItem array of length 3 passed to the adapter.
	 */
	final void loadHistory() {
		poiList = PoiManager.getInstance().loadHistory(NaviApplication.userid);
		if (poiList == null || poiList.size() == 0) {
			listView.removeFooterView(footerView);
		}

		if (poiList == null) {
			historyAdapter.setData(null, null);
		} else {
			historyAdapter.setData(poiList.toArray(new PlaceItem[poiList.size()]), null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a reboot is needed the page closes before any view or manager is built; onDestroy
		// checks the same condition and skips its cleanup.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		if (PoiManager.getInstance() == null) {
			Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
			finish();
			return;
		}

		// Intent extras are read first, so any kept state read below replaces target and backName.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			target = bundle.getInt("target");
			backName = bundle.getString("backname");
		}

		Bundle obj = keptState();
		if (obj != null) {
			target = obj.getInt("mTarget");
			operatorPoi = (PoiInfo) obj.getSerializable("mOpeatorPoi");
			operatorList = (ArrayList<TipBasePayload>) obj.getSerializable("mOperatorList");
			if (operatorList != null) {
				for (TipBasePayload payload: operatorList) {
					payload.setListener(operatorListener);
				}
			}
			operatorPoiUnion = (PoiUnion) obj.getSerializable("mOperatorPoiUnion");
			backName = obj.getString("mBackName");
		}

		// Created before initViews so that operatorManager already carries the listener when the
		// list becomes usable.
		operatorManager = new OperatorManager();
		operatorManager.setListener(operatorListener);
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		case 1:
			dialog = new CustomDialog(this, 0, new HistoryDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.strConfirmDeleteTitle));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.strClearConfirmContent));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.strYes));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.dialog_btn_cancel));
			break;
		case 2:
			dialog = new CustomDialog(this, 0, new HistoryDialogCancelListener(this));
			dialog.setTitleVisibility(false);
			dialog.setSignBtnDouble(false);
			// operatorPoi must be set before dialog 2 is created; the long-press listener assigns
			// it and calls removeDialog(2) first, so the dialog is rebuilt with the new name.
			dialog.setTextContent(operatorPoi.szName);
			dialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.strFavCollFail));
			dialog.setOnCancelListener(new HistoryDialogDismissListener(this));
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}

		// Listeners are detached so the adapter and operatorManager stop calling back into this
		// page once it is destroyed.
		if (historyAdapter != null) {
			historyAdapter.setSelectionListener(null);
		}

		if (operatorManager != null) {
			operatorManager.setListener(null);
		}

		if (operatorManager != null) {
			operatorManager.setListener(null);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Only the first back press pops the intent history and starts the previous page; any
		// later press goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			processed = exiting = true;
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
		} else {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}

	/**
	 * Action callback of the operations started from this page: a targeted intent is recorded
	 * in the page history before it starts and this page closes.
	 */
	static class HistoryTitleClickListener implements ActivityActionCallback {
		private History activity;

		HistoryTitleClickListener(History activity) {
			this.activity = activity;
		}

		@Override
		public void doStartActivity(int actionId, Intent intent) {
			// Ignores actions that arrive while the page is already closing, so nothing is pushed
			// or started twice.
			if (activity.isFinishing()) {
				return;
			}
			ComponentName target = intent.getComponent();
			// Only explicit intents, which carry a component, are recorded in the page history.
			if (target != null) {
				IntentHistoryStack.getInstance().pushClass(target.getClassName());
			}
			activity.startActivity(intent);
			activity.finish();
		}

		@Override
		public void onOperaStart(int operaId) {
		}

		@Override
		public void onOperaEnd(int operaId, int status) {
		}

		@Override
		public void showToast(int resId) {
			Tool.getTool().showToast(resId, activity.getApplicationContext());
		}
	}

	/**
	 * The delete-all footer asks for confirmation (dialog 1).
	 */
	static class HistoryFooterClickListener implements View.OnClickListener {
		private History activity;

		HistoryFooterClickListener(History activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDialog(1);
		}
	}

	/**
	 * A tapped destination: with target 1 it goes into the route planner's selected slot and the
	 * page returns to backName; otherwise it becomes the route destination and the route is
	 * calculated.
	 */
	static class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private History activity;

		HistoryGroupClickListener(History activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// With no list, or a position at or past its end, the click is consumed and nothing
			// happens.
			if (activity.poiList == null || groupPosition >= activity.poiList.size()) {
				return true;
			}
			PlaceItem item = activity.poiList.get(groupPosition);
			if (activity.target == 1 && activity.backName != null && activity.backName.length() > 0) {
				PlaceChoice.handBack(activity, item, activity.backName);
			} else {
				PlaceChoice.routeTo(activity, item);
			}
			return true;
		}
	}

	/**
	 * A long press on a destination offers it for the favourites (dialog 2, which shows its name).
	 */
	static class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private History activity;

		HistoryItemLongClickListener(History activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The long-click position is a flat row index; it is turned into a packed position so
			// that the footer and child rows, whose type is not GROUP, are passed on unhandled.
			long packed = activity.listView.getExpandableListPosition(position);
			if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				return false;
			}
			int group = ExpandableListView.getPackedPositionGroup(packed);
			if (activity.poiList == null || group >= activity.poiList.size()) {
				return false;
			}
			activity.operatorPoi = activity.poiList.get(group);
			// Removing before showing makes onCreateDialog build dialog 2 again, so it shows this
			// item's name rather than the previous one.
			activity.removeDialog(2);
			activity.showDialog(2);
			return true;
		}
	}

	/**
	 * The back button acts as the back key (also Favorite's).
	 */
	static class HistoryBackClickListener implements View.OnClickListener {
		private Activity activity;

		HistoryBackClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A synthetic back key goes through onKeyDown, so the exiting guard applies to the
			// button as well.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	/**
	 * Dialog 1: the sure button deletes every destination of the history and reloads the list.
	 */
	static class HistoryDialogListener extends ADialogListener {
		private History activity;

		HistoryDialogListener(History activity) {
			this.activity = activity;
		}

		@Override
		public void onSureClicked(List<String> list) {
			if (activity.poiList != null) {
				// Each place is deleted one at a time; the reload then clears the adapter and
				// removes the footer, because the list comes back empty.
				for (PlaceItem item : activity.poiList) {
					PoiManager.getInstance().deleteHistory(item, NaviApplication.userid);
				}
			}
			activity.loadHistory();
		}
	}

	/**
	 * Dialog 2: the middle button saves the long-pressed destination as a favourite; a failure is
	 * told.
	 */
	static class HistoryDialogCancelListener extends ADialogListener {
		private History activity;

		HistoryDialogCancelListener(History activity) {
			this.activity = activity;
		}

		@Override
		public void onMidBtnClicked() {
			// markAsFavorite returning false shows the failure toast; a null operatorPoi skips
			// saving without a toast.
			if (activity.operatorPoi != null && !PoiManager.getInstance().markAsFavorite(
					FavoriteAddress.fromPoiInfo(activity.operatorPoi), NaviApplication.userid)) {
				Tool.getTool().showToast(R.string.strFavCollFail, activity.getApplicationContext());
			}
			// Dialog 2 is removed so the next long press rebuilds it with a fresh name.
			activity.operatorPoi = null;
			activity.removeDialog(2);
		}
	}

	/**
	 * Cancelling dialog 2 removes it, so the next long press shows its own name.
	 */
	static class HistoryDialogDismissListener implements DialogInterface.OnCancelListener {
		private History activity;

		HistoryDialogDismissListener(History activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling clears the chosen place as well, so no earlier selection stays behind.
			activity.operatorPoi = null;
			activity.removeDialog(2);
		}
	}
}
