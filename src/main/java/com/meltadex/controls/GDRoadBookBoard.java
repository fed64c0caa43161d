/*
 * A board that shows one line of text as a marquee, speaks it through the shared TtsService, and
 * slides down from the top edge. When speech completes it slides back up after a 5000 ms delay,
 * and a touch hides it at once and stops the speech. The status and the text are static, so they
 * are shared by all boards and outlive any single instance; a new board starts invisible only
 * while the status is HIDE, and notifyScreenChanged shows the stored text again. startOffset holds
 * the delay for the next animation and is reset to 0 once that animation has been built.
 */
package com.meltadex.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.xmgd.interfaces.ITTSListener;
import com.meltadex.tts.TtsService;

public class GDRoadBookBoard extends FrameLayout{
	private TextView mTextView;
	private final int HIDE = 0;
	private final int HIDING = 1;
	private final int SHOW = 2;
	private final int SHOWING = 3;

	/**
	 * Static: every board shares one status and one text, and the status starts at 0, which is
	 * HIDE.
	 */
	private static int mStatu;
	private static String mText;

	private int mWidth;
	private int mHeight;
	private int startOffset;
	
	/**
	 * When speech completes, the board starts a delayed hide.
	 */
	private ITTSListener ttsListener = new ITTSListener() {
		
		@Override
		public void onReady() {
		}
		
		@Override
		public void onParseError(String error) {
			
		}
		
		@Override
		public void onPlayError(String error) {
			
		}
		
		@Override
		public void onCompleted() {
			doCompleted();			
		}
	};	

	public GDRoadBookBoard(Context context) {
		this(context, null);
	}

	public GDRoadBookBoard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDRoadBookBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {

		mTextView = new TextView(context);

		mTextView.setSingleLine();
		mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat with no limit.
		mTextView.setMarqueeRepeatLimit(-1);
		// A marquee scrolls only while its TextView is focused or selected, which is why the view
		// is made focusable and scrollText requests focus.
		mTextView.setFocusable(true);
		mTextView.setSelectAllOnFocus(true);
		mTextView.setClickable(true);
		mTextView.setFocusableInTouchMode(true);
		mTextView.setFreezesText(true);

		mTextView.setPadding(18, 0, 18, 0);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTextView.setTextColor(0xffeeee00);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addView(mTextView,lp);

		if (mStatu == HIDE) {
			setVisibility(View.INVISIBLE);
		}
		
		// Each new board registers its own listener with the shared service.
		TtsService.getService().setListener(ttsListener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// mHeight is the slide distance and stays 0 until the first size change.
		mWidth = w;
		mHeight = h;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/** 显示内容 */
	public void setText(String text) {
		// Stores the text, speaks it, starts the marquee, then slides the board in if it is hidden
		// or hiding.
		mText = text;
		mTextView.setText(mText);
		startBroadcast(text);
		scrollText();
		showFromTop();
	}

	/**
	 * 横竖屏切换之后，需要重新设置关于高度与宽度的参数
	 */
	public void notifyScreenChanged() {
		if (mStatu != HIDE) {
			// The text is shown again with the current mHeight, so the slide distance matches the
			// new size.
			setText(mText);
		}
	}
	
	private void doCompleted() {
		// The delay must be set before hideFromTop, which reads it while building the animation
		// and then clears it.
		startOffset = 5000;
		hideFromTop();
	}

	private void scrollText() {
		mTextView.requestFocus();
	}

	private void stopScroll() {
	}

	private void startBroadcast(String text) {
		// Text set while speech is already playing is shown but not spoken.
		if (!TtsService.getService().isPlaying()) {
			TtsService.getService().play(text);
		}
	}

	private void stopBroadcast() {
		if (TtsService.getService().isPlaying()) {
			TtsService.getService().stop();
		}
	}

	private boolean isHide() {
		return mStatu == HIDE;
	}

	/**
	 * 从上边显示
	 */
	private void showFromTop() {
		// Slides in from one height above to the resting position; startOffset is reset only after
		// the animation has read it.
		if (mStatu == HIDE || mStatu == HIDING) {
			getHeight();
			mStatu = SHOWING;
			animationMove(0, -mHeight, 0, 0);
			startOffset = 0;
		}
	}

	/**
	 * 从上边隐藏
	 */
	private void hideFromTop() {
		// Slides up by the board height from SHOW or SHOWING; a delay left by doCompleted holds
		// the start for 5000 ms.
		if (mStatu == SHOW || mStatu == SHOWING) {
			getHeight();
			mStatu = HIDING;
			animationMove(0, 0, 0, -mHeight);
			startOffset = 0;
		}
	}

	/**
	 * 从下边显示
	 */
	private void showFromBottom() {
		if (mStatu == HIDE || mStatu == HIDING) {
			getHeight();
			mStatu = SHOWING;
			animationMove(0, mHeight, 0, 0);
			startOffset = 0;
		}
	}

	/**
	 * 从下边隐藏
	 */
	private void hideFromBottom() {
		if (mStatu == SHOW || mStatu == SHOWING) {
			getHeight();
			mStatu = HIDING;
			animationMove(0, 0, 0, mHeight);
			startOffset = 0;
		}
	}

	/**
	 * 动画方法
	 */
	private void animationMove(float fromX, float fromY, float toX, float toY) {
		Animation animTranslate = new TranslateAnimation(fromX, toX, fromY, toY);
		// The same offset goes on the fade below, so both parts of the animation wait together.
		animTranslate.setStartOffset(startOffset);
		animTranslate.setDuration(918);
		animTranslate.setFillAfter(false);
		animTranslate.setInterpolator(new BounceInterpolator());
		animTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The board becomes visible as the slide in begins, not when it ends.
				if (mStatu == SHOWING) {
					setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mStatu == HIDING) {
					mStatu = HIDE;
					setVisibility(View.INVISIBLE);
				} else if (mStatu == SHOWING) {
					mStatu = SHOW;
					setVisibility(View.VISIBLE);
				}
			}
		});

		Animation animAlpha;

		if (mStatu == HIDING) {
			// hiding
			animAlpha = new AlphaAnimation(1, 0);
		} else {
			// show
			animAlpha = new AlphaAnimation(0, 1);
		}
		// 动画时长
		animAlpha.setDuration(918);
		animAlpha.setStartOffset(startOffset);
		
		AnimationSet pAnimSet = new AnimationSet(false);
		// 加入平移动画
		pAnimSet.addAnimation(animTranslate);
		// 加入透明度变化动画
		pAnimSet.addAnimation(animAlpha);

		startAnimation(pAnimSet);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Example: during a delayed hide the status is HIDING, so it is switched to SHOWING to let
		// hideFromTop accept it, and a new hide then starts with no delay.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			//立即停止播报
			startOffset = 0;
			stopBroadcast();
			
			//立即停止滚动
			stopScroll();

			//立即执行隐藏动作
			if (mStatu == HIDING) {
				mStatu = SHOWING;
			}
			hideFromTop();
		}
		// The base result is returned, so touches still reach the text view.
		return super.onInterceptTouchEvent(ev);
	}
	
}
