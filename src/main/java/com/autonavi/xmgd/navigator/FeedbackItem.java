package com.autonavi.xmgd.navigator;

import android.content.Context;

import java.io.Serializable;

/**
 * One record of the feedback history as the server lists it: its name, id, data type and the type
 * of its group ("0" data, "1" electronic eye, "2" software). The detail screen asks for it by id,
 * type and data type; its row text comes from the context given (getTitle). Kept across a recreation of the history screen, hence Serializable.
 */
class FeedbackItem implements Serializable {
	private static final long serialVersionUID = 1L;

	final String name;
	final String id;
	final String datatype;
	final String type;

	FeedbackItem(Context context, String name, String id, String datatype, String type) {
		this.name = name;
		this.id = id;
		this.datatype = datatype;
		this.type = type;
	}

	/**
	 * The text of its row: the name, or the group's kind of problem when the record has none.
	 */
	String getTitle(Context context) {
		if (name != null && name.length() != 0) {
			return name;
		}
		if ("0".equals(type)) {
			return context.getString(R.string.feedback_data_error);
		} else if ("1".equals(type)) {
			return context.getString(R.string.feedback_eye_dis);
		}
		return context.getString(R.string.feedback_software_error);
	}
}
