/*
 * Draws a horizontal route progress strip in layers: a blue base across the view, coloured traffic
 * segments for each road, gray for the part already driven, and a car icon at the current
 * position. drawColorLines shades each band vertically from a seven-step palette.
 * updateGuideRoadList turns each road's remaining distance into a pixel segment.
 * updateManeuverInfo turns the car's remaining distance into currentPosX and asks for a redraw.
 * Both scale by the width set in onSizeChanged, and onDraw paints the layers in that order, so
 * each one covers the one before.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticInfo;
import com.autonavi.xm.navigation.engine.enumconst.GTrafficStream;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.manager.TmcManager;

import java.util.ArrayList;

public class RouteProcessBar extends View {
	// 底色
	private static final int[] BLUE_COLORS = new int[] { Color.rgb(31, 126, 207),
			Color.rgb(26, 134, 215), Color.rgb(20, 143, 224), Color.rgb(14, 152, 233),
			Color.rgb(8, 161, 242), Color.rgb(3, 169, 250), Color.rgb(0, 174, 255) };
	/**
	 * Each palette holds seven shades from darker to lighter; drawColorLines puts the last,
	 * lightest one at the top.
	 */
	private static final int[] GREEN_COLORS = new int[] { Color.rgb(25, 151, 0),
			Color.rgb(26, 159, 0), Color.rgb(28, 169, 0), Color.rgb(29, 178, 0),
			Color.rgb(31, 188, 0), Color.rgb(32, 196, 0), Color.rgb(33, 201, 0) };
	private static final int[] RED_COLORS = new int[] { Color.rgb(174, 0, 0), Color.rgb(187, 0, 0),
			Color.rgb(202, 0, 0), Color.rgb(218, 1, 1), Color.rgb(233, 1, 1), Color.rgb(246, 1, 1),
			Color.rgb(255, 1, 1) };
	private static final int[] YELLOW_COLORS = new int[] { Color.rgb(215, 152, 0),
			Color.rgb(222, 164, 0), Color.rgb(229, 179, 0), Color.rgb(237, 193, 0),
			Color.rgb(244, 208, 0), Color.rgb(251, 220, 0), Color.rgb(255, 228, 0) };
	private static final int[] GRAY_COLORS = new int[] { Color.rgb(105, 105, 105), 
		Color.rgb(113, 113, 113),	Color.rgb(122, 122, 122), Color.rgb(132, 132, 132),
		Color.rgb(141, 141, 141), Color.rgb(149, 149, 149), Color.rgb(155, 155, 155) };
	
	// 路况颜色
	private static final int[] COLOR_FREE = GREEN_COLORS;
	/**
	 * Busy and slow share yellow and crowded and severe share red, so only three traffic levels
	 * show; uncovered and none use the base blue and blend into it.
	 */
	private static final int[] COLOR_BUSY = YELLOW_COLORS;
	private static final int[] COLOR_SLOW = YELLOW_COLORS;
	private static final int[] COLOR_CROWDED = RED_COLORS;
	private static final int[] COLOR_SEVERE_CROWDED = RED_COLORS;
	private static final int[] COLOR_UNCOVERED = BLUE_COLORS;
	private static final int[] COLOR_NONE = BLUE_COLORS;
	// 汽车色彩
	private static final int[] COLOR_CAR = BLUE_COLORS;
	
	/** 控件宽度 */
	private int width = 0;
	/** 控件高度 */
	private int height = 0;
	
	// 记录路况信息
	private class TMCLine {
		/**
		 * Span in pixels from the left of the drawing area, plus the palette that fills it.
		 */
		int startX;
		int endX;
		int[] colors;
	}
	// TMC路况线
	private ArrayList<TMCLine> mTMCRouteLines = new ArrayList<TMCLine>();

	// 记录当前位置
	private int currentPosX = 0; 
	// 显示位置用的小汽车
	private Bitmap carIcon = null;
	private Context mContext = null;
	
	public RouteProcessBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RouteProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RouteProcessBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 画色带
	 * @param canvas
	 * @param X1 开始画色带X坐标
	 * @param X2 结束画色带X坐标
	 * @param Y1 开始画色带Y坐标
	 * @param Y2 结束画色带Y坐标
	 * @param colors 色带信息
	 */
	private void drawColorLines(Canvas canvas, int X1, int X2, int Y1, int Y2, int[] colors) {
		if (colors == null) {
			return;
		}
		// The band is split into T strips, one per colour, with the colour order reversed so the
		// last entry sits on top.
		int T = colors.length;	// 颜色分割值

		int height = Y2 - Y1;		// 高度
		Paint paint = new Paint();	// 设置画笔
		for (int i = 0; i < T; ++i) {
			paint.setColor(colors[T - i - 1]);	// 分配颜色
			// Integer division keeps the strips touching and ends the last one exactly at Y2:
			// height 20 with 7 colours gives edges 0, 2, 5, 8, 11, 14, 17, 20.
			canvas.drawRect(X1, i * height / T + Y1, X2, (i + 1) * height / T + Y1, paint);
		}
	}
	
	/**
	 * 路况数据转路况颜色
	 * @param trafficStream 路况信息
	 * @return 颜色值
	 */
	private int[] getColorFromTMC(
			GTrafficStream trafficStream) {
		if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_FREE) {
			return COLOR_FREE;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_BUSY) {
			return COLOR_BUSY;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_SLOW) {
			return COLOR_SLOW;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_CROWDED) {
			return COLOR_CROWDED;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_SEVERE_CROWDED) {
			return COLOR_SEVERE_CROWDED;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_UNCOVERED) {
			return COLOR_UNCOVERED;
		} else if (trafficStream == GTrafficStream.GTRAFFIC_STREAM_NONE) {
			return COLOR_NONE;
		}
		
		// Any other value, null included, gets the same blue as none.
		return COLOR_NONE;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		// Decoded once here; onDraw skips the icon if decoding gave null.
		carIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_strip_mmm);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Every layer fills the middle half of the height, height/4 to height*3/4 (10 to 30 for
		// height 40), and x starts at 0 with no padding offset.
		super.onDraw(canvas);
		
		// 画底色线
		drawColorLines(canvas, 
					0, width, 
					height / 4, height * 3 / 4, 
					BLUE_COLORS);
		// 画路况线
		int count = mTMCRouteLines.size();
		// Segments are drawn over the blue base, so any width that no segment covers stays blue.
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				TMCLine tmcLine = mTMCRouteLines.get(i);
				drawColorLines(canvas, tmcLine.startX, tmcLine.endX, 
						height / 4, height * 3 / 4, 
						tmcLine.colors);
			}
		}
		// 画走过的路线
		drawColorLines(canvas, 0, currentPosX, 
				height / 4, height * 3 / 4, 
				GRAY_COLORS);
		
		// 画当前车图标
		if (carIcon != null) {
			// The icon is centred on currentPosX and on the vertical middle, so it spills past the
			// band and, near either end, past the view's edges.
			int carIconWidth = carIcon.getWidth();
			int carIconHeight = carIcon.getHeight();
			Paint paint = new Paint();
			canvas.drawBitmap(carIcon, 
					currentPosX - carIconWidth / 2, height / 2 - carIconHeight / 2, 
					paint);
		}
	}
	
	/**
	 * 控件大小改变
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Width and height exclude padding and set the scale for every pixel position computed
		// later.
		width = w - getPaddingLeft() - getPaddingRight();
		height = h - getPaddingTop() - getPaddingBottom();
	}
	
	/**
	 * 设置路况信息
	 * @param guideRoadList	导航要件信息
	 * @param pathStatisticInfo 总路程
	 */
	public void updateGuideRoadList(GGuideRoadList guideRoadList, GPathStatisticInfo pathStatisticInfo) {
		// Cleared first, so every early return leaves only the base, the driven part and the car.
		mTMCRouteLines.clear();
		
		if (guideRoadList == null || pathStatisticInfo == null) {
			return;
		}
		// With traffic info off, no segments are built.
		if ((TmcManager.getInstance() == null) || (TmcManager.getInstance().isTmcOpened() == false)) {
			return;
		}
		
		final int totalRouteDis = pathStatisticInfo.nTotalDis;
		for (int i = 0; i < guideRoadList.nNumberOfRoad; ++i) {
			GGuideRoadInfo guideRoadInfo = guideRoadList.pGuideRoadInfo[i];
			TMCLine tmcLine = new TMCLine();
			tmcLine.colors = getColorFromTMC(guideRoadInfo.eTrafficStream);
			if (i > 0) {
				// Each segment starts where the previous one ended, so the segments run on from x
				// = 0.
				tmcLine.startX = mTMCRouteLines.get(i - 1).endX;
			} else {
				tmcLine.startX = 0;
			}
			// The end is the fraction already travelled at the end of this road, times the width:
			// a total of 10000, 7500 remaining and width 400 give (1 - 0.75) * 400 = 100; 1.0f
			// forces float division.
			tmcLine.endX = (int) ((1 - guideRoadInfo.nTotalRemainDis / (1.0f * totalRouteDis)) * width);
			// There is no invalidate here, so new segments appear on the next redraw, such as the
			// one updateManeuverInfo requests.
			mTMCRouteLines.add(tmcLine);
		}
	}
	
	/**
	 * 设定当前位置
	 * @param maneuverInfo	当前位置信息
	 * @param pathStatisticInfo	总路程信息
	 */
	public void updateManeuverInfo(GManeuverInfo maneuverInfo, GPathStatisticInfo pathStatisticInfo) {
		if (maneuverInfo == null || pathStatisticInfo == null) {
			return;
		}
		
		final int totalRouteDis = pathStatisticInfo.nTotalDis;
			
		// Uses the same scaling as the road segments: 2500 remaining of 10000 on a 400-pixel bar
		// puts the car at 300.
		currentPosX = (int) ((1 - maneuverInfo.nTotalRemainDis / (1.0f * totalRouteDis)) * width);
		
		invalidate();
	}
}
