/*
 * Starts a feedback upload on click by showing dialog 2 and running the built uploader on a new
 * FeedbackSubmitThread.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.http.FeedbackUploader;

class FeedbackClickListener implements View.OnClickListener {
    private DataFeedback feedback;

    FeedbackClickListener(DataFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the feedback dialog shows or the shared requesting flag is set;
        // a null uploader also ends the click.
        if (!((feedback.dialog != null) && feedback.dialog.isShowing()) && !DataFeedback.requesting) {
            FeedbackUploader uploader = feedback.createUploader();
            if (uploader != null) {

                feedback.showDialog(2);
                new FeedbackSubmitThread(feedback, uploader).start();
            }
        }
    }
}
