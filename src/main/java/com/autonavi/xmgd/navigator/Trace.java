/*
 * Lists the recorded traces and starts or stops recording through a recorder that TraceService
 * hands over when bound. onCreate binds the service and builds the views; until the connection
 * arrives, recorder is null and records is null, so the list is empty and the actions that need
 * the recorder do nothing. Once connected, a RecorderListener reloads the list and the record
 * button on every change the recorder reports. selectedIndex is shared by the click listeners,
 * TraceAdapter and the confirm dialogs: dialog 1 deletes the selected trace, dialog 2 lists the
 * choices, and dialog 3 clears every trace.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.model.TraceRecord;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.service.RecorderBinder;
import com.autonavi.xmgd.service.RecorderListener;
import com.autonavi.xmgd.service.TraceService;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class Trace extends GDActivity {
	private GDTitle titleBar;
	private ListView listView;
	private Button recordButton;
	SkinManager skinManager;
	/**
	 * The recorder's list as last returned by getRecords; TraceAdapter reads this field directly,
	 * so it must be replaced before notifyDataSetChanged.
	 */
	List<TraceRecord> records = null;
	TraceAdapter traceAdapter;
	private TextView totalText;
	private ImageButton clearButton;
	/**
	 * -1 means no trace selected; it survives recreation through onSaveInstanceState under
	 * "mSelectDelteIndex".
	 */
	int selectedIndex = -1;
	SharedPreferences prefs;
	List<Integer> menuIds = new ArrayList<Integer>();
	RecorderListener recorderListener;
	/**
	 * Set by RecorderServiceConnection and cleared on disconnect and in onDestroy; any code that
	 * uses it must check it for null first.
	 */
	RecorderBinder recorder;
	private ImageView startIcon;
	private ImageView stopIcon;
	private TextView statusText;
	RelativeLayout recordLayout;
	private RecorderServiceConnection serviceConnection;
	LinearLayout tipLayout;
	private boolean keyHandled = false;

	private void initViews() {
		titleBar = (GDTitle) findViewById(R.id.tracetitle);
		titleBar.setText(R.string.tracetitle_title);
		recordLayout = (RelativeLayout) findViewById(R.id.record_layout);
		startIcon = (ImageView) recordLayout.findViewById(R.id.start_icon);
		stopIcon = (ImageView) recordLayout.findViewById(R.id.stop_icon);
		statusText = (TextView) recordLayout.findViewById(R.id.status);
		recordButton = (Button) recordLayout.findViewById(R.id.record_button);
		recordButton.setOnClickListener(new TraceToggleClickListener(this));

		traceAdapter = new TraceAdapter(this);
		// Until setTrace is called the adapter reports zero rows, because getCount checks trace
		// for null.
		traceAdapter.setTrace(this);
		listView = (ListView) findViewById(R.id.traceList);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(traceAdapter);
		listView.setOnItemClickListener(new TraceItemClickListener(this));
		listView.setOnItemLongClickListener(new TraceItemLongClickListener(this));

		totalText = (TextView)findViewById(R.id.traceTotal);

		Button sort = (Button)findViewById(R.id.sort);
		sort.setOnClickListener(new TraceSortClickListener(this));
		clearButton = (ImageButton)findViewById(R.id.search_back);
		clearButton.setOnClickListener(new TraceBackClickListener(this));
		tipLayout = (LinearLayout)findViewById(R.id.tip);
		// 如果tip提示取消则隐藏tip
		if (prefs.getBoolean("trace_tip", false)) {
			tipLayout.setVisibility(View.GONE);
		}

		// bindService delivers its connection later on the main thread, so here records is still
		// null and the total shows 0.
		refreshList();
	}

	/**
	 * Only asks the recorder to delete the record; the caller reloads the list afterwards.
	 */
	final void removeRecord(TraceRecord record) {
		if (recorder != null)
			recorder.delete(record);
	}

	/**
	 * Precondition: recorder is not null. Every caller shown either checks it or runs right after
	 * it is set.
	 */
	final void updateRecordButton() {
		if (recorder.isRecording()) {
			recordButton.setBackgroundDrawable(skinManager.getDrawable("endrecord_bcg_icon"));
			startIcon.setVisibility(View.GONE);
			stopIcon.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.trace_recording_Tip));
		} else {
			recordButton.setBackgroundDrawable(skinManager.getDrawable("startrecord_bcg_icon"));
			startIcon.setVisibility(View.VISIBLE);
			stopIcon.setVisibility(View.GONE);
			statusText.setText(getString(R.string.trace_not_recorder_Tip));
		}
	}

	final void toggleRecord() {
		if (recorder == null)
			return;
		// Flips the recorder's state and redraws the button to match.
		if (recorder.isRecording())
			recorder.stopRecording();
		else
			recorder.startRecording();
		updateRecordButton();
	}

	/**
	 * Example: with 3 records the text is R.string.record_total formatted with 3; with no list yet
	 * it is formatted with 0.
	 */
	private void updateTotal() {
		String content = (records == null ? getString(R.string.record_total, 0)
				: getString(R.string.record_total, records.size()));
		totalText.setText(content);
	}

	private void refreshList() {
		updateTotal();
		traceAdapter.notifyDataSetChanged();
	}

	private void bindRecorder() {
		serviceConnection = new RecorderServiceConnection(this);
		Intent intent = new Intent(this, TraceService.class);
		intent.setAction("com.autonavi.xmgd.service.BINDER_RECORDER");
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Replaces records with the recorder's current list, redraws the rows, then updates the total.
	 */
	final void loadRecords() {
		if (recorder == null)
			return;
		records = recorder.getRecords();
		traceAdapter.notifyDataSetChanged();
		updateTotal();
	}

	/**
	 * Does not reload; both confirm callbacks call loadRecords after their change.
	 */
	final void clearRecords() {
		if (recorder == null)
			return;
		recorder.clearRecords();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot())
			return;

		// Binding before setContentView still works, because the connection callback arrives only
		// after onCreate has built the views it uses.
		bindRecorder();
		if (savedInstanceState != null) {
			// Defaults to -1 when the key is missing.
			selectedIndex = savedInstanceState.getInt("mSelectDelteIndex", -1);
		}

		setContentView(R.layout.trace);

		prefs = getApplication().getSharedPreferences("autonavi", Activity.MODE_PRIVATE);

		menuIds.add(R.string.menu_help);

		skinManager = SkinManager.getInstance();

		initViews();
		// Runs after initViews because it styles titleBar, listView, totalText and the record
		// views that initViews looks up.
		updateSkins();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog customDialog = null;
		switch (id) {
		// Dialog 1 confirms deleting the trace at selectedIndex; it is not cancelable, so it
		// closes only through its buttons.
		case 1:
			customDialog = new CustomDialog(this, 0,
					new ClearConfirmCallback(this));
			customDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dialog_title_warnings));
			customDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.dialog_content_confirm_trace_clear));
			customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.dialog_btn_yes));
			customDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.dialog_btn_no));
			customDialog.setCancelable(false);
			break;
		// Dialog 3 confirms clearing every trace; it is also non-cancelable.
		case 3:
			customDialog = new CustomDialog(this, 0,
					new ClearAllConfirmCallback(this));
			customDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dialog_title_warnings));
			customDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.dialog_content_confirm_all_trace_clear));
			customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.dialog_btn_yes));
			customDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.dialog_btn_no));
			customDialog.setCancelable(false);
			break;
		// Dialog 2 hides the standard buttons and shows a list whose single entry leads to dialog
		// 3.
		case 2:
			customDialog = new CustomDialog(this, 3,
					null);
			customDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.menu_clear_list));
			customDialog.setButtonVisibility(false);

			View customView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.search_dialog_custom_listview, null);
			SortListAdapter sortListAdapter = new SortListAdapter(this, this);

			ListView listView = (ListView) customView
					.findViewById(R.id.list_view);

			customView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
			// 设置列表项之间的分隔线
			listView.setDivider(skinManager.getDrawable("listview_line_color"));
			listView.setDividerHeight(1);
			listView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
			listView.setAdapter(sortListAdapter);
			listView.setOnItemClickListener(new SortListItemClickListener(this));

			customDialog.setPushCustomView(customView);
			break;
		}

		// Any id other than 1, 2 or 3 returns null.
		return customDialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot())
			return;

		// Removing the listener after unbinding keeps later recorder changes from reaching this
		// activity.
		unbindService(serviceConnection);
		if (recorder != null) {
			recorder.removeListener(recorderListener);
			recorder = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first BACK press pops ActivityStack; the screen finishes even when the class is
		// missing or the name is empty.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyHandled == false) {
			keyHandled = true;
			try {
				String className = (String) ActivityStack.getInstance().pop();
				if (className != null && className.length() != 0) {
					Intent i = new Intent(this, Class.forName(className));
					startActivity(i);
				} else
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("mSelectDelteIndex", selectedIndex);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void updateSkins() {
		super.updateSkins();
		titleBar.updateSkins();
		getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));

		totalText.setBackgroundDrawable(skinManager.getDrawable("searchresult_total"));
		Button sort = (Button)findViewById(R.id.sort);
        sort.setBackgroundDrawable(skinManager.getDrawable("search_result_sort"));

		listView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
		// 设置列表项之间的分隔线
		listView.setDivider(skinManager.getDrawable("listview_line_color"));
		listView.setDividerHeight(1);

		findViewById(R.id.ivBottomTip).setBackgroundDrawable(skinManager.getDrawable("ic_bottom_tip"));
		clearButton.setBackgroundDrawable(skinManager.getDrawable("btn_del_bottom_tip"));

		totalText.setTextColor(skinManager.getColorStateList("trace_total_textview_color"));
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("search_result_nodata_textsize"));
        sort.setTextColor(skinManager.getColorStateList("trace_clearlist_textview_color"));
        sort.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("search_result_nodata_textsize"));

		TextView tipText = (TextView) findViewById(R.id.tip_textview);
		tipText.setTextColor(skinManager.getColorStateList("activity_bottom_tip_text_color"));
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSize_tip"));
		// Rows are redrawn so that the list picks up the new skin.
		traceAdapter.notifyDataSetChanged();

		statusText.setTextColor(skinManager.getColorStateList("traceswitch_text_color"));
		startIcon.setBackgroundDrawable(skinManager.getDrawable("btn_tracerecord_switch"));
		stopIcon.setBackgroundDrawable(skinManager.getDrawable("btn_tracerecord_switch"));
	}

	/** The record button: starts or stops recording. */
	static class TraceToggleClickListener implements View.OnClickListener {
		private Trace trace;

		TraceToggleClickListener(Trace trace) {
			this.trace = trace;
		}

		public void onClick(View v) {
			trace.toggleRecord();
		}
	}

	/** The rows of the traces: when each began and how many positions it holds; the selected one marked. */
	static class TraceAdapter extends android.widget.BaseAdapter {
		private Activity context;
		private Trace trace;
		private final java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		TraceAdapter(Activity context) {
			this.context = context;
		}

		void setTrace(Trace trace) {
			this.trace = trace;
		}

		public int getCount() {
			// Zero rows until the adapter is linked to a Trace and that Trace has received records
			// from the recorder.
			return trace == null || trace.records == null ? 0 : trace.records.size();
		}

		public Object getItem(int position) {
			// Assumes position is below getCount; the list asks only for existing rows.
			return trace.records.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// A recycled row is reused only when it is a TextView; otherwise a new one is made.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// 48 dp is converted to pixels for the current screen density.
			row.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					context.getResources().getDisplayMetrics()));
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
			TraceRecord record = trace.records.get(position);
			// startTime is passed to Date as a millisecond time; the row shows the formatted start
			// time, two spaces, then the point count.
			row.setText(format.format(new java.util.Date(record.startTime)) + "  " + record.pointCount);
			row.setSelected(position == trace.selectedIndex);
			// The selected row gets a translucent tint; 0 makes the other rows fully transparent.
			row.setBackgroundColor(position == trace.selectedIndex ? 0x3300A0FF : 0);
			return row;
		}
	}

	/** A tap on a trace selects it. */
	static class TraceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private Trace trace;

		TraceItemClickListener(Trace trace) {
			this.trace = trace;
		}

		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Marks the row and redraws, so the tint moves to it at once.
			trace.selectedIndex = position;
			trace.traceAdapter.notifyDataSetChanged();
		}
	}

	/** A long press on a trace selects it and asks whether to delete it (dialog 1). */
	static class TraceItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
		private Trace trace;

		TraceItemLongClickListener(Trace trace) {
			this.trace = trace;
		}

		public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			trace.selectedIndex = position;
			trace.showDialog(1);
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		}
	}

	/** The list button: the list's choices (dialog 2). */
	static class TraceSortClickListener implements View.OnClickListener {
		private Trace trace;

		TraceSortClickListener(Trace trace) {
			this.trace = trace;
		}

		public void onClick(View v) {
			trace.showDialog(2);
		}
	}

	/** The close button of the bottom tip: hides it for good. */
	static class TraceBackClickListener implements View.OnClickListener {
		private Trace trace;

		TraceBackClickListener(Trace trace) {
			this.trace = trace;
		}

		public void onClick(View v) {
			trace.tipLayout.setVisibility(View.GONE);
			// Stores the flag that initViews reads, so the tip stays hidden on later visits.
			trace.prefs.edit().putBoolean("trace_tip", true).commit();
		}
	}

	/** Takes the service's recorder when bound: the list and the button follow it. */
	static class RecorderServiceConnection implements android.content.ServiceConnection {
		private Trace trace;

		RecorderServiceConnection(Trace trace) {
			this.trace = trace;
		}

		public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
			// The IBinder is cast to RecorderBinder, so the service must return that type.
			trace.recorder = (RecorderBinder) service;
			trace.recorderListener = new RecorderListener() {
				public void onRecorderChanged() {
					// The check keeps a change reported after disconnect from using a null
					// recorder.
					if (trace.recorder != null) {
						trace.loadRecords();
						trace.updateRecordButton();
					}
				}
			};
			// The listener is added before the first load, so a change that comes after the load
			// is not lost.
			trace.recorder.addListener(trace.recorderListener);
			trace.loadRecords();
			trace.updateRecordButton();
		}

		public void onServiceDisconnected(android.content.ComponentName name) {
			trace.recorder = null;
		}
	}

	/** Yes to deleting the selected trace. */
	static class ClearConfirmCallback extends com.autonavi.xmgd.utility.ADialogListener {
		private Trace trace;

		ClearConfirmCallback(Trace trace) {
			this.trace = trace;
		}

		@Override
		public void onSureClicked(List<String> selectContent) {
			// The bounds check skips deletion when the index is stale: for example, selectedIndex
			// 5 with only 3 records deletes nothing.
			if (trace.records != null && trace.selectedIndex >= 0 && trace.selectedIndex < trace.records.size()) {
				trace.removeRecord(trace.records.get(trace.selectedIndex));
			}
			// The selection is cleared and the list reloaded, whether or not a record was removed.
			trace.selectedIndex = -1;
			trace.loadRecords();
		}
	}

	/** Yes to deleting all traces. */
	static class ClearAllConfirmCallback extends com.autonavi.xmgd.utility.ADialogListener {
		private Trace trace;

		ClearAllConfirmCallback(Trace trace) {
			this.trace = trace;
		}

		@Override
		public void onSureClicked(List<String> selectContent) {
			// Clears, drops the selection, then reloads so the empty list and a total of 0 are
			// shown.
			trace.clearRecords();
			trace.selectedIndex = -1;
			trace.loadRecords();
		}
	}

	/** The choices of the list dialog: clear the list. */
	static class SortListAdapter extends android.widget.ArrayAdapter<String> {
		SortListAdapter(android.content.Context context, Trace trace) {
			// A single entry, so position 0 is the only choice.
			super(context, android.R.layout.simple_list_item_1,
					new String[] { trace.getString(R.string.menu_clear_list) });
		}
	}

	/** A choice of the list dialog: clearing asks first (dialog 3). */
	static class SortListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private Trace trace;

		SortListItemClickListener(Trace trace) {
			this.trace = trace;
		}

		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Dialog 2 is dismissed before dialog 3 opens, so the two are never shown together.
			trace.dismissDialog(2);
			if (position == 0) {
				trace.showDialog(3);
			}
		}
	}
}
