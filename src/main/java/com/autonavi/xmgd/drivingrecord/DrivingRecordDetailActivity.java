/*
 * Shows the analysis of one recorded drive. onCreate reads the record key cached in
 * DrivingRecordLogic, loads its DrivingResult and lets init bind the views and create the share
 * and sync helpers, with this activity as their listener. onResume fills in scores, event counts,
 * stars, progress bars and the result pictures, and shows placeholder dashes when the score is -1.
 * Clicks either build a share URL, which comes back through onShareSuccess or onShareFail, or open
 * the trace, first downloading it through a confirm dialog and the onSyncSuccess or onSyncFail
 * callbacks if needed, or go back through IntentHistoryStack.
 */
package com.autonavi.xmgd.drivingrecord;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordShare.IDrivingRecordShareListener;
import com.autonavi.xmgd.drivingrecord.DrivingRecordSync.IDrivingRecordSyncListener;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 驾驶分析结果 显示界面  */
public class DrivingRecordDetailActivity extends GDActivity implements OnClickListener,IDrivingRecordShareListener,IDrivingRecordSyncListener{
	
	  /**
	   * Log tag for every Tool.LOG_I and Log.e call in this class.
	   */
	  private static final String TAG2 = "drivelog.DrivingRecordDetailActivity"; 
	 
	  /**
	   * Ids passed to showDialog and removeDialog and switched on in onCreateDialog, so each must
	   * stay distinct.
	   */
	  private static final int DOWNLOAD_DLG = 0;
	  private static final int LOADING_DLG = 1;
	  private static final int DELETE_DLG = 2;
	 
	 /** 默认为 "yyyy-MM-dd HH:mm:ss"*/
	 String format="yyyy-MM-dd HH:mm:ss";
		
	 SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
	 
	 /**
	  * Key of the record being shown, taken from DrivingRecordLogic; toTitleString also formats it
	  * as epoch milliseconds for the title.
	  */
	 long fileurl;
	 
	 /**
	  * Stays null if getDrivingRecord finds nothing; onResume then fills nothing, and the share
	  * and trace-download paths check for null first.
	  */
	 DrivingResult mResult;
	 
	 private TextView record_distance_km;//公里
	 private TextView record_time_min;//分钟
	 private TextView record_speed_kmh;// 公里/小时
	 private TextView record_oilcost_unit;//%
	 private TextView record_safe_unit;// %
	 private TextView driving_record_detail_unit;// 分
	 
	 private TextView driving_record_detail_title_mid;//驾驶分析
	 private TextView driving_record_detail_score;//分数
	 private TextView driving_record_detail_dis;
	 private TextView driving_record_detail_driving_time;
	 private TextView driving_record_detail_average_speed;
	 private TextView driving_record_max_speed;
	 private TextView driving_record_detail_oilcost_score;
	 private TextView driving_record_detail_safe_score;
	 private TextView driving_record_detail_overspeed_num;
	 private TextView driving_record_detail_accelerate_num;
	 private TextView driving_record_detail_brake_num;
	 private TextView driving_record_detail_turn_num;
	 private TextView driving_record_detail_beat;
	 private ProgressBar  driving_record_detail_progress_oil;
	 private ProgressBar driving_record_detail_progress_safe;
	 private RatingBar driving_record_detail_star;
	 private RelativeLayout driving_record_detail_backview;
	 private ImageView driving_record_detail_wordimg;
	 
	 private ImageButton mBtBack;// 返回按钮
	 private Button mBtShowTrace;// 查看行车轨迹按钮
	 private Button mBtShare;// 分享按钮
	 private Button mBtEnterAmap;// 前往嗨地图按钮
	 
	 /** 分享管理类 */
	 private DrivingRecordShare mRecordShare;
	 /** 数据同步管理类 */
	 DrivingRecordSync mRecordSync;
	 
	// 所有列数据
	private int speeding_count     ;//超速次数
	private int accelerate_count   ;//急加速次数
	private int brake_count        ;//急减速次数
	private long average_speed     ;//平均速度
		
    /**
     * Makes the back-key exit run only once; any later back press goes to super.onKeyDown instead
     * of popping the history stack again.
     */
    private boolean mIsAlreadyExit = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the base activity asks for a finish and reboot, no layout or helpers are built;
		// onDestroy repeats this check before it touches the helpers.
		boolean isNeedExit = isNeedFinishAndReboot();
		if (isNeedExit) {
			finish();
		} else {
			
			// Portrait is locked only when the link plugin is not connected and an AsdlManager
			// instance exists but is not visible; otherwise the orientation is left as it is.
			if( !LinkPluginManager.getInstance().isConnected()&&AsdlManager.peekInstance()!=null){
				if(!AsdlManager.peekInstance().isVisible()){
					setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
				}
			}
			setContentView(R.layout.layout_driving_record_detail);
			
			// The key must already be cached by the screen that opened this one, and it is read
			// before the record is loaded with it.
			fileurl = DrivingRecordLogic.getInstance().getCacheFileurl();
			mResult = DrivingRecordLogic.getInstance().getDrivingRecord(this, fileurl);
			
			// Runs after setContentView, because every findViewById in init needs the inflated
			// layout.
			init();
		} 
	}
	
	/** 初始化所有View */
	private void init(){
		
		record_distance_km = (TextView) findViewById(R.id.record_distance_km);
		record_time_min = (TextView) findViewById(R.id.record_time_min);
		record_speed_kmh = (TextView) findViewById(R.id.record_speed_kmh);
		record_oilcost_unit = (TextView) findViewById(R.id.record_oilcost_unit);
		record_safe_unit = (TextView) findViewById(R.id.record_safe_unit);
		driving_record_detail_unit = (TextView) findViewById(R.id.driving_record_detail_unit);
		
		driving_record_detail_title_mid = (TextView) findViewById(R.id.driving_record_detail_title_mid);
		driving_record_detail_score  = (TextView) findViewById(R.id.driving_record_detail_score);
		driving_record_detail_dis = (TextView) findViewById(R.id.driving_record_detail_dis);
		driving_record_detail_driving_time = (TextView) findViewById(R.id.driving_record_detail_driving_time);
		driving_record_detail_average_speed = (TextView) findViewById(R.id.driving_record_detail_average_speed);
		driving_record_detail_oilcost_score = (TextView) findViewById(R.id.driving_record_detail_oilcost_score);
		driving_record_detail_safe_score = (TextView) findViewById(R.id.driving_record_detail_safe_score);
		driving_record_detail_overspeed_num = (TextView) findViewById(R.id.driving_record_detail_overspeed_num);
		driving_record_detail_accelerate_num  = (TextView) findViewById(R.id.driving_record_detail_accelerate_num);
		driving_record_detail_brake_num = (TextView) findViewById(R.id.driving_record_detail_brake_num);
		driving_record_detail_turn_num = (TextView) findViewById(R.id.driving_record_detail_turn_num);
		driving_record_detail_beat = (TextView) findViewById(R.id.driving_record_detail_beat);
		driving_record_detail_progress_oil= (ProgressBar) findViewById(R.id.driving_record_detail_progress_oil);
		driving_record_detail_progress_safe= (ProgressBar) findViewById(R.id.driving_record_detail_progress_safe);
		driving_record_detail_backview= (RelativeLayout)findViewById(R.id.driving_record_detail_backview);
		driving_record_detail_wordimg= (ImageView)findViewById(R.id.driving_record_detail_wordimg);
		driving_record_detail_star = (RatingBar) findViewById(R.id.driving_record_detail_star);
		driving_record_max_speed = (TextView) findViewById(R.id.driving_record_max_speed);
		
		mBtBack = (ImageButton) findViewById(R.id.driving_record_detail_titlebar_back);
		mBtBack.setOnClickListener(this);
		mBtShare = (Button)findViewById(R.id.driving_record_detail_titlebar_share);
		mBtShare.setOnClickListener(this);
		mBtShowTrace  = (Button)findViewById(R.id.driving_record_detail_titlebar_showtrace);
		mBtShowTrace.setOnClickListener(this);
		// Both helpers report back to this activity; onDestroy sets their listeners to null so
		// late callbacks do not reach a destroyed screen.
		mRecordShare = new DrivingRecordShare();
		mRecordShare.setListener(this);
		mRecordSync = new DrivingRecordSync();
		mRecordSync.setListener(this);
		
		
		mBtEnterAmap = (Button)findViewById(R.id.driving_record_detail_bt_enteramap);
		mBtEnterAmap.setOnClickListener(this);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Counts an analytics event on every resume, not once per record.
		ThirdPartyStastics.onEvent("Navi_Score");
		
		if (mResult != null) {
			Tool.LOG_I(TAG2, "onResume()  安全得分 = "+mResult.getSafeScore());
			// 驾驶分析中文字部分的数据显示
			// 判断数据是否有效
			if(mResult.getDrivingScore() == -1){
				// Blanks the score and hides the unit labels; the stars, progress bars and
				// pictures below are still set from the -1 record.
				setOldScoreData();
			}else{
				/** 驾驶总分 */
				driving_record_detail_score.setText(""+ (int)mResult.getDrivingScore());
				/** 驾行距离 */
				driving_record_detail_dis.setText(""+ DrivingRecordTool.countTotalDistance(mResult.getTotalDistance()));
				/** 驾行时间 */
				driving_record_detail_driving_time.setText(""+ mResult.getDrivingTime());
				
				/** 平均速度 */
				driving_record_detail_average_speed.setText(""+ mResult.getAverageSpeed());
				
				/** 最大速度*/
				if(mResult.getMaxSpeed() > 0){
					// A max speed of zero or less shows "--" rather than a number.
					driving_record_max_speed.setText("" + mResult.getMaxSpeed());
				}else{
					driving_record_max_speed.setText("--");
				}
				/** 油耗得分 */
				driving_record_detail_oilcost_score.setText(""+(int)mResult.getFuelConsumptionScore());
				
				/** 安全得分 */
				driving_record_detail_safe_score.setText(""+(int)mResult.getSafeScore());
				/** 打败用户 百分比数值 */
				String percent = DrivingRecordLogic.getInstance().beatPercentagePeople(this, mResult.getDrivingScore());
				// Wraps the percentage string in the prefix and suffix resources, so it reads
				// prefix + "35" + suffix.
				driving_record_detail_beat.setText(toPercentString(percent));
				
				// Each count below is zero-padded to two digits: 7 becomes "07", 12 stays "12".
				int viewNum = 0;// 显示用，如果小于10，前面加0
				/** 超速次数 */
				viewNum = mResult.getOverSpeedCount();
				if (viewNum < 10) {
					driving_record_detail_overspeed_num.setText("0" + viewNum);
				} else {
					driving_record_detail_overspeed_num.setText("" + viewNum);
				}
				
				/** 加速次数 */
				viewNum = mResult.getAccelerateCount();
				if (viewNum < 10) {
					driving_record_detail_accelerate_num.setText("0" + viewNum);
				} else {
					driving_record_detail_accelerate_num.setText("" + viewNum);
				}
				
				/** 急减速次数 刹车次数 */
				viewNum = mResult.getBrakeCount();
				if (viewNum < 10) {
					driving_record_detail_brake_num.setText("0" + viewNum);
				} else {
					driving_record_detail_brake_num.setText("" + viewNum);
				}
				
				/** 急转弯次数 */
				viewNum = mResult.getTurningCount();
				if (viewNum < 10) {
					driving_record_detail_turn_num.setText("0" + viewNum);
				} else {
					driving_record_detail_turn_num.setText("" + viewNum);
				}
				
			}
			
			/** 星星控件 状态显示 */
			int score = DrivingRecordTool.getStarNum(mResult.getDrivingScore());
			// DrivingRecordTool turns the total score into a star count, and the rating bar takes
			// that value directly.
			driving_record_detail_star.setRating(score);
			
			
			// The record key doubles as the start time, so the title shows something like
			// "2014/05/01 08:30".
			driving_record_detail_title_mid.setText(toTitleString(fileurl));
			
			/** 油耗进度条 */
			driving_record_detail_progress_oil.setProgress((int)mResult.getFuelConsumptionScore());
			/** 安全进度条 */
			driving_record_detail_progress_safe.setProgress((int)mResult.getSafeScore());
			/** 小车界面背景图片 */
			driving_record_detail_backview.setBackgroundDrawable(getResources().getDrawable(getDrivingResultBackGround(mResult)[0]));
			/** 小车 旁边 提示、警示语 文字图片*/
			driving_record_detail_wordimg.setImageDrawable(getResources().getDrawable(getDrivingResultBackGround(mResult)[1]));
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are cleared only when onCreate went past the early finish; the null checks
		// also cover helpers that were never created.
		boolean isNeedexit = isNeedFinishAndReboot();
		if (!isNeedexit) {
			if(mRecordShare != null){
				mRecordShare.setListener(null);
			}
			if(mRecordSync != null){
				mRecordSync.setListener(null);
			}
		}
	}
	
	/** 设置上次的显示 */
	private void setOldScoreData(){
		// Empties the score and its unit instead of showing "--", and puts "--" in the detail
		// fields.
		driving_record_detail_score.setText("");
		driving_record_detail_unit.setText("");
		
		driving_record_detail_dis.setText("--");
		driving_record_detail_driving_time.setText("--");
		driving_record_detail_average_speed.setText("--");
		driving_record_detail_oilcost_score.setText("--");
		driving_record_detail_safe_score.setText("--");
		
		driving_record_detail_accelerate_num.setText("--");
		driving_record_detail_brake_num.setText("--");
		driving_record_detail_turn_num.setText("--");
		driving_record_detail_overspeed_num.setText("--");
		
		// Keeps the usual prefix and suffix around a "--%" placeholder.
		driving_record_detail_beat.setText(toPercentString("--%"));
		
		record_distance_km.setVisibility(View.GONE);
		record_time_min.setVisibility(View.GONE);
		record_speed_kmh.setVisibility(View.GONE);
		// The percent units become INVISIBLE so they keep their space in the layout, while the km,
		// minute and km/h labels collapse with GONE.
		record_oilcost_unit.setVisibility(View.INVISIBLE);
		record_safe_unit.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onClick(View view) {
		if (mBtShare == view) {// 分享
			ThirdPartyStastics.onEvent("Navi_Share");
			String url = null;
			if(!TextUtils.isEmpty(url)){
				shareUrl(url);
			}else{
				// The network check comes before the validity check, so offline users see the
				// no-network message even for invalid records.
				if(DrivingRecordTool.isConnectInternet(this)){
					// A missing record or a score of -1 cannot be shared.
					if(mResult == null || mResult.getDrivingScore() == -1){
						Toast.makeText(this, R.string.drive_record_invalid_no_share, Toast.LENGTH_SHORT).show();							
					}else{
						int driving_time_minutes = 0;
						try 
						{
							// The driving time is kept as a string; if it does not parse, for
							// example "abc", this logs the error and sends 0 minutes.
							driving_time_minutes = Integer.parseInt((mResult.getDrivingTime()));
						} 
						catch (Exception e)
						{
							Log.e(TAG2,""+e.toString());
						}
						
						// The argument order is fixed by creatLongUrl: beaten-people value, total
						// score, distance, minutes, average speed, fuel score, safe score, then
						// the overspeed, acceleration, brake and turn counts and the max speed;
						// the casts truncate, so 42.9 km is sent as 42.
						String shareMessage= DrivingRecordLogic.getInstance().creatLongUrl(
								DrivingRecordLogic.getInstance().beatPeople(this, mResult.getDrivingScore()),									
								(int)mResult.getDrivingScore(),//总得分    
								(int)DrivingRecordTool.countTotalDistance(mResult.getTotalDistance()),//总公里数     
								driving_time_minutes,//驾行时间            
								(int)mResult.getAverageSpeed(),//平均速度     
								(int)mResult.getFuelConsumptionScore(),//油耗          
								(int)mResult.getSafeScore(),//安全得分           
								mResult.getOverSpeedCount(),//超速次数          
								mResult.getAccelerateCount(),//急加速次数        
								mResult.getBrakeCount(),//急减速            
								mResult.getTurningCount(),//急转弯次数       
								mResult.getMaxSpeed()//最大速度 	     
								);
						// The outcome arrives later through onShareSuccess or onShareFail.
						mRecordShare.doShareAction(shareMessage);
					}
				}else{
					DrivingRecordTool.makeText(this, R.string.drive_record_no_network);
				}
			}
		} else if (mBtShowTrace == view) {// 查看轨迹
			ThirdPartyStastics.onEvent("Navi_Track");
			// If a trace file already exists for this key it opens straight away; otherwise it
			// needs the record's data URL before it can offer the download dialog.
			if(DrivingRecordLogic.getInstance().isExistKmlFile(fileurl)){			
				enterShowTrace();
			}else{
				if(mResult == null || TextUtils.isEmpty(mResult.getDataUrl())){
					Toast.makeText(this, R.string.drive_record_no_trace, Toast.LENGTH_SHORT).show();
				}else{
				showDialog(DOWNLOAD_DLG);
				}
			}
		} else if (mBtBack == view) {// 返回
			// Same exit as the back key, but it does not set mIsAlreadyExit.
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
		} else if (mBtEnterAmap == view) {//前往嗨地图
			ThirdPartyStastics.onEvent("Navi_Amap");
			// Starts the minimap with the application context, not this activity.
			MapLauncher.getInstance().launchMinimap(getApplicationContext());
		}
	}
	
	/** 查看轨迹	 */
	private void enterShowTrace(){
		// The trace is rebuilt from the key, the record's start point and its system type; if it
		// comes back null nothing happens and the screen stays open.
		DrivingTrace lastDrivingTrace = DrivingRecordLogic.getInstance().getDrivingTrace(this, fileurl,mResult.getStartPoint() , mResult.getSystemType());
		if (lastDrivingTrace != null) {
			// The trace is stored as the current trace in DrivingRecordLogic before Map is started
			// with the show_trace action.
			DrivingRecordLogic.getInstance().setCurDrivingTrace(lastDrivingTrace);
			
			Intent showTraceIntent = new Intent(this,Map.class);
			showTraceIntent.setPackage("com.autonavi.xmgd.navigator");
			showTraceIntent.setAction("com.autonavi.xmgd.navigator_new.action.show_trace");	
			this.startActivity(showTraceIntent);
			this.finish();
			// The Map intent is pushed onto the same history stack that the back paths here pop
			// from.
			IntentHistoryStack.getInstance().push(showTraceIntent);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Pops the previous intent from the history stack and restarts it, then finishes;
		   // returning true stops the default back handling.
		   if (keyCode == KeyEvent.KEYCODE_BACK  && !mIsAlreadyExit) {
				mIsAlreadyExit = true;
				DrivingRecordLogic.writeLog("-------------------------------------");
				IntentHistoryStack.getInstance().logAll();
				IntentHistoryStack.getInstance().popAndStart(this);
				finish();
				
				return true;
		    }else{
		    	// Non-back keys and repeated back presses are only logged, then passed to super.
		    	DrivingRecordLogic.writeLog(" , 驾驶分数界面" + "    onKeyDown()   keyCode=" + keyCode +" , mIsAlreadyExit=" + mIsAlreadyExit	);
		    }
		   
		    return super.onKeyDown(keyCode, event);
	}
	
	/** 获取驾驶分结果界面的 显示图的id  小车背景id、文字背景id */
	private int[] getDrivingResultBackGround(DrivingResult r){
		// Both ids stay 0 when r is null.
		int[] icon_id = new int[2];
		if(r!=null){
			// The checks run in order and the first match wins: overspeed 9 is always bad; avg 20,
			// accel 1, brake 0, overspeed 0 is good; avg 40 with the same counts is excellent; avg
			// 5, accel 4, brake 3, overspeed 2 is poor; avg exactly 10 with low counts fits none
			// of these and falls to normal.
			if (r.getOverSpeedCount() >= 8) {
				// 较烂 超速次数不少于8
				 icon_id[0] = R.drawable.ic_drive_score_bad;
				 icon_id[1] = R.drawable.ic_drive_score_bad_small;
			} else if (r.getAverageSpeed() > 10   && 
						r.getAverageSpeed() < 35 && 
						r.getAccelerateCount() < 3&&
						r.getBrakeCount() < 3 && 
						r.getOverSpeedCount() == 0 ) {
				// 较好 平均速度 》10 且 《 35 && 急加速次数 <3 && 急减速 <3 &&超速次数 = 0
				icon_id[0]=  R.drawable.ic_drive_score_good;
				icon_id[1]=  R.drawable.ic_drive_score_good_small;
			} else if (r.getAverageSpeed()<=10 &&
					r.getAccelerateCount() >= 3&&
					r.getBrakeCount() >= 3  && 
					r.getOverSpeedCount() > 0 && 
					r.getOverSpeedCount() < 8) {
				
				// 较差 平均速度<=10 && 急加速次数 >=3 && 急减速次数 >=3 && 超速次数>0 &&< 8
				 icon_id[0] = R.drawable.ic_drive_score_poor;
				 icon_id[1] = R.drawable.ic_drive_score_poor_small;
			} else if (r.getAverageSpeed() >= 35 &&
							r.getAccelerateCount() < 3 && 
							r.getBrakeCount() < 3 && 
							r.getOverSpeedCount() == 0) {
				
				// 很好 平均速度 》=35 && 急加速次数 <3 && 急减速 <3 && 超速次数 = 0
				icon_id[0] =  R.drawable.ic_drive_score_excellent;
				icon_id[1] =  R.drawable.ic_drive_score_excellent_small;
			} else {
				
				// 普通 不符合以上 任意条件
				 icon_id[0] = R.drawable.ic_drive_score_normal;
				 icon_id[1] = R.drawable.ic_drive_score_normal_small;
			}
		}
		
		return icon_id;
	}
	
	/** 分享url返回失败 */
	@Override
	public void onShareFail(int code, String str) {
		Tool.LOG_I(TAG2, "onShareFail() str="+str);
		// A timeout shows the network-timeout toast; any other code shows the failure text plus
		// the code in brackets, for example "[500]", followed by the server text when there is
		// any.
		switch (code) {
		case DrivingRecordShare.RSPCODE_TIME_OUT:
			Toast.makeText(this, R.string.account_network_timeout, Toast.LENGTH_SHORT).show();
			break;			
		default:
			if(TextUtils.isEmpty(str)){
				Toast.makeText(this, getString(R.string.drive_record_download_failed)+"["+code+"]", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getString(R.string.drive_record_download_failed)+"["+code+"]"+" "+str, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/** 分享url返回成功 */
	@Override
	public void onShareSuccess(int code, String str) {
		Tool.LOG_I(TAG2, "onShareSuccess() str="+str);
		// The returned string is the URL itself; it is handed to the send intent and then cached
		// in DrivingRecordLogic.
		shareUrl(str);
		DrivingRecordLogic.getInstance().setShareUrl(str);
	}
	
	private void shareUrl(String shareUrl){
		try {
			// Plain-text ACTION_SEND; if no app can take it, the ActivityNotFoundException becomes
			// a toast instead of a crash.
			Intent intent=new Intent(android.content.Intent.ACTION_SEND);  
			intent.setType("text/plain"); //纯文本
			
			intent.putExtra(Intent.EXTRA_TEXT, shareUrl);  
			startActivity(intent);  
		} catch (ActivityNotFoundException e) {
			
			DrivingRecordTool.makeText(this, R.string.drive_record_no_app_to_open);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An unknown id returns null.
		Dialog dlg = null;
		switch (id) {
		case DOWNLOAD_DLG:// 下载确定框
			CustomDialog downloadDlg = new CustomDialog(this,
					CustomDialog.DIALOG_TYPE_TEXT,
					new ADialogListener() {
						
						@Override
						public void onSureClicked(List<String> selections) {
							// removeDialog, not dismiss, so onCreateDialog builds a new dialog the
							// next time this id is shown.
							removeDialog(DOWNLOAD_DLG);
							// The network is checked again at confirm time; the loading dialog
							// opens only after the download starts, and only the sync callbacks
							// remove it.
							if(DrivingRecordTool.isConnectInternet(DrivingRecordDetailActivity.this)){
								if (mRecordSync != null) {
									mRecordSync.downloadKmlTrace(DrivingRecordDetailActivity.this,fileurl ,mResult.getDataUrl());
									showDialog(LOADING_DLG);
								}
							}else{
								// 没有网络连接，直接提示
								DrivingRecordTool.makeText(DrivingRecordDetailActivity.this, R.string.drive_record_no_network);
							}
						}
						
						@Override
						public void onCancelClicked() {
							removeDialog(DOWNLOAD_DLG);
						}
					});
			downloadDlg.setTitleName(Tool.getString(getApplicationContext(),R.string.custom_dialog_title));
			downloadDlg.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.custom_dialog_sure));
			downloadDlg.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.custom_dialog_cancel));

			downloadDlg.setTextContent(Tool.getString(getApplicationContext(),
					R.string.drive_record_download_trace_message));
			dlg = downloadDlg;
			break;
		case LOADING_DLG:// 加载进度框
			CustomDialog dl = new CustomDialog(this,
					CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
			dl.setProgressBarContent(Tool.getString(getApplicationContext(),
					R.string.drive_record_downloading));
			dl.setButtonVisibility(false);
			dl.setTitleVisibility(false);
			dlg = dl;
			break;
		case DELETE_DLG:// 删除确定框
			CustomDialog deleteDlg = new CustomDialog(this,
					CustomDialog.DIALOG_TYPE_TEXT,
					new ADialogListener() {

						@Override
						public void onSureClicked(List<String> selections) {
							removeDialog(DELETE_DLG);
							deleteRecord();
						}

						@Override
						public void onCancelClicked() {
							removeDialog(DELETE_DLG);
						}
					});
			deleteDlg.setTitleName(Tool.getString(getApplicationContext(),
					R.string.custom_dialog_title));
			deleteDlg.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.custom_dialog_sure));
			deleteDlg.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.custom_dialog_cancel));

			deleteDlg
					.setTextContent(Tool
							.getString(getApplicationContext(),
									R.string.drive_record_delete_message));
			dlg = deleteDlg;
			break;
		default:
			break;
		}
		return dlg;
	}
	
	/** 下载行车轨迹返回成功 */
	@Override
	public void onSyncSuccess(int rspcode, String msg) {
		removeDialog(LOADING_DLG);
		// Loads the trace again from the downloaded data and opens it, exactly as if it had
		// existed locally.
		enterShowTrace();
	}

	/** 下载行车轨迹返回失败 */
	@Override
	public void onSyncFail(int rspcode, String msg) {
		removeDialog(LOADING_DLG);
		switch (rspcode) {
		case DrivingRecordSync.RSPCODE_TIME_OUT:
			Toast.makeText(this, R.string.account_network_timeout, Toast.LENGTH_SHORT).show();
			break;
		case DrivingRecordSync.RSPCODE_DEVICE_OFFLINE:
			// Device offline means the login has expired: the stored account fields are
			// overwritten with empty values and false before the toast.
			GDAccountLogic.getInstance(getApplication()).updateData("", "", "", false, "", "");
			Toast.makeText(DrivingRecordDetailActivity.this, R.string.account_login_expired, Toast.LENGTH_SHORT).show();
			break;
		default:
			if(TextUtils.isEmpty(msg)){
				// Same format as in onShareFail: the failure text, the code in brackets and then
				// the message if it is not empty.
				Toast.makeText(this, getString(R.string.drive_record_share_failed)+"["+rspcode+"]", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getString(R.string.drive_record_share_failed)+"["+rspcode+"]"+" "+msg, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	
	/** 删除记录 */
	final void deleteRecord(){

		// Deletes by the record's own file URL, the current user id and its operate value; the
		// boolean decides which toast is shown.
		boolean ok = DrivingRecordLogic.getInstance().deleteRecord(this , mResult.getFileurl(), NaviApplication.userid, mResult.getOperate());
		if(ok){
			// 删除成功
			Toast.makeText(this, R.string.drive_record_delete_success, Toast.LENGTH_SHORT).show();
			// Leaves through the back-key path with a null event; if that exit already ran, the
			// call goes to super.onKeyDown instead.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}else{
			// 删除失败
			Toast.makeText(this, R.string.drive_record_delete_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	private String toPercentString(String str){
		StringBuilder sb = new StringBuilder();
		sb.append(Tool.getString(getApplicationContext(),
				R.string.drive_record_percent_prefix)).append(str);
		sb.append(Tool.getString(getApplicationContext(),
				R.string.drive_record_percent_suffix));
		return sb.toString();
		
	}
	
	private String toTitleString(long time){
		// A new formatter on each call; time is read as epoch milliseconds.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
	}

}
