/*
 * Sends a feedback report off the UI thread. Any screenshot is first processed, scaled and written
 * to a fixed file under the feedback storage path. That file is then attached, and the report is
 * posted to the feedback URL.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Bitmap;

import com.autonavi.xmgd.http.HttpClient;
import com.autonavi.xmgd.http.HttpResponse;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.BitmapTool;

import java.io.File;

class FeedbackSubmitThread extends java.lang.Thread{
	private DataFeedback feedback ;
	private HttpClient uploader ;
	public FeedbackSubmitThread(DataFeedback feedback,HttpClient uploader){
		this.feedback = feedback ;
		this.uploader = uploader;
	}

	private void saveScreenshot(){
		if(feedback.screenshot != null){
			Bitmap image = feedback.processScreenshot(feedback.screenshot, true);
			if(image != null){
				Bitmap zoom = BitmapTool.zoomToSize(image, 500.0);
				BitmapTool.saveImage(zoom, DataFeedback.storagePath + "image.jpg");
			}else{
				// Clearing the screenshot here makes uploadFeedback skip the attachment when
				// processing failed.
				feedback.screenshot = null;
			}
		}
	}

	private void uploadFeedback(){
		if(feedback.screenshot != null){
			File file = new File(DataFeedback.storagePath + "image.jpg");
			uploader.uploadFile("picture", file ,  "image/jpeg");
		}
		HttpResponse response = uploader.request(ServerUrls.feedbackUrl); 
		// The reply code becomes the message's what and the reply data its obj, delivered on the
		// feedback handler's thread.
		feedback.handler.obtainMessage(response.getCode(),response.getData()).sendToTarget();
	}

	@Override
	public void run(){
		DataFeedback.uploading = true;
		saveScreenshot();
		uploadFeedback();
	}
}
