/*
 * Shows the current user's saved driving records in a list. Tapping a row opens it for playback, a
 * long press deletes one record, and the footer row deletes all records, each delete after a
 * confirmation dialog. updateList runs on every onResume: it loads the records through the
 * DrivingRecordLogic singleton, keeps them in mResults, caches them back in that singleton and
 * hands the same list to MyAdapter. List positions index mResults in the click handlers, the
 * dialogs and deleteRecord, so mResults must always match what the adapter shows. Back pops the
 * intent history stack and finishes the activity once.
 */
package com.autonavi.xmgd.drivingrecord;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.config.RoadNetConfig;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.List;

public class DrivingRecordActivity extends GDActivity{
	private final static String TAG2 = "devuser."+DrivingRecordActivity.class.getSimpleName();
	private final int DIALOG_DELALL=1;//删除全部路线弹出的确认对话框ID
	private static final int DELETE_DLG = 2;
	/**
	 * Index into mResults of the long-pressed record. It is set when the delete dialog is built;
	 * -1 means none, and deleteRecord ignores any negative value.
	 */
	int select_id = -1;
	
	private GDTitleEx mTitle;
	/**包含所有的历史行程记录的集合*/
	ArrayList<DrivingResult> mResults;
	ListView mListView;
	View mFooterView;
	
	LinearLayout mLytip;
	private ImageButton mBtTipClose;
	private TextView mTvTipText;
	
	MyAdapter mAdapter;
	private TextView footerText;
	/**
	 * Set on the first back press, so later back events fall through to super instead of popping
	 * the history stack again.
	 */
	private boolean mIsAlreadyExit = false; // 防止多次退出

	/**
	 * Deletes the record at select_id by passing its fileurl, the current user id and its operate
	 * value to the logic singleton, then shows a toast. On success the whole list is reloaded from
	 * storage rather than edited in place. The index must be below mResults.size(); a negative
	 * index does nothing.
	 */
	final void deleteRecord(int select_id) {
		if (select_id < 0)
			return;
		if (DrivingRecordLogic.getInstance().deleteRecord(
				DrivingRecordActivity.this,
				mResults.get(select_id).getFileurl(),
				NaviApplication.userid,mResults.get(select_id).getOperate())) {
			Toast.makeText(DrivingRecordActivity.this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
			// 删除数据成功后，更新界面
			updateList();
		} else {
			Toast.makeText(DrivingRecordActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the title, the list with its "clear all" footer, and the dismissible tip.
	 * addFooterView is called before setAdapter, which older ListView versions require.
	 */
	private void init(){
		// 标题
		mTitle = (GDTitleEx) findViewById(R.id.title);
		mTitle.setText(Tool.getString(getApplicationContext(),R.string.driving_record));
		mTitle.getRightView().setVisibility(View.GONE);	

		mFooterView = View.inflate(this, R.layout.layout_driving_record_listview_footer, null);
		footerText =(TextView) mFooterView.findViewById(R.id.footer_text);
		footerText.setText(R.string.driving_record_clear_all);
		// ListView
		mListView = (ListView) findViewById(R.id.driving_record);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i= new Intent();
				i.setClass(DrivingRecordActivity.this, DrivingRecordDetailActivity.class);				
				// A position at or past mResults.size() is the footer row, so it opens the
				// delete-all dialog. Example: with 3 records the footer is at position 3, and
				// 3+1>3 is true.
				if(mResults == null || position+1>mResults.size()){					
					showDialog(DIALOG_DELALL,null); 
				}
				else {
					// The intent carries no extras; the chosen record reaches the detail screen
					// only through this cached fileurl.
					DrivingRecordLogic.getInstance().setCacheFileurl((mResults.get(position)).getFileurl());
					//标记打开轨迹回放activity再关闭
					IntentHistoryStack.getInstance().pushClass(DrivingRecordDetailActivity.class.getName());					
					startActivity(i);	
					finish();
				}
			}
		});
		// One Bundle is reused for every long press. It is cleared before the position goes in,
		// and showDialog passes it on to onCreateDialog.
		final Bundle bundle = new Bundle();
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press on the footer does nothing. It still returns true, which consumes
				// the event, so no click follows.
				if (mResults == null || position + 1 > mResults.size()) {
				} else {
					bundle.clear();
					bundle.putInt("position", position);
					showDialog(DELETE_DLG, bundle);
				}
				return true;
				}
		});
		
		mTvTipText = (TextView)findViewById(R.id.tv_tip);
		mTvTipText.setText(R.string.record_detail_introdution);
		mBtTipClose = (ImageButton) findViewById(R.id.bt_tip_close);
		mBtTipClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Closing the tip also stores a flag in shared preferences, so init hides the tip
				// on later launches.
				mLytip.setVisibility(View.GONE);	
        		
                NaviApplication.cache_autonavi.edit().putBoolean("driving_record_tip", true).commit();
			}
		});
		
		// mLytip is assigned after the close listener is registered. This works because the
		// listener reads the field only when the button is clicked.
		mLytip = (LinearLayout)findViewById(R.id.lytip);
		
        // The flag defaults to false, so the tip shows until it has been closed once.
        if (NaviApplication.cache_autonavi.getBoolean("driving_record_tip", false)) {
			
			mLytip.setVisibility(View.GONE);
		}
		
		mAdapter = new MyAdapter(this);
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
	}
	/**
	 * Replaces mResults with a fresh load for NaviApplication.userid and caches it in the
	 * singleton. The result may be null, in which case the adapter shows zero rows.
	 */
	private void updateList(){
		mResults=DrivingRecordLogic.getInstance().getDrivingRecords(this,NaviApplication.userid);
    	DrivingRecordLogic.getInstance().setCacheResults(mResults);
    	if (mResults!=null) {
    		Log.i("devuser","mResults.size()="+mResults.size());
		}
		mAdapter.setList(mResults);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When a restart is needed, the activity finishes before any layout is set or init runs.
		if ( isNeedFinishAndReboot() ) {
			finish();
			return;
		}
		
		// Portrait is forced only when the road net config is not type four, an AsdlManager
		// instance exists, and that instance reports no landscape support.
		if (!RoadNetConfig.getInstance().isRoadNetFour() && AsdlManager.getInstance() != null && !AsdlManager.getInstance().isLandscapeSupported()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }	
		setContentView(R.layout.layout_driving_record);
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id,Bundle bundle){
		Dialog dialog=null;
		CustomDialog bld;
		switch(id){
		case DELETE_DLG:
			// Without a bundle, select_id keeps whatever value it had before.
			if (bundle != null)
				select_id = bundle.getInt("position", -1);
			bld = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT,
					new ADialogListener() {
						@Override
						public void onSureClicked(List<String> result) {
							removeDialog(DELETE_DLG);
							deleteRecord(select_id);
						}

						@Override
						public void onCancelClicked() {
							removeDialog(DELETE_DLG);
						}
					});
			bld.setTitleName(Tool.getString(getApplicationContext(),R.string.common_hint_tip));
			bld.setBtnSureText(Tool.getString(getApplicationContext(),R.string.common_hint_confirm1));
			bld.setBtnCancelText(Tool.getString(getApplicationContext(),R.string.common_hint_cancel1));
			bld.setTextContent(Tool.getString(getApplicationContext(),R.string.driving_record_delete));
	        dialog = bld;
	        break;
		case DIALOG_DELALL: //全部删除对话框建立
			bld = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT,
					new ADialogListener() {
						@Override
						public void onSureClicked(List<String> result) {
							// The current mResults is passed in, and success is judged afterwards
							// by reloading. An empty list counts as success and drops the footer;
							// a null or non-empty list shows the failure toast. Example: with 3
							// records and 1 left after the call, the toast reports failure.
							DrivingRecordLogic.getInstance().deleteAllRecords(
									DrivingRecordActivity.this,
									NaviApplication.userid, mResults);
							// The reload, the cache update and the toast all run only when the
							// adapter exists.
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
								mResults = DrivingRecordLogic.getInstance()
										.getDrivingRecords(
												DrivingRecordActivity.this,
												NaviApplication.userid);
								DrivingRecordLogic.getInstance().setCacheResults(
										mResults);

								if (mResults != null && mResults.size() == 0) {
									DrivingRecordTool.makeText(
											DrivingRecordActivity.this,
											R.string.delete_succeed);// 显示删除成功
									// The footer is added only in init, so it returns only when
									// the activity is created again.
									mListView.removeFooterView(mFooterView);
								} else {
									DrivingRecordTool.makeText(
											DrivingRecordActivity.this,
											R.string.delete_fail);// 显示删除失败
								}
								mAdapter.setList(mResults);
							}
						}

						@Override
						public void onCancelClicked() {

						}
					});
			bld.setTitleName(Tool.getString(getApplicationContext(),R.string.common_hint_tip));
			bld.setBtnSureText(Tool.getString(getApplicationContext(),R.string.common_hint_confirm));
			bld.setBtnCancelText(Tool.getString(getApplicationContext(),R.string.common_hint_cancel));
			bld.setTextContent(Tool.getString(getApplicationContext(),R.string.driving_record_delete_all));
	        dialog = bld;
			break;

		default: 
			dialog = super.onCreateDialog(id,bundle);
			break;
		}
		return dialog;
	}
	@Override
	public boolean  onKeyDown(int keyCode,KeyEvent event){
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !mIsAlreadyExit) {
   			mIsAlreadyExit = true;
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
			return result;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list in line with storage each time the screen
		// becomes visible.
		updateList();
	}

	/**
	 * Binds DrivingResult rows into act_routes_common_item views. It keeps a reference to the list
	 * given to setList, the same list that is held in mResults.
	 */
	class MyAdapter extends BaseAdapter {

		private Formatter mFormatter;
		private LayoutInflater mInflater;
		private ArrayList<DrivingResult> mList = null;
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
			mFormatter = new Formatter();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter works before the first updateList.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows take their ViewHolder from the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.act_routes_common_item,null);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_pic);
				viewHolder.start_to_end = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_sub_title1);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_sub_title2);
				viewHolder.date = (TextView)convertView.findViewById(R.id.tv_date);
				viewHolder.score = (TextView)convertView.findViewById(R.id.tv_score);
				viewHolder.mImageTime = (ImageView)convertView.findViewById(R.id.iv_time);
				viewHolder.mImageDest = (ImageView)convertView.findViewById(R.id.iv_dest);
				viewHolder.mUnit = (TextView)convertView.findViewById(R.id.tv_unit);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String strStart = mList.get(position).getStart();
			String strFinish = mList.get(position).getEnd();
			
			String startName = DrivingRecordTool.getShortName(strStart);
			String finishName = DrivingRecordTool.getShortName(strFinish);
			// Records whose operate value is OPERATE_SYNC get the sync icon; any other operate
			// value gets the normal icon.
			if (mList.get(position).getOperate() == DrivingRecord.OPERATE_SYNC) {
				viewHolder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_driving_record_item_sync));
			}else {
				viewHolder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_driving_record_item));
			}
			viewHolder.mImageTime.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_drivingrecord_time));
			viewHolder.mImageDest.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_drivingrecord_dest));
			viewHolder.start_to_end.setText(startName + "-"+ finishName);
			
			double distance = mList.get(position).getTotalDistance();
			viewHolder.distance.setText(DrivingRecordTool.countTotalDistance(distance) + "km");
			
			// The date text comes from the record's fileurl turned into a string, not from a time
			// column.
			String startTime = mList.get(position).getFileurl() + "";
			String yearMonthDay = DrivingRecordTool.getYearMonthDay(startTime);
			viewHolder.date.setText(yearMonthDay);
			// The score is truncated to int, so 87.9 shows as 87. A score of -1 shows "--" for
			// both score and time and hides the unit. Both branches set the unit's visibility
			// because recycled rows keep the previous row's state.
			int score = (int) mList.get(position).getDrivingScore();
			
			if (score == -1) {
				viewHolder.score.setText("--");
				viewHolder.time.setText("--");
				viewHolder.mUnit.setVisibility(View.GONE);
			}else {
				viewHolder.score.setText(""+score);
				viewHolder.time.setText(mList.get(position).getDrivingTime() + "min");
				viewHolder.mUnit.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		/**
		 * Stores the list reference as given, without copying it, and redraws, so later changes to
		 * that list show on the next redraw.
		 */
		public void setList(ArrayList<DrivingResult> list) {
			mList = list;
			notifyDataSetChanged();
		}

		/**
		 * Caches a row's child views; each instance is stored as its row's tag.
		 */
		class ViewHolder {
			ImageView icon;
			TextView start_to_end;
			TextView distance;
			TextView time;
			TextView date;
			TextView score;
			View mView;
			ImageView mImageTime;
			ImageView mImageDest;
			TextView mUnit;
		}

	}
	
}
