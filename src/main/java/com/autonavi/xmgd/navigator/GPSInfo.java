package com.autonavi.xmgd.navigator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.utility.Tool;

/**
 * The GPS state opened by the north arrow of the map: the satellites in view and the last fix
 * (extra "bundle": "satelliteCount", "info"). GPSInfoView draws the figures, GpsView the compass
 * rose with the heading.
 */
public class GPSInfo extends GDActivity {
	private int satelliteCount = 0;
	private GGpsInfo info;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static String two(int v) {
		return v < 10 ? "0" + v : "" + v;
	}

	/** The figures of the last fix, one per line; without a fix, the searching text. */
	public void drawGpsInfo(Canvas canvas) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(24);
		float y = 30;
		canvas.drawText("satellites: " + satelliteCount, 10, y, paint);
		y += 30;
		if (info == null || info.nValid == 0) {
			canvas.drawText(Tool.getString(this, R.string.common_searching_gps), 10, y, paint);
			return;
		}
		if (info.date != null && info.time != null) {
			canvas.drawText(info.date.year + "-" + two(info.date.month) + "-" + two(info.date.day) + " "
					+ two(info.time.hour) + ":" + two(info.time.minute) + ":" + two(info.time.second),
					10, y, paint);
			y += 30;
		}
		canvas.drawText("fix satellites: " + info.nNumberOfSatellite, 10, y, paint);
		y += 30;
		canvas.drawText("speed: " + info.nSpeed + " km/h", 10, y, paint);
		y += 30;
		canvas.drawText("azimuth: " + info.nAzimuth, 10, y, paint);
		y += 30;
		canvas.drawText("altitude: " + info.nAltitude + " m", 10, y, paint);
	}

	/** A compass rose with the heading of the last fix as a line from the centre. */
	public void drawGpsView(Canvas canvas) {
		float cx = canvas.getWidth() / 2f;
		float cy = canvas.getHeight() / 2f;
		float r = Math.min(cx, cy) - 10;
		if (r <= 0) {
			return;
		}
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy, r, paint);
		canvas.drawCircle(cx, cy, r / 2, paint);
		canvas.drawLine(cx - r, cy, cx + r, cy, paint);
		canvas.drawLine(cx, cy - r, cx, cy + r, paint);
		if (info != null && info.nValid != 0) {
			double a = Math.toRadians(info.nAzimuth);
			paint.setColor(Color.GREEN);
			canvas.drawLine(cx, cy, (float) (cx + r * Math.sin(a)), (float) (cy - r * Math.cos(a)), paint);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			satelliteCount = bundle.getInt("satelliteCount", 0);
			Object o = bundle.getSerializable("info");
			if (o instanceof GGpsInfo) {
				info = (GGpsInfo) o;
			}
		}
		setContentView(R.layout.gps_info);
	}
}
