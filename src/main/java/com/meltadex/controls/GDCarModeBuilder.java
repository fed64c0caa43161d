/*
 * Builds a paged grid of icon buttons for car mode. The constructor inflates the carmode layout,
 * splits the requested button count into screens of up to six, and fills each screen's slots in
 * order until that count is reached. Buttons and their icons are kept in two parallel lists
 * indexed by global button position, and the icon accessors and both getButton methods read them.
 * The builder registers itself with the multi-screen view, so starting a page change moves the
 * page indicator. The indicator is hidden when there is only one screen.
 */
package com.meltadex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.autonavi.xmgd.navigator.R;

import java.util.ArrayList;

/**
 * CaRMode专用
 */
public class GDCarModeBuilder implements GDMultiScreen.OnScreenChangeListener
{

	/** 每屏个数上限 */
	public static final int MAX_BUTTON_COUNT = 6;

	/** 屏幕控件ID偏移 */
	public static final int BUTTON_ID_OFFSET = 0;

	private GDMultiScreen mMultiScreen;
	private GDTitle mTtlTitle;
	private GDSimpleIndicator mIndicator;
	private AlphaAnimation mAniFadeIn, mAniFadeOut;
	private View mMainView;

	private final Context mContext;

	/** 各屏按钮集合 */
	private final ArrayList<Button> mButtons = new ArrayList<Button>();

	/** 各屏按钮上Icon集合 */
	private final ArrayList<ImageView> mIcons = new ArrayList<ImageView>();

	/**
	 * When false, page changes no longer move the indicator; it is set to false automatically for
	 * a single screen.
	 */
	private boolean mEnableScreenIndicator = true;
	/**
	 * Total buttons to create, at least 1 after construction; it bounds icon indices and stops
	 * slot filling in appendScreen.
	 */
	private int mButtomNum = Integer.MAX_VALUE;

	public GDCarModeBuilder(Context context, int buttonnum)
	{

		mContext = context;

		// Clamping to 1 means zero or negative counts still give one button on ceil(1/6) = 1
		// screen; 13 buttons give ceil(13/6.0) = ceil(2.17) = 3 screens.
		mButtomNum = Math.max(1, buttonnum);
		
		// 计算该初始化多少屏
		int screencount = (int) Math.ceil((float) mButtomNum / MAX_BUTTON_COUNT);

		initCarModeView(screencount);
	}

	public GDCarModeBuilder(Context context)
	{
		this(context, 1);
	}

	/**
	 * Creates every view the other members read, so it must run before them. Screens are appended
	 * before mIndicator is looked up, and the indicator total is the screen count passed in.
	 */
	public void initCarModeView(int screencount)
	{

		mMainView = View.inflate(mContext, R.layout.carmode, null);
		mTtlTitle = (GDTitle)mMainView.findViewById(R.id.carmode_title);
		mMultiScreen = (GDMultiScreen)mMainView.findViewById(R.id.mtsWorkspace);
		// Registering here sends onScreenChangeStart back to this builder, which drives the
		// indicator.
		mMultiScreen.setOnScreenChangedListener(this);
		
		appendScreen(screencount);
		

		mIndicator = (GDSimpleIndicator)mMainView.findViewById(R.id.carmode_indicator);
		mIndicator.setTotal(screencount);
		// 淡入淡出
		mAniFadeIn = new AlphaAnimation(0.1F, 1);
		mAniFadeIn.setDuration(500);
		mAniFadeOut = new AlphaAnimation(1, 0.1F);
		mAniFadeOut.setDuration(500);

		// With one screen there is nothing to page through, so the indicator is removed from view
		// and stops following page changes.
		if (screencount <= 1)
		{
			setEnableScreenIndicator(false);
		}

	}

	public View getView()
	{
		return this.mMainView;
	}

	public GDTitle getGDTitle()
	{
		return this.mTtlTitle;
	}

	/**
	 * Valid indices run from 0 to mButtomNum - 1. The icon list is in the same order as mButtons,
	 * so index 7 is the second slot of the second screen.
	 */
	public void setIcon(int index, Bitmap bmpicon)
	{
		if (index < 0 || index >= mButtomNum)
		{
			throw new IllegalArgumentException("Index must between 0 and " + mButtomNum);
		}

		mIcons.get(index).setImageBitmap(bmpicon);
	}

	public void setIcon(int index, Drawable icon)
	{
		if (index < 0 || index >= mButtomNum)
		{
			throw new IllegalArgumentException("Index must between 0 and " + mButtomNum);
		}

		mIcons.get(index).setImageDrawable(icon);
	}

	public void setIcon(int index, int resId)
	{
		if (index < 0 || index >= mButtomNum)
		{
			throw new IllegalArgumentException("Index must between 0 and " + mButtomNum);
		}

		mIcons.get(index).setImageResource(resId);
	}

	/**
	 * Uses the same range check as setIcon and returns the image view's current drawable, which is
	 * null if none was set.
	 */
	public Drawable getIcon(int index)
	{
		if (index < 0 || index >= mButtomNum)
		{
			throw new IllegalArgumentException("Index must between 0 and " + mButtomNum);
		}

		return mIcons.get(index).getDrawable();
	}

	/**
	 * 添加一个空屏
	 */
	public void appendScreen()
	{

		// Slot 0 of a new screen is always taken. Slots 1 to 5 are then taken one at a time while
		// the total is below mButtomNum, and the first slot that would exceed it returns early.
		// For 8 buttons, screen 0 takes all six slots, and screen 1 takes slots 0 and 1 and stops.
		ViewGroup vg = (ViewGroup)View.inflate(mContext, R.layout.carmode_workspace, null);
		// Read before addView, so it is the zero-based index of the screen being added.
		int screencount = mMultiScreen.getScreenCount();
		mMultiScreen.addView(vg);
		Button btn = (Button)vg.findViewById(R.id.button0);
		// View IDs are screen * 6 + slot, plus a zero offset, so they match the index into
		// mButtons while earlier screens are full: screen 1, slot 0 gets ID 6.
		btn.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 0);
		mButtons.add(btn);

		// Each icon is added right after its button so the two lists stay index-aligned. The
		// slot's parent is then made visible; slots never reached keep the visibility the layout
		// gives them.
		ImageView imgv = (ImageView)vg.findViewById(R.id.icon0);
		mIcons.add(imgv);
		((View)btn.getParent()).setVisibility(View.VISIBLE);

		if (mButtons.size() < mButtomNum)
		{
			Button btn1 = (Button)vg.findViewById(R.id.button1);
			btn1.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 1);
			mButtons.add(btn1);
			ImageView imgv1 = (ImageView)vg.findViewById(R.id.icon1);
			mIcons.add(imgv1);
			((View)btn1.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			return;
		}

		if (mButtons.size() < mButtomNum)
		{
			Button btn2 = (Button)vg.findViewById(R.id.button2);
			btn2.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 2);
			mButtons.add(btn2);
			ImageView imgv2 = (ImageView)vg.findViewById(R.id.icon2);
			mIcons.add(imgv2);
			((View)btn2.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			return;
		}

		if (mButtons.size() < mButtomNum)
		{
			Button btn3 = (Button)vg.findViewById(R.id.button3);
			btn3.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 3);
			mButtons.add(btn3);
			ImageView imgv3 = (ImageView)vg.findViewById(R.id.icon3);
			mIcons.add(imgv3);
			((View)btn3.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			return;
		}

		if (mButtons.size() < mButtomNum)
		{
			Button btn4 = (Button)vg.findViewById(R.id.button4);
			btn4.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 4);
			mButtons.add(btn4);
			ImageView imgv4 = (ImageView)vg.findViewById(R.id.icon4);
			mIcons.add(imgv4);
			((View)btn4.getParent()).setVisibility(View.VISIBLE);

		}
		else
		{
			return;
		}

		if (mButtons.size() < mButtomNum)
		{
			Button btn5 = (Button)vg.findViewById(R.id.button5);
			btn5.setId(screencount * MAX_BUTTON_COUNT + BUTTON_ID_OFFSET + 5);
			mButtons.add(btn5);
			ImageView imgv5 = (ImageView)vg.findViewById(R.id.icon5);
			mIcons.add(imgv5);
			((View)btn5.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			return;
		}

	}

	/**
	 * 添加多个空屏
	 * 
	 * @param num 要添加的屏数
	 */
	public void appendScreen(int num)
	{
		// Zero or negative num adds no screens.
		for (int i = 0; i < num; ++i)
		{
			appendScreen();
		}
	}

	public int getScreenCount()
	{
		return mMultiScreen.getScreenCount();
	}

	public Button getButton(int index)
	{
		// The index is global across screens in list order; out-of-range values throw from the
		// list.
		return mButtons.get(index);
	}

	public Button getButton(int screen, int btnidx)
	{
		// Assumes every earlier screen holds six buttons: screen 1, button 2 maps to 1 * 6 + 2 =
		// 8.
		return mButtons.get(screen * MAX_BUTTON_COUNT + btnidx);
	}

	public void setEnableScreenIndicator(boolean enable)
	{

		mEnableScreenIndicator = enable;
		// GONE rather than INVISIBLE, so the indicator also gives up its layout space.
		mIndicator.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScreenScrollEnd()
	{
	}

	@Override
	public void onScreenChangeStart(int nextscreen)
	{
		// Updates when a change starts rather than when it ends, so the indicator moves as soon as
		// the next page is chosen.
		if (mEnableScreenIndicator)
		{
			mIndicator.setCurrent(nextscreen);
		}

	}

	@Override
	public void onScreenScrollStart()
	{
	}

	@Override
	public void onScreenChangeEnd(int currentscreen)
	{

	}

}
