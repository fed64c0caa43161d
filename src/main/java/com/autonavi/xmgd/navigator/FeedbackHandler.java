/*
 * Receives the outcome of a DataFeedback submission as a Handler message and reports it with a
 * toast. Every message first dismisses the progress dialog if it is showing and clears the static
 * requesting flag. Codes 2 to 5 show the generic submit error and 6 the location error. Code 1
 * carries the response bytes, which are parsed as JSON. Other what values only get the reset.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import org.json.JSONObject;

class FeedbackHandler extends Handler
{
	private DataFeedback feedback;
	
	FeedbackHandler(DataFeedback feedback) {
		this.feedback = feedback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (feedback.progressDialog != null && feedback.progressDialog.isShowing()) {
			feedback.dismissDialog(2);
		}
		DataFeedback.requesting = false;
		switch (msg.what) {
		case 2:
			Tool.getTool().showToast(
					"" + Tool.

					getString(feedback, R.string.data_dispatch_submit_error),
					feedback.context);
			break;
		case 3:
			Tool.getTool().showToast(
					"" + Tool.

					getString(feedback, R.string.data_dispatch_submit_error),
					feedback.context);
			break;
		case 4:
			Tool.getTool().showToast(
					"" + Tool.

					getString(feedback, R.string.data_dispatch_submit_error),
					feedback.context);
			break;
		case 5:
			Tool.getTool().showToast(
					"" + Tool.

					getString(feedback, R.string.data_dispatch_submit_error),
					feedback.context);
			break;
		case 1:
			// A finish message without a body only logs; no toast is shown and the screen stays
			// open.
			if (msg.obj == null) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi",
							"[DataFeedback] handleMessage impossible things");
				}
			} else {
				byte[] rsp = (byte[]) msg.obj;
				if (Tool.

				LOG) {
					Tool.LOG_I("autonavi70_hmi", "[DataFeedback] handleMessage REQUEST_FINISH"
							+ Tool.getString(rsp));
				}
				// The raw bytes are turned into text by Tool.getString before JSON parsing.
				String strHttpResult = Tool.getString(rsp);
				try {
					JSONObject jsonObj = new JSONObject(strHttpResult);
					int code = jsonObj.getInt("code");
					Tool.LOG_I("autonavi70_hmi", "[DataFeedback] code = " + code);
					// For example, a body of {"code":1} shows the success toast and calls
					// finishFeedback, while {"code":0} shows the other-error toast and leaves the
					// screen open.
					if (code == 1) {
						Tool.getTool().showToast(
								Tool.

								getString(feedback,
										R.string.data_dispatch_submit_for_ok),
								feedback.context);
						feedback.finishFeedback();

					} else {
						Tool.getTool().showToast(
								""
										+ Tool.

										getString(feedback,
												R.string.data_dispatch_submit_other_error),
								feedback.context);
					}
				} catch (Exception ex) {
					// Reached when the body is not JSON or has no integer code; the user sees the
					// other-error toast.
					if (Tool.LOG) {
						Tool.LOG_I("autonavi70_hmi",
								"[DataFeedback] REQUEST_OK but prase error");
					}
					Tool.getTool().showToast(
							""
									+ Tool.

									getString(feedback,
											R.string.data_dispatch_submit_other_error),
							feedback.context);
				}
			}
			break;
		case 6:
			Tool.getTool().showToast(
					""
							+ Tool.

							getString(feedback,
									R.string.data_dispatch_submit_locationerror),
					feedback.context);
			break;

		}
	}
}
