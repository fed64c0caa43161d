package com.autonavi.xmgd.user;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * Title bar with a back button on the left, an action text on the right and a centered title.
 */
public class GDMyNavigateTitle extends FrameLayout {
	private View root;
	private ImageButton mLeft;
	private TextView mRight;
	private TextView mText;
	
	SkinManager skinManager;

	/**
	 * Instantiates a new a title bar.
	 * 
	 * @param context
	 *            the context
	 */
	public GDMyNavigateTitle(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new a title bar.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public GDMyNavigateTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new a title bar.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public GDMyNavigateTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		// Inflated without a parent, so the layout's root layout parameters are not applied.
		// addView below gives it default ones.
		root = LayoutInflater.from(context).inflate(R.layout.gd_my_navigate_titlebar, null);
		skinManager = SkinManager.getInstance();
		
		mLeft = (ImageButton) root.findViewById(R.id.gdtitle_left);
		mRight = (TextView) root.findViewById(R.id.gdtitle_right); // operation
		mText = (TextView) root.findViewById(R.id.gdtitle_center); // content
		
		mLeft.setFocusable(false);
		// The context must be an Activity, or the click throws ClassCastException.
		mLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A full down/up BACK pair is dispatched, so the activity handles it like the
				// hardware back key.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  
				((Activity) context).dispatchKeyEvent(keyEvent);  
				KeyEvent keyEventup = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);  
				((Activity) context).dispatchKeyEvent(keyEventup);  		
			}
		});
		addView(root);
	}

	/**
	 * Gets the left view.
	 * 
	 * @return the left view
	 */
	public ImageButton getLeftView() {
		return mLeft;
	}

	/**
	 * Gets the right view.
	 * 
	 * @return the right view
	 */
	public TextView getRightView() {
		return mRight;
	}

	/**
	 * Gets the title view.
	 * 
	 * @return the title view
	 */
	public TextView getTitleView() {
		return mText;
	}

	/**
	 * Sets the text.
	 * 
	 * @param resid
	 *            the new text
	 */
	public void setText(int resid) {
		mText.setText(resid);
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		mText.setText(text);
	}
	
	/**
	 * Must be called again after each skin change; nothing here reapplies skins on its own.
	 */
	public void updateSkins() {
		root.setBackgroundDrawable(skinManager.getDrawable("titlebar_background_day"));
		mLeft.setImageDrawable(skinManager.getDrawable("ic_btn_list_back"));
		mLeft.setBackgroundDrawable(skinManager.getDrawable("gdtitle_back"));
		mRight.setBackgroundDrawable(skinManager.getDrawable("button_background"));
		mRight.setTextColor(skinManager.getColor("gdbutton_style_textcolor"));
		// The dimension is applied as raw pixels, so no further density scaling happens.
		mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("gdbutton_style_textsize"));
		mText.setTextColor(skinManager.getColor("gdtitle_textcolor"));
		mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("gdtitle_text_size"));
	}
}
