package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.http.FeedbackUploader;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 数据反馈表单：反馈的地点（名称、地址、电话）、问题描述、联系方式和一张图片，提交到
 * ServerUrls.feedbackUrl。feedback_type 1 为数据错误（地点取地图中心），2 为地点错误
 * （地点由 "feedback_poi" 给出）。提交由 FeedbackClickListener 起一个 FeedbackSubmitThread，
 * 结果经 FeedbackHandler 回到本页。
 */
public class DataFeedback extends GDActivity {
	/** A request is out; FeedbackHandler clears it with the answer. */
	static boolean requesting = false;
	/** The submit thread is sending. */
	static boolean uploading = false;
	/** Folder of the picture being sent. */
	static String storagePath;

	/** The dialog shown over the form, other than the progress (2). */
	Dialog dialog;
	CustomDialog progressDialog;
	Context context;
	Handler handler;
	/** The picture added to the feedback, or null. */
	Bitmap screenshot;

	private int feedbackType = 1;
	private PoiInfo poi;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText otherEdit;
	private EditText contactEdit;
	private TextView picText;
	private boolean exiting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		context = getApplicationContext();
		handler = new FeedbackHandler(this);
		storagePath = NaviApplication.NAVIDATA + File.separator + "feedback" + File.separator;
		new File(storagePath).mkdirs();

		setContentView(R.layout.data_feedback);
		feedbackType = getIntent().getIntExtra("feedback_type", 1);
		Serializable given = getIntent().getSerializableExtra("feedback_poi");
		if (given instanceof PoiInfo) {
			poi = (PoiInfo) given;
		} else if (NaviLogic.shareInstance() != null) {
			GMapCenterInfo center = NaviLogic.shareInstance().getMapCenterInfo();
			if (center != null && center.CenterCoord != null) {
				poi = new PoiInfo(center.CenterCoord);
				poi.szName = center.szRoadName;
			}
		}

		GDTitleEx title = (GDTitleEx) findViewById(R.id.feedback_title);
		title.setText(feedbackType == 2 ? R.string.anri_feedback_dtype_1 : R.string.feedback_data_error);
		title.getRightView().setVisibility(View.GONE);
		nameEdit = (EditText) findViewById(R.id.feedback_poi_name);
		addressEdit = (EditText) findViewById(R.id.feedback_poi_address);
		phoneEdit = (EditText) findViewById(R.id.feedback_poi_phone);
		otherEdit = (EditText) findViewById(R.id.feedback_poi_other);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		picText = (TextView) findViewById(R.id.feedback_pic_text);
		if (poi != null) {
			nameEdit.setText(poi.szName);
			addressEdit.setText(poi.szAddr);
			phoneEdit.setText(poi.szTel);
		}
		findViewById(R.id.feedback_add_pic).setOnClickListener(new AddPictureClickListener(this));
		Button submit = (Button) findViewById(R.id.feedback_submit);
		submit.setOnClickListener(new FeedbackClickListener(this));
	}

	/**
	 * The form as a request to the feedback service, or null when it can't be sent: an empty
	 * description is told; a feedback without a place gets the location error (6).
	 */
	final FeedbackUploader createUploader() {
		String other = otherEdit.getText().toString().replaceAll("\n", "").trim();
		if (other.length() == 0) {
			Tool.getTool().showToast(R.string.account_input_null, context);
			return null;
		}
		if (poi == null || poi.Coord == null) {
			handler.sendEmptyMessage(6);
			return null;
		}
		FeedbackUploader uploader = new FeedbackUploader();
		uploader.addParameter("type", String.valueOf(feedbackType));
		uploader.addParameter("name", nameEdit.getText().toString());
		uploader.addParameter("address", addressEdit.getText().toString());
		uploader.addParameter("tel", phoneEdit.getText().toString());
		uploader.addParameter("description", other);
		uploader.addParameter("contact", contactEdit.getText().toString());
		uploader.addParameter("x", String.valueOf(poi.Coord.x));
		uploader.addParameter("y", String.valueOf(poi.Coord.y));
		uploader.addParameter("userid", NaviApplication.userid);
		requesting = true;
		uploading = false;
		return uploader;
	}

	/**
	 * The picture as it is sent: a copy of at most 800 pixels a side; with release the given one
	 * is freed. Null when there is no picture to take it from.
	 */
	final Bitmap processScreenshot(Bitmap source, boolean release) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		float scale = Math.min(1f, 800f / Math.max(w, h));
		Bitmap copy = Bitmap.createScaledBitmap(source, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		if (release && copy != source) {
			source.recycle();
		}
		return copy;
	}

	/**
	 * The feedback was taken: the page closes to the one before it.
	 */
	final void finishFeedback() {
		uploading = false;
		exiting = true;
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 2) {
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setProgressBarContent(Tool.getString(context, R.string.feedback_confirm));
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				screenshot = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				screenshot = null;
			}
			picText.setText(screenshot != null ? data.getData().getLastPathSegment() : "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds a picture to the feedback, chosen from the device's pictures.
	 */
	static class AddPictureClickListener implements View.OnClickListener {
		private DataFeedback feedback;

		AddPictureClickListener(DataFeedback feedback) {
			this.feedback = feedback;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			feedback.startActivityForResult(intent, 1);
		}
	}
}
