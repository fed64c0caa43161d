/*
 * Builds the voice-recognition panel: it inflates a layout holding a rotating hint-text flipper, a
 * progress bar, a frame for caller views and a bottom action bar, then shows the current
 * recognition state in those widgets. setCurrentStatus sends each of the five status values to its
 * own switchTo method. Each switchTo method stores the status, sets the action bar background and
 * label, and then calls refreshProgressBar, which reads the stored status to decide whether to
 * show a spinner. Hint text calls are passed through to the flipper, and addMyView puts caller
 * content into the frame.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 语音识别界面
 * 
 */
public class VoiceModeView extends LinearLayout {
	public static final int STATUS_STANDBY = 0; // 等待
	public static final int STATUS_SPEAKING = 1; // 说话中
	public static final int STATUS_RECOGNIZING = 2; // 识别中
	public static final int STATUS_DEALING = 3; // 处理中
	public static final int STATUS_SELECT = 4; // 等待操作
	public static final int RECOGNITION_TIMEOUT_MILLIS = 20000; // 请求识别超时时间为20秒

	/**
	 * Read by refreshProgressBar, so every switchTo method assigns it before refreshing.
	 */
	private int mCurrentStatus = STATUS_STANDBY;
	// -------------------widgets------------
	public YHViewFlipper mFlipTextView;
	private ProgressBar mProgressIndicator;
	// 动作处理按钮栏
	private ViewGroup mActionBarGroup;
	protected TextView mActionText;
	
	private LayoutInflater mLayoutInflater;
	private Resources mResources;

	public VoiceModeView(Context context) {
		this(context, null);
	}

	public VoiceModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mResources = getResources();
		mLayoutInflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		mLayoutInflater.inflate(R.layout.alertview_listening, this);
		mProgressIndicator = (ProgressBar) findViewById(R.id.record_progress);
		mFlipTextView = (YHViewFlipper) findViewById(R.id.tv_flipper);
		// The flipper's setTextList reads item 0 directly, so this default array must be
		// non-empty.
		setTextList(mResources.getStringArray(R.array.hotwords_array_default));
		// 控制底部导航所占高度 start
		mActionBarGroup = (ViewGroup) findViewById(R.id.action_bar);
		mActionText = (TextView) findViewById(R.id.action_tv);
		// {-------如果是横屏则采用适合的布局------
		LinearLayout.LayoutParams actionBarGroupParams = (LinearLayout.LayoutParams) mActionBarGroup
				.getLayoutParams();
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Width not greater than height is treated as landscape. For example, 1280x720 gives 10 +
		// 720/4 = 190 px, and 720x1280 gives 1280/5 = 256 px, using integer division.
		if (height <= width) {
			actionBarGroupParams.height = (10 + this.getScreenSize(context)[1] / (4));
		} else {
			actionBarGroupParams.height = (this.getScreenSize(context)[1] / (5));
		}
		// }---------------------------------
		mActionBarGroup.setLayoutParams(actionBarGroupParams);
		// ---控制底部导航所占高度 end

		startFlipping();
		// Runs last so the freshly inflated widgets start with the standby label, background and
		// hidden progress bar, and the action bar is clickable.
		setCurrentStatus(STATUS_STANDBY);
	}

	/**
	 * 刷新进图条的显示
	 */
	private void refreshProgressBar() {
		// A status outside 0–4 matches no case and leaves the progress bar as it was.
		switch (mCurrentStatus) {
		case STATUS_STANDBY:
		case STATUS_SELECT:
			// hide the progress
			mProgressIndicator.setVisibility(View.GONE);
			// Turning indeterminate off stops the spinning animation while the bar is hidden.
			mProgressIndicator.setIndeterminate(false);
			break;
		case STATUS_SPEAKING:
		case STATUS_RECOGNIZING:
		case STATUS_DEALING:
			// show the progress
			mProgressIndicator.setVisibility(View.VISIBLE);
			mProgressIndicator.setIndeterminate(true);
			break;
		}
	}

	/**
	 * 加入自定义视图
	 * 
	 * @param view
	 */
	public void addMyView(View view) {
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The view with id widgets_group must be a FrameLayout or this cast throws. Each added
		// view fills the whole frame.
		FrameLayout viewGroup = (FrameLayout) findViewById(R.id.widgets_group);
		viewGroup.addView(view, params);
	}

	/**
	 * 获取按钮组
	 * 
	 * @return
	 */
	public View getActionBar() {
		return mActionBarGroup;
	}

	/**
	 * 获取当前的状态,比如等待状态、聆听状态等
	 * 
	 * @return
	 */
	public int getCurrentStatus() {
		return mCurrentStatus;
	}

	/**
	 * 获取屏幕的大小
	 * 
	 * @param context
	 * @return
	 */
	public int[] getScreenSize(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		return new int[] { width, height };
	}

	/**
	 * 设置当前状态
	 * 
	 * @param state
	 */
	public void setCurrentStatus(int state) {
		// Any int is stored. Only the five status constants change the widgets. Because each
		// switchTo method rewrites the field with its own value, at most one branch below runs.
		mCurrentStatus = state;
		if (mCurrentStatus == STATUS_RECOGNIZING) {
			switchToRecognizing();
		}
		if (mCurrentStatus == STATUS_STANDBY) {
			switchToStandby();
		}
		if (mCurrentStatus == STATUS_SELECT) {
			switchToSelect();
		}
		if (mCurrentStatus == STATUS_DEALING) {
			switchToDealing();
		}
		if (mCurrentStatus == STATUS_SPEAKING) {
			switchToSpeaking();
		}
	}
	
	/**
	 * 设置滚动字幕的内容
	 * @param text
	 * @param delayCycle
	 */
	public void setText(String text, int delayCycle) {
		// delayCycle is the number of flip ticks the flipper waits before it moves on from this
		// text.
		mFlipTextView.setText(text, delayCycle);
	}

	public void setTextList(String[] textList) {
		mFlipTextView.setTextList(textList);
	}

	/**
	 * 设置显示时间信息
	 * 
	 * @param string
	 */
	public void setTimeInfo(String string) {
		return;
	}

	/**
	 * 开始字幕滚动
	 */
	public void startFlipping() {
		mFlipTextView.startFlipping();
	}

	/**
	 * 停止字幕滚动
	 */
	public void stopFlipping() {
		mFlipTextView.stopFlipping();
	}

	/**
	 * 转换到处理中的状态
	 */
	public void switchToDealing() {
		mCurrentStatus = STATUS_DEALING;
		mActionBarGroup
				.setBackgroundResource(R.drawable.shouquan_bjes_step10_icon_002_normal);
		mActionText.setText(R.string.speak_dealing);
		refreshProgressBar();
	}

	/**
	 * 转换到识别中的状态
	 */
	public void switchToRecognizing() {
		mCurrentStatus = STATUS_RECOGNIZING;
		mActionBarGroup
				.setBackgroundResource(R.drawable.shouquan_bjes_step10_icon_002_normal);
		mActionText.setText(R.string.speak_recognizing);
		refreshProgressBar();
	}

	/**
	 * 转换到选择开始识别或返回
	 */
	public void switchToSelect() {
		mCurrentStatus = STATUS_SELECT;
		mActionBarGroup
				.setBackgroundResource(R.drawable.shouquan_bjes_step10_icon_003_normal);
		mActionText.setText(R.string.speak_retry);
		refreshProgressBar();
	}

	/**
	 * 转换到说话中的状态
	 */
	public void switchToSpeaking() {
		// Only switchToStandby makes the bar clickable again. Recognizing, dealing and select keep
		// whatever clickability the bar already had.
		mActionBarGroup.setClickable(false);
		mCurrentStatus = STATUS_SPEAKING;
		mActionBarGroup
				.setBackgroundResource(R.drawable.shouquan_bjes_step10_icon_002_normal);
		mActionText.setText(R.string.speak_listening);
		refreshProgressBar();
	}

	/**
	 * 转换到等待中的状态
	 */
	public void switchToStandby() {
		Log.i("voiceStatus", "switchToStandby");
		mActionBarGroup.setClickable(true);
		mCurrentStatus = STATUS_STANDBY;
		mActionBarGroup
				.setBackgroundResource(R.drawable.shouquan_bjes_step10_icon_003_normal);
		mActionText.setText(R.string.speak_ready);
		refreshProgressBar();

	}

	// --------------------------------内部类---------------------
	public interface OnBroadcastBreakedListener {
		public void onBroadcastBreaked();
	}

	public interface OnProgressListener {
		/**
		 * When the Progress is end.
		 */
		public void OnProgressEnd();
	}
}
