/*
 * Title bar that inflates a fixed layout holding a left image button, a right text view and a
 * title text view, and exposes each so callers can set text or handlers. Because a left-button
 * click is cast to and sent through an Activity, the constructor's context must be an Activity.
 * updateSkins reapplies the bar's drawables, colors and text sizes from resources and can be
 * called again whenever they change.
 */
package com.autonavi.xmgd.view;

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

public class GDTitleEx extends FrameLayout {

    private ImageButton mLeft;

    private TextView mRight;

    private TextView mText;

    private View rootView;

    public GDTitleEx(Context context) {
        this(context, null);
    }

    public GDTitleEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTitleEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Inflating with a null parent drops any layout parameters on the layout's root element;
        // addView below then gives it the frame's default match-parent parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.xmgd_title, null);

        mLeft = (ImageButton) rootView.findViewById(R.id.title_left);
        mRight = (TextView) rootView.findViewById(R.id.title_right);
        mText = (TextView) rootView.findViewById(R.id.title_text);

        // The left button is kept out of key focus.
        mLeft.setFocusable(false);

        // The left button acts as the back key of the hosting activity
        mLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A down event and then an up event are dispatched so the activity sees one
                // complete back press; if the context is not an Activity, the cast throws
                // ClassCastException at click time.
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK);
                ((Activity) context).dispatchKeyEvent(keyDown);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_BACK);
                ((Activity) context).dispatchKeyEvent(keyUp);
            }
        });

        addView(rootView);
    }

    public ImageButton getLeftView() {
        return mLeft;
    }

    public TextView getRightView() {
        return mRight;
    }

    public TextView getTitleView() {
        return mText;
    }

    /**
     * Takes a string resource id, not a literal.
     */
    public void setText(int resId) {
        mText.setText(resId);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Each call reloads every drawable and color from the current resources, so it can be repeated
     * after a skin change.
     */
    public void updateSkins() {
        rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebg));
        mLeft.setImageDrawable(getResources().getDrawable(R.drawable.known_return));
        mLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_day));
        mRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_day));
        mRight.setTextColor(getResources().getColorStateList(R.color.gdtitle_textcolor));
        // The size is applied in raw pixels because getDimension already converts the dimension to
        // pixels; the default unit would scale it a second time.
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize20));
        mText.setTextColor(getResources().getColorStateList(R.color.gdtitle_textcolor));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize24));
    }
}
