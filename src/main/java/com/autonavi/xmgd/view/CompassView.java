/*
 * Draws a satellite sky plot into an off-screen bitmap, and onDraw copies that bitmap to the
 * screen. init reads the sizes from resources, builds the paints, allocates a square bitmap and
 * draws the dial with drawOrient. updateView stores the satellite array and calls init again, so
 * each update starts from a fresh bitmap with only the dial on it; it then draws the satellites
 * with drawSate and invalidates the view. setLayoutParams forces the view to the bitmap's size, so
 * it depends on init having run, which the constructor does.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xm.navigation.engine.dto.GSatellite;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.utility.Tool;

/**
 * 罗盘视图<br>
 */
public class CompassView extends View {

	/** 上下文Activity */
	private Context				context				= null;
	/** 画布，用于离屏绘图 */
	private Bitmap				mBitmap				= null;
	/** 画布，用于离屏绘图 */
	private Canvas				mCanvas				= null;
	/** 卫星图片 */
	private Bitmap				imgSatellite		= null;

	/** 罗盘半径 */
	private int					mRadius;
	/** 罗盘x坐标 */
	private int					mCompassX;
	/** 罗盘y坐标 */
	private int					mCompassY;
	/** 字体大小 */
	private int					textSize			= 30;
	/** 方向和度数画笔 */
	private Paint				orientPaint;
	/** 文字画笔 */
	private Paint				textPaint;
	/** 卫星画笔 */
	private Paint				satePaint;
	/** 显示的卫星 */
	private GSatellite[]	satellites;

	/** 屏幕分辨率比例系数 */
	private float				scale;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Building the bitmap here means the dial is ready before the first layout or draw.
		init();
	}

	private void drawOrient() {
		// The filter adds anti-aliasing and bitmap filtering to everything drawn on the off-screen
		// canvas.
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// 绘制罗盘
		orientPaint.setStrokeWidth(3);
		orientPaint.setStyle(Paint.Style.STROKE);
		orientPaint.setColor(Color.BLACK);
		// The centre is (mCompassX, mCompassX), the middle of the square bitmap. The outer ring is
		// inset by 7dp, rounded: at density 2 that is 7*2+0.5 = 14.5 px inside mRadius.
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius - (7 * scale + 0.5f), orientPaint);

		// 绘制圆圈
		orientPaint.setStrokeWidth(1);
		orientPaint.setStyle(Paint.Style.STROKE);
		// Dashes 5 px on and 5 px off, with a phase of 1. The paint keeps this effect, but init
		// builds a new paint on each update.
		DashPathEffect e = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		orientPaint.setPathEffect(e);
		// Integer division gives the inner rings: with mRadius 100 they are 66 and 33 px.
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius * 2 / 3, orientPaint);
		mCanvas.drawCircle(mCompassX, mCompassX, mRadius / 3, orientPaint);

		// 绘制直径
		mCanvas.drawLine(mCompassX, mCompassX, mCompassX, mCompassX / 3 + 10, orientPaint);
		// "N" is drawn 1.2 times larger, and the size is reset right after so the degree labels
		// use the normal size.
		textPaint.setTextSize((int) (textSize * 1.2));
		mCanvas.drawText("N", mCompassX - 10, mCompassX / 4 + 10, textPaint);
		textPaint.setTextSize(textSize);
		// 绘制度数标志
		int orientDegree = 0;
		float orientDegreeLen = 0;
		// Each pass turns the canvas 30° clockwise about the centre, then draws a spoke and a
		// label at the top. The 11 passes give labels 30 to 330.
		for (int i = 0; i < 11; i++) {
			mCanvas.rotate(30, mCompassX, mCompassX);
			mCanvas.drawLine(mCompassX, mCompassX, mCompassX, mCompassX / 3 + 10, orientPaint);
			orientDegree = (i + 1) * 30;
			orientDegreeLen = 10 * scale + 0.5f;
			// Labels of 120 and above have three digits, so they are moved further left to stay
			// centred on the spoke.
			if (orientDegree > 100) {
				orientDegreeLen = 15 * scale + 0.5f;
			}
			mCanvas.drawText("" + orientDegree + "°", mCompassX - orientDegreeLen, mCompassX / 4 + 10, textPaint);
		}
		// A twelfth turn makes the total 360°, so the canvas is back upright before drawSate uses
		// it.
		mCanvas.rotate(30, mCompassX, mCompassX);

	}

	/**
	 * 绘制卫星
	 * @param satelliteR 卫星绘制的半径
	 */
	private void drawSate(float satelliteR) {
		// Every satellite rotates about the dial centre (mCompassX, mCompassX).
		float textCy = mCompassX;
		
		// A null array draws nothing.
		int satelliteNum = satellites != null ? satellites.length : 0;
		for (int i = 0; i < satelliteNum; i++) {
			GSatellite sate = satellites[i];
			// Azimuth is used as a clockwise rotation from the "N" spoke, and elevation sets the
			// distance along that spoke.
			float oritation = sate.nAzimuth;
			float elevation = sate.nElevation;


			mCanvas.rotate(oritation, textCy, textCy);
			// The top of the icon is at centre*elevation/90. Elevation 90 puts it at the centre
			// and 0 at the top edge; with centre 110 and elevation 45, y is 55.
			mCanvas.drawBitmap(imgSatellite, textCy, textCy * elevation / 90, satePaint);
			
			// 绘制卫星号
			int id = sate.nID;
			// These paint changes stay until init builds a new textPaint on the next update.
			textPaint.setColor(Color.rgb(195, 100, 10));
			textPaint.setTextSize(textSize);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			// The satellite number is drawn 10 px below the icon's top, on the same rotated spoke.
			mCanvas.drawText("" + id, textCy, elevation * textCy / 90 + 10, textPaint);
			
			// 取消旋转
			mCanvas.rotate(-oritation, textCy, textCy);
		}
	}

	public void init() {
		// The radius comes from a dimension resource, so it is already in pixels.
		mRadius = (int) context.getResources().getDimension(R.dimen.large_circle);
		imgSatellite = Tool.loadImage(context, R.drawable.satellite);
		textSize = (int) context.getResources().getDimension(R.dimen.text_size);

		// The 10 px margin keeps the ring and labels inside the bitmap.
		mCompassX = mRadius + 10;
		mCompassY = mRadius + 10;

		scale = context.getResources().getDisplayMetrics().density;

		orientPaint = new Paint();
		textPaint = new Paint();
		satePaint = new Paint();

		orientPaint.setAntiAlias(true);

		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(30);

		satePaint.setAntiAlias(true);
		satePaint.setColor(Color.YELLOW);
		satePaint.setStyle(Paint.Style.FILL);

		// The bitmap is square, with each side 2*(mRadius+10).
		mBitmap = Bitmap.createBitmap(mCompassX * 2, mCompassX * 2, Bitmap.Config.ARGB_8888);

		mCanvas = new Canvas();
		mCanvas.setBitmap(mBitmap);

		drawOrient();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The finished bitmap is copied at (0,0) and not scaled.
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Whatever size the caller asks for, the view takes the bitmap's size. params must not be
		// null.
		params.width = mBitmap.getWidth();
		params.height = mBitmap.getHeight();
		super.setLayoutParams(params);
	}

	/** 更新视图 */
	public void updateView(GSatellite[] satellites) {
		this.satellites = satellites;
		// 清空所有
		init();

		// With null, only the dial is drawn, which clears any satellites shown before.
		if (satellites != null) {
			float radius = mRadius - (7 * scale + 0.5f);
			drawSate(radius);
		}

		// This schedules onDraw, which shows the rebuilt bitmap.
		invalidate();
	}

}
