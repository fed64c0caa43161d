/*
 * Builds a title bar inside a FrameLayout from an inflated layout, and gives callers the title
 * text, the left button and a right-side content frame. The right button starts invisible and
 * unfocusable, and a click on it is turned into a BACK key press sent to the hosting Activity.
 */
package com.meltadex.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;

public class GDTitle extends FrameLayout
{
    private TextView title;

    private Button left;

    private Button right;

    private RelativeLayout relativeLayout;

    public GDTitle(Context context)
    {
        this(context, null);
    }

    public GDTitle(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GDTitle(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(final Context context)
    {
        // Inflated without a parent and added to this frame at the end of init, after its children
        // have been looked up.
        View view = LayoutInflater.from(context).inflate(R.layout.title_bar, null);

        title = (TextView) view.findViewById(R.id.title_text);
        left = (Button) view.findViewById(R.id.title_left);
        right = (Button) view.findViewById(R.id.title_right);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        right.setVisibility(View.INVISIBLE);
        right.setFocusable(false);
        right.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // A full down-then-up pair is sent, as a real key press produces; the context must
                // be an Activity, or the cast throws ClassCastException.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                ((Activity) context).dispatchKeyEvent(keyEvent);
                keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
                ((Activity) context).dispatchKeyEvent(keyEvent);
            }
        });
        this.addView(view);
    }

    public TextView getTitleView()
    {
        return title;
    }

    public Button getLeftView()
    {
        return left;
    }

    public FrameLayout getRightContentFrame()
    {
        // Looked up on each call rather than cached.
        return (FrameLayout) findViewById(R.id.right_content);
    }

    public void setText(String text)
    {
        title.setText(text);
    }

    public void setText(int resid)
    {
        title.setText(resid);
    }
}
