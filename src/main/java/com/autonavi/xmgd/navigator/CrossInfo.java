/*
 * Shows one maneuver of the current route, taken from Global.m_pPathList.roadnode at the static
 * crossIndex, with its direction icon, current and next road names, distances, and an enlarged
 * crossing view. The previous and next buttons move crossIndex within 0 to m_iPathListNum-1,
 * publish the node in Global.m_CrossNode and refresh every label. onCreate saves the map engine's
 * view mode and scale level, loadCrossInfo overrides both for the crossing view, and onDestroy
 * puts them back. crossIndex must already point into roadnode when the screen starts.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.view.CrossView;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviGuide;

/**
 * 路径结果详细信息界面
 * */
public final class CrossInfo extends GDActivity {
	private TextView remDisItemTV, bgTextView, routeStartTV, routeEndTV,
			curRouteDisTV, curRemainDisTV;

	private Button nextCross, preCross;
	
	private ImageView routeListItemIconIV;

	// 当前路口索引
	public static int crossIndex;

	private String szCurName = "", szNextName = "";

	private Bitmap listItemIcon;

	// 路口放大图
	private CrossView crossView;

	private String curcross, remaindis;

	/**
	 * Treated as meters: values over 1000 are shown in km, others in m.
	 */
	private float fNextDis, fRemainDis;

	private final String unit = "km";

	/**
	 * Engine state captured in onCreate and restored in onDestroy, because loadCrossInfo changes
	 * both.
	 */
	private int mViewMode;
	private int mMapScale;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Global.settings_LowMemory != null) {
			// These are read before onScreenChanged, since its loadCrossInfo call overwrites both
			// engine values.
			mViewMode = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
			mMapScale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
			
			onScreenChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// This runs even when onCreate skipped setup, in which case it would restore the default
		// field values of 0.
		Map.Self.setViewMode(mViewMode);
		MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, mMapScale);
	}

	private void loadCrossInfo() {
		// Runs after each index change and each layout change, so the map engine is set up for the
		// crossing view before CrossView is redrawn.
		Map.Self.setViewMode(0);
		MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, 7);
		DrawNaviMap.getInstance().preDrawMap(3);
	}

	private void init() {
		curcross = Tool.getString(this, R.string.text_curcross);
		remaindis = Tool.getString(this, R.string.text_remaindis);

		crossView = (CrossView) findViewById(R.id.cross_view);

		// crossIndex is used here unchecked, so it must already be a valid roadnode index.
		listItemIcon = NaviGuide.getInstance().getDirBitmap(
				Global.m_pPathList.roadnode[crossIndex]);
		routeListItemIconIV = (ImageView) findViewById(R.id.icon_image);
		routeListItemIconIV.setImageBitmap(listItemIcon);

		szCurName = Tool
				.getString(Global.m_pPathList.roadnode[crossIndex].szCurName);
		routeStartTV = (TextView) findViewById(R.id.start_text);
		routeStartTV.setGravity(Gravity.CENTER_VERTICAL);
		routeStartTV.setTextSize(18);
		routeStartTV.setSingleLine(true);
		routeStartTV.setEllipsize(TextUtils.TruncateAt.END);
		routeStartTV.setTextColor(Color.BLACK);
		routeStartTV.setText(szCurName);

		szNextName = Tool
				.getString(Global.m_pPathList.roadnode[crossIndex].szNextName);
		routeEndTV = (TextView) findViewById(R.id.end_text);
		routeEndTV.setGravity(Gravity.CENTER_VERTICAL);
		routeEndTV.setTextSize(18);
		routeEndTV.setSingleLine(true);
		routeEndTV.setEllipsize(TextUtils.TruncateAt.END);
		routeEndTV.setTextColor(Color.BLACK);
		routeEndTV.setText(szNextName);

		fNextDis = Global.m_pPathList.roadnode[crossIndex].lNextDis;
		curRouteDisTV = (TextView) findViewById(R.id.curdis_num);
		curRouteDisTV.setGravity(Gravity.CENTER_VERTICAL);
		curRouteDisTV.setTextSize(16);
		curRouteDisTV.setTextColor(Color.BLACK);

		fRemainDis = Global.m_pPathList.roadnode[crossIndex].lRemainDis;
		curRemainDisTV = (TextView) findViewById(R.id.remdis_num);
		curRemainDisTV.setGravity(Gravity.CENTER_VERTICAL);
		curRemainDisTV.setTextSize(16);
		curRemainDisTV.setTextColor(Color.BLACK);

		String dis = null;

		// The test is strictly greater than, so 1500 shows "1.5km" while 1000 shows "1000m", and
		// 999.6 rounds to "1000m" under %.0f.
		if (fNextDis > 1000) {
			dis = String.format("%.1f" + unit, fNextDis / 1000);
		} else {
			dis = String.format("%.0fm", fNextDis);
		}

		curRouteDisTV.setText(curcross + dis);
		if (fRemainDis > 1000) {
			dis = String.format("%.1f" + unit, fRemainDis / 1000);
		} else {
			dis = String.format("%.0fm", fRemainDis);
		}
		curRemainDisTV.setText(remaindis + dis);

		preCross = (Button) findViewById(R.id.pre_cross);
		// Buttons come from a freshly inflated layout, so only the disable case needs handling
		// here.
		if (crossIndex <= 0) {
			preCross.setEnabled(false);
		}
		preCross.setText(Tool.getString(this, R.string.text_previouscross));
		preCross.setTextSize(20);
		preCross.setGravity(Gravity.CENTER_HORIZONTAL);
		preCross.setFocusable(false);
		preCross.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The index is clamped at 0 and "next" is re-enabled, since stepping back always
				// leaves a later node. The node is published in Global.m_CrossNode before
				// loadCrossInfo and the redraw.
				crossIndex--;
				if (crossIndex <= 0) {
					crossIndex = 0;
					preCross.setEnabled(false);
				}
				nextCross.setEnabled(true);
				Global.m_CrossNode = Global.m_pPathList.roadnode[crossIndex];
				loadCrossInfo();
				crossView.invalidate();
				szCurName = Tool
						.getString(Global.m_pPathList.roadnode[crossIndex].szCurName);
				routeStartTV.setText(szCurName);

				szNextName = Tool
						.getString(Global.m_pPathList.roadnode[crossIndex].szNextName);
				routeEndTV.setText(szNextName);

				listItemIcon = NaviGuide.getInstance().getDirBitmap(
						Global.m_pPathList.roadnode[crossIndex]);
				routeListItemIconIV.setImageBitmap(listItemIcon);

				fNextDis = Global.m_pPathList.roadnode[crossIndex].lNextDis;
				fRemainDis = Global.m_pPathList.roadnode[crossIndex].lRemainDis;

				String dis = null;

				if (fNextDis > 1000) {
					dis = String.format("%.1f" + unit, fNextDis / 1000);
				} else {
					dis = String.format("%.0fm", fNextDis);
				}
				curRouteDisTV.setText(curcross + dis);

				if (fRemainDis > 1000) {
					dis = String.format("%.1f" + unit, fRemainDis / 1000);
				} else {
					dis = String.format("%.0fm", fRemainDis);
				}
				curRemainDisTV.setText(remaindis + dis);
			}
		});

		nextCross = (Button) findViewById(R.id.next_cross);
		// The last valid index is m_iPathListNum-1; for example, with 5 nodes, "next" is disabled
		// at index 4.
		if (crossIndex >= Global.m_iPathListNum - 1) {
			nextCross.setEnabled(false);
		}
		nextCross.setText(Tool.getString(this, R.string.text_nextcross));
		nextCross.setTextSize(20);
		nextCross.setGravity(Gravity.CENTER_HORIZONTAL);
		nextCross.setFocusable(false);
		nextCross.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The index is clamped to the last node and "previous" is re-enabled. The
				// remaining steps mirror the previous-button handler.
				crossIndex++;
				if (crossIndex >= Global.m_iPathListNum - 1) {
					crossIndex = Global.m_iPathListNum - 1;
					nextCross.setEnabled(false);
				}
				preCross.setEnabled(true);
				Global.m_CrossNode = Global.m_pPathList.roadnode[crossIndex];
				loadCrossInfo();
				crossView.invalidate();
				szCurName = Tool
						.getString(Global.m_pPathList.roadnode[crossIndex].szCurName);
				routeStartTV.setText(szCurName);

				szNextName = Tool
						.getString(Global.m_pPathList.roadnode[crossIndex].szNextName);
				routeEndTV.setText(szNextName);

				listItemIcon = NaviGuide.getInstance().getDirBitmap(
						Global.m_pPathList.roadnode[crossIndex]);
				routeListItemIconIV.setImageBitmap(listItemIcon);

				fNextDis = Global.m_pPathList.roadnode[crossIndex].lNextDis;
				fRemainDis = Global.m_pPathList.roadnode[crossIndex].lRemainDis;
				String dis = null;

				if (fNextDis > 1000) {
					dis = String.format("%.1f" + unit, fNextDis / 1000);
				} else {
					dis = String.format("%.0fm", fNextDis);
				}
				curRouteDisTV.setText(curcross + dis);

				if (fRemainDis > 1000) {
					dis = String.format("%.1f" + unit, fRemainDis / 1000);
				} else {
					dis = String.format("%.0fm", fRemainDis);
				}

				curRemainDisTV.setText(remaindis + dis);
			}
		});

		GDTitle title = (GDTitle) findViewById(R.id.title_cross);
		title.setText(R.string.title_crossinfo);
	}

	/**
	 * init rebuilds the views, then the crossing view is redrawn for the current node.
	 */
	@Override
	protected void initOnScreenChanged(int screenMode) {
		init();

		if (crossView != null) {
			crossView.invalidate();
		}
	}

	@Override
	protected void onScreenChanged() {
		// One layout is used for both screen modes. Engine settings are then applied for the
		// crossing view.
		doScreenChanged(R.layout.cross_info, R.layout.cross_info);

		loadCrossInfo();
	}
}
