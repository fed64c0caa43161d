/*
 * Expandable-list adapter that shows POI search results as groups only; child count is always
 * zero, so groups never expand. setPoiArray supplies the results, the keyword and the center
 * point. getGroupView renders a numbered name, using the English name when the system language is
 * English and one exists, plus the address and the keyword highlighted. It also shows the
 * great-circle distance from the center. mCurrentIndex is only stored and returned for callers.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.search.NetPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

/**
 *  有声搜索界面，自定义Adapter
 *   负责界面加载及数据显示
 */

public class SpeechPoiExpandableListAdapter extends BaseExpandableListAdapter  implements GroupListAdapter, Serializable {	
	private static final long serialVersionUID = 1L;

	private Context mContext;
    
    static class ViewHolderGroup {
        final SpeechPoiExpandableListAdapter adapter;

        ViewHolderGroup(SpeechPoiExpandableListAdapter adapter) {
            this.adapter = adapter;
        }
        TextView   itemName;              //POI名称
        TextView   itemArea;              //POI地址信息
        TextView   itemDis;              //POI离此处距离
    }
    
    static class ViewHolderChild {
        final SpeechPoiExpandableListAdapter adapter;

        ViewHolderChild(SpeechPoiExpandableListAdapter adapter) {
            this.adapter = adapter;
        }
        TextView   itemPhone;
        TextView   itemAddr;
        Button   btnStart;
        Button   btnDest;
        Button   btnFavo;
        Button   btnView;
    }
    
    private int mCurrentIndex = -1;        //当前点击的位置
        
    /**关键字*/
    private String mKeyWord;
    
    /**
     * Held by reference from setPoiArray; a null array shows as an empty list.
     */
    private NetPoi[] poiList;
    
    /**位置*/
    private int mLon;

	private int mLat;
    
    private static final double EARTH_RADIUS = 6378137.0;//地球半径

    private LayoutInflater mInflater;
    
    /**
     * Converts degrees to radians.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
    
    @SuppressWarnings("unused")
    public double GetDistance(double lon, double lat) {
        double radLat1 = rad(lat);
        double radLat2 = rad(mLat/1000000.0f);
        double a = radLat1 - radLat2;
        double b = rad(lon) - rad(mLon/1000000.0f);
        double s = 2 *
                Math.asin(Math.sqrt(Math.pow(Math.sin(a /
                        2), 2) +
                        Math.cos(radLat1) * Math.cos(radLat2)
                                * Math.pow(Math.sin(b / 2),
                                2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000 );
        return (long) s / 10000;
    }
    
    /**
     * 得到当前点击的位置
     * @return  当前位置
     */
    
    public int getCurrentIndex(){
    	return mCurrentIndex;
    }


    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
    	return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }


    @Override
    public int getGroupCount() {

    	return poiList == null? 0 : poiList.length;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        ViewHolderGroup holderGroup;
        // Recycles row views; the holder stored as the tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.speech_poiresult_group, null);
            holderGroup = new ViewHolderGroup(this);
            holderGroup.itemName = (TextView) convertView.findViewById(R.id.groupTv1);
            holderGroup.itemArea = (TextView) convertView.findViewById(R.id.groupTv2);
            holderGroup.itemDis = (TextView) convertView.findViewById(R.id.groupTv3);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        NetPoi poi = poiList[groupPosition];
        String name = poi.name;
        if ((Global_SpeechCommand.shareInstance() != null) && (Global_SpeechCommand.getSystemLanguage(mContext)==GLanguage.GLANGUAGE_ENGLISH)) {
        	boolean hasEnglishName = (poi.englishName != null && poi.englishName.length() > 0);
            if (hasEnglishName) {
	            name = poi.englishName;
            }
        }

        holderGroup.itemArea.setText(Tool.showUIPoiAddressInfo(poi.toPoiInfo(Tool.getSystemLanguage(mContext))));
        // Positions are 0-based, so group 0 is shown as "1. name".
        String text = groupPosition + 1 + ". " + name;
        holderGroup.itemName.setText(Tool.getHighLightString(text, mKeyWord, this.mContext));
        // POI coordinates are also in millionths of a degree. The distance is truncated to an int
        // before formatting.
        int dis = (int)GetDistance(poi.x/1000000.0f,poi.y/1000000.0f);
        holderGroup.itemDis.setText(Tool.showDistance(dis)); 

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    
    public SpeechPoiExpandableListAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }
    
    
    /**
     * 设置搜索结果集，刷新列表
     * @param poiArray
     * @param keyword
     * @param centerLon
     * @param centerLat
     */
    
    public void setPoiArray(NetPoi[] poiArray, String keyword, int centerLon,int centerLat){
    	// Only stores the data; it does not notify the list of the change.
    	poiList = poiArray;
        mKeyWord = keyword;
        mLon = centerLon;
    	mLat = centerLat;
    }

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
	}

}
