/*
 * Shows a route's total toll gate count and total distance, plus one list row per road node with a
 * direction icon, current and next road names and the distance to the next node. onCreate fills
 * pPathStatisticInfo from MapEngine and then requests the route_info layout; init reads that
 * object, so the fetch must come first. The adapter fills parallel arrays from Global.m_pPathList
 * once, when it is built. Tapping a row stores that node in Global.m_CrossNode, hands its index to
 * CrossInfo through a static field and opens CrossInfo.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.PATHSTATISTICINFO;
import com.meltadex.mek.ROADNODE;
import com.meltadex.middleware.NaviGuide;

import java.text.DecimalFormat;

/*
路线详情
 */
public final class RouteInfo extends GDActivity {
	private int iTotalTollGateNum;	// 收费站数目
	private float iTotalDis;		// 距离
	private ListAdapter mAdapter;
	private ListView routeInfoListView;
	private TextView totalTollGateNumTV,totalDisTV;
	/**
	 * Suffix for the total distance; init switches it to "m" when the total is under 1000.
	 */
	private String unit = "km";
	private PATHSTATISTICINFO pPathStatisticInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statistics fetch and the layout request happen only when Global.settings_LowMemory
		// is non-null.
		if (Global.settings_LowMemory != null) {
			pPathStatisticInfo = new PATHSTATISTICINFO();
			// Fills pPathStatisticInfo in place; init reads lTotalTollGate and lTotalDis from it,
			// so this has to run before init.
			MapEngine.MEK_GetPathStatisticInfo(pPathStatisticInfo, 1);
			NaviGuide.getInstance().getRouteDetail();
			onScreenChanged();
		}
	}

	private void init() {
		GDTitle titleV = (GDTitle) findViewById(R.id.title_routeinfo);
		titleV.setText(R.string.title_routeinfo);
		iTotalTollGateNum = pPathStatisticInfo.lTotalTollGate;
		totalTollGateNumTV = (TextView) findViewById(R.id.text_free_num);
		totalTollGateNumTV.setText(iTotalTollGateNum
						+ Tool.getString(this, R.string.text_tollgateunit));

		totalDisTV = (TextView) findViewById(R.id.text_dis);
		iTotalDis = pPathStatisticInfo.lTotalDis;
		// Distances are in metres: from 1000 up they show kilometres with one decimal, e.g. 2500
		// gives 2.5 and "2.5km"; 100000000 or more is set to 99999 without dividing, which shows
		// "99999.0km".
		if(iTotalDis >= 1000){
			if(iTotalDis >= 100000){
				if(iTotalDis >= 100000000){
					iTotalDis = 99999;
					DecimalFormat dcmFmt=new DecimalFormat("####.0");
					totalDisTV.setText(dcmFmt.format(iTotalDis)+unit);
				}else{
					iTotalDis = (float)(iTotalDis / 1000.0);
					DecimalFormat dcmFmt=new DecimalFormat("####.0");
					totalDisTV.setText(dcmFmt.format(iTotalDis)+unit);
				}
			}else{
				iTotalDis = (float)(iTotalDis / 1000.0);
				DecimalFormat dcmFmt=new DecimalFormat("####.0");
				totalDisTV.setText(dcmFmt.format(iTotalDis)+unit);
			}
		}else{
			// Under 1000 the raw float is shown in metres, e.g. 850 gives "850.0m"; negative
			// values show "0.0m".
			if(iTotalDis >= 0){
				unit = "m";
				totalDisTV.setText(iTotalDis+unit);
			}else{
				iTotalDis = 0;
				unit = "m";
				totalDisTV.setText(iTotalDis+unit);
			}
		}

		routeInfoListView = (ListView) findViewById(R.id.list_route_info);
		mAdapter = new RouteInfoAdapter(this);
		routeInfoListView.setAdapter(mAdapter);
		// Gives Global.m_CrossNode an empty node so it is non-null before any row is tapped.
		Global.m_CrossNode = new ROADNODE();
		routeInfoListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions match roadnode indexes because the adapter builds row i
						// from roadnode[i].
						Global.m_CrossNode = Global.m_pPathList.roadnode[position];
						showCrossInfo(position);
					}
				});
	}

	@Override
	protected void initOnScreenChanged(int nWhichButton) {
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.route_info, R.layout.route_info);
	}

	/**
	 * The index travels through a static field on CrossInfo rather than an Intent extra, so it is
	 * set before startActivity.
	 */
	public void showCrossInfo(int i) {
		CrossInfo.crossIndex = i;
		final Intent intent = new Intent(this, CrossInfo.class);
		startActivity(intent);
	}

	public class RouteInfoAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		/**
		 * Parallel arrays indexed by list position, filled once by setRouteInfoContent.
		 */
		private float[] lNextDis;
		private String[] szCurName, szNextName;
		private String unit = "km";
		private Bitmap[] routeListItemIcon;

		public RouteInfoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			setRouteInfoContent();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered; the ViewHolder kept in the tag
			// avoids repeating findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.route_info_item,
						null);
				holder = new ViewHolder();
				holder.routeListItemIconIV = (ImageView) convertView.findViewById(R.id.item_title_icon);
				holder.routeStartTV = (TextView) convertView.findViewById(R.id.item_text_start);
				holder.routeSignIconIV = (ImageView) convertView.findViewById(R.id.item_route_sign_icon);
				holder.routeEndTV = (TextView) convertView.findViewById(R.id.item_text_end);
				holder.routeDisTV = (TextView) convertView.findViewById(R.id.item_text_dis);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.routeListItemIconIV.setImageBitmap(routeListItemIcon[position]);
			holder.routeStartTV.setText(szCurName[position]);
			holder.routeSignIconIV.setBackgroundResource(R.drawable.arrow);
			holder.routeEndTV.setText(szNextName[position]);
			float f = lNextDis[position];
			// Uses the same thresholds as the total: 1500 gives "1.5km", 420 gives "420.0m", and
			// 100000000 or more gives "99999.0km".
			if(f >= 100000000){
				f = 99999;
				unit = "km";
				holder.routeDisTV.setText(f+unit);
			}else if(f >= 1000){
				f = (float)(f / 1000.0);
				DecimalFormat dcmFmt=new DecimalFormat("####.0");
				unit = "km";
				holder.routeDisTV.setText(dcmFmt.format(f)+unit);
			}else{
				if(f >= 0){
					unit = "m";
					holder.routeDisTV.setText(f+unit);
				}
			}
			return convertView;
		}

		public int getCount() {
			// Must match the count that sized the arrays in setRouteInfoContent, since getView
			// indexes them by position.
			return Global.m_iPathListNum;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			// Returns the position itself, boxed, not the node data.
			return position;
		}

		public void setRouteInfoContent() {
			// Arrays are sized from Global.m_iPathListNum, so roadnode must hold at least that
			// many entries.
			lNextDis = new float[Global.m_iPathListNum];
			szCurName = new String[Global.m_iPathListNum];
			szNextName = new String[Global.m_iPathListNum];
			routeListItemIcon = new Bitmap[Global.m_iPathListNum];
			for(int i=0; i<Global.m_iPathListNum; i++){
				routeListItemIcon[i] = NaviGuide.getInstance().getDirBitmap(Global.m_pPathList.roadnode[i]);
			}
			for(int i=0; i<Global.m_iPathListNum; i++){
				lNextDis[i] = Global.m_pPathList.roadnode[i].lNextDis;
				szCurName[i] = Tool.getString(Global.m_pPathList.roadnode[i].szCurName);
				szNextName[i] = Tool.getString(Global.m_pPathList.roadnode[i].szNextName);
			}
		}

		class ViewHolder {
			ImageView routeListItemIconIV;
			TextView routeStartTV;
			ImageView routeSignIconIV;
			TextView routeEndTV;
			TextView routeDisTV;
		}
	}
}
