/*
 * Draws road lines on an Android Canvas as 3D strips, where each segment is drawn wider the
 * further down the screen (larger y) it sits. Count_3DLine turns a screen y and a base width into
 * an odd pixel width. The polyline methods pass that width to GraphicCanvas.drawSmoothPath for
 * each segment. PolyLine3DBorder also appends each width to Global.d3Width, and PolyLine3DRoad
 * later replays those widths in the same order. RouteLineRound3D2 instead builds up to 38 nested
 * quadrilateral strips per segment, shaded from the outer color to the inner color. The entry
 * methods store screen size and colors in fields that the drawing methods read afterwards.
 */
package com.meltadex.middleware;

import android.graphics.Canvas;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.meltadex.mek.MAPPOINT;

public final class Draw3DLine {

	private int m_SCREEN_WIDTH;
	private int m_SCREEN_HEIGHT;
	/**
	 * Created on the first getInstance call, so every caller shares the screen-size, color and
	 * coordinate fields below.
	 */
	private static Draw3DLine instance;
	public static final int G3D_NUM = 2;
	private int m_crIn;
	private int m_crOut;
	public static final int TABLE_CIRCLE = 75;
	/**
	 * Widths are capped at TABLE_MAX - 1, which is 149 pixels.
	 */
	public static final int TABLE_MAX = TABLE_CIRCLE * 2;

	/**
	 * Reusable two-point buffer: each polyline method points pts at pts0 and pts1 and overwrites
	 * them for every segment before drawing.
	 */
	private final MAPPOINT[] pts = new MAPPOINT[ G3D_NUM ];
	private final MAPPOINT pts0 = new MAPPOINT();
	private final MAPPOINT pts1 = new MAPPOINT();

	/**
	 * Left and right edge start and end coordinates for every strip slot. RouteLineRound3D2
	 * reallocates them on each call with (npnt - 1) * 38 entries, and its clipping step rewrites
	 * the start entries in place.
	 */
	int[] sxL;
	int[] syL;
	int[] exL;
	int[] eyL;
	int[] sxR;
	int[] syR;
	int[] exR;
	int[] eyR;

	private Draw3DLine() {
	}
	
	public static Draw3DLine getInstance() {
		if (instance == null) {
			instance = new Draw3DLine();
		}
		return instance;
	}

	/**
	* 按全屏尺寸绘制3D线
	* @param pt 坐标点
	* @param ptNum 点的数量
	* @param polyW 道路宽度
	* @param crIn 线的颜色
	* @param path 是否按屏幕位置计算宽度
	*/
	public void DrawAntiPolyline3D(Canvas g, MAPPOINT pt[], int ptNum, int polyW, int crIn, boolean path) {

		// Only a null array is rejected; ptNum must still not exceed pt.length.
		if(pt == null)
			return;
		
		Polyline3D(
				g, pt, ptNum, polyW, 
				Global.ScreenWidth,Global.ScreenHeight, crIn, path);
	}
	
	/**绘制3D线
	* @param pt 坐标点
	* @param ptNum 点的数量
	* @param polyW 道路宽度
	* @param canW 画布宽度
	* @param canH 画布高度
	* @param crIn 线的颜色
	* @param path 是否按屏幕位置计算宽度
	* @return 总是返回 1
	*/
	public int Polyline3D(Canvas g, MAPPOINT pt[], int ptNum, int polyW, int canW, int canH, int crIn, boolean path) {
		
		// Stores the height that Count_3DLine reads; it must be set before any width is computed.
		m_SCREEN_WIDTH = canW;
		m_SCREEN_HEIGHT = canH;
		
		PolyLine3DBorder(g, pt, ptNum, polyW, crIn, path);
		return 1;
	}

	/**
	* 绘制道路线边框
	* @param polyW 线的宽度
	* @param pt 坐标点
	* @param ptNum 点个数
	* @param crIn 线边框内部颜色
	* @return 成功与否
	*/
	public int PolyLineRound3D(Canvas g, MAPPOINT pt[], int ptNum, int polyW, int crIn) {
		int nCount;
		
		// Forces the width odd and caps it, so 8 becomes 9 and 200 becomes 149.
		if(polyW % 2 == 0)
			polyW++;
		
		if (polyW > TABLE_MAX - 1)
			polyW = TABLE_MAX - 1;
		int x0, y0, x1, y1;
		pts[0] = pts0;
		pts[1] = pts1;

		// Each segment is ordered so its larger-y end comes first (on equal y, pt[i + 1] is
		// first); a ptNum of 0 or 1 draws nothing.
		for (int i = 0; i < ptNum - 1; i++) {
			if (pt[i].y > pt[i + 1].y) {
				x0 = pt[i].x;
				y0 = pt[i].y;
				x1 = pt[i + 1].x;
				y1 = pt[i + 1].y;
			} else {
				x0 = pt[i + 1].x;
				y0 = pt[i + 1].y;
				x1 = pt[i].x;
				y1 = pt[i].y;
			}
			// Width comes from the segment's midpoint y. This method never sets m_SCREEN_HEIGHT,
			// so it relies on an earlier Polyline3D or Routeline3D call.
			nCount = Count_3DLine((y0 + y1) >> 1, polyW);
			// A zero width aborts the loop, so segments after it stay undrawn.
			if(nCount == 0)
				return 0;
					
			pts[0].x = x0;
			pts[0].y = y0;
			
			pts[1].x = x1;
			pts[1].y = y1;
			
			GraphicCanvas.drawSmoothPath(g, pts, nCount, crIn, true);
		}
		
		return 1;
	}

	/**
	* 绘制道路线边框，并把每段的宽度记入 Global.d3Width
	* @param polyW 线的宽度
	* @param pt 坐标点
	* @param ptNum 点个数
	* @param crIn 线边框内部颜色
	* @return 成功与否
	*/
	public boolean PolyLine3DBorder(Canvas g, MAPPOINT pt[], int ptNum, int polyW, int crIn, boolean path) {

		if (null == pt)
			return false;
		
		int nCount;

		if(polyW % 2 == 0)
			polyW++;
		
		if (polyW > TABLE_MAX - 1)
			polyW = TABLE_MAX - 1;
		
		int x0, y0, x1, y1;
		pts[0] = pts0;
		pts[1] = pts1;
		for (int i = 0; i < ptNum - 1; i++) {
			if (pt[i].y > pt[i + 1].y) {
				x0 = pt[i].x;
				y0 = pt[i].y;
				x1 = pt[i + 1].x;
				y1 = pt[i + 1].y;
			} else {
				x0 = pt[i + 1].x;
				y0 = pt[i + 1].y;
				x1 = pt[i].x;
				y1 = pt[i].y;
			}
			
			// When path is false, every segment gets a fixed width of 3, whatever its y.
			if (path)
				nCount = Count_3DLine((y0 + y1) >> 1, polyW);
			else
				nCount = 3;
	
			// The width is recorded before the zero check, giving one entry per attempted segment,
			// in order, for PolyLine3DRoad to consume.
			Global.d3Width.add(nCount);
			if (0 == nCount)
				return false;
			
			pts[0].x = x0;
			pts[0].y = y0;
			
			pts[1].x = x1;
			pts[1].y = y1;
			
			// Passes nCount + 1, one more than PolyLine3DRoad passes for the same recorded width.
			GraphicCanvas.drawSmoothPath(g, pts, nCount + 1, crIn, path);// 画出屏幕区域内的点间路径
		}
		return true;
	}

	/**
	* 按 Global.d3Width 中记录的宽度绘制道路线
	* @param crIn 线边框内部颜色
	* @return 成功与否
	*/
	public boolean PolyLine3DRoad(Canvas g, MAPPOINT	pt[],int ptNum, int crIn) {
		
		if (null == pt)
			return false;
		
		int nCount;
		int i;

		int x0, y0, x1, y1;
		pts[0] = pts0;
		pts[1] = pts1;
		int nd3Width = Global.d3Width.size();
		for (i = 0; i < ptNum - 1; i++) {
			if (pt[i].y > pt[i + 1].y) {
				x0 = pt[i].x;
				y0 = pt[i].y;
				x1 = pt[i + 1].x;
				y1 = pt[i + 1].y;
			} else {
				x0 = pt[i + 1].x;
				y0 = pt[i + 1].y;
				x1 = pt[i].x;
				y1 = pt[i].y;
			}
			// Global.d3Count is a cursor shared across calls; the points must match the earlier
			// PolyLine3DBorder call, and the method returns false once the recorded widths run
			// out.
			if(Global.d3Count >= nd3Width)
				return false;
			
			nCount = Global.d3Width.get(Global.d3Count++);
			if (0 == nCount)
				return false;
			
			pts[0].x = x0;
			pts[0].y = y0;
			
			pts[1].x = x1;
			pts[1].y = y1;
			
			GraphicCanvas.drawSmoothPath(g, pts, nCount, crIn, true);// 画出屏幕区域内的点间路径
		}
		return true;
	}

	/**
	* 根据屏幕 y 坐标算出对应的宽度
	* @param nY 屏幕 y 坐标
	* @param polyWidth 屏幕 y 以下特征曲线所对应的宽度
	* @return 奇数宽度，最大为 TABLE_MAX - 1
	*/
	public int Count_3DLine(int nY, int polyWidth) {

		// Clamps y into [20, height - 20], which keeps the width factor within a fixed range.
		int y = nY < (20) ? (20) : nY;
		y = y > m_SCREEN_HEIGHT - 20 ? m_SCREEN_HEIGHT - 20 : y;

		// G3D_NUM / 2 is 1. Because << binds looser than *, the divisor is ((h/2) * 2 * (h/2)) <<
		// 1. For h = 800 that is 640000, so y = 400 gives xoff = 160000 / 640000 = 0.25.
		double xoff = (double) (y * y * (G3D_NUM / 2) * (G3D_NUM / 2))
				/ ((m_SCREEN_HEIGHT >> 1) * G3D_NUM * (m_SCREEN_HEIGHT >> 1) << 1);
		// Continuing that example: 0.5 + 0.25 + 400/1600 = 1.0, so polyWidth 9 stays 9. At y = 780
		// the factor is about 1.94, giving 17. At y = 20 it is about 0.51, giving 4, which the odd
		// rule raises to 5.
		int Width = (int) ((0.5 + xoff + (double) (y * (G3D_NUM / 2)) / (m_SCREEN_HEIGHT * G3D_NUM)) * polyWidth);

		if (Width % 2 == 0)
			Width++;
		
		return Width > TABLE_MAX - 1 ? TABLE_MAX - 1 : Width;
	}
	
	/**
	 * Plain screen bounds; the route methods fill it with 0,0 to the screen width and height.
	 */
	public class UIRECT{
		int left;
		int top;
		int bottom;
		int right;
	}

	/**
	* 按全屏尺寸绘制三维路线
	* 
	* @param crewIn 内部颜色
	* @param crewOut 边框颜色
	* @param mappoint 坐标点
	* @param npnt 点的个数
	* @param width 线的宽度
	*/
	void DrawAntiRouteline3D(Canvas g, MAPPOINT mappoint[], int crewIn, int crewOut, int npnt, int width ) {

		UIRECT m_rect = new UIRECT();
		
		m_rect.left = 0;
		m_rect.top = 0;
		m_rect.right = Global.ScreenWidth;
		m_rect.bottom = Global.ScreenHeight;

		Routeline3D( g, mappoint, npnt, crewIn, crewOut, width,
			m_rect.right - m_rect.left, m_rect.bottom - m_rect.top );
		
	}

	/**
	* 绘制3D路线
	* @param mappoint 坐标点
	* @param npnt 点的个数
	* @param crewIn 内边框颜色
	* @param crewOut 外边框颜色
	* @param width 线的宽度
	* @return 总是返回 1
	*/
	int Routeline3D(Canvas g, MAPPOINT mappoint[], int npnt, int crewIn,
			int crewOut, int width, int screenWidth, int screenHeight) {
		m_SCREEN_WIDTH = screenWidth;
		m_SCREEN_HEIGHT = screenHeight;

		// Colors are kept in fields because RouteLineRound3D2 reads them from there instead of
		// taking them as parameters.
		m_crIn = crewIn;
		m_crOut = crewOut;
		
		RouteLineRound3D2(g, mappoint, npnt, width);
		return 1;
	}

	int RouteLineRound3D2(Canvas g, MAPPOINT mappoint[], int npnt, int polyW) {

		int x0, y0, x1, y1;
		int nCount, nEndCount;
		int color[];

		if (polyW % 2 == 0)
			polyW++;

		if (polyW > TABLE_MAX - 1)
			polyW = TABLE_MAX - 1;

		int num; // 需要填充的次数
		int wri; // 起点处的宽度
		int wro; // 终点处的宽度
		int rr, gr, br; // 外边框颜色各分量
		int ro, go, bo; // 内部颜色各分量

		// 每段线在各表中占 38 个槽位
		int pnt_num = (npnt - 1) * 38;

		// Every table gets 38 slots per segment; with npnt of 1 they are empty and nothing is
		// drawn.
		color = new int[pnt_num];

		int wd[] = new int[pnt_num];
		int lr[] = new int[pnt_num];

		int p[] = new int[pnt_num];
		int q[] = new int[pnt_num];
		int r[] = new int[pnt_num];
		int s[] = new int[pnt_num];

		sxL = new int[pnt_num];
		syL = new int[pnt_num];
		exL = new int[pnt_num];
		eyL = new int[pnt_num];
		
		sxR = new int[pnt_num];
		syR = new int[pnt_num];
		exR = new int[pnt_num];
		eyR = new int[pnt_num];

		// Splits 0xRRGGBB colors into channels so they can be averaged or blended.
		br = m_crOut & 0xff;
		gr = m_crOut >> 8 & 0xff;
		rr = m_crOut >> 16 & 0xff;
		
		bo = m_crIn & 0xff;
		go = m_crIn >> 8 & 0xff;
		ro = m_crIn >> 16 & 0xff;

		for (int i = 0; i < npnt - 1; i++)
		{

			if (mappoint[i].y > mappoint[i + 1].y) {
				x0 = mappoint[i].x;
				y0 = mappoint[i].y;
				x1 = mappoint[i + 1].x;
				y1 = mappoint[i + 1].y;
			} else {
				x0 = mappoint[i + 1].x;
				y0 = mappoint[i + 1].y;
				x1 = mappoint[i].x;
				y1 = mappoint[i].y;
			}
			// Computes a width for each end separately, so a strip tapers from its larger-y end to
			// the other end.
			wri = Count_3DLine(y0, polyW);
			wro = Count_3DLine(y1, polyW);
			if (wri == 0)
				continue;

			// Absolute differences keep the angle between 0 and π/2; the sign of the y offset is
			// chosen further down, depending on x direction.
			double angle = Math.atan2(Math.abs(y1 - y0), Math.abs(x1 - x0));// 计算出角度
			
			// Capping at 148 keeps num = wri / 4 + 1 at most 38, the number of slots per segment.
			if (wri >= TABLE_MAX - 1)
				wri = TABLE_MAX - 2;
			if (wro >= TABLE_MAX - 1)
				wro = TABLE_MAX - 2;

			// For example, wri = 17 gives num = 5 fill passes.
			num = wri / 4 + 1;

			// 生成每次填充的宽度表与左右边线坐标
			for (int v = 0; v < num; v++) {
				// Spreads the passes across the segment's 38 slots; with num = 5 the offsets are
				// 0, 7, 15, 22 and 30. Slots left empty keep width 0.
				int idx = i * 38 + v * 38 / num;

				// For wri = 17 the widths are 17, 13, 10, 6 and 3, and the next lines make even
				// ones odd, giving 17, 13, 9, 5 and 3.
				wd[idx] = (num - v) * wri / num;// 宽度表
				lr[idx] = (num - v) * wro / num;
				if (wd[idx] % 2 == 0 && wd[idx] != 0)
					wd[idx] = wd[idx]- 1;
				if (lr[idx] % 2 == 0 && lr[idx] != 0)
					lr[idx] = lr[idx]- 1;

				p[idx] = x0;
				q[idx] = y0;
				r[idx] = x1;
				s[idx] = y1;

				nCount = wd[idx];
				nEndCount = lr[idx];
				// Half of the strip width is projected perpendicular to the segment to find the
				// left and right edge points.
				double startOffX = nCount * Math.sin(angle) / 2.0;
				double startOffY = nCount * Math.cos(angle) / 2.0;

				sxL[idx] = x0 - (int) startOffX;
				sxR[idx] = (int) startOffX + x0;

				// Because y0 >= y1, the direction of x decides which side takes +offset in y,
				// keeping L and R on consistent sides.
				if (x0 > x1)
				{
					syL[idx] = (int) startOffY + y0;
					syR[idx] = y0 - (int) startOffY;
				} else {
					syL[idx] = y0 - (int) startOffY;
					syR[idx] = (int) startOffY + y0;
				}

				double endOffX = nEndCount * Math.sin(angle) / 2.0;
				double endOffY = nEndCount * Math.cos(angle) / 2.0;

				exL[idx] = x1 - (int) endOffX;
				exR[idx] = (int) endOffX + x1;

				if (x0 > x1)
				{
					eyL[idx] = (int) endOffY + y1;
					eyR[idx] = y1 - (int) endOffY;
				} else {
					eyL[idx] = y1 - (int) endOffY;
					eyR[idx] = (int) endOffY + y1;
				}
			}
			
			// 填写颜色表
			byte[] scale = new byte[num];
			// scale[v] = 255 / v is only read at last >= 2, so it is at most 127 and fits in a
			// byte.
			for (int v = 1; v < num; v++)
				scale[v] = (byte) (255 / v);

			if(num==1)
			{
				// A single pass gets the opaque average of the inner and outer colors.
				color[i * 38] = 0xFF000000 | (((ro + rr) / 2) << 16) | (((go + gr) / 2) << 8) | ((bo + br) / 2);
			}
			else if(num==2)
			{
				// Two passes use the outer color for the wide strip and the inner color for the
				// narrow one, each with its own alpha.
				color[i * 38] = m_crOut;
				color[i * 38 + 38 / num] = m_crIn;
			}
			else{
				int last = num - 1;
				for (int v = 0; v < num; v++)
				{
					// Blends from the outer color at v = 0 toward the inner color. With num = 5,
					// scale is 63, so v = 4 reaches 252/256 of the way to the inner color.
					color[i * 38 + v * 38 / num] = 0xFF000000
							| (((ro - rr) * scale[last] * v / 256 + rr) << 16)
							| (((go - gr) * scale[last] * v / 256 + gr) << 8)
							| ((bo - br) * scale[last] * v / 256 + br);
				}
			}
		}
		// 开始绘图,每一条线的绘画方式
		MAPPOINT[] ptree = new MAPPOINT[5];	//矩形
		ptree[0] = new MAPPOINT();
		ptree[1] = new MAPPOINT(); 
		ptree[2] = new MAPPOINT();
		ptree[3] = new MAPPOINT();
		ptree[4] = new MAPPOINT();
		
		MAPPOINT[] MAPPOINTs1 = new MAPPOINT[G3D_NUM];	//边框
		MAPPOINTs1[0] = new MAPPOINT();
		MAPPOINTs1[1] = new MAPPOINT();

		MAPPOINT[] MAPPOINTs2 = new MAPPOINT[G3D_NUM];	//边框
		MAPPOINTs2[0] = new MAPPOINT();
		MAPPOINTs2[1] = new MAPPOINT();
		
		// The slot index is the outer loop, so wider strips of all segments are painted before
		// narrower ones, and the inner shades lie on top across joins.
		for (int v = 0; v < 38; v++) {
			for (int i = 0; i < npnt - 1; i++) {
				int idx = i * 38 + v;

				if (wd[idx] == 0)
					continue;
				
				int nColor = color[idx];
				
				UIRECT m_rect = new UIRECT();

				m_rect.left = m_rect.top = 0;
				m_rect.right = m_SCREEN_WIDTH;
				m_rect.bottom = m_SCREEN_HEIGHT;
				
				// Only the start point of each edge is clipped to the screen; end points are never
				// moved.
				int dx = sxL[idx] - exL[idx]; // ( cx,cy )起点坐标 （ ex,ey ）终点坐标
				int dy = syL[idx]- eyL[idx];

				// y轴
				if (dx == 0) {
					if (sxL[idx] > 0 && sxL[idx] < m_rect.right) {
						// 线框出屏幕顶部
						if (syL[idx] < 0)
							syL[idx] = 0;
						else if (syL[idx] > m_rect.bottom) {
							syL[idx] = m_rect.bottom;
						}
					}
				}
				// x轴
				if (dy == 0) {
					if (syL[idx] > 0 && syL[idx] < m_rect.bottom) {
						// 线框出屏幕左边
						if (sxL[idx] < 0)
							sxL[idx] = 0;
						else if (sxL[idx] > m_rect.right) {
							sxL[idx] = m_rect.right;
						}
					}
				}

				// Treats the edge as y = diff * x + b1 and moves the start point onto whichever
				// screen border it crosses, when the crossing lies within that border.
				double diff=(double) dy/ (double) dx;
				int b1 = (int)((double) syL[idx] - diff * sxL[idx]); // y=Ax+B;x=(y-B)/A

				// 第一象限 y<0
				if (syL[idx] < 0) {
					int _xb = (int)(-b1 / diff);
					if (_xb > 0 && _xb < m_rect.right) {
						sxL[idx] = _xb;
						syL[idx] = 0;
					}
				}

				// <--- 第二象限 x<0
				if (sxL[idx] < 0) {
					if (b1 > 0 && b1 < m_rect.bottom) {
						sxL[idx] = 0;
						syL[idx] = b1;
					}
				}

				// ---> 第一象限 x>m_rect.right
				if (sxL[idx] > m_rect.right) {
					int _yb = (int)(diff * m_rect.right + b1);
					if (_yb > 0 && _yb < m_rect.bottom) {
						sxL[idx] = m_rect.right;
						syL[idx] = _yb;
					}

				}

				// 第二象限 y>m_rect.bottom
				if (syL[idx] > m_rect.bottom) {
					int _xb = (int)((m_rect.bottom - b1) / diff);
					if (_xb > 0 && _xb < m_rect.right) {
						sxL[idx] = _xb;
						syL[idx] = m_rect.bottom;
					}

				}

				// The right edge gets the same clipping as the left edge.
				dx = sxR[idx] - exR[idx]; // ( cx,cy )起点坐标 （ ex,ey ）终点坐标
				dy = syR[idx] - eyR[idx];
				// y轴
				if (dx == 0) {
					if (sxR[idx] > 0 && sxR[idx] < m_rect.right) {
						// 线框出屏幕顶部
						if (syR[idx] < 0)
							syR[idx] = 0;
						else if (syR[idx] > m_rect.bottom) {
							syR[idx] = m_rect.bottom;
						}
					}
				}
				// x轴
				if (dy == 0) {
					if (syR[idx] > 0 && syR[idx] < m_rect.bottom) {
						// 线框出屏幕左边
						if (sxR[idx] < 0)
							sxR[idx] = 0;
						else if (sxR[idx] > m_rect.right) {
							sxR[idx] = m_rect.right;
						}
					}
				}

				diff=( double ) dy/ ( double ) dx;
				b1 = (int)((double) syR[idx] - diff * sxR[idx]); // y=Ax+B;x=(y-B)/A

				// 第一象限 y<0
				if (syR[idx] < 0) {
					int _xb = (int)(-b1 / diff);
					if (_xb > 0 && _xb < m_rect.right) {
						sxR[idx] = _xb;
						syR[idx] = 0;
					}
				}

				// <--- 第二象限 x<0
				if (sxR[idx] < 0) {
					if (b1 > 0 && b1 < m_rect.bottom) {
						sxR[idx] = 0;
						syR[idx] = b1;
					}
				}

				// ---> 第一象限 x>m_rect.right
				if (sxR[idx] > m_rect.right) {
					int _yb = (int) (diff * m_rect.right + b1);
					if (_yb > 0 && _yb < m_rect.bottom) {
						sxR[idx] = m_rect.right;
						syR[idx] = _yb;
					}

				}

				// 第二象限 y>m_rect.bottom
				if (syR[idx] > m_rect.bottom) {
					int _xb = (int)((m_rect.bottom - b1) / diff);
					if (_xb > 0 && _xb < m_rect.right) {
						sxR[idx] = _xb;
						syR[idx] = m_rect.bottom;
					}

				}
				
				// Closed quadrilateral: left start, left end, right end, right start, then back to
				// left start.
				ptree[0].x = sxL[idx];
				ptree[0].y = syL[idx];
				ptree[1].x = exL[idx];
				ptree[1].y = eyL[idx];
				ptree[2].x = exR[idx];
				ptree[2].y = eyR[idx];
				ptree[3].x = sxR[idx];
				ptree[3].y = syR[idx];
				ptree[4].x = sxL[idx];
				ptree[4].y = syL[idx];
				
				// Fills the strip, then strokes both long edges in the same color with polyW as
				// the width argument.
				GraphicCanvas.fillPolygon(g, ptree, nColor, true);

				MAPPOINTs1[0].x = sxL[idx];
				MAPPOINTs1[0].y = syL[idx];
				MAPPOINTs1[1].x = exL[idx];
				MAPPOINTs1[1].y = eyL[idx];
				GraphicCanvas.drawSmoothPath(g, MAPPOINTs1, polyW, nColor, true);
				
				MAPPOINTs2[0].x = sxR[idx];
				MAPPOINTs2[0].y = syR[idx];
				MAPPOINTs2[1].x = exR[idx];
				MAPPOINTs2[1].y = eyR[idx];
				GraphicCanvas.drawSmoothPath(g, MAPPOINTs2, polyW, nColor, true);
			}
		}
		
		return 1;
	}


}
