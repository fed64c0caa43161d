package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text line that keeps long names short: ellipsizeText cuts a name longer than MAX_CHARS and
 * ends it with an ellipsis, so a count or label after it stays visible.
 */
public class TrimmedTextView extends TextView {

	/** Characters of a name kept whole. */
	public static final int MAX_CHARS = 16;

	public TrimmedTextView(Context context) {
		super(context);
	}

	public TrimmedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * text as it is when it has at most MAX_CHARS characters, else its first MAX_CHARS - 1 and
	 * an ellipsis; null gives "".
	 */
	public static CharSequence ellipsizeText(String text) {
		if (text == null) {
			return "";
		}
		if (text.length() <= MAX_CHARS) {
			return text;
		}
		return text.substring(0, MAX_CHARS - 1) + "\u2026";
	}
}
